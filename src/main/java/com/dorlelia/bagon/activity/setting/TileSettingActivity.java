/*
 * Builds the tile settings screen with four tappable rows: energy, thermostat, camera and device
 * management. onCreate inflates the layout, attaches it under a titlebar and sizes each row, icon,
 * label and arrow in pixels by multiplying dp values by the density field. Each row gets its own
 * click listener to open a sub-screen and its own touch listener. The detail lines for energy and
 * camera are filled in only by showUpdateComplete, which runs again whenever a sub-screen returns
 * RESULT_OK. It reads the device's app settings and normalizes the energy setting.
 */
package com.dorlelia.bagon.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device2.Component;

/**
 * Relies on the superclass for density, regularFont, device and attachContent.
 */
public class TileSettingActivity extends CloudClientActivity {
    /**
     * Passed to attachContent to place the screen under the setting menu category.
     */
    private static final MenuCategory settingType = MenuCategory.SETTING;
    // Views
    private TitlebarLayout titlebar; 
    // Member variables
    private View tileView; 

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate the content
        tileView = LayoutInflater.from(this).inflate(R.layout.tile_setting, null);
        // attachContent returns the titlebar it wraps the content in, which is why the title is
        // set on its result.
        titlebar = attachContent(tileView, settingType, false);
        titlebar.setTitle(R.string.tile_setting);
        
