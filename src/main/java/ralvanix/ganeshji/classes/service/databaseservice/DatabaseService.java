/*
 * Keeps one shared SQLite connection to a database that ships prebuilt in the app assets, and maps
 * its tables to and from the modal objects. On first use the asset file is copied into place.
 * Mandal records live in MandalMaster, and program entries, awards, current images and previous
 * images sit in four child tables linked by MandalID; GeneralSettings holds the app and voting
 * settings. The constructor runs createDataBase before openDataBase, so the file exists before it
 * is opened, and every query and write then goes through the myDataBase connection. Writers clear
 * whole tables inside transactions, and readers rebuild each mandal by querying the child tables
 * with its ID.
 */
package ralvanix.ganeshji.classes.service.databaseservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import ralvanix.ganeshji.classes.constants.Constants;
import ralvanix.ganeshji.classes.modal.AreaModal;
import ralvanix.ganeshji.classes.modal.GalleryImageModal;
import ralvanix.ganeshji.classes.modal.GaneshMandalModal;
import ralvanix.ganeshji.classes.modal.GeneralSettingsModal;

/**
 * Used as a process-wide singleton through getInstance; the private constructor does all file
 * setup before any query can run.
 */
public class DatabaseService extends SQLiteOpenHelper{
	
	/**
	 * Set once by getInstance and never reset anywhere in this class, including by close().
	 */
	private static DatabaseService databaseServiceInstance;
	/**
	 * Connection opened by openDataBase and used by every query and write; it is a separate object
	 * from the helper connection that getReadableDatabase returns.
	 */
	private SQLiteDatabase myDataBase;		// Database object
	/**
	 * Needed only by copyDataBase, to open the bundled database file from the assets.
	 */
	private final Context myContext;		// Context object
	
	// Tables Information
	private static String MANDAL_MASTER_TABLE = "MandalMaster";
	/**
	 * MandalID is the key that each child table repeats in its own MandalID column, which is how a
	 * mandal's programs, awards and images are found and deleted.
	 */
	private static String MM_MANDAL_ID = "MandalID";
	private static String MM_MANDAL_NAME = "MandalName";
	private static String MM_ADDRESS = "Address";
	private static String MM_AREA = "Area";
	private static String MM_LATITUDE = "Latitude";
	private static String MM_LONGITUDE = "Longitude";
	private static String MM_HEIGHT = "Height";
	private static String MM_CONCEPT = "Concept";
	private static String MM_THUMB_IMAGE_URL = "ThumbImageURL";
	private static String MM_VOTE_MESSAGE = "VoteMessage";
	private static String MM_UPDATE_DATE_TIME = "UpdateDateTime";
	private static String MM_DISPLAY_ORDER = "DisplayOrder";
	
	/**
	 * Inserts into the child tables name only MandalID and the data columns, so any Index value
	 * comes from the schema of the bundled file.
	 */
	private static String PROGRAM_LIST_TABLE = "ProgramList";
	private static String PL_INDEX = "Index";
	private static String PL_MANDAL_ID = "MandalID";
	private static String PL_DATE_TIME = "DateTime";
	private static String PL_INFORMATION = "Information";

	private static String AWARD_LIST_TABLE = "AwardList";
	private static String AL_INDEX = "Index";
	private static String AL_MANDAL_ID = "MandalID";
	private static String AL_INFORMATION = "Information";
	
	private static String CURRENT_IMAGES_TABLE = "CurrentImages";
	private static String CI_INDEX = "Index";
	private static String CI_MANDAL_ID = "MandalID";
	private static String CI_IMAGE_URL = "ImageURL";
	private static String CI_CAPTION = "Caption";
	private static String CI_YEAR = "Year";
	
	private static String PREVIOUS_IMAGES_TABLE = "PreviousImages";
	private static String PI_INDEX = "Index";
	private static String PI_MANDAL_ID = "MandalID";
	private static String PI_IMAGE_URL = "ImageURL";
	private static String PI_CAPTION = "Caption";
	private static String PI_YEAR = "Year";

