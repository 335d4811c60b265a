/*
 * Edits one component of a device: its name in a text field and its type, picked from a dropdown
 * of the types the component offers. The device and component ids come from the intent.
 * onServiceConnected builds one option view per offered type into itemContainer, and
 * showUpdateComplete fills in the name and the current type. The text watcher enables the OK
 * button only while the name field has text, and setOptionsVisible opens or closes the dropdown,
 * disabling OK while it is open. Saving, toggling and option selection are delegated to listener
 * objects constructed with this activity.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device2.Component;

import java.util.ArrayList;

public class DeviceComponentSettingActivity extends CloudClientActivity implements TextWatcher
{
    private static final MenuCategory category = MenuCategory.DEVICE_MANAGEMENT;
    
    private View vContentRoot = null;
    private TitlebarLayout vTopLayout = null;
    LinearLayout footer;
    /**
     * Starts GONE and is set VISIBLE when opened. On close it becomes INVISIBLE rather than GONE,
     * so after the first opening it keeps its layout space.
     */
    LinearLayout dropdown;
    LinearLayout itemContainer;
    
    Intent intent;
    
    EditText nameEdit;
    private ImageView arrowView;
    TextView typeView;
    /**
     * The chosen type. showUpdateComplete sets it from the component and falls back to the first
     * offered type.
     */
    TargetClass componentType;
    
    /**
     * Holds the option views; grown when a component offers more than seven types.
     */
    TextView[] optionViews = new TextView[7];
    /**
     * Number of offered types from the last onServiceConnected. optionViews can be longer than
     * this, so only its first optionCount entries are filled.
     */
    int optionCount = 0;
    
    /**
     * Tracks whether nameEdit is non-empty and is updated on every text change.
     */
    boolean hasText = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        intent = getIntent();
        
        vContentRoot = LayoutInflater.from(this).inflate(R.layout.device_component_settings, null);
        vTopLayout = attachContent(vContentRoot, category, false);
        vTopLayout.setRightButton(ActionButton.OK, new ComponentSaveClickListener(this));
        adjustContentPadding(60);
        
        footer = getOverlayLayout();
        footer.bringToFront();
        footer.setClickable(true);
        
        dropdown = (LinearLayout) vContentRoot.findViewById(R.id.component_dropdown);
        dropdown.setVisibility(View.GONE);
        dropdown.setOnClickListener(new CollapseClickListener(this));
        
        LinearLayout.LayoutParams nameTitleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sizes are base pixel values multiplied by the inherited density, so 30 at a density of
        // 2.0 gives a 60-pixel margin.
        nameTitleParams.leftMargin = (int) (30 * density);
        TextView nameTitle = (TextView) vContentRoot.findViewById(R.id.component_name_title);
        nameTitle.setLayoutParams(nameTitleParams);
        nameTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * density);
        nameTitle.setTypeface(regularFont);
        nameTitle.setTextColor(categorySubId);
        
        LinearLayout.LayoutParams nameEditParams = new LinearLayout.LayoutParams(
                (int) (580 * density), (int) (68 * density));
        nameEditParams.leftMargin = (int) (30 * density);
        nameEditParams.bottomMargin = (int) (55 * density);
        nameEdit = (EditText) vContentRoot.findViewById(R.id.component_name_edit);
        nameEdit.setLayoutParams(nameEditParams);
        nameEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * density);
        nameEdit.setTypeface(lightFont);
        nameEdit.setPadding((int) (20 * density), 0, 0, 0);
        nameEdit.addTextChangedListener(this);
        nameEdit.setOnTouchListener(new CollapseTouchListener(this));
        
        LinearLayout.LayoutParams typeTitleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        typeTitleParams.leftMargin = (int) (30 * density);
        TextView typeTitle = (TextView) vContentRoot.findViewById(R.id.component_type_options_title);
        typeTitle.setLayoutParams(typeTitleParams);
        typeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * density);
        typeTitle.setTypeface(regularFont);
        typeTitle.setTextColor(categorySubId);
        
        LinearLayout selectionFrame = (LinearLayout) vContentRoot.findViewById(R.id.component_type_selection_frame);
        selectionFrame.setOnClickListener(new ToggleClickListener(this));
        
        LinearLayout.LayoutParams typeEditParams = new LinearLayout.LayoutParams(
                (int) (520 * density), (int) (68 * density));
        typeView = (TextView) vContentRoot.findViewById(R.id.component_type_edit);
        typeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * density);
        typeView.setTypeface(lightFont);
        typeView.setLayoutParams(typeEditParams);
        typeView.setPadding((int) (20 * density), 0, 0, 0);
        typeView.setGravity(Gravity.CENTER_VERTICAL);
        
        LinearLayout.LayoutParams typeIconParams = new LinearLayout.LayoutParams(
                (int) (60 * density), (int) (68 * density));
        arrowView = (ImageView) vContentRoot.findViewById(R.id.component_type_icon);
        arrowView.setLayoutParams(typeIconParams);
        arrowView.setPadding((int) (10 * density), 0, (int) (10 * density), 0);
        
        itemContainer = (LinearLayout) vContentRoot.findViewById(R.id.component_type_dropdown_container);
    }
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        super.onServiceConnected(name, service);
        
        // Once the service is bound, the component is looked up from the intent ids. The chained
        // calls have no null check, so both ids must resolve. Each offered type gets a TextView of
        // 580 by 68 base pixels, appended to itemContainer, which stays hidden until
        // setOptionsVisible(true).
        Component component = device.getDevice(intent.getStringExtra("device_id"))
                .getComponent(intent.getStringExtra("component_id"));
        ArrayList options = component.getTargetClasses();
        optionCount = options.size();
        // The array is only ever grown. With 9 types it is replaced by a 9-slot array; with 3
        // types the 7 slots stay and only the first 3 are filled.
        if (optionViews.length < optionCount) { optionViews = new TextView[optionCount]; }
        
        LinearLayout.LayoutParams itemParams;
        for (int i = 0; i < optionCount; i++) {
            itemParams = new LinearLayout.LayoutParams(
                    (int) (580 * density), (int) (68 * density));
            itemParams.gravity = Gravity.CENTER;

            TextView option = new TextView(this);
            option.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * density);
            option.setTypeface(lightFont);
            option.setPadding((int) (20 * density), 0, 0, 0);
            option.setLayoutParams(itemParams);
            option.setBackgroundColor(Color.parseColor("#777777"));
            option.setTextColor(Color.WHITE);
            option.setGravity(Gravity.CENTER_VERTICAL);
            
            // Each option gets its own touch and click listeners; the click listener also receives
            // the component whose types are listed.
            option.setOnTouchListener(new ColorTouchListener(this, option));
            option.setOnClickListener(new ComponentOptionClickListener(this, option, component));
            
            itemContainer.setVisibility(View.GONE);
            itemContainer.addView(option);
            optionViews[i] = option;
            
            // The label is the type's display name, so optionViews[i] lines up with index i of
            // getTargetClasses.
            optionViews[i].setText(DeviceStrings.getDeviceTypeName(this, (TargetClass) options.get(i)));
        }
    }
    
    @Override
    public final void showUpdateComplete()
    {
        super.showUpdateComplete();
        
        Component component = device.getDevice(intent.getStringExtra("device_id"))
                .getComponent(intent.getStringExtra("component_id"));
        // The title and the name field both start from the component's serial.
        vTopLayout.setTitle(component.getSerial());
        
        nameEdit.setText(component.getSerial());
        
        componentType = component.getTargetClass();
        // Fall back to the first offered type when the current one is unknown
        if (component.getTargetClass() == TargetClass.UNKNOWN)
        {
            typeView.setText(DeviceStrings.getDeviceTypeName(this, (TargetClass) component.getTargetClasses().get(0)));
            componentType = (TargetClass) component.getTargetClasses().get(0);
        }
        else
        {
            typeView.setText(DeviceStrings.getDeviceTypeName(this, component.getTargetClass()));
            componentType = component.getTargetClass();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    /**
     * Reads the field itself rather than s, and toggles OK so that an empty name cannot be
     * confirmed.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (nameEdit.getText().toString().isEmpty())
        {
            hasText = false;
            vTopLayout.setRightEnabled(false);
        }
        else
        {
            hasText = true;
            vTopLayout.setRightEnabled(true);
        }
    }
    
    @Override
    public final void onRefresh()
    {
        // A refresh while editing shows DeviceUpdatedAlertDialogActivity and closes this screen
        // instead of reloading the fields.
        startActivity(new Intent(DeviceComponentSettingActivity.this, DeviceUpdatedAlertDialogActivity.class));
        finish();
    }
    
    @Override
    public void onBackPressed()
    {
        // Back first closes an open dropdown; only a press with the dropdown closed finishes the
        // activity.
        if (dropdown.getVisibility() == View.VISIBLE) { setOptionsVisible(false); }
        else { finish(); }
    }
    
    /**
     * Opening hides the soft keyboard from nameEdit's window, turns the arrow up and disables OK
     * so it cannot be pressed while the list is open. Closing reverses these steps and re-enables
     * OK.
     */
    void setOptionsVisible(boolean visible)
    {
        if (visible)
        {
            dropdown.setVisibility(View.VISIBLE);
            vTopLayout.setRightEnabled(false);
            
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
            
            arrowView.setImageResource(R.drawable.up_arrow);
            itemContainer.setVisibility(View.VISIBLE);
        }
        else
        {
            itemContainer.setVisibility(View.GONE);
            arrowView.setImageResource(R.drawable.down_arrow);
            vTopLayout.setRightEnabled(true);
            dropdown.setVisibility(View.INVISIBLE);
        }
    }
}
