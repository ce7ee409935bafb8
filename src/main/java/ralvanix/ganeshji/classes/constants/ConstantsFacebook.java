/*
 * Holds preference keys and Facebook share text as constants. It also has two mutable static
 * fields: ImageDetailActivity writes the current image URL into LINKDYNAMIC before starting its
 * share action.
 */
package ralvanix.ganeshji.classes.constants;

public class ConstantsFacebook {

    public static final String LOGIN_FLAG = "com.ralvanix.ganeshji.loginflag";
    public static final String UID = "com.ralvanix.ganeshji.uid";
    public static final String NAME = "com.ralvanix.ganeshji.name";
    public static final String KEY = "com.ralvanix.ganeshji";
    public static final String APP_ID = "com.ralvanix.ganeshji.appid";
    public static final String FB_APPLICATION_NAME = "Ganeshji";
    public static final String DISPLAY_NAME = "FestivalApp.example";
    public static final String LINK = "www.festival-app.example";
    /**
     * Not final and starts as null until a screen assigns it.
     */
    public static String LINKDYNAMIC;
    public static final String CAPTION = "Vadodara Ganeshji Darshan - 2014";

    public static int intentFrom = 0;
}
