package ralvanix.ganeshji.classes.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.widget.TextView;

import com.facebook.Session;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import ralvanix.ganeshji.classes.constants.Constants;
import ralvanix.ganeshji.classes.modal.GeneralSettingsModal;
import ralvanix.ganeshji.classes.modal.VotedMandapModel;
import ralvanix.ganeshji.classes.modal.requestresponse.AdDetailRequest;
import ralvanix.ganeshji.classes.modal.requestresponse.AdDetailResponse;
import ralvanix.ganeshji.classes.modal.requestresponse.GetVotingDetailsRequest;
import ralvanix.ganeshji.classes.modal.requestresponse.GetVotingDetailsResponse;
import ralvanix.ganeshji.classes.modal.requestresponse.MandalUpdateRequest;
import ralvanix.ganeshji.classes.modal.requestresponse.MandalUpdateResponse;
import ralvanix.ganeshji.classes.modal.requestresponse.VotingRequest;
import ralvanix.ganeshji.classes.modal.requestresponse.VotingResponse;
import ralvanix.ganeshji.classes.service.databaseservice.DatabaseService;
import ralvanix.ganeshji.classes.service.webservice.AdDetailService;
import ralvanix.ganeshji.classes.service.webservice.GetVotingDetailsService;
import ralvanix.ganeshji.classes.service.webservice.MandalUpdateService;
import ralvanix.ganeshji.classes.service.webservice.VotingService;

/**
 * The Class SessionManager represents singleton of the <code>SessionManager</code>. 
 * It keeps the track of current session of the user. 
 * 
 * @see Activity
 */
public class SessionManager extends Activity {
	/** The application current context. */
	private static Context context;
	
	/** The facebook session instance. */
	Session facebookSession;
	
	/** The <code>AdDetail</code> Reference object. */
	public AdDetailResponse adResponse;
	
	/** The Facebook Id. */
	public String fbId;
	
	/**
	 * Public shared state on the singleton. Only intentFromView has a getter and setter;
	 * votedMandalList and mandalId are read and written directly.
	 */
	public int intentFromView;
	public List<VotedMandapModel> votedMandalList;
	public int mandalId;
	
	public int getIntentFromView() {
		return intentFromView;
	}

	public void setIntentFromView(int intentFromView) {
		this.intentFromView = intentFromView;
	}

	/** The <code>DatabaseService</code> reference object. */
	public DatabaseService databaseService;
	
	/** The current ad image index. */
	public Integer currentAdImageIndex;
	
	/** The general settings. */
	private GeneralSettingsModal generalSettings;
	
	/** The ad change timer. */
	private Timer adChangeTimer;
	
	/** The <code>MandalUpdateService</code> reference object. */
	private MandalUpdateService mandalUpdateService;
	
	/** The <code>AdDetailService</code> reference object. */
	private AdDetailService adDetailService;
	
	/** The <code>GetVotingDetailsService</code> reference object. */
	private GetVotingDetailsService getVotingDetailsService;
	
	/** The <code>VotingService</code> reference object. */
	private VotingService votingService; 
	
	/** The singleton instance of the <code>SessionManager</code>. */
	private static SessionManager sessionManagerInstance;
	
	/**
	 * This method is responsible to retrieve an singleton object instance of the 
     * <code>SessionManager</code> class. If current there is no instance then it initiates a new singleton object.
     * 
     * @param c the context of the new singleton object 
     * @return the already initiated singleton object of the current class.
     */
	public static SessionManager getInstance(Context c) throws IOException {
		// The first caller's context builds the instance and is kept in the static context field.
		// Later calls return the same instance and ignore their argument.
		if (sessionManagerInstance == null) {
			sessionManagerInstance = new SessionManager(c);
			context = c;
		} 
	    return sessionManagerInstance;
	 }
	 
	 /**
 		    * Instantiates a new session manager.
 		    *
 		    * @param c the application context
 		    */
 		   private SessionManager(Context c) throws IOException {
		      // Services and settings load eagerly, so the constructor returns only after
		      // loadSettings has read the database.
		      loadSessionDefaults(c);
		   }	

	/**
 	    * This method is responsible to initialise the services and load the settings. 
 	    * An <code>IOException</code> thrown while doing so is caught and printed.
 	    * 
 	    * 
 	    * @param c the application context object of the current running activity.
 	    */
     private void loadSessionDefaults(Context c) throws IOException {
		  // databaseService must be set before loadSettings, which reads and may write through it.
		  // An IOException from any step is printed and not rethrown, so the fields after the
		  // failing step stay null.
		  try {
			      databaseService = DatabaseService.getInstance(c);
			      mandalUpdateService = MandalUpdateService.getInstance();
			      adDetailService = AdDetailService.getInstance();
			      getVotingDetailsService = GetVotingDetailsService.getInstance();
			      votingService = VotingService.getInstance();
			      loadSettings();
		  	} catch (IOException e1) {
			      e1.printStackTrace();
		  	}	
		  
	 }

