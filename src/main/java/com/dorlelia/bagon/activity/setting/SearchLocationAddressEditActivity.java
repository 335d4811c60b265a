/*
 * Shows a map centred on the point passed in the "lat" and "lng" extras, with a field for typing
 * an address to search. onCreate sizes the label, search icon, edit field and spacer from fixed
 * units times the inherited density. It wires the result list to SearchLocationItemClickListener
 * and registers the activity as the field's TextWatcher. Each text change then starts a new
 * SearchLocationGeocodeTask built on this activity. The screen finishes itself on pause and on
 * back, so it never comes back from the background.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Intent;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Locale;

public class SearchLocationAddressEditActivity extends CloudClientActivity implements TextWatcher {

    /**
     * Root of the inflated layout; every view looked up in onCreate is found inside this tree.
     */
    private View contentView;

    /**
     * This field and the next four are package-private, so same-package classes that are handed
     * this activity, such as the geocode task and the item click listener, can reach them
     * directly.
     */
    EditText searchField;
    ListView resultList;
    Intent intent;
    Geocoder geocoder;
    SearchLocationAddressAdapter adapter;
    List addresses;
    private GoogleMap map;
    private TextView locationLabel;
    private ImageView searchIcon;
    private TextView locationPaddingView;
    /**
     * The sizes used in onCreate are multiplied by density and truncated to whole pixels; with
     * density 1.5, labelPaddingLeft 20 becomes 30 px and editWidth 510 becomes 765 px.
     */
    private final float labelPaddingLeft = 20.0f;
    private final float labelPaddingTop = 15.0f;
    private final float labelPaddingBottom = 15.0f;
    private final float labelTextSize = 34.0f;
    private final float iconWidth = 60.0f;
    private final float iconHeight = 60.0f;
    private final float iconPadding = 10.0f;
    private final float editWidth = 510.0f;
    private final float editHeight = 60.0f;
    private final float editPaddingLeft = 10.0f;
    private final float editTextSize = 30.0f;
    private final float labelPaddingHeight = 15.0f;
    private final float listTextSize = 30.0f;
    private final float listPadding = 10.0f;
    private final float listSpacingTop = 5.0f;
    private final float listSpacingBottom = 5.0f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.intent = getIntent();
        // Inflated without a parent, so attachContent decides where the view goes; its return
        // value gets the title in the same statement.
        this.contentView = LayoutInflater.from(this).inflate(R.layout.search_location_address_edit_activity, null);
        attachContent(this.contentView, MenuCategory.SETTING, false).setTitle(R.string.title_basic_setting);
        adjustContentPadding(-30.0f);
        this.locationLabel = (TextView) this.contentView.findViewById(R.id.type_in_your_location);
        LinearLayout.LayoutParams labelParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.locationLabel.setTypeface(this.regularFont);
        this.locationLabel.setLayoutParams(labelParam);
        this.locationLabel.setPadding((int) (this.labelPaddingLeft * this.density), (int) (this.labelPaddingTop * this.density), 0, (int) (this.labelPaddingBottom * this.density));
        // The unit is COMPLEX_UNIT_PX because the size is already scaled by density; passing it as
        // sp would scale it a second time.
        this.locationLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.density * this.labelTextSize);
        this.searchIcon = (ImageView) this.contentView.findViewById(R.id.image_search);
        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams((int) (this.iconWidth * this.density), (int) (this.iconHeight * this.density));
        this.searchIcon.setLayoutParams(iconParam);
        this.searchIcon.setPadding(10, 10, 10, 10);
        this.searchField = (EditText) this.contentView.findViewById(R.id.edit);
        LinearLayout.LayoutParams editParam = new LinearLayout.LayoutParams((int) (this.editWidth * this.density), (int) (this.editHeight * this.density));
        this.searchField.setTypeface(this.regularFont);
        this.searchField.setLayoutParams(editParam);
        this.searchField.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.density * this.editTextSize);
        this.searchField.setPadding((int) (this.editPaddingLeft * this.density), 0, 0, 0);
        // Registering here sends every edit of the field to onTextChanged below.
        this.searchField.addTextChangedListener(this);
        this.locationPaddingView = (TextView) this.contentView.findViewById(R.id.type_in_your_location_padding);
        LinearLayout.LayoutParams paddingParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (this.labelPaddingHeight * this.density));
        this.locationPaddingView.setLayoutParams(paddingParam);
        this.map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.location_map_big)).getMap();
        this.resultList = (ListView) this.contentView.findViewById(R.id.list);
        this.resultList.setOnItemClickListener(new SearchLocationItemClickListener(this));
        this.geocoder = new Geocoder(this, Locale.getDefault());
        // Requires string extras "lat" and "lng" holding decimal numbers. A missing extra makes
        // parseDouble throw NullPointerException, and a non-numeric one throws
        // NumberFormatException. Either ends onCreate before the camera moves.
        this.map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLng(new LatLng(Double.parseDouble(this.intent.getStringExtra("lat")), Double.parseDouble(this.intent.getStringExtra("lng"))))));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Finishing on every pause means that leaving the screen, even briefly, closes it; showing
        // it again needs a fresh launch with new extras.
        finish();
    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        // A new task starts on each keystroke with an empty argument array; earlier tasks are not
        // cancelled here, so several can run at once while the user types.
        new SearchLocationGeocodeTask(this).execute(new String[0]);
    }

    /**
     * This method and beforeTextChanged only satisfy the TextWatcher interface; all work happens
     * in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onBackPressed() {
        finish();
        // Zero for both animation resources suppresses the exit transition, so the screen
        // disappears at once.
        overridePendingTransition(0, 0);
    }
}