        // [1] Energy Tile
        // Layout row container
        LinearLayout.LayoutParams rparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)(130*density)); 
        FrameLayout row = (FrameLayout)tileView.findViewById(R.id.energy_tile_row); 
        row.setLayoutParams(rparams); 
        // Tapping the row opens the energy tile screen, whose RESULT_OK reply reaches
        // onActivityResult.
        row.setOnClickListener(new OpenEnergyTileListener(this)); 
        row.setOnTouchListener(new TileSettingFirstTouchListener(this));
        
        // Icon
        FrameLayout.LayoutParams iparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
        // The icon sits 20 dp from the left and 41 dp from the top of its row.
        iparams.leftMargin = (int)(20*density); 
        iparams.topMargin = (int)(41*density); 
        ImageView grayIcon = (ImageView)tileView.findViewById(R.id.energy_tile_icon); 
        grayIcon.setLayoutParams(iparams); 
        
        // Item text
        FrameLayout.LayoutParams tparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
        // The label starts at 85 dp, leaving room for the icon, and sits 25 dp from the top so the
        // detail line fits below it at 72 dp.
        tparams.leftMargin = (int)(85*density); 
        tparams.topMargin = (int)(25*density); 
        TextView item = (TextView)tileView.findViewById(R.id.energy_tile_text); 
        item.setText(this.getResources().getString(R.string.energy_tile)); 
        // The size is given in pixels already scaled by density, so the user's font-size setting
        // is not applied.
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX, 47*density); 
        item.setTypeface(regularFont); 
        item.setLayoutParams(tparams); 
        
        // Detail text
        FrameLayout.LayoutParams dparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
        dparams.leftMargin = (int)(85*density); 
        dparams.topMargin = (int)(72*density); 
        
        // Its text stays empty until showUpdateComplete sets weekly, monthly or today.
        TextView detail = (TextView)tileView.findViewById(R.id.energy_tile_detail);         
        detail.setTypeface(regularFont); 
        detail.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*density); 
        detail.setLayoutParams(dparams); 
        
        // Arrow icon
        LinearLayout.LayoutParams aparams = new LinearLayout.LayoutParams((int)(18*density), (int)(32*density)); 
        aparams.rightMargin = (int)(20*density); 
        ImageView arrow = (ImageView)tileView.findViewById(R.id.energy_tile_arrow); 
        arrow.setLayoutParams(aparams); 
        
        // [2, Thermostat Tile]
        // Layout row container
        LinearLayout.LayoutParams rparams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)(130*density)); 
        // Views are looked up first and sized afterwards; the order does not matter because
        // nothing is measured here.
        FrameLayout row2 = (FrameLayout)tileView.findViewById(R.id.thermostat_tile_row); 
        ImageView grayIcon2 = (ImageView)tileView.findViewById(R.id.thermostat_tile_icon); 
        TextView item2 = (TextView)tileView.findViewById(R.id.thermostat_tile_text); 
        item2.setText(this.getResources().getString(R.string.thermostat_tile)); 
        ImageView arrow2 = (ImageView)tileView.findViewById(R.id.thermostat_tile_arrow); 
        row2.setLayoutParams(rparams2); 
        // Each row has its own listener class for both click and touch.
        row2.setOnClickListener(new OpenThermostatTileListener(this)); 
        row2.setOnTouchListener(new TileSettingSecondTouchListener(this));
        
        // Icon
        FrameLayout.LayoutParams iparams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
        iparams2.leftMargin = (int)(20*density); 
        iparams2.topMargin = (int)(41*density); 
        grayIcon2.setLayoutParams(iparams2); 
        
        // Item text
        FrameLayout.LayoutParams tparams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
        tparams2.leftMargin = (int)(85*density); 
        // This row has no detail line, so its label sits at 41.5 dp to centre it in the 130 dp
        // row; with density 1.5 that is (int)62.25 = 62 px.
        tparams2.topMargin = (int)(41.5F*density); 
        item2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 47*density); 
        item2.setTypeface(regularFont); 
        item2.setLayoutParams(tparams2); 
        
        // Arrow icon
        LinearLayout.LayoutParams aparams2 = new LinearLayout.LayoutParams((int)(18*density), (int)(32*density)); 
        aparams2.rightMargin = (int)(20*density); 
        arrow2.setLayoutParams(aparams2); 

        // [3] Cam Tile
        // Layout row container
        LinearLayout.LayoutParams rparams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)(130*density)); 
        FrameLayout row3 = (FrameLayout)tileView.findViewById(R.id.cam_tile_row); 
        ImageView grayIcon3 = (ImageView)tileView.findViewById(R.id.cam_tile_icon); 
        TextView item3 = (TextView)tileView.findViewById(R.id.cam_tile_text); 
        item3.setText(this.getResources().getString(R.string.cam_tile)); 
        // Shows the serial of the selected camera once showUpdateComplete has run.
        TextView detail3 = (TextView)tileView.findViewById(R.id.cam_tile_detail); 
        ImageView arrow3 = (ImageView)tileView.findViewById(R.id.cam_tile_arrow); 
        row3.setLayoutParams(rparams3); 
        // Tapping the camera row opens the camera tile screen, whose RESULT_OK reply refreshes the
        // serial shown here.
        row3.setOnClickListener(new OpenCamTileListener(this)); 
        row3.setOnTouchListener(new TileSettingThirdTouchListener(this));
        
        // Icon
        FrameLayout.LayoutParams iparams3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
        iparams3.leftMargin = (int)(20*density); 
        iparams3.topMargin = (int)(41*density); 
        grayIcon3.setLayoutParams(iparams3); 
        
        // Item text
        FrameLayout.LayoutParams tparams3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
        tparams3.leftMargin = (int)(85*density); 
        // Like the energy row, the label sits at 25 dp so the detail line fits at 72 dp.
        tparams3.topMargin = (int)(25*density); 
        item3.setTextSize(TypedValue.COMPLEX_UNIT_PX, 47*density); 
        item3.setTypeface(regularFont); 
        item3.setLayoutParams(tparams3); 
        
        // Detail text
        FrameLayout.LayoutParams dparams3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
        dparams3.leftMargin = (int)(85*density); 
        dparams3.topMargin = (int)(72*density); 
        detail3.setTypeface(regularFont); 
        detail3.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*density); 
        detail3.setLayoutParams(dparams3); 
        
        // Arrow icon
        LinearLayout.LayoutParams aparams3 = new LinearLayout.LayoutParams((int)(18*density), (int)(32*density)); 
        aparams3.rightMargin = (int)(20*density); 
        arrow3.setLayoutParams(aparams3); 
        
        // [4] Device management
        // Layout row container
        LinearLayout.LayoutParams rparams4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)(130*density)); 
        // The device management row is built like the thermostat row: no detail line, so the label
        // is centred.
        FrameLayout row4 = (FrameLayout)tileView.findViewById(R.id.devmgmt_tile_row); 
        ImageView grayIcon4 = (ImageView)tileView.findViewById(R.id.devmgmt_tile_icon); 
        TextView item4 = (TextView)tileView.findViewById(R.id.devmgmt_tile_text); 
        item4.setText(this.getResources().getString(R.string.devmgmt_tile)); 
        ImageView arrow4 = (ImageView)tileView.findViewById(R.id.devmgmt_tile_arrow); 
        row4.setLayoutParams(rparams4); 
        row4.setOnClickListener(new OpenDevMgmtTileListener(this)); 
        row4.setOnTouchListener(new TileSettingFourthTouchListener(this));
        
        // Icon
        FrameLayout.LayoutParams iparams4 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
        iparams4.leftMargin = (int)(20*density); 
        iparams4.topMargin = (int)(41*density); 
        grayIcon4.setLayoutParams(iparams4); 
        
        // Item text
        FrameLayout.LayoutParams tparams4 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
        tparams4.leftMargin = (int)(85*density); 
        // Same 41.5 dp centring as the thermostat row, since this row has no detail text.
        tparams4.topMargin = (int)(41.5F*density); 
        item4.setTextSize(TypedValue.COMPLEX_UNIT_PX, 47*density); 
        item4.setTypeface(regularFont); 
        item4.setLayoutParams(tparams4); 
        
        // Arrow icon
        LinearLayout.LayoutParams aparams4 = new LinearLayout.LayoutParams((int)(18*density), (int)(32*density)); 
        aparams4.rightMargin = (int)(20*density); 
        arrow4.setLayoutParams(aparams4); 
    }


    /**
     * Any sub-screen reply with RESULT_OK refreshes the details; the request code is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed replies leave the shown details as they were.
        if (resultCode == Activity.RESULT_OK) {
            showUpdateComplete();
        }
    }


    /**
     * Refreshes the energy and camera detail lines from the device's app settings after the
     * superclass has done its own update.
     */
    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();
        
        // With no device yet both detail lines are left as they are.
        if (device != null)
        {
            // Update Energy Tile Detail information
            TextView detail = (TextView)tileView.findViewById(R.id.energy_tile_detail);  
            // A null energy setting falls through to the today default below.
            if ("w".equals(device.getAppSetting("energy_tile")))
            {
                // Writing the value back stores the energy setting in one of only three forms:
                // "w", "m" or "t".
                device.putAppSetting("energy_tile", "w");
                detail.setText(this.getResources().getString(R.string.weekly)); 
            }
            else if ("m".equals(device.getAppSetting("energy_tile")))
            {
                device.putAppSetting("energy_tile", "m");
                detail.setText(this.getResources().getString(R.string.monthly)); 
            }
            else
            {
                // Any value other than "w" or "m" is stored back as "t"; for example a stored "x"
                // becomes "t" and the row shows today.
                device.putAppSetting("energy_tile", "t");
                detail.setText(this.getResources().getString(R.string.today)); 
            }
            
            // Update Cam Tile Detail information
            String camTile = device.getAppSetting("cam_tile");
            TextView camText = (TextView)tileView.findViewById(R.id.cam_tile_detail); 
            // A missing or empty camera setting shows "--".
            if ((camTile == null) || camTile.isEmpty())
            {
                camText.setText("--");
            }
            else
            {
                // The setting holds a key passed to getComponent; if no component matches it, "--"
                // is shown too.
                Component camComp = device.getComponent(camTile);
                if (camComp == null)
                    camText.setText("--");
                else
                    camText.setText(camComp.getSerial());
            }
        }
    }
}
