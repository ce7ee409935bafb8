/*
 * Checks SessionManager's web-service rules as the app reaches them: syncing the mandal catalogue
 * and settings, and recording and listing votes. The first test keeps the vote end date from a
 * good start, then makes the server report maintenance and starts the app again, expecting the
 * stored areas, mandals and settings to survive both the startup sync and a direct update call. It
 * then strips a thumbnail from one served mandal to show that a reply which cannot be stored
 * leaves the stored catalogue as it was. The second test shows a vote is accepted once, refused
 * with 409 on repeat, and then listed for its voter.
 */
package ralvanix.ganeshji.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ralvanix.ganeshji.classes.constants.Constants;
import ralvanix.ganeshji.classes.controller.HomeViewController;
import ralvanix.ganeshji.classes.manager.SessionManager;
import ralvanix.ganeshji.classes.modal.GetVotingDetailsModel;
import ralvanix.ganeshji.classes.modal.VotingModel;
import ralvanix.ganeshji.classes.modal.requestresponse.GetVotingDetailsRequest;
import ralvanix.ganeshji.classes.modal.requestresponse.GetVotingDetailsResponse;
import ralvanix.ganeshji.classes.modal.requestresponse.MandalUpdateRequest;
import ralvanix.ganeshji.classes.modal.requestresponse.MandalUpdateResponse;
import ralvanix.ganeshji.classes.modal.requestresponse.VotingRequest;
import ralvanix.ganeshji.classes.modal.requestresponse.VotingResponse;

/** The web services' rules, through SessionManager as the app calls them. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

    @Test
    public void aFailedSyncLeavesTheStoredCatalogueAndSettings() throws Exception {
        SessionManager first = AppHost.startApp().session;
        // Taken after a successful sync, this date is the marker that later failed syncs must not
        // change.
        String voteEnd = first.databaseService.getGeneralSettings().getVoteEndDateString();
        // The finally block must reset this flag, or the server keeps failing for whatever uses it
        // next.
        AppHost.server().underMaintenance = true;
        try {
            // the app starts again while the service fails
            HomeViewController home = AppHost.startApp();
            assertFalse(home.session.adResponse.success);
            // 3 spinner entries and 4 mandals are what the first sync stored; a failed sync that
            // cleared them would show fewer.
            assertEquals(3, ((Spinner) home.findViewById(R.id.areaSpinner)).getCount());
            assertEquals(4, home.session.databaseService.getMandalsInArea(null, false).size());
            assertEquals(voteEnd, home.session.databaseService.getGeneralSettings().getVoteEndDateString());

            // A direct update call hands back the failure with the server's message and no list.
            MandalUpdateResponse reply = home.session.updateCurrentMandalsWithRequest(new MandalUpdateRequest());
            assertFalse(reply.success);
            assertEquals("The festival service is under maintenance", reply.error);
            assertNull(reply.updatedMandalList);
            assertEquals(voteEnd, home.session.databaseService.getGeneralSettings().getVoteEndDateString());
        } finally {
            AppHost.server().underMaintenance = false;
        }

        // a reply with a mandal that can't be stored (no thumbnail) keeps the stored catalogue
        List<Map<String, Object>> mandals = (List<Map<String, Object>>) AppHost.server().catalogue.get("mandals");
        // remove returns the old value, which finally puts back so the catalogue is whole again
        // afterwards.
        Object thumb = mandals.get(3).remove("thumbImageURL");
        try {
            // Still 4 mandals means the whole reply was rejected; dropping only the broken mandal
            // would leave 3.
            assertEquals(4, AppHost.startApp().session.databaseService.getMandalsInArea(null, false).size());
        } finally {
            mandals.get(3).put("thumbImageURL", thumb);
        }
    }

    @Test
    public void aVoteIsRecordedOnceAndComesBackForItsVoter() throws Exception {
        AppHost.prepare();
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        VotingRequest vote = new VotingRequest();
        vote.votingModel = new VotingModel();
        vote.votingModel.setEvent(Constants.EVENT);
        vote.votingModel.setFbId("2001");
        vote.votingModel.setData("3");

        GetVotingDetailsRequest request = new GetVotingDetailsRequest();
        request.getVotingDetailsModel = new GetVotingDetailsModel();
        request.getVotingDetailsModel.setEvent(Constants.EVENT);
        request.getVotingDetailsModel.setFbId("2001");
        GetVotingDetailsResponse none = session.getVotingDetailsWithRequest(request);
        assertTrue(none.success);
        // Before any vote the voter's list is present and empty, not null.
        assertTrue(none.mandapList.isEmpty());

        VotingResponse first = session.getVotingWithRequest(vote);
        assertTrue(first.success);
        assertEquals("Your vote is recorded", first.data);
        VotingResponse again = session.getVotingWithRequest(vote);
        assertFalse(again.success);
        assertEquals("You have already voted for this mandal", again.error);
        // The repeat is refused with the conflict code carried as the string 409.
        assertEquals("409", again.errorCode);

        GetVotingDetailsResponse votes = session.getVotingDetailsWithRequest(request);
        assertTrue(votes.success);
        assertEquals(1, votes.mandapList.size());
        // The listed mandal id is the data the vote carried.
        assertEquals("3", votes.mandapList.get(0).getMandapId());
    }
}
