/*
 * Runs the home screen. displayContentView sets the layout, finds the views, applies the asset
 * fonts and starts the banner slideshow. loadVariables then either shows the pre-start message
 * from session or fills the area spinner from the database. Picking an area opens
 * SearchResultViewController with that area's name and ID, and the result button opens
 * ResultViewController. A Timer posts to a main-thread Handler every 4000 ms to advance the
 * banners, and onDestroy cancels it.
 */
package ralvanix.ganeshji.classes.controller;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import ralvanix.ganeshji.classes.R;
import ralvanix.ganeshji.classes.constants.Constants;
import ralvanix.ganeshji.classes.modal.AreaModal;
import ralvanix.ganeshji.classes.perentcontroller.BaseViewController;

/**
 * Relies on the inherited session field and on the base class calling these overridden lifecycle
 * hooks.
 */
public class HomeViewController extends BaseViewController {

    protected TextView txtDescription;
    protected ImageView mainBannerImageView;
    protected ImageView helperBannerImageView;
    /**
     * startSlideShow cycles through these four drawables, and currentimageindex always stays
     * between 0 and 3.
     */
    protected int[] BANNER_IMAGE_IDS = {
            R.drawable.banner1,
            R.drawable.banner2,
            R.drawable.banner3,
            R.drawable.banner4
    };
    //Ad slideshow index
    protected int currentimageindex = 0;
    protected Spinner areaSpinner;
    protected Button btnResult;
    // Rotates the banners until the screen is destroyed
    protected Timer timer;

    //Variables
    protected ArrayList<String> areaSpinnerValues;
    /**
     * Spinner position p above 0 maps to areaList index p - 1, because position 0 holds the
     * "Select Area" placeholder.
     */
    public ArrayList<AreaModal> areaList;
    /**
     * Stays false until the first selection callback arrives. That callback only sets the flag, so
     * the Spinner's initial report of position 0 never starts a search.
     */
    Boolean firstTimeSpinnerLoaded = false;

