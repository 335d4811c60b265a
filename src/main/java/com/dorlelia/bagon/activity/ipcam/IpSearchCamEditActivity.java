/*
 * Edits one camera component of the current device. onCreate builds and sizes the form and reads
 * "component_id" from the intent. showUpdateComplete looks that component up, fills the info rows
 * and the four text fields, and picks option A or B from camera.isCamLog(). Every text change in
 * the four fields sends message 100 to textChangeHandler, and manufacturerEdit also gets its own
 * listeners once the service connects. loadSuggestions gathers the distinct component descriptions
 * and showSuggestions lists the ones matching the typed prefix below the edited field, over a dim
 * overlay that blocks form scrolling until it is hidden again.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds.DrawableIds;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.ResourceIds.StringIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device2.CameraComponent;
import com.dorlelia.bagon.device2.Component;

import java.util.ArrayList;
import java.util.TreeSet;

public class IpSearchCamEditActivity extends CloudClientActivity implements
TextWatcher {

    /**
     * Receives textChangeMessageId from onTextChanged. Each change in any of the four fields
     * queues one message, because sendEmptyMessage does not merge repeats.
     */
    private final Handler textChangeHandler = new FieldCheckHandler(this);

    EditText nameEdit;

    private LinearLayout contentLayout;
    /**
     * Rebuilt from scratch by each showSuggestions call, with one TextView per matching
     * suggestion.
     */
    private LinearLayout suggestionList;
    /**
     * Its visibility doubles as the "suggestions open" state: onBackPressed checks it, and
     * setSuggestionsVisible toggles it together with the form's touch blocker.
     */
    private LinearLayout dimOverlay;
    /**
     * Holds the rows added by addInfoRow. showUpdateComplete empties it before adding new rows.
     */
    LinearLayout infoContainer;

    private ScrollView suggestionScroll;

    /**
     * This and the other manufacturer listeners stay null until onServiceConnected creates and
     * attaches them.
     */
    private View.OnFocusChangeListener manufacturerFocusListener;

    /**
     * True means option A is shown as selected. selectOptionA sets it and selectOptionB clears it;
     * showUpdateComplete picks one from camera.isCamLog().
     */
    boolean optionASelected = true;
    private ImageView optionAIcon;
    private ImageView optionBIcon;

    private TextView.OnEditorActionListener manufacturerEditorListener;

    EditText userIdEdit;

    /**
     * In dp and scaled by density where it is used. showSuggestions compares it with items *
     * suggestionHeightDp to decide whether the list keeps this fixed height or wraps its content.
     */
    private final int suggestionMaxHeight = 400;

    TitlebarLayout titleBar;

    /**
     * Sent by onTextChanged once for every text change.
     */
    private final int textChangeMessageId = 100;

    /**
     * Layout sizes in dp, multiplied by density where they are applied. onCreate, addInfoRow and
     * showSuggestions use the same numbers as literals.
     */
    private final float labelWidth = 560f;
    private final float labelTopMargin = 25f;
    private final float labelBottomMargin = 10f;
    private final float labelTextSize = 45f;
    private final float dividerHeight = 5f;
    private final float fieldWidth = 580f;
    private final float suggestionHeightDp = 68f;
    private final float fieldPadding = 15f;
    private final float fieldTextSize = 40f;
    private final float infoMargin = 28f;
    private final float infoPadding = 20f;
    private final float infoLabelTextSize = 38f;
    private final float infoLabelBottomMargin = -12f;
    private final float infoValueTextSize = 55f;

    /**
     * Colour for the label half of each info row.
     */
    private final int labelColor = Color.parseColor( "#65b8d1" );

    /**
     * Replaced in onCreate by the "component_id" extra, which is null when the extra is absent.
     */
    private String componentId = "";

    private TextWatcher manufacturerWatcher;
    private View.OnClickListener manufacturerClick;

    /**
     * Brought to the front and made clickable in onCreate, so it takes the touches that land on it
     * instead of the views beneath.
     */
    LinearLayout overlayLayout;

    /**
     * Reference frame for placing the suggestion list. While suggestions are visible, its touch
     * listener is swapped for IpSearchCamEditTouchBlocker.
     */
    ScrollView formScroll;

    private View contentView;

    /**
     * Holds the view with id manufacturer_label. onCreate declares a local of the same name for
     * name_label, which shadows this field inside onCreate.
     */
    TextView nameLabel;

    /**
     * Holds the last created screen so the static finishCurrent can finish it from elsewhere. It is set
     * only after the intent was read successfully.
     */
    private static Activity instance;

    /**
     * Null until showUpdateComplete finds the component. Every shown use comes after that lookup.
     */
    CameraComponent camera;

    private Intent intent;
    EditText manufacturerEdit;

    EditText passwordEdit;

    int suggestionCount = 0;

    // Scrolls the form to the edited field and collects the known descriptions
    // of all components as autocomplete suggestions.
    static void loadSuggestions( IpSearchCamEditActivity activity, String value,
            EditText edit )
    {
        // The scroll is posted with a 600 ms delay, so it runs later on the UI thread whether or
        // not any suggestions end up shown.
        activity.formScroll.postDelayed( new ScrollToFieldRunnable( activity, edit ), 600 );
        ArrayList<Component> components = activity.device.getComponents();
        // With no components at all, showSuggestions is not called and the overlay keeps its
        // current visibility.
        if (components.size() != 0)
        {
            // A TreeSet drops duplicates and keeps natural String order, which is case-sensitive.
            // For example, descriptions "b", "a", "a" become ["a", "b"].
            TreeSet<String> manus = new TreeSet<>();
            for ( Component component : components )
            {
                // Components whose label is the string "0" and components with an empty
                // description are left out.
                if (!component.getLabel().equals( "0" )
                        && !component.getDescription().isEmpty()
                        && !manus.contains( component.getDescription() ))
                {
                    manus.add( component.getDescription() );
                }
            }
            // The whole set is passed along. Prefix filtering against value happens in
            // showSuggestions.
            activity.showSuggestions( manus, edit, value );
        }
    }

    static void hideSuggestions( IpSearchCamEditActivity activity )
    {
        activity.setSuggestionsVisible( false );
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Inflated without a parent; attachContent places it in the base layout and returns the
        // title bar.
        contentView = LayoutInflater
                .from( this ).inflate(
                LayoutIds.ip_search_cam_edit, null );

        titleBar = attachContent( contentView,
                MenuCategory.CAMERA, false );
        titleBar.setTitle( StringIds.ip_cam_edit_title );
        
        this.adjustContentPadding(30f);
        titleBar.setRightButton(ActionButton.OK, new IpSearchCamEditSubmitClick(this));
        // The OK button starts disabled.
        titleBar.setRightEnabled( false );

        overlayLayout = getOverlayLayout();
        overlayLayout.bringToFront();
        overlayLayout.setClickable( true );
        

        // If reading the intent throws, the screen switches to launchPrizmList and returns before
        // any view lookup, so every view field stays null.
        try
        {
            intent = getIntent();
            componentId = intent.getStringExtra( "component_id" );
        }
        catch ( NullPointerException e )
        {
            launchPrizmList();
            return;
        }
        // The statics are published only after the intent was read, so finishCurrent never sees a
        // screen that returned early.
        instance = this;
        formScroll = (ScrollView) contentView.findViewById( IdRes.form_scroll );
        // Shared by all four labels: 560 dp wide with 25 dp above and 10 dp below. At density 2
        // that is 1120 px wide with a 50 px top margin.
        LinearLayout.LayoutParams nameEditParams = new LinearLayout.LayoutParams(
                (int) ( 560 * density ), ViewGroup.LayoutParams.WRAP_CONTENT );
        nameEditParams.topMargin = (int) ( 25 * density );
        nameEditParams.bottomMargin = (int) ( 10 * density );
        nameEditParams.gravity = Gravity.CENTER;

        // Shared by all four edit fields: 580 x 68 dp, centred.
        LinearLayout.LayoutParams nameFieldParams = new LinearLayout.LayoutParams(
                (int) ( 580 * density ), (int) ( 68 * density ) );
        nameFieldParams.gravity = Gravity.CENTER;

        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                (int) ( 580 * density ), (int) ( 5 * density ) );
        dividerParams.gravity = Gravity.CENTER;

        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT );
        // The left margin and the left padding are both 28 dp, so the rows sit 56 dp from the
        // container's left edge.
        infoParams.leftMargin = (int) ( 28 * density );

        infoContainer = (LinearLayout) contentView.findViewById( IdRes.info_container );
        infoContainer.setLayoutParams( infoParams );
        infoContainer.setPadding( (int) ( 28 * density ),
                (int) ( 20 * density ), 0, (int) ( 20 * density ) );
        infoContainer
                .setBackgroundResource( DrawableIds.info_background );

        // This local shadows the nameLabel field and holds the name_label view.
        TextView nameLabel = (TextView) contentView
                .findViewById( IdRes.name_label );
        nameLabel.setTypeface( lightFont );
        nameLabel.setLayoutParams( nameEditParams );
        // COMPLEX_UNIT_PX with manual density scaling sets an exact pixel size, so the user's
        // font-scale setting has no effect on it.
        nameLabel.setTextSize( TypedValue.COMPLEX_UNIT_PX, 45 * density );

        nameEdit = (EditText) contentView
                .findViewById( IdRes.name_edit );
        nameEdit.setTypeface( lightFont );
        nameEdit.setLayoutParams( nameFieldParams );
        nameEdit.setPadding( (int) ( 15 * density ), 0, 0, 0 );
        nameEdit.setTextSize( TypedValue.COMPLEX_UNIT_PX, 40 * density );

        // Each label and field below is styled according to the id it is looked up by. The
        // variable names do not always match those ids.
        this.nameLabel = (TextView) contentView
                .findViewById( IdRes.manufacturer_label );
        this.nameLabel.setTypeface( lightFont );
        this.nameLabel.setLayoutParams( nameEditParams );
        this.nameLabel.setTextSize( TypedValue.COMPLEX_UNIT_PX, 45 * density );

        // Looked up by the id location_input.
        manufacturerEdit = (EditText) contentView
                .findViewById( IdRes.location_input );
        manufacturerEdit.setTypeface( lightFont );
        manufacturerEdit.setLayoutParams( nameFieldParams );
        manufacturerEdit.setPadding( (int) ( 15 * density ), 0, 0, 0 );
        manufacturerEdit.setTextSize( TypedValue.COMPLEX_UNIT_PX, 40 * density );

        TextView manufacturerLabel = (TextView) contentView
                .findViewById( IdRes.user_id_label );
        manufacturerLabel.setTypeface( lightFont );
        manufacturerLabel.setLayoutParams( nameEditParams );
        manufacturerLabel
                .setTextSize( TypedValue.COMPLEX_UNIT_PX, 45 * density );

        userIdEdit = (EditText) contentView
                .findViewById( IdRes.user_id_edit );
        userIdEdit.setTypeface( lightFont );
        userIdEdit.setLayoutParams( nameFieldParams );
        userIdEdit.setPadding( (int) ( 15 * density ), 0, 0, 0 );
        userIdEdit.setTextSize( TypedValue.COMPLEX_UNIT_PX, 40 * density );

        TextView userIdLabel = (TextView) contentView
                .findViewById( IdRes.password_label );
        userIdLabel.setTypeface( lightFont );
        userIdLabel.setLayoutParams( nameEditParams );
        userIdLabel.setTextSize( TypedValue.COMPLEX_UNIT_PX, 45 * density );

        passwordEdit = (EditText) contentView
                .findViewById( IdRes.password_edit );
        passwordEdit.setTypeface( lightFont );
        passwordEdit.setLayoutParams( nameFieldParams );
        passwordEdit.setPadding( (int) ( 15 * density ), 0, 0, 0 );
        passwordEdit.setTextSize( TypedValue.COMPLEX_UNIT_PX, 40 * density );

        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) ( 100 * density ) );
        buttonsParams.leftMargin = (int) ( 40 * density );
        // Bottom margin of 500 dp beneath the option row, at the end of the scrollable form.
        buttonsParams.bottomMargin = (int) ( 500 * density );

        LinearLayout buttons = (LinearLayout) contentView
                .findViewById( IdRes.option_row );
        buttons.setLayoutParams( buttonsParams );
        buttons.setGravity( Gravity.CENTER_VERTICAL );

        // The option title is fixed at 280 dp wide. Its height follows its text.
        LinearLayout.LayoutParams optionATextParams = new LinearLayout.LayoutParams(
                (int) ( 280 * density ),
                ViewGroup.LayoutParams.WRAP_CONTENT );

        TextView option1Text = (TextView) contentView
                .findViewById( IdRes.option_title );
        option1Text.setTextSize( TypedValue.COMPLEX_UNIT_PX, 45 * density );
        option1Text.setTypeface( regularFont );
        option1Text.setLayoutParams( optionATextParams );

        LinearLayout.LayoutParams optionALayoutParams = new LinearLayout.LayoutParams(
                (int) ( 140 * density ),
                ViewGroup.LayoutParams.MATCH_PARENT );
        optionALayoutParams.rightMargin = (int) ( 25 * density );

        LinearLayout option1Layout = (LinearLayout) contentView
                .findViewById( IdRes.option_a_button );
        option1Layout.setLayoutParams( optionALayoutParams );
        // Taps on option A go to IpSearchCamEditSaveClick.
        option1Layout.setOnClickListener( new IpSearchCamEditSaveClick(this) );

        // 36 dp square icon with a 25 dp gap to its text. Option B uses the same sizes.
        LinearLayout.LayoutParams optionAIconParams = new LinearLayout.LayoutParams(
                (int) ( 36 * density ), (int) ( 36 * density ) );
        optionAIconParams.rightMargin = (int) ( 25 * density );

        optionAIcon = (ImageView) contentView
                .findViewById( IdRes.option_a_icon );
        optionAIcon.setLayoutParams( optionAIconParams );

        TextView option1Icon = (TextView) contentView
                .findViewById( IdRes.option_a_text );
        option1Icon.setTypeface( semiboldFont );
        option1Icon.setTextSize( TypedValue.COMPLEX_UNIT_PX, 35 * density );

        // Unlike option A's params, these have no right margin.
        LinearLayout.LayoutParams optionBLayoutParams = new LinearLayout.LayoutParams(
                (int) ( 140 * density ),
                ViewGroup.LayoutParams.MATCH_PARENT );

        LinearLayout option2Layout = (LinearLayout) contentView
                .findViewById( IdRes.option_b_button );
        option2Layout.setLayoutParams( optionBLayoutParams );
        // Taps on option B go to IpSearchCamEditSecondaryClick.
        option2Layout.setOnClickListener( new IpSearchCamEditSecondaryClick(this) );

        LinearLayout.LayoutParams optionBIconParams = new LinearLayout.LayoutParams(
                (int) ( 36 * density ), (int) ( 36 * density ) );
        optionBIconParams.rightMargin = (int) ( 25 * density );

        optionBIcon = (ImageView) contentView
                .findViewById( IdRes.option_b_icon );
        optionBIcon.setLayoutParams( optionBIconParams );

        TextView option2Icon = (TextView) contentView
                .findViewById( IdRes.option_b_text );
        option2Icon.setTypeface( semiboldFont );
        option2Icon.setTextSize( TypedValue.COMPLEX_UNIT_PX, 35 * density );
        // The same activity watcher is attached to all four fields. onPause removes it and onResume
        // attaches it again, so field checks continue after a pause.
        nameEdit.addTextChangedListener( IpSearchCamEditActivity.this );
        manufacturerEdit.addTextChangedListener( IpSearchCamEditActivity.this );
        userIdEdit.addTextChangedListener( IpSearchCamEditActivity.this );
        passwordEdit.addTextChangedListener( IpSearchCamEditActivity.this );

        // Starts full size; showSuggestions later resets its height to contentLayout's current
        // height.
        FrameLayout.LayoutParams dimOverlayParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT );

        dimOverlay = (LinearLayout) contentView
                .findViewById( IdRes.suggestion_overlay );
        dimOverlay.setLayoutParams( dimOverlayParams );
        // Tapping the dimmed area goes to IpSearchCamEditBackClick.
        dimOverlay.setOnClickListener( new IpSearchCamEditBackClick(this) );

        suggestionScroll = (ScrollView) contentView
                .findViewById( IdRes.suggestion_scroll );
        // Touches on the suggestion list go to IpSearchCamEditScrollLockTouch.
        suggestionScroll.setOnTouchListener( new IpSearchCamEditScrollLockTouch(this) );

        suggestionList = (LinearLayout) contentView
                .findViewById( IdRes.suggestion_list );

        contentLayout = (LinearLayout) contentView
                .findViewById( IdRes.content_layout );
    }

    /**
     * Sets the flag first, then swaps the two icons so that only A shows the selected drawable.
     */
    final void selectOptionA()
    {
        optionASelected = true;
        optionAIcon.setImageResource( DrawableIds.option_selected );
        optionBIcon.setImageResource( DrawableIds.option_unselected );
        
    }

    /**
     * Marks option B as chosen, the mirror image of selectOptionA.
     */
    final void selectOptionB()
    {
        optionASelected = false;
        optionBIcon.setImageResource( DrawableIds.option_selected );
        optionAIcon.setImageResource( DrawableIds.option_unselected );
        
    }

    @Override
    public void onResume()
    {
        isResumed = true;
        // nameEdit is null when onCreate returned early after failing to read the intent, so the
        // listener swap is skipped in that case.
        if (nameEdit != null)
        {
            // Removing before adding keeps exactly one registration per field. A TextView stores a
            // watcher twice if it is added twice, which would send two messages per change.
            nameEdit.removeTextChangedListener( IpSearchCamEditActivity.this );
            manufacturerEdit.removeTextChangedListener( IpSearchCamEditActivity.this );
            userIdEdit.removeTextChangedListener( IpSearchCamEditActivity.this );
            passwordEdit.removeTextChangedListener( IpSearchCamEditActivity.this );
            nameEdit.addTextChangedListener( IpSearchCamEditActivity.this );
            manufacturerEdit.addTextChangedListener( IpSearchCamEditActivity.this );
            userIdEdit.addTextChangedListener( IpSearchCamEditActivity.this );
            passwordEdit.addTextChangedListener( IpSearchCamEditActivity.this );
        }

        // Called after the watchers are attached, so the base class resumes with field checks
        // already active.
        super.onResume();
    }

    @Override
    public void onPause()
    {
        // Clears the base class flag before detaching the watchers.
        isResumed = false;
        nameEdit.removeTextChangedListener( IpSearchCamEditActivity.this );
        manufacturerEdit.removeTextChangedListener( IpSearchCamEditActivity.this );
        userIdEdit.removeTextChangedListener( IpSearchCamEditActivity.this );
        passwordEdit.removeTextChangedListener( IpSearchCamEditActivity.this );
        super.onPause();
    }

    /**
     * Appends one label/value row to infoContainer. The rows build up until showUpdateComplete
     * clears the container.
     */
    private void addInfoRow( int name, String value )
    {
        View row = LayoutInflater.from( this ).inflate(
                com.dorlelia.bagon.ResourceIds.LayoutIds.info_row , null );
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT );
        // A negative margin of -12 dp pulls the value text up toward the label.
        rowParams.bottomMargin = (int) ( -12 * density );

        TextView label = (TextView) row.findViewById( com.dorlelia.bagon.ResourceIds.IdRes.info_row_label );
        label.setTextSize( TypedValue.COMPLEX_UNIT_PX, 38 * density );
        label.setTypeface( lightFont );
        // The int overload of setText resolves name as a string resource id.
        label.setText( name );
        label.setLayoutParams( rowParams );
        label.setTextColor( labelColor );

        TextView val = (TextView) row.findViewById( com.dorlelia.bagon.ResourceIds.IdRes.info_row_value );
        val.setTextSize( TypedValue.COMPLEX_UNIT_PX, 55 * density );
        val.setTypeface( regularFont );
        val.setText( value );
        // The value stays on one line, however long it is.
        val.setSingleLine();
        val.setTextColor( Color.WHITE );

        infoContainer.addView( row );
    }

    private void showSuggestions( TreeSet<String> manus, EditText edit,
            String value )
    {
        suggestionList.removeAllViews();

        // The list is placed just below the edited field, measured from formScroll's top in root
        // coordinates. For example, a field top of 700 plus height 136, minus a formScroll top of
        // 200, gives a 636 px top margin.
        int topMargin = getTopInRoot( edit ) + edit.getHeight()
                - getTopInRoot( formScroll );
        int items = 0;

        // Starts at the full 400 dp height. It is replaced below when the matches are fewer.
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                (int) ( 580 * density ), (int) ( suggestionMaxHeight * density ) );
        scrollParams.topMargin = topMargin;
        suggestionScroll.setLayoutParams( scrollParams );

        // The overlay covers contentLayout's height as it was measured at this moment.
        FrameLayout.LayoutParams dimParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                contentLayout.getHeight() );
        dimOverlay.setLayoutParams( dimParams );

        String[] manuArray = new String[manus.size()];
        // The array keeps the TreeSet's sorted order, so the suggestions appear alphabetically.
        manus.toArray( manuArray );

        for ( int i = 0; i < manus.size(); i++ )
        {
            // A case-insensitive prefix match. An empty value matches every entry; "ab" matches
            // "ABc" and "abd" but not "cab".
            if (manuArray[i].toLowerCase().startsWith( value.toLowerCase() ))
            {
                items++;
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                        (int) ( 580 * density ), (int) ( 68 * density ) );
                itemParams.gravity = Gravity.CENTER;

                TextView item = new TextView( this );
                item.setTextSize( TypedValue.COMPLEX_UNIT_PX, 40 * density );
                // The font asset is loaded again for each item created.
                item.setTypeface( Typeface.createFromAsset(
                        IpSearchCamEditActivity.this.getAssets(),
                        "fonts/MyriadPro-Light_0.otf" ) );
                item.setPadding( (int) ( 15 * density ), 0, 0, 0 );
                item.setText( manuArray[i] );
                item.setBackgroundResource( DrawableIds.suggestion_item_background );
                item.setTextColor( Color.rgb( 55, 55, 55 ) );
                item.setLayoutParams( itemParams );
                // Each item is told which EditText it belongs to, so a click can be applied to
                // that field.
                item.setOnClickListener( new SuggestionClickListener(this, edit) );
                item.setOnTouchListener( new KeyboardHideTouchListener(this) );
                suggestionList.addView( item );
            }
        }
        // Shrink the list to its content when it is shorter than the maximum height.
        if (items * suggestionHeightDp < suggestionMaxHeight)
        {
            // With 5 matches, 5 * 68 = 340 < 400, so the list wraps its content. With 6 matches,
            // 408 is not below 400, so it keeps the fixed 400 dp height and scrolls.
            LinearLayout.LayoutParams resizedParams = new LinearLayout.LayoutParams(
                    (int) ( 580 * density ),
                    ViewGroup.LayoutParams.WRAP_CONTENT );
            resizedParams.topMargin = topMargin;
            suggestionScroll.setLayoutParams( resizedParams );
        }

        suggestionScroll.invalidate();
        dimOverlay.invalidate();

        // No matches hides the overlay and releases the form's touch blocker, even if they were
        // visible before.
        if (items > 0)
        {
            setSuggestionsVisible( true );
        }
        else
        {
            setSuggestionsVisible( false );
        }
    }
    
    /**
     * Finishes the last screen that read its intent, then clears the reference so that a second
     * call does nothing.
     */
    public static void finishCurrent()
    {
        if (instance != null)
        {
            instance.finish();
            instance = null;
        }
    }

    @Override
    public void onServiceConnected( ComponentName className, IBinder service )
    {
        super.onServiceConnected( className, service );

        // Created only after the service connects, because the handlers they are built from may
        // depend on it.
        manufacturerWatcher = new IpSearchCamEditTextWatcher(this);
        manufacturerClick = new IpSearchCamEditFieldClick(this);
        manufacturerFocusListener = new IpSearchCamEditFocusChange(this);
        manufacturerEditorListener = new IpSearchCamEditEditorAction(this);

        // manufacturerEdit now has two text watchers. onPause and onResume only detach and
        // reattach the activity itself, so this one stays attached across pauses.
        manufacturerEdit.addTextChangedListener( manufacturerWatcher );

        manufacturerEdit.setOnClickListener( manufacturerClick );

        manufacturerEdit.setOnFocusChangeListener( manufacturerFocusListener );

        manufacturerEdit.setOnEditorActionListener( manufacturerEditorListener );

    }

    @Override
    public final void showUpdateComplete()
    {
        super.showUpdateComplete();
        
        // Without a device there is nothing to edit, so the screen closes.
        if (device == null)
        {
            finish();
            return;
        }
        
        // The cast assumes that the component with this id is a CameraComponent. A missing
        // component also closes the screen.
        camera = (CameraComponent) device.getComponent( componentId );
        if (camera == null)
        {
            finish();
            return;
        }
        // Clearing first keeps repeated updates from stacking duplicate rows.
        infoContainer.removeAllViews();
        setSuggestionsVisible( false );

        addInfoRow( StringIds.camera_model_label, camera.getModel() );
        // Shown as the IP, then " / ", then the port.
        addInfoRow( StringIds.camera_address_label, camera.getIp() + " / " + camera.getPort() );

        // setText goes through the attached text watchers, so each of these four lines also sends
        // message 100.
        nameEdit.setText( camera.getSerial() );
        manufacturerEdit.setText( camera.getDescription() );
        userIdEdit.setText( camera.getUsername() );
        passwordEdit.setText( camera.getPassword() );

        if (camera.isCamLog())
        {
            selectOptionA();        	
        }
        else
        {
            selectOptionB();     	
        }
    }

    // Sums the top offsets of the view and its ancestors up to the root view.
    public static int getTopInRoot( View v )
    {
        // Stops once the parent is the root view, so the root's own top is never added. For
        // example, a view at top 40 in a parent at top 300 whose parent is the root gives 340. v
        // must not be the root itself.
        int top = 0;
        View rootTemp = v.getRootView();

        boolean isRoot = false;
        View me = v;
        while ( !isRoot )
        {
            top += me.getTop();
            // getTop is the layout position within the parent and does not include scroll offsets.
            View parent = (View) me.getParent();
            if (rootTemp == parent)
            {
                isRoot = true;
            }
            me = parent;
        }
        return top;
    }

    @Override
    public void afterTextChanged( Editable v )
    {
    }

    @Override
    public void beforeTextChanged( CharSequence s, int start, int count,
            int after )
    {
    }

    @Override
    public void onTextChanged( CharSequence s, int start, int before, int count )
    {
        // Fires for typed and for programmatic changes alike. The handler decides what to check.
        textChangeHandler.sendEmptyMessage( textChangeMessageId );
    }

    /**
     * Keeps the overlay's visibility and the form's touch blocking in step.
     */
    private void setSuggestionsVisible( boolean visible )
    {
        if (visible)
        {
            dimOverlay.setVisibility( ViewGroup.VISIBLE );
            formScroll
                    .setOnTouchListener( new IpSearchCamEditTouchBlocker(this) );
        }
        else
        {
            dimOverlay.setVisibility( ViewGroup.GONE );
            // Passing null removes the blocker, so the form scrolls again.
            formScroll.setOnTouchListener( null );
        }
    }

    @Override
    public void onBackPressed()
    {
        // The first back press only closes the suggestion list. The next one finishes the screen.
        if (dimOverlay.getVisibility() == ViewGroup.VISIBLE)
        {
            setSuggestionsVisible( false );
        }
        else
        {
            this.finish();
        }
    }
}
