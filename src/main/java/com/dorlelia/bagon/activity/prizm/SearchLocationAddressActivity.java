/*
 * Address search screen that sizes its views by display scale and starts a new
 * SearchLocationGeocodeTask on every edit of the search field. Taps on the result list go to
 * SearchLocationItemClickListener, and the title bar's left button goes to
 * SearchLocationBackClickListener. When the "lat" extra is non-empty, the map camera is moved to
 * the "lat"/"lng" position. The activity finishes on every pause and on back, so it never stays in
 * the back stack.
 */
package com.dorlelia.bagon.activity.prizm;

import android.content.Intent;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.util.DisplayUtil;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Locale;

public class SearchLocationAddressActivity extends FragmentActivity implements TextWatcher {
	private static final MenuCategory titleStyle = MenuCategory.DORLELIA_LIST;
	
	/* common UI vars */
	float scale;
	/**
	 * Sizes in unscaled units multiplied by scale in onCreate, e.g. searchWidth 510 at scale 1.5
	 * gives a 765 px field.
	 */
	private final float paddingLeft           = 20;
	private final float paddingTop            = 15;
	private final float paddingBottom         = 15;
	
	private final float textSize              = 34;
	private final float iconSize              = 60;
	private final float searchHeight          = 60;
	private final float spacing               = 10;
	private final float searchWidth           = 510;
	
	private final float boxHeight             = 60;
	private final float editPadding           = 10;
	private final float editTextSize          = 30;
	
	private final float hintHeight            = 15;
	private final float hintTextSize          = 30;
	private final float hintPadding           = 10;
	
	private final float smallSpacing          = 5;
	private final float smallSpacing2         = 5;
	private final float boxTopPadding         = 90;
	
	/* views */
	private TitlebarLayout titlebar;
	private TextView locationPrompt;
	
	private ImageView searchIcon;
	/**
	 * Package-visible and watched by this activity through addTextChangedListener.
	 */
	EditText searchEdit;
	private TextView hintText;
	
	ListView resultList;
	
	/* map */
	private com.google.android.gms.maps.GoogleMap map;
	
	/* adapter */
	SearchLocationAddressAdapter addressAdapter;
	
	/* location */
	Geocoder geocoder;
	List addresses;
	
	/* intent */
	Intent intent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_location_address_activity);
		
		// The launching intent is kept for the lat/lng extras read at the end of onCreate.
		intent = getIntent();
		
		Typeface lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Light_0.otf"); 
		
		// initialize common UI
		scale  = DisplayUtil.getScale(getApplicationContext());
		
		// set titlebar
		titlebar = (TitlebarLayout) findViewById(R.id.title_layout);
		titlebar.applyStyle(titleStyle);
		titlebar.setTitle(R.string.title_add_prizm);
		titlebar.bringToFront();
		titlebar.setLeftClickListener(new SearchLocationBackClickListener(this));
		
		LinearLayout boxLayout = (LinearLayout) findViewById(R.id.box);
		// Only top padding is set: 90 units scaled, e.g. 135 px at scale 1.5.
		boxLayout.setPadding(0, (int) (boxTopPadding * scale), 0, 0);
		
		// initialize box components
		locationPrompt = (TextView) findViewById(R.id.type_in_your_location);
		LinearLayout.LayoutParams paramTextPrompt = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		locationPrompt.setTypeface(lightTypeface);
		locationPrompt.setLayoutParams(paramTextPrompt);
		locationPrompt.setPadding(
				(int) (paddingLeft * scale),
				(int) (paddingTop * scale),
				0,
				(int) (paddingBottom * scale));
		locationPrompt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);
		
		searchIcon = (ImageView) findViewById(R.id.image_search);
		LinearLayout.LayoutParams paramIcon = new LinearLayout.LayoutParams(
				(int) (iconSize * scale),
				(int) (iconSize * scale));
		searchIcon.setLayoutParams(paramIcon);
		// Icon padding uses spacing unscaled, so it is 10 px on every screen, unlike the scaled
		// sizes around it.
		searchIcon.setPadding(
				(int) spacing,
				(int) spacing,
				(int) spacing,
				(int) spacing);
		
		searchEdit = (EditText) findViewById(R.id.edit);
		// Search field is 510 by 60 units scaled, with only left padding for its text.
		LinearLayout.LayoutParams paramEdit = new LinearLayout.LayoutParams(
				(int) (searchWidth * scale),
				(int) (boxHeight * scale));
		searchEdit.setTypeface(lightTypeface);
		searchEdit.setLayoutParams(paramEdit);
		searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				editTextSize * scale);
		searchEdit.setPadding(
				(int) (editPadding * scale),
				0,
				0,
				0);
		// Registers this activity as the watcher, so onTextChanged runs on each edit.
		searchEdit.addTextChangedListener(this);
		
		hintText = (TextView) findViewById(R.id.type_in_your_location_padding);
		// The hint view gets only a scaled height of 15 units.
		final LinearLayout.LayoutParams paramHint = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				(int) (hintHeight * scale));
		hintText.setLayoutParams(paramHint);
		
		// The map comes from the SupportMapFragment declared in the layout.
		map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.location_map_big)).getMap();
		
		// set list listener
		resultList = (ListView) findViewById(R.id.list);
		resultList.setOnItemClickListener(new SearchLocationItemClickListener(this));
		
		// configure geocoder
		geocoder  = new Geocoder(this, Locale.getDefault());
		
		// move the map to the given location
		if ( !intent.getStringExtra("lat").isEmpty() ) {
			// Both extras must be strings: an empty "lat" skips centering, otherwise "lat" and
			// "lng" must parse as doubles or parseDouble throws NumberFormatException.
			double pLatitude  = Double.parseDouble(intent.getStringExtra("lat"));
			double pLongitude = Double.parseDouble(intent.getStringExtra("lng"));
			final com.google.android.gms.maps.CameraUpdate cu = com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLng( new LatLng(pLatitude, pLongitude) ));
			map.moveCamera(cu);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		finish();
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Each change starts another task, and none is cancelled here, so several can be in flight
		// at once.
		new SearchLocationGeocodeTask(this, (byte) 0).execute();
	}
	
	/**
	 * Required by TextWatcher; searching only reacts in onTextChanged.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	
	@Override
	public void onBackPressed() {
		// overridePendingTransition(0, 0) after finish removes the exit animation.
		finish();
		overridePendingTransition(0, 0);
	}
	
}