	/**
 	    * This method is responsible to compare the given string with the empty string. 
 	    * This <code>String</code> can be associated with the webservice's responses.
 	    * 
 	    * 
	    *
	    * @param value the string associated with the webservice's responses.
	    * @return true, if the length of the given string does not zero (<code>true</code>)
	    */
	   public boolean stringHasValue(String value) {
		   // Only null and the exact empty string count as no value; a string of spaces returns
		   // true.
		   return (value!=null && !value.equals(""));   
	   }
   
	   /**
 	    * This method is responsible to compare the size of the list to zero. 
 	    * This <code>ArrayList</code> can be associated with the webservice's responses.
 	    * 
 	    * 
	    *
	    * @param value the values of the list associated with the webservice's responses.
	    * @return true if the size of the list does not zero (<code>true</code>)
	    */
	   public boolean arrayHasValue(ArrayList<Object> value) {
		   // Null and an empty list both return false.
		   return value!=null && value.size()>0;   
	   }

	   /**
 	    * This method is responsible to compare the size of the <code>Map</code> to zero.
 	    * This <code>Map</code> object can be associated with the webservice's response.
 	    * 
 	    *
	    * @param value the values of the associated with the webservice's responses.
	    * @return true if the size of the map does not zero  (<code>true</code>)
	    */
	   public boolean mapHasValue(Map<String,Object> value) {
		   // Null and an empty map both return false.
		   return value!=null && value.size()>0;   
	   }
	
	   /**
 	    * This method is responsible to get that current application start date and return boolean to whether start 
 	    * the application from this date <code>true</code> if can or <code>false</code> 
 	    * if it can't start the application before this.
 	    * 
 	    * @return the boolean to whether start the application from this date (<code>true</code>) or start 
 	    * 	before this (<code>false</code>)
 	    */
	   public Boolean shouldStartApp() { 
			// The settings accessors read generalSettings with no null check and rely on
			// loadSettings having filled it during construction.
			// True only strictly after appStartDate, so at the exact start instant it is still
			// false.
			return generalSettings.shouldStartApp();
		}
	   
	   /**
 	    * This method is responsible to get the date from when the application runs. 
 	    * 
 	    * @return the date when the application starts.
 	    */
	   public Date appStartDate() { 
			return generalSettings.appStartDate;
	   }
	   
	   /**
 	    * This method is responsible to get the message of the reason appears that why the app can't start.
 	    * 
 	    * @return the message why the application can't start right now.
 	    */
	   public String appMessageBeforeStartDate() {  
		    return generalSettings.appMessageBeforeStartDate;
	   }
	   
	   /**
 	    * This method is responsible to tell whether the voting is already finished.
 	    * 
 	    * @return the boolean whether the voting end date has passed (<code>true</code>) or not (<code>false</code>).
 	    */
	   public Boolean isVotingFinished() { 
			return generalSettings.isVotingFinished();
	   }
	   
	   /**
 	    * This method is responsible to whether enable application to run voting (<code>true</code>) 
 	    * or disable the voting (<code>false</code>). 
 	    * 
 	    * @return the boolean to whether voting is allow to performing now (<code>true</code>) or not (<code>false</code>).
 	    */
	   public Boolean shouldEnableVoting() {
			// True only strictly between the vote start and end dates.
			return generalSettings.shouldEnableVoting();
	   }
	   
	   /**
 	    * This method is responsible to get the short message of the description of the voting. 
 	    * 
 	    * @return the voting description of the voting in short.
 	    */
	   public String votingMessageDescription() {  
			return generalSettings.votingDescription; 
	   }
	   
	   /**
 	    * This method is responsible to get the number on which user can send mandal ids for voting.
 	    * 
 	    * @return the voting number on which user voting code can be sent.
 	    */
	   public String voteSendNumber() {  
		    return generalSettings.voteSendNumber;
	   }
	   
	   /**
 	    * This method is responsible to get the HTML of the voting result.
 	    * 
 	    * @return the HTML of the result of the voting.
 	    */
	   public String resultHTML() {
		    return generalSettings.resultHTML;
	   }
	  
