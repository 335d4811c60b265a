/*
 * Lets the user pick a location on a map and hands it back to the caller. The starting coordinates
 * come as "lat" and "lng" string extras. onCreate lays out a search label, an address input, the
 * map and a my-location check box, then shows that position. setPosition, showGivenPosition and
 * onActivityResult each store a new position and start updateRunnable on a fresh thread.
 * setPosition and onActivityResult also set RESULT_OK with the coordinates as extras. updateMarker
 * redraws the single marker and, when pendingCameraMove is set, animates the camera to it once and
 * clears the flag.
 */
package com.dorlelia.bagon.activity.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.util.LocationUtil;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import android.app.Activity;

public class LocationMapviewEditActivity extends CloudClientActivity
{
    
    private final int zoomLevel;
    /**
     * Current map point, set by showGivenPosition and setPosition and read by updateMarker.
     */
    LatLng position;
    CheckBox myLocationCheckBox;
    /**
     * Decimal strings of the current point; they are parsed back to doubles by showGivenPosition.
     */
    String latitude = "";
    String longitude = "";
    EditText addressInput;
    /**
     * Shown as the info window title and snippet of the marker that updateMarker draws.
     */
    String markerTitle = "";
    String markerSnippet = "";
    com.google.android.gms.maps.GoogleMap map;
    /**
     * Set just before a position change and cleared by updateMarker after one animateCamera, so
     * each set moves the camera once.
     */
    boolean pendingCameraMove;
    /**
     * Last fix read from the map's my-location layer; it is null when no fix is known yet.
     */
    Location currentLocation;
    private final float textMargin;
    private final float topPadding;
    private final float bottomPadding;
    private final float titleTextSize;
    private final float buttonSize;
    private final float iconSize;
    private final float smallSpacing;
    private final float mapWidth;
    private final float buttonHeight;
    private final float spacing;
    private final float iconPadding;
    private final float layoutSize;
    private final float checkboxSize;
    private final float largeLayoutSize;
    private final float bottomSpacing;
    private static final com.dorlelia.bagon.MenuCategory section;
    static
    {
        section = com.dorlelia.bagon.MenuCategory.SETTING;
    }
    private View contentView;
    private TitlebarLayout titlebar;
    private Intent intent;
    private TextView locationLabel;
    private ImageView searchIcon;
    private TextView paddingLabel;
    private LinearLayout bottomBar;
    
    /**
     * The constructor runs before onCreate, so updateRunnable already exists when
     * showGivenPosition first starts it.
     */
    public LocationMapviewEditActivity()
    {
    	super();
    	this.zoomLevel = 12;
        this.latitude = "";
        this.longitude = "";
        this.markerTitle = "";
        this.markerSnippet = "";
        this.textMargin = 20.0f;
        this.topPadding = 15.0f;
        this.bottomPadding = 15.0f;
        this.titleTextSize = 34.0f;
        this.buttonSize = 60.0f;
        this.iconSize = 60.0f;
        this.smallSpacing = 10.0f;
        this.mapWidth = 510.0f;
        this.buttonHeight = 60.0f;
        this.spacing = 10.0f;
        this.iconPadding = 30.0f;
        this.layoutSize = 140.0f;
        this.checkboxSize = 70.0f;
        this.largeLayoutSize = 140.0f;
        this.bottomSpacing = 15.0f;
        // The same runnable runs on a thread of its own every time the position changes, so each
        // run triggers one more update for the current position.
        this.updateRunnable = new ReverseGeocodeRunnable(this); 
    }
    
    // Moves to the own location when the box is checked, or asks to turn on location services.
    void onMyLocationClicked()
    {
        // Unchecking the box does nothing here; the camera stays where it is.
        if (this.myLocationCheckBox.isChecked())
        {
            if (LocationUtil.isLocationEnabled(this.getApplicationContext()))
            {
                // getMyLocation returns null while the my-location layer has no fix. In that case
                // nothing moves and the box stays checked.
                this.currentLocation = this.map.getMyLocation();
                if (this.currentLocation != null)
                {
                    // The flag is raised before setPosition so the next updateMarker animates the
                    // camera to the new point.
                    this.pendingCameraMove = true;
                    this.setPosition(new LatLng(this.currentLocation.getLatitude(), this.currentLocation.getLongitude()));
                }
            }
            else
            {
                // The box is unchecked before syncMyLocationCheck so the redrawn background shows the off
                // state while the settings prompt is open.
                this.myLocationCheckBox.setChecked(false);
                this.syncMyLocationCheck();
                // The neutral button and cancelling the dialog are handled by the two listeners
                // built with this activity.
                new AlertDialog.Builder(this)
                        .setTitle(this.getResources().getString(R.string.location_setting_msg))
                        .setNeutralButton(this.getResources().getString(R.string.location_setting),
                        new LocationSettingsClickListener(this)).setOnCancelListener(new LocationCancelListener(this)).show();
            }
        }
    }
    
