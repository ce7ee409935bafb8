/*
 * Shows the details of one mandal that the session database looks up by the id passed in the
 * launching intent. displayContentView binds the views, sets fonts and wires the click handlers.
 * loadDisplayContent then fills those views, so it needs them to be bound first.
 * loadDisplayContent also hides each detail row that has no data, and hides the vote button when
 * voting is disabled or the id is already in the SessionManager voted list. Taps open the map
 * screen or an image gallery, or start the vote flow. Each lifecycle callback is forwarded to
 * uiHelper, and activity results go to the active Facebook Session.
 */
package ralvanix.ganeshji.classes.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.Session;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ralvanix.ganeshji.classes.R;
import ralvanix.ganeshji.classes.constants.Constants;
import ralvanix.ganeshji.classes.manager.SessionManager;
import ralvanix.ganeshji.classes.modal.GalleryImageModal;
import ralvanix.ganeshji.classes.modal.GaneshMandalModal;
import ralvanix.ganeshji.classes.modal.VotedMandapModel;
import ralvanix.ganeshji.classes.perentcontroller.BaseViewController;
import ralvanix.ganeshji.classes.utility.ImageFetcher;
import ralvanix.ganeshji.classes.utility.ImageWorker;

@SuppressWarnings("deprecation")
public class MandalDetailViewController extends BaseViewController{
	
	TextView titleTextView;
	TextView mandalNameTextView;
	TextView mandalAddressTextView;
	TextView mandalHeightTextView;
	TextView mandalProgramTextView;
	TextView mandalAwardTextView;
	TextView mandalConceptTextView;
	
	RelativeLayout addressLayout, heightLayout, programLayout, awardLayout, conceptLayout;
	ImageView cellImageshow;
	Button btnMap, btnCurrentYearImages, btnPriviousYearImages;
	ImageButton backButton;
	
	GaneshMandalModal mandal;
	
	/** Hidden by the vote flow once the vote is recorded. */
	public Button btnVote;
	public ImageWorker mImageWorker;
	String mandalName;
	Integer mandalId;

