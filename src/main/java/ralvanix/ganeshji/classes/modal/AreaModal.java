package ralvanix.ganeshji.classes.modal;

/**
 * The class that will use as model for an area object.
 */
public class AreaModal {
	
	/** id of the area. */
	public Number areaID; 
	
	/** name of the area in string. */
	public String areaName;
	
	/**
	  * This method is responsible to check weather response string contain value(<code>true</code>) or not(<code>false</code>)
	  * 
	  * @return value as boolean value.
	  */
	private Boolean stringHasValue(String stringValue){
		// Only null and the exact empty string count as empty; equalsIgnoreCase against "" behaves
		// like equals.
		return stringValue!=null && !stringValue.equalsIgnoreCase("");
	}
	
	 /**
	  * This method is responsible to Gets the area id.
	  * 
	  * @return the area id
	  */
	public Number getAreaID() {
		return areaID;
	}


	/**
	 * This method is responsible to Sets the area id.
	 *
	 * @param areaID the new area id
	 */
	public void setAreaID(Number areaID) {
		this.areaID = areaID;
	}


	/**
	 * This method is responsible to Gets the area name.
	 *
	 * @return the area name
	 */
	public String getAreaName() {
		// Never returns null: a null or empty name comes back as "".
		return stringHasValue(areaName)?areaName:"";
	}


	/**
	 * This method is responsible to Sets the area name.
	 *
	 * @param areaName the new area name
	 */
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

}
