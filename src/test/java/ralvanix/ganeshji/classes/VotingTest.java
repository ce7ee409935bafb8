/*
 * Exercises the vote button on a mandal's details screen and the share buttons, with the Facebook
 * sign-in named through Session.signIn and the user's uid and name kept in the app's shared
 * preferences. Helpers seed state from outside the UI: storeUser writes the credentials the app
 * reads, voteElsewhere records a vote through VotingService directly, votesOf counts what the
 * server holds for a user, and networkDown points the HTTP proxy port at a dead port. The tests
 * check that a vote is pushed once, that a vote already on the server or in the fetched voted list
 * is not offered again, that network failures leave the vote retryable, and that sharing posts the
 * right link.
 */
package ralvanix.ganeshji.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.widget.WebDialog;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import ralvanix.ganeshji.classes.constants.Constants;
import ralvanix.ganeshji.classes.controller.HomeViewController;
import ralvanix.ganeshji.classes.controller.ImageDetailActivity;
import ralvanix.ganeshji.classes.controller.MandalDetailViewController;
import ralvanix.ganeshji.classes.modal.VotingModel;
import ralvanix.ganeshji.classes.modal.requestresponse.VotingRequest;
import ralvanix.ganeshji.classes.service.webservice.VotingService;

/** Voting through the mandal details screen, and sharing, against the replacement and the Facebook stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VotingTest {

    private static SharedPreferences prefs() {
        // The file name and keys must match those the app reads, or storeUser and the sign-in
        // assertions would look at preferences the app never uses.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.ralvanix.ganeshji", Context.MODE_PRIVATE);
    }

    private static void storeUser(String uid) {
        // commit writes synchronously, so the stored user is in place before the next step runs.
        prefs().edit().putString("com.ralvanix.ganeshji.uid", uid).putString("com.ralvanix.ganeshji.name", "Ravi Shah").commit();
    }

    /** A vote given elsewhere, as another phone of the same user would push it. */
    private static void voteElsewhere(String uid, String mandalId) throws Exception {
        VotingRequest request = new VotingRequest();
        request.votingModel = new VotingModel();
        request.votingModel.setEvent(Constants.EVENT);
        request.votingModel.setFbId(uid);
        request.votingModel.setData(mandalId);
        // The vote goes straight through the service singleton, bypassing the UI, so the server
        // already holds it before any button is pressed.
        assertTrue(VotingService.getInstance().getVotingWithRequest(request).success);
    }

    private static long votesOf(String uid) throws Exception {
        // Counts the server's votes whose Id field equals the user id, which is where the
        // request's fb id ends up.
        return AppHost.server().votes().stream().filter(vote -> uid.equals(vote.get("Id"))).count();
    }

    @Test
    public void voteSignsInPushesTheVoteAndOffersToPost() throws Exception {
        MandalDetailViewController detail = AppHost.openMandal(AppHost.startApp(), 1, 0);
        // The user is named before the click, so the session the vote opens succeeds as user 3001.
        Session.signIn("3001", "Asha", "Patel");
        View vote = detail.findViewById(R.id.btnVote);
        assertEquals(View.VISIBLE, vote.getVisibility());

        vote.performClick();
        // The vote finishes later; waiting for the success toast means the preference, button and
        // server checks below see the finished state.
        AppHost.waitFor(() -> "Voted successfully".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("3001", prefs().getString("com.ralvanix.ganeshji.uid", null));
        assertEquals("Asha Patel", prefs().getString("com.ralvanix.ganeshji.name", null));
        assertEquals(View.GONE, vote.getVisibility());
        List<Map<String, Object>> votes = AppHost.server().votes();
        Map<String, Object> pushed = votes.get(votes.size() - 1);
        // The newest server vote must carry the event constant, the signed-in id and the mandal id
        // as its content.
        assertEquals(List.of(Constants.EVENT, "3001", "1"), List.of(pushed.get("Event"), pushed.get("Id"), pushed.get("Content")));
        Dialog post = ShadowDialog.getLatestDialog();
        assertTrue(post.isShowing());
        // The post dialog's message starts with the user's full name, first and last name joined,
        // and a line break.
        assertTrue(((TextView) post.findViewById(R.id.txt_message)).getText().toString().startsWith("Asha Patel\n"));

        // Share: "Yes" publishes the app's link through the feed dialog
        post.findViewById(R.id.btn_yes).performClick();
        // The native share dialog can never be presented, so the post goes through the feed
        // dialog; its link is the app's address and the toast shows the story id.
        assertEquals("www.festival-app.example", WebDialog.posts.get(0).getString("link"));
        assertEquals("Posted story, id: 1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVoteTheServerAlreadyHoldsIsNotPushedAgain() throws Exception {
        MandalDetailViewController detail = AppHost.openMandal(AppHost.startApp(), 1, 1);
        storeUser("3002");
        // The server holds this user's vote for mandal 2 before the click, yet the screen still
        // offers the button because it was opened earlier.
        voteElsewhere("3002", "2");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnVote).getVisibility());

        detail.findViewById(R.id.btnVote).performClick();
        AppHost.waitFor(() -> "You have already voted!!".equals(ShadowToast.getTextOfLatestToast()));
        // A single vote means the app found the existing one and pushed no duplicate.
        assertEquals(1, votesOf("3002"));
    }

    @Test
    public void aMandalInTheVotedListShowsAlreadyVoted() throws Exception {
        // prepare runs before the user and vote are stored and startApp after, so the home screen
        // fetches a voted list that already holds mandal 1.
        AppHost.prepare();
        storeUser("3003");
        voteElsewhere("3003", "1");
        HomeViewController home = AppHost.startApp();
        // The voted list arrives later; the details screen must be opened only once it is there,
        // or it would still offer the vote.
        AppHost.waitFor(() -> home.session.votedMandalList != null);

        MandalDetailViewController detail = AppHost.openMandal(home, 1, 0);
        assertEquals("Already Voted", ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.btnVote).getVisibility());
    }

    /** Points the app's HTTP at a port where nothing listens, as when the network is down. */
    private static void networkDown(boolean down) throws Exception {
        int port = AppHost.server().port();
        if (down) {
            // Binding port 0 asks the system for a free port; closing it at once leaves a port
            // where connections are refused.
            try (ServerSocket closed = new ServerSocket(0)) {
                port = closed.getLocalPort();
            }
        }
        // Passing false sets the server's own port again, so the network comes back within the
        // same test.
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @Test
    public void aNetworkFailureWhileVotingIsReportedAndTheVoteCanBeRetried() throws Exception {
        MandalDetailViewController detail = AppHost.openMandal(AppHost.startApp(), 1, 0);
        storeUser("3005");
        View vote = detail.findViewById(R.id.btnVote);
        try {
            // the voted list can't be fetched
            networkDown(true);
            // First failure: the voted list cannot be fetched, so the click ends in the failure
            // toast.
            vote.performClick();
            AppHost.waitFor(() -> "Voting failed, please try again".equals(ShadowToast.getTextOfLatestToast()));

            // the voted list comes back, then the vote itself can't be sent
            networkDown(false);
            ShadowToast.reset();
            // Running async tasks inline makes the voted-list fetch finish inside performClick, so
            // the network can be cut after it and before the vote itself is sent.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            vote.performClick();
            networkDown(true);
            AppHost.waitFor(() -> "Voting failed, please try again".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The port is restored even when a wait fails, so the network works again for whatever
            // runs next.
            networkDown(false);
        }
        // Neither attempt may reach the server, and the button stays visible so the vote can be
        // retried.
        assertEquals(0, votesOf("3005"));
        assertEquals(View.VISIBLE, vote.getVisibility());
    }

    @Test
    public void theImageScreenSharesTheShownImage() throws Exception {
        MandalDetailViewController detail = AppHost.openMandal(AppHost.startApp(), 1, 0);
        Session.signIn("3004", "Meera", "Joshi");
        detail.findViewById(R.id.btnCurrentYearImages).performClick();
        ImageDetailActivity gallery = AppHost.follow(detail, ImageDetailActivity.class);
        ((ViewPager) gallery.findViewById(R.id.pager)).setCurrentItem(1);

        // Position 1 is showing, so the share must post the second image's URL.
        gallery.findViewById(R.id.btn_share).performClick();
        // The post arrives later, so the test waits until the feed dialog has recorded one.
        AppHost.waitFor(() -> !WebDialog.posts.isEmpty());
        assertEquals("http://service.festival-app.example/images/current2.png", WebDialog.posts.get(0).getString("link"));
    }
}
