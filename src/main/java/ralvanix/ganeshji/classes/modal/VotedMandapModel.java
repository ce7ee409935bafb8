package ralvanix.ganeshji.classes.modal;

/**
 * The Class to describe a voted mandal.
 */
public class VotedMandapModel {
	
	/** The mandap id. */
	private String mandapId;
	
	/** The created on. */
	private String createdOn;

	/**
	 * Gets the mandap id.
	 *
	 * @return the mandap id
	 */
	public String getMandapId() {
		// Both fields are plain strings with no parsing or default; the getters return null until
		// the setters are called.
		return mandapId;
	}

	/**
	 * Sets the mandap id.
	 *
	 * @param mandapId the new mandap id
	 */
	public void setMandapId(String mandapId) {
		this.mandapId = mandapId;
	}

	/**
	 * Gets the created on.
	 *
	 * @return the created on
	 */
	public String getCreatedOn() {
		return createdOn;
	}

	/**
	 * Sets the created on.
	 *
	 * @param createdOn the new created on
	 */
	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}
	
	
}
