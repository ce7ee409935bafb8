/*
 * Fetches advertisement details from a web service and turns the JSON reply into an
 * AdDetailResponse. getAdDetailsWithRequest is the entry point. serviceResponseForUrlWithRequest
 * builds the parameter map with serviceParams and posts it as JSON, and the reply text is then
 * parsed and handed to getAdDetailsResponse. Each ad's image is downloaded while the reply is
 * parsed, so the call blocks on one network fetch per ad that has an image URL. getInstance hands
 * out one shared instance.
 */
package ralvanix.ganeshji.classes.service.webservice;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ralvanix.ganeshji.classes.constants.Constants;
import ralvanix.ganeshji.classes.modal.AdDetailModal;
import ralvanix.ganeshji.classes.modal.requestresponse.AdDetailRequest;
import ralvanix.ganeshji.classes.modal.requestresponse.AdDetailResponse;
import ralvanix.ganeshji.classes.service.webservice.baseclass.Service;

public class AdDetailService extends Service
{
	/**
	 * Created by the first getInstance call and reused for every later caller.
	 */
	private static AdDetailService instance;
	
	public static AdDetailService getInstance()
			throws IOException
	{
		if (instance == null) {
			instance = new AdDetailService();
		}
		return instance;
	}
	
	/**
	 * userName and password are always present in the map, falling back to an empty string when
	 * the request's value fails the base class check. timeStamp is added only when the base class
	 * produces one.
	 */
	private Map<String, Object> serviceParams(AdDetailRequest request)
	{
		Map<String, Object> parameters = new HashMap<String, Object>();
		
		if (super.stringHasValue(request.userName))
		{
			parameters.put("userName", request.userName);
		}
		else
		{
			parameters.put("userName", "");
		}
		
		if (super.stringHasValue(request.password))
		{
			parameters.put("password", request.password);
		}
		else
		{
			parameters.put("password", "");
		}
		
		String timeStamp = super.currentTimeStamp();
		
		if (super.stringHasValue(timeStamp))
		{
			parameters.put("timeStamp", timeStamp);
		}
		
		return parameters;
	}
	
	/**
	 * Reads the nested "response" object; if it is missing or rejected, an empty AdDetailResponse
	 * is returned. Entries of "AdDetails" become AdDetailModal objects in reply order, and fields
	 * absent from an entry stay at the model's defaults.
	 */
	private AdDetailResponse getAdDetailsResponse(
			Map<String, Object> jsonObj)
	{
		AdDetailResponse adDetailResponse = new AdDetailResponse();
		
		Map<String, Object> response = (Map<String, Object>) jsonObj.get("response");
		if (super.mapHasValue(response))
		{
			adDetailResponse.success = (Boolean) response.get("success");
			
			String error = (String) response.get("error");
			if (super.stringHasValue(error))
			{
				adDetailResponse.error = error;
			}
            
            ArrayList<Object> adDetails = (ArrayList<Object>) response.get("AdDetails");
			if (super.arrayHasValue(adDetails))
			{
				int totalAds = adDetails.size();
				
				ArrayList<Object> adList = new ArrayList<Object>();
				
				for (int count = 0; count < totalAds; count++)
				{
					Map<String, Object> adInfo = (Map<String, Object>) adDetails.get(count);
					AdDetailModal adObj = new AdDetailModal();
					
					String advertiserName = (String) adInfo.get("advertiser");
					
					if (super.stringHasValue(advertiserName))
					{
						adObj.advertiserName=advertiserName;
					}
					
					String adImageURL = (String) adInfo.get("imageURL");
					if (super.stringHasValue(adImageURL))
					{
						adObj.adImageURL = adImageURL;
						// A malformed URL or failed download prints the stack trace and leaves
						// adImage unset, but the ad is still added to the list below with its
						// other fields.
						try {
							InputStream adImageStream = (InputStream)new URL(adObj.adImageURL).getContent();
							adObj.adImage = BitmapFactory.decodeStream(adImageStream);
							adImageStream.close();
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					
					String adWebsiteURL = (String) adInfo.get("AdURL");
					if (super.stringHasValue(adWebsiteURL))
					{
						adObj.adWebsiteURL = adWebsiteURL;
					}
					
					adList.add(adObj);
				}
				
				adDetailResponse.adList=adList;
			}
		}
		return adDetailResponse;
	}
	
	protected String serviceResponseForUrlWithRequest(
			String requestUrl, AdDetailRequest request)
			    throws IOException
	{
		String response = "";
		
		// Only the LIVE_SERVICE setting sends a request. Any other value returns the empty string,
		// which getAdDetailsWithRequest reports as success = false.
		switch (Constants.AD_DETAIL_SERVICE)
		{
		case Constants.LIVE_SERVICE:
			Map<String, Object> dictionary = serviceParams(request);
			String jsonString = super.jsonFromObject(dictionary);
			response = super.serviceResponseByPostJson(requestUrl, jsonString);
		}
		
		return response;
	}
	
	public AdDetailResponse getAdDetailsWithRequest(
			AdDetailRequest request)
			    throws IOException
	{
		AdDetailResponse response = null;
		
		String serviceResponse = serviceResponseForUrlWithRequest(request.url(), request);
		
		// An empty reply skips JSON parsing and yields a response with success set to false and no
		// ad list.
		if (!this.stringHasValue(serviceResponse))
		{
			response = new AdDetailResponse();
			response.success = false;
		}
		else
		{
			Map<String, Object> jsonObj =
					(Map<String, Object>) super.objectFromJson(serviceResponse);
			response =
					getAdDetailsResponse(jsonObj);
		}
		
		return response;
	}
}
