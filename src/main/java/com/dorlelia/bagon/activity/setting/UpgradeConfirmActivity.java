/*
 * Shows an overlay that asks the user to confirm a firmware upgrade of the hub. onCreate inflates
 * the content, puts it on a clickable overlay and sizes the icon, message and two buttons in
 * pixels by multiplying dp values by density. The confirm and cancel buttons each get their own
 * click and touch listeners. Once the service connects, onServiceConnected picks the first PRIZM
 * hub of the default widget and writes its firmware string into the message. finishUpgrade then
 * drops that hub reference.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.ComponentName;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.api.HubType;
import com.dorlelia.bagon.device.PrizmDevice;

public class UpgradeConfirmActivity extends CloudClientActivity  
{
    private final String TAG = "UpgradeConfirmActivity"; 
    
    // Resources size in dp
    private final float iconWidthDp = 77;
    private final float iconHeightDp = 69;
    /**
     * Used as a pixel size after multiplying by density, so the user's font scale does not change
     * it.
     */
    private final float titleTextSizeDp = 42;
    private final float messageMarginDp = 30;
    private final float buttonMarginDp = 30;

    // Views
    LinearLayout overlayLayout; 

    private View contentView; 
    private ImageView iconView; 
    private TextView messageView; 
    private TextView confirmButton; 
    private TextView cancelButton; 

    // Member variables 
    PrizmDevice prizmDevice; 

    // Private variables 
    private Typeface typeface; 
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The font is loaded again from assets each time onCreate runs.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Light_0.otf"); 
        
        contentView = LayoutInflater.from(this).inflate(R.layout.upgrade_confirm, null);
        this.getContentFrame().addView(contentView);         
        overlayLayout = this.getOverlayLayout();
        // Raising the overlay and making it clickable means it takes taps itself instead of
        // letting them reach views under it.
        overlayLayout.bringToFront(); 
        overlayLayout.setClickable(true); 

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int)(iconWidthDp * density), (int)(iconHeightDp * density));
        iconView = (ImageView)contentView.findViewById(R.id.upgrade_icon);
        iconView.setLayoutParams(iconParams);
        
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = (int)(messageMarginDp * density);
        messageParams.bottomMargin = (int)(messageMarginDp * density);
        messageView = (TextView)contentView.findViewById(R.id.upgrade_message);
        messageView.setTypeface(typeface); 
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSizeDp*density);
        messageView.setLayoutParams(messageParams);

        // buttonWidth, buttonHeight, buttonMargin and buttonTextSize are not declared in this
        // class; they come from a superclass and are scaled by density like the local sizes.
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams((int)(buttonWidth * density), (int)(buttonHeight * density));
        confirmParams.leftMargin = (int)(buttonMargin * density);
        confirmButton = (TextView)contentView.findViewById(R.id.upgrade_confirm_button);
        confirmButton.setLayoutParams(confirmParams);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize*density);
        confirmButton.setTypeface(typeface); 
        // The confirm click goes to UpgradeConfirmClickListener, which holds this activity.
        confirmButton.setOnClickListener(new UpgradeConfirmClickListener(this)); 

        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams((int)(buttonWidth * density), (int)(buttonHeight * density));
        cancelParams.rightMargin = (int)(buttonMargin * density);
        cancelButton = (TextView)contentView.findViewById(R.id.upgrade_cancel_button);
        cancelButton.setLayoutParams(cancelParams);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize*density);
        cancelButton.setTypeface(typeface); 
        cancelButton.setOnClickListener(new UpgradeConfirmCancelListener(this)); 
        cancelButton.setOnTouchListener(new UpgradeCancelTouchListener(this));
        // Both buttons get touch listeners, set after their click listeners.
        confirmButton.setOnTouchListener(new UpgradeConfirmTouchListener(this));
    }
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        super.onServiceConnected(name, service);
        
        // The default widget becomes the shared device field that the superclass also holds.
        device = cloudService.getDefaultWidget(); 
        // Assumes the widget has at least one PRIZM hub, takes the first one and casts it to
        // PrizmDevice.
        this.prizmDevice = (PrizmDevice)device.getDevicesOfKind(HubType.PRIZM).get(0);
        
        String oldFwStr = this.prizmDevice.getOldFirmwareVersion();

        // The firmware string is placed inside HTML markup, so it is shown in red and the line
        // breaks come from the br tags.
        messageView.setText(Html.fromHtml("New firmware <font color='#ff0000'>" + oldFwStr + "</font> is<br>going to be installed. Prizm<br>will be disconnected shortly."));
    }   

    /** Drops the hub whose upgrade was requested, so nothing further is sent for it. */
    final void finishUpgrade() {
        // Any later use of prizmDevice sees null until onServiceConnected sets it again.
        prizmDevice = null;
    }
}