	   /**
 	    * This method is responsible to get the text of the given <code>TextView</code> of the given 
 	    * <code>View</code> that is given message truncated with <code>measuredWidth</code> or not. 
 	    * If it is truncated then shows «…» (<code>three dots</code>).
 	    *
 	    * @param textView the <code>TextView</code> reference object at which text will be set or not.
	    * @param text the text to be set at the <code>TextView</code> of the respective <code>View</code>
 	    * @return the text that can be set at the given <code>TextView View</code> or not .
 	    */
	   private String getTextWithMoreIndicator(TextView textView,String text){
		    // breakText returns how many characters fit in the width from the last measure pass.
		    // Example: 20 characters with 15 fitting gives 12 characters plus "...", 15 in all.
		    // Text that fits is returned whole with no indicator.
		    long measuredWidth = textView.getMeasuredWidth();
	    	int textWidth = (int)textView.getPaint().breakText(text, true, measuredWidth, null);
	    	String moreIndicator = "";
	    	
	    	if(textWidth<text.length()){
	    		moreIndicator = "...";
	    		textWidth = textWidth-moreIndicator.length();
	    	}	
	    	return text.substring(0, textWidth) + moreIndicator;
	    }
	
	    /**
 	    * This method is responsible to load the <code>GeneralSettings</code> records from <code>databaseService</code> 
 	    * provided <code>SessionManager</code>. If none are stored, the defaults are used and saved.
 	    * @see SessionManager
 	    */
	   protected void loadSettings() {
		      // A null result means no settings are stored yet. Defaults are then built field by
		      // field and written back, so the next start reads them from the database.
		      generalSettings = databaseService.getGeneralSettings();
		      if (generalSettings==null) {
			       generalSettings = new GeneralSettingsModal();
			       // Dates go through the parsing setters, so they must match that pattern; the
			       // strings are assigned directly.
			       generalSettings.appStartDate(generalSettings.defaultAppStartDate());
			       generalSettings.appMessageBeforeStartDate = generalSettings.defaultAppMessageBeforeStartDate();
			       generalSettings.voteStartDate(generalSettings.defaultVoteStartDate());
			       generalSettings.voteEndDate(generalSettings.defaultVoteEndDate());
			       generalSettings.votingDescription = generalSettings.defaultVotingDescription();
			       generalSettings.voteSendNumber = generalSettings.defaultVoteSendNumber();
			       generalSettings.resultHTML = generalSettings.defaultResultHTML();
			       saveUpdatedSettings();
		      }
		}
	
	   /**
 	    * This method is responsible to save updated settings in the database.
 	    */
	   protected void saveUpdatedSettings() {
		        // Nothing is written while generalSettings is null.
		        if (generalSettings!=null) {
			           databaseService.insertGeneralSettings(generalSettings);
  		        }	
	   }

	   /**
 	    * This method is responsible to get the current time stamp.
 	    * Unix timestamp is the seconds since midnight GMT, January 1st, 1970.
 	    * 
 	    * @return <code>String</code> the current timestamp.
 	    */
	   public String getCurrentTimeStamp() {
		    // Milliseconds are divided by 1000 and truncated, so 1500 ms past an epoch second
		    // yields that second.
		    long timestamp = System.currentTimeMillis() / 1000L;
	    	return String.valueOf(timestamp);
	   }

	   /**
 	    * This method is responsible to get the font of type <code>Constants.APP_FONT_CONDENSED</code> 
 	    * which would be used throughout the application.
 	    * 
 	    * @return <code>Typeface</code> of the font of type <code>Constants.APP_FONT_CONDENSED</code>.
 	    */
	   public Typeface getNormalAppFont() {  
		    // Each call loads the font file again from the first context's assets; nothing is cached.
		    return Typeface.createFromAsset(context.getAssets(),"fonts/"+Constants.APP_FONT_CONDENSED);
	   }

	   /**
 	    * This method is responsible to get the font of type <code>Constants.APP_FONT_CONDENSED_BOLD</code> 
 	    * which would be used throughout the application.
 	    * 
 	    * @return <code>Typeface</code> of the font of type <code>Constants.APP_FONT_CONDENSED_BOLD</code>.
 	    */
	   public Typeface getBoldAppFont() {
		    return Typeface.createFromAsset(context.getAssets(), "fonts/"+ Constants.APP_FONT_CONDENSED_BOLD);
	   }
	   
	   /**
	    * This method is responsible to call <code>mandalUpdateService.updateCurrentMandalsWithRequest(request)</code>.
	    * If the response carries general settings, they are stored and removed from the response.
	    * 
	    * @param request The request for the <code>MandalUpdateService</code>.
	    * @return <code>MandalUpdateResponse</code> the updated response of the <code>MandalUpdateService</code>.
	    * 
 	    * @see MandalUpdateService
	    * @exception IOException if the service call fails
	    */
	   public MandalUpdateResponse updateCurrentMandalsWithRequest(MandalUpdateRequest request) throws IOException{
		      // Settings that arrive with a mandal update replace the current ones and are
		      // persisted first. The field is then cleared, so callers never get settings from
		      // this response, only through the accessors.
		      MandalUpdateResponse mandalUpdateResponse = mandalUpdateService.updateCurrentMandalsWithRequest(request);
		      
		      if (mandalUpdateResponse!=null && mandalUpdateResponse.generalSettings!=null) {
			       generalSettings = mandalUpdateResponse.generalSettings;
			       saveUpdatedSettings();
			       mandalUpdateResponse.generalSettings=null;
		      }
		      return mandalUpdateResponse;
	   }
	   
