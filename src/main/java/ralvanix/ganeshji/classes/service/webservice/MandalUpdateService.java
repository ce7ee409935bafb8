/*
 * Downloads changes to the mandal list and to app-wide settings, then converts the JSON reply into
 * a MandalUpdateResponse. updateCurrentMandalsWithRequest posts the parameters built by
 * serviceParams. mandalUpdateResponse then splits the reply's "response" object into three parts:
 * updated mandals with their images, programs and awards; the ids of deleted mandals; and general
 * settings such as voting dates. Each part is optional and is filled in only when it is present in
 * the reply. getInstance shares a single instance.
 */
package ralvanix.ganeshji.classes.service.webservice;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ralvanix.ganeshji.classes.constants.Constants;
import ralvanix.ganeshji.classes.modal.GalleryImageModal;
import ralvanix.ganeshji.classes.modal.GaneshMandalModal;
import ralvanix.ganeshji.classes.modal.GeneralSettingsModal;
import ralvanix.ganeshji.classes.modal.requestresponse.MandalUpdateRequest;
import ralvanix.ganeshji.classes.modal.requestresponse.MandalUpdateResponse;
import ralvanix.ganeshji.classes.service.webservice.baseclass.Service;

public class MandalUpdateService extends Service
{
	/**
	 * Created by the first getInstance call and reused afterwards.
	 */
	private static MandalUpdateService instance;
	
	public static MandalUpdateService getInstance()
		throws IOException
	{
		if (instance == null) {
			instance = new MandalUpdateService();
		}
		return instance;
	}
	
	/**
	 * userName and password are always sent, as empty strings when the request's values fail the
	 * base class check.
	 */
	private Map<String, Object> serviceParams(MandalUpdateRequest request)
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
		
		// The mandal list is always the fixed text "[]" and is never built from the request.
		parameters.put("mandalList", "[]");
				
		// The timestamp is added only when the base class produces one.
		String timeStamp = super.currentTimeStamp();
		if (super.stringHasValue(timeStamp))
		{
			parameters.put("timeStamp", timeStamp);
		}
		
