/*
 * Shows a full-screen overlay that registers a camera described by a CameraProbeResult, together
 * with the name, location and credentials passed in the intent. When the service connects,
 * sendAddRequest arms a 20-second timeout and calls registerIpcam on the current device with a
 * SearchAddingRequestCallback. When the coordinator reports an update, onCoordinatorUpdated sets
 * every camera component of that device manager to the IP camera target class. Static helpers
 * switch the overlay between its timeout, failure, error and done states, and the done state also
 * calls finishInstance on the search and add screens. inProgress blocks the back key while a
 * request is pending, and onPause cancels the timeout.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device2.CameraComponent;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.ipcam.CameraProbeResult;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.ArrayList;

public class RequestIpSearchCamAddingActivity extends CloudClientActivity {
  Intent intent;
  private LinearLayout contentLayout;

  private String name;
  private String location;
  private String userId;
  private String password;
  /**
   * Defaults to true when the "camlog" extra is absent.
   */
  private boolean cameraLogEnabled;
  /**
   * Parcelable from the "result" extra; sendAddRequest calls it without a null check.
   */
  private CameraProbeResult probeResult;

  /**
   * Delay before timeoutRunnable fires once sendAddRequest posts it: 20000 ms.
   */
  private final int timeoutMillis = 20000;
  /**
   * Delay between showAddFailed and the SearchAddingRefreshRunnable it posts: 1000 ms.
   */
  private final int retryDelayMillis = 1000;

  /**
   * These base sizes are multiplied by density; at density 3.0 the progress bar is 231 px square
   * with a 420 px top margin.
   */
  private final float iconSizeBase = 77.0f;
  private final float iconTopMarginBase = 140.0f;
  private final float iconBottomMarginBase = 80.0f;
  private final float textBottomMarginBase = 40.0f;
  private final float textSizeBase = 55.0f;

  View rootView;
  LinearLayout progressContainer;
  ProgressBar progressBar;
  TextView statusText;
  TextView doneButton;
  TextView retryButton;
  TextView cancelButton;
  Handler handler;
  /**
   * Cleared by each sendAddRequest and set to true only by markResultReceived.
   */
  boolean resultReceived;
  boolean inProgress;

  final Runnable timeoutRunnable = new SearchAddingPostRunnable(this);

  /**
   * Sets resultReceived and always returns true.
   */
  static boolean markResultReceived(RequestIpSearchCamAddingActivity activity) {
    activity.resultReceived = true;
    return true;
  }

  /**
   * Clears inProgress and shows the timeout message with only retryButton visible, which carries
   * SearchAddingSubmitClickListener.
   */
  static void showTimeout(RequestIpSearchCamAddingActivity activity) {
    activity.inProgress = false;
    activity.rootView.setBackgroundColor(Color.argb(240, 49, 14, 0));
    activity.progressContainer.setVisibility(View.INVISIBLE);
    activity.progressBar.setVisibility(View.INVISIBLE);
    activity.statusText.setText(R.string.ipcam_add_timeout);
    activity.doneButton.setVisibility(View.GONE);
    activity.retryButton.setVisibility(View.VISIBLE);
    activity.cancelButton.setVisibility(View.GONE);
  }

  /**
   * Clears inProgress and always returns false.
   */
  static boolean clearInProgress(RequestIpSearchCamAddingActivity activity) {
    activity.inProgress = false;
    return false;
  }

  /**
   * Failure state with only cancelButton visible; after retryDelayMillis it posts
   * SearchAddingRefreshRunnable. inProgress is not changed here.
   */
  static void showAddFailed(RequestIpSearchCamAddingActivity activity) {
    activity.rootView.setBackgroundColor(Color.argb(240, 49, 14, 0));
    activity.progressContainer.setVisibility(View.INVISIBLE);
    activity.progressBar.setVisibility(View.INVISIBLE);
    activity.statusText.setText(R.string.ipcam_add_failed);
    activity.doneButton.setVisibility(View.GONE);
    activity.retryButton.setVisibility(View.GONE);
    activity.cancelButton.setVisibility(View.VISIBLE);
    activity.handler.postDelayed(new SearchAddingRefreshRunnable(activity), activity.retryDelayMillis);
  }

  /**
   * Same layout as showAddFailed but with the error message, and nothing is posted afterwards.
   */
  static void showAddError(RequestIpSearchCamAddingActivity activity) {
    activity.rootView.setBackgroundColor(Color.argb(240, 49, 14, 0));
    activity.progressContainer.setVisibility(View.INVISIBLE);
    activity.progressBar.setVisibility(View.INVISIBLE);
    activity.statusText.setText(R.string.ipcam_add_error);
    activity.doneButton.setVisibility(View.GONE);
    activity.retryButton.setVisibility(View.GONE);
    activity.cancelButton.setVisibility(View.VISIBLE);
  }

  /**
   * Success state on a transparent background with only doneButton visible. It then makes static
   * finishInstance calls on IpSearchCamAddActivity and IpCamSearchListActivity.
   */
  static void showAddDone(RequestIpSearchCamAddingActivity activity) {
    activity.rootView.setBackgroundColor(Color.argb(0, 0, 0, 0));
    activity.progressContainer.setVisibility(View.INVISIBLE);
    activity.progressBar.setVisibility(View.INVISIBLE);
    activity.statusText.setText(R.string.ipcam_add_done);
    activity.doneButton.setVisibility(View.VISIBLE);
    activity.retryButton.setVisibility(View.GONE);
    activity.cancelButton.setVisibility(View.GONE);
    IpSearchCamAddActivity.finishInstance();
    IpCamSearchListActivity.finishInstance();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    rootView = LayoutInflater.from(this).inflate(R.layout.request_ip_search_cam_adding, null);
    getContentFrame().addView(rootView);

    // block input to lower layers
    contentLayout = getOverlayLayout();
    contentLayout.bringToFront();
    contentLayout.setClickable(true);
    clearContentBackground();

    // A NullPointerException while the extras are read sends the user to launchPrizmList and skips
    // the rest of onCreate.
    try {
      intent = this.getIntent();
      name = intent.getStringExtra("name");
      location = intent.getStringExtra("location");
      userId = intent.getStringExtra("userid");
      password = intent.getStringExtra("password");
      cameraLogEnabled = intent.getBooleanExtra("camlog", true);
      probeResult = (CameraProbeResult) intent.getParcelableExtra("result");
    } catch (NullPointerException e) {
      launchPrizmList();
      return;
    }

    // Unlike the other two request screens, this one recomputes density from DisplayUtil before
    // any size is derived from it.
    density = DisplayUtil.getScale(this.getApplicationContext());
    handler = getHandler();

    progressContainer = (LinearLayout) rootView.findViewById(R.id.progress_layout);
    LinearLayout.LayoutParams containerParam = new LinearLayout.LayoutParams((int) (iconSizeBase * density), (int) (iconSizeBase * density));
    containerParam.topMargin = (int) (iconTopMarginBase * density);
    containerParam.bottomMargin = (int) (iconBottomMarginBase * density);
    progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
    progressBar.setLayoutParams(containerParam);

    // The full width plus centered gravity keeps messages that wrap onto several lines centered
    // across the screen.
    LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    textParam.bottomMargin = (int) (textBottomMarginBase * density);
    statusText = (TextView) rootView.findViewById(R.id.status_text);
    statusText.setTypeface(lightFont);
    statusText.setLayoutParams(textParam);
    statusText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeBase * density);

    LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams((int) (buttonWidth * density), (int) (buttonHeight * density));
    // Here the field names match the view ids; doneButton gets SearchAddingCloseClickListener and
    // is shown only on success.
    doneButton = (TextView) rootView.findViewById(R.id.done_button);
    doneButton.setTypeface(lightFont);
    doneButton.setLayoutParams(buttonParam);
    doneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize * density);
    doneButton.setVisibility(View.GONE);
    doneButton.setOnClickListener(new SearchAddingCloseClickListener(this));

    // retryButton gets SearchAddingSubmitClickListener and is shown only on timeout.
    retryButton = (TextView) rootView.findViewById(R.id.retry_button);
    retryButton.setTypeface(lightFont);
    retryButton.setLayoutParams(buttonParam);
    retryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize * density);
    retryButton.setVisibility(View.GONE);
    retryButton.setOnClickListener(new SearchAddingSubmitClickListener(this));

    // cancelButton, bound to R.id.close_button, gets SearchAddingDismissClickListener and is shown
    // on failure and error.
    cancelButton = (TextView) rootView.findViewById(R.id.close_button);
    cancelButton.setTypeface(lightFont);
    cancelButton.setLayoutParams(buttonParam);
    cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize * density);
    cancelButton.setVisibility(View.GONE);
    cancelButton.setOnClickListener(new SearchAddingDismissClickListener(this));
  }

  @Override
  public void onPause() {
    super.onPause();
    // Cancels the pending timeout; a registration already sent is not recalled.
    handler.removeCallbacks(timeoutRunnable);
  }

  @Override
  public void onBackPressed() {
    // While a registration runs, the back key is ignored until showTimeout or clearInProgress
    // clears the flag.
    if (!inProgress) {
      super.onBackPressed();
    }
  }

  final void sendAddRequest() {
    // Without a device nothing happens: no timeout is armed and the views keep their current
    // state.
    if (device != null) {
      // The flags are reset and the timeout posted before registerIpcam, so a quick callback finds
      // them already set.
      resultReceived = false;
      inProgress = true;
      handler.postDelayed(timeoutRunnable, timeoutMillis);

      // The probe result supplies the model, address, port and identifier, and the extras supply
      // the rest. The port is turned into text by string concatenation, so a port of 8080 is sent
      // as "8080".
      device.registerIpcam(
          userId,
          password,
          probeResult.getModel(),
          probeResult.getAddress(),
          "" + probeResult.getPort(),
          name,
          location,
          probeResult.getIdentifier(),
          cameraLogEnabled,
          new SearchAddingRequestCallback(this, serviceConnector));

      // update UI elements
      rootView.setBackgroundColor(Color.argb(0, 0, 0, 0));
      progressContainer.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.VISIBLE);
      statusText.setText(R.string.ipcam_adding);
      doneButton.setVisibility(View.GONE);
      retryButton.setVisibility(View.GONE);
      cancelButton.setVisibility(View.GONE);
    }
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    super.onServiceConnected(name, service);
    // Each connection sends another registration and posts another timeout.
    sendAddRequest();
  }

  @Override
  public final void onCoordinatorUpdated(HubService hubService, DeviceManager deviceManager) {
    // Walks every component of the reporting device manager; only CameraComponent instances are
    // updated, and other component types are skipped.
    for (Component component : (ArrayList<Component>) deviceManager.getComponents()) {
      if (component instanceof CameraComponent) {
        // Each update gets its own SearchAddingProgressCallback bound to this activity and
        // serviceConnector.
        component.updateTargetClass(TargetClass.IP_CAMERA, new SearchAddingProgressCallback(this, serviceConnector));
      }
    }
  }
}
