/*
 * Drives the app end to end under Robolectric. Each test starts through AppHost.startApp, which
 * resets the app's singletons and caches and walks splash, ad and Home against the shared
 * FestivalServer. Tests that change the server's settings or flags restore them in finally,
 * because one server instance serves every test in the JVM. Image checks poll with
 * AppHost.waitFor, which drains the main looper so that results posted by background loads land
 * before the assertion.
 */
package ralvanix.ganeshji.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import festival.FestivalServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralvanix.ganeshji.classes.constants.Constants;
import ralvanix.ganeshji.classes.controller.HomeViewController;
import ralvanix.ganeshji.classes.controller.MandalDetailViewController;
import ralvanix.ganeshji.classes.controller.ResultViewController;
import ralvanix.ganeshji.classes.controller.SearchResultViewController;
import ralvanix.ganeshji.classes.modal.GaneshMandalModal;
import ralvanix.ganeshji.classes.modal.GeneralSettingsModal;

/** Start and sync, browsing, details, results, ad banners and the slideshow, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    /**
     * The first entry is the prompt, so the area positions passed to chooseArea start at 1.
     */
    private static List<String> spinnerEntries(HomeViewController home) {
        Spinner spinner = (Spinner) home.findViewById(R.id.areaSpinner);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            entries.add((String) spinner.getItemAtPosition(i));
        }
        return entries;
    }

    /**
     * The root may be an activity's decor view or a list row.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void startSyncsTheCatalogueAndLandsOnHome() throws Exception {
        HomeViewController home = AppHost.startApp();
        FestivalServer server = AppHost.server();

        assertEquals(List.of("Select Area", "Raopura", "Karelibaug"), spinnerEntries(home));
        assertEquals(2, home.session.adResponse.adList.size());
        // After the sync, the null-area query is expected to return four mandals. Mandal 1 should
        // carry two programmes, one award, four current images and two previous images.
        assertEquals(4, home.session.databaseService.getMandalsInArea(null, false).size());
        GaneshMandalModal first = home.session.databaseService.getAllMandalDetailsForMandalID(1);
        assertEquals(2, first.programList.size());
        assertEquals(1, first.awardList.size());
        assertEquals(4, first.currentImageList.size());
        assertEquals(2, first.previousImageList.size());
        // the reply's settings replaced the defaults stored at the first start
        GeneralSettingsModal stored = home.session.databaseService.getGeneralSettings();
        // These settings are read back from the database, so the check covers storage and not only
        // memory.
        assertEquals(server.settings.get("voteEndDate"), stored.getVoteEndDateString());
        assertEquals(server.settings.get("resultHTML"), stored.resultHTML);
        assertTrue(home.session.shouldEnableVoting());
        assertNotNull(home.session.getNormalAppFont());
        assertNotNull(home.session.getBoldAppFont());
    }

    @Test
    public void choosingAnAreaListsItsMandalsWithThumbnails() throws Exception {
        SearchResultViewController results = AppHost.chooseArea(AppHost.startApp(), 2);

        assertEquals("Karelibaug", text(results.getWindow().getDecorView(), R.id.txtTitle));
        ListView list = (ListView) results.findViewById(R.id.listResult);
        assertEquals(2, list.getAdapter().getCount());
        View noConcept = list.getAdapter().getView(0, null, list);
        assertEquals("Karelibaug Yuvak Mandal", text(noConcept, R.id.cellMandalName));
        assertEquals("Height : 10.0ft", text(noConcept, R.id.cellHeight));
        // A row with no concept hides the concept line as INVISIBLE, which keeps its space, rather
        // than GONE.
        assertEquals(View.INVISIBLE, noConcept.findViewById(R.id.cellConcept).getVisibility());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Amit Nagar Sarvajanik Mandal", text(second, R.id.cellMandalName));
        assertEquals("Concept : Save the girl child", text(second, R.id.cellConcept));
        ImageView thumbnail = (ImageView) second.findViewById(R.id.cellThumbImage);
        // The thumbnail counts as loaded once the worker has posted a BitmapDrawable; waitFor
        // fails after 20 seconds.
        AppHost.waitFor(() -> thumbnail.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void beforeTheStartDateHomeShowsTheNotice() throws Exception {
        FestivalServer server = AppHost.server();
        Object startDate = server.settings.get("appStartDate");
        // Moves the start date one day (86,400,000 ms) past now, so Home shows the server's
        // message instead of the spinner.
        server.settings.put("appStartDate", FestivalServer.date(System.currentTimeMillis() + 86400000L));
        try {
            HomeViewController home = AppHost.startApp();
            assertEquals(View.GONE, home.findViewById(R.id.areaSpinner).getVisibility());
            assertEquals(server.settings.get("appMessage"), text(home.getWindow().getDecorView(), R.id.txtDescription));
        } finally {
            server.settings.put("appStartDate", startDate);
        }
    }

    @Test
    public void withNoDataHomeSaysSo() throws Exception {
        // The flag is cleared in finally so that later tests sync normally against the shared
        // server.
        AppHost.server().underMaintenance = true;
        try {
            HomeViewController home = AppHost.startApp();
            assertEquals(View.GONE, home.findViewById(R.id.areaSpinner).getVisibility());
            assertEquals("No Data Available", text(home.getWindow().getDecorView(), R.id.txtDescription));
            // the stored defaults end the vote at 10 PM, as their description announces
            GeneralSettingsModal defaults = home.session.databaseService.getGeneralSettings();
            // The stored defaults' 10PM must agree with their 22:00:00 end string.
            assertTrue(defaults.votingDescription.endsWith("till 28th September 2012 10PM."));
            assertEquals("2012-09-28 22:00:00", defaults.getVoteEndDateString());
        } finally {
            AppHost.server().underMaintenance = false;
        }
    }

    @Test
    public void detailsShowTheMandalAndHideEmptyRows() throws Exception {
        MandalDetailViewController detail = AppHost.openMandal(AppHost.startApp(), 1, 0);
        View screen = detail.getWindow().getDecorView();

        assertEquals("Sardar Yuvak Mandal", text(screen, R.id.txtDetailMandalName));
        assertEquals("Near Nyay Mandir, Raopura", text(screen, R.id.txtDetailAddress));
        assertEquals("15.5ft", text(screen, R.id.txtDetailHeight));
        assertEquals("Eco-friendly clay idol", text(screen, R.id.txtDetailConcept));
        // Each programme or award is expected as a bullet line, with the lines joined by newlines.
        assertEquals("\u2022 Maha aarti at 8 PM\n\u2022 Bhajan sandhya on the fifth day", text(screen, R.id.txtDetailProgram));
        assertEquals("\u2022 Best idol 2014", text(screen, R.id.txtDetailAward));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnPreviousYearImages).getVisibility());
        ImageView thumbnail = (ImageView) detail.findViewById(R.id.cellDetailThumbImage);
        AppHost.waitFor(() -> thumbnail.getDrawable() instanceof BitmapDrawable);

        // Calling startApp again tears down every running activity and gives a fresh start. Row 1
        // has no programmes, awards or previous images, so those rows and the button are expected
        // to be GONE.
        MandalDetailViewController noProgrammes = AppHost.openMandal(AppHost.startApp(), 1, 1);
        assertEquals("Navyug Mitra Mandal", text(noProgrammes.getWindow().getDecorView(), R.id.txtDetailMandalName));
        assertEquals(View.GONE, noProgrammes.findViewById(R.id.programLayout).getVisibility());
        assertEquals(View.GONE, noProgrammes.findViewById(R.id.awardLayout).getVisibility());
        assertEquals(View.GONE, noProgrammes.findViewById(R.id.btnPreviousYearImages).getVisibility());
    }

    @Test
    public void resultButtonShowsTheSettingsResultHtml() throws Exception {
        HomeViewController home = AppHost.startApp();
        home.findViewById(R.id.btnResult).performClick();
        ResultViewController result = AppHost.follow(home, ResultViewController.class);

        WebView web = (WebView) result.findViewById(R.id.resultWebView);
        // The shadow records the last data passed to loadDataWithBaseURL, which must be the
        // resultHTML setting unchanged.
        assertEquals(AppHost.server().settings.get("resultHTML"), shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void innerScreensShowAndRotateTheBannersAndOpenTheAdvertiser() throws Exception {
        SearchResultViewController results = AppHost.chooseArea(AppHost.startApp(), 1);
        ImageView banner = (ImageView) results.findViewById(R.id.adBannerImageView);

        // The banner first shows index 0. Waiting for index 1 shows that the rotation timer
        // advances.
        AppHost.waitFor(() -> banner.getDrawable() instanceof BitmapDrawable);
        assertEquals(0, results.session.currentAdImageIndex.intValue());
        AppHost.waitFor(() -> results.session.currentAdImageIndex == 1);
        banner.performClick();
        // The click is expected to start a VIEW intent for the current advertiser's link.
        Intent browser = shadowOf(results).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://city-jewellers.example/", browser.getDataString());
    }

    @Test
    public void homeBannersCrossFadeEveryFourSeconds() throws Exception {
        HomeViewController home = AppHost.startApp();
        ImageView main = (ImageView) home.findViewById(R.id.mainBannerImageView);
        ImageView helper = (ImageView) home.findViewById(R.id.helperBannerImageView);

        // After a swap, the newer banner sits in the main view and the previous one in the helper
        // view.
        AppHost.waitFor(() -> shadowOf(main.getDrawable()).getCreatedFromResId() == R.drawable.banner2);
        assertEquals(R.drawable.banner1, shadowOf(helper.getDrawable()).getCreatedFromResId());

        // the slideshow stops with the screen
        AppHost.destroy(home);
        // After destroy, waiting half the update duration plus 500 ms and draining the looper must
        // leave the main banner unchanged, which shows the slideshow has stopped.
        Thread.sleep(Constants.AD_UPDATE_DURATION / 2 + 500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.banner2, shadowOf(main.getDrawable()).getCreatedFromResId());
    }
}