	/**
	 * Treated as a one-row table: insertGeneralSettings clears it before inserting, and
	 * getGeneralSettings reads only the first row.
	 */
	private static String GENERAL_SETTINGS_TABLE = "GeneralSettings";
	private static String GS_APP_START_DATE = "AppStartDate";
	private static String GS_APP_MESSAGE_BEFORE_START_DATE = "AppMessageBeforeStartDate";
	private static String GS_VOTE_START_DATE = "VoteStartDate";
	private static String GS_VOTE_END_DATE = "VoteEndDate";
	private static String GS_VOTING_DESCRIPTION = "VotingDescription";
	private static String GS_VOTE_SEND_NUMBER = "VoteSendNumber";
	private static String GS_RESULT_HTML = "ResultHTML";

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 * 
	 * @param context
	 */
	private DatabaseService(Context context) throws IOException{

		// Version 1 with an empty onCreate and onUpgrade means the schema comes entirely from the
		// copied asset file, not from code.
		super(context, Constants.DB_NAME, null, 1);
        this.myContext = context;
        
        // If DB doesn't exist, copy it from assets folder.
    	createDataBase();
    	// Order matters here: openDataBase uses CREATE_IF_NECESSARY, so opening first would create
    	// an empty file with no tables, checkDataBase would then report it as existing, and the
    	// asset would never be copied.
    	openDataBase();
	} 
	
	/**
	 * Builds the instance on the first call and returns that same object afterwards. The context
	 * from the first call is the one kept, and later arguments are ignored.
	 */
	public static DatabaseService getInstance(Context c)throws IOException{
		if(databaseServiceInstance == null){
			databaseServiceInstance = new DatabaseService(c);
		}
		return databaseServiceInstance;
	}
	
	/**
	 * Does nothing, so an empty file the helper creates gets no tables from this method; the
	 * schema only arrives with the asset copy.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	/**
	 * Does nothing; the constructor fixes the version at 1, so this code never requests an
	 * upgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	
	// *************	Basic Methods	*******************
	
    /**
     * Creates an empty database on the system and rewrites it with the database from the assets folder.
     * */
    public void createDataBase() throws IOException{
 
    	// The test is only whether a file exists at DB_PATH + DB_NAME, not whether it holds the
    	// expected tables.
    	Boolean dbExist = checkDataBase();
    	if(dbExist){
    		// do nothing - database already exist
    	}else{
        	// By calling this method and empty database will be created into the default system path of your application
        	// so we are going to be able to overwrite that database with our database.
        	this.getReadableDatabase();
    		
            try {
            	copyDataBase();
            } catch (IOException e) {
            	// Copy failures surface as an unchecked Error rather than an IOException, so
            	// callers that catch IOException from getInstance will not see them.
            	throw new Error("Error copying database");
            }
    	}
    }
 
    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    public Boolean checkDataBase(){

    	File dbFile = new File(Constants.DB_PATH + Constants.DB_NAME);
    	return dbFile.exists();
    }

    /**
     * Opens the database
     */
    public void openDataBase() throws SQLException{
 
    	String myPath = Constants.DB_PATH + Constants.DB_NAME;
    	// CREATE_IF_NECESSARY opens the file read-write and, if it is missing, creates an empty
    	// database with none of the tables the queries below expect.
    	myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
    }
 
    /**
     * Closes the connection from openDataBase and then the helper's own connection; myDataBase
     * keeps its reference after closing.
     */
    @Override
 	public synchronized void close() 
 	{
 		if(myDataBase != null)
 			myDataBase.close();
 		super.close();
    }

    
    /**
     * This method copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     * */
    public void copyDataBase() throws IOException{

    	// Open your local DB as the input stream
    	InputStream myInput = myContext.getAssets().open(Constants.DB_NAME);

    	// Path to the just created empty DB
    	String outFileName = Constants.DB_PATH + Constants.DB_NAME;

    	// Open the empty DB as the output stream
    	OutputStream myOutput = new FileOutputStream(outFileName);

    	// Transfer bytes from the inputFile to the outputFile
    	byte[] buffer = new byte[1024];
    	int length;
    	// read returns -1 at end of stream, which ends the loop, and each pass writes only the
    	// bytes actually read. For example, a 2500-byte file is written as 1024, 1024 and then 452
    	// bytes.
    	while ((length = myInput.read(buffer))>0){
    		myOutput.write(buffer, 0, length);
    	}

    	// Close the streams
    	myOutput.flush();
    	myOutput.close();
    	myInput.close();

    }
    
