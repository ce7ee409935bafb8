/*
 * Asks the voting web service for the entries a user has recorded for an event and returns them as
 * a GetVotingDetailsResponse. getVotingDetailsWithRequest sends the event and id from the
 * request's getVotingDetailsModel as a JSON post through serviceResponseForUrlWithRequest.
 * getVotingDetailsResponse then reads the reply. The reply uses capitalised keys ("Response",
 * "Success", "Data") and reports failures in a nested Error object that holds Message and Code.
 */
package ralvanix.ganeshji.classes.service.webservice;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ralvanix.ganeshji.classes.constants.Constants;
import ralvanix.ganeshji.classes.modal.VotedMandapModel;
import ralvanix.ganeshji.classes.modal.requestresponse.GetVotingDetailsRequest;
import ralvanix.ganeshji.classes.modal.requestresponse.GetVotingDetailsResponse;
import ralvanix.ganeshji.classes.service.webservice.baseclass.Service;

public class GetVotingDetailsService extends Service{

	/**
	 * Created by the first getInstance call and shared afterwards.
	 */
	private static GetVotingDetailsService instance;
	
	public static GetVotingDetailsService getInstance() 
	{
		if (instance == null) {
			instance = new GetVotingDetailsService();
		}
		return instance;
	}
	
	/**
	 * No timestamp is sent; the map holds only Event and Id and is written to the verbose log
	 * before it is returned.
	 */
	private Map<String, Object> serviceParams(GetVotingDetailsRequest request)
	{
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("Event", request.getVotingDetailsModel.getEvent());
		parameters.put("Id", request.getVotingDetailsModel.getFbId());
		Log.v("GET Request", parameters.toString());
		return parameters;
	}
	
	/**
	 * When Success is true, each item of Data is read as a string map: its "Content" becomes the
	 * mandap id and "CreatedOn" the creation time, kept in reply order. When Success is false, the
	 * error text and code come from the Error object instead, and mandapList is not set.
	 */
	private GetVotingDetailsResponse getVotingDetailsResponse(
			Map<String, Object> jsonObj)
	{
		GetVotingDetailsResponse votingResponse = new GetVotingDetailsResponse();
		Map<String, Object> response = (Map<String, Object>) jsonObj.get("Response");
		if (super.mapHasValue(response))
		{
			votingResponse.success=(Boolean)response.get("Success");
			if(votingResponse.success){
				ArrayList<Object> list = (ArrayList<Object>)response.get("Data");
				List<VotedMandapModel> mandapModelList = new ArrayList<VotedMandapModel>();
				for (Object obj : list) {
					VotedMandapModel model = new VotedMandapModel();
					Map<String, String> map = (Map<String, String>) obj ;
					model.setMandapId(map.get("Content"));
					model.setCreatedOn(map.get("CreatedOn"));
					mandapModelList.add(model);
				}
				votingResponse.mandapList = mandapModelList;
			}
			else{
				votingResponse.error=(String)((Map<String, Object>)response.get("Error")).get("Message");
			votingResponse.errorCode=(String)((Map<String, Object>)response.get("Error")).get("Code");	
			}
		}
		return votingResponse;
	}
	
	protected String serviceResponseForUrlWithRequest(String requestUrl, GetVotingDetailsRequest request)
			throws IOException
	{
		String response = "";
		
		// Only LIVE_SERVICE under VOTING_SERVICE posts the request and logs the URL and reply. Any
		// other setting leaves the response empty, so the caller reports failure.
		switch (Constants.VOTING_SERVICE)
		{
		case Constants.LIVE_SERVICE:
			Map<String, Object> dictionary = serviceParams(request);
			String jsonString = super.jsonFromObject(dictionary);
			Log.v("GET url: ", requestUrl);
			response = super.serviceResponseByPostJson(requestUrl, jsonString);
			Log.v("GetVotingDetails Response :", response+"");
		}
		
		return response;
	}
	
	public GetVotingDetailsResponse getVotingDetailsWithRequest(GetVotingDetailsRequest request)
			throws IOException
	{
		GetVotingDetailsResponse response = null;
		
		String serviceResponse = serviceResponseForUrlWithRequest(request.url(), request);
		
		// An empty reply yields success = false without any parsing.
		if (!this.stringHasValue(serviceResponse))
		{
			response = new GetVotingDetailsResponse();
			response.success = false;
		}
		else
		{
			Map<String, Object> jsonObj =
					(Map<String, Object>) super.objectFromJson(serviceResponse);
			response =
					getVotingDetailsResponse(jsonObj);
		}
		
		return response;
	}
}
