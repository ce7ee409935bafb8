package ralvanix.ganeshji.classes.modal;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ralvanix.ganeshji.classes.constants.Constants;

/**
 * This is the respective model that provides setting related to the General settings for the application.
 */
public class GeneralSettingsModal {
	
	/** The app start date. */
	public Date appStartDate;
	
	/** The app message before start date. */
	public String appMessageBeforeStartDate;

	/** The vote start date. */
	public Date voteStartDate;

	/** The vote end date. */
	public Date voteEndDate;
	
	/** The voting description. */
	public String votingDescription;

	/** The vote send number. */
	public String voteSendNumber;

	/** The result html. */
	public String resultHTML;
	
	
	/**
	 * This method is responsible to tell whether the app start date has passed.
	 *
	 * @return the boolean
	 */
	public Boolean shouldStartApp(){
		// appStartDate must be non-null, since Date.after does not accept null.
		Date currentDate = new Date();
		return currentDate.after(appStartDate);
	}
	
	/**
	 * This method is responsible to whether voting session is finished(<code>true</code>)
	 * or not(<code>false</code>).
	 *
	 * @return the boolean
	 */
	public Boolean isVotingFinished(){
		Date currentDate = new Date();
		// True only once voteEndDate has passed; at the exact end instant it is still false.
		return currentDate.after(voteEndDate);
	}
	
	
	/**
	 * This method is responsible to whether voting is started(<code>true</code>)
	 * for current session or not(<code>false</code>), i.e. allowed to run the voting.
	 *
	 * @return the boolean
	 */
	public Boolean shouldEnableVoting(){
		Date currentDate = new Date();
		// Both bounds are exclusive, so voting is off at the exact start and end instants. It is
		// also off whenever isVotingFinished is true.
		return currentDate.after(voteStartDate) && currentDate.before(voteEndDate);
	}
	
