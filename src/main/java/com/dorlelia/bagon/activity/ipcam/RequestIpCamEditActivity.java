/*
 * Shows a full-screen overlay that saves edited details and connection settings for one camera
 * component and reports the result. onCreate copies the edit fields from the intent extras. When
 * the service connects, startEdit registers cameraListener, arms a 20-second timeout and sends two
 * requests: updateInfo for name and location, and sendCameraSettings for credentials and address.
 * The three update callbacks share the detailsFailed, credentialsFailed and connectionFailed
 * flags, which decide whether completeIfNoFailure shows the done state. onPause detaches the
 * listener and cancels the timeout, and inProgress blocks the back key while work is pending.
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
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.device2.CameraComponent;
import com.dorlelia.bagon.device.listener.PauseCallback;

public class RequestIpCamEditActivity extends CloudClientActivity {
  /**
   * Added to the camera in startEdit; removed in onPause and in completeIfNoFailure.
   */
  final PauseCallback cameraListener = new EditCameraListener(this);

  private Intent intent;
  private LinearLayout contentLayout;

  /**
   * Edit values are copied once from the extras in onCreate and sent unchanged on every startEdit.
   */
  private String name;
  private String location;
  private String manufacturer;
  private String model;
  private String userId;
  private String password;
  private String ipAddress;
  private String port;
  /**
   * Defaults to true when the "camlog" extra is absent.
   */
  private boolean cameraLogEnabled;

  /**
   * Delay before timeoutRunnable fires once startEdit posts it: 20000 ms.
   */
  private final int timeoutMillis = 20000;
  /**
   * Delay between showEditFailed and the EditRefreshRunnable it posts: 1000 ms.
   */
  private final int retryDelayMillis = 1000;

  /**
   * These base sizes are multiplied by density; at density 1.5 the progress bar is 115 px square,
   * because the cast truncates 115.5.
   */
  private final float iconSizeBase = 77.0f;
  private final float iconTopMarginBase = 140.0f;
  private final float iconBottomMarginBase = 80.0f;
  private final float textBottomMarginBase = 40.0f;
  private final float textSizeBase = 55.0f;

  private CameraComponent cameraDevice;

  View rootView;
  LinearLayout progressContainer;
  ProgressBar progressBar;
  TextView statusText;
  TextView doneButton;
  TextView cancelButton;
  TextView retryButton;
  Handler handler;
  boolean inProgress;
  /**
   * Despite their names, these flags become true once the matching callback has arrived; completeIfNoFailure
   * returns early while any of them is true.
   */
  private boolean detailsFailed;
  private boolean credentialsFailed;
  private boolean connectionFailed;
  /**
   * Reset to false by startEdit and set to true only by markBusy.
   */
  boolean busy;

  final Runnable timeoutRunnable = new EditPostRunnable(this);

  /**
   * Sets busy and always returns true.
   */
  static boolean markBusy(RequestIpCamEditActivity activity) {
    activity.busy = true;
    return true;
  }

  /**
   * Clears inProgress and shows the timeout message with only doneButton visible, which carries
   * EditSaveClickListener; the camera listener stays registered until onPause.
   */
  static void showTimeout(RequestIpCamEditActivity activity) {
    activity.inProgress = false;
    activity.rootView.setBackgroundColor(Color.argb(240, 49, 14, 0));
    activity.progressContainer.setVisibility(View.INVISIBLE);
    activity.progressBar.setVisibility(View.INVISIBLE);
    activity.statusText.setText(R.string.ipcam_edit_timeout);
    activity.cancelButton.setVisibility(View.GONE);
    activity.doneButton.setVisibility(View.VISIBLE);
    activity.retryButton.setVisibility(View.GONE);
  }

  /**
   * Clears inProgress and always returns false.
   */
  static boolean clearInProgress(RequestIpCamEditActivity activity) {
    activity.inProgress = false;
    return false;
  }

  /**
   * Shows the failure message with only retryButton visible, which carries
   * EditDismissClickListener, then posts EditRefreshRunnable after retryDelayMillis; inProgress is
   * left as it is.
   */
  static void showEditFailed(RequestIpCamEditActivity activity) {
    activity.rootView.setBackgroundColor(Color.argb(240, 49, 14, 0));
    activity.progressContainer.setVisibility(View.INVISIBLE);
    activity.progressBar.setVisibility(View.INVISIBLE);
    activity.statusText.setText(R.string.ipcam_edit_failed);
    activity.cancelButton.setVisibility(View.GONE);
    activity.doneButton.setVisibility(View.GONE);
    activity.retryButton.setVisibility(View.VISIBLE);
    activity.handler.postDelayed(new EditRefreshRunnable(activity), activity.retryDelayMillis);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    rootView = LayoutInflater.from(this).inflate(R.layout.request_ip_cam_edit, null);
    getContentFrame().addView(rootView);

    // block input to lower layers
    contentLayout = getOverlayLayout();
    contentLayout.bringToFront();
    contentLayout.setClickable(true);
    clearContentBackground();

    // A NullPointerException while the extras are read sends the user to launchPrizmList and skips
    // the rest of onCreate.
    try {
      intent = getIntent();
      name = intent.getStringExtra("name");
      location = intent.getStringExtra("location");
      manufacturer = intent.getStringExtra("manufacturer");
      model = intent.getStringExtra("model");
      userId = intent.getStringExtra("userid");
      password = intent.getStringExtra("password");
      ipAddress = intent.getStringExtra("ipaddr");
      // The port stays a string and is passed as-is to sendCameraSettings.
      port = intent.getStringExtra("port");
      cameraLogEnabled = intent.getBooleanExtra("camlog", true);
    } catch (NullPointerException e) {
      launchPrizmList();
      return;
    }

    handler = getHandler();

    progressContainer = (LinearLayout) rootView.findViewById(R.id.progress_layout);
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

    LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams((int) (buttonWidth * density), (int) (buttonHeight * density));
    // The field cancelButton is bound to R.id.done_button and gets EditCloseClickListener; it is
    // the button shown on success.
    cancelButton = (TextView) rootView.findViewById(R.id.done_button);
    cancelButton.setTypeface(lightFont);
    cancelButton.setLayoutParams(buttonParam);
    cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize * density);
    cancelButton.setVisibility(View.GONE);
    cancelButton.setOnClickListener(new EditCloseClickListener(this));

    // The field doneButton is bound to R.id.retry_button and gets EditSaveClickListener; it is
    // shown only on timeout.
    doneButton = (TextView) rootView.findViewById(R.id.retry_button);
    doneButton.setTypeface(lightFont);
    doneButton.setLayoutParams(buttonParam);
    doneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize * density);
    doneButton.setVisibility(View.GONE);
    doneButton.setOnClickListener(new EditSaveClickListener(this));

    // The field retryButton is bound to R.id.close_button and gets EditDismissClickListener; it is
    // shown on failure and when the camera is unavailable.
    retryButton = (TextView) rootView.findViewById(R.id.close_button);
    retryButton.setTypeface(lightFont);
    retryButton.setLayoutParams(buttonParam);
    retryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize * density);
    retryButton.setVisibility(View.GONE);
    retryButton.setOnClickListener(new EditDismissClickListener(this));
  }

  @Override
  public void onPause() {
    super.onPause();
    // cameraDevice stays null if startEdit never found a component.
    if (cameraDevice != null) {
      cameraDevice.removeCameraListener(cameraListener);
    }
    // Cancels the pending timeout; requests already sent are not recalled.
    handler.removeCallbacks(timeoutRunnable);
  }

  @Override
  public void onBackPressed() {
    // While an edit runs, the back key is ignored until showTimeout, clearInProgress or
    // completeIfNoFailure clears the flag.
    if (!inProgress) {
      super.onBackPressed();
    }
  }

  /**
   * Starts the edit: it registers the listener, resets the flags, arms the
   * timeout and sends both requests.
   */
  final void startEdit() {
    if (device == null) {
      showUnavailable();
      return;
    }

    cameraDevice = (CameraComponent) device.getComponent(intent.getStringExtra("component_id"));
    if (cameraDevice == null) {
      showUnavailable();
      return;
    }

    cameraDevice.addCameraListener(cameraListener);

    // All flags are cleared before the timeout is posted and before either request goes out, so
    // flags left by an earlier attempt cannot make completeIfNoFailure return early.
    connectionFailed = false;
    detailsFailed = false;
    credentialsFailed = false;
    busy = false;
    inProgress = true;
    handler.postDelayed(timeoutRunnable, timeoutMillis);

    // Both requests go out back to back without waiting on each other, each with its own callback
    // object bound to this activity and serviceConnector.
    cameraDevice.updateInfo(name, location, TargetClass.IP_CAMERA, new EditRequestCallback(this, serviceConnector));
    // Manufacturer and model travel as one comma-joined value: manufacturer "M" and model "X1"
    // become "M,X1".
    cameraDevice.sendCameraSettings(userId, password, manufacturer + "," + model, ipAddress, port, cameraLogEnabled, new EditRequestRetryCallback(this, serviceConnector));

    // update UI elements
    rootView.setBackgroundColor(Color.argb(0, 0, 0, 0));
    progressContainer.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.VISIBLE);
    statusText.setText(R.string.ipcam_editing);
    cancelButton.setVisibility(View.GONE);
    doneButton.setVisibility(View.GONE);
    retryButton.setVisibility(View.GONE);
  }

  /**
   * Trace after startEdit: the first of onDetailsUpdated, onCredentialsUpdated or
   * onSettingsUpdated finds all three flags false, so it shows the done state and then sets its
   * own flag. Every later callback returns here early until startEdit clears the flags again.
   */
  private void completeIfNoFailure() {
    if (detailsFailed || credentialsFailed || connectionFailed) {
      return;
    }

    cameraDevice.removeCameraListener(cameraListener);
    // Cancelling the timeout here keeps timeoutRunnable from replacing the done screen with the
    // timeout message.
    handler.removeCallbacks(timeoutRunnable);
    inProgress = false;

    rootView.setBackgroundColor(Color.argb(0, 0, 0, 0));
    progressContainer.setVisibility(View.INVISIBLE);
    progressBar.setVisibility(View.INVISIBLE);
    statusText.setText(R.string.ipcam_edit_done);
    cancelButton.setVisibility(View.VISIBLE);
    doneButton.setVisibility(View.GONE);
    retryButton.setVisibility(View.GONE);

    // The static call targets IpCamEditActivity; this overlay itself stays open with cancelButton
    // shown.
    IpCamEditActivity.finishCurrent();
  }

  /**
   * Reached when there is no device or the component id resolves to nothing; no listener or
   * timeout is set up in that case.
   */
  final void showUnavailable() {
    rootView.setBackgroundColor(Color.argb(240, 49, 14, 0));
    progressContainer.setVisibility(View.INVISIBLE);
    progressBar.setVisibility(View.INVISIBLE);
    statusText.setText(R.string.ipcam_edit_unavailable);
    cancelButton.setVisibility(View.GONE);
    doneButton.setVisibility(View.GONE);
    retryButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    super.onServiceConnected(name, service);
    // Each connection runs startEdit again, re-adding the listener, re-sending both requests and
    // posting another timeout.
    startEdit();
  }

  /**
   * completeIfNoFailure must run before the flag is set; in the other order the early return in completeIfNoFailure
   * would apply to this same callback.
   */
  public final void onDetailsUpdated() {
    completeIfNoFailure();
    detailsFailed = true;
  }

  /**
   * Same order as onDetailsUpdated: the completion check runs first, then credentialsFailed is
   * set.
   */
  public final void onCredentialsUpdated() {
    completeIfNoFailure();
    credentialsFailed = true;
  }

  /**
   * Same order for the settings reply: check first, then connectionFailed is set.
   */
  public final void onSettingsUpdated() {
    completeIfNoFailure();
    connectionFailed = true;
  }
}