    @Override
    public void displayContentView() {
        super.displayContentView();
        setContentView(R.layout.activity_home_screen_view_controller);

        // Initialize UI controls
        areaSpinner = (Spinner) findViewById(R.id.areaSpinner);

        //Imageview
        mainBannerImageView = (ImageView) findViewById(R.id.mainBannerImageView);
        helperBannerImageView = (ImageView) findViewById(R.id.helperBannerImageView);

        TextView ganeshjiText = (TextView) findViewById(R.id.txtGaneshji);
        ganeshjiText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + Constants.APP_FONT_CONDENSED));

        TextView vadodaraGaneshjiText = (TextView) findViewById(R.id.txtVadodaraGaneshji);
        vadodaraGaneshjiText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + Constants.APP_FONT_CONDENSED));

        TextView ganeshjiThoughtText = (TextView) findViewById(R.id.txtGaneshjiThought);
        ganeshjiThoughtText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + Constants.APP_FONT_CONDENSED));

        //Button
        btnResult = (Button) findViewById(R.id.btnResult);
        btnResult.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + Constants.APP_FONT_CONDENSED_BOLD));

        txtDescription = (TextView) findViewById(R.id.txtDescription);
        txtDescription.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + Constants.APP_FONT_CONDENSED));

        // Must come after both banner ImageViews are found, because the slideshow sets images on
        // them.
        initBannerAnimation();

    }

    @Override
    public void loadVariables() {
        super.loadVariables();

        // A fresh list on each call. reloadAreaSpinnerContent then clears and fills it before
        // giving it to a new adapter.
        areaSpinnerValues = new ArrayList<>();

        // Before the start date the spinner is hidden and only the session's message is shown, so
        // no area list is loaded.
        if (!session.shouldStartApp()) {
            areaSpinner.setVisibility(View.GONE);
            txtDescription.setText(session.appMessageBeforeStartDate());
            txtDescription.setVisibility(View.VISIBLE);
        } else {
            //Reload content here
            reloadAreaSpinnerContent();
        }
    }

    @Override
    public void loadNavigationBar() {
        super.loadNavigationBar();
    }

    @Override
    public void loadDisplayContent() {
        super.loadDisplayContent();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listeners below use areaSpinner and btnResult, so those fields must already be set
        // by the time super.onCreate returns.
        super.onCreate(savedInstanceState);

        //-- Spinner item selection event-----------
        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // With no areas loaded, or on the first callback, this falls to the else branch
                // and only arms the flag.
                if (areaList != null && areaList.size() > 0 && firstTimeSpinnerLoaded) {
                    int itemIndex = areaSpinner.getSelectedItemPosition();
                    // Position 0 is the placeholder. For example, picking the third listed area
                    // gives position 3, which is areaList.get(2). Afterwards the selection is
                    // reset to 0, so returning to this screen shows the placeholder again.
                    if (itemIndex > 0) {
                        AreaModal area = areaList.get(itemIndex - 1);

                        //Intent
                        Intent viewController = new Intent(context, SearchResultViewController.class);
                        // Sends the area's name and ID to the search screen under the keys
                        // "searchTitle" and "areaID".
                        viewController.putExtra("searchTitle", area.areaName);
                        viewController.putExtra("areaID", area.areaID);
                        startActivity(viewController);
                    }
                    // coming back after selected search type
                    areaSpinner.setSelection(0);
                } else {
                    // Also runs on every callback while areaList is null or empty.
                    firstTimeSpinnerLoaded = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        //-- Register Button Click Event
        btnResult.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resultButtonClicked();
            }
        });

    } //onCreate

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Timer thread, so no more slideshow updates are posted once the activity is
        // gone.
        timer.cancel();
    }


    // Button Event

    /*
         do event on result btn click
    */

    public void resultButtonClicked() {
        //User Interface actions
        Intent resultViewController = new Intent(this, ResultViewController.class);
        startActivity(resultViewController);
    }


    /*
        Load area spinner content
    */

    public void reloadAreaSpinnerContent() {
        //Retrive area name from database
        areaList = session.databaseService.getDistinctArea();

        //Set area name in spinner
        if (areaList != null && areaList.size() > 0) {
            //Set Empty message label hidden
            txtDescription.setVisibility(View.GONE);
            // The list is not empty, so the spinner replaces the description label.
            areaSpinner.setVisibility(View.VISIBLE);
            areaSpinnerValues.clear();
            // Placeholder at position 0, which shifts every area one position ahead of its
            // areaList index.
            areaSpinnerValues.add("Select Area");
            // count runs from 1 to size. For example, three areas give ["Select Area", area0,
            // area1, area2].
            for (int count = 1, totalArea = areaList.size(); count <= totalArea; count++) {
                AreaModal area = areaList.get(count - 1);
                areaSpinnerValues.add(area.areaName);
            }
        } else {
            //Set Empty message lable visible
            areaSpinner.setVisibility(View.GONE);
            // With no areas the adapter below gets an empty list, and the label explains why.
            areaSpinnerValues.clear();
            txtDescription.setText("No Data Available");
            txtDescription.setVisibility(View.VISIBLE);
        }

        areaSpinner.setPrompt("Select Area");
        // A new adapter over areaSpinnerValues is set on each reload, in both branches.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, areaSpinnerValues);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        areaSpinner.setAdapter(adapter);
    }


    /**
     * Init ad dynamic here
     */
    protected void initBannerAnimation() {
        // Create the Handler object (on the main thread by default)
        Handler mHandler = new Handler();
        // Define the code block to be executed
        final Runnable mUpdateResults = new Runnable() {
            @Override
            public void run() {
                startSlideShow();
            }
        };
        // 8000 / 2 = 4000 ms before the first slide, and the same period between slides.
        int delay = Constants.AD_UPDATE_DURATION/2; // delay for 4 sec.
        int period = Constants.AD_UPDATE_DURATION/2; // repeat every 4 sec.
        timer = new Timer();
        // At fixed rate, the task runs on the Timer's own background thread, not the UI thread.
        timer.scheduleAtFixedRate(
                new TimerTask() {
                    public void run() {
                        // mHandler was created with no Looper argument, so it posts to the thread
                        // that called initBannerAnimation. Called from displayContentView, that is
                        // the UI thread, which is where the ImageView changes must run.
                        mHandler.post(mUpdateResults);
                    }
                }, delay, period);
    }

    ///-----------------------------------------------------------------------------
    ///                           For animation purpose
    ///-----------------------------------------------------------------------------
    private void startSlideShow() {
        // setting actual source first.
        helperBannerImageView.setImageResource(BANNER_IMAGE_IDS[currentimageindex]);

        // code to move the counter.
        currentimageindex++;
        // Wraps the index around. For example, index 3 becomes 4 % 4 = 0, so banner4 is followed
        // by banner1.
        currentimageindex = currentimageindex % BANNER_IMAGE_IDS.length;

        // setting up new image source
        mainBannerImageView.setImageResource(BANNER_IMAGE_IDS[currentimageindex]);

        //animating main image to fade in
        Animation fadeIn = AnimationUtils.loadAnimation(this,
                R.anim.fade_in);
        // Only the main view fades in with the new banner, while the helper view already holds the
        // outgoing one.
        mainBannerImageView.startAnimation(fadeIn);

    }

}
