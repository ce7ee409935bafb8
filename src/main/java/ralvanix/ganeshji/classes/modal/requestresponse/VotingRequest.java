/*
 * Request that carries one vote; like the voting details request, its url() joins a fixed poll
 * host and the method name instead of using serverName, and each call logs the result at verbose
 * level.
 */
package ralvanix.ganeshji.classes.modal.requestresponse;

import android.util.Log;

import ralvanix.ganeshji.classes.constants.Constants;
import ralvanix.ganeshji.classes.modal.VotingModel;
import ralvanix.ganeshji.classes.modal.requestresponse.baseclass.Request;

public class VotingRequest extends Request {

	public String serviceMethodName = Constants.VOTING_SERVICE_NAME;
	public VotingModel votingModel;
	
	@Override
	public String url()
	{
		String serviceMethodUrl = "http://poll.vote-service.example";
		serviceMethodUrl = serviceMethodUrl + "/" + this.serviceMethodName;
		Log.v("POST: ", serviceMethodUrl);
		return serviceMethodUrl;
	}
}
