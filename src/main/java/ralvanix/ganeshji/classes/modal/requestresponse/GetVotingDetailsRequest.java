/*
 * Request that carries the model for the voting details lookup; its url() does not use the
 * inherited serverName but joins a fixed poll host and the method name with a slash.
 */
package ralvanix.ganeshji.classes.modal.requestresponse;

import ralvanix.ganeshji.classes.constants.Constants;
import ralvanix.ganeshji.classes.modal.GetVotingDetailsModel;
import ralvanix.ganeshji.classes.modal.requestresponse.baseclass.Request;

public class GetVotingDetailsRequest extends Request {

	public String serviceMethodName = Constants.GET_VOTING_DETAILS_SERVICE_NAME;
	public GetVotingDetailsModel getVotingDetailsModel;
	
	@Override
	public String url()
	{
		String serviceMethodUrl = "http://poll.vote-service.example";
		serviceMethodUrl = serviceMethodUrl + "/" + this.serviceMethodName;
		return serviceMethodUrl;
	}
}