    private Integer getIntegerFromBoolean(Boolean booleanValue){

    	// SQLite has no boolean type, so an integer is used instead.
    	if(booleanValue){
    		return 1;
    	}else{
    		return 0;
    	}
    }
    /**
     * Builds a light list that holds only mandalID and updateDateTime per MandalMaster row; all
     * other fields keep their defaults. Returns null, not an empty list, when the table has no
     * rows.
     */
    @SuppressLint("UseValueOf")
	public ArrayList<Object> getAllMandalsForServiceRequest(){
        
        try{

            ArrayList<Object> mandalList = null;

            String sql = "SELECT " + MM_MANDAL_ID + "," + MM_UPDATE_DATE_TIME + " From " + MANDAL_MASTER_TABLE + ";";
            
            Cursor resultSet = myDataBase.rawQuery(sql, null);
        
            // An empty table takes the else branch, so the caller receives null.
            if (resultSet != null && resultSet.getCount() > 0){

                mandalList = new ArrayList<Object>();
                
                while (resultSet.moveToNext()){

                	GaneshMandalModal mandalObj = new GaneshMandalModal();
                	
                	int ID = resultSet.getInt(resultSet.getColumnIndex(MM_MANDAL_ID));
                	mandalObj.mandalID = new Integer(ID);

                	mandalObj.updateDateTime = resultSet.getString(resultSet.getColumnIndex(MM_UPDATE_DATE_TIME));

                    mandalList.add(mandalObj);

                }
                resultSet.close();
                return mandalList;
            }else{
                resultSet.close();
                mandalList = null;
            }
            return mandalList;
        }
        catch (SQLException e)
        {
            // android.database.SQLException is unchecked, so this rethrow needs no throws clause
            // and callers see the same exception they would without the catch.
            throw e;
        }
    }
	
	/**
	 * Clears every row of MandalMaster and the four child tables in one transaction, whatever IDs
	 * the list holds, and reports failure by returning false instead of throwing.
	 */
	public Boolean deleteMandalList(ArrayList<Object> mandalList){

        try
        {
			myDataBase.beginTransaction();

			String mandalIDs = new String("(");
			
			// The loop still dereferences every element, so a null list, an element that is not a
			// GaneshMandalModal, or a null mandalID throws before any delete runs. The method then
			// rolls back and returns false.
			for(int count=0; count < mandalList.size(); count++){

				if(count > 0){
					mandalIDs = mandalIDs + " OR";
				}
				GaneshMandalModal mandalObj = (GaneshMandalModal)mandalList.get(count);

				mandalIDs = mandalIDs + " " + MM_MANDAL_ID + "=" + mandalObj.mandalID.intValue();
			}
			mandalIDs = mandalIDs + ")";

			String sql = "DELETE FROM " + MANDAL_MASTER_TABLE + ";";
            myDataBase.execSQL(sql);

			sql = "DELETE FROM " + PROGRAM_LIST_TABLE + ";";
            myDataBase.execSQL(sql);

			sql = "DELETE FROM " + AWARD_LIST_TABLE + ";";
            myDataBase.execSQL(sql);

			sql = "DELETE FROM " + CURRENT_IMAGES_TABLE + ";";
            myDataBase.execSQL(sql);

			sql = "DELETE FROM " + PREVIOUS_IMAGES_TABLE + ";";
            myDataBase.execSQL(sql);

			// The deletes commit only when setTransactionSuccessful comes before endTransaction,
			// and with the transaction of a caller that nests them. The catch calls endTransaction
			// without it, which rolls back all five deletes.
			myDataBase.setTransactionSuccessful();
			myDataBase.endTransaction();
			
			return true;
        }
        catch (Exception e)
        {
			// When this runs inside the transaction opened by insertMandalList, ending without
			// success also marks that outer transaction as failed, so its later endTransaction
			// rolls back too.
			myDataBase.endTransaction();
            return false;
        }
    }
	
