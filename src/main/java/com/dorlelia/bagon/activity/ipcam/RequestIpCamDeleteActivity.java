/*
 * Shows a full-screen overlay that deletes the device behind one camera component and reports
 * progress, timeout or failure. When the service connects, onServiceConnected calls startDelete.
 * startDelete resolves the component named by the "component_id" extra, arms a 20-second timeout
 * on the shared handler and asks the owning DeviceManager to destroy itself. The inProgress flag
 * gates the back key: startDelete sets it and the static helpers clear it. The helpers and the
 * companion runnables and listeners switch which of the three buttons is visible, and onPause
 * cancels the pending timeout.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device2.CameraComponent;

public class RequestIpCamDeleteActivity extends CloudClientActivity {
  private Intent intent;
  private LinearLayout contentLayout;

  /**
   * Delay before timeoutRunnable fires once startDelete posts it: 20000 ms, or 20 seconds.
   */
  private final int timeoutMillis = 20000;
  /**
   * Delay between showDeleteFailed and the DeleteRefreshRunnable it posts: 1000 ms.
   */
  private final int retryDelayMillis = 1000;

  /**
   * These base sizes are multiplied by density in onCreate; at density 2.0 the progress bar
   * becomes 154 by 154 px with a 280 px top margin.
   */
  private final float iconSizeBase = 77.0f;
  private final float iconTopMarginBase = 140.0f;
  private final float iconBottomMarginBase = 80.0f;
  private final float textBottomMarginBase = 40.0f;
  /**
   * Applied with COMPLEX_UNIT_PX, so the scaling is done by hand: 55 times a density of 2.0 gives
   * 110 px text.
   */
  private final float textSizeBase = 55.0f;

  private CameraComponent cameraDevice;
  private DeviceManager deviceManager;

  View rootView;
  LinearLayout progressContainer;
  ProgressBar progressBar;
  TextView statusText;
  TextView doneButton;
  TextView retryButton;
  TextView closeButton;
  Handler handler;
  /**
   * True from startDelete until showTimeout or clearInProgress runs; while true, onBackPressed
   * ignores the back key.
   */
  boolean inProgress;
  /**
   * Reset to false on each startDelete and set to true only by markTimedOut.
   */
  boolean timedOut;

  /**
   * Posted in startDelete and removed in onPause, so leaving the screen cancels the pending timeout.
   */
  final Runnable timeoutRunnable = new DeletePostRunnable(this);

  /**
   * Sets timedOut and always returns true; it is static, so the activity is passed in explicitly.
   */
  static boolean markTimedOut(RequestIpCamDeleteActivity activity) {
    activity.timedOut = true;
    return true;
  }

  /**
   * Clears inProgress and shows the timeout message on a dark tinted background with only
   * doneButton visible; doneButton carries DeleteSubmitClickListener.
   */
  static void showTimeout(RequestIpCamDeleteActivity activity) {
    activity.inProgress = false;
    activity.rootView.setBackgroundColor(Color.argb(240, 49, 14, 0));
    activity.progressContainer.setVisibility(View.INVISIBLE);
    activity.progressBar.setVisibility(View.INVISIBLE);
    activity.statusText.setText(R.string.ipcam_delete_timeout);
    activity.retryButton.setVisibility(View.GONE);
    activity.doneButton.setVisibility(View.VISIBLE);
    activity.closeButton.setVisibility(View.GONE);
  }

  /**
   * Clears inProgress and always returns false.
   */
  static boolean clearInProgress(RequestIpCamDeleteActivity activity) {
    activity.inProgress = false;
    return false;
  }

  /**
   * Shows the failure message with only closeButton visible, then posts DeleteRefreshRunnable on
   * the same handler after retryDelayMillis. It does not touch inProgress.
   */
  static void showDeleteFailed(RequestIpCamDeleteActivity activity) {
    activity.rootView.setBackgroundColor(Color.argb(240, 49, 14, 0));
    activity.progressContainer.setVisibility(View.INVISIBLE);
    activity.progressBar.setVisibility(View.INVISIBLE);
    activity.statusText.setText(R.string.ipcam_delete_failed);
    activity.retryButton.setVisibility(View.GONE);
    activity.doneButton.setVisibility(View.GONE);
    activity.closeButton.setVisibility(View.VISIBLE);
    activity.handler.postDelayed(new DeleteRefreshRunnable(activity), activity.retryDelayMillis);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    rootView = LayoutInflater.from(this).inflate(R.layout.request_ip_cam_delete, null);
    getContentFrame().addView(rootView);

    // block input to lower layers
    contentLayout = getOverlayLayout();
    contentLayout.bringToFront();
    contentLayout.setClickable(true);
    clearContentBackground();

    // Kept for startDelete, which reads the "component_id" extra only after the service connects.
    intent = getIntent();
    // The timeout and the delayed refresh both go through this handler, which is why onPause can
    // cancel the timeout with removeCallbacks.
    handler = getHandler();

    progressContainer = (LinearLayout) rootView.findViewById(R.id.progress_layout);
    // Despite the name, these params are applied to progressBar below.
    LinearLayout.LayoutParams containerParam = new LinearLayout.LayoutParams((int) (iconSizeBase * density), (int) (iconSizeBase * density));
    containerParam.topMargin = (int) (iconTopMarginBase * density);
    containerParam.bottomMargin = (int) (iconBottomMarginBase * density);
    progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
    progressBar.setLayoutParams(containerParam);

    LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    textParam.bottomMargin = (int) (textBottomMarginBase * density);
    statusText = (TextView) rootView.findViewById(R.id.status_text);
    statusText.setTypeface(lightFont);
    statusText.setLayoutParams(textParam);
    statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeBase * density);

    // One LayoutParams instance is shared by all three buttons; buttonWidth, buttonHeight and
    // buttonTextSize are inherited from the superclass.
    LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams((int) (buttonWidth * density), (int) (buttonHeight * density));
    // The field retryButton is bound to the view R.id.done_button and gets
    // DeleteCloseClickListener; the state methods refer to the fields, not the view ids.
    retryButton = (TextView) rootView.findViewById(R.id.done_button);
    retryButton.setTypeface(lightFont);
    retryButton.setLayoutParams(buttonParam);
    retryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize * density);
    retryButton.setVisibility(View.GONE);
    retryButton.setOnClickListener(new DeleteCloseClickListener(this));

    // The field doneButton is bound to R.id.retry_button and gets DeleteSubmitClickListener.
    doneButton = (TextView) rootView.findViewById(R.id.retry_button);
    doneButton.setTypeface(lightFont);
    doneButton.setLayoutParams(buttonParam);
    doneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize * density);
    doneButton.setVisibility(View.GONE);
    doneButton.setOnClickListener(new DeleteSubmitClickListener(this));

    closeButton = (TextView) rootView.findViewById(R.id.close_button);
    closeButton.setTypeface(lightFont);
    closeButton.setLayoutParams(buttonParam);
    closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize * density);
    closeButton.setVisibility(View.GONE);
    closeButton.setOnClickListener(new DeleteDismissClickListener(this));
  }

  @Override
  public void onPause() {
    super.onPause();
    // Keeps the timeout from firing and changing views after the screen is left; a destroy request
    // already sent is not recalled here.
    handler.removeCallbacks(timeoutRunnable);
  }

  @Override
  public void onBackPressed() {
    // While a delete runs, the back key does nothing, so the overlay stays until showTimeout or
    // clearInProgress clears the flag.
    if (!inProgress) {
      super.onBackPressed();
    }
  }

  final void startDelete() {
    // device is the inherited current device; when it or the component is missing, showUnavailable
    // runs and no timeout is armed.
    if (device == null) {
      showUnavailable();
      return;
    }

    cameraDevice = (CameraComponent) device.getComponent(intent.getStringExtra("component_id"));
    if (cameraDevice == null) {
      showUnavailable();
      return;
    }

    // What gets destroyed is the component's owning DeviceManager, not the component alone.
    deviceManager = cameraDevice.getDevice();

    // Flags and the timeout are set before destroy() is called, so a fast callback sees a
    // consistent state.
    timedOut = false;
    inProgress = true;
    handler.postDelayed(timeoutRunnable, timeoutMillis);

    deviceManager.destroy(new DeleteRequestCallback(this, serviceConnector));

    // update UI elements
    rootView.setBackgroundColor(Color.argb(0, 0, 0, 0));
    progressContainer.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.VISIBLE);
    statusText.setText(R.string.ipcam_deleting);
    retryButton.setVisibility(View.GONE);
    doneButton.setVisibility(View.GONE);
    closeButton.setVisibility(View.GONE);
  }

  final void showUnavailable() {
    rootView.setBackgroundColor(Color.argb(240, 49, 14, 0));
    progressContainer.setVisibility(View.INVISIBLE);
    progressBar.setVisibility(View.INVISIBLE);
    statusText.setText(R.string.ipcam_delete_unavailable);
    retryButton.setVisibility(View.GONE);
    doneButton.setVisibility(View.GONE);
    closeButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    super.onServiceConnected(name, service);
    // Every connection callback runs startDelete, so each one sends a destroy request and posts
    // another timeout.
    startDelete();
  }

  @Override
  public final void onRefresh() {
    // A refresh on this screen ends it by finishing the activity.
    finish();
  }
}
