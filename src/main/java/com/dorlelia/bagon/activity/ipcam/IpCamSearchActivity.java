/*
 * Builds a full-screen camera-search screen with three panels (searching, done, error) that are
 * inflated from one layout and styled in onCreate. When the base class reports an update complete,
 * showUpdateComplete starts a single probe: it shows the searching panel, posts a 20-second
 * timeout runnable on the shared handler, registers a result callback on the device and calls
 * probeCamera. The searchReady flag is set at the end of onCreate and cleared when the probe
 * starts, so the probe runs at most once per instance. onPause cancels the timeout and unregisters
 * the callback. showServiceUnavailable and showSearchFinished are package-private, so other
 * classes in this package can switch panels.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds.DrawableIds;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.service.Task;

public class IpCamSearchActivity extends CloudClientActivity
{
  private final float largeTextSize = 60.0f;
  private LinearLayout.LayoutParams iconLayoutParams;
  private LinearLayout.LayoutParams logoParams;
  TextView messageText;
  /**
   * True once onCreate has built and shown the searching panel; showUpdateComplete clears it when
   * it starts the probe, and onResume treats false as a reason to close.
   */
  private boolean searchReady = false;
  /**
   * Result callback that is registered on the device while a probe is pending; onPause removes it
   * and sets it back to null, and the null check in showUpdateComplete keeps a second one from
   * being added.
   */
  private IpCamSearchResultCallback searchListener;
  LinearLayout searchingLayout;
  LinearLayout doneLayout;
  LinearLayout errorLayout;

  private View rootView;
  private LinearLayout overlayLayout;
  Handler handler;
  private final float titleTextSize = 60.0f;
  private final float subtitleTextSize = 50.0f;
  private final float iconSize = 70.0f;
  private final float errorIconSize = 77.0f;
  private final float errorIconHeight = 69.0f;
  /**
   * 20000 ms gives the probe 20 seconds before timeoutRunnable runs.
   */
  private final int searchTimeoutMs = 20000;

  /**
   * Posted with the searchTimeoutMs delay when the probe starts; onPause and showSearchFinished
   * both remove it, so it does not run after the screen pauses or results are shown.
   */
  final Runnable timeoutRunnable = new IpCamSearchStartRunnable(this);


  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);

    // Inflated without a parent; attachContent below places it in the activity with the camera
    // menu category.
    rootView = LayoutInflater.from(this).inflate(LayoutIds.ipcam_search, null);

    // The overlay is raised above its siblings and made clickable, so it takes touches instead of
    // letting them reach views beneath it.
    overlayLayout = getOverlayLayout();
    overlayLayout.bringToFront();
    overlayLayout.setClickable(true);

    attachContent(rootView, MenuCategory.CAMERA, true);

    // The same handler must be used to post and to remove timeoutRunnable, because removeCallbacks
    // only clears posts queued on that handler.
    handler = getHandler();

    // Sizes are design pixels times density; for example, at density 1.5 an icon of 70 becomes 105
    // px.
    iconLayoutParams = new LinearLayout.LayoutParams((int) (iconSize * density), (int) (iconSize * density));
    // Icon box of 77 by 69 design units with a 70-unit top margin; at density 2 that is 154 by 138
    // px with 140 px above.
    logoParams = new LinearLayout.LayoutParams((int) (errorIconSize * density), (int) (errorIconHeight * density));
    logoParams.topMargin = (int) (70.0f * density);

    // Layout shown while searching
    searchingLayout = (LinearLayout) rootView.findViewById(IdRes.searching_layout);
    ProgressBar progBar = (ProgressBar) rootView.findViewById(IdRes.searching_progress);
    progBar.setLayoutParams(iconLayoutParams);

    TextView title = (TextView) rootView.findViewById(IdRes.searching_title);
    title.setTypeface(regularFont);
    // COMPLEX_UNIT_PX makes the value raw pixels, so only density scales it and the user's font
    // scale does not; at density 2 the title is 120 px.
    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * 60.0f);
    title.setTextColor(Color.WHITE);
    TextView subtitle = (TextView) rootView.findViewById(IdRes.searching_subtitle);
    subtitle.setTypeface(lightFont);
    subtitle.setTextColor(Color.WHITE);
    subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * 60.0f);

    doneLayout = (LinearLayout) rootView.findViewById(IdRes.done_layout);
    LinearLayout.LayoutParams doneParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    doneParams.bottomMargin = (int) (70.0f * density);
    ImageView doneIcon = (ImageView) rootView.findViewById(IdRes.done_icon);
    doneIcon.setImageResource(DrawableIds.notice_icon);
    doneIcon.setLayoutParams(doneParams);

    LinearLayout.LayoutParams spoofParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    spoofParams.bottomMargin = (int) (70.0f * density);
    TextView spoof = (TextView) rootView.findViewById(IdRes.done_title);
    spoof.setTypeface(regularFont);
    spoof.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * 60.0f);
    spoof.setLayoutParams(spoofParams);
    spoof.setTextColor(Color.WHITE);
    TextView subtitleText = (TextView) rootView.findViewById(IdRes.done_subtitle);
    subtitleText.setTypeface(regularFont);
    subtitleText.setTextColor(Color.WHITE);
    subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50.0f * density);

    errorLayout = (LinearLayout) rootView.findViewById(IdRes.error_layout);
    // Alpha 240 of 255 leaves the error panel nearly opaque.
    errorLayout.setBackgroundColor(Color.argb(240, 49, 14, 0));

    LinearLayout.LayoutParams errorIconParams = new LinearLayout.LayoutParams(
        (int) (errorIconSize * density),
        (int) (errorIconHeight * density));
    errorIconParams.bottomMargin = (int) (70.0f * density);
    ImageView errorIcon = (ImageView) rootView.findViewById(IdRes.error_icon);
    errorIcon.setImageResource(DrawableIds.notice_icon);
    errorIcon.setLayoutParams(errorIconParams);
    // Kept in a field because showServiceUnavailable writes its text later.
    messageText = (TextView) rootView.findViewById(IdRes.error_message);
    messageText.setTypeface(lightFont);
    messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * 60.0f);

    // searchReady is set only after every view exists, so a showUpdateComplete that arrives before
    // this point does not start a probe on a half-built screen.
    showSearching();
    searchReady = true;
  }

  @Override
  public void onResume()
  {
    overlayLayout.setVisibility(View.VISIBLE);
    super.onResume();
    
    // False here means showUpdateComplete has already started the probe (or onCreate never
    // finished), so coming back to this screen closes it instead of searching again.
    if (!searchReady)
    {
      finish();
    }
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Cancel the timeout first so it cannot fire while the screen is paused.
    handler.removeCallbacks(timeoutRunnable);
    // device can be null, so the callback is removed only when both exist; clearing the field
    // keeps the later null check accurate.
    if (searchListener != null && device != null)
    {
      device.removeCameraListener(searchListener);
      searchListener = null;
    }
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }

  /**
   * Shows the searching panel and hides the other two; each of the three show methods leaves
   * exactly one panel visible.
   */
  private void showSearching()
  {
    searchingLayout.setVisibility(View.VISIBLE);
    doneLayout.setVisibility(View.GONE);
    errorLayout.setVisibility(View.GONE);
  }

  // Shows the error layout with an unavailable-service message
  void showServiceUnavailable()
  {
    // Unlike showSearchFinished, this leaves any pending timeoutRunnable in place.
    messageText.setText("Service is temporarily unavailable");
    searchingLayout.setVisibility(View.GONE);
    doneLayout.setVisibility(View.GONE);
    errorLayout.setVisibility(View.VISIBLE);
  }

  // Stops the timeout and shows the done layout
  void showSearchFinished()
  {
    // Removing the pending timeout first keeps it from running after the results have been shown.
    handler.removeCallbacks(timeoutRunnable);
    searchingLayout.setVisibility(View.GONE);
    doneLayout.setVisibility(View.VISIBLE);
    errorLayout.setVisibility(View.GONE);
  }


  @Override
  public final void showUpdateComplete()
  {
    super.showUpdateComplete();
    
    // The base update runs first. The probe starts only when a device exists and searchReady is
    // still set, and clearing the flag at once makes later update-complete calls skip this block.
    if (device != null && searchReady)
    {
      searchReady = false;
      showSearching();

      // Remove before posting so that at most one timeout is queued.
      handler.removeCallbacks(timeoutRunnable);
      handler.postDelayed(timeoutRunnable, searchTimeoutMs);

      if (device != null && searchListener == null)
      {
        searchListener = new IpCamSearchResultCallback(this, (byte) 0);
        device.addCameraListener(searchListener);
      }
      
      // The probe request is wrapped in a Task built from serviceConnector; results come back
      // through the callback registered above.
      device.probeCamera(new Task(serviceConnector, null));
    }
  }
}
