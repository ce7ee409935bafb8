/*
 * Base activity for the app's screens. It runs a fixed setup order in onCreate for subclasses to
 * fill in, and it cycles an ad banner while the screen is in front. It also drives the vote flow.
 * Voting first makes sure a Facebook user id is stored in shared preferences, logging in if
 * needed. It then fetches the user's voted list in the background, sets canVote from it and, when
 * allowed, posts the vote. After a successful vote it refreshes the voted list and offers to share
 * on Facebook through the native share dialog or a web feed dialog. The loading dialog, prefs and
 * canVote are shared across these steps and their async tasks.
 */
package ralvanix.ganeshji.classes.perentcontroller;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ralvanix.ganeshji.classes.R;
import ralvanix.ganeshji.classes.constants.Constants;
import ralvanix.ganeshji.classes.constants.ConstantsFacebook;
import ralvanix.ganeshji.classes.controller.MandalDetailViewController;
import ralvanix.ganeshji.classes.manager.SessionManager;
import ralvanix.ganeshji.classes.modal.AdDetailModal;
import ralvanix.ganeshji.classes.modal.GetVotingDetailsModel;
import ralvanix.ganeshji.classes.modal.VotedMandapModel;
import ralvanix.ganeshji.classes.modal.VotingModel;
import ralvanix.ganeshji.classes.modal.requestresponse.GetVotingDetailsRequest;
import ralvanix.ganeshji.classes.modal.requestresponse.GetVotingDetailsResponse;
import ralvanix.ganeshji.classes.modal.requestresponse.VotingRequest;
import ralvanix.ganeshji.classes.modal.requestresponse.VotingResponse;

@SuppressLint("NewApi")
public class BaseViewController extends FragmentActivity
{
	/**
	 * Set to this activity in onCreate before any subclass hook runs; used for inflating, dialogs
	 * and toasts.
	 */
	public Context context;
	/**
	 * Shared SessionManager holding the ad data, the current mandal id and the voted list; it
	 * stays null if getInstance throws in onCreate.
	 */
	public SessionManager session;
	public static Session facebookSession;
	/**
	 * Facebook lifecycle helper created with no status callback; here it only tracks pending share
	 * dialog calls.
	 */
	protected UiLifecycleHelper uiHelper;
	/** Null while the voted list could not be fetched. */
	private Boolean canVote = false;
	/**
	 * Banner view supplied by a subclass; while it is null the refresher is not started and no
	 * click handler is attached.
	 */
	public ImageView adBannerImageView;
	/**
	 * Loading dialog built in loadVariables and shown or dismissed by the vote flow and its tasks.
	 */
	protected Dialog dialog;
	protected SharedPreferences prefs;
	/**
	 * Drives the banner; a new one is made on each resume and cancelled on pause.
	 */
	private Timer currentAdBannerRefreshTimer;

