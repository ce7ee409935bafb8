/*
 * Shows the HTML returned by session.resultHTML in a WebView, under a styled title, with a back
 * button that closes the screen. The web view is filled in onCreate after super.onCreate. That
 * only works if displayContentView has already bound the web view by then.
 */
package ralvanix.ganeshji.classes.controller;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import ralvanix.ganeshji.classes.R;
import ralvanix.ganeshji.classes.constants.Constants;
import ralvanix.ganeshji.classes.perentcontroller.BaseViewController;

public class ResultViewController extends BaseViewController{
	
	TextView titleTextView;
	WebView displayResutlOnWebView;
	ImageButton backButton;

	@Override
	public void displayContentView() {
		
		super.displayContentView();
		setContentView(R.layout.activity_result_view_controller);
		titleTextView = (TextView)findViewById(R.id.txtTitle);
		titleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+ Constants.APP_FONT_CONDENSED));
		
		displayResutlOnWebView = (WebView)findViewById(R.id.resultWebView);
		
		backButton = (ImageButton)findViewById(R.id.btnBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				backButtonClicked();
			}
		});
		
		// The ad banner view is inherited and bound here so the base class has a view to work
		// with.
		adBannerImageView = (ImageView)findViewById(R.id.adBannerImageView);
	}
	
	@Override
	public void loadVariables() {
		super.loadVariables();
	}
	
	@Override
	public void loadNavigationBar() {
		super.loadNavigationBar();
	}
	
	@Override
	public void loadDisplayContent() {
		super.loadDisplayContent();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The HTML is loaded with a null base URL and a null history URL, and declared as UTF-8
		// text/html.
		displayResutlOnWebView.loadDataWithBaseURL(null, session.resultHTML(), "text/html", "UTF-8",null);
	}
	
	public void backButtonClicked(){
		// finish() closes only this activity and returns to the screen that opened it.
		finish();
	}

}
