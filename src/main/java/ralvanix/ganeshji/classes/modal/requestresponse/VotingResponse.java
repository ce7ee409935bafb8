/*
 * Reply to a vote; BaseViewController counts it as a success only when success is TRUE.
 */
package ralvanix.ganeshji.classes.modal.requestresponse;

public class VotingResponse {
	public Boolean success;
	public String error;
	public String errorCode;
	public String data;
}
