package com.dorlelia.bagon.activity.prizm;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.util.ConnectivityChecker;
import com.dorlelia.bagon.util.DisplayUtil;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Screen for picking a location on a full-size map; the chosen latitude and longitude go back to
 * the caller as "lat"/"lng" string extras with RESULT_OK.
 */
public class LocationMapviewActivity extends FragmentActivity {
	
	private static final MenuCategory dorleliaList = MenuCategory.DORLELIA_LIST;	    

    private final String logTag = "bagon " + getClass().getName();
    private float density;
    
  //define fonts
    private Typeface lightTypeface;
	private Typeface semiboldTypeface;
	private Typeface regularTypeface;
	/**
	 * Never read within this class.
	 */
	private final int count = 12;
	
	private TextView typeInLocationText;
	private final float typeInLeftPadding = 20;
	private final float typeInVerticalPadding = 15; 
	private final float typeInBottomPadding = 15; 
	private final float typeInTextSize = 34;

	
	private ImageView searchIcon;
	private final float searchIconWidth = 60;
	private final float searchIconHeight = 60;
	private final float searchIconPadding = 10;
	
	private TextView locationPaddingText;
	private final float locationPaddingHeight = 15;
	
	EditText addressInput;
	private final float addressInputWidth = 510;
	private final float addressInputHeight = 60;
	private final float addressInputLeftPadding = 10;
	private final float addressInputTextSize = 30;
	
	private TitlebarLayout titlebar;
	
	//map object
    com.google.android.gms.maps.GoogleMap map;
    
    //map parameters
    LatLng position;
    Location currentLocation;
    /**
     * Coordinates are held as strings because they travel as string extras; an empty latitude
     * means no location has been chosen yet.
     */
    String latitude = "";
    String longitude = "";
    String markerTitle = "";
    String markerSnippet = "";
    /**
     * One-shot flag: set before a marker update that should recenter the map, and cleared by that
     * update so later taps do not move the camera.
     */
    boolean moveCamera;
    private final float myLocationLayoutSize = 140;
    private final float myLocationCheckBoxSize = 70;	
	private final float myLocationTopMargin = 230;
	CheckBox myLocationCheckBox;
	
	private final float boxTopPadding = 90;
	
	//Intent from previos activity, may contain location information
	private Intent intent;
	
	//Handler for posting marker updates
    Handler handler;
	
	//Runnable that updates the map marker
	private final Runnable updateMarkerTask = new ReverseGeocodeTask(this);

	//select the given location
	static void selectLocation(LocationMapviewActivity activity, LatLng location) {
		// Runs on every selected point, so the stored result always matches the marker shown.
		activity.setSelectedLocation(location);
	}

	//let the next marker update move the camera
	static boolean requestCameraMove(LocationMapviewActivity activity) {
		activity.moveCamera = true;
		// Returns true so the caller reports the event as handled.
		return true;
	}

	//use the current location when "My location" is checked, or ask to turn on location settings
	static void toggleMyLocation(LocationMapviewActivity activity) {
		// An unchecked box does nothing here: the marker stays where it was.
		if(activity.myLocationCheckBox.isChecked()) {
			if(ConnectivityChecker.isNetworkAvailable(activity.getApplicationContext())) {
				// The current location can still be null even with a network; in that case nothing
				// changes and the box stays checked.
				activity.currentLocation = activity.map.getMyLocation();
				if(activity.currentLocation != null) {
					activity.moveCamera = true;
					activity.setSelectedLocation(new LatLng(
							activity.currentLocation.getLatitude(),
							activity.currentLocation.getLongitude()));
				}
			}
			else {
				// Unchecking before the dialog appears keeps the icon from showing "My location"
				// as active when no location could be used.
				activity.myLocationCheckBox.setChecked(false);
				activity.refreshCheckIcon();
				new AlertDialog.Builder(activity)
				.setTitle(activity.getResources().getString(R.string.location_setting_msg))
				.setNeutralButton(
						activity.getResources().getString(R.string.location_setting),
						new LocationSettingsListener(activity))
				.setOnCancelListener(new EmptyCancelListener(activity))
				.show();
			}
		}
	}

