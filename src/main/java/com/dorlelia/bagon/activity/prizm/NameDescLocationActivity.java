package com.dorlelia.bagon.activity.prizm;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.TopActivity;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.service.CloudBinder;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.util.ConnectivityChecker;
import com.dorlelia.bagon.util.DisplayUtil;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Asks the user to enter a name, an e-mail address and a location.
 */
public class NameDescLocationActivity extends FragmentActivity implements ServiceConnection, TextWatcher {
    private final String logTag = "bagon " + getClass().getName();

    private static final MenuCategory dorleliaList = MenuCategory.DORLELIA_LIST;

    private TitlebarLayout titleLayout;
    private int firstListValue;
    private int secondListValue;
    private float density;
    
    Typeface lightTypeface;
	Typeface semiboldTypeface;
	private Typeface regularTypeface;

	
    private CloudService cloudService;
    private com.google.android.gms.maps.GoogleMap map;
	private LocationManager locationManager;
    private boolean connected = false;
    
    private FrameLayout mapLayout;
    /**
     * True while waiting for the current location; updateMarker clears it once a known location is
     * shown.
     */
    boolean locating;
    
    EditText nameInput;
    EditText emailInput;
    TextView addressText;
    private TextView tapInfoText;
    
    LinearLayout progressLayout;
    
    /**
     * Empty strings mean no location yet; the OK button stays off until both are non-empty.
     */
    String latitude = "";
	String longitude = "";
	
	HubService device;
	
	Handler handler;
	
	private final float topPadding = 120;
	/**
	 * Set from the "to" extra; once the next screen returns OK (request 10), it decides whether to
	 * go home or to the list.
	 */
	private boolean hasDestination = false;
	
	//Runnable for in-activity use
	private final Runnable markerUpdateTask = new NameDescGeocodeTask(this);

	//show the given location on the map
	static void applyLocation(NameDescLocationActivity activity, Location location) {
		activity.setLocation(location);
	}

	//stop waiting for the current location
	static boolean stopLocating(NameDescLocationActivity activity) {
		activity.locating = false;
		// Returns false so the event is not treated as handled and the default behaviour still
		// runs.
		return false;
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.name_desc_location_activity);
        handler = new Handler();
        
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        progressLayout.bringToFront();
        progressLayout.setClickable(true);
        // Invisible, not gone, so it keeps its place; it is hidden again after every result in
        // onActivityResult.
        progressLayout.setVisibility(View.INVISIBLE);
        
        Intent intent = getIntent();
        String dest = intent.getStringExtra("to");
        hasDestination = dest != null;
        
        density = DisplayUtil.getScale(this.getApplicationContext());
        
        lightTypeface = Typeface.createFromAsset(this.getAssets(),"fonts/MyriadPro-Light_0.otf");
    	regularTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/MyriadPro-Regular.otf");
    	semiboldTypeface = Typeface.createFromAsset(this.getAssets(),"fonts/MyriadPro-Semibold.otf");
    	
        firstListValue = dorleliaList.getPrimaryResId();
        secondListValue = dorleliaList.getSecondaryResId();
        
        titleLayout = (TitlebarLayout) findViewById(R.id.title_layout);
        titleLayout.applyStyle(dorleliaList);
        titleLayout.setTitle(R.string.title_add_prizm);
        titleLayout.bringToFront();
        titleLayout.setLeftClickListener(new NameDescSaveListener(this));
        titleLayout.setRightButton(ActionButton.OK, new NameDescSubmitListener(this));
        // Off until onTextChanged sees a name, an e-mail address and both coordinates.
        titleLayout.setRightEnabled(false);
        
        LinearLayout layout = (LinearLayout) findViewById(R.id.mainview);
        layout.setPadding(0, (int)(topPadding*density), 0, 0);
	    
        // Layout sizes are density-independent values; at density 2.0 the field is 1120 px wide
        // and 140 px tall.
        int editWidth = (int)(density * 560);
        int defaultHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
        int editHeight = (int)(density * 70);
	    float nameTextSize = 45*density;
	    int editpadding = (int) (density * 15);
	    
        float editTextSize = 50*density;
        
        
        LinearLayout.LayoutParams linearLP = new LinearLayout.LayoutParams(editWidth, defaultHeight);
        linearLP.topMargin = (int)(20*density);
        linearLP.bottomMargin = (int)(10*density);
        // linearLP is shared by the name and e-mail labels, and inputParams by both inputs, so a
        // change to one changes both.
        linearLP.gravity = Gravity.CENTER;
	    
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(editWidth, editHeight);
	    inputParams.gravity = Gravity.CENTER;
        
