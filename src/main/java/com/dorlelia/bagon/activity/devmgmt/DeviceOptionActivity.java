/*
 * Lists a device's configuration parameters as tappable rows, ending at the first action-button
 * row. onCreate inflates the layout, attaches it under the device-management title bar and finds
 * optionContainer. showUpdateComplete then clears that container and resolves deviceManager from
 * the "device_id" intent extra. It either closes the screen or shows the overlay and starts
 * fetchConfig with an OptionGetConfigCallback. populateOptions reads deviceManager and
 * optionContainer from the activity it is given, so it can only run after both are set, and the
 * row listeners it creates are all built with that same activity.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds.DrawableIds;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.ResourceIds.StringIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.ButtonParam;
import com.dorlelia.bagon.device.ConfigParam;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.FloatSetting;
import com.dorlelia.bagon.device.IntSetting;
import com.dorlelia.bagon.device.StepIntSetting;
import com.dorlelia.bagon.device.ListSetting;

import java.util.LinkedList;

public class DeviceOptionActivity extends CloudClientActivity {
	private static final MenuCategory section = MenuCategory.DEVICE_MANAGEMENT;
	
	/**
	 * Stays null until showUpdateComplete resolves the device; populateOptions dereferences it
	 * directly.
	 */
	DeviceManager deviceManager;
	/**
	 * Set by populateOptions from the button row; stays null when the parameter list has no
	 * ButtonParam.
	 */
	TextView actionButton;

	private View rootView;
	private TitlebarLayout titlebar;
	private Intent intent;
	/**
	 * Found in onCreate and cleared at the start of each showUpdateComplete before the rows are
	 * rebuilt.
	 */
	LinearLayout optionContainer;
	
	static final int dividerColor = Color.parseColor("#555555");

	/**
	 * Builds one row per parameter, each followed by a one-pixel divider, so the list starts and
	 * ends with a divider. Rows stop after the first ButtonParam, and actionButton holds only
	 * that one button.
	 */
	static void populateOptions(DeviceOptionActivity activity) {
		// Raw list whose elements are cast to ConfigParam below; for an empty list only the
		// leading divider is added.
		LinkedList configParams = activity.deviceManager.getConfigParams();

		// Divider height is a fixed 1 px, not scaled by density.
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
		LinearLayout divider = new LinearLayout(activity.getApplicationContext());
		divider.setLayoutParams(layout);
		divider.setBackgroundColor(dividerColor);
		activity.optionContainer.addView(divider);

		for (Object configObject : configParams) {
			ConfigParam param = (ConfigParam) configObject;
			if (!(param instanceof ButtonParam)) {
				// Inflated with no parent, so the row's own layout params are set explicitly
				// below.
				View row = LayoutInflater.from(activity).inflate(LayoutIds.device_option_value_item, null);
				// Sizes are multiplied by density and truncated: at density 2.0 the row is 260 px
				// tall with a 40 px left margin; at 1.5 it is 195 px and 30 px.
				LinearLayout.LayoutParams rowLayout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(activity.density * 130));
				rowLayout.leftMargin = (int)(activity.density * 20);
				((LinearLayout) row.findViewById(IdRes.item_layout)).setLayoutParams(rowLayout);
				// The listeners receive only the activity, so the tag is what ties this row to its
				// parameter.
				row.setTag(param);
				row.setOnClickListener(new OptionItemClickListener(activity));
				row.setOnTouchListener(new OptionItemTouchListener(activity));

				LinearLayout.LayoutParams titleLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// The negative bottom margin pulls the value text up under the title, by 24 px at
				// density 2.0.
				titleLayout.bottomMargin = (int)(activity.density * -12);
				TextView title = (TextView) row.findViewById(IdRes.item_title);
				title.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.density * 38);
				title.setTypeface(activity.regularFont);
				title.setLayoutParams(titleLayout);
				title.setText(param.getTitle());

				TextView valueText = (TextView) row.findViewById(IdRes.item_value);
				valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.density * 55);
				valueText.setTypeface(activity.regularFont);

				if (param instanceof ListSetting) {
					// Show the label of the currently selected entry
					ListSetting listSetting = (ListSetting) param;
					// Pairs are read as (label, key): second is matched against the selected key
					// and first is shown. If no key matches, the value text keeps whatever the
					// layout inflated.
					for (Object itemObject : listSetting.getItems()) {
						Pair item = (Pair) itemObject;
						if (((String) item.second).equals(listSetting.getSelected())) {
							valueText.setText((CharSequence) item.first);
							break;
						}
					}
				} else if (param instanceof IntSetting || param instanceof StepIntSetting) {
					// This cast assumes an StepIntSetting is also an IntSetting; if it were
					// not, this line would throw ClassCastException.
					IntSetting intSetting = (IntSetting) param;
					// A value of 5 with unit "min" shows "5 min"; an empty unit leaves a trailing
					// space, "5 ".
					valueText.setText(intSetting.getValue() + " " + intSetting.getUnit());
				} else if (param instanceof FloatSetting) {
					// Uses Java's float-to-string form, so 21.5 shows as "21.5" and 20 as "20.0".
					valueText.setText("" + ((FloatSetting) param).getValue());
				}

				((LinearLayout) row.findViewById(IdRes.arrow_container)).setPadding(0, 0, (int)(activity.density * 35), 0);
				LinearLayout.LayoutParams arrowLayout = new LinearLayout.LayoutParams((int)(activity.density * 18), (int)(activity.density * 32));
				ImageView arrow = (ImageView) row.findViewById(IdRes.arrow_image);
				arrow.setLayoutParams(arrowLayout);
				// Every arrow is given the same slideInAnimation object from the activity.
				arrow.setAnimation(activity.slideInAnimation);
				activity.optionContainer.addView(row);

				// Closing divider for this row, which also separates it from the next one.
				layout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
				divider = new LinearLayout(activity.getApplicationContext());
				divider.setLayoutParams(layout);
				divider.setBackgroundColor(dividerColor);
				activity.optionContainer.addView(divider);
			} else {
				ButtonParam actionSetting = (ButtonParam) param;
				View row = LayoutInflater.from(activity).inflate(LayoutIds.device_option_button_item, null);
				LinearLayout.LayoutParams rowLayout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(activity.density * 130));
				rowLayout.leftMargin = (int)(activity.density * 20);
				((LinearLayout) row.findViewById(IdRes.item_layout)).setLayoutParams(rowLayout);
				// Tagged like the value rows, though this row's click handling sits on
				// actionButton.
				row.setTag(actionSetting);

				// Fixed title width of 400 × density px (800 px at 2.0), unlike the wrap-content
				// titles of the value rows.
				LinearLayout.LayoutParams titleLayout = new LinearLayout.LayoutParams((int)(activity.density * 400), LayoutParams.WRAP_CONTENT);
				TextView title = (TextView) row.findViewById(IdRes.button_item_title);
				title.setLayoutParams(titleLayout);
				title.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.density * 55);
				title.setTypeface(activity.regularFont);
				title.setText(actionSetting.getTitle());

				LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams((int)(activity.density * 183), (int)(activity.density * 52));
				activity.actionButton = (TextView) row.findViewById(IdRes.button_item_action);
				activity.actionButton.setLayoutParams(buttonLayout);
				activity.actionButton.setBackgroundResource(DrawableIds.option_button_background);
				activity.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.density * 30);
				activity.actionButton.setTextColor(Color.parseColor("#ffffff"));
				activity.actionButton.setTypeface(activity.regularFont);
				activity.actionButton.setGravity(Gravity.CENTER);
				activity.actionButton.setText(actionSetting.getText());
				activity.actionButton.setOnTouchListener(new OptionButtonTouchListener(activity));
				// The click listener is given this specific ButtonParam, whereas the touch
				// listener gets only the activity.
				activity.actionButton.setOnClickListener(new OptionChangeClickListener(activity, actionSetting));
				activity.optionContainer.addView(row);

				layout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
				divider = new LinearLayout(activity.getApplicationContext());
				divider.setLayoutParams(layout);
				divider.setBackgroundColor(dividerColor);
				activity.optionContainer.addView(divider);
				// No rows are added after the first action setting
				break;
			}
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so showUpdateComplete can read the "device_id" extra later.
        intent = getIntent();
        
        rootView = LayoutInflater.from(this).inflate(LayoutIds.activity_device_option, null);
		// attachContent places rootView in the activity and returns the title bar used next.
		titlebar = attachContent(rootView, section, false);
		
		titlebar.setTitle(getResources().getString(StringIds.device_option_title));
		
		LinearLayout overlay = getOverlayLayout();
        // A clickable view consumes touches, so while the overlay is visible, taps do not reach
        // the rows beneath it.
        overlay.bringToFront();
        overlay.setClickable(true);
        
        optionContainer = (LinearLayout) rootView.findViewById(IdRes.option_container);
        
    }

	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();
		// Without this, each update would append a second copy of every row and divider.
		optionContainer.removeAllViews();
		
		String deviceId = intent.getStringExtra("device_id");
		
		deviceManager = device.getDevice(deviceId);

		if(deviceManager == null) {
			// An unknown or missing device id closes the screen rather than showing an empty list.
			finish();
		} else {
			// The overlay is made visible before the fetch starts.
			getOverlayLayout().setVisibility(View.VISIBLE);
			// The callback gets this activity and the inherited serviceConnector.
			deviceManager.fetchConfig(new OptionGetConfigCallback(DeviceOptionActivity.this, serviceConnector));
		}
	}

	@Override
	public final void onRefresh() {
		// A refresh closes the screen instead of rebuilding the rows.
		finish();
	}
}
