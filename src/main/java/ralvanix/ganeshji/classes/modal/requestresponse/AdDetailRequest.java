/*
 * Request for the ad detail service: its URL is the base server address from Request with the
 * service method name appended after a slash.
 */
package ralvanix.ganeshji.classes.modal.requestresponse;

import ralvanix.ganeshji.classes.constants.Constants;
import ralvanix.ganeshji.classes.modal.requestresponse.baseclass.Request;

public class AdDetailRequest extends Request {

	public String serviceMethodName = Constants.AD_DETAIL_SERVICE_NAME;
	
	@Override
	public String url()
	{
		String serviceMethodUrl = super.url();
		serviceMethodUrl = serviceMethodUrl + "/" + this.serviceMethodName;
		return serviceMethodUrl;
	}
}
