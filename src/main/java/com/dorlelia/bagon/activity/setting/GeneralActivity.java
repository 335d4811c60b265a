/*
 * Builds the general settings screen, which has three tappable rows: temperature scale, push alert
 * and access code change. onCreate inflates the layout and attaches it under the setting section
 * with a titled bar. It then sizes every row, text and check image from density-scaled layout
 * params, and gives each row a click listener and a touch listener built with this activity. The
 * value texts are left empty there. showUpdateComplete fills them from the device's app settings
 * and writes back normalised values. onActivityResult re-runs showUpdateComplete whenever a child
 * screen returns RESULT_OK, so the rows show the new setting.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.TitlebarLayout;

public class GeneralActivity extends CloudClientActivity {

	/**
	 * Menu section handed to attachContent so the screen is placed under the setting category.
	 */
	private static final MenuCategory section = MenuCategory.SETTING;
	private View contentView;
	private TitlebarLayout titlebar;
	/**
	 * Loaded in onCreate from the button_touch animation resource; it is package-private, so
	 * classes in this package can reach it.
	 */
	Animation touchAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final LayoutInflater inflater = LayoutInflater.from(this);

		// Inflated with a null root, so the layout's own root layout_* attributes are not applied
		// here; attachContent places the view instead.
		contentView = inflater.inflate(
				ResourceIds.LayoutIds.general_activity, null);
		
		titlebar = attachContent(contentView, section, false);
		touchAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimRes.button_touch);
		
		titlebar.setTitle(ResourceIds.StringIds.title_general);
		
		//GENERAL setting
        LinearLayout.LayoutParams settingLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int)(130*density));
        // All sizes are dp-like values multiplied by density and truncated by the int cast; with
        // density 1.5 the check image is 27 by 48 px with a 45 px row gap... rather, a 30 px right
        // margin, and each row is 195 px tall.
        LinearLayout.LayoutParams checkImgSize = new LinearLayout.LayoutParams(
                (int)(18*density), (int)(32*density));
        checkImgSize.rightMargin = (int)(20*density);
        // paramsB and paramsC are shared by the temperature and push alert texts, as settingLayout
        // is by all three rows, so changing one of these objects later changes every view that
        // holds it.
        FrameLayout.LayoutParams paramsB = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paramsB.leftMargin = (int)(20*density);
        // In a FrameLayout children stack at the top-left, so the two top margins place the label
        // at 25 and the value at 55 (times density) from the row's top.
        paramsB.topMargin = (int)(25*density);
        FrameLayout.LayoutParams paramsC = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paramsC.leftMargin = (int)(20*density);
        paramsC.topMargin = (int)(55*density);
        
        //GENERAL temperature
        FrameLayout temperatureFrameLayout = (FrameLayout) contentView.findViewById(
                ResourceIds.IdRes.temperature_layout);
        TextView temperatureText = (TextView) contentView.findViewById(ResourceIds.IdRes.temperature_text);
        TextView temperatureValue = (TextView) contentView.findViewById(ResourceIds.IdRes.temperature_value);
        ImageView temperatureCheckImg = (ImageView) contentView.findViewById(
                ResourceIds.IdRes.temperature_check_img);
        temperatureFrameLayout.setLayoutParams(settingLayout);
        temperatureFrameLayout.setOnClickListener(new GeneralTemperatureScaleClickListener(this));
        
        temperatureFrameLayout.setOnTouchListener(new GeneralTouchAnimListener(this));
        
        temperatureText.setText(getResources().getString(ResourceIds.StringIds.temperature_scale));
        // Sizes are given in raw pixels already scaled by density, so the text scales with screen
        // density but not with the user's font-size setting.
        temperatureText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*density);
        temperatureText.setTypeface(regularFont);
        temperatureText.setLayoutParams(paramsB);
        
        // No text is set on the value here; showUpdateComplete fills it once the device is known.
        temperatureValue.setTypeface(regularFont);
        temperatureValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, 47*density);
        temperatureValue.setLayoutParams(paramsC);
        
        temperatureCheckImg.setLayoutParams(checkImgSize);
      
        //GENERAL push alert
        FrameLayout pushAlertFrameLayout = (FrameLayout) contentView.findViewById(
                ResourceIds.IdRes.push_alert_layout);
        TextView pushAlertText = (TextView) contentView.findViewById(
                ResourceIds.IdRes.push_alert_text);
        TextView pushAlertValue = (TextView) contentView.findViewById(
                ResourceIds.IdRes.push_alert_value);
        ImageView pushAlertCheckImg = (ImageView) contentView.findViewById(
                ResourceIds.IdRes.push_alert_check_img);
        pushAlertFrameLayout.setLayoutParams(settingLayout);
        pushAlertFrameLayout.setOnClickListener(new GeneralPushAlertClickListener(this));
        pushAlertFrameLayout.setOnTouchListener(new GeneralTouchAnimListenerB(this));
        
        pushAlertText.setText(getResources().getString(ResourceIds.StringIds.push_alert));
        pushAlertText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*density);
        pushAlertText.setTypeface(regularFont);
        pushAlertText.setLayoutParams(paramsB);
        
        pushAlertValue.setTypeface(regularFont);
        pushAlertValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, 47*density);
        pushAlertValue.setLayoutParams(paramsC);
        
        pushAlertCheckImg.setLayoutParams(checkImgSize);
        
        //GENERAL accesscode change
        FrameLayout accesscodeFrameLayout = (FrameLayout) contentView.findViewById(
                ResourceIds.IdRes.accesscode_layout);
        TextView accesscodeValue = (TextView) contentView.findViewById(
                ResourceIds.IdRes.accesscode_text);
        ImageView accesscodeCheckImg = (ImageView) contentView.findViewById(
                ResourceIds.IdRes.accesscode_check_img);
        accesscodeFrameLayout.setLayoutParams(settingLayout);
        accesscodeFrameLayout.setOnClickListener(new GeneralAccesscodeChangeClickListener(this));
        accesscodeFrameLayout.setOnTouchListener(new GeneralTouchAnimListenerC(this));
        
        // The access code row has a single text, so it is centred vertically instead of taking the
        // paramsB/paramsC top offsets.
        FrameLayout.LayoutParams paramsA =  new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paramsA.leftMargin = (int)(20*density);
        paramsA.gravity = Gravity.CENTER_VERTICAL;
        
        accesscodeValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, 47*density);
        accesscodeValue.setText(getResources().getString(ResourceIds.StringIds.change_access_code));
        accesscodeValue.setTypeface(regularFont);
        accesscodeValue.setLayoutParams(paramsA);
        
        accesscodeCheckImg.setLayoutParams(checkImgSize);
		
	}
    
    /**
     * Any request code is accepted; a cancelled or failed child screen leaves the shown values as
     * they are.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (resultCode == RESULT_OK)
            showUpdateComplete();
    }
    
    /**
     * Calls the parent first, then reads contentView, which onCreate sets, so this must not run
     * with a non-null device before onCreate.
     */
    @Override public final void showUpdateComplete() {
    	super.showUpdateComplete();
    	
        // Nothing is shown until the device is known. getAppSetting must not return null for these
        // keys, or the equals calls throw.
        if (device!=null)
        {
            TextView temperatureValue = (TextView) contentView.findViewById(ResourceIds.IdRes.temperature_value);
            // Any stored value other than "f" is shown as Celsius and rewritten as "c", so for
            // example "F" or "" becomes "c".
            if(device.getAppSetting("temp_scale").equals("f"))
            {
                device.putAppSetting("temp_scale", "f");
                temperatureValue.setText(getResources().getString(ResourceIds.StringIds.fahrenheit));
            }
            else
            {
                device.putAppSetting("temp_scale", "c");
                temperatureValue.setText(getResources().getString(ResourceIds.StringIds.celsius));
            }
            
            TextView pushAlertValue = (TextView) contentView.findViewById(ResourceIds.IdRes.push_alert_value);
            // Known values are "vs", "v" and "off". Anything else, such as "x", is shown as the
            // all-alerts text and stored as "vs", so later reads see a known value.
            if(device.getAppSetting("push_alert").equals("vs"))
            {
                pushAlertValue.setText(getResources().getString(ResourceIds.StringIds.push_alert_all));
            }
            else if (device.getAppSetting("push_alert").equals("v"))
            {
                pushAlertValue.setText(getResources().getString(ResourceIds.StringIds.push_alert_v));
            }
            else if (device.getAppSetting("push_alert").equals("off"))
            {
                pushAlertValue.setText(getResources().getString(ResourceIds.StringIds.push_alert_off));
            }
            else{
                pushAlertValue.setText(getResources().getString(ResourceIds.StringIds.push_alert_all));
                device.putAppSetting("push_alert", "vs");
            }
        }
    	
    }

}
