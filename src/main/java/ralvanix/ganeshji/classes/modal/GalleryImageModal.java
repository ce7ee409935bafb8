package ralvanix.ganeshji.classes.modal;

import android.graphics.Bitmap;

/**
 * The Class is used as a model for gallery image objects.
 */
public class GalleryImageModal {
	
	/** The image url. */
	public String imageURL;
	
	/** The caption text. */
	public String captionText;
	
	/** The year of the mandal. */
	public Integer year;
	
	/** The photo. */
	public Bitmap photo;
	
	/**
	  * This method is responsible to set value(<code>true</code>) or not(<code>false</code>) for the the given string value
	  * 
	  * @param stringValue which provided in the responses.
	  * 
	  * @return the true or false value for the set or not respectively.
	  */
	private Boolean stringHasValue(String stringValue){
		// Null and the exact empty string count as no value; whitespace counts as a value.
		return stringValue!=null && !stringValue.equalsIgnoreCase("");
	}

	
	/**
	 * This method is responsible to get the image by the URL.
	 *
	 * @return the image url read by imageURL used further.
	 */
	public String getImageURL() {
		// The text getters map null to "", so callers need no null check. The year getter has no
		// such default and may return null.
		return stringHasValue(imageURL)?imageURL:"";
	}


	/**
	 * This method is responsible to set the image url.
	 *
	 * @param imageURL the new image url
	 */
	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}


	/**
	 * Gets the caption text.
	 *
	 * @return the caption text
	 */
	public String getCaptionText() {
		return stringHasValue(captionText)?captionText:"";
	}


	/**
	 * Sets the caption text.
	 *
	 * @param captionText the new caption text
	 */
	public void setCaptionText(String captionText) {
		this.captionText = captionText;
	}


	/**
	 * Gets the year.
	 *
	 * @return the year
	 */
	public Integer getYear() {
		return year;
	}


	/**
	 * Sets the year.
	 *
	 * @param year the new year
	 */
	public void setYear(Integer year) {
		this.year = year;
	}
	
	
	
}
