/*
 * Edits a device's name, email and location, and sends the change through the title bar's Apply
 * button. onCreate builds the form and a small map with gestures off, and leaves Apply disabled.
 * As a TextWatcher, every edit to the name or email calls updateOkButton, which enables Apply only
 * when both texts and both coordinates are non-empty. The first showUpdateComplete with a device
 * fills the form and places a marker. onActivityResult takes new coordinates for request 11, logs
 * a failure for request 12, and always hides the progress overlay.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import android.app.Activity;

public class NameDescLocationEditActivity extends CloudClientActivity implements TextWatcher {
	
	private boolean locationSet = false;
    /**
     * Coordinate strings; an empty string means no location yet, which keeps Apply disabled.
     */
    String latitude;
    String longitude;
    /**
     * Lets showUpdateComplete fill the form only on its first call with a device, so later calls
     * leave the user's edits in place.
     */
    private boolean firstLoad;
    EditText nameEditText;
    EditText emailEditText;
    TextView addressText;
    /**
     * Overlay from getOverlayLayout, made clickable so it consumes touches; it is hidden again at
     * the end of onActivityResult.
     */
    LinearLayout progressLayout;
    private FrameLayout mapLayout;	
    private com.google.android.gms.maps.GoogleMap map;
    private final Runnable updateRunnable;
    
    private static final com.dorlelia.bagon.MenuCategory section;
    static
    {
        section = com.dorlelia.bagon.MenuCategory.SETTING;
    }
    private View contentView;
    private TitlebarLayout titlebar;

    /**
     * Coordinates start empty, so Apply stays off until a location arrives.
     */
    public NameDescLocationEditActivity() {
    	this.latitude = "";
    	this.longitude = "";
    	this.firstLoad = true;
    	this.updateRunnable = new NameDescGeocodeRunnable(this); 
    }

    /**
     * Required by TextWatcher; only onTextChanged acts.
     */
    @Override
    public void afterTextChanged(Editable s) {    	
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {    	
    }

    /**
     * Fires on every change to either field, including the setText calls in showUpdateComplete.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    	this.updateOkButton();
    }    

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        contentView =  LayoutInflater.from(this).inflate(R.layout.name_desc_location_edit_activity, null);
        titlebar = super.attachContent(contentView, section, false);
        titlebar.setTitle(R.string.title_basic_setting);
        // Tapping Apply runs RequestChangeClickListener, built with this activity.
        titlebar.setRightButton(com.dorlelia.bagon.ActionButton.APPLY, new RequestChangeClickListener(this));
        // Apply stays off until updateOkButton confirms all inputs are present.
        titlebar.setRightEnabled(false);
        
        progressLayout = super.getOverlayLayout();
        progressLayout.bringToFront();
        progressLayout.setClickable(true);

        // The same params object serves nameText and emailText, as inputText_LayoutParams does
        // both edit texts, so changing one changes both views.
        LinearLayout.LayoutParams nameText_LayoutParams = new LinearLayout.LayoutParams ((int)(560*density),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        nameText_LayoutParams.topMargin = (int)(20*density);
        nameText_LayoutParams.bottomMargin = (int)(10*density);
        nameText_LayoutParams.gravity = Gravity.CENTER;
        TextView nameText = (TextView) contentView.findViewById(R.id.name_text);
        nameText.setTypeface(regularFont);
        nameText.setLayoutParams(nameText_LayoutParams);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40*density);
        nameText.setTextColor(categorySubId);
        
        TextView emailText = (TextView) contentView.findViewById(R.id.email_text);
        emailText.setTypeface(regularFont);
        emailText.setLayoutParams(nameText_LayoutParams);
        emailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40*density);
        emailText.setTextColor(categorySubId);

        LinearLayout.LayoutParams inputText_LayoutParams = new LinearLayout.LayoutParams((int)(560*density), (int)(70*density));
        inputText_LayoutParams.gravity = Gravity.CENTER;
        
        nameEditText = (EditText) contentView.findViewById(R.id.input_name_edittext);
        nameEditText.setTypeface(lightFont);
        nameEditText.setLayoutParams(inputText_LayoutParams);
        nameEditText.setPadding((int)(15*density), 0, 0, 0);
        nameEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40*density);
        
        emailEditText = (EditText) contentView.findViewById(R.id.input_email_edittext);
        emailEditText.setTypeface(lightFont);
        emailEditText.setLayoutParams(inputText_LayoutParams);
        emailEditText.setPadding((int)(15*density), 0, 0, 0);
        emailEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40*density);
        
        // The watchers are added after setup, so the setText calls in showUpdateComplete also
        // trigger updateOkButton.
        nameEditText.addTextChangedListener(this);
        emailEditText.addTextChangedListener(this);

        LinearLayout.LayoutParams locationText_LayoutParams = new LinearLayout.LayoutParams ((int)(560*density),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        locationText_LayoutParams.gravity = Gravity.CENTER;
        locationText_LayoutParams.topMargin = (int)(20*density);
        TextView locationText = (TextView) contentView.findViewById(R.id.location_text);
        locationText.setTypeface(regularFont);
        locationText.setLayoutParams(locationText_LayoutParams);
        locationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40*density);
        locationText.setTextColor(categorySubId);
        
        LinearLayout.LayoutParams addressText_LayoutParams = new LinearLayout.LayoutParams ((int)(560*density),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addressText_LayoutParams.gravity = Gravity.CENTER;
        addressText_LayoutParams.bottomMargin = (int)(10*density);
        addressText = (TextView) contentView.findViewById(R.id.address_text);
        addressText.setTypeface(lightFont);
        addressText.setLayoutParams(addressText_LayoutParams);
        addressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48*density);
        
        LinearLayout.LayoutParams mapLayout_LayoutParams = new LinearLayout.LayoutParams (((int)(560*density)), (int)(120*density));
        mapLayout_LayoutParams.gravity = Gravity.CENTER;
        mapLayout = (FrameLayout) contentView.findViewById(R.id.map_layout);
        mapLayout.setLayoutParams(mapLayout_LayoutParams);
        
        LinearLayout clickLayout = (LinearLayout) contentView.findViewById(R.id.click_layout); 
        // bringToFront puts the click layer above the map fragment, so taps reach
        // OpenMapClickListener instead of the map.
        clickLayout.bringToFront();
        clickLayout.setOnClickListener(new OpenMapClickListener(this));
        
        map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(com.dorlelia.bagon.R.id.location_map))
			.getMap();
		// With all gestures off, the map is a fixed preview that neither pans nor zooms.
		map.getUiSettings().setAllGesturesEnabled(false);
	

        // The tap_info strip sits at the bottom of its frame, 580 by 45 times density.
        FrameLayout.LayoutParams beta_LayoutParams = new FrameLayout.LayoutParams((int)(580*density),(int)(45*density));				
        beta_LayoutParams.gravity = Gravity.BOTTOM;
        
        TextView beta_text = (TextView) contentView.findViewById(R.id.tap_info);
        beta_text.setLayoutParams(beta_LayoutParams);
        beta_text.setPadding((int)(7.5f*density), 0, 0, 0);
        beta_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 27*density);
        beta_text.setGravity(Gravity.CENTER_VERTICAL);
        
        
    }

    
    @Override public final void showUpdateComplete() {
    	super.showUpdateComplete();
    	
    	// Without a device there is nothing to edit, so the screen closes.
    	if (device==null)
        {
            finish();
            return;
        }
        else if (firstLoad)
        {
            firstLoad = false;
            
            // Both setText calls run before the coordinates are copied, so the updateOkButton
            // calls they trigger still see empty coordinates.
            nameEditText.setText(device.getName());
            
            emailEditText.setText(device.getEmail());
        	
            if (device.getLocation() != null) {
            	
            	latitude = device.getLocation().getLatitude();
            	longitude = device.getLocation().getLongitude();
            	
            	updateMarker(true);
            } else {
            	// With no location the map is only cleared and left without a marker.
            	updateMarker(false);
            }
            
        }
    	
    }

	/**
	 * Always clears the map first. With gotlocation true, latitude and longitude must be numeric
	 * strings, or parseDouble throws.
	 */
	private void updateMarker(boolean gotlocation) {
		map.clear();
		MarkerOptions markerOptions = new MarkerOptions();
		
		if (gotlocation) {
			
			double temp_latitude = Double.parseDouble(latitude);
			double temp_longitude = Double.parseDouble(longitude);
			
			// The runnable reverse-geocodes the coordinates on a thread of its own, as the lookup
			// blocks on the network. The marker and camera are set right away, without waiting for it.
			new Thread(updateRunnable).start();
			
			LatLng MyCurrent = new LatLng(temp_latitude,temp_longitude); 
			markerOptions.position(MyCurrent);
			markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker());
			
			com.google.android.gms.maps.CameraUpdate update = com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLng(MyCurrent));
			
			// moveCamera jumps to the point with no animation, since this is a small preview.
			map.moveCamera(update);
			map.addMarker(markerOptions);
		}
	}
    
    private void updateOkButton() {
        // The nested checks come to one rule: all four strings non-empty. For example, name
        // "Kitchen" with an empty email leaves Apply off.
        if(!emailEditText.getText().toString().isEmpty() && !nameEditText.getText().toString().isEmpty()){
            if(!latitude.isEmpty() && !longitude.isEmpty()){
                titlebar.setRightEnabled(true);
            }
            else titlebar.setRightEnabled(false);
        }else titlebar.setRightEnabled(false);            
    }
    
    @Override
    public void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
        switch (n) {
            // When the result is not OK, the marker is redrawn from the coordinates already held,
            // so they must already be numeric at this point.
            case 11: {
                if (n2 == Activity.RESULT_OK) {
                    this.latitude = intent.getStringExtra("lat");
                    this.longitude = intent.getStringExtra("lng");
                }
                this.updateMarker(true);
                this.updateOkButton();
                break;
            }
            case 12: {
                // Request 12 only logs on failure; success needs no further step here.
                if (n2 != Activity.RESULT_OK) {
                    Log.e("NameDescLocationEdit", "onActivityResult  resultcode fail");
                    break;
                }
                break;
            }
        }
        // Every request code ends here, so the overlay is hidden even for codes not handled above.
        progressLayout.setVisibility(View.INVISIBLE);
    }
    
    
}