	/**
	 * display the content of the inherited class
	 */
	public void displayContentView() {
	}
	/**
	 * Used to load the variables
	 */
	public void loadVariables() {
		// Inflating needs context, which onCreate sets before calling this method.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);  

		dialog=new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		dialog.getWindow().setFormat(PixelFormat.TRANSLUCENT);  
		dialog.setContentView(view);
		// Same file and mode that saveFacebookUser writes, so a user id saved after login is seen
		// by later reads of prefs.
		prefs = context.getSharedPreferences(ConstantsFacebook.KEY,
				Context.MODE_PRIVATE);
	}
	/**
	 * create a navigation according to the inherited class activity
	 */
	public void loadNavigationBar() {
	
	}
	public void loadDisplayContent() {
	}
	/**
	 * Context is set before the four hooks run. loadVariables builds the dialog and prefs that the
	 * vote code needs, so a subclass that overrides it must call super.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// No status callback is given; session changes are handled by the callback passed in
		// openFacebookSession.
		uiHelper = new UiLifecycleHelper(this, null);
		uiHelper.onCreate(savedInstanceState);
		try {
			session = SessionManager.getInstance(this);
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.context	 	= this;

		displayContentView();
		loadVariables();
		loadNavigationBar();
		loadDisplayContent();

	}

	public void showToast(Context cx,String toastText, int duration)
	{
		Toast.makeText(cx, toastText, duration).show();
	}

	/**
	 * Periodically shows the current ad image in the banner and makes it clickable.
	 */
	private void startCurrentAdRefresher() {

		// Nothing is scheduled unless there is a banner view, a loaded ad response and an ad list
		// that arrayHasValue accepts.
		if (adBannerImageView != null && session.adResponse != null && session.arrayHasValue(session.adResponse.adList))
		{
			adBannerImageView.setClickable(true);
			adBannerImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					currentAdClicked();  
				}
			});
			{
				// The Handler binds to the calling thread, the main thread when called from
				// onResume, so updates posted from the timer thread touch the view on the main
				// thread.
				final Handler mHandler = new Handler();

				final Runnable mUpdateResults = new Runnable() {
					public void run() {

						// Shows whatever index session.currentAdImageIndex holds at each tick;
						// this method never changes it.
						AdDetailModal adModal = (AdDetailModal)session.adResponse.adList.get(session.currentAdImageIndex);

						// An ad whose bitmap is not loaded leaves the previous image in place.
						if (adModal.adImage != null)
							adBannerImageView.setImageBitmap(adModal.adImage);
					}
				};

				// Delay and period are the same, so the first image appears one period after
				// resume and then once every period.
				int delay = Constants.AD_IMAGE_REFRESH_DURATION; // initial delay in ms

				int period = Constants.AD_IMAGE_REFRESH_DURATION; // refresh interval in ms

				// Cancels any earlier timer so repeated resumes never leave two timers running.
				stopCurrentAdRefresher();

				currentAdBannerRefreshTimer = new Timer();

				// With a fixed rate, runs that fall behind are executed in quick succession to
				// catch up.
				currentAdBannerRefreshTimer.scheduleAtFixedRate(new TimerTask() {

					public void run() {
						mHandler.post(mUpdateResults);
					}

				}, delay, period);
			}
		}
	}
	private void stopCurrentAdRefresher() {

		// Does nothing when no timer was started; a cancelled Timer cannot be reused, which is why
		// each start makes a new one.
		if (currentAdBannerRefreshTimer != null)
			currentAdBannerRefreshTimer.cancel();

	}
	/**
	 * Opens the ad at the same index the banner shows in a browser, but only when its website URL
	 * has a value.
	 */
	private void currentAdClicked() {

		AdDetailModal adModal = (AdDetailModal)session.adResponse.adList.get(session.currentAdImageIndex);

		if (session.stringHasValue(adModal.adWebsiteURL))
		{
			Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(adModal.adWebsiteURL));
			startActivity(browser);
		}

	}

	protected void onResume() 
	{
		super.onResume();
		// Restarted on every resume; onPause cancels it so the timer does not keep posting while
		// the screen is hidden.
		startCurrentAdRefresher();
	}


	protected void onPause() {
		super.onPause();
		stopCurrentAdRefresher();
	}

	/**
	 * Blocking call run from AsyncVotingTask's background thread; returns null on IOException,
	 * which the task reports as a failed vote.
	 */
	protected VotingResponse doVoting(VotingModel v)
	{
		VotingRequest request = new VotingRequest();
		request.votingModel = v;
		VotingResponse response = null;
		try {
			response = session.getVotingWithRequest(request);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Blocking lookup run by AsyncGetVotingDetailsTask. Its results are canVote and the stored
	 * voted list. canVote is reset to null first and stays null if the IOException is thrown.
	 */
	protected void getVotingDetails(GetVotingDetailsModel v)
	{
		GetVotingDetailsRequest request = new GetVotingDetailsRequest();
		request.getVotingDetailsModel = v;
		GetVotingDetailsResponse response = null;
		canVote = null;
		try {
			response = session.getVotingDetailsWithRequest(request);

			List<VotedMandapModel> mandalModelList = response.mandapList;

			// A null list means no recorded votes, so voting is allowed.
			if(mandalModelList != null)
			{
				SessionManager.getInstance(context).votedMandalList = response.mandapList;
				// Set before the loop so an empty list also allows voting.
				canVote = true;

				for (VotedMandapModel mandalModel : mandalModelList) {

					// Compares each mandap id with the current mandal id as a string. For example,
					// mandalId 7 with ids "3","7" gives false at the second entry, while "3","5"
					// leaves true.
					if(mandalModel.getMandapId().equals(String.valueOf(SessionManager.getInstance(context).mandalId)))
					{	
						canVote = false;
						break;
					}
					else
					{
						canVote = true;
					}
				}
			}
			else
			{
				canVote = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}


	}
	/** Starts the voting flow, logging in to Facebook first when needed */
	public void onClickVotingButton() throws IOException{

		// When getIntentFromView() is 0, the stored user id decides between fetching voting
		// details and logging in. Any other value goes to login, whose callback shares instead of
		// voting.
		if(SessionManager.getInstance(context).getIntentFromView() == 0)
		{	
			String strUsrId = prefs.getString(ConstantsFacebook.UID,null);
			String usrName = prefs.getString(ConstantsFacebook.NAME, null);

			// A saved id lets voting skip the Facebook login.
			if(strUsrId!=null)
			{
				Log.v("devlog", "User name:" +usrName);
				GetVotingDetailsModel vt = new GetVotingDetailsModel();
				vt.setFbId(strUsrId);
				vt.setEvent(Constants.EVENT);
				new AsyncGetVotingDetailsTask().execute(vt);
			}
			else
			{
				// Shown before login; AsyncGetVotingDetailsTask finds it already showing and
				// dismisses it when done.
				dialog.show();
				openFacebookSession();
			}
		}
		else
		{
			openFacebookSession();
		}
	}

	/**
	 * Opens or reuses the active Facebook session, allowing the login UI. Once it is open, the
	 * method fetches the user's profile asynchronously and either starts voting or shares, using
	 * the same getIntentFromView() test.
	 */
	public void openFacebookSession(){

		Session.openActiveSession(this, true, new Session.StatusCallback() {

			// callback when session changes state
			@SuppressLint("NewApi")
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if (session.isOpened()) {

					Request request = Request.newMeRequest(session,
							new Request.GraphUserCallback() {

								@Override
								public void onCompleted(GraphUser user, Response response) {

									// A null user ends the flow here with no message.
									if (user != null) {
										try {
											if(SessionManager.getInstance(context).getIntentFromView() == 0)
											{
												// Saved before the task starts, because
												// AsyncGetVotingDetailsTask reads the id back from
												// prefs to build the vote.
												saveFacebookUser(user);
												GetVotingDetailsModel vt = new GetVotingDetailsModel();
												vt.setFbId(user.getId());
												vt.setEvent(Constants.EVENT);
												new AsyncGetVotingDetailsTask().execute(vt);
												Log.v("devlog", "User name: "+ user.getName());
											}
											else
											{
												publishFeed();
											}
										} catch (IOException e) {
											e.printStackTrace();
										}

									}
								}
							});
					request.executeAsync();
				}
			}
		});
	}

	/**
	 * Stores the id and the name as "first last" in the Facebook prefs file; commit writes
	 * synchronously.
	 */
	public void saveFacebookUser(GraphUser user){

		SharedPreferences preferences = getSharedPreferences(ConstantsFacebook.KEY, MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(ConstantsFacebook.UID,user.getId());
		editor.putString(ConstantsFacebook.NAME, user.getFirstName() + " "+user.getLastName());
		editor.commit();

	}

	public void  publishFeed(){

		try
		{
			// Uses the native share dialog when the Facebook app supports it, otherwise the web
			// feed dialog.
			if (FacebookDialog.canPresentShareDialog(getApplicationContext(), 
					FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
				// The two branches differ only in the link: LINK when getIntentFromView() is 0,
				// LINKDYNAMIC otherwise.
				if(SessionManager.getInstance(context).getIntentFromView() == 0)
				{
					FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(this)
					.setLink(ConstantsFacebook.LINK)
					.setName("festival-app.example")
					.setApplicationName(ConstantsFacebook.FB_APPLICATION_NAME)
					.setCaption(ConstantsFacebook.CAPTION)
					.build();
					// Registering the call lets uiHelper match the dialog's result when control
					// returns to this activity.
					uiHelper.trackPendingDialogCall(shareDialog.present());
				}
				else
				{
					FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(this)
					.setLink(ConstantsFacebook.LINKDYNAMIC)
					.setName("festival-app.example")
					.setApplicationName(ConstantsFacebook.FB_APPLICATION_NAME)
					.setCaption(ConstantsFacebook.CAPTION)
					.build();
					uiHelper.trackPendingDialogCall(shareDialog.present());
				}

			} else {
				publishFeedDialog();
			}
		}
		catch(Exception e)
		{
			// Any failure, including an IOException from getInstance, is only printed.
			e.printStackTrace();
		}
	}

	/**
	 * Web fallback through the active session, choosing the link with the same test as
	 * publishFeed.
	 */
	private void publishFeedDialog() throws IOException {
		Bundle params = new Bundle();

		if(SessionManager.getInstance(context).getIntentFromView() == 0)
		{
			params.putString("name", "festival-app.example");
			params.putString("caption", ConstantsFacebook.CAPTION);
			params.putString("link",ConstantsFacebook.LINK);
			params.putString("ApplicationName", ConstantsFacebook.FB_APPLICATION_NAME);
		}
		else
		{
			params.putString("name", "festival-app.example");
			params.putString("caption", ConstantsFacebook.CAPTION);
			params.putString("link",ConstantsFacebook.LINKDYNAMIC);
			params.putString("ApplicationName", ConstantsFacebook.FB_APPLICATION_NAME);
		}


		WebDialog feedDialog = (
				new WebDialog.FeedDialogBuilder(this,
						Session.getActiveSession(),
						params))
						.setOnCompleteListener(new WebDialog.OnCompleteListener() {

							@Override
							public void onComplete(Bundle values,
									FacebookException error) {
								if (error == null) {
									// When the story is posted, echo the success
									// and the post Id.
									final String postId = values.getString("post_id");
									if (postId != null) {
										Toast.makeText(BaseViewController.this,
												"Posted story, id: "+postId,
												Toast.LENGTH_SHORT).show();
									} else {
										// User clicked the Cancel button
										Toast.makeText(BaseViewController.this, 
												"Publish cancelled", 
												Toast.LENGTH_SHORT).show();
									}
								} else if (error instanceof FacebookOperationCanceledException) {
									// User clicked the "x" button
									Toast.makeText(BaseViewController.this, 
											"Publish cancelled", 
											Toast.LENGTH_SHORT).show();      
								} else {
									// Generic, ex: network error
									Toast.makeText(BaseViewController.this, 
											"Error posting story", 
											Toast.LENGTH_SHORT).show();
								}
							}

						})
						.build();
		feedDialog.show();
	}

	/**
	 * Refreshes the stored voted list after a successful vote. It ignores its parameters and
	 * builds the request from the prefs user id, doing nothing when no id is saved.
	 */
	private class AsyncGetVotingDetailsAfterVotingdoneTask extends AsyncTask<GetVotingDetailsModel, Void, String>
	{
		/**
		 * Written on the background thread and read in onPostExecute, which AsyncTask runs after
		 * doInBackground finishes.
		 */
		GetVotingDetailsResponse response;

		@Override
		protected String doInBackground(GetVotingDetailsModel... params) {
			String strUsrId = prefs.getString(ConstantsFacebook.UID,null);
			if(strUsrId != null)
			{
				GetVotingDetailsModel voteDetailsModel = new GetVotingDetailsModel();
				voteDetailsModel.setEvent(Constants.EVENT);
				voteDetailsModel.setFbId(strUsrId);
				GetVotingDetailsRequest request = new GetVotingDetailsRequest();
				request.getVotingDetailsModel = voteDetailsModel;

				try {
					response = BaseViewController.this.session.getVotingDetailsWithRequest(request);
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// A null response, from a missing id or an IOException, leaves the previous list
				// in place.
				if(response!= null)
				{
					SessionManager.getInstance(context).votedMandalList = 
							response.mandapList;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts one vote in the background, with the loading dialog shown for the whole call.
	 */
	private class AsyncVotingTask extends AsyncTask<VotingModel, Void, String>
	{
		VotingResponse response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected String doInBackground(VotingModel... params) {

			response = doVoting(params[0]);
			return "";
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			// Boolean.TRUE.equals treats a null success as failure, and a reply that is not a
			// success is reported as an earlier vote. The success path casts this activity to
			// MandalDetailViewController to hide its vote button, so it requires that subclass.
			if(response != null && Boolean.TRUE.equals(response.success))
			{
				Toast.makeText(context, "Voted successfully", Toast.LENGTH_LONG).show();
				((MandalDetailViewController) BaseViewController.this).btnVote.setVisibility(View.GONE);
				createPostDialog("Would you like to spread word of Vadodara Ganeshji festival in your social network?");
				// Fetched again so the session's voted list includes the new vote.
				new AsyncGetVotingDetailsAfterVotingdoneTask().execute();
			}
			else if(response == null)
			{
				Toast.makeText(context, "Voting failed, please try again", Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(context, "You have already voted !!", Toast.LENGTH_LONG).show();
			}
			// Dismissed whatever the outcome.
			dialog.dismiss();
		}

	}
	/**
	 * First stage of voting: getVotingDetails decides whether this mandal may be voted for, and if
	 * so AsyncVotingTask is started.
	 */
	private class AsyncGetVotingDetailsTask extends AsyncTask<GetVotingDetailsModel, Void, String>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The no-id path in onClickVotingButton may already have shown it before login.
			if (!dialog.isShowing())
				dialog.show();
		}

		@SuppressLint("NewApi")
		@Override
		protected String doInBackground(GetVotingDetailsModel... params) {
			getVotingDetails(params[0]);
			return "";
		}

		@Override
		protected void onPostExecute(String result) {

			if (dialog.isShowing())
				dialog.dismiss();

			// null means the lookup threw, true means no vote for this mandal yet, and false means
			// the user already voted for it.
			if(canVote == null)
			{
				Toast.makeText(context, "Voting failed, please try again", Toast.LENGTH_LONG).show();
			}
			else if(canVote == true)
			{
				// The id comes from prefs, saved earlier or by the login callback just before this
				// task started.
				String strUsrId = prefs.getString(ConstantsFacebook.UID,null);
				VotingModel vtModel = new VotingModel();
				vtModel.setFbId(strUsrId);
				vtModel.setEvent(Constants.EVENT);

				try {
					// The current mandal id is sent as the vote's data, in string form.
					vtModel.setData(String.valueOf(SessionManager.getInstance(context).mandalId));
				} catch (IOException e) {
					e.printStackTrace();
				}
				new AsyncVotingTask().execute(vtModel);
			}
			else
			{
				canVote = false;
				Toast.makeText(context, "You have already voted!!", Toast.LENGTH_LONG).show();
			}
		}

	}

	private void openInPlayStore(String appPackageName){
		Uri uri = Uri.parse("market://details?id=" + appPackageName);
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
		}

	}
	/**
	 * Asks the user whether to share the app on Facebook.
	 * 
	 * @param message text shown below the user's name
	 */

	private void createPostDialog(String message){

		final Dialog alertDialog;

		final View view = LayoutInflater.from(context).inflate(R.layout.dialog_post, null);  
		Button btn_no = (Button) view.findViewById(R.id.btn_no);
		Button btn_yes = (Button) view.findViewById(R.id.btn_yes);




		TextView txt_message = (TextView) view.findViewById(R.id.txt_message);
		// When a saved name exists, it goes on its own line above the message.
		String user = prefs.getString(ConstantsFacebook.NAME, null);
		if (user != null) {
			txt_message.setText(user + "\n" + message);
		}
		else
			txt_message.setText(message);

		alertDialog = new Dialog(context);

		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		alertDialog.setContentView(view);

		alertDialog.setCancelable(false);
		alertDialog.show();




		btn_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// publishFeed picks the native or web share dialog before this prompt closes.
				publishFeed();
				alertDialog.dismiss();
			}
		});

		btn_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
			}
		});
	}
}