	/**
	 * Replaces all stored mandal data with the given list. Each mandal becomes one MandalMaster
	 * row plus one child row per program, award, current image and previous image, each tagged
	 * with its mandalID.
	 */
	public Boolean insertMandalList(ArrayList<Object> mandalList){
		
		// The delete runs nested in the insert transaction, so it commits only with the inserts.
		// If any insert below fails, the whole transaction rolls back and the old rows stay.
		myDataBase.beginTransaction();
		// A null list ends up here, because deleteMandalList catches the resulting exception and
		// returns false.
		if(deleteMandalList(mandalList) == false){
			// Closes the outer transaction opened above; it rolls back because the nested one
			// failed.
			myDataBase.endTransaction();
			return false;
		}

        try
        {
			int totalMandals = mandalList.size();
			for(int count = 0; count < totalMandals; count++){

				// mandalID, latitude, longitude, height, displayOrder and thumbImage must be
				// non-null, because their values are read directly. A null one throws, the catch
				// rolls everything back, and the method returns false.
				GaneshMandalModal mandalObj = (GaneshMandalModal)mandalList.get(count);

				// Text values are bound as parameters; a null field is stored as the text "null".
				String sql = "INSERT INTO " + MANDAL_MASTER_TABLE + " (" + MM_MANDAL_ID + ", " + MM_MANDAL_NAME + ", " + MM_ADDRESS + ", " + MM_AREA + ", " + MM_LATITUDE + ", " + MM_LONGITUDE + ", " +
						MM_HEIGHT + ", " + MM_CONCEPT + ", " + MM_THUMB_IMAGE_URL + ", " + MM_VOTE_MESSAGE + ", " + MM_UPDATE_DATE_TIME + ", " + MM_DISPLAY_ORDER + ") VALUES(" + 
						mandalObj.mandalID.intValue() + ", ?, ?, ?, " + 
						mandalObj.latitude.doubleValue() + ", " + mandalObj.longitude.doubleValue() + ", " + mandalObj.height.floatValue() + ", ?, " +
						"?, ?, ?, " + mandalObj.displayOrder.intValue() + "); ";
				// The argument order must match the seven placeholders: name, address and area,
				// then concept, thumbnail URL, vote message and update time.
				Object[] mandalArgs = new Object[]{ String.valueOf(mandalObj.mandalName), String.valueOf(mandalObj.address), String.valueOf(mandalObj.area),
						String.valueOf(mandalObj.concept), String.valueOf(mandalObj.thumbImage.imageURL), String.valueOf(mandalObj.voteMessageBody), String.valueOf(mandalObj.updateDateTime) };

				// Numbers go into the SQL text while strings are passed as arguments. For mandalID
				// 12, latitude 18.5, longitude 73.8, height 4.5 and displayOrder 3, the log shows
				// VALUES(12, ?, ?, ?, 18.5, 73.8, 4.5, ?, ?, ?, ?, 3), and the bound text never
				// appears in it.
				Log.v("Mandal Insert SQL", sql);              		
		        myDataBase.execSQL(sql, mandalArgs);
		        // A null or empty list inserts nothing, which matches the readers; they return
		        // null when no child rows exist.
		        if(mandalObj.programList != null && mandalObj.programList.size() > 0){
					int totalPrograms = mandalObj.programList.size();
					for(int programCount=0; programCount<totalPrograms; programCount ++){
						String programInsertSQL = "INSERT INTO " + PROGRAM_LIST_TABLE + " (" + PL_MANDAL_ID + "," +  PL_INFORMATION + ") VALUES(" +  
								mandalObj.mandalID.intValue() + ",?);";
						Log.v("Program List Insert SQL", programInsertSQL);
			            myDataBase.execSQL(programInsertSQL, new Object[]{ String.valueOf(mandalObj.programList.get(programCount)) });
					}
		        }

		        if(mandalObj.awardList != null && mandalObj.awardList.size() > 0){
					int totalAwards = mandalObj.awardList.size();
					for(int awardCount=0; awardCount<totalAwards; awardCount ++){
						String awardInsertSQL = "INSERT INTO " + AWARD_LIST_TABLE + " (" + AL_MANDAL_ID + "," +  AL_INFORMATION + ") VALUES(" +  
								mandalObj.mandalID.intValue() + ",?);";
						Log.v("Award List Insert SQL", awardInsertSQL);
			            myDataBase.execSQL(awardInsertSQL, new Object[]{ String.valueOf(mandalObj.awardList.get(awardCount)) });
					}
		        }

		        if(mandalObj.currentImageList != null && mandalObj.currentImageList.size() > 0){
					int totalCurrentImages = mandalObj.currentImageList.size();
					for(int imageCount=0; imageCount<totalCurrentImages; imageCount ++){
						// Each entry must be a GalleryImageModal with a non-null year; otherwise
						// the cast or intValue throws and the whole sync rolls back.
						GalleryImageModal image = (GalleryImageModal)mandalObj.currentImageList.get(imageCount);
						String imageInsertSQL = "INSERT INTO " + CURRENT_IMAGES_TABLE + " (" + CI_MANDAL_ID + "," +  CI_YEAR + "," + CI_IMAGE_URL + "," + CI_CAPTION +
								") VALUES(" + mandalObj.mandalID.intValue() + "," + image.year.intValue() + ",?,?);";
						Log.v("Current Images Insert SQL", imageInsertSQL);
			            myDataBase.execSQL(imageInsertSQL, new Object[]{ String.valueOf(image.imageURL), String.valueOf(image.captionText) });
					}
		        }

		        if(mandalObj.previousImageList != null && mandalObj.previousImageList.size() > 0){
					int totalPreviousImages = mandalObj.previousImageList.size();
					for(int imageCount=0; imageCount<totalPreviousImages; imageCount ++){
						GalleryImageModal image = (GalleryImageModal)mandalObj.previousImageList.get(imageCount);
						String imageInsertSQL = "INSERT INTO " + PREVIOUS_IMAGES_TABLE + " (" + PI_MANDAL_ID + "," +  PI_YEAR + "," + PI_IMAGE_URL + "," + PI_CAPTION +
								") VALUES(" + mandalObj.mandalID.intValue() + "," + image.year.intValue() + ",?,?);";
						Log.v("Previous Images Insert SQL", imageInsertSQL);
			            myDataBase.execSQL(imageInsertSQL, new Object[]{ String.valueOf(image.imageURL), String.valueOf(image.captionText) });
					}
		        }
			}
			myDataBase.setTransactionSuccessful();
			myDataBase.endTransaction();
			
			return true;
        }
        catch (Exception e)
        {
			// Catches any Exception, including failed casts and null values, so failures here are
			// reported as false rather than thrown.
			myDataBase.endTransaction();
            return false;
        }
    }
	
