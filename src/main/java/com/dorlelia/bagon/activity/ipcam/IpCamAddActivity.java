/*
 * Collects a network camera's name, location, manufacturer, model, user id, password, address and
 * port in a scrolling form. When the add button is pressed and canAdd is true, it hands these to
 * RequestIpCamAddingActivity as intent extras. onCreate inflates the layout and scales each label,
 * field, divider and button by the display density. onServiceConnected, run once the cloud service
 * is bound, attaches the helper listeners for the location, manufacturer and model fields; the
 * static show*Suggestions helpers build a sorted candidate set and pass it to showSuggestions,
 * which fills an overlay list placed just under the target field. onTextChanged checks the
 * manufacturer and model text against the camera catalog, colours both fields and then messages
 * validationHandler.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.ResourceIds.DrawableIds;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.catalog.GroupedIndex;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Acts as the text watcher on all eight fields and as the click listener for the cancel and add
 * buttons.
 */
public class IpCamAddActivity extends CloudClientActivity implements
		TextWatcher, View.OnClickListener {

	/**
	 * Most recently created instance, kept statically so finishActiveInstance can close it from
	 * elsewhere; set in onCreate and cleared only by finishActiveInstance.
	 */
	private static Activity activeActivity = null;

	/**
	 * Form layout whose current height is used to size the suggestion overlay so it covers the
	 * whole form.
	 */
	LinearLayout formContainer;
	EditText ipAddrField;
	EditText userIdField;
	EditText passwordField;
	EditText portField;
	EditText nameField;
	EditText locationField;
	EditText manufacturerField;
	EditText modelField;

	TextView addButton;

	private View headerView;
	/**
	 * Each of these containers holds the divider strip found under a field, sized by the shared
	 * dividerLayout and tinted with accentColor.
	 */
	private LinearLayout nameContainer;
	private LinearLayout locationContainer;
	private LinearLayout userIdContainer;
	private LinearLayout passwordContainer;
	private LinearLayout ipAddrContainer;
	private LinearLayout portContainer;
	private LinearLayout manufacturerContainer;
	private LinearLayout modelContainer;
	private LinearLayout buttonContainer;
	/**
	 * Overlay from getOverlayLayout, brought to front and made clickable in onCreate, then made
	 * visible in onClick while the add request starts.
	 */
	private LinearLayout loadingOverlay;

	/**
	 * Scale factor from DisplayUtil that every size field below is multiplied by, e.g. fieldWidth
	 * 560 at density 2.0 becomes 1120 pixels.
	 */
	private float density;

	/**
	 * Scroll view of the whole form (form_scroll); scrollToField scrolls it and
	 * setSuggestionsVisible swaps its touch listener.
	 */
	ScrollView suggestionScroll;

	/**
	 * Manufacturer-to-models index: getKeys gives manufacturers and getValues(manufacturer) that
	 * maker's models. It starts empty and is replaced by the cloud service's camera catalog
	 * whenever manufacturer or model suggestions are shown.
	 */
	GroupedIndex deviceCatalog;
	LinearLayout suggestionOverlay;
	ScrollView suggestionListScroll;
	LinearLayout suggestionList;
	/**
	 * Helper listeners created in onServiceConnected and attached only to the location,
	 * manufacturer and model fields.
	 */
	private TextWatcher fieldWatcher;
	private View.OnClickListener fieldClickListener;
	private View.OnFocusChangeListener fieldFocusListener;
	private TextView.OnEditorActionListener fieldEditorListener;

	/**
	 * True between onResume and onPause.
	 */
	boolean resumed;
	/**
	 * Set by onTextChanged only when the manufacturer is a catalog key and the model text is one
	 * of that manufacturer's values.
	 */
	boolean modelMatched;

	/**
	 * Cap on the suggestion list height in unscaled units, compared against suggestionRowHeight
	 * times the row count.
	 */
	private final int MAX_SUGGESTIONS_HEIGHT = 400;

	private TextView cancelButton;
	int state = 0;
	/**
	 * Message code posted to validationHandler after each text-change check.
	 */
	private final int MSG_UPDATE_SUGGESTIONS = 100;
	/**
	 * Gate that onClick checks before sending the add request; starts false.
	 */
	boolean canAdd = false;

	/**
	 * Handler holding this activity that receives MSG_UPDATE_SUGGESTIONS from onTextChanged.
	 */
	private final Handler validationHandler = new IpCamAddValidationHandler(this);

	/**
	 * Layout sizes in unscaled units; each is multiplied by density where it is applied.
	 */
	private float titleMarginLeft = 20;
	private float titleTextSize = 90;
	private float titleMarginBottom = 20;

	private float fieldLayoutWidth = 560;

	private float labelMarginTop = 25;
	private float labelMarginBottom = 10;
	private float labelTextSize = 45;
	private float dividerHeight = 5;
	private float fieldWidth = 560;
	private float suggestionRowHeight = 70;
	private float fieldPadding = 15;
	private float fieldTextSize = 50;

	private float buttonMarginTop = 55;
	private float buttonMarginBottom = 55;
	private float buttonMarginLeft = 60;
	private float buttonMarginRight = 60;

	/**
	 * Hex colour parsed with Color.parseColor and applied to every divider strip.
	 */
	String accentColor = "#00a8ff";

	// hides the suggestion overlay
	static void hideSuggestions(IpCamAddActivity activity) {
		activity.setSuggestionsVisible(false);
	}

	// suggests the locations already used by the registered components
	static void showLocationSuggestions(IpCamAddActivity activity,
			String filterText, EditText field) {
		// The scroll is posted to run 600 ms later, so the suggestion list is built at once,
		// before the form moves.
		activity.scrollToField(field);
		// Components labelled "0" and those with empty descriptions are skipped; the TreeSet drops
		// repeats and sorts, so two components described "Hall" give a single suggestion.
		ArrayList components = activity.device.getComponents();
		if (components.size() != 0) {
			TreeSet locations = new TreeSet();
			for (Object o : components) {
				Component component = (Component) o;
				if (!component.getLabel().equals("0")
						&& !component.getDescription().isEmpty()
						&& !locations.contains(component.getDescription())) {
					locations.add(component.getDescription());
				}
			}
			// With no components at all nothing is shown, and the overlay keeps whatever
			// visibility it already had.
			activity.showSuggestions(locations, field, filterText);
		}
	}

	// suggests the models known for the given manufacturer
	static void showModelSuggestions(IpCamAddActivity activity,
			String filterText, String manufacturer, EditText field) {
		activity.scrollToField(field);
		// Reads the catalog from cloudService and stores it in deviceCatalog, which onTextChanged
		// then validates against.
		activity.deviceCatalog = activity.cloudService.getCameraCatalog();
		// Only that manufacturer's models are offered; showSuggestions then filters them by the
		// typed prefix.
		activity.showSuggestions(activity.deviceCatalog.getValues(manufacturer),
				field, filterText);
	}

	// suggests the known manufacturers
	static void showManufacturerSuggestions(IpCamAddActivity activity,
			String filterText, EditText field) {
		activity.scrollToField(field);
		// Stretches the overlay to the form's current height before the list is built;
		// showSuggestions applies the same height again.
		FrameLayout.LayoutParams overlayLayout = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				activity.formContainer.getHeight());
		activity.suggestionOverlay.setLayoutParams(overlayLayout);
		activity.suggestionOverlay.invalidate();
		activity.deviceCatalog = activity.cloudService.getCameraCatalog();
		activity.showSuggestions(activity.deviceCatalog.getKeys(), field,
				filterText);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The form is inflated without a parent and added to the base class's content frame.
		headerView = LayoutInflater.from(this).inflate(LayoutIds.ipcam_add_activity, null);
		this.getContentFrame().addView(headerView);

		// Bringing the overlay to front and making it clickable lets it sit above the form and
		// swallow taps once onClick makes it visible.
		loadingOverlay = this.getOverlayLayout();
		loadingOverlay.bringToFront();
		loadingOverlay.setClickable(true);

		// Registers this instance as the one finishActiveInstance will close.
		activeActivity = this;

		this.density = DisplayUtil.getScale(this.getApplicationContext());

		// One font loaded from assets is shared by the title, labels, fields and buttons.
		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/MyriadPro-Light_0.otf");

		// An empty catalog lets onTextChanged run before the service supplies the real one; with
		// no keys, any manufacturer text turns red.
		deviceCatalog = new GroupedIndex();

		// title
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins and text sizes are set in pixels, so each is the unscaled value times density,
		// e.g. title size 90 at density 2 is 180 px.
		titleParams.leftMargin = (int) (this.titleMarginLeft * density);
		titleParams.bottomMargin = (int) (this.titleMarginBottom * density);
		TextView title = (TextView) headerView.findViewById(IdRes.title_text);
		title.setTypeface(font);
		title.setLayoutParams(titleParams);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, density
				* titleTextSize);
		title.setTextColor(Color.parseColor("#FFFFFF"));
		title.setOnClickListener(new IpCamAddFinishClickListener(this));

		suggestionScroll = (ScrollView) headerView.findViewById(IdRes.form_scroll);

		// labelLayout, fieldLayout and dividerLayout are each one params object shared by all
		// eight labels, fields or dividers, so changing one changes every row.
		LinearLayout.LayoutParams labelLayout = new LinearLayout.LayoutParams(
				(int) (fieldLayoutWidth * density),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		labelLayout.topMargin = (int) (labelMarginTop * density);
		labelLayout.bottomMargin = (int) (labelMarginBottom * density);
		labelLayout.gravity = Gravity.CENTER;

		LinearLayout.LayoutParams fieldLayout = new LinearLayout.LayoutParams(
				(int) (fieldWidth * density), (int) (suggestionRowHeight*density));
		fieldLayout.gravity = Gravity.CENTER;

		LinearLayout.LayoutParams dividerLayout = new LinearLayout.LayoutParams(
				(int) (fieldWidth * density),
				(int) (dividerHeight * density));
		dividerLayout.gravity = Gravity.CENTER;

		TextView nameLabel = (TextView) headerView.findViewById(IdRes.name_label);
		nameLabel.setTypeface(font);
		nameLabel.setLayoutParams(labelLayout);
		nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, density
				* labelTextSize);

		nameField = (EditText) headerView.findViewById(IdRes.name_field);
		nameField.setTypeface(font);
		nameField.setLayoutParams(fieldLayout);
		// Only left padding is set; fieldPadding 15 at density 2 gives 30 px.
		nameField.setPadding((int) (density * this.fieldPadding), 0, 0, 0);
		nameField.setTextSize(TypedValue.COMPLEX_UNIT_PX, density
				* fieldTextSize);

		nameContainer = (LinearLayout) headerView.findViewById(IdRes.name_divider);
		nameContainer.setLayoutParams(dividerLayout);
		nameContainer.setBackgroundColor(Color.parseColor(accentColor));

		TextView locationLabel = (TextView) headerView.findViewById(IdRes.location_label);
		locationLabel.setTypeface(font);
		locationLabel.setLayoutParams(labelLayout);
		locationLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, density
				* labelTextSize);

		locationField = (EditText) headerView.findViewById(IdRes.location_field);
		locationField.setTypeface(font);
		locationField.setLayoutParams(fieldLayout);
		locationField.setPadding((int) (density * this.fieldPadding), 0, 0, 0);
		locationField.setTextSize(TypedValue.COMPLEX_UNIT_PX, density
				* fieldTextSize);

		locationContainer = (LinearLayout) headerView.findViewById(IdRes.location_divider);
		locationContainer.setLayoutParams(dividerLayout);
		locationContainer.setBackgroundColor(Color.parseColor(accentColor));

		TextView manufacturerLabel = (TextView) headerView
				.findViewById(IdRes.manufacturer_label);
		manufacturerLabel.setTypeface(font);
		manufacturerLabel.setLayoutParams(labelLayout);
		manufacturerLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, density
				* labelTextSize);

		manufacturerField = (EditText) headerView.findViewById(IdRes.manufacturer_field);
		manufacturerField.setTypeface(font);
		manufacturerField.setLayoutParams(fieldLayout);
		manufacturerField.setPadding((int) (density * this.fieldPadding), 0,
				0, 0);
		manufacturerField.setTextSize(TypedValue.COMPLEX_UNIT_PX, density
				* fieldTextSize);

		manufacturerContainer = (LinearLayout) headerView
				.findViewById(IdRes.manufacturer_divider);
		manufacturerContainer.setLayoutParams(dividerLayout);
		manufacturerContainer.setBackgroundColor(Color.parseColor(accentColor));

		TextView modelLabel = (TextView) headerView.findViewById(IdRes.model_label);
		modelLabel.setTypeface(font);
		modelLabel.setLayoutParams(labelLayout);
		modelLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, density
				* labelTextSize);

		modelField = (EditText) headerView.findViewById(IdRes.model_field);
		modelField.setTypeface(font);
		modelField.setLayoutParams(fieldLayout);
		modelField.setPadding((int) (density * this.fieldPadding), 0, 0, 0);
		modelField.setTextSize(TypedValue.COMPLEX_UNIT_PX, density
				* fieldTextSize);
		// The model field stays disabled and grey until onTextChanged finds the manufacturer among
		// the catalog keys.
		modelField.setEnabled(false);
		modelField.setBackgroundColor(Color.GRAY);

		modelContainer = (LinearLayout) headerView.findViewById(IdRes.model_divider);
		modelContainer.setLayoutParams(dividerLayout);
		modelContainer.setBackgroundColor(Color.parseColor(accentColor));

		TextView userIdLabel = (TextView) headerView.findViewById(IdRes.userid_label);
		userIdLabel.setTypeface(font);
		userIdLabel.setLayoutParams(labelLayout);
		userIdLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, density
				* labelTextSize);

		userIdField = (EditText) headerView.findViewById(IdRes.userid_field);
		userIdField.setTypeface(font);
		userIdField.setLayoutParams(fieldLayout);
		userIdField.setPadding((int) (density * this.fieldPadding), 0, 0, 0);
		userIdField.setTextSize(TypedValue.COMPLEX_UNIT_PX, density
				* fieldTextSize);

		userIdContainer = (LinearLayout) headerView.findViewById(IdRes.userid_divider);
		userIdContainer.setLayoutParams(dividerLayout);
		userIdContainer.setBackgroundColor(Color.parseColor(accentColor));

		TextView passwordLabel = (TextView) headerView.findViewById(IdRes.password_label);
		passwordLabel.setTypeface(font);
		passwordLabel.setLayoutParams(labelLayout);
		passwordLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, density
				* labelTextSize);

		passwordField = (EditText) headerView.findViewById(IdRes.password_field);
		passwordField.setTypeface(font);
		passwordField.setLayoutParams(fieldLayout);
		passwordField.setPadding((int) (density * this.fieldPadding), 0, 0, 0);
		passwordField.setTextSize(TypedValue.COMPLEX_UNIT_PX, density
				* fieldTextSize);

		passwordContainer = (LinearLayout) headerView.findViewById(IdRes.password_divider);
		passwordContainer.setLayoutParams(dividerLayout);
		passwordContainer.setBackgroundColor(Color.parseColor(accentColor));

		TextView ipAddrLabel = (TextView) headerView.findViewById(IdRes.ipaddr_label);
		ipAddrLabel.setTypeface(font);
		ipAddrLabel.setLayoutParams(labelLayout);
		ipAddrLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, density
				* labelTextSize);

		ipAddrField = (EditText) headerView.findViewById(IdRes.ipaddr_field);
		ipAddrField.setTypeface(font);
		ipAddrField.setLayoutParams(fieldLayout);
		ipAddrField.setPadding((int) (density * this.fieldPadding), 0, 0, 0);
		ipAddrField.setTextSize(TypedValue.COMPLEX_UNIT_PX, density
				* fieldTextSize);

		ipAddrContainer = (LinearLayout) headerView.findViewById(IdRes.ipaddr_divider);
		ipAddrContainer.setLayoutParams(dividerLayout);
		ipAddrContainer.setBackgroundColor(Color.parseColor(accentColor));

		TextView portLabel = (TextView) headerView.findViewById(IdRes.port_label);
		portLabel.setTypeface(font);
		portLabel.setLayoutParams(labelLayout);
		portLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, density
				* labelTextSize);

		portField = (EditText) headerView.findViewById(IdRes.port_field);
		portField.setTypeface(font);
		portField.setLayoutParams(fieldLayout);
		portField.setPadding((int) (density * this.fieldPadding), 0, 0, 0);
		portField.setTextSize(TypedValue.COMPLEX_UNIT_PX, density
				* fieldTextSize);

		portContainer = (LinearLayout) headerView.findViewById(IdRes.port_divider);
		portContainer.setLayoutParams(dividerLayout);
		portContainer.setBackgroundColor(Color.parseColor(accentColor));

		// text change listener
		nameField.addTextChangedListener(this);
		locationField.addTextChangedListener(this);
		manufacturerField.addTextChangedListener(this);
		modelField.addTextChangedListener(this);
		userIdField.addTextChangedListener(this);
		passwordField.addTextChangedListener(this);
		ipAddrField.addTextChangedListener(this);
		portField.addTextChangedListener(this);

		LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonLayout.setMargins((int) (this.buttonMarginLeft * density),
				(int) (this.buttonMarginTop * density),
				(int) (this.buttonMarginRight * density),
				(int) (this.buttonMarginBottom * density));

		buttonContainer = (LinearLayout) headerView.findViewById(IdRes.button_layout);
		buttonContainer.setLayoutParams(buttonLayout);

		LinearLayout.LayoutParams cancelLayoutParams = new LinearLayout.LayoutParams(
				(int) (buttonWidth * density), (int) (buttonHeight * density));
		// Cancel gets a right margin and add a left margin of the same size, leaving a gap of
		// twice buttonMargin between the two buttons.
		cancelLayoutParams.setMargins(0, 0, (int) (buttonMargin * density), 0);

		cancelButton = (TextView) this.headerView.findViewById(IdRes.cancel_button);
		cancelButton.setOnClickListener(this);
		cancelButton.setTypeface(font);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize * density);
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setLayoutParams(cancelLayoutParams);
		cancelButton.setOnTouchListener(new IpCamAddFieldTouchHighlightListener(
				this));

		LinearLayout.LayoutParams addLayoutParams = new LinearLayout.LayoutParams(
				(int) (buttonWidth * density), (int) (buttonHeight * density));
		addLayoutParams.setMargins((int) (buttonMargin * density), 0, 0, 0);

		addButton = (TextView) this.headerView.findViewById(IdRes.add_button);
		addButton.setOnClickListener(this);
		addButton.setTypeface(font);
		// The add button starts dark grey.
		addButton.setBackgroundColor(Color.rgb(91, 91, 91));
		addButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize * density);
		addButton.setGravity(Gravity.CENTER);
		addButton.setLayoutParams(addLayoutParams);
		addButton.setOnTouchListener(new IpCamAddSubmitTouchListener(this));

		// Suggestion section
		FrameLayout.LayoutParams overlayLayout = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		// The overlay first fills its parent; showSuggestions later resizes it to the form height.
		suggestionOverlay = (LinearLayout) headerView
				.findViewById(IdRes.suggestion_overlay);
		suggestionOverlay.setLayoutParams(overlayLayout);
		suggestionOverlay.setOnClickListener(new IpCamAddCancelClickListener(
				this));

		suggestionListScroll = (ScrollView) this.headerView
				.findViewById(IdRes.suggestion_scroll);
		suggestionListScroll
				.setOnTouchListener(new IpCamAddScrollTouchListener(this));

		suggestionList = (LinearLayout) headerView.findViewById(IdRes.suggestion_list);
		formContainer = (LinearLayout) headerView.findViewById(IdRes.form_layout);
	}

	/**
	 * Removing before adding keeps the activity from being registered twice on a field, since
	 * onCreate already added it and onPause removes it; super.onResume runs last.
	 */
	public void onResume() {
		this.resumed = true;
		this.nameField.removeTextChangedListener(this);
		this.nameField.addTextChangedListener(this);
		this.locationField.removeTextChangedListener(this);
		this.locationField.addTextChangedListener(this);
		this.manufacturerField.removeTextChangedListener(this);
		this.manufacturerField.addTextChangedListener(this);
		this.modelField.removeTextChangedListener(this);
		this.modelField.addTextChangedListener(this);
		this.userIdField.removeTextChangedListener(this);
		this.userIdField.addTextChangedListener(this);
		this.passwordField.removeTextChangedListener(this);
		this.passwordField.addTextChangedListener(this);
		this.ipAddrField.removeTextChangedListener(this);
		this.ipAddrField.addTextChangedListener(this);
		this.portField.removeTextChangedListener(this);
		this.portField.addTextChangedListener(this);
		super.onResume();
	}

	/**
	 * Detaches only this activity's watcher from all eight fields, so onTextChanged stops while
	 * paused; the helper fieldWatcher stays attached.
	 */
	public void onPause() {
		this.resumed = false;
		this.nameField.removeTextChangedListener(this);
		this.locationField.removeTextChangedListener(this);
		this.manufacturerField.removeTextChangedListener(this);
		this.modelField.removeTextChangedListener(this);
		this.userIdField.removeTextChangedListener(this);
		this.passwordField.removeTextChangedListener(this);
		this.ipAddrField.removeTextChangedListener(this);
		this.portField.removeTextChangedListener(this);

		super.onPause();
	}

	/**
	 * Posts the scroll 600 ms ahead on the form scroll view, so the caller returns immediately and
	 * the scroll happens later.
	 */
	private void scrollToField(final EditText field) {
		this.suggestionScroll.postDelayed(new IpCamAddScrollToFieldRunnable(
				this, field), 600);
	}

	/**
	 * Rebuilds the list from itemSet, keeping entries whose lowercase text starts with the
	 * lowercase filterText, and places it directly under field. The list is cleared and the
	 * overlay resized even when itemSet is null; in that case no rows are added and the overlay's
	 * visibility is left unchanged.
	 */
	private void showSuggestions(TreeSet itemSet, EditText field,
			String filterText) {
		this.suggestionList.removeAllViews();

		int targetFieldTop = getViewTop(field);
		int targetSugTop = getViewTop(this.suggestionScroll);
		// Both tops are measured from the root by getViewTop, e.g. a field at 500 px that is 140
		// px tall under a form scroll at 200 px gives a top margin of 440 px.
		int topMargin = targetFieldTop + field.getHeight() - targetSugTop;

		LinearLayout.LayoutParams listScrollLayout = new LinearLayout.LayoutParams(
				(int) (this.density * this.fieldWidth),
				(int) (this.density * this.MAX_SUGGESTIONS_HEIGHT));
		listScrollLayout.topMargin = topMargin;
		this.suggestionListScroll.setLayoutParams(listScrollLayout);

		FrameLayout.LayoutParams overLayout = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				this.formContainer.getHeight());
		this.suggestionOverlay.setLayoutParams(overLayout);

		if (itemSet != null) {
			// toArray on a TreeSet yields entries in sorted order, so rows appear alphabetically.
			String[] items = new String[itemSet.size()];
			itemSet.toArray(items);

			int rowcount = 0;
			for (int i = 0; i < itemSet.size(); i++) {
				// Prefix match ignoring case; an empty filterText matches every item.
				if (!items[i].toLowerCase().startsWith(filterText.toLowerCase()))
					continue;

				rowcount++;
				LinearLayout.LayoutParams sugLayoutParams = new LinearLayout.LayoutParams(
						(int) (this.fieldWidth * this.density),
						(int) (this.suggestionRowHeight * this.density));
				sugLayoutParams.gravity = Gravity.CENTER;

				TextView item = new TextView(this);
				item.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.fieldTextSize
						* this.density);

				Typeface font = Typeface.createFromAsset(getAssets(),
						"fonts/MyriadPro-Light_0.otf");
				item.setTypeface(font);
				item.setPadding((int) (this.density * this.fieldPadding), 0, 0,
						0);
				item.setText(items[i]);
				item.setBackgroundResource(DrawableIds.suggestion_item_background);
				item.setTextColor(Color.rgb(55, 55, 55));
				item.setLayoutParams(sugLayoutParams);
				// Each row's click listener is bound to the field the list was opened for.
				item.setOnClickListener(new IpCamAddSuggestionClickListener(
						this, field));
				item.setOnTouchListener(new IpCamAddKeyboardHideTouchListener(
						this));
				this.suggestionList.addView(item);
			}

			// Row height and cap are both unscaled, so they compare directly: 5 rows (350) stay
			// under 400 and the list wraps its content, while 6 rows (420) keep the fixed capped
			// height and scroll.
			if (this.suggestionRowHeight * rowcount < MAX_SUGGESTIONS_HEIGHT) {
				LinearLayout.LayoutParams wrapScrollLayout = new LinearLayout.LayoutParams(
						(int) (this.density * this.fieldWidth),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				wrapScrollLayout.topMargin = topMargin;
				this.suggestionListScroll.setLayoutParams(wrapScrollLayout);
			}

			this.suggestionListScroll.invalidate();
			this.suggestionOverlay.invalidate();

			// The overlay is shown only when at least one item passed the filter.
			if (rowcount > 0) {
				this.setSuggestionsVisible(true);
			} else {
				this.setSuggestionsVisible(false);
			}
		}
	}

	/**
	 * Finishes the last created instance and clears the reference, so a second call does nothing
	 * until another instance is created.
	 */
	public static void finishActiveInstance() {
		if (activeActivity != null) {
			activeActivity.finish();
			activeActivity = null;
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// After the base class handles the connection, the location, manufacturer and model fields
		// get these helpers in addition to the activity's own watcher.
		super.onServiceConnected(name, service);
		this.fieldWatcher = new IpCamAddTextWatcher(this);
		this.fieldClickListener = new IpCamAddFieldClickListener(this);
		this.fieldFocusListener = new IpCamAddFocusChangeListener(this);
		this.fieldEditorListener = new IpCamAddEditorActionListener(this);

		this.locationField.addTextChangedListener(fieldWatcher);
		this.locationField.setOnClickListener(fieldClickListener);
		this.locationField.setOnFocusChangeListener(fieldFocusListener);
		this.locationField.setOnEditorActionListener(fieldEditorListener);

		this.manufacturerField.addTextChangedListener(fieldWatcher);
		this.manufacturerField.setOnClickListener(fieldClickListener);
		this.manufacturerField.setOnFocusChangeListener(fieldFocusListener);
		this.manufacturerField.setOnEditorActionListener(fieldEditorListener);

		this.modelField.addTextChangedListener(fieldWatcher);
		this.modelField.setOnClickListener(fieldClickListener);
		this.modelField.setOnFocusChangeListener(fieldFocusListener);
		this.modelField.setOnEditorActionListener(fieldEditorListener);
	}

	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == IdRes.cancel_button) {
			this.finish();
		} else if (view.getId() == IdRes.add_button) {
			if (canAdd) {
				// The clickable overlay blocks further taps while the request activity starts.
				loadingOverlay.setVisibility(LinearLayout.VISIBLE);
				Intent intent = new Intent(this, RequestIpCamAddingActivity.class);

				intent.putExtra("name", this.nameField.getText().toString());
				intent.putExtra("location", this.locationField.getText()
						.toString());
				intent.putExtra("manufacturer", this.manufacturerField.getText()
						.toString());
				intent.putExtra("model", this.modelField.getText().toString());
				intent.putExtra("userid", this.userIdField.getText().toString());
				intent.putExtra("password", this.passwordField.getText()
						.toString());
				intent.putExtra("ipaddr", this.ipAddrField.getText().toString());
				intent.putExtra("port", this.portField.getText().toString());

				startActivity(intent);
			}
		}
	}

	/**
	 * Sums getTop of the view and of each ancestor up to, but not including, the root, giving the
	 * view's top relative to the root view; e.g. a view at 30 inside a parent at 100 gives 130.
	 * Ancestors' scroll offsets are not subtracted, and each parent before the root is cast to
	 * View.
	 */
	public static int getViewTop(View target) {
		int result = 0;

		View current = target;
		View root = target.getRootView();

		boolean finished = false;
		while (!finished) {
			result += current.getTop();

			View parent = (View) current.getParent();

			if (root == parent) {
				finished = true;
				current = parent;
			} else {
				current = parent;
			}
		}

		return result;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (deviceCatalog == null)
			return;

		if (this.manufacturerField.getText().toString().isEmpty())
			return;

		modelMatched = false;
		if (deviceCatalog.getKeys().contains(
				this.manufacturerField.getText().toString())) {
			// model holds the manufacturer text and serves as the key for the model lookup below.
			String model = this.manufacturerField.getText().toString();
			this.manufacturerField.setTextColor(Color.BLACK);

			this.modelField.setEnabled(true);
			this.modelField.setBackgroundColor(Color.WHITE);

			if (deviceCatalog.getValues(model).contains(
					this.modelField.getText().toString())) {
				this.modelField.setTextColor(Color.BLACK);
				modelMatched = true;
			} else {
				this.modelField.setTextColor(Color.RED);
			}
		} else {
			this.manufacturerField.setTextColor(Color.RED);
			this.modelField.setEnabled(false);
			this.modelField.setTextColor(Color.GRAY);
			this.modelField.setBackgroundColor(Color.GRAY);
		}

		// Sent after every check that gets past the two early returns.
		this.validationHandler.sendEmptyMessage(this.MSG_UPDATE_SUGGESTIONS);
	}

	/**
	 * While the overlay is visible, the form scroll view carries IpCamAddNoOpTouchListener; hiding
	 * the overlay removes that listener again.
	 */
	private void setSuggestionsVisible(boolean visible) {
		if (visible) {
			suggestionOverlay.setVisibility(LinearLayout.VISIBLE);
			this.suggestionScroll
					.setOnTouchListener(new IpCamAddNoOpTouchListener(this));
		} else {
			suggestionOverlay.setVisibility(LinearLayout.GONE);
			this.suggestionScroll.setOnTouchListener(null);
		}
	}

	@Override
	public void onBackPressed() {
		if (suggestionOverlay.getVisibility() == LinearLayout.VISIBLE) {
			setSuggestionsVisible(false);
		} else {
			finish();
		}
	}
}
