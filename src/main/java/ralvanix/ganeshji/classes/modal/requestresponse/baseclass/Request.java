/*
 * Base of the service requests: url() returns serverName, and subclasses override it to build
 * their own endpoint.
 */
package ralvanix.ganeshji.classes.modal.requestresponse.baseclass;

public class Request
{
	public String serverName = "http://service.festival-app.example/service.asmx";
	public String userName = "";
	public String password = "";
	
	//MARK - Class Methods
	public String url()
	{
		return serverName;
	}

}