	/**
	 * Returns one AreaModal per distinct Area value, in whatever order SQLite yields because there
	 * is no ORDER BY. A NULL area appears as one entry with a null areaName, and an empty table
	 * gives null.
	 */
	@SuppressLint("UseValueOf")
	public ArrayList<AreaModal> getDistinctArea(){
        
        try{

            ArrayList<AreaModal> areaList = null;

            String sql = "SELECT DISTINCT " + MM_AREA + " FROM " + MANDAL_MASTER_TABLE + ";";

            Cursor resultSet = myDataBase.rawQuery(sql, null);
        
            if (resultSet != null && resultSet.getCount() > 0){

            	areaList = new ArrayList<AreaModal>();
                
                while (resultSet.moveToNext()){
                	AreaModal area = new AreaModal();

                	area.areaName = resultSet.getString(resultSet.getColumnIndex(MM_AREA));
                	areaList.add(area);
                }
                resultSet.close();
                return areaList;
            }else{
                resultSet.close();
                areaList = null;
            }
            return areaList;
        }
        catch (SQLException e)
        {
            throw e;
        }

	}

	/**
	 * Reads the Information text of each award row for the mandal, as Strings. A null ID returns
	 * null without querying, and no matching rows also returns null rather than an empty list.
	 */
	@SuppressLint("UseValueOf")
	public ArrayList<Object> getAwardListForMandalID(Number mandalID){
		
		ArrayList<Object> awardList = null;
		if(mandalID == null){
			return awardList;
		}
        
        try{

        	// The ID is written into the SQL as an integer, so a non-integral Number such as 7.9
        	// becomes 7 through intValue. The same holds in the other per-mandal readers. Without
        	// an ORDER BY, rows come back in SQLite's own order.
        	String sql = "SELECT * FROM " + AWARD_LIST_TABLE + " WHERE " + AL_MANDAL_ID + "=" + mandalID.intValue() + ";";

            Cursor resultSet = myDataBase.rawQuery(sql, null);
        
            if (resultSet != null && resultSet.getCount() > 0){

                awardList = new ArrayList<Object>();
                
                while (resultSet.moveToNext()){

                	String awardInfo = resultSet.getString(resultSet.getColumnIndex(AL_INFORMATION));
                	awardList.add(awardInfo);

                }
                resultSet.close();
                return awardList;
                
            }else{
                resultSet.close();
                awardList = null;
            }
        }
        catch (SQLException e)
        {
            throw e;
        }
        return awardList;
	}
	
	/**
	 * Same shape as getAwardListForMandalID but over ProgramList. Callers cannot tell an unknown
	 * ID from a mandal with no programs, since both give null.
	 */
	@SuppressLint("UseValueOf")
	public ArrayList<Object> getProgramListForMandalID(Number mandalID){
		
		ArrayList<Object> programList = null;
		if(mandalID == null){
			return programList;
		}
        
        try{

        	String sql = "SELECT * FROM " + PROGRAM_LIST_TABLE + " WHERE " + PL_MANDAL_ID + "=" + mandalID.intValue() + ";";

            Cursor resultSet = myDataBase.rawQuery(sql, null);
        
            if (resultSet != null && resultSet.getCount() > 0){

            	programList = new ArrayList<Object>();
                
                while (resultSet.moveToNext()){

                	String programInfo = resultSet.getString(resultSet.getColumnIndex(PL_INFORMATION));

                	programList.add(programInfo);

                }
                resultSet.close();
                return programList;
                
            }else{
                resultSet.close();
                programList = null;
            }
        }
        catch (SQLException e)
        {
            throw e;
        }
        return programList;
	}

