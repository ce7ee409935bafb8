package ralvanix.ganeshji.classes.modal.requestresponse;

import ralvanix.ganeshji.classes.modal.requestresponse.baseclass.Request;

public class AdDetailRequest extends Request {

	public String serviceMethodName = "GetBanners";
	
	@Override
	public String url()
	{
		String serviceMethodUrl = super.url();
		serviceMethodUrl = serviceMethodUrl + "/" + this.serviceMethodName;
		return serviceMethodUrl;
	}
}
