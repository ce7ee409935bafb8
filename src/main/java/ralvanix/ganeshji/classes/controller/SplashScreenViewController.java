/*
 * Shows a loading screen while three background jobs run: fetching ad details, syncing the local
 * mandal table with the server, and fetching the stored user's voting details. The sync job drives
 * navigation: when it ends, whatever the outcome, it opens AdvertiesmentActivity and finishes the
 * splash. The voting job passes its result through the shared field response, which
 * getVotingDetails writes in the background and onPostExecute reads on the main thread. Network
 * IOExceptions are only printed, so none of them stops the move to the next screen.
 */
package ralvanix.ganeshji.classes.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import ralvanix.ganeshji.classes.R;
import ralvanix.ganeshji.classes.constants.Constants;
import ralvanix.ganeshji.classes.constants.ConstantsFacebook;
import ralvanix.ganeshji.classes.manager.SessionManager;
import ralvanix.ganeshji.classes.modal.GetVotingDetailsModel;
import ralvanix.ganeshji.classes.modal.requestresponse.AdDetailRequest;
import ralvanix.ganeshji.classes.modal.requestresponse.GetVotingDetailsRequest;
import ralvanix.ganeshji.classes.modal.requestresponse.GetVotingDetailsResponse;
import ralvanix.ganeshji.classes.modal.requestresponse.MandalUpdateRequest;
import ralvanix.ganeshji.classes.modal.requestresponse.MandalUpdateResponse;
import ralvanix.ganeshji.classes.perentcontroller.BaseViewController;

public class SplashScreenViewController extends BaseViewController {
	/**
	 * Written by getVotingDetails on a background thread; stays null when no user id is stored or
	 * the request fails.
	 */
	GetVotingDetailsResponse response;
	@Override
	public void displayContentView(){
		super.displayContentView();
		setContentView(R.layout.activity_splash_screen_view_controller);
	}

	public void loadVariables(){
		super.loadVariables();
	}

	public void loadNavigationBar(){
		super.loadNavigationBar();
	}

	@SuppressLint("NewApi")
	public void loadDisplayContent(){
		super.loadDisplayContent();
		// Log the SHA hash of each signing certificate
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
	                "ralvanix.ganeshji.classes",
	                PackageManager.GET_SIGNATURES);
	        for (Signature signature : info.signatures) {
	            // "SHA" is SHA-1. Base64.DEFAULT ends the logged string with a newline.
	            MessageDigest md = MessageDigest.getInstance("SHA");
	            md.update(signature.toByteArray());
	            String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
	            Log.e("Hash key", hashKey);
	        }
	    } catch (PackageManager.NameNotFoundException e1) {
	        Log.e("Name not found", e1.toString());
	    }
	    catch (NoSuchAlgorithmException e) {
	        Log.e("No such an algorithm", e.toString());
	    } catch (Exception e) {
	        Log.e("Exception", e.toString());
	    }


		TextView loadingTextView = (TextView)findViewById(R.id.txtLoading);
		loadingTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+Constants.APP_FONT_CONDENSED_BOLD));

		TextView pleaseWaitTextView = (TextView)findViewById(R.id.txtPleaseWait);
		pleaseWaitTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+Constants.APP_FONT_CONDENSED));
	}

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		// All three tasks use execute(), which on current Android runs them one after another on a
		// single background thread. The sync therefore starts only after the ad fetch finishes,
		// and the voting fetch starts after the sync.
		new AsyncAdDownloadTask().execute();

		new AsyncDownloadTask().execute();


		new AsyncGetVotingDetailsTask().execute();

	}

	private class AsyncAdDownloadTask extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... arg0)
		{
			loadAdDetaials();
			return "";
		}

		protected void onPostExecute(String result)
		{
			// Starts the banner rotation timer only once the ad details have been loaded.
			session.initAdBannerIndexChangeTimer();
		}
	}

	private class AsyncDownloadTask extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... arg0)
		{
			loadDropdownDetaials();
			return "";
		}

		protected void onPostExecute(String result)
		{
			// This runs even when the sync hit an IOException, since loadDropdownDetaials catches
			// it. finish() removes the splash, so going back does not return to it.
			Intent viewController = new Intent(context, AdvertiesmentActivity.class);
			startActivity(viewController);
			finish();
		}
	}

	protected void loadAdDetaials()
	{
		AdDetailRequest adDetailRequest = new AdDetailRequest();

		try
		{
			session.getAdDetailsWithRequest(adDetailRequest);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	protected void loadDropdownDetaials()
	{
		MandalUpdateRequest updateRequest = new MandalUpdateRequest();
		// The request carries every locally stored mandal. On success, the response's deleted list
		// is removed from the database and then its updated list is inserted. A failed response
		// changes nothing, and its error text is not shown.
		updateRequest.mandals = session.databaseService.getAllMandalsForServiceRequest();

		try
		{
			MandalUpdateResponse updateResponse = session.updateCurrentMandalsWithRequest(updateRequest);

			if(updateResponse.success)
			{
				session.databaseService.deleteMandalList(updateResponse.deletedMandalList);
				session.databaseService.insertMandalList(updateResponse.updatedMandalList);
			}
			else
			{
				if(session.stringHasValue(updateResponse.error))
				{
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void getVotingDetails(GetVotingDetailsModel getVotingModal) {
		GetVotingDetailsRequest getVotingDetailsRequest = new GetVotingDetailsRequest();
		getVotingDetailsRequest.getVotingDetailsModel = getVotingModal;

		try {
			// Runs on the AsyncGetVotingDetailsTask background thread; an IOException leaves
			// response as it was.
			response = session.getVotingDetailsWithRequest(getVotingDetailsRequest);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private class AsyncGetVotingDetailsTask extends AsyncTask<GetVotingDetailsModel, Void, String> {
		@Override
		protected String doInBackground(GetVotingDetailsModel... arg0) {
			// Without a stored user id no request is made, and response stays null.
			String uid = prefs.getString(ConstantsFacebook.UID, null);
			if(uid != null){
				GetVotingDetailsModel modal = new GetVotingDetailsModel();
				modal.setEvent(Constants.EVENT);
				modal.setFbId(uid);
				getVotingDetails(modal);
			}
			return "";
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// The catch is needed because SessionManager.getInstance declares IOException. A
				// null response leaves votedMandalList untouched.
				if(response != null){
					SessionManager.getInstance(context).votedMandalList = response.mandapList;
				}
			} catch (final IOException e1) {
				e1.printStackTrace();
			}
		}
	}
}