	/**
	 * Builds one GalleryImageModal per row, holding URL, caption and year. getMandalsInArea calls
	 * this for every mandal, even without full detail.
	 */
	@SuppressLint("UseValueOf")
	public ArrayList<Object> getCurrentImagesForMandalID(Number mandalID){

        ArrayList<Object> imageList = null;
		if(mandalID == null){
			return imageList;
		}
        
        try{

        	String sql = "SELECT * FROM " + CURRENT_IMAGES_TABLE + " WHERE " + CI_MANDAL_ID + "=" + mandalID.intValue() + ";";

            Cursor resultSet = myDataBase.rawQuery(sql, null);
        
            if (resultSet != null && resultSet.getCount() > 0){

                imageList = new ArrayList<Object>();
                
                while (resultSet.moveToNext()){

                	GalleryImageModal galleryImage = new GalleryImageModal();
                	galleryImage.imageURL = resultSet.getString(resultSet.getColumnIndex(CI_IMAGE_URL));
                	galleryImage.captionText = resultSet.getString(resultSet.getColumnIndex(CI_CAPTION));
                	galleryImage.year = resultSet.getInt(resultSet.getColumnIndex(CI_YEAR));

                	imageList.add(galleryImage);
                }
                resultSet.close();
                return imageList;
                
            }else{
                resultSet.close();
                imageList = null;
            }
        }
        catch (SQLException e)
        {
            throw e;
        }
        return imageList;
	
	}
	
	/**
	 * Mirrors getCurrentImagesForMandalID over PreviousImages; it is loaded only for full-detail
	 * reads.
	 */
	@SuppressLint("UseValueOf")
	public ArrayList<Object> getPreviousImagesForMandalID(Number mandalID){

        ArrayList<Object> imageList = null;
		if(mandalID == null){
			return imageList;
		}
        
        try{

        	String sql = "SELECT * FROM " + PREVIOUS_IMAGES_TABLE + " WHERE " + PI_MANDAL_ID + "=" + mandalID.intValue() + ";";

            Cursor resultSet = myDataBase.rawQuery(sql, null);
        
            if (resultSet != null && resultSet.getCount() > 0){

                imageList = new ArrayList<Object>();
                
                while (resultSet.moveToNext()){

                	GalleryImageModal galleryImage = new GalleryImageModal();
                	galleryImage.imageURL = resultSet.getString(resultSet.getColumnIndex(PI_IMAGE_URL));
                	galleryImage.captionText = resultSet.getString(resultSet.getColumnIndex(PI_CAPTION));
                	galleryImage.year = resultSet.getInt(resultSet.getColumnIndex(PI_YEAR));

                	imageList.add(galleryImage);
                }
                resultSet.close();
                return imageList;
                
            }else{
                resultSet.close();
                imageList = null;
            }
        }
        catch (SQLException e)
        {
            throw e;
        }
        return imageList;
	
	}
	
