/*
 * Screen for editing a device's location and name, where the location text is read from and
 * compared with the device's description. onCreate builds and scales the views and hooks up the
 * Next button, suggestion pane and checkbox. finishUpdate loads the device whose id comes from the
 * intent and, on its first run only, pre-fills both fields before attaching the location
 * suggestion watcher. Name edits reach onTextChanged, which sets dirty and enables Next.
 * Suggestions are the sorted, de-duplicated names of the service's nodes that start with the typed
 * location, shown in a drop-down that the back key closes first.
 */
package com.dorlelia.bagon.portable;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.Device;

import java.util.ArrayList;
import java.util.TreeSet;

public class PoDeviceLocationNameSettingActivity extends PortableActivity
    implements TextWatcher
{
    /**
     * Passed to showContent to choose the menu context for this screen.
     */
    private static final MenuCategory screenType =
        MenuCategory.DEVICE_MANAGEMENT;

    // default view area framework
    private View rootView;
    
    TitlebarLayout titlebar;
    
    /**
     * Kept so finishUpdate can read the device_id extra on every update.
     */
    Intent intent;
    Handler handler;
    Runnable pendingTask;
    /**
     * True only while both fields are non-empty and differ from the stored name or description;
     * onTextChanged keeps it current.
     */
    boolean dirty = false;

    LinearLayout contentLayout;
    Device device;

    private LinearLayout suggestionContainer;
    LinearLayout suggestionList;

    EditText locationInput;
    EditText nameInput;
    private LinearLayout emptyLocationHint;
    private CheckBox toggleCheckBox;
    /**
     * Cleared by the first finishUpdate, which alone pre-fills the fields.
     */
    private boolean firstLoad = true;

    /**
     * Created in onCreate but attached to locationInput only after the first pre-fill in
     * finishUpdate.
     */
    private TextWatcher suggestionWatcher;

    @Override
    public void onCreate(Bundle instance)
    {
        super.onCreate(instance);

        intent = getIntent();
        
        LayoutInflater inflater = LayoutInflater.from(this);
        rootView = inflater.inflate(ResourceIds.LayoutIds.poDeviceLocationNameSetting, null);
        titlebar =
            showContent(rootView, screenType, false);
        titlebar.setTitle(ResourceIds.StringIds.settingTitle);
        
        // create right item menu
        titlebar.setRightButton(ActionButton.NEXT, new LocationSaveClickListener(this));
        // title bar height
	    adjustContentPadding(60f);
        
	    contentLayout = getStatusLayout();
	    contentLayout.bringToFront();
	    // A clickable view consumes the taps it receives, so touches on this layout do not reach
	    // the views behind it.
	    contentLayout.setClickable(true);

	    // A Handler created without arguments binds to the looper of the thread running onCreate,
	    // so anything posted to it runs on the UI thread.
	    handler = new Handler();
	    pendingTask = new FinishResultRunnable(this);
        
	    /* suggestion pane for the location text input field
	     */
	    suggestionContainer = (LinearLayout)rootView.findViewById(ResourceIds.IdRes.suggestionContainer);
	    // Starts GONE; setSuggestionsVisible(false) later hides it as INVISIBLE instead.
	    suggestionContainer.setVisibility(View.GONE);
	    suggestionContainer.setOnClickListener(new SaveVisibilityClickListener(this));

	    // location header
	    TextView textView =
	        (TextView)rootView.findViewById(ResourceIds.IdRes.locationHeader);
	    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 40);
	    textView.setTypeface(regularFont);
        textView.setPadding( ( int ) ( scale * 28 ), 0, 0, 0);
        textView.setTextColor(secondaryResId);

        // The 580x68 input becomes 870x102 px at scale 1.5, centered in its parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( ( int ) ( scale * 580 ), (int)( scale * 68));
		params.gravity = Gravity.CENTER;
        locationInput = ( EditText )rootView.findViewById( ResourceIds.IdRes.locationInput );
        locationInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 40);
        locationInput.setTypeface(lightFont);
        locationInput.setPadding( ( int ) ( scale * 20 ), 0, 0, 0);
        locationInput.setLayoutParams(params);
        locationInput.setOnEditorActionListener( new EditorActionSubmitListener(this) );
        suggestionWatcher = new LocationTextWatcher(this);
        locationInput.setOnFocusChangeListener( new LocationNameFocusListener(this));
        locationInput.setOnClickListener(new LocationNameClickListener(this));
        
        /* handle Location area
         */
        FrameLayout frame = ( FrameLayout )rootView.findViewById( ResourceIds.IdRes.locationFrame );
        // Fixed height of 230*scale px, e.g. 345 px at scale 1.5, for the location frame.
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, ( int ) ( scale * 230 ) );
        frame.setLayoutParams(frameParams);
        
        /* handle Name area
         */
	    textView = ( TextView )rootView.findViewById( ResourceIds.IdRes.nameHeader );
	    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 40);
	    textView.setTypeface(regularFont);
		textView.setPadding( (int) ( scale * 28 ), (int)( scale * 55), 0, 0 );
        textView.setTextColor( secondaryResId );
        
        params = new LinearLayout.LayoutParams( ( int ) ( scale * 580 ), (int)( scale * 68));
		params.gravity = Gravity.CENTER;
        nameInput = ( EditText )rootView.findViewById( ResourceIds.IdRes.nameInput );
        nameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 40);
        nameInput.setTypeface(lightFont);
        nameInput.setPadding( ( int ) ( scale * 20 ), 0, 0, 0);
        nameInput.setLayoutParams(params);
        // Only nameInput reports to this activity's TextWatcher methods, so onTextChanged runs on
        // name edits and when finishUpdate sets the name.
        nameInput.addTextChangedListener(this);
       
        // drop-down auto completion for location
        FrameLayout.LayoutParams suggestionParams = new FrameLayout.LayoutParams( ( int ) ( scale * 580 ),
            FrameLayout.LayoutParams.MATCH_PARENT );
        suggestionList = ( LinearLayout )rootView.findViewById( ResourceIds.IdRes.suggestionList );
        suggestionList.setLayoutParams(suggestionParams);
        
        // gone at start
        emptyLocationHint = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.emptyLocationHint);
        // finishUpdate shows it on the first load when the device has no description.
        emptyLocationHint.setVisibility(View.GONE);       
        
        // hint header
	    textView =
	        (TextView)rootView.findViewById(ResourceIds.IdRes.hintHeader);
	    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 40);
	    textView.setTypeface(regularFont);        
        textView.setPadding( ( int ) ( scale * 28 ), 0, 0, 0);
        textView.setTextColor(secondaryResId);
        

	    textView = ( TextView )rootView.findViewById( ResourceIds.IdRes.hintText );
        textView.setTextSize( TypedValue.COMPLEX_UNIT_PX, 50 * scale );
        textView.setTypeface( regularFont);
        textView.setPadding( ( int ) ( scale * 28 ), 0, 0, 0 );
        
	    params = new LinearLayout.LayoutParams( ( int ) ( 48 * scale ), ( int ) ( 48 * scale ) );
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin =  ( int ) ( scale * 28 );
        toggleCheckBox = (CheckBox) rootView.findViewById( ResourceIds.IdRes.toggleCheckBox );
	    toggleCheckBox.setLayoutParams(params);
	    // Starting checked makes the showNameInput call below apply the on image.
	    toggleCheckBox.setChecked(true);
	    toggleCheckBox.setOnClickListener(new LocationNameConfirmListener(this));
	    
	    // check toggle button and set image
        showNameInput();

    }

    @Override
    public final void finishUpdate()
    {
    	super.finishUpdate();
		// The extra must be a decimal integer string, since Integer.parseInt throws
		// NumberFormatException on null or non-numeric text; an id the service does not know
		// closes the screen.
		device = service.getDevice(Integer.parseInt(intent.getStringExtra("device_id")));
		if (device == null) {
			finish();
			return;
		}
    	
		// On the first load the fields are filled from the device and the suggestion watcher is
		// attached only after the location text has been set, so pre-filling the field does not pop
		// up suggestions. On later updates the typed texts are kept and the list is rebuilt for the
		// current text.
		if(!firstLoad) {
	    	// refresh the suggestions for the current location text
	    	showSuggestions(locationInput.getText().toString());
		} else {
			firstLoad = false;
			// An empty description leaves the location field empty and shows the hint instead.
			if(!device.getDescription().isEmpty()) {
				locationInput.setText(device.getDescription());
			} else {
				emptyLocationHint.setVisibility(View.VISIBLE);
			}
			// This setText fires onTextChanged with device already assigned; an unchanged name and
			// description match the stored values, so Next stays disabled.
			nameInput.setText(device.getName());
			locationInput.addTextChangedListener( suggestionWatcher );
		}

    }
    
	@Override
	public final void onAdded(Device device) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * Example with stored name Lamp and description Kitchen: typing Lamp2 sets dirty and enables
	 * Next, typing back to Lamp disables it, and clearing either field disables it whatever the
	 * other holds.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
    	// enable the right button only when both location and name are present and differ from the device's values
		if(locationInput.getText().toString().isEmpty() == false && nameInput.getText().toString().isEmpty() == false)
		{
		// dirty is false only when both texts equal the stored values; a change in either one
		// alone is enough to enable Next.
		if (nameInput.getText().toString().equals(device.getName()) && locationInput.getText().toString().equals(device.getDescription()))
		    {
		    	dirty = false;
		    	titlebar.setRightEnabled(false);
		    } else {
		    	// something new
		    	dirty = true;
		    	titlebar.setRightEnabled(true);
		    }
		} else {
			dirty = false;
	    	titlebar.setRightEnabled(false);
		}
	}
	
    /**
     * Keeps the checkbox image in step with its checked state.
     */
    final void showNameInput(  )
    {
        boolean checked =
            toggleCheckBox.isChecked();
        if ( checked )
        {
            // set image
            setToggleImage( true );
        }
        else
        {
            setToggleImage( false );
        }
    }
    private void setToggleImage( boolean on )
    {
        Drawable drawable;
        if ( on )
        {
            drawable =
                getResources().getDrawable(
                    ResourceIds.DrawableIds.checkboxOn );
        }
        else
        {
            drawable =
                getResources().getDrawable(
                    ResourceIds.DrawableIds.checkboxOff );
        }
        // The drawable's intrinsic size is scaled like everything else, e.g. 32x32 at scale 1.5
        // gives 48x48 bounds; the casts truncate.
        Rect bounds =
            new Rect(
                0,
                0,
                ( int ) ( drawable
                    .getIntrinsicWidth() * scale ),
                ( int ) ( drawable
                    .getIntrinsicHeight() * scale ) );
        drawable.setBounds( bounds );
        toggleCheckBox.setBackgroundDrawable( drawable );
    }
    
    private void setSuggestionsVisible( boolean show )
    {
    	if( show ) {
        	suggestionContainer.setVisibility( View.VISIBLE );
    		suggestionList.setVisibility(View.VISIBLE);
    	} else {
    		suggestionList.setVisibility(View.GONE);
    		// INVISIBLE keeps the container's layout space, unlike the GONE set in onCreate.
    		suggestionContainer.setVisibility( View.INVISIBLE );
    	}
    }
    
    @Override
    public void onBackPressed() {
    	// if the suggestion container is visible, we only close that instead of close the activity
    	if(suggestionContainer.getVisibility() == View.VISIBLE) {
    		setSuggestionsVisible(false);
    	} else {
    		finish();
    	}
    }
    
    /**
     * Clears the old items first, so an empty node list or no match leaves the list empty and
     * returns without changing visibility. Nodes with id 0 or an empty name are skipped, and the
     * TreeSet removes duplicates and sorts by natural String order: names Kitchen, Kids, Kitchen,
     * hall with prefix Ki give Kids then Kitchen.
     */
    private void showSuggestions( String prefix )
    {
    	suggestionList.removeAllViews();
    	
        // create suggestion views
        ArrayList<Component> components = service.getNodes();
        int size = components.size();
        if( size ==0 )
        	return;
        TreeSet<String> matchedSet = new TreeSet<String>();
        for( int i =0; i< size; i++ )
        {
            Component c =
                components.get( i );
            if (c.getId() == 0)
                continue;
            String text = c.getDeviceName();
            if( text.isEmpty() )
                continue;
            // startsWith is case-sensitive, and an empty prefix matches every non-empty name.
            if( !text.startsWith( prefix ))
                continue;
            if( matchedSet.contains( text ))
            {
                // not to add it already in suggestion
                continue;
            }
            else
            {
                matchedSet.add(text);
            }
        }
        size =
        matchedSet.size();
        if( size ==0 )
            return;
        
        String[] strings = new String[size];
        matchedSet.toArray( strings );
        
        // suggestion list of TextView Items
        for( int i =0; i< size; i++ )
        {
        	// Each item gets its own params object, 580x68 scaled to match the input above it.
        	LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams( ( int ) ( 580 * scale ), ( int ) ( 68 * scale ) );
			itemParams.gravity = Gravity.CENTER_VERTICAL;

    	    TextView suggestionText = new TextView(this);
    	    suggestionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 40);
    	    suggestionText.setTypeface(lightFont);
    	    suggestionText.setPadding( ( int ) ( scale * 20 ), 0, 0, 0);
    	    suggestionText.setText(strings[i]);
            suggestionText.setBackgroundColor(Color.parseColor("#777777"));
            suggestionText.setTextColor(Color.WHITE);
    	    suggestionText.setLayoutParams(itemParams);
    	    suggestionText.setGravity(Gravity.CENTER_VERTICAL);
    	    // Every item gets new listener instances, each holding this activity.
    	    suggestionText.setOnClickListener(new LocationNameSuggestionClickListener(this)); 
    	    suggestionText.setOnTouchListener(new LocationFieldTouchListener(this));

            suggestionList.addView( suggestionText );
        }
        
        // Reached only when at least one name matched.
        setSuggestionsVisible(true);
    }
    
    /**
     * Static bridges that let the listener classes in this package call the private suggestion
     * methods.
     */
    static void requestSuggestions(PoDeviceLocationNameSettingActivity activity, String prefix) {
        activity.showSuggestions(prefix);
    }

    static void hideSuggestions(PoDeviceLocationNameSettingActivity activity) {
        activity.setSuggestionsVisible(false);
    }
}
