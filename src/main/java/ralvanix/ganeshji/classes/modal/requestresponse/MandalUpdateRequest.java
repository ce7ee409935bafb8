/*
 * Request that sends a list of mandal objects to the mandal update service; its URL is the base
 * server address from Request plus a slash and the method name.
 */
package ralvanix.ganeshji.classes.modal.requestresponse;

import java.util.ArrayList;

import ralvanix.ganeshji.classes.constants.Constants;
import ralvanix.ganeshji.classes.modal.requestresponse.baseclass.Request;

public class MandalUpdateRequest extends Request {

	public String serviceMethodName = Constants.MANDAL_UPDATE_SERVICE_NAME;
	public ArrayList<Object> mandals;
	
	@Override
	public String url()
	{
		String serviceMethodUrl = super.url();
		serviceMethodUrl = serviceMethodUrl + "/" + this.serviceMethodName;
		return serviceMethodUrl;
	}
}