		return parameters;
	}
	
	/**
	 * Returns an empty MandalUpdateResponse when "response" is missing or rejected. Otherwise
	 * success and error are copied first, and then each optional section is read on its own.
	 */
	private MandalUpdateResponse mandalUpdateResponse(Map<String, Object> jsonObj)
	{
		MandalUpdateResponse mandalUpdateResponse = new MandalUpdateResponse();
		
		Map<String, Object> response = (Map<String, Object>)jsonObj.get("response");
		if (super.mapHasValue(response))
		{
			mandalUpdateResponse.success = (Boolean)response.get("success");
			
			String error = (String)response.get("error");
			if (super.stringHasValue(error))
			{
				mandalUpdateResponse.error = error;
			}
			
			// Each entry of "mandals" becomes a GaneshMandalModal in reply order. Text fields fall
			// back to an empty string, so they are never null after parsing.
			ArrayList<Object> mandalData = (ArrayList<Object>)response.get("mandals");
			if (super.arrayHasValue(mandalData))
			{
				int totalUpdatedMandals = mandalData.size();
				ArrayList<Object> mandalList = new ArrayList<Object>();
				
				for (int count = 0; count < totalUpdatedMandals; count++)
				{
					Map<String, Object> mandalInfo = (Map<String, Object>)mandalData.get(count);
					GaneshMandalModal mandalObj = new GaneshMandalModal();
					// Numbers are converted through their text, so a Long 12 becomes "12" and then
					// the Integer 12. The same pattern turns latitude, longitude, height and
					// display order into Double, Float and Integer values; for example, an Integer
					// 19 latitude becomes "19" and then 19.0.
					Number mandalID = (Number)mandalInfo.get("ID");
					mandalObj.mandalID = Integer.valueOf(mandalID.toString());
					
					String mandalName = (String)mandalInfo.get("name");
					if (super.stringHasValue(mandalName))
					{
						mandalObj.mandalName = mandalName;
					}
					else
					{
						mandalObj.mandalName = "";
					}		
					
					String address = (String)mandalInfo.get("address");
					if (super.stringHasValue(address))
					{
						mandalObj.address = address;
					}
					else
					{
						mandalObj.address = "";
					}
					
					
					String area = (String)mandalInfo.get("area");
					if (super.stringHasValue(area))
					{
						mandalObj.area = area;
					}
					else
					{
						mandalObj.area = "";
					}
					
					Number latitude = (Number)mandalInfo.get("lat");
					mandalObj.latitude = Double.valueOf(latitude.toString());
					
					Number longitude = (Number)mandalInfo.get("lon");
					mandalObj.longitude = Double.valueOf(longitude.toString());
					
					String concept = (String)mandalInfo.get("concept");
					if (super.stringHasValue(concept))
					{
						mandalObj.concept = concept;
					}
					else
					{
						mandalObj.concept = "";
					}
					
					Number height = (Number)mandalInfo.get("height");
					mandalObj.height = Float.valueOf(height.toString());
					
					String voteMessageBody = (String)mandalInfo.get("voteMessage");
					if (super.stringHasValue(voteMessageBody))
					{
						mandalObj.voteMessageBody = voteMessageBody;
					}
					else
					{
						mandalObj.voteMessageBody = "";
					}
					
					String updateDateTime = (String)mandalInfo.get("updateDateTime");
					if (super.stringHasValue(updateDateTime))
					{
						mandalObj.updateDateTime = updateDateTime;
					}
					else
					{
						mandalObj.updateDateTime = "";
					}
					
					Number displayOrder = (Number)mandalInfo.get("displayOrder");
					mandalObj.displayOrder = Integer.valueOf(displayOrder.toString());
					
					// A thumbnail model is created only when a URL is given; otherwise thumbImage
					// stays at the model's default.
					String thumbImageURL = (String)mandalInfo.get("thumbImageURL");
					if (super.stringHasValue(thumbImageURL))
					{
						GalleryImageModal thumbImage = new GalleryImageModal();
						thumbImage.imageURL = thumbImageURL;
						mandalObj.thumbImage = thumbImage;
					}
					
					// Programs and awards are plain strings copied one by one into new lists. When
					// the base class check rejects the array, the list field is left untouched.
					ArrayList<Object> programs = (ArrayList<Object>)mandalInfo.get("program");
					if (super.arrayHasValue(programs))
					{
						int totalPrograms = programs.size();
						ArrayList<Object> programList = new ArrayList<Object>();
						
						for (int programCount = 0; programCount < totalPrograms; programCount++)
						{
							String programInfo = (String)programs.get(programCount);
							programList.add(programInfo);
						}
						
						mandalObj.programList=programList;
					}
					
					ArrayList<Object> awards = (ArrayList<Object>)mandalInfo.get("award");
					if (super.arrayHasValue(awards))
					{
						int totalAwards = awards.size();
						ArrayList<Object> awardList = new ArrayList<Object>();
						
						for (int awardCount = 0; awardCount < totalAwards; awardCount++)
						{
							String awardInfo = (String)awards.get(awardCount);
							awardList.add(awardInfo);
						}
						
						mandalObj.awardList=awardList;
					}
					
					// Current images and past images share the same layout. Each entry's URL and
					// caption default to an empty string, and the year is converted through its
					// text to an Integer. They are kept apart in currentImageList and
					// previousImageList.
					ArrayList<Object> fullImages = (ArrayList<Object>)mandalInfo.get("images");
					if (super.arrayHasValue(fullImages))
					{
						int totalFullImages = fullImages.size();
						ArrayList<Object> currentImageList = new ArrayList<Object>();
						
						for (int imageCount = 0; imageCount < totalFullImages; imageCount++)
						{
							Map<String, Object> imageInfo =
									(Map<String, Object>)fullImages.get(imageCount);
							GalleryImageModal fullImage = new GalleryImageModal();
							
							String fullImageURL = (String)imageInfo.get("URL");
							if (super.stringHasValue(fullImageURL))
							{
								fullImage.imageURL = fullImageURL;
							}
							else
							{
								fullImage.imageURL = "";
							}
							
							String caption = (String)imageInfo.get("caption");
							if (super.stringHasValue(caption))
							{
								fullImage.captionText = caption;
							}
							else
							{
								fullImage.captionText = "";
							}
							
							Number year = (Number)imageInfo.get("year");
							fullImage.year = Integer.valueOf(year.toString());
							
							currentImageList.add(fullImage);
						}
						
						mandalObj.currentImageList=currentImageList;
					}
					
					ArrayList<Object> pastImages = (ArrayList<Object>)mandalInfo.get("pastImages");
					if (super.arrayHasValue(pastImages))
					{
						int totalPastImages = pastImages.size();
						ArrayList<Object> previousImageList = new ArrayList<Object>();
						
						for (int imageCount = 0; imageCount < totalPastImages; imageCount++)
						{
							Map<String, Object> imageInfo =
									(Map<String, Object>)pastImages.get(imageCount);
							GalleryImageModal pastImage = new GalleryImageModal();
							
							String fullImageURL = (String)imageInfo.get("URL");
							if (super.stringHasValue(fullImageURL))
							{
								pastImage.imageURL = fullImageURL;
							}
							else
							{
								pastImage.imageURL = "";
							}
							
							String caption = (String)imageInfo.get("caption");
							if (super.stringHasValue(caption))
							{
								pastImage.captionText = caption;
							}
							else
							{
								pastImage.captionText = "";
							}
							
							Number year = (Number)imageInfo.get("year");
							pastImage.year = Integer.valueOf(year.toString());
							
							previousImageList.add(pastImage);
						}
						
						mandalObj.previousImageList=previousImageList;
					}
					
					mandalList.add(mandalObj);
				}
								
				mandalUpdateResponse.updatedMandalList = mandalList;
			}
			
			// Deleted mandals arrive as bare numeric ids and are stored as Integers; for example,
			// [7, 15] gives deletedMandalList 7, 15.
			ArrayList<Object> deletedMandals = (ArrayList<Object>)response.get("deletedMandals");
			if (super.arrayHasValue(deletedMandals))
			{
				int totalDeletedMandals = deletedMandals.size();
				ArrayList<Object> deletedMandalList = new ArrayList<Object>();
				
				for (int count = 0; count < totalDeletedMandals; count++)
				{
					Number mandalID = (Number)deletedMandals.get(count);
					Integer ID = Integer.valueOf(mandalID.toString());
					deletedMandalList.add(ID);
				}
				
				mandalUpdateResponse.deletedMandalList = deletedMandalList;
			}
			
			// Settings are stored only when the block is present. The three date strings go
			// through the model's appStartDate, voteStartDate and voteEndDate methods, while the
			// message, vote number and result HTML are assigned directly. Each value is set only
			// when it passes the base class check.
			Map<String, Object> settings = (Map<String, Object>)response.get("settings");
			if (super.mapHasValue(settings))
			{
				GeneralSettingsModal generalSettings = new GeneralSettingsModal();
				
				String appStartDate = (String)settings.get("appStartDate");
				if (super.stringHasValue(appStartDate))
				{
					generalSettings.appStartDate(appStartDate);	
				}
				
				String appMessage = (String)settings.get("appMessage");
				if (super.stringHasValue(appMessage))
				{
					generalSettings.appMessageBeforeStartDate = appMessage;
				}
								
				String voteStartDate = (String)settings.get("voteStartDate");
				if (super.stringHasValue(voteStartDate))
				{
					generalSettings.voteStartDate(voteStartDate);	
				}
				
				String voteEndDate = (String)settings.get("voteEndDate");
				if (super.stringHasValue(voteEndDate))
				{
					generalSettings.voteEndDate(voteEndDate);
				}
				
				String voteMessage = (String)settings.get("voteMessage");
				if (super.stringHasValue(voteMessage))
				{
					generalSettings.votingDescription = voteMessage;	
				}
				
				String voteSendNumber = (String)settings.get("voteSendNumber");
				if (super.stringHasValue(voteSendNumber))
				{
					generalSettings.voteSendNumber = voteSendNumber;	
				}
				
				String resultHTML = (String)settings.get("resultHTML");
				if (super.stringHasValue(resultHTML))
				{
					generalSettings.resultHTML = resultHTML;	
				}
				
				mandalUpdateResponse.generalSettings = generalSettings;
			}
		}
		return mandalUpdateResponse;		
	}
	
	protected String serviceResponseForUrlWithRequest(String requestUrl, MandalUpdateRequest request)
		throws IOException
{
	String response = "";
	// Only LIVE_SERVICE under MANDAL_UPDATE_SERVICE posts a request, and its reply is written both
	// to the verbose log and to standard output. Any other setting returns the empty string.
	switch (Constants.MANDAL_UPDATE_SERVICE) 
	{
	case Constants.LIVE_SERVICE:
		Map<String, Object> dictionary =  serviceParams(request);
		String jsonString = super.jsonFromObject(dictionary);
		response = super.serviceResponseByPostJson(requestUrl, jsonString);
		
		Log.v("Image Response",response+"");
		System.out.println("Response :"+response);		
	}
	return response;
}

public MandalUpdateResponse updateCurrentMandalsWithRequest(MandalUpdateRequest request)
	throws IOException
{
	MandalUpdateResponse response = null;
	String serviceResponse = serviceResponseForUrlWithRequest(request.url(), request);
	// An empty reply becomes a response with success set to false and with no lists or settings
	// filled in.
	if (!this.stringHasValue(serviceResponse))
	{
		response = new MandalUpdateResponse();
		response.success = false;
	}
	else
	{
		Map<String, Object> jsonObj = (Map<String, Object>) super.objectFromJson(serviceResponse);
		response = mandalUpdateResponse(jsonObj);
	}
	return response;
}
}
