/*
 * Holds the ad detail reply: success flag, error text and an untyped ad list.
 */
package ralvanix.ganeshji.classes.modal.requestresponse;

import java.util.ArrayList;

public class AdDetailResponse {
	public Boolean success;
	public String error;
	public ArrayList<Object> adList;
}