	/**
	 * Lists the mandals of one area, or all mandals when no area name is given. Each mandal gets
	 * ID, name, concept, height, thumbnail and current images; with needsFullDetail it also gets
	 * address, area, coordinates, vote message, update time, awards, programs and previous images.
	 */
	@SuppressLint("UseValueOf")
	public ArrayList<GaneshMandalModal> getMandalsInArea(AreaModal area, Boolean needsFullDetail){
		
		ArrayList<GaneshMandalModal> mandalList = null;
		
		String queryExtension = new String("");
		String[] queryArgs = null;
		
		// A null area, a null name or an empty name means no filter. A name made only of spaces is
		// not empty, so it still takes the WHERE branch.
		if(area == null || area.areaName == null || area.areaName.equalsIgnoreCase("")){
			// Sorts by display order descending, then by ID ascending. For rows (ID 1, order 0),
			// (ID 2, order 5) and (ID 3, order 5), the result is 2, 3, 1.
			queryExtension = " ORDER BY " + MM_DISPLAY_ORDER + " DESC," + MM_MANDAL_ID + ";";
		}else{
			queryExtension = " WHERE " + MM_AREA + "=? ORDER BY " + MM_DISPLAY_ORDER + " DESC," + MM_MANDAL_ID;
			// The area name is bound as an argument rather than concatenated into the SQL text.
			queryArgs = new String[]{ area.areaName };
		}
		
        try{

            String sql = "SELECT * FROM " + MANDAL_MASTER_TABLE + queryExtension;

            // queryArgs stays null in the unfiltered branch, which matches that query having no
            // placeholders.
            Cursor resultSet = myDataBase.rawQuery(sql, queryArgs);

            if (resultSet != null && resultSet.getCount() > 0){

            	mandalList = new ArrayList<GaneshMandalModal>();

                while (resultSet.moveToNext()){

                	GaneshMandalModal mandalObj = new GaneshMandalModal();

                	mandalObj.mandalID = resultSet.getInt(resultSet.getColumnIndex(MM_MANDAL_ID));
                	mandalObj.mandalName = resultSet.getString(resultSet.getColumnIndex(MM_MANDAL_NAME));
                	mandalObj.concept = resultSet.getString(resultSet.getColumnIndex(MM_CONCEPT));
                	mandalObj.height = resultSet.getFloat(resultSet.getColumnIndex(MM_HEIGHT));
                	
                	GalleryImageModal thumbImage = new GalleryImageModal();
                	thumbImage.imageURL = resultSet.getString(resultSet.getColumnIndex(MM_THUMB_IMAGE_URL));
                	
                	mandalObj.thumbImage = thumbImage;
                	// Each row costs one extra query here and three more with full detail. For
                	// example, 20 mandals take 21 queries in short form and 81 with full detail,
                	// and this cursor stays open while they run.
                	mandalObj.currentImageList = getCurrentImagesForMandalID(mandalObj.mandalID);

                	// needsFullDetail is unboxed here, so a null Boolean throws a
                	// NullPointerException for any non-empty result; the SQLException handler does
                	// not catch it.
                	if(needsFullDetail){

                    	mandalObj.address = resultSet.getString(resultSet.getColumnIndex(MM_ADDRESS));
                    	mandalObj.area = resultSet.getString(resultSet.getColumnIndex(MM_AREA));
                		mandalObj.latitude = resultSet.getDouble(resultSet.getColumnIndex(MM_LATITUDE));
                		mandalObj.longitude = resultSet.getDouble(resultSet.getColumnIndex(MM_LONGITUDE));
                		mandalObj.voteMessageBody = resultSet.getString(resultSet.getColumnIndex(MM_VOTE_MESSAGE));
                		mandalObj.updateDateTime = resultSet.getString(resultSet.getColumnIndex(MM_UPDATE_DATE_TIME));

                		mandalObj.awardList = getAwardListForMandalID(mandalObj.mandalID);
                		mandalObj.programList = getProgramListForMandalID(mandalObj.mandalID);
                		mandalObj.previousImageList = getPreviousImagesForMandalID(mandalObj.mandalID);
                	}

                    mandalList.add(mandalObj);

                }
                resultSet.close();
            }else{
                resultSet.close();
                mandalList = null;

            }
        }
        catch (SQLException e)
        {
            throw e;
        }
        
        return mandalList;
		
	}

	/**
	 * Loads every column of one mandal plus all four child lists. mandalID must be non-null
	 * because intValue is called on it directly, and an unknown ID returns null.
	 */
	@SuppressLint("UseValueOf")
	public GaneshMandalModal getAllMandalDetailsForMandalID(Number mandalID){
		
		try{

            GaneshMandalModal mandalObj = null;

            String sql = "SELECT * FROM " + MANDAL_MASTER_TABLE + " WHERE " + MM_MANDAL_ID + "=" + mandalID.intValue() + ";";
            
            Cursor resultSet = myDataBase.rawQuery(sql, null);
        
            // Only the first matching row is read.
            if (resultSet != null && resultSet.getCount() > 0 && resultSet.moveToNext()){
                	
                	mandalObj = new GaneshMandalModal();
                	
                	mandalObj.mandalID = resultSet.getInt(resultSet.getColumnIndex(MM_MANDAL_ID));
                	mandalObj.mandalName = resultSet.getString(resultSet.getColumnIndex(MM_MANDAL_NAME));
                	mandalObj.concept = resultSet.getString(resultSet.getColumnIndex(MM_CONCEPT));
                	mandalObj.height = resultSet.getFloat(resultSet.getColumnIndex(MM_HEIGHT));
                	mandalObj.address = resultSet.getString(resultSet.getColumnIndex(MM_ADDRESS));
                	mandalObj.area = resultSet.getString(resultSet.getColumnIndex(MM_AREA));
                	mandalObj.latitude = resultSet.getDouble(resultSet.getColumnIndex(MM_LATITUDE));
                	mandalObj.longitude = resultSet.getDouble(resultSet.getColumnIndex(MM_LONGITUDE));
                	mandalObj.voteMessageBody = resultSet.getString(resultSet.getColumnIndex(MM_VOTE_MESSAGE));
                	mandalObj.updateDateTime = resultSet.getString(resultSet.getColumnIndex(MM_UPDATE_DATE_TIME));

                	GalleryImageModal thumbImage = new GalleryImageModal();
                	thumbImage.imageURL = resultSet.getString(resultSet.getColumnIndex(MM_THUMB_IMAGE_URL));
                	
                	mandalObj.thumbImage = thumbImage;
                	mandalObj.currentImageList = getCurrentImagesForMandalID(mandalObj.mandalID);
                	mandalObj.awardList = getAwardListForMandalID(mandalObj.mandalID);
                	mandalObj.programList = getProgramListForMandalID(mandalObj.mandalID);
                	mandalObj.previousImageList = getPreviousImagesForMandalID(mandalObj.mandalID);

                resultSet.close();
            }else{
                resultSet.close();
                mandalObj = null;

            }
            return mandalObj;
        }
        catch (SQLException e)
        {
            throw e;
        }
		
	}

