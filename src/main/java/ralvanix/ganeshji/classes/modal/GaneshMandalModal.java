package ralvanix.ganeshji.classes.modal;

import java.util.ArrayList;

/**
 * This class is used as a model for GanpatiMandal objects.
 */
public class GaneshMandalModal {
	
	/** The current image list comprises image in <code>Object</code>. */
	public ArrayList<Object> currentImageList;
	
	/** The mandal id. */
	public Integer mandalID;
	
	/** The mandal name. */
	public String mandalName;
	
	/** The address. */
	public String address;
	
	/** The area. */
	public String area;
	
	/** The latitude. */
	public Double latitude;
	
	/** The longitude. */
	public Double longitude;
	
	/** The height. */
	public Float height;

	/** The concept. */
	public String concept;
	
	/** The program list. */
	public ArrayList<Object> programList;
	
	/** The award list. */
	public ArrayList<Object> awardList;
	
	/** The vote message body, it carries vote message which is to be sent. */
	public String voteMessageBody;
	
	/** The previous image list comprises previous image in <code>Object</code>. */
	public ArrayList<Object> previousImageList;
	
	/**  The update date and time. */
	public String updateDateTime;
	
	/** The thumb image of the mandal. */
	public GalleryImageModal thumbImage;

	/** The order in which ganesh mandal will be displayed. */
	public Integer displayOrder;
	
	/**
	  * This method is responsible to set value(<code>true</code>) or not(<code>false</code>) for the the given string value
	  * of the ganesh Mandal many column which are of <code>String</code> argument.
	  * 
	  * @param stringValue which provided in the responses.
	  * 
	  * @return the true or false value for the set or not respectively.
	  */
	private Boolean stringHasValue(String stringValue){
		// Null and the exact empty string count as empty. The boxed result is unboxed in each
		// getter's condition.
		return stringValue!=null && !stringValue.equalsIgnoreCase("");
	}
	
	/**
	 * This method is responsible to Gets the current image list that comprises entire images in <code>Object</code> list.
	 *
	 * @return the current image list
	 */
	public ArrayList<Object> getCurrentImageList() {
		// The list getters return the stored list itself, possibly null. Unlike the text getters,
		// they give no empty default.
		return currentImageList;
	}
	
	/**
	 * This method is responsible to Sets the current image list that comprises entire images in <code>Object</code> list.
	 *
	 * @param currentImageList the new current image list
	 */
	public void setCurrentImageList(ArrayList<Object> currentImageList) {
		this.currentImageList = currentImageList;
	}
	
	/**
	 * This method is responsible to Gets the mandal id.
	 *
	 * @return the mandal id
	 */
	public Integer getMandalID() {
		return mandalID;
	}

	/**
	 * This method is responsible to Sets the mandal id.
	 *
	 * @param mandalID the new mandal id
	 */
	public void setMandalID(Integer mandalID) {
		this.mandalID = mandalID;
	}

	/**
	 * A null or empty name comes back as ""; the field itself is left unchanged.
	 */
	public String getMandalName() {
		return stringHasValue(mandalName)?mandalName:"";
	}
	
	/**
	 * This method is responsible to Sets the mandal name.
	 *
	 * @param mandalName the new mandal name
	 */
	public void setMandalName(String mandalName) {
		this.mandalName = mandalName;
	}

	public String getAddress() {
		return stringHasValue(address)?address:"";
	}
	
	/**
	 * This method is responsible to Sets the address.
	 *
	 * @param address the new address
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * This method is responsible to Gets the area.
	 *
	 * @return the area of the ganesh Mandal
	 */
	public String getArea() {
		return stringHasValue(area)?area:"";
	}
	
	/**
	 * This method is responsible to Sets the area.
	 *
	 * @param area the new area
	 */
	public void setArea(String area) {
		this.area = area;
	}
	
	/**
	 * This method is responsible to Gets the latitude of the ganesh Mandal.
	 *
	 * @return the latitude
	 */
	public Double getLatitude() {
		return latitude;
	}

	/**
	 * This method is responsible to Sets the latitude.
	 *
	 * @param latitude the new latitude
	 */
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	/**
	 * This method is responsible to  Gets the longitude of the ganesh Mandal.
	 *
	 * @return the longitude
	 */
	public Double getLongitude() {
		return longitude;
	}

	/**
	 * This method is responsible to Sets the longitude.
	 *
	 * @param longitude the new longitude
	 */
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	/**
	 * This method is responsible to Gets the height.
	 *
	 * @return the height
	 */
	public Float getHeight() {
		return height;
	}
	
	/**
	 * This method is responsible to Sets the height.
	 *
	 * @param height the new height
	 */
	public void setHeight(Float height) {
		this.height = height;
	}
	
