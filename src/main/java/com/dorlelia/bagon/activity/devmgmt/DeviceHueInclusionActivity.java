/*
 * Runs a search for a Hue device and shows a spinner page, a coordinator picture with a message,
 * or a failure page. After showUpdateComplete registers this activity as a list callback and
 * starts probing, onError switches between the result pages, and onDestroy ends probing and
 * unregisters. The screen is kept on while the activity is shown, and onPause finishes it.
 * onCoordinatorUpdated vibrates, ends probing and opens DeviceHueListActivity when the reported
 * device is a HueDevice.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.HueDevice;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.ListCallback;
import com.dorlelia.bagon.service.Task;

import java.util.List;

public class DeviceHueInclusionActivity extends CloudClientActivity implements ListCallback
{
    private static final MenuCategory category = MenuCategory.DEVICE_MANAGEMENT;
    private View vContentRoot = null;
    private TitlebarLayout vTopLayout = null;
    private LinearLayout footer;
    
    /**
     * Only one of these three frames is made VISIBLE by each path: progressFrame while probing,
     * resultFrame for an error other than "0", and failureLayout for error "0".
     */
    private LinearLayout failureLayout;
    private FrameLayout progressFrame;
    private FrameLayout resultFrame;
    
    private Vibrator vibrator;
    private LinearLayout.LayoutParams spinnerParams;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        vContentRoot = LayoutInflater.from(this).inflate(R.layout.device_hue_inclusion, null);
        vTopLayout = attachContent(vContentRoot, category, true);
        adjustContentPadding(60);
        
        footer = getOverlayLayout();
        footer.bringToFront();
        footer.setClickable(true);

        // Keeps the display from sleeping while this window is shown, which covers the whole
        // probe.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        
        // The spinner is iconSize by iconSize base units scaled by density, so an iconSize of 100
        // at a density of 2.0 gives 200 pixels.
        spinnerParams = new LinearLayout.LayoutParams((int) (iconSize * density), (int) (iconSize * density));
        spinnerParams.topMargin = (int) (150 * density);
        
        progressFrame = (FrameLayout) vContentRoot.findViewById(R.id.device_hue_inclusion_progress_indicator_frame);
        ProgressBar progressSpinner = (ProgressBar) vContentRoot.findViewById(R.id.device_hue_inclusion_progress_indicator);
        progressSpinner.setLayoutParams(spinnerParams);
        
        TextView progressText = (TextView) vContentRoot.findViewById(R.id.device_hue_inclusion_progress_message);
        progressText.setTypeface(regularFont);
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 70 * density);
        
        resultFrame = (FrameLayout) vContentRoot.findViewById(R.id.device_hue_inclusion_coordinator_frame);
        
        FrameLayout.LayoutParams coordinatorParams = new FrameLayout.LayoutParams(
                (int) (340 * density), (int) (408 * density));
        coordinatorParams.gravity = Gravity.CENTER_HORIZONTAL;
        coordinatorParams.topMargin = (int) (100 * density);
        coordinatorParams.leftMargin = (int) (60 * density);
        
        ImageView coordinatorImage = (ImageView) vContentRoot.findViewById(R.id.device_include_hue_coordinator_image);
        coordinatorImage.setLayoutParams(coordinatorParams);
        
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                (int) (480 * density), LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_HORIZONTAL;
        textParams.topMargin = (int) (520 * density);
        
        TextView textView = (TextView) vContentRoot.findViewById(R.id.device_hue_inclusion_message);
        textView.setTypeface(regularFont);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45 * density);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(textParams);
        
        failureLayout = (LinearLayout) vContentRoot.findViewById(R.id.device_hue_inclusion_failure_frame);
        
        LinearLayout.LayoutParams failureParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        failureParams.bottomMargin = (int) (150 * density);
        
        ImageView failureImage = (ImageView) vContentRoot.findViewById(R.id.device_include_hue_failure_image);
        failureImage.setImageResource(R.drawable.x_symbol);
        failureImage.setLayoutParams(failureParams);
        
        TextView failureTitle = (TextView) vContentRoot.findViewById(R.id.device_hue_inclusion_failure_message);
        failureTitle.setTypeface(regularFont);
        failureTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 70 * density);
        
        showProgressFrame();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onPause() {
        // Leaving the foreground ends the activity, and onDestroy then ends the probe.
        super.onPause();
        finish();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        // The null check skips ending the probe and removing the callback when device was never
        // set.
        if (device != null)
        {
            // Called with false, the counterpart of the probeHue(true, ...) call in
            // showUpdateComplete. The Task carries no callback of its own.
            device.probeHue(false, new Task(serviceConnector, null));
            device.removeListCallback((ListCallback) this);
        }
    }
    
    final private void showProgressFrame()
    {
        // Show only the progress frame
        progressFrame.setVisibility(View.VISIBLE);
        resultFrame.setVisibility(View.GONE);
        failureLayout.setVisibility(View.GONE);
    }
    
    @Override
    public final void showUpdateComplete()
    {
        super.showUpdateComplete();
        
        showProgressFrame();
        
        // The callback is registered before probing starts, so errors from this probe can reach
        // onError.
        device.addListCallback((ListCallback) this);
        device.probeHue(true, new HueInclusionProbeCallback(this, serviceConnector));
    }
    
    @Override
    public final void onCoordinatorUpdated(HubService service, DeviceManager d)
    {
        // Vibrates for 500 milliseconds, then ends the probe through the given service rather than
        // through the device field.
        vibrator.vibrate(500);
        
        service.probeHue(false, new Task(serviceConnector, null));
        // For any other device type nothing further happens: probing has stopped and this screen
        // stays as it is.
        if (d instanceof HueDevice) {
            startActivity(new Intent(DeviceHueInclusionActivity.this, DeviceHueListActivity.class));
        }
    }
    
    /**
     * Item lists are ignored; only errors change this screen.
     */
    @Override
    public final void onItems(List items)
    {
    }
    
    @Override
    public final void onError(String error)
    {
        // Requires a non-null error. The value "0" ends the probe and shows the failure page,
        // while any other value shows the coordinator frame without ending the probe.
        if (error.equals("0"))
        {
            device.probeHue(false, new Task(serviceConnector, null));
            
            progressFrame.setVisibility(View.GONE);
            resultFrame.setVisibility(View.GONE);
            failureLayout.setVisibility(View.VISIBLE);
        }
        else {
            progressFrame.setVisibility(View.GONE);
            resultFrame.setVisibility(View.VISIBLE);
            failureLayout.setVisibility(View.GONE);
        }
    }
}
