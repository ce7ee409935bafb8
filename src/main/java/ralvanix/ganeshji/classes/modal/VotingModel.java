package ralvanix.ganeshji.classes.modal;

/**
 * The Class to describe a voting json.
 */
public class VotingModel {
	
	/** The event. */
	private String event;
	
	/** The fb id. */
	private String fbId;
	
	/** The data. */
	private String data;

	/**
	 * This method is responsible to Gets the event.
	 *
	 * @return the event
	 */
	public String getEvent() {
		// Plain holder for three string fields. The getters return exactly what was set, null
		// included, with none of the empty-string defaulting the other models use.
		return event;
	}

	/**
	 * This method is responsible to Sets the event.
	 *
	 * @param event the new event
	 */
	public void setEvent(String event) {
		this.event = event;
	}

	/**
	 * This method is responsible to Gets the fb id.
	 *
	 * @return the fb id
	 */
	public String getFbId() {
		return fbId;
	}

	/**
	 * This method is responsible to Sets the fb id.
	 *
	 * @param fbId the new fb id
	 */
	public void setFbId(String fbId) {
		this.fbId = fbId;
	}

	/**
	 * This method is responsible to Gets the data.
	 *
	 * @return the data
	 */
	public String getData() {
		return data;
	}

	/**
	 * This method is responsible to Sets the data.
	 *
	 * @param data the new data
	 */
	public void setData(String data) {
		this.data = data;
	}

}
