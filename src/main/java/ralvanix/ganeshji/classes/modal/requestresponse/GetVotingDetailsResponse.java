/*
 * Reply to the voting details lookup; BaseViewController stores mandapList and matches its mandap
 * ids against the current mandal, treating null as no votes.
 */
package ralvanix.ganeshji.classes.modal.requestresponse;

import java.util.List;

import ralvanix.ganeshji.classes.modal.VotedMandapModel;
import ralvanix.ganeshji.classes.modal.requestresponse.baseclass.Response;

public class GetVotingDetailsResponse extends Response {
	public Boolean success;
	public String error;
	public String errorCode;
	public List<VotedMandapModel> mandapList;
}