	/**
	 * This method is responsible to Gets the concept.
	 *
	 * @return the concept
	 */
	public String getConcept() {
		return stringHasValue(concept)?concept:"";
	}
	
	/**
	 * This method is responsible to Sets the concept.
	 *
	 * @param concept the new concept
	 */
	public void setConcept(String concept) {
		this.concept = concept;
	}
	
	/**
	 * This method is responsible to Gets the program list of ganesh Mandal.
	 *
	 * @return the program list
	 */
	public ArrayList<Object> getProgramList() {
		return programList;
	}
	
	/**
	 * This method is responsible to Sets the program list of ganesh Mandal.
	 *
	 * @param programList the new program list
	 */
	public void setProgramList(ArrayList<Object> programList) {
		this.programList = programList;
	}
	
	/**
	 * This method is responsible to Gets the award list of the ganesh Mandal.
	 *
	 * @return the award list
	 */
	public ArrayList<Object> getAwardList() {
		return awardList;
	}
	
	/**
	 * This method is responsible to Sets the award list of the ganesh Mandal.
	 *
	 * @param awardList the new award list
	 */
	public void setAwardList(ArrayList<Object> awardList) {
		this.awardList = awardList;
	}
	
	/**
	 * This method is responsible to Gets the vote message body that is to be sent on voting.
	 *
	 * @return the vote message body
	 */
	public String getVoteMessageBody() {
		return stringHasValue(voteMessageBody)?voteMessageBody:"";
	}
	
	/**
	 * This method is responsible to Sets the vote message body.
	 *
	 * @param voteMessageBody the new vote message body
	 */
	public void setVoteMessageBody(String voteMessageBody) {
		this.voteMessageBody = voteMessageBody;
	}

	/**
	 * This method is responsible to Gets the previous image list of the ganesh Mandal.
	 *
	 * @return the previous image list
	 */
	public ArrayList<Object> getPreviousImageList() {
		return previousImageList;
	}
	
	/**
	 * This method is responsible to Sets the previous image list of the ganesh Mandal.
	 *
	 * @param previousImageList the new previous image list
	 */
	public void setPreviousImageList(ArrayList<Object> previousImageList) {
		this.previousImageList = previousImageList;
	}
		
	/**
	 * This method is responsible to Gets the update date time.
	 *
	 * @return the update date time of the ganesh Mandal.
	 */
	public String getUpdateDateTime() {
		return stringHasValue(updateDateTime)?updateDateTime:"";
	}
	
	/**
	 * This method is responsible to Sets the update date time of the ganesh Mandal.
	 *
	 * @param updateDateTime the new update date time
	 */
	public void setUpdateDateTime(String updateDateTime) {
		this.updateDateTime = updateDateTime;
	}

	/**
	 * This method is responsible to Gets the program string.
	 *
	 * @param programList ArrayList of programs for ganesh Mandal.
	 * @return the program string with one bulleted program per line, or null for an empty list.
	 */
	public String getProgramString(ArrayList<Object> programList){
    	// This uses the programList parameter, not the field. Every element must be a String or
    	// the cast fails. Example: ["A", "B"] gives "• A\n• B". An empty list returns null.
    	int totalProg = programList.size();
    	String readValue=null;
    	for(int i=0;i<totalProg;i++){
    		String prog = (String)programList.get(i);
    		if(i>0){
    			readValue += "\n";
    		}else{
    			// Starting from "" on the first element keeps the null initial value out of the
    			// text; otherwise it would begin with "null".
    			readValue= "";
    		}	
    		readValue += "\u2022 "+prog;
    		
    	}
		return readValue;
    }
	
	/**
	 * This method is responsible to Gets the award string.
	 *
	 * @param awardList the award list
	 * @return the award string with one bulleted award per line, or null for an empty list.
	 */
	public String getAwardString(ArrayList<Object> awardList){
    	// Same layout as getProgramString, for the awardList parameter. Elements must be Strings,
    	// and an empty list returns null.
    	int totalAward = awardList.size();
    	String readValue=null;
    	for(int i=0;i<totalAward;i++){
    		String award = (String)awardList.get(i);
    		if(i>0){
    			readValue += "\n";
    		}else{
    			readValue="";
    		}	
    		readValue += "\u2022 "+award;
    		
    	}
		return readValue;
    }
    
 	/**
 	 * This method is responsible to Gets the height string.
 	 *
 	 * @return the height of the idol followed by "ft", or null if the height is not positive.
 	 */
 	public String getHeightString(){
    	// height is unboxed here, so it must be set before this call. Example: 12.5 gives "12.5ft"
    	// and 15 gives "15.0ft"; zero or a negative height gives null.
    	String readValue = null;
    	if(height<=0){
    		readValue = null;
    	}else{
    		readValue = String.valueOf(height);
    		readValue += "ft"; 
    	}	
    	return readValue;
    }	
       
   
}