	/**
	 * Reads the first GeneralSettings row into a GeneralSettingsModal, or returns null when the
	 * table is empty.
	 */
	@SuppressLint("UseValueOf")
	public GeneralSettingsModal getGeneralSettings(){
		
		try{

			GeneralSettingsModal settingsObj = null;

            String sql = "SELECT * FROM " + GENERAL_SETTINGS_TABLE + ";";

            Cursor resultSet = myDataBase.rawQuery(sql, null);

            // Only the first row is read.
            if (resultSet != null && resultSet.getCount() > 0 && resultSet.moveToNext()){
                	
                	settingsObj = new GeneralSettingsModal();
                	
                	
                	String appStartDate = resultSet.getString(resultSet.getColumnIndex(GS_APP_START_DATE));
                	// The three date columns go through the modal's appStartDate, voteStartDate
                	// and voteEndDate methods, while the other text columns are assigned as read.
                	// insertGeneralSettings writes the dates back through the matching
                	// get...DateString methods.
                	settingsObj.appStartDate(appStartDate); 
                	
                	String appMessageBeforeStartDate = resultSet.getString(resultSet.getColumnIndex(GS_APP_MESSAGE_BEFORE_START_DATE));
                	settingsObj.appMessageBeforeStartDate = appMessageBeforeStartDate;
                	
                	String voteStartDate = resultSet.getString(resultSet.getColumnIndex(GS_VOTE_START_DATE));
                	settingsObj.voteStartDate(voteStartDate);
                	
                	String voteEndDate = resultSet.getString(resultSet.getColumnIndex(GS_VOTE_END_DATE));
                	settingsObj.voteEndDate(voteEndDate);
                	
                	String votingDescription = resultSet.getString(resultSet.getColumnIndex(GS_VOTING_DESCRIPTION));
                	settingsObj.votingDescription = votingDescription;
                	
                	String voteSendNumber = resultSet.getString(resultSet.getColumnIndex(GS_VOTE_SEND_NUMBER));
                	settingsObj.voteSendNumber = voteSendNumber;

                	String resultHTML = resultSet.getString(resultSet.getColumnIndex(GS_RESULT_HTML));
                	settingsObj.resultHTML = resultHTML;
                	
                resultSet.close();
            }else{
                resultSet.close();
                settingsObj = null;

            }
            return settingsObj;
        }
        catch (SQLException e)
        {
            throw e;
        }
		
	}	

	/**
	 * Replaces the settings row. The delete and the insert share one transaction, so a failed
	 * insert rolls the delete back and the old row survives.
	 */
	@SuppressLint("UseValueOf")
	public Boolean insertGeneralSettings(GeneralSettingsModal settingsObj){
		try
		{
			myDataBase.beginTransaction();

			String sql = "DELETE FROM " + GENERAL_SETTINGS_TABLE + ";";
	        myDataBase.execSQL(sql);

			// Text values are bound as parameters; a null field is stored as the text "null".
			sql = "INSERT INTO " + GENERAL_SETTINGS_TABLE + " (" + GS_APP_START_DATE + ", " + GS_APP_MESSAGE_BEFORE_START_DATE + ", " + GS_VOTE_START_DATE + ", " + GS_VOTE_END_DATE + ", " +
					GS_VOTING_DESCRIPTION + ", " + GS_VOTE_SEND_NUMBER + ", " + GS_RESULT_HTML + ") VALUES(?, ?, ?, ?, ?, ?, ?); ";
			// A null settingsObj throws here, after the delete has run; the catch then rolls back
			// and the method returns false.
			Object[] settingsArgs = new Object[]{ 
					String.valueOf(settingsObj.getAppStartDateString()), String.valueOf(settingsObj.appMessageBeforeStartDate), 
					String.valueOf(settingsObj.getVoteStartDateString()), String.valueOf(settingsObj.getVoteEndDateString()), 
					String.valueOf(settingsObj.votingDescription), String.valueOf(settingsObj.voteSendNumber), String.valueOf(settingsObj.resultHTML) };
	        myDataBase.execSQL(sql, settingsArgs);
				
			myDataBase.setTransactionSuccessful();
			myDataBase.endTransaction();
			
			return true;
	    }
	    catch (Exception e)
	    {
			myDataBase.endTransaction();
	    	return false;
	    }
	}
}
