/*
 * Holds app-wide settings as static fields: service selectors and endpoint names, a date format,
 * timing values, the event label, the database location and font asset file names. Other screens
 * read them directly. For example, HomeViewController halves AD_UPDATE_DURATION for its banner
 * timer and loads both fonts from the assets "fonts/" folder.
 */
package ralvanix.ganeshji.classes.constants;

public class Constants {

    //Specify Live Service Type
    public final static int MOCK_SERVICE = 1; //Test Service
    public final static int LIVE_SERVICE = 0; //Live Service
    public final static String LIVE_SERVICE_HOST_URL = "http://service.festival-app.example/ganeshji.asmx";

    //Specify Voting Service Type
    public final static int VOTING_SERVICE = 0; //Live Service

    // Date
    public final static String APP_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public final static int DEFAULT_TOAST_DISPLAY_DURATION = 3000;

    // Ad banner timing
    public final static int AD_UPDATE_DURATION = 8000;
    /**
     * AD_UPDATE_DURATION above is used in milliseconds: HomeViewController divides it by 2, giving
     * a 4000 ms first delay and period for its banner timer.
     */
    public final static int AD_TRANSITION_DURATION = 400;
    public final static int AD_IMAGE_REFRESH_DURATION = 500;

    //Voting service
    public final static String APP_USERNAME = "";
    public final static String APP_PASSWORD = "";
    public final static String EVENT = "Ganeshji 2015";

    //Get Voting details service
    public final static String GET_VOTING_DETAILS_SERVICE_NAME = "api/Event/Get";
    public final static int AD_DETAIL_SERVICE = 0;
    public final static String AD_DETAIL_SERVICE_NAME = "GetBanners";

    //Mandal update service
    public final static int MANDAL_UPDATE_SERVICE = 0;
    public final static String MANDAL_UPDATE_SERVICE_NAME = "MandalList";

    //Voting
    public final static String VOTING_SERVICE_NAME = "api/Event/Push";

    //Database
    public static String DB_PATH = "/data/data/ralvanix.ganeshji.classes/databases/";
    /**
     * DB_PATH and DB_NAME are not final, so any code can reassign them at runtime.
     */
    public static String DB_NAME = "GaneshjiAppDatabase.sqlite";

    //Font
    public static String APP_FONT_CONDENSED = "HelveticaNeue-Condensed.otf";
    /**
     * Each name is joined to "fonts/" and loaded from the app assets, so these exact files must
     * exist there.
     */
    public static String APP_FONT_CONDENSED_BOLD = "HelveticaNeue-CondensedBold.ttf";


}