        TextView nametext = (TextView)findViewById(R.id.name_text); 
        nametext.setTypeface(lightTypeface);
	    nametext.setLayoutParams(linearLP);
	    nametext.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
	    nametext.setTextColor(Color.parseColor("#FFFFFF"));
	    
        nameInput = (EditText)findViewById(R.id.input_name_edittext);
        nameInput.setTypeface(lightTypeface);
        nameInput.setLayoutParams(inputParams);
        nameInput.setPadding(editpadding, 0, 0, 0);
        nameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,editTextSize);
        
        TextView emailtext = (TextView)findViewById(R.id.email_text); 
        emailtext.setTypeface(lightTypeface);
        emailtext.setLayoutParams(linearLP);
        emailtext.setTextSize(TypedValue.COMPLEX_UNIT_PX,nameTextSize);
        emailtext.setTextColor(Color.parseColor("#FFFFFF"));
        
        emailInput = (EditText)findViewById(R.id.input_eail_edittext);
        emailInput.setTypeface(lightTypeface);
        emailInput.setLayoutParams(inputParams);
        emailInput.setPadding(editpadding, 0, 0, 0);
        emailInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,editTextSize);
        
        nameInput.addTextChangedListener(this);
        emailInput.addTextChangedListener(this);
        
        LinearLayout.LayoutParams locationTitleParams = new LinearLayout.LayoutParams(editWidth, defaultHeight);
	    locationTitleParams.gravity = Gravity.CENTER;
	    locationTitleParams.topMargin = (int)(20*density);
        
        TextView locationTitle = (TextView)findViewById(R.id.locationtext); 
        locationTitle.setTypeface(lightTypeface);
        locationTitle.setLayoutParams(locationTitleParams);
        locationTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,nameTextSize);
        
        LinearLayout.LayoutParams addressParams = new LinearLayout.LayoutParams(editWidth, defaultHeight);
	    addressParams.gravity = Gravity.CENTER;
	    addressParams.bottomMargin = (int)(10*density);
        
        addressText = (TextView)findViewById(R.id.address_text); 
        addressText.setTypeface(lightTypeface);
        addressText.setLayoutParams(addressParams);
        addressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40*density);
        
        //Map
	    LinearLayout.LayoutParams mapParams = new LinearLayout.LayoutParams(editWidth, (int)(120*density));
	    mapParams.gravity = Gravity.CENTER;
	    mapLayout = (FrameLayout) findViewById(R.id.map_layout);
	    mapLayout.setLayoutParams(mapParams);
	    
	    LinearLayout clickLayout = (LinearLayout) findViewById(R.id.click_layout);
	    // The click layer sits over the small map so a tap opens the location picker instead of
	    // moving the map.
	    clickLayout.bringToFront();
	    clickLayout.setOnClickListener(new NameDescMapListener(this));
	    
	    map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.location_map)).getMap();
	    com.google.android.gms.maps.UiSettings uiSettings = map.getUiSettings();
	    uiSettings.setAllGesturesEnabled(false);
	    map.setMyLocationEnabled(true);
		map.setOnMyLocationChangeListener(new NameDescLocationListener(this));
	    
	    FrameLayout.LayoutParams tapLP = new FrameLayout.LayoutParams(
	    		(int)(580*density), 
	    		(int)(45*density));
	    
	    tapLP.gravity = Gravity.BOTTOM;
	    
	    tapInfoText = (TextView)findViewById(R.id.tap_info);
	    tapInfoText.setLayoutParams(tapLP);
	    tapInfoText.setPadding((int)(7.5f*density), 0, 0, 0);
        tapInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 27*density);
        tapInfoText.setGravity(Gravity.CENTER_VERTICAL);
	    
        
	    // Bind to local service.
        if (!bindService(new Intent(this, CloudService.class), this, Context.BIND_AUTO_CREATE)) {
            Log.e(logTag, "failed to bind cloudService instance");
        }
    }
    
    @Override
    public void onDestroy() {
        // Unbinds only when connected, since cloudService is null before the connection and after
        // a disconnect.
        if (cloudService != null) {
            if (device != null) {
                device = null;
            }
            unbindService(this);
            cloudService = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
    	// The list is started before finishing so the user lands on the list, not on whatever
    	// screen came before.
    	openPrizmList();
        super.onBackPressed();
    }
    
    /**
     * Update the marker for the map.
     */
	private void updateMarker(boolean hasLocation) {
		com.google.android.gms.maps.CameraUpdate cameraUpdate;
	    map.clear();
	    MarkerOptions marker = new MarkerOptions();
	    
	    if(hasLocation) {
	    	locating = false;
	    	// Needs numeric strings; a null or non-numeric extra makes parseDouble throw.
	    	double lat = Double.parseDouble(latitude);
	        double lon = Double.parseDouble(longitude);
			// The address lookup blocks on the network, so it runs on a thread of its own.
			new Thread(markerUpdateTask).start();
			LatLng position = new LatLng(lat, lon);
				
	        marker.position(position);
	        marker.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker());
	        cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLng(position));
	        // Moves the camera at once, while setLocation animates it.
	        map.moveCamera(cameraUpdate);
	        map.addMarker(marker);
	    }
	    else if(ConnectivityChecker.isNetworkAvailable(getApplicationContext())) {
	    	// When there is a network but no fix yet, the marker appears later through the
	    	// location listener while locating is true.
	    	useCurrentLocation();
	    }
	    //Load Google Maps location request dialog
	    else {
	    	new AlertDialog.Builder(this)
	    	.setTitle(getResources().getString(R.string.location_setting_msg))
	    	.setNeutralButton(
	        		getResources().getString(R.string.location_setting), 
	        		new NameDescSettingsListener(this))
	        .setOnCancelListener(new NameDescEmptyCancelListener(this))
	        .show();
	    }
	}
	
	private void useCurrentLocation() {
		// Set before reading the location so a later fix from the listener is still taken when
		// none is available yet.
		locating = true;
		Location loc = map.getMyLocation();
		if(loc != null) {
			setLocation(loc);
		}
	}
	
	private void setLocation(Location loc) {
		map.clear();
		
		// Stored as strings in the same form as the "lat"/"lng" extras and the device location.
		latitude = "" + loc.getLatitude();
		longitude = "" + loc.getLongitude();
		
		new Thread(markerUpdateTask).start();
		
		MarkerOptions marker = new MarkerOptions();
		LatLng position = new LatLng(loc.getLatitude(), loc.getLongitude());
		
        marker.position(position);
        marker.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker());
        com.google.android.gms.maps.CameraUpdate cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLng(position));
        map.animateCamera(cameraUpdate);
        map.addMarker(marker);
	}
    
	final void openPrizmList() {
		Intent intent = new Intent(this, TopActivity.class);
        intent.putExtra("action", "prizmlist");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10 is the next step after OK, 11 is the location picker, and 1117 is return from the
        // location settings screen.
        switch(requestCode) {
        case 10:
            if (resultCode == Activity.RESULT_OK) {
            	if(hasDestination) {
            		Intent intent = new Intent(this, TopActivity.class);
            		intent.putExtra("action", "home");
            		intent.putExtra("serial", device.getSerial());
            		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            		startActivity(intent);
            	}
            	else {
            		openPrizmList();
            	}
            }
            break;
        case 11:
        	if(resultCode == Activity.RESULT_OK) {
        		latitude = data.getStringExtra("lat");
            	longitude = data.getStringExtra("lng");
            	updateMarker(true);
        	}
        	else {
        		// A cancelled pick falls back to the current location, or to the settings dialog
        		// when there is no network.
        		updateMarker(false);
        	}
        	break;
        case 1117:
        	useCurrentLocation();
        	break;
        }
        // Hidden after every result, whatever the request code.
        progressLayout.setVisibility(View.INVISIBLE);
	}

    @Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count,
			int after) {
	}
	//Enable or disable OK button
	@Override
	public void onTextChanged(CharSequence sequence, int start, int before, int count) {
		// Runs for edits in either field; a location set after typing does not turn the button on
		// until the text changes again.
		if(emailInput.getText().toString().isEmpty() || nameInput.getText().toString().isEmpty()) {
			titleLayout.setRightEnabled(false);
		}
		else if(latitude.isEmpty() == false && longitude.isEmpty() == false) {
			titleLayout.setRightEnabled(true);
		}
		else {
			titleLayout.setRightEnabled(false);
		}
	}

	@Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        cloudService = ((CloudBinder) service).getService();
        Intent intent = getIntent();
        device = cloudService.findOrCreateWidget(
                intent.getStringExtra("serial"), false);
        // A device without a saved location starts from the current location instead.
        if(device.getLocation() != null) {
        	latitude = device.getLocation().getLatitude();
        	longitude = device.getLocation().getLongitude();
        	updateMarker(true);
        }
        else {
        	updateMarker(false);
        }
        
    
        AccountManager manager = AccountManager.get(this); 
        Account[] accounts = manager.getAccounts();
        for (Account account : accounts) {
           	new StringBuilder("Account - name: ").append(account.name).append(", type :").append(account.type);
         	// When several Google accounts exist, the last one listed fills the e-mail field.
         	if(account.type.equals("com.google"))
         	{
         		emailInput.setText(account.name);
         	}
        }
    }
  

    @Override
    public void onServiceDisconnected(ComponentName name) {
        cloudService = null;
    }
}