	@Override
	@SuppressLint("NewApi")
	public void displayContentView() {
		
		super.displayContentView();
		setContentView(R.layout.activity_mandal_detail_view_controller);
		titleTextView = (TextView)findViewById(R.id.txtTitle);
		titleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+ Constants.APP_FONT_CONDENSED));
		
		cellImageshow = (ImageView)findViewById(R.id.cellDetailThumbImage);
		cellImageshow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Tapping the thumbnail opens the same gallery as the current-year button,
				// including the toast when there are no images.
				currentYearImageButtonClicked();
			}
		});
		
		mandalNameTextView = (TextView)findViewById(R.id.txtDetailMandalName);
		mandalNameTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+ Constants.APP_FONT_CONDENSED_BOLD));
		
		TextView lblMandalAddressTextView = (TextView)findViewById(R.id.detailAddress);
		lblMandalAddressTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+ Constants.APP_FONT_CONDENSED_BOLD));
		mandalAddressTextView = (TextView)findViewById(R.id.txtDetailAddress);
		mandalAddressTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+ Constants.APP_FONT_CONDENSED));
		
		TextView lblMandalHeightTextView = (TextView)findViewById(R.id.detailHeight);
		lblMandalHeightTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+ Constants.APP_FONT_CONDENSED_BOLD));
		mandalHeightTextView = (TextView)findViewById(R.id.txtDetailHeight);
		mandalHeightTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+ Constants.APP_FONT_CONDENSED));
		
		TextView lblMandalConceptTextView = (TextView)findViewById(R.id.detailConcept);
		lblMandalConceptTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+ Constants.APP_FONT_CONDENSED_BOLD));
		mandalConceptTextView = (TextView)findViewById(R.id.txtDetailConcept);
		mandalConceptTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+ Constants.APP_FONT_CONDENSED));
		
		TextView lblMandalProgramTextView = (TextView)findViewById(R.id.detailProgram);
		lblMandalProgramTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+ Constants.APP_FONT_CONDENSED_BOLD));
		mandalProgramTextView = (TextView)findViewById(R.id.txtDetailProgram);
		mandalProgramTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+ Constants.APP_FONT_CONDENSED));
		
		TextView lblMandalAwardTextView = (TextView)findViewById(R.id.detailAward);
		lblMandalAwardTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+ Constants.APP_FONT_CONDENSED_BOLD));
		mandalAwardTextView = (TextView)findViewById(R.id.txtDetailAward);
		mandalAwardTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+ Constants.APP_FONT_CONDENSED));
		
		addressLayout = (RelativeLayout)findViewById(R.id.addressLayout);
		heightLayout = (RelativeLayout)findViewById(R.id.heightLayout);
		conceptLayout = (RelativeLayout)findViewById(R.id.conceptLayout);
		programLayout = (RelativeLayout)findViewById(R.id.programLayout);
		awardLayout = (RelativeLayout)findViewById(R.id.awardLayout);
		
		backButton = (ImageButton)findViewById(R.id.btnBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				backButtonClicked();
			}
		});
		
		btnVote = (Button)findViewById(R.id.btnVote);
		btnVote.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+ Constants.APP_FONT_CONDENSED_BOLD));
		btnVote.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					// If SessionManager.getInstance throws IOException, onClickVotingButton is
					// never reached and the error is only printed.
					SessionManager.getInstance(MandalDetailViewController.this).setIntentFromView(0);
					onClickVotingButton();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		});
		
		btnCurrentYearImages = (Button)findViewById(R.id.btnCurrentYearImages);
		btnCurrentYearImages.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentYearImageButtonClicked();
			}
		});
		
		btnMap = (Button)findViewById(R.id.btnMap);
		btnMap.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+ Constants.APP_FONT_CONDENSED_BOLD));
		btnMap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mapButtonClicked();
			}
		});
		
		btnPriviousYearImages = (Button)findViewById(R.id.btnPreviousYearImages);
		btnPriviousYearImages.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+ Constants.APP_FONT_CONDENSED_BOLD));
		btnPriviousYearImages.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				previousYearImageButtonClicked();
			}
		});
		
		// adBannerImageView is inherited rather than declared in this class, so it is only bound
		// here.
		adBannerImageView = (ImageView)findViewById(R.id.adBannerImageView);
	}
	
	@Override
	public void loadDisplayContent() {
		super.loadDisplayContent();
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A null or blank name becomes an empty string, so mandalName is never null once
			// extras are present.
			String tempName = extras.getString("subAreaName");
			
			if(session.stringHasValue(tempName))
				mandalName = tempName;
			else
				mandalName = "";
			
			mandalId = extras.getInt("subAreaId");
			
			try {
				// The id is also stored on the SessionManager singleton. An IOException here is
				// only printed, and the screen carries on loading.
				SessionManager.getInstance(context).mandalId = mandalId;
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			if(mandalId != null){
				// Every field read below comes from this model, so the lookup must happen before
				// any view is filled.
				mandal = session.databaseService.getAllMandalDetailsForMandalID(mandalId);
			} else {
				mandal = new GaneshMandalModal();
			}
		}
		
		// Hide the vote button if this mandal is already in the voted list
		boolean btnEnabled = true;
		try {
			List<VotedMandapModel> votedMandalList = SessionManager.getInstance(context).votedMandalList;
			if(votedMandalList != null)
			for(VotedMandapModel mandalModel : votedMandalList){
				// Voted ids are stored as strings and parsed here. A non-numeric id throws
				// NumberFormatException, which the IOException catch does not handle.
				int listMandalId = Integer.valueOf(mandalModel.getMandapId());
				Log.v("MandalId: ", ""+mandalId);
				Log.v("ListMandalId: ", ""+listMandalId);
				// Both sides unbox to int. The first match turns the title red with "Already
				// Voted" and ends the loop, since one match is enough.
				if(listMandalId == mandalId){
					titleTextView.setText("Already Voted");
					titleTextView.setTextColor(Color.RED);
					btnEnabled = false;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Both conditions must hold. For example, if voting is enabled but this id is in the voted
		// list, btnEnabled is false and the button is set to GONE.
		if(session.shouldEnableVoting() && btnEnabled){
			btnVote.setVisibility(View.VISIBLE);
		} else {
			btnVote.setVisibility(View.GONE);
		}
		
		mImageWorker = new ImageFetcher(this, 160);
    	mImageWorker.setImageFadeIn(false);
    	// The thumbnail comes from the mandal's thumbImage URL and is loaded into the image view
    	// bound in displayContentView.
    	mImageWorker.loadImage(mandal.thumbImage.imageURL, cellImageshow);
		
		mandalNameTextView.setText(mandal.mandalName);
		mandalAddressTextView.setText(mandal.address);
		
		String heightString = mandal.getHeightString();
		// The row shows only when a height string exists and height is not negative. A height of 0
		// still shows, while -1 hides the whole row.
		if(heightString != null && mandal.height >= 0){
			mandalHeightTextView.setVisibility(View.VISIBLE);
			mandalHeightTextView.setText(heightString);
		} else {
			// The whole row layout is hidden, not just the value text, so the bold label does not
			// stay on screen with no value.
			heightLayout.setVisibility(View.GONE);
		}
		
		// A null or empty concept hides the concept row, just as an empty list hides the program
		// and award rows below.
		if(mandal.concept != null && !mandal.concept.equalsIgnoreCase("")){
			mandalConceptTextView.setVisibility(View.VISIBLE);
			mandalConceptTextView.setText(mandal.concept);
		} else {
			conceptLayout.setVisibility(View.GONE);
		}
		
		if(mandal.programList != null && mandal.programList.size() > 0){
			mandalProgramTextView.setVisibility(View.VISIBLE);
			mandalProgramTextView.setText(mandal.getProgramString(mandal.programList));
		} else {
			programLayout.setVisibility(View.GONE);
		}
		
		if(mandal.awardList != null && mandal.awardList.size() > 0){
			mandalAwardTextView.setVisibility(View.VISIBLE);
			mandalAwardTextView.setText(mandal.getAwardString(mandal.awardList));
		} else {
			awardLayout.setVisibility(View.GONE);
		}
		
		// Only the previous-year button is hidden when it has no images. The current-year button
		// always stays visible and shows a toast instead.
		if(mandal.previousImageList != null && mandal.previousImageList.size() > 0){
			btnPriviousYearImages.setVisibility(View.VISIBLE);
		} else {
			btnPriviousYearImages.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public void mapButtonClicked(){
		// Zero is treated the same as missing. For example, latitude 0.0 with any longitude shows
		// the toast instead of opening the map.
		if(mandal.latitude != null && mandal.longitude != null && mandal.latitude != 0 && mandal.longitude != 0){
			Intent mapViewIntent = new Intent(MandalDetailViewController.this, MapRouteViewController.class);
			// MapRouteViewController reads these four extras under the same keys.
			mapViewIntent.putExtra("latitude", mandal.latitude);
			mapViewIntent.putExtra("longitude", mandal.longitude);
			mapViewIntent.putExtra("title", mandal.mandalName);
			mapViewIntent.putExtra("subtitle", mandal.area);
			startActivity(mapViewIntent);
		}
		else {
			showToast(MandalDetailViewController.this, "Location not available!", Constants.DEFAULT_TOAST_DISPLAY_DURATION);
		}
	}
	
	/**
	 * Each element is cast to GalleryImageModal, and entries whose imageURL has no value are
	 * dropped. For example, three images with one blank URL give a gallery of two URLs. The
	 * gallery always opens at index 0.
	 */
	protected void displayImageGallery(ArrayList<Object> imageModalList){
		if(imageModalList != null && imageModalList.size() > 0){
			int totalPreviousImages = imageModalList.size();
			
			ArrayList<String> imageUrlList = new ArrayList<String>();
			
			for(int i = 0 ; i < totalPreviousImages; i++) {
				GalleryImageModal modalObj = (GalleryImageModal) imageModalList.get(i);
				
				if(session.stringHasValue(modalObj.imageURL))
					imageUrlList.add(modalObj.imageURL);
			}
			
			Intent currentYearImageIntent = new Intent(MandalDetailViewController.this, ImageDetailActivity.class);
			currentYearImageIntent.putExtra(ImageDetailActivity.EXTRA_IMAGE, 0);
			currentYearImageIntent.putStringArrayListExtra(ImageDetailActivity.IMAGE_LIST, imageUrlList);
			startActivity(currentYearImageIntent);
		}
	}
	
	public void currentYearImageButtonClicked(){
		if(mandal.currentImageList != null && mandal.currentImageList.size() > 0){
			// The non-empty check here is repeated in displayImageGallery, which also guards its
			// own input.
			displayImageGallery(mandal.currentImageList);
		}
		else {
			showToast(MandalDetailViewController.this, "No image found for current year!", Constants.DEFAULT_TOAST_DISPLAY_DURATION);
		}
	}
	
	public void previousYearImageButtonClicked(){
		if(mandal.previousImageList != null && mandal.previousImageList.size() > 0){
			displayImageGallery(mandal.previousImageList);
		}
		else {
			showToast(MandalDetailViewController.this, "No image found for previous year!", Constants.DEFAULT_TOAST_DISPLAY_DURATION);
		}
	}
	
	public void backButtonClicked(){
		finish();
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // Each lifecycle callback calls super first and then forwards the same call to uiHelper.
	    // The same order applies to save-state, pause and destroy.
	    uiHelper.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    uiHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
	    super.onPause();
	    uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	    uiHelper.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // The result is passed to the active Facebook Session before the inherited dialog is
	    // dismissed, but only if that dialog is still showing.
	    Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	    
	    if(dialog.isShowing()){
	        dialog.dismiss();
	    }
	}
}