	/**
	 * This method is responsible to parse and set the app start date.
	 * 
	 * 
	 * @param dateString the date for starting the app in string
	 */
	public void appStartDate(String dateString){
		// A fresh formatter on each call avoids sharing a SimpleDateFormat, which is not
		// thread-safe. Parsing uses the device's default time zone. A string in another form is
		// printed, and the field keeps its previous value.
		DateFormat formatter = new SimpleDateFormat(Constants.APP_DATE_FORMAT);
		try {
			appStartDate = formatter.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This method is responsible to parse and set the vote start date.
	 *
	 * @param dateString the date string is used to provide date.
	 */
	public void voteStartDate(String dateString){
		// Same pattern and failure handling as appStartDate(String).
		DateFormat formatter = new SimpleDateFormat(Constants.APP_DATE_FORMAT);
		try {
			voteStartDate = formatter.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This method is responsible to parse and set the vote end date.
	 *
	 * @param dateString the date string is used to provide date.
	 */
	public void voteEndDate(String dateString){
		// Same pattern and failure handling as appStartDate(String).
		DateFormat formatter = new SimpleDateFormat(Constants.APP_DATE_FORMAT);
		try {
			voteEndDate = formatter.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This method is responsible to Default app start date.
	 *
	 * @return the string as default app start date.
	 */
	public String defaultAppStartDate(){
		// The default date strings follow the pattern the parsing setters expect, so loadSettings
		// can feed them in directly.
		return "2012-09-19 10:00:00";
	}
	
	/**
	 * This method is responsible to message that will provide the notice regarding app start date.
	 *
	 * @return the string as default message before start date.
	 */
	public String defaultAppMessageBeforeStartDate(){
		return "Data will be available from 19th Sept. Stay tuned.";
	}
	
	/**
	 * This method is responsible to Default voting start date.
	 *
	 * @return the string as default vote start date.
	 */
	public String defaultVoteStartDate(){
		return "2012-09-20 10:00:00";
	}
	
	/**
	 * This method is responsible to Default voting end date.
	 *
	 * @return the string as default vote end date.
	 */
	public String defaultVoteEndDate(){
		return "2012-09-28 22:00:00";
	}
	
	/**
	 * This method is responsible to Default voting description.
	 *
	 * @return the string of the default voting description
	 */
	public String defaultVotingDescription(){
		return "Voting will be started from 20th September 2012 10AM till 28th September 2012 10PM.";
	}
	
	/**
	 * This method is responsible to Default vote send number.
	 *
	 * @return the string to the default vote send number.
	 */
	public String defaultVoteSendNumber(){
		return "09000000000";
	}
	
	/**
	 * This method is responsible to Default result html.
	 *
	 * @return the string of the default result html.
	 */
	public String defaultResultHTML(){
		return "<div style='width:100%;margin-top:140px;text-align:center;'>Results will be declared on <br><strong>28th September 2012 10.30PM</strong></div>";
	}
	
	/**
	  * This method is responsible to check weather response string contain value(<code>true</code>) or not(<code>false</code>)
	  * 
	  * @return value as boolean value.
	  */
	private Boolean stringHasValue(String stringValue){
		return stringValue!=null && !stringValue.equalsIgnoreCase("");
	}
	
	/**
	 * The method is responsible to get the Application Start Date with the mentioned format(<code>yyyy-MM-dd HH:mm:ss<code>)
	 * 
	 * @return <code>dateString</code> which is type of <code>String</code> appStartDate with date format.
	 * 
	 * @see Date
	 * @see DateFormat
	 * @see SimpleDateFormat
	 */
	public String getAppStartDateString(){
    	DateFormat formatter = new SimpleDateFormat(Constants.APP_DATE_FORMAT);
    	// appStartDate must be non-null, since format does not accept null. Milliseconds are
    	// dropped, so formatting and then parsing gives the date truncated to the second.
    	String dateString = formatter.format(appStartDate);
    	dateString = stringHasValue(dateString)?dateString:"";
    	return dateString;
    }
	
	/**
	 * This method is responsible to get the message shown before the application start date.
	 * 
	 * @return <code>appMessageBeforeStartDate</code> in <code>String</code> type.
	 */
	public String getAppMessageBeforeStartDate(){
		// The text getters map null and "" to "".
		return stringHasValue(appMessageBeforeStartDate)?appMessageBeforeStartDate:"";
    }
	
	/**
	 * The method is responsible to get the date stamp while the voting starts with the specified date format.
	 * 
	 * @return <code>dateString</code> which is of <code>String</code> type followed by <code>SimpleDateFormat</code> date
	 * (<code>yyyy-MM-dd HH:mm:ss</code>) that follows after voting starts.
	 */
	public String getVoteStartDateString(){
    	DateFormat formatter = new SimpleDateFormat(Constants.APP_DATE_FORMAT);
    	// voteStartDate must be non-null. The output uses the parsing pattern, so it parses back
    	// to the same second.
    	String dateString = formatter.format(voteStartDate);
    	dateString = stringHasValue(dateString)?dateString:"";
    	return dateString;
    }
	
	/**
	 * The method is responsible to get the date stamp after which voting stops with specified date format.
	 * 
	 * 
	 * @return <code>dateString</code> which represents the date (exact Date and time) stamp when the Voting stops.
	 * The format of the dateString variable in the method is <code>yyyy-MM-dd HH:mm:ss</code>.
	 */
	public String getVoteEndDateString(){
    	DateFormat formatter = new SimpleDateFormat(Constants.APP_DATE_FORMAT);
    	// voteEndDate must be non-null. The output uses the parsing pattern, so it parses back to
    	// the same second.
    	String dateString = formatter.format(voteEndDate);
    	dateString = stringHasValue(dateString)?dateString:"";
    	return dateString;
    }
	
	/**
	 * This method is responsible to get the Voting Description.
	 * 
	 * @return the description that provides notice to the user about the voting schedule.
	 */
	public String getVotingDescription(){
		return stringHasValue(votingDescription)?votingDescription:"";
    }
	
	/**
	 * This method is responsible to get the number to which the user sends the vote message.
	 * 
	 * @return the vote send number.
	 */
	public String getVoteSendNumber(){
		return stringHasValue(voteSendNumber)?voteSendNumber:"";
    }
	
	/**
	 * This method is responsible to get the <code>resultHTML</code> of the voting result.
	 * 
	 * @return resultHTML is the particular HTML used to announce the result.
	 * See example at defaultResultHTML() function.
	 */
	public String getResultHTML(){
		return stringHasValue(resultHTML)?resultHTML:"";
    }
	
}