    // Redraws the marker at the current position and moves the camera if a move is pending.
    void updateMarker()
    {
        // clear removes every marker, so at most one marker is on the map after this method.
        this.map.clear();
        final MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker());
        markerOptions.position(this.position);
        markerOptions.title(this.markerTitle);
        markerOptions.snippet(this.markerSnippet);
        if (this.pendingCameraMove)
        {
            this.pendingCameraMove = false;
            com.google.android.gms.maps.CameraUpdate update = com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLng(this.position));
            this.map.animateCamera(update);
        }
        // showInfoWindow opens the title and snippet bubble right away, without a tap on the
        // marker.
        this.map.addMarker(markerOptions).showInfoWindow();
    }
    
    @Override public void onCreate(Bundle savedInstanceState)
    {
       super.onCreate(savedInstanceState);
    	
        com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getApplicationContext());
        
        this.contentView = LayoutInflater.from(this).inflate(R.layout.location_mapview_edit_activity, null);
        this.titlebar = super.attachContent(this.contentView, section, false);
        this.titlebar.setTitle(R.string.title_basic_setting);
        super.adjustContentPadding(-30.0f);
        (this.bottomBar = super.getOverlayLayout()).bringToFront();
        // A clickable overlay consumes touches, so taps on it do not fall through to the map
        // below.
        this.bottomBar.setClickable(true);
        this.intent = this.getIntent();
        // lat and lng must be present and numeric: showGivenPosition parses them at the end of onCreate and
        // would throw otherwise.
        this.latitude = this.intent.getStringExtra("lat");
        this.longitude = this.intent.getStringExtra("lng");
        this.locationLabel = (TextView)this.contentView.findViewById(R.id.type_in_your_location);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.locationLabel.setTypeface(regularFont);
        this.locationLabel.setLayoutParams(layoutParams);
        // With density 2.0 this gives 40 px left padding and 30 px top and bottom padding.
        this.locationLabel.setPadding((int)(super.density * 20.0f), (int)(super.density * 15.0f), 0, (int)(super.density * 15.0f));
        this.locationLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, super.density * 34.0f);
        this.searchIcon= (ImageView)this.contentView.findViewById(R.id.image_search);
        final LinearLayout.LayoutParams searchIconParams = new LinearLayout.LayoutParams((int)(super.density * 60.0f), (int)(super.density * 60.0f));
        this.searchIcon.setLayoutParams(searchIconParams);
        this.searchIcon.setPadding(10, 10, 10, 10);
        this.addressInput = (EditText)this.contentView.findViewById(R.id.address_input);
        final LinearLayout.LayoutParams addressInputParams = new LinearLayout.LayoutParams((int)(super.density * 510.0f), (int)(super.density * 60.0f));
        this.addressInput.setTypeface(regularFont);
        this.addressInput.setLayoutParams(addressInputParams);
        this.addressInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, super.density * 30.0f);
        this.addressInput.setPadding((int)(super.density * 10.0f), 0, 0, 0);
        this.addressInput.setOnClickListener(new LocationSearchClickListener(this));
        this.paddingLabel = (TextView)this.contentView.findViewById(R.id.type_in_your_location_padding);
        this.paddingLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)(super.density * 15.0f)));
        this.map = ((SupportMapFragment)this.getSupportFragmentManager().findFragmentById(R.id.location_map_big)).getMap();
        // The my-location layer and its button must be on for map.getMyLocation in
        // onMyLocationClicked to return a fix.
        this.map.setMyLocationEnabled(true);
        this.map.setOnMapClickListener(new LocationMapClickListener(this));
        this.map.setOnMyLocationButtonClickListener(new LocationMapBackListener(this));
        this.map.setOnMyLocationChangeListener(new LocationUpdateListener(this));
        // The my-location box is a 140 by 140 square pushed 140 down from the top, all times
        // density.
        final FrameLayout.LayoutParams myLocationLayoutParams = new FrameLayout.LayoutParams((int)(super.density * 140.0f), (int)(super.density * 140.0f));
        myLocationLayoutParams.topMargin = (int)(super.density * 140.0f);
        final LinearLayout.LayoutParams myLocationCheckParams = new LinearLayout.LayoutParams((int)(super.density * 70.0f), (int)(super.density * 70.0f));
        final LinearLayout linearLayout = (LinearLayout)this.contentView.findViewById(R.id.myloca_layout);
        linearLayout.setLayoutParams(myLocationLayoutParams);
        // bringToFront draws the box layout above the map in the same frame, so it receives taps
        // instead of the map.
        linearLayout.bringToFront();
        (this.myLocationCheckBox = (CheckBox)this.contentView.findViewById(R.id.myloca_chkbox)).setLayoutParams(myLocationCheckParams);
        // The box starts unchecked, and syncMyLocationCheck then draws the off background to
        // match.
        this.myLocationCheckBox.setChecked(false);
        linearLayout.setOnClickListener(new LocationToggleClickListener(this));
        this.myLocationCheckBox.setOnClickListener(new LocationRefreshClickListener(this));
        this.syncMyLocationCheck();
        // Runs last so the map and listeners exist before the first position is shown.
        this.showGivenPosition();
    }
    
    final void syncMyLocationCheck()
    {
        // The box is looked up again by id rather than through myLocationCheckBox, so this works
        // on the view in contentView.
        final CheckBox checkBox = (CheckBox)this.contentView.findViewById(R.id.myloca_chkbox);
        Drawable drawable;
        if (checkBox.isChecked())
        {
            drawable = this.getResources().getDrawable(R.drawable.list_cl_on);
        }
        else
        {
            drawable = this.getResources().getDrawable(R.drawable.list_cl);
        }
        
        // Bounds are the drawable's intrinsic size times density; a 35 by 35 drawable at density
        // 2.0 gets 70 by 70 bounds.
        drawable.setBounds(new Rect(0, 0, (int)(drawable.getIntrinsicWidth() * super.density), (int)(drawable.getIntrinsicHeight() * super.density)));
        checkBox.setBackgroundDrawable(drawable);
                 
    }
    
    
    /**
     * Does not call setResult, so only showing the given position leaves the result unset
     * (RESULT_CANCELED unless set elsewhere).
     */
    private void showGivenPosition()
    {
        this.pendingCameraMove = true;
        // Double.parseDouble throws on a null or non-numeric string.
        final double double1 = Double.parseDouble(this.latitude);
        final double double2 = Double.parseDouble(this.longitude);
        this.position = new LatLng(double1, double2);
        new Thread(this.updateRunnable).start();
    }

    /**
     * Final, assigned once in the constructor and reused by every thread started for a position
     * change.
     */
    private final Runnable updateRunnable;
    
    void setPosition(final LatLng position)
    {
        this.position = position;
        // Coordinates are stored as decimal strings so that Intent extras and showGivenPosition read them
        // back the same way.
        this.latitude = this.position.latitude + "";
        this.longitude = this.position.longitude + "";
        // The extras are written into the launching intent, which is then returned as the result.
        // LatLng(37.5, 127.0) gives "37.5" and "127.0".
        this.intent.putExtra("lat", this.latitude);
        this.intent.putExtra("lng", this.longitude);
        this.setResult(Activity.RESULT_OK, this.intent);
        new Thread(this.updateRunnable).start();
    }
    
    /**
     * Accepts any request code. On RESULT_OK the returned intent must carry numeric "lat" and
     * "lng", since showGivenPosition parses them.
     */
    @Override
    public void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
        if (n2 == Activity.RESULT_OK) {
            this.latitude = intent.getStringExtra("lat");
            this.longitude = intent.getStringExtra("lng");
            intent.putExtra("lat", this.latitude);
            intent.putExtra("lng", this.longitude);
            // The returned intent itself becomes this screen's result, so the caller receives the
            // same coordinates.
            this.setResult(Activity.RESULT_OK, intent);
            showGivenPosition();
        }
    }
    
   
}
