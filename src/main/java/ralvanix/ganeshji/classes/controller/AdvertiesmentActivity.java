package ralvanix.ganeshji.classes.controller;

import android.content.Intent;
import android.os.Handler;
import android.widget.ImageView;

import ralvanix.ganeshji.classes.R;
import ralvanix.ganeshji.classes.constants.Constants;
import ralvanix.ganeshji.classes.perentcontroller.BaseViewController;

/**
 * Shows the current ad banner for one banner turn after the splash, then opens Home. With no
 * banners it goes on at once.
 */
public class AdvertiesmentActivity extends BaseViewController {

	@Override
	public void displayContentView() {
		super.displayContentView();
		setContentView(R.layout.activity_advertiesment);
		adBannerImageView = (ImageView)findViewById(R.id.adBannerImageView);
	}

	@Override
	public void loadDisplayContent() {
		super.loadDisplayContent();
		boolean hasAds = session.adResponse != null && session.arrayHasValue(session.adResponse.adList);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				startActivity(new Intent(context, HomeViewController.class));
				finish();
			}
		}, hasAds ? Constants.AD_UPDATE_DURATION : 0);
	}
}
