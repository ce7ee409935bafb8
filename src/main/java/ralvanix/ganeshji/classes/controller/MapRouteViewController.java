/*
 * Displays a map centred on the coordinates passed in the intent, with a red pin titled by the
 * mandal name and area, plus an overlay for the device's own location. onCreate runs
 * displayContentView, loadVariables and loadDisplayContent in that order. The map view must be
 * bound, and the coordinates read, before the overlays are built.
 */
package ralvanix.ganeshji.classes.controller;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

import ralvanix.ganeshji.classes.R;
import ralvanix.ganeshji.classes.constants.Constants;

public class MapRouteViewController extends MapActivity{
	
	protected MapView mapView;
	protected ImageButton backButton;
	protected TextView titleTextView;
	protected MyLocationOverlay myLocOverlay;
	
	protected Double latitude;
	protected Double longitude;
	
	protected String title;
	protected String subtitle;
	
	public void displayContentView(){
		setContentView(R.layout.activity_map_route_view_controller);
		titleTextView = (TextView)findViewById(R.id.txtTitle);
		titleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+ Constants.APP_FONT_CONDENSED));
		
		backButton = (ImageButton)findViewById(R.id.btnBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				backButtonClicked();
			}
		});
        
        mapView = (MapView)findViewById(R.id.mapview);
        mapView.setBuiltInZoomControls(true);

	}
	
	public void loadVariables(){
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Bundle.getDouble returns 0.0 when the key is missing. latitude is therefore never
			// null here, and a missing value is caught by the zero check in
			// initDestinationLocation.
			latitude = extras.getDouble("latitude");

			longitude = extras.getDouble("longitude");
			
			title = extras.getString("title");
			
			if(title == null || title.equalsIgnoreCase("")){
				title = "";
			}
			
			subtitle = extras.getString("subtitle");
			
			if(subtitle == null || subtitle.equalsIgnoreCase("")) {
				subtitle = "";
			} else {
				// For example, the subtitle "X" becomes "Area : X", while an empty subtitle stays
				// empty with no prefix.
				subtitle = "Area : "+subtitle;
			}
			
		}
	}
	
	public void loadNavigationBar(){
		
	}
	
	public void loadDisplayContent() {
		
		initDestinationLocation();
		// The location overlay is added after the pin overlay, so it sits above the pin in the
		// overlay list.
		initMyLocation();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		displayContentView();
		loadVariables();
		loadNavigationBar();
		loadDisplayContent();
	}
	
	protected boolean isRouteDisplayed() {
        return false;
    }
	
	public void backButtonClicked(){
		finish();
	}
	
	private void initDestinationLocation() {
		if (latitude != null && longitude != null && latitude != 0 && longitude != 0) {			
			List<Overlay> mapOverlays = mapView.getOverlays();
		    Drawable drawable = this.getResources().getDrawable(R.drawable.mark_red);
		    LocationPinOverlay itemizedoverlay = new LocationPinOverlay(drawable, this);		    
		    // GeoPoint takes microdegrees. For example, latitude 18.52 becomes 18520000, and the
		    // cast to int truncates any smaller fraction.
		    GeoPoint point = new GeoPoint((int)(latitude*1E6),(int)(longitude*1E6));
		    OverlayItem overlayitem = new OverlayItem(point, title, subtitle);
		    itemizedoverlay.addOverlay(overlayitem);
		    mapOverlays.add(itemizedoverlay);
		    MapController mc = mapView.getController();
			mc.animateTo(point);
			// The zoom is set only when there is a pin. Without valid coordinates, the map keeps
			// its default position and zoom.
			mc.setZoom(14);
		}
	}

	private void initMyLocation() {
		myLocOverlay = new MyLocationOverlay(this, mapView);
		myLocOverlay.enableMyLocation();
		mapView.getOverlays().add(myLocOverlay);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate runs before onResume, so myLocOverlay already exists here. Location updates
		// restart each time the screen becomes visible again.
		myLocOverlay.enableMyLocation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Location updates are turned off while the screen is paused and turned back on in
		// onResume.
		myLocOverlay.disableMyLocation();
	}
	
	
}