	   /**
	    * This method is responsible to call <code>adDetailService.getAdDetailsWithRequest(request)</code> that 
	    * returns the details of the Ads and keeps them in <code>adResponse</code>.
	    * 
	    * @param request The request for the <code>AdDetailService</code>.
	    * @return <code>adResponse</code> the updated response of the <code>adDetailService</code>.
	    * 
 	    * @see AdDetailService
	    * @exception IOException if the service call fails
	    */
	   public AdDetailResponse getAdDetailsWithRequest(AdDetailRequest request) throws IOException{
		      // The result is also kept in adResponse for initAdBannerIndexChangeTimer; a null
		      // result overwrites the previous one.
		      adResponse = adDetailService.getAdDetailsWithRequest(request);
		      return adResponse;
	   }
	   
	   /**
	    * This method is responsible to call <code>votingService.getVotingWithRequest(request)</code>.
	    * 
	    * @param request The request for the <code>VotingService</code>.
	    * @return <code>votingResponse</code> the voting response of the <code>VotingService</code>.
	    * 
 	    * @see VotingService
	    * @exception IOException if the service call fails
	    */
	   public VotingResponse getVotingWithRequest(VotingRequest request) throws IOException {
		      // Plain pass-through; the response is not kept on the session.
		      return votingService.getVotingWithRequest(request);
	   }
	   
	   /**
	    * This method is responsible to call <code>getVotingDetailsService.getVotingDetailsWithRequest(request)</code> that 
	    * returns the voting details from the webservice.
	    * 
	    * @param request The request for the <code>GetVotingDetailsService</code>.
	    * @return <code>getVotingDetailsResponse</code> the voting details response of the <code>GetVotingDetailsService</code>.
	    * 
 	    * @see GetVotingDetailsService
	    * @exception IOException if the service call fails
	    */
	   public GetVotingDetailsResponse getVotingDetailsWithRequest(GetVotingDetailsRequest request) throws IOException{
		      return getVotingDetailsService.getVotingDetailsWithRequest(request);
	    }
	    
	   /**
	    * This method is responsible to start a timer that advances <code>currentAdImageIndex</code> every 8 seconds,
	    * wrapping around to the first ad, when more than one ad is available.
	    * 
	    * @see Timer
	    */
	   public void initAdBannerIndexChangeTimer(){
		      // Nothing happens without at least one ad. The index is set to 0 only when unset, so
		      // an earlier position survives a restart of the timer.
		      if(adResponse!=null && arrayHasValue(adResponse.adList)){
			      if(currentAdImageIndex==null){
			    	  currentAdImageIndex=0;
			      }
			      
			      // With a single ad there is nothing to rotate, so no timer is scheduled.
			      if(adResponse.adList.size()>1){
			    	  // The Handler binds to the calling thread's Looper, so this must be called
			    	  // on a thread that has one. The Timer thread only posts, and the index
			    	  // changes on that calling thread.
			    	  final Handler mHandler = new Handler();
			      
			    	  final Runnable mUpdateResults = new Runnable() {
			    		  public void run() {
			    			  // The list size is read on every tick, so a replaced adList is
			    			  // picked up. With 3 ads the index runs 0, 1, 2, 0.
			    			  Integer totalAds = adResponse.adList.size();
			    			  currentAdImageIndex++;
			    			  if(currentAdImageIndex>=totalAds)currentAdImageIndex=0;
			    		  }
			    	  };
			    	  // The first change comes 8000 ms after start, then every 8000 ms.
			    	  int delay = Constants.AD_UPDATE_DURATION; 
			    	  int period = Constants.AD_UPDATE_DURATION; 
			    	  // Cancelling the earlier timer keeps a single rotation running; otherwise
			    	  // each call would add another timer advancing the same index.
			    	  if(adChangeTimer!=null) adChangeTimer.cancel();
			    	  adChangeTimer = new Timer();
			    	  adChangeTimer.scheduleAtFixedRate(new TimerTask() {
			    		  public void run() {
			    			  mHandler.post(mUpdateResults);
			    		  }
			    	  }, delay, period);
			      }
		      }
	   }
		 
}
