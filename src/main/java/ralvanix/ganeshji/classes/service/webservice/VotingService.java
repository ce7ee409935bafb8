/*
 * Posts an event, an id and content taken from the request's votingModel to the voting web
 * service, and turns the reply into a VotingResponse. getVotingWithRequest sends the data through
 * serviceResponseForUrlWithRequest, and getVotingResponse reads the capitalised reply keys. Both
 * the request map and the raw reply are written to the verbose log.
 */
package ralvanix.ganeshji.classes.service.webservice;

import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import ralvanix.ganeshji.classes.constants.Constants;
import ralvanix.ganeshji.classes.modal.requestresponse.VotingRequest;
import ralvanix.ganeshji.classes.modal.requestresponse.VotingResponse;
import ralvanix.ganeshji.classes.service.webservice.baseclass.Service;

public class VotingService extends Service{

/**
 * Created by the first getInstance call and shared afterwards.
 */
private static VotingService instance;
	
	public static VotingService getInstance()
		throws IOException
	{
		if (instance == null) {
			instance = new VotingService();
		}
		return instance;
	}
	
	/**
	 * The payload from getData() goes under "Content", beside the event and the id from getFbId().
	 * The timestamp is added only when the base class produces one.
	 */
	private Map<String, Object> serviceParams(VotingRequest request)
	{
		Map<String, Object> parameters = new HashMap<String, Object>();
		
		parameters.put("Event", request.votingModel.getEvent());
		parameters.put("Id", request.votingModel.getFbId());
		parameters.put("Content", request.votingModel.getData());
		
		String timeStamp = super.currentTimeStamp();
		if (super.stringHasValue(timeStamp))
		{
			parameters.put("timeStamp", timeStamp);
		}
		Log.v("PUSH Request: ", parameters.toString());
		return parameters;
	}
	
	/**
	 * On success, the server's Message string is kept in data. On failure, the message and code
	 * are read from the nested Error object. A missing or rejected Response object returns an
	 * empty VotingResponse.
	 */
	private VotingResponse getVotingResponse(Map<String, Object> jsonObj)
	{
		VotingResponse votingResponse = new VotingResponse();
		Map<String, Object> response = (Map<String, Object>) jsonObj.get("Response");
		if (super.mapHasValue(response))
		{
			votingResponse.success = (Boolean) response.get("Success");
			if(votingResponse.success){
				votingResponse.data=(String)response.get("Message");
			}
			else{
			votingResponse.error=(String)((Map<String, Object>)response.get("Error")).get("Message");
			votingResponse.errorCode=(String)((Map<String, Object>)response.get("Error")).get("Code");	
			}
		}
		return votingResponse;
	}
	
	protected String serviceResponseForUrlWithRequest(String requestUrl, VotingRequest request)
			throws IOException
	{
		String response = "";
		
		// Only LIVE_SERVICE under VOTING_SERVICE posts the request. Any other setting leaves the
		// reply empty, which the caller reports as a failure.
		switch (Constants.VOTING_SERVICE)
		{
		case Constants.LIVE_SERVICE:
			Map<String, Object> dictionary = serviceParams(request);
			String jsonString = super.jsonFromObject(dictionary);
			response = super.serviceResponseByPostJson(requestUrl, jsonString);
			Log.v("PUSH Response :", response);
		}
		
		return response;
	}
	
	public VotingResponse getVotingWithRequest(VotingRequest request)
			throws IOException
	{
		VotingResponse response = null;
		
		String serviceResponse = serviceResponseForUrlWithRequest(request.url(), request);
		
		// An empty reply gives success = false without parsing.
		if (!this.stringHasValue(serviceResponse))
		{
			response = new VotingResponse();
			response.success = false;
		}
		else
		{
			Map<String, Object> jsonObj =
					(Map<String, Object>) super.objectFromJson(serviceResponse);
			response =
					getVotingResponse(jsonObj);
		}
		
		return response;
	}
}
