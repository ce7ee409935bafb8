/*
 * Reply to a mandal update: success flag, error text, the updated and deleted mandal lists, and
 * general settings.
 */
package ralvanix.ganeshji.classes.modal.requestresponse;

import java.util.ArrayList;

import ralvanix.ganeshji.classes.modal.GeneralSettingsModal;
import ralvanix.ganeshji.classes.modal.requestresponse.baseclass.Response;

public class MandalUpdateResponse extends Response {
	public Boolean success;
	public String error;
	public ArrayList<Object> updatedMandalList;
	public ArrayList<Object> deletedMandalList;
	public GeneralSettingsModal generalSettings;
}
