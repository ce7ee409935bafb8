package ralvanix.ganeshji.classes.modal;

import android.graphics.Bitmap;

/**
 * This class represents the Advertisement (Ads) details that will be populated on the application's screen.
 */
public class AdDetailModal {
	/** bitmap of type <code>Bitmap</code> , provides the image of the ads to be populated at the respective screen. */
	public Bitmap adImage;
	
	/** The ad image url. */
	public String adImageURL;
	
	/** The advertiser name. */
	public String advertiserName;
	
	/** The ad website url. */
	public String adWebsiteURL;
	
}