	//redraw the marker at the selected position
	static void updateMarker(LocationMapviewActivity activity) {
		// Clears the map first so only one marker is ever shown.
		activity.map.clear();
		MarkerOptions marker = new MarkerOptions();
		marker.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker());
		marker.position(activity.position);
		marker.title(activity.markerTitle);
		marker.snippet(activity.markerSnippet);
		if(activity.moveCamera) {
			// Clearing the flag before moving means only the first update after a request
			// recenters the map.
			activity.moveCamera = false;
			com.google.android.gms.maps.CameraUpdate cameraUpdate =
					com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLng(activity.position));
			activity.map.animateCamera(cameraUpdate);
		}
		// The info window is shown at once, so the title and snippet appear without a tap.
		activity.map.addMarker(marker).showInfoWindow();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_mapview_activity);
		
		// Runs before the map fragment is looked up further down.
		com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
		
		handler = new Handler();
	    
		//load fonts
	    lightTypeface = Typeface.createFromAsset(this.getAssets(),"fonts/MyriadPro-Light_0.otf");
	    regularTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/MyriadPro-Regular.otf");
	    semiboldTypeface = Typeface.createFromAsset(this.getAssets(),"fonts/MyriadPro-Semibold.otf");
	    
	    intent = getIntent();
		// Either extra may be absent; a missing "lat" is kept as empty, meaning no location yet.
		latitude = intent.getStringExtra("lat");
		if(latitude == null) {
			latitude = "";
		}
	    longitude = intent.getStringExtra("lng");
	    
	    
	    //Get screen density for layout setup
		density = DisplayUtil.getScale(getApplicationContext());
		
		//Set title bar
		titlebar = (TitlebarLayout) findViewById(R.id.title_layout);
		titlebar.applyStyle(dorleliaList);
		titlebar.setTitle(R.string.title_add_prizm);
		titlebar.bringToFront();
		titlebar.setLeftClickListener(new MapviewBackListener(this));
		
		//Add extra top padding for mapview
		LinearLayout box  = (LinearLayout)findViewById(R.id.box);
		
		// Sizes in this method are density-independent values scaled by screen density; with
		// density 2.0 this top padding of 90 becomes 180 px.
		box.setPadding(0, (int)(boxTopPadding*density), 0, 0);
		
		typeInLocationText = (TextView) findViewById(R.id.type_in_your_location);
	    
	    LinearLayout.LayoutParams linearLP = new LinearLayout.LayoutParams(
	    		ViewGroup.LayoutParams.WRAP_CONTENT,
		    ViewGroup.LayoutParams.WRAP_CONTENT);
	    LinearLayout.LayoutParams typeInLocationLIP = linearLP;
	    
	    typeInLocationText.setTypeface(regularTypeface);
	    typeInLocationText.setLayoutParams(typeInLocationLIP);
	    typeInLocationText.setPadding(
	    		(int)(typeInLeftPadding*density),
	    		(int)(typeInVerticalPadding*density), 
	    		0, 
	    		(int)(typeInBottomPadding*density));
	    typeInLocationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, typeInTextSize*density);
	    
	    //define search icon layout parameters
	    searchIcon = (ImageView) findViewById(R.id.image_search);
		
		linearLP = new LinearLayout.LayoutParams(
			    (int)(searchIconWidth*density) ,
			    (int)(searchIconHeight*density));
		LinearLayout.LayoutParams searchIconLIP = linearLP;
	    
	    searchIcon.setLayoutParams(searchIconLIP);
	    // Unlike the other sizes, this padding is not multiplied by density, so it is 10 raw
	    // pixels on every screen.
	    searchIcon.setPadding(
	    		(int)(searchIconPadding), 
	    		(int)(searchIconPadding), 
	    		(int)(searchIconPadding), 
	    		(int)(searchIconPadding));
	    
	    //define address input text layout parameters
	    addressInput = (EditText) findViewById(R.id.address_input);
	    
	    linearLP = new LinearLayout.LayoutParams(
	    		(int)(addressInputWidth*density) , 
	    		(int)(addressInputHeight*density));
	    LinearLayout.LayoutParams addressInputLIP = linearLP;
	    
	    addressInput.setTypeface(regularTypeface);
	    addressInput.setLayoutParams(addressInputLIP);
	    addressInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, addressInputTextSize*density);
	    addressInput.setPadding((int)(addressInputLeftPadding*density), 0, 0, 0);
	    addressInput.setOnClickListener(new SearchLocationClickListener(this));

	    //define linear layout for padding under address input text
	    locationPaddingText = (TextView) findViewById(R.id.type_in_your_location_padding);
	    linearLP = new LinearLayout.LayoutParams(
	    		ViewGroup.LayoutParams.WRAP_CONTENT,
	    		(int)(locationPaddingHeight*density));
	    LinearLayout.LayoutParams locationPaddingLIP = linearLP;
	    locationPaddingText.setLayoutParams(locationPaddingLIP);
	    
	    // The map comes from the fragment already placed in the layout, so it must follow
	    // setContentView.
	    map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.location_map_big)).getMap();
	    map.setMyLocationEnabled(true);
		map.setOnMapClickListener(new MapClickListener(this));
		map.setOnMyLocationButtonClickListener(new MyLocationButtonListener(this));
		map.setOnMyLocationChangeListener(new LocationUpdateListener(this));
	    
	    
	    FrameLayout.LayoutParams myLocationLayoutLP = new FrameLayout.LayoutParams(
		    	(int)(myLocationLayoutSize*density), 
		    	(int)(myLocationLayoutSize*density));
	    // Places the "My location" button below the title bar and search row; at density 1.5 the
	    // margin is 345 px.
	    myLocationLayoutLP.topMargin = (int)(myLocationTopMargin*density);
	    LinearLayout.LayoutParams myLocationCheckBoxLP = new LinearLayout.LayoutParams(
	    		(int)(myLocationCheckBoxSize*density), 
	    		(int)(myLocationCheckBoxSize*density));
	    
	    LinearLayout myLocationLayout = (LinearLayout) findViewById(R.id.myloca_layout);
	    myLocationLayout.setLayoutParams(myLocationLayoutLP);
	    myLocationLayout.bringToFront();
	    myLocationCheckBox = (CheckBox) findViewById(R.id.myloca_chkbox);
	    
	    myLocationCheckBox.setLayoutParams(myLocationCheckBoxLP);
	    myLocationCheckBox.setChecked(false);
	    myLocationLayout.setOnClickListener(new LocationToggleListener(this));
	    // Clicking the surrounding layout and clicking the box itself have separate listeners.
	    myLocationCheckBox.setOnClickListener(new LocationRefreshListener(this));
	    
	    refreshCheckIcon();
	    // Must run after handler is created and the map is set up, because it starts the marker
	    // task, which posts to the handler.
	    loadInitialLocation();
	}
	
	/**
	 * change icon of "My location" button
	 */
	final void refreshCheckIcon() {
		// Looks the box up again rather than using the field, so it also works when called before
		// the field is assigned.
		CheckBox myLocationCheckBox = (CheckBox) findViewById(R.id.myloca_chkbox);
	    
		Drawable myLocurl;
	    if(myLocationCheckBox.isChecked()) {
	        myLocurl = getResources().getDrawable(R.drawable.list_cl_on);
	    }
	    else {
	    	myLocurl = getResources().getDrawable(R.drawable.list_cl); 
	    }
	    // Bounds are scaled by density; a 40 px image at density 2.0 gets bounds of 80 x 80.
	    myLocurl.setBounds( new Rect(0, 0, 
	    		(int)(myLocurl.getIntrinsicWidth()*density), 
	    		(int)(myLocurl.getIntrinsicHeight()*density)));
	    myLocationCheckBox.setBackgroundDrawable(myLocurl);
	}
	
	//show the stored location on the map
	private void loadInitialLocation() {
		// Any stored location shown on open or after a search result centers the camera on it.
		moveCamera = true;
		if(latitude.isEmpty() == false) {
			// Only latitude is checked; an empty or non-numeric longitude makes parseDouble throw.
			double lat = Double.parseDouble(latitude);
			double lon = Double.parseDouble(longitude);
			position = new LatLng(lat, lon);
			
			// The address lookup blocks on the network, so it runs on a thread of its own; it posts
			// the marker's redraw back to the handler.
			new Thread(updateMarkerTask).start();
		}
	}
	
	//store the selected location, return it as result and update the marker
	private void setSelectedLocation(LatLng location) {
		position = location;
		// Stored in the same string form the caller sends, so the result can be read back with
		// getStringExtra.
		latitude = "" + position.latitude;
		longitude = "" + position.longitude;
		
		intent.putExtra("lat", latitude);
		intent.putExtra("lng", longitude);
		// The result is set on every selection, so leaving the screen any way returns the last
		// chosen point.
		setResult(RESULT_OK, intent);
		
		new Thread(updateMarkerTask).start();
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked, so any launched activity that returns OK with
        // "lat"/"lng" moves the marker.
        switch(resultCode) {
        case RESULT_OK:
        	latitude = data.getStringExtra("lat");
        	longitude = data.getStringExtra("lng");
        	// The extras are put back onto data so the caller receives them through this
        	// activity's result.
        	data.putExtra("lat", latitude);
        	data.putExtra("lng", longitude);
        	this.setResult(RESULT_OK, data);
        	
        	loadInitialLocation();
        	break;
        }
	}
}
