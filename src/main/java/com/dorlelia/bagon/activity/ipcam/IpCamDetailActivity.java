/*
 * Shows one camera component of a device full-screen, with a live video stream, playback labels, a
 * progress bar and swipe gestures that pan or tilt the camera. The view tree is rebuilt from a
 * portrait or landscape layout on create and on each orientation change, and the old stream view
 * is released each time. The stream starts only after showUpdateComplete has resolved the
 * component from the launching intent and set componentReady; from then on, a rotation while
 * resumed reconnects through connectAndStart. The static helpers, the runnables and the listeners
 * all share the playing, overlayAnimating and directionActive flags, and the main Handler times
 * the overlay and direction icons.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.activity.setting.ShopActivity;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device2.CameraComponent;
import com.dorlelia.bagon.device.listener.PauseCallback;
import com.dorlelia.bagon.ipcam.IpCamConfig;
import com.dorlelia.bagon.ipcam.IpCamStream;
import com.dorlelia.bagon.ipcam.IpCamStreamFactory;
import com.dorlelia.bagon.ipcam.IpCamView;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.util.DisplayUtil;

import java.net.UnknownHostException;
import android.view.Gravity;

public class IpCamDetailActivity extends CloudClientActivity {
	/**
	 * Registered on the component in showUpdateComplete and removed again in onDestroy, so the
	 * component does not keep calling into a destroyed activity.
	 */
	final PauseCallback cameraListener = new DetailCameraListener(this);

	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	private static Activity activeInstance = null;
	private FrameLayout contentFrame;
	IpCamView ipCamView;
	private Intent intent;
	private View rootView;
	CameraComponent cameraComponent;
	boolean playing = false;
	private LayoutInflater inflater;
	private LinearLayout headerBar;
	private LinearLayout infoPanel;
	/**
	 * Boxed, so it stays null until onCreate picks a layout; refreshCameraInfo unboxes it and so
	 * must not run before then.
	 */
	Boolean isLandscape;
	/**
	 * Copied from device.isLocal() in updateRecordIcons; when true, both fullscreen buttons stay
	 * hidden whatever the overlay state.
	 */
	boolean isOffline;

	private TextView portraitNameView;
	private TextView portraitStatusView;
	private TextView portraitDetailView;

	TextView durationView;
	/**
	 * False until showUpdateComplete has resolved cameraComponent, and cleared again on service
	 * disconnect; onConfigurationChanged reconnects only while it is true.
	 */
	private boolean componentReady;

	/**
	 * Sizes below are in dp-like units; most are multiplied by density where they are applied, so
	 * 40 at density 2 becomes 80 px.
	 */
	private final float titleMarginLarge = 40.0f;
	private final float titleMarginMedium = 30.0f;
	private final float nameTextSize = 59.0f;
	private final float statusTextSize = 38.0f;
	private final float videoWidth = 640.0f;
	private final float videoHeight = 480.0f;
	private final float bottomPanelHeight = 160.0f;
	private final float iconMarginSmall = 30.0f;
	private final float iconMarginLarge = 40.0f;
	private final float timeTextSize = 25.0f;
	private final float iconMargin = 20.0f;
	private final float directionIconSize = 236.0f;
	private final float barWidth = 470.0f;
	private final float barHeight = 50.0f;
	private final float paddingSmall = 20.0f;
	private final float labelWidth = 220.0f;
	private final float landscapeNameTextSize = 35.0f;
	private final float landscapeTextSize = 24.0f;
	private final float landscapeHintTextSize = 18.0f;
	private float spinnerScale = 100.0f;
	private final float buttonSize = 130.0f;
	private final float buttonBottomMargin = 65.0f;
	private final float landscapeButtonBottomMargin = 80.0f;
	private final float labelTextSize = 50.0f;
	private final float labelTopMargin = 30.0f;
	private final float liveIconSize = 26.0f;

	private LinearLayout landscapeBar;
	private TextView landscapeNameView;
	private TextView landscapeStatusView;
	private TextView landscapeDetailView;
	TextView landscapeHintView;
	private LinearLayout.LayoutParams buttonParams;
	ImageView playButton;
	ImageView pauseButton;
	ImageView reloadButton;
	TextView leftLabel;
	private TextView centerLabel;
	private TextView rightLabel;
	private ImageView liveIcon;
	ProgressBar loadingSpinner;
	private ProgressBar progressBar;
	ImageView panLeftIcon;
	ImageView panRightIcon;
	ImageView tiltUpIcon;
	ImageView tiltDownIcon;
	ImageView fullscreenButton;
	ImageView fullscreenExitButton;
	ImageView hintIcon;
	AnimationDrawable panLeftAnim;
	AnimationDrawable panRightAnim;
	AnimationDrawable tiltUpAnim;
	AnimationDrawable tiltDownAnim;
	LinearLayout overlayPanel;
	private LinearLayout controlsLayout;

	/**
	 * Ten seconds, the same delay as the literal that actionPanOrTilt uses to schedule
	 * stopDirectionRunnable.
	 */
	private final int directionTimeoutMs = 10000;
	/**
	 * Value from the hub service; refreshPlaybackProgress treats values above zero as time mode
	 * and fills the bar at 5.0.
	 */
	double playbackPosition = 0.0;

	/**
	 * Moves the buttons into the error state: only reload is visible and playing is cleared.
	 * showControls then shows the overlay, unless a slide animation is already flagged.
	 */
	static void showReloadButton(IpCamDetailActivity activity) {
		activity.playing = false;
		activity.pauseButton.setVisibility(View.GONE);
		activity.playButton.setVisibility(View.GONE);
		activity.reloadButton.setVisibility(View.VISIBLE);
		activity.showControls();
	}

	/**
	 * Splits milliseconds into hours, minutes and seconds. For example, 3,725,000 ms is 3725 s,
	 * which gives 1 h, 125 s left (2 min) and 5 s, so "01:02:05". Hours do not wrap, so 100 hours
	 * prints as "100".
	 */
	static String formatDuration(long millis) {
		long seconds = millis / 1000L;
		long hours = seconds / 60L / 60L;
		long minutes = seconds % 3600L / 60L;
		long secs = seconds % 60L;
		return padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":"
				+ padTwoDigits(secs);
	}

	/**
	 * Restarts the stream with an IdleRunnable callback, shows the pause button and lightens the
	 * overlay. Removing refreshProgressRunnable before posting it again keeps only one copy
	 * queued, so the clock does not run twice as fast.
	 */
	static void startPlayback(IpCamDetailActivity activity) {
		activity.playing = true;
		activity.ipCamView.restartStream(new IdleRunnable(activity));
		activity.getHandler().removeCallbacks(activity.refreshProgressRunnable);
		activity.getHandler().post(activity.refreshProgressRunnable);
		// Schedules hideDirectionRunnable one second after playback starts.
		activity.getHandler().postDelayed(activity.hideDirectionRunnable, 1000L);
		activity.pauseButton.setVisibility(View.VISIBLE);
		activity.playButton.setVisibility(View.GONE);
		activity.reloadButton.setVisibility(View.GONE);
		activity.showLightOverlay();
	}

	/**
	 * Reverses startPlayback: the stream is stopped and both the refresh runnable and the
	 * direction runnable are removed from the Handler, so nothing ticks while paused. The play
	 * button is shown and the overlay is dimmed.
	 */
	static void stopPlayback(IpCamDetailActivity activity) {
		activity.playing = false;
		activity.ipCamView.stopStream();
		activity.getHandler().removeCallbacks(activity.refreshProgressRunnable);
		activity.getHandler().removeCallbacks(activity.hideDirectionRunnable);
		activity.pauseButton.setVisibility(View.GONE);
		activity.playButton.setVisibility(View.VISIBLE);
		activity.reloadButton.setVisibility(View.GONE);
		activity.dimOverlay();
	}

	/**
	 * Instance entry point for the static stopPlayback, for callers that hold the activity.
	 */
	final void pauseVideoStream() {
		stopPlayback(this);
	}

	/**
	 * Finishing after starting the shop means Back from the shop does not return to this camera.
	 */
	static void openShop(IpCamDetailActivity activity) {
		activity.startActivity(new Intent(activity, ShopActivity.class));
		activity.finish();
	}

	/**
	 * Runs only while the overlay is visible and no slide is flagged. It sets the flag, posts
	 * hideOverlayRunnable for 500 ms later and slides the panel out. It then swaps the fullscreen
	 * exit button for the enter button, or hides both for a local device.
	 */
	static void hideControls(IpCamDetailActivity activity) {
		if (activity.overlayPanel.getVisibility() == View.VISIBLE
				&& activity.overlayPanel != null && !activity.overlayAnimating) {
			activity.overlayAnimating = true;
			activity.getHandler().postDelayed(activity.hideOverlayRunnable, 500L);
			activity.overlayPanel.startAnimation(activity.slideOutAnimation);
			activity.overlayPanel.bringToFront();
			activity.overlayPanel.setVisibility(View.GONE);
			if (activity.isOffline) {
				activity.fullscreenButton.setVisibility(View.GONE);
				activity.fullscreenExitButton.setVisibility(View.GONE);
			} else {
				activity.fullscreenButton.setVisibility(View.VISIBLE);
				activity.fullscreenButton.bringToFront();
				activity.fullscreenExitButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Clears the animation guard so the next showControls or hideControls can run; the return
	 * value is always false.
	 */
	static boolean resetOverlayAnimating(IpCamDetailActivity activity) {
		activity.overlayAnimating = false;
		return false;
	}

	/**
	 * Keeps the screen on while the window is visible. It loads the light font, stores the
	 * launching intent for the later component_id lookup, and builds the layout that matches the
	 * current orientation. The stream is not started here; that waits for showUpdateComplete.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflater = LayoutInflater.from(this);
		// Overwritten by every new instance, so it always refers to the latest created activity.
		activeInstance = this;
		this.density = DisplayUtil.getScale(getApplicationContext());
		lightFont = Typeface.createFromAsset(getAssets(),
				"fonts/MyriadPro-Light_0.otf");
		this.intent = getIntent();
		this.contentFrame = getContentFrame();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.componentReady = false;

		// Any orientation other than portrait, including undefined, gets the landscape layout.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			isLandscape = false;
			buildPortraitLayout();
		} else {
			isLandscape = true;
			buildLandscapeLayout();
		}
	}

	/**
	 * Queues a fresh clock tick and resumes the stream view. The stream itself is restarted only
	 * by startPlayback or connectAndStart, because onPause stops it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getHandler().removeCallbacks(this.refreshProgressRunnable);
		getHandler().post(this.refreshProgressRunnable);
		this.ipCamView.onResume();
	}

	/**
	 * Removes the blink, clock and direction-stop runnables so none fires against a paused UI,
	 * then stops the stream and pauses the view.
	 */
	@Override
	public void onPause() {
		super.onPause();
		getHandler().removeCallbacks(this.blinkLiveRunnable);
		getHandler().removeCallbacks(this.refreshProgressRunnable);
		getHandler().removeCallbacks(this.stopDirectionRunnable);
		this.ipCamView.stopStream();
		this.ipCamView.onPause();
	}

	/**
	 * Both checks guard against a destroy that comes before showUpdateComplete or before any
	 * layout has been built.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.cameraComponent != null)
			this.cameraComponent
					.removeCameraListener(cameraListener);
		if (this.ipCamView != null)
			this.ipCamView.release();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Each orientation branch rebuilds the whole view tree, which releases the old stream view.
	 * The stream must therefore be reconnected, but only when the activity is resumed and the
	 * component has already been resolved. refreshPlaybackProgress runs last so the new labels and
	 * progress bar pick up the current playbackPosition.
	 */
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		switch (configuration.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			isLandscape = true;
			buildLandscapeLayout();
			if (this.isResumed && componentReady) {
				connectAndStart();
			}
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			isLandscape = false;
			buildPortraitLayout();
			if (this.isResumed && componentReady) {
				connectAndStart();
			}
		default:
			break;
		}
		refreshPlaybackProgress();
	}

	/**
	 * The removal and release at the top keep exactly one root view and one stream view alive. The
	 * rest of the method looks up and sizes each view in the new tree and then wires the shared
	 * helpers.
	 */
	private void buildPortraitLayout() {
		if (this.rootView != null) {
			this.contentFrame.removeView(this.rootView);
			this.rootView = null;
		}

		if (this.ipCamView != null) {
			this.ipCamView.release();
			this.ipCamView = null;
		}

		// Inflated without a parent; attachContent places it inside the titlebar frame and returns
		// that titlebar.
		this.rootView = this.inflater.inflate(
				ResourceIds.LayoutIds.ipcamDetailPortrait, null);
		TitlebarLayout locallayout = attachContent(this.rootView,
				MenuCategory.CAMERA, false);
		locallayout.setTitle(
				ResourceIds.StringIds.cameraTitle);
		adjustContentPadding(60.0f);
		this.headerBar = getOverlayLayout();
		this.headerBar.bringToFront();
		this.headerBar.setClickable(true);
		locallayout.setRightButton(ActionButton.EDIT, new CamEditClickListener(
				this));

		// The spinner must be looked up after rootView is inflated. placeLoadingSpinner finishes the
		// activity if the lookup fails.
		placeLoadingSpinner();

		// The enter and exit fullscreen buttons share one params object at the top-right corner
		// with 20-unit margins; only one of them is visible at a time.
		FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.gravity = Gravity.RIGHT;
		buttonLayoutParams.rightMargin = ((int) (20.0f * this.density));
		buttonLayoutParams.topMargin = ((int) (20.0f * this.density));
		this.fullscreenButton = ((ImageView) this.rootView
				.findViewById(ResourceIds.IdRes.fullscreenButton));
		this.fullscreenButton.setLayoutParams(buttonLayoutParams);
		this.fullscreenButton.setVisibility(View.GONE);
		this.fullscreenExitButton = ((ImageView) this.rootView
				.findViewById(ResourceIds.IdRes.fullscreenExitButton));
		this.fullscreenExitButton.setLayoutParams(buttonLayoutParams);
		this.fullscreenExitButton.setVisibility(View.GONE);
		LinearLayout.LayoutParams nameLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		nameLayoutParams.leftMargin = ((int) (40.0f * this.density));
		this.portraitNameView = ((TextView) this.rootView
				.findViewById(ResourceIds.IdRes.cameraName));
		this.portraitNameView.setTypeface(regularFont);
		this.portraitNameView.setLayoutParams(nameLayoutParams);
		this.portraitNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				nameTextSize * DisplayUtil.getTextScale(getApplicationContext()));
		this.portraitNameView.setIncludeFontPadding(false);

		LinearLayout.LayoutParams statusLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		statusLayoutParams.leftMargin = ((int) (40.0f * this.density));
		this.portraitStatusView = ((TextView) this.rootView
				.findViewById(ResourceIds.IdRes.cameraType));
		this.portraitStatusView.setTypeface(regularFont);
		this.portraitStatusView.setLayoutParams(statusLayoutParams);
		this.portraitStatusView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				statusTextSize * DisplayUtil.getTextScale(getApplicationContext()));
		this.portraitStatusView.setIncludeFontPadding(false);

		this.portraitDetailView = ((TextView) this.rootView
				.findViewById(ResourceIds.IdRes.cameraDescription));
		this.portraitDetailView.setTypeface(this.lightFont);
		this.portraitDetailView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				statusTextSize * DisplayUtil.getTextScale(getApplicationContext()));
		this.portraitDetailView.setIncludeFontPadding(false);

		LinearLayout.LayoutParams durationLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		durationLayoutParams.leftMargin = ((int) (40.0f * this.density));
		this.durationView = ((TextView) this.rootView
				.findViewById(ResourceIds.IdRes.durationText));
		this.durationView.setTypeface(this.lightFont);
		this.durationView.setLayoutParams(durationLayoutParams);
		this.durationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize * this.density);
		this.durationView.setIncludeFontPadding(false);

		// The video area is a 640 by 480 box scaled by density, for example 1280 by 960 px at
		// density 2.
		FrameLayout.LayoutParams streamLayoutParams = new FrameLayout.LayoutParams(
				(int) ((videoWidth) * this.density),
				(int) (videoHeight * this.density));
		this.ipCamView = ((IpCamView) this.rootView
				.findViewById(ResourceIds.IdRes.ipCamView));
		this.ipCamView.setLayoutParams(streamLayoutParams);
		int streamind = IpCamConfig.defaultType;
		IpCamView.prepare();
		this.ipCamView.setZOrderOnTop(false);

		// The overlay gets the same size as the video so that it covers exactly the stream area.
		FrameLayout.LayoutParams overlayLayoutParams = new FrameLayout.LayoutParams(
				(int) (videoWidth * this.density),
				(int) (videoHeight * this.density));
		this.overlayPanel = ((LinearLayout) this.rootView
				.findViewById(ResourceIds.IdRes.overlayPanel));
		this.overlayPanel.setLayoutParams(overlayLayoutParams);
		this.overlayPanel.setVisibility(View.GONE);
		this.overlayPanel.setAnimation(slideInAnimation);

		// The play, pause and reload buttons share these params, because at most one of them is
		// visible at a time.
		this.buttonParams = new LinearLayout.LayoutParams(
				(int) (buttonSize * this.density),
				(int) (buttonSize * this.density));
		this.buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
		this.buttonParams.topMargin = ((int) ((175.0f) * this.density));
		this.buttonParams.bottomMargin = ((int) (buttonBottomMargin * this.density));
		// The calls below read rootView, overlayPanel and ipCamView, so they must come after those
		// fields are assigned for the new tree.
		setupControlButtons();

		FrameLayout.LayoutParams controlsParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		this.controlsLayout = ((LinearLayout) this.rootView
				.findViewById(ResourceIds.IdRes.controlsLayout));
		this.controlsLayout.setLayoutParams(controlsParams);
		setupPanIcons();
		setupListeners();
		updateRecordIcons();

		LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (bottomPanelHeight * this.density));
		bottomLayoutParams.setMargins(
				(int) (iconMarginSmall * this.density),
				(int) (iconMarginLarge * this.density), 0, 0);
		this.infoPanel = ((LinearLayout) this.rootView
				.findViewById(ResourceIds.IdRes.infoPanel));
		this.infoPanel.setLayoutParams(bottomLayoutParams);
	}

	/**
	 * Same teardown and lookups as the portrait builder, but the titlebar is hidden and a compact
	 * bar holds the name, type, description and hint.
	 */
	private void buildLandscapeLayout() {
		if (this.rootView != null) {
			this.contentFrame.removeView(this.rootView);
			this.rootView = null;
		}
		if (this.ipCamView != null) {
			this.ipCamView.release();
			this.ipCamView = null;
		}
		this.rootView = this.inflater.inflate(
				ResourceIds.LayoutIds.ipcamDetailLandscape, null);
		attachContent(this.rootView, MenuCategory.CAMERA, false)
				.setVisibility(View.GONE);
		// A negative padding, the reverse of the portrait value of 60.
		adjustContentPadding(-90.0f);
		this.headerBar = getOverlayLayout();
		this.headerBar.bringToFront();
		this.headerBar.setClickable(true);

		placeLoadingSpinner();

		FrameLayout.LayoutParams fullscreenLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		fullscreenLayoutParams.gravity = Gravity.RIGHT;
		fullscreenLayoutParams.rightMargin = ((int) (20.0f * this.density));
		fullscreenLayoutParams.topMargin = ((int) (20.0f * this.density));
		this.fullscreenButton = ((ImageView) this.rootView
				.findViewById(ResourceIds.IdRes.fullscreenButton));
		this.fullscreenButton.setLayoutParams(fullscreenLayoutParams);
		this.fullscreenButton.setVisibility(View.GONE);
		this.fullscreenExitButton = ((ImageView) this.rootView
				.findViewById(ResourceIds.IdRes.fullscreenExitButton));
		this.fullscreenExitButton.setLayoutParams(fullscreenLayoutParams);
		this.fullscreenExitButton.setVisibility(View.GONE);

		this.ipCamView = ((IpCamView) this.rootView
				.findViewById(ResourceIds.IdRes.ipCamView));
		int streamind = IpCamConfig.defaultType;
		IpCamView.prepare();
		this.ipCamView.setZOrderOnTop(false);

		this.overlayPanel = ((LinearLayout) this.rootView
				.findViewById(ResourceIds.IdRes.overlayPanel));
		this.overlayPanel.bringToFront();
		this.overlayPanel.setVisibility(View.GONE);

		this.buttonParams = new LinearLayout.LayoutParams(
				(int) (buttonSize * this.density),
				(int) (buttonSize * this.density));
		this.buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
		// Centers the button vertically on the smallest screen side. For example, with a smallest
		// size of 1080 and density 3, the button is 390 px and the margin is (1080 - 390 - 40) / 2
		// = 325.
		this.buttonParams
				.topMargin = (((int) (((DisplayUtil.getSmallestScreenSize(getApplicationContext()) - buttonSize * this.density) - (titleMarginLarge)) / 2.0f)));
		this.buttonParams.bottomMargin = ((int) (landscapeButtonBottomMargin * this.density));
		setupControlButtons();

		FrameLayout.LayoutParams controlsLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		this.controlsLayout = ((LinearLayout) this.rootView
				.findViewById(ResourceIds.IdRes.controlsLayout));
		this.controlsLayout.setLayoutParams(controlsLayoutParams);
		setupPanIcons();
		setupListeners();
		updateRecordIcons();

		this.landscapeBar = ((LinearLayout) this.rootView
				.findViewById(ResourceIds.IdRes.landscapeBar));
		LinearLayout.LayoutParams barLayoutParams = new LinearLayout.LayoutParams(
				(int) (barWidth * this.density),
				(int) (barHeight * this.density));
		LinearLayout barLinearLayout = ((LinearLayout) this.rootView
				.findViewById(ResourceIds.IdRes.landscapeBarContent));
		barLinearLayout.setLayoutParams(barLayoutParams);
		barLinearLayout.bringToFront();
		barLinearLayout.setPadding((int) (paddingSmall * this.density), 0,
				(int) (paddingSmall * this.density), 0);

		LinearLayout.LayoutParams nameLayoutParams = new LinearLayout.LayoutParams(
				(int) (labelWidth * this.density), LinearLayout.LayoutParams.MATCH_PARENT);
		this.landscapeNameView = ((TextView) this.rootView
				.findViewById(ResourceIds.IdRes.landscapeName));
		this.landscapeNameView.setTypeface(regularFont);
		this.landscapeNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, landscapeNameTextSize * this.density);
		this.landscapeNameView.setPadding(0,0,10,0);
		this.landscapeNameView.setIncludeFontPadding(false);
		this.landscapeNameView.setLayoutParams(nameLayoutParams);

		this.landscapeStatusView = ((TextView) this.rootView
				.findViewById(ResourceIds.IdRes.landscapeType));
		this.landscapeStatusView.setTypeface(regularFont);
		this.landscapeStatusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, landscapeTextSize * this.density);
		this.landscapeStatusView.setIncludeFontPadding(false);

		this.landscapeDetailView = ((TextView) this.rootView
				.findViewById(ResourceIds.IdRes.landscapeDescription));
		this.landscapeDetailView.setTypeface(this.lightFont);
		this.landscapeDetailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, landscapeTextSize * this.density);
		this.landscapeDetailView.setIncludeFontPadding(false);

		this.landscapeHintView = ((TextView) this.rootView
				.findViewById(ResourceIds.IdRes.landscapeHint));
		this.landscapeHintView.setTypeface(this.lightFont);
		this.landscapeHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, landscapeHintTextSize * this.density);
		this.landscapeHintView.setIncludeFontPadding(false);
	}

	/**
	 * Centers a density-scaled spinner in the new root. If rootView or the lookup is null, the
	 * NullPointerException is caught and the activity finishes; the caller then continues
	 * building.
	 */
	private void placeLoadingSpinner() {
		try {
			FrameLayout.LayoutParams spinnerLayoutParams = new FrameLayout.LayoutParams(
					(int) (spinnerScale * this.density),
					(int) (spinnerScale * this.density));
			spinnerLayoutParams.gravity = Gravity.CENTER;
			this.loadingSpinner = ((ProgressBar) this.rootView
					.findViewById(ResourceIds.IdRes.loadingSpinner));
			this.loadingSpinner.bringToFront();
			this.loadingSpinner.setLayoutParams(spinnerLayoutParams);
			return;
		} catch (NullPointerException e) {
			finish();
		}
	}

	/**
	 * Does nothing until device is set. Otherwise it recomputes isOffline and picks the fullscreen
	 * button from the overlay state: the exit button while the overlay is visible, the enter
	 * button while it is hidden.
	 */
	private void updateRecordIcons() {
		if (this.device != null) {
			this.isOffline = device.isLocal();
			if (this.isOffline) {
				this.fullscreenButton.setVisibility(View.GONE);
				this.fullscreenExitButton.setVisibility(View.GONE);
			} else {
				if (this.overlayPanel.getVisibility() != View.VISIBLE) {
					this.fullscreenButton.setVisibility(View.VISIBLE);
					this.fullscreenExitButton.setVisibility(View.GONE);
					this.fullscreenButton.bringToFront();
				} else {
					this.fullscreenButton.setVisibility(View.GONE);
					this.fullscreenExitButton.setVisibility(View.VISIBLE);
					this.fullscreenExitButton.bringToFront();
				}
			}
		}
	}

	/**
	 * Each background must be set to its animation resource before getBackground is cast to
	 * AnimationDrawable. All four direction icons and the hint icon start hidden, and
	 * actionPanOrTilt shows them later.
	 */
	private void setupPanIcons() {
		FrameLayout.LayoutParams iconLayoutParams = new FrameLayout.LayoutParams(
				(int) (directionIconSize * this.density),
				(int) (directionIconSize * this.density));

		iconLayoutParams.gravity = Gravity.CENTER;

		FrameLayout.LayoutParams hintIconLayoutParams = new FrameLayout.LayoutParams(
				(int) (220.0f * this.density),
				(int) (185.0f * this.density));

		hintIconLayoutParams.gravity = Gravity.CENTER;

		this.tiltDownIcon = ((ImageView) this.rootView
				.findViewById(ResourceIds.IdRes.tiltDownIcon));
		this.tiltDownIcon.bringToFront();
		this.tiltDownIcon.setBackgroundResource(ResourceIds.DrawableIds.tiltDownAnimation);
		this.panLeftIcon = ((ImageView) this.rootView
				.findViewById(ResourceIds.IdRes.panLeftIcon));
		this.panLeftIcon.bringToFront();
		this.panLeftIcon.setBackgroundResource(ResourceIds.DrawableIds.panLeftAnimation);
		this.panRightIcon = ((ImageView) this.rootView
				.findViewById(ResourceIds.IdRes.panRightIcon));
		this.panRightIcon.bringToFront();
		this.panRightIcon.setBackgroundResource(ResourceIds.DrawableIds.panRightAnimation);
		this.tiltUpIcon = ((ImageView) this.rootView
				.findViewById(ResourceIds.IdRes.tiltUpIcon));
		this.tiltUpIcon.bringToFront();
		this.tiltUpIcon.setBackgroundResource(ResourceIds.DrawableIds.tiltUpAnimation);
		this.hintIcon = ((ImageView) this.rootView
				.findViewById(ResourceIds.IdRes.hintIcon));
		this.hintIcon.bringToFront();
		this.hintIcon.setLayoutParams(hintIconLayoutParams);
		this.hintIcon.setVisibility(View.GONE);
		this.tiltDownIcon.setLayoutParams(iconLayoutParams);
		this.panLeftIcon.setLayoutParams(iconLayoutParams);
		this.panRightIcon.setLayoutParams(iconLayoutParams);
		this.tiltUpIcon.setLayoutParams(iconLayoutParams);
		// These casts require the background resources to be animation drawables; any other
		// drawable type throws ClassCastException.
		this.panLeftAnim = ((AnimationDrawable) this.panLeftIcon
				.getBackground());
		this.panRightAnim = ((AnimationDrawable) this.panRightIcon
				.getBackground());
		this.tiltDownAnim = ((AnimationDrawable) this.tiltDownIcon
				.getBackground());
		this.tiltUpAnim = ((AnimationDrawable) this.tiltUpIcon.getBackground());
		this.tiltDownIcon.setVisibility(View.GONE);
		this.panLeftIcon.setVisibility(View.GONE);
		this.panRightIcon.setVisibility(View.GONE);
		this.tiltUpIcon.setVisibility(View.GONE);
	}

	/**
	 * The initial visibility assumes the stream will play, so only pause is shown. The three
	 * labels are bottom-aligned; the center label is 20 units smaller than the side labels, for
	 * example 30 × 2 = 60 px at density 2.
	 */
	private void setupControlButtons() {
		this.playButton = ((ImageView) this.rootView
				.findViewById(ResourceIds.IdRes.playButton));
		this.pauseButton = ((ImageView) this.rootView
				.findViewById(ResourceIds.IdRes.pauseButton));
		this.reloadButton = ((ImageView) this.rootView
				.findViewById(ResourceIds.IdRes.reloadButton));
		this.playButton.setLayoutParams(this.buttonParams);
		this.pauseButton.setLayoutParams(this.buttonParams);
		this.reloadButton.setLayoutParams(this.buttonParams);
		this.playButton.setOnClickListener(new StartClickListener(this));
		this.pauseButton.setOnClickListener(new StopClickListener(this));
		this.reloadButton.setOnClickListener(new RefreshClickListener(this));
		this.playButton.setVisibility(View.GONE);
		this.pauseButton.setVisibility(View.VISIBLE);
		this.reloadButton.setVisibility(View.GONE);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM;
		this.leftLabel = ((TextView) this.rootView
				.findViewById(ResourceIds.IdRes.leftLabel));
		this.centerLabel = ((TextView) this.rootView
				.findViewById(ResourceIds.IdRes.centerLabel));
		this.rightLabel = ((TextView) this.rootView
				.findViewById(ResourceIds.IdRes.rightLabel));
		this.liveIcon = ((ImageView) this.rootView
				.findViewById(ResourceIds.IdRes.liveIcon));
		this.leftLabel.setLayoutParams(layoutParams);
		this.centerLabel.setLayoutParams(layoutParams);
		this.rightLabel.setLayoutParams(layoutParams);

		LinearLayout.LayoutParams liveLayoutParams = new LinearLayout.LayoutParams(
				(int) (liveIconSize * this.density),
				(int) (liveIconSize * this.density));
		liveLayoutParams.topMargin = ((int) ((labelTopMargin - 6.0f) * this.density));
		liveLayoutParams.leftMargin = ((int) (10.0f * this.density));

		this.liveIcon.setLayoutParams(liveLayoutParams);
		this.leftLabel.setTypeface(this.regularFont);
		this.centerLabel.setTypeface(this.lightFont);
		this.rightLabel.setTypeface(this.regularFont);
		this.leftLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize * this.density);
		this.rightLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize * this.density);
		this.centerLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (labelTextSize - 20.0f) * this.density);

		LinearLayout.LayoutParams progressLayoutParams = new LinearLayout.LayoutParams(
				(int) (531.0f * this.density), (int) (17.0f * this.density));
		progressLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

		this.progressBar = ((ProgressBar) this.rootView
				.findViewById(ResourceIds.IdRes.progressBar));
		this.progressBar.setLayoutParams(progressLayoutParams);
	}

	/**
	 * Posted one second after playback starts and two seconds after showControls while streaming;
	 * stopPlayback and showControls remove it first.
	 */
	final Runnable hideDirectionRunnable = new RetryRunnable(this);
	/**
	 * Guard shared by showControls and hideControls; while it is true both return without doing
	 * anything.
	 */
	boolean overlayAnimating = false;
	final Runnable hideOverlayRunnable = new ResetRunnable(this);

	/**
	 * The overlay tap and the swipe listener on the stream view are attached again after each
	 * rebuild, because the old views are discarded.
	 */
	private void setupListeners() {
		this.overlayPanel.setOnClickListener(new ShowOnClickListener(this));
		this.ipCamView.setOnTouchListener(new SwipeTouchListener(this));
	}

	/**
	 * A more opaque black than showLightOverlay, used when the stream is stopped.
	 */
	final void dimOverlay() {
		this.overlayPanel.setBackgroundColor(Color.parseColor("#B4000000"));
	}

	final void showLightOverlay() {
		this.overlayPanel.setBackgroundColor(Color.parseColor("#4D000000"));
	}

	/**
	 * Sets the guard and posts hideOverlayRunnable for 500 ms later. While streaming, it also
	 * reschedules hideDirectionRunnable two seconds out and uses the light tint; otherwise it
	 * dims. The panel then slides in and the exit button replaces the enter button, unless the
	 * device is local.
	 */
	final void showControls() {
		if (!overlayAnimating) {
			overlayAnimating = true;
			getHandler().postDelayed(hideOverlayRunnable, 500L);

			getHandler().removeCallbacks(hideDirectionRunnable);
			if (this.ipCamView.isStreaming()) {
				getHandler().postDelayed(hideDirectionRunnable, 2000L);
				showLightOverlay();
			} else {
				dimOverlay();
			}
			this.overlayPanel.startAnimation(slideInAnimation);
			this.overlayPanel.bringToFront();
			this.overlayPanel.setVisibility(View.VISIBLE);
			// landscapeBar is set only by the landscape layout, so it is null until buildLandscapeLayout has
			// run.
			if (this.landscapeBar != null) {
				this.landscapeBar.bringToFront();
			}
			if (this.isOffline) {
				this.fullscreenButton.setVisibility(View.GONE);
				this.fullscreenExitButton.setVisibility(View.GONE);
			} else {
				this.fullscreenButton.setVisibility(View.GONE);
				this.fullscreenExitButton.setVisibility(View.VISIBLE);
				this.fullscreenExitButton.bringToFront();
			}
		}
	}

	int elapsedTicks = 0;

	/**
	 * Posted, after removing any queued copy, from startPlayback and onResume; removed in
	 * stopPlayback and onPause.
	 */
	final Runnable refreshProgressRunnable = new ClockTickRunnable(this);
	/**
	 * Started by showLiveLabels and stopped by showTimeLabels and onPause; the same
	 * remove-then-post pattern prevents duplicate copies.
	 */
	private final Runnable blinkLiveRunnable = new CountdownRunnable(this);

	/**
	 * Shown when a swipe asks for an axis the camera does not support; a HideViewRunnable is
	 * posted 300 ms later.
	 */
	final void showHintIcon() {
		this.hintIcon.setVisibility(View.VISIBLE);
		getHandler().postDelayed(new HideViewRunnable(this), 300L);
	}

	/**
	 * Cancels the pending direction timeout, then hides and stops every animation that
	 * setupPanIcons created. directionActive is cleared last.
	 */
	final void hideDirectionIcons() {
		getHandler().removeCallbacks(this.stopDirectionRunnable);
		if (this.tiltDownAnim != null) {
			this.tiltDownIcon.setVisibility(View.GONE);
			this.tiltDownAnim.stop();
		}
		if (this.tiltUpAnim != null) {
			this.tiltUpIcon.setVisibility(View.GONE);
			this.tiltUpAnim.stop();
		}
		if (this.panLeftAnim != null) {
			this.panLeftIcon.setVisibility(View.GONE);
			this.panLeftAnim.stop();
		}
		if (this.panRightAnim != null) {
			this.panRightIcon.setVisibility(View.GONE);
			this.panRightAnim.stop();
		}
		this.directionActive = false;
	}

	/**
	 * Set when a pan or tilt animation starts and cleared only by hideDirectionIcons.
	 */
	boolean directionActive = false;
	final Runnable stopDirectionRunnable = new InitRunnable(this);

	/**
	 * Needs device and cameraComponent to be set, which showUpdateComplete ensures before calling
	 * connectAndStart.
	 */
	final void startVideoStream() {
		try {
			new StringBuilder("RTP source : ")
					.append(this.device.getLocalIp()).append(":")
					.append(this.device.getLocalPort()).append(" / id: ")
					.append(this.cameraComponent.getLabel());
			// The stream is built from the cloud auth info and the device's local address, port,
			// auth token, serial, local flag and storage, plus the component.
			IpCamStream ipcamstream = IpCamStreamFactory.create(
					this.cloudService.getAuthInfo(), device.getLocalIp(),
					device.getLocalPort(), this.cameraComponent,
					device.getLocalAuthToken(), this.device.getSerial(),
					this.device.isLocal(), this.device.getStorage());
			// A null stream shows a long toast and finishes the activity.
			if (ipcamstream == null) {
				Toast.makeText(getApplicationContext(),
						ResourceIds.StringIds.streamOpenFailed,
						Toast.LENGTH_LONG).show();
				finish();
			} else {
				this.ipCamView.setStream(ipcamstream,
						new UpdateStatusRunnable(this));
			}
		} catch (UnknownHostException e) {
			Log.e(this.logTag, "rtp source", e);
		}
	}

	/**
	 * Fills either the portrait views or the landscape views, depending on isLandscape. Only the
	 * name line tolerates a null component; the type and description lines dereference
	 * cameraComponent, so this must run after showUpdateComplete.
	 */
	final void refreshCameraInfo() {
		if (!isLandscape) {
			if (this.portraitNameView != null) {
				if (this.cameraComponent == null) {
					this.portraitNameView.setText("no name");
				} else {
					this.portraitNameView.setText(this.cameraComponent
							.getSerial());
				}
			}
			// The type line is resolved from the component's target class by DeviceStrings.
			this.portraitStatusView.setText(DeviceStrings
					.getDeviceTypeName(this,
							cameraComponent.getTargetClass()));
			// The detail line shows ". unknown" for an empty description, else ". " followed by
			// the description.
			if (cameraComponent.getDescription().isEmpty()) {
				this.portraitDetailView.setText(". unknown");
			} else {
				this.portraitDetailView.setText(". "
						+ this.cameraComponent.getDescription());
			}
		} else {
			if (this.landscapeNameView != null) {
				if (this.cameraComponent == null) {
					this.landscapeNameView.setText("no name");
				} else {
					this.landscapeNameView.setText(this.cameraComponent
							.getSerial());
				}
			}
			this.landscapeStatusView.setText(DeviceStrings
					.getDeviceTypeName(this,
							this.cameraComponent.getTargetClass()));
			if (cameraComponent.getDescription().isEmpty()) {
				this.landscapeDetailView.setText(". unknown");
			} else {
				this.landscapeDetailView.setText(". "
						+ cameraComponent.getDescription());
			}
		}
	}

	/**
	 * Zero-pads values below ten, so 7 gives "07" and 12 gives "12".
	 */
	private static String padTwoDigits(long value) {
		if (value < 10L)
			return "0" + value;
		return String.valueOf(value);
	}

	/**
	 * Live mode shows the left and center labels, hides the right label and the live icon, and
	 * restarts the blink runnable.
	 */
	final void showLiveLabels() {
		this.leftLabel.setVisibility(View.VISIBLE);
		this.centerLabel.setVisibility(View.VISIBLE);
		this.rightLabel.setVisibility(View.GONE);
		this.liveIcon.setVisibility(View.GONE);
		getHandler().removeCallbacks(this.blinkLiveRunnable);
		getHandler().post(this.blinkLiveRunnable);
	}

	/**
	 * Time mode shows the numeric right label and the live icon and stops the blink.
	 */
	final void showTimeLabels() {
		this.leftLabel.setVisibility(View.GONE);
		this.centerLabel.setVisibility(View.GONE);
		this.rightLabel.setVisibility(View.VISIBLE);
		this.liveIcon.setVisibility(View.VISIBLE);
		getHandler().removeCallbacks(this.blinkLiveRunnable);
	}

	/**
	 * If the device is logged in, the info and the stream are set up at once; otherwise a
	 * capability request is made with a ServiceReadyCallback.
	 */
	private void connectAndStart() {
		if (device.isLoggedIn()) {
			refreshCameraInfo();
			startVideoStream();
		} else {
			this.device.getCapability(new ServiceReadyCallback(this,
					serviceConnector));
		}
	}

	@Override
	public void onServiceConnected(ComponentName name,
			IBinder service) {
		super.onServiceConnected(name, service);
	}

	/**
	 * Clearing componentReady stops rotations from reconnecting until showUpdateComplete runs
	 * again.
	 */
	@Override
	public void onServiceDisconnected(ComponentName name) {
		super.onServiceDisconnected(name);
		this.componentReady = false;
	}

	/**
	 * Resolves the component named by the intent's component_id extra, registers the camera
	 * listener and connects. The cast assumes that the id names a camera component.
	 */
	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();
		new StringBuilder()
				.append(getClass().getSimpleName())
				.append(":onUpdateComplete !!!!!!");
		this.componentReady = true;
		this.cameraComponent = (CameraComponent) this.device
				.getComponent(this.intent.getStringExtra("component_id"));
		this.cameraComponent.addCameraListener(cameraListener);
		connectAndStart();
	}

	public final void onComponentUpdated() {
		refreshCameraInfo();
	}

	public final void onComponentStatusChanged() {
		refreshCameraInfo();
	}

	public final void onSettingsUpdated() {
		hideDirectionIcons();
	}

	/**
	 * Takes the hub's point value as the playback position and redraws the labels and the bar.
	 */
	@Override
	public final void onCoordinatorRemoved(HubService hubService) {
		super.onCoordinatorRemoved(hubService);
		this.playbackPosition = hubService.getPoints();
		refreshPlaybackProgress();
	}

	/**
	 * Also refreshes the fullscreen buttons. A positive position selects time labels; zero or
	 * below selects live labels.
	 */
	final void refreshPlaybackProgress() {
		updateRecordIcons();
		if (this.playbackPosition > 0.0D) {
			showTimeLabels();
		} else {
			showLiveLabels();
		}
		if (this.rightLabel != null) {
			// Shows the floor of the position, so 2.7 displays "2".
			this.rightLabel.setText("" + (int) Math.floor(this.playbackPosition));
		}
		if (this.progressBar != null) {
			this.progressBar.setMax(1000);
			// Scales position 0 to 5 onto 0 to 1000; for example, 2.5 gives 500 and 5.0 fills the
			// bar. ProgressBar clamps larger values to the max.
			this.progressBar.setProgress((int) (1000.0D
					* this.playbackPosition / 5.0D));
		}
	}

	// A swipe that is close to diagonal shows the controls; otherwise the
	// dominant axis pans or tilts the camera while the stream is running.
	static void actionPanOrTilt(IpCamDetailActivity activity, int dx, int dy) {
		new StringBuilder("actionPanOrTilt ").append(dx).append("/").append(dy);
		// The threshold is 40 units times density. At density 2, dx 100 and dy -50 differ by 50,
		// which is under 80, so the controls show; dx 200 and dy 30 differ by 170, so the gesture
		// pans. A zero-length touch also falls under the threshold.
		if (Math.abs(Math.abs(dx) - Math.abs(dy)) < 40.0f * activity.density) {
			activity.showControls();
		} else if (activity.ipCamView.isStreaming()) {
			// Ties go to pan. Nothing moves unless the stream is running.
			if (Math.abs(dx) >= Math.abs(dy)) {
				// An unsupported axis only flashes the hint icon. A supported one starts the
				// matching animation, restarts the ten-second direction timeout and sends the raw
				// delta to the component.
				if (dx != 0) {
					if (!activity.cameraComponent.isPanSupported()) {
						activity.showHintIcon();
					} else {
						activity.directionActive = true;
						if (dx < 0) {
							if (activity.panLeftAnim != null) {
								activity.panLeftIcon.setVisibility(View.VISIBLE);
								activity.panLeftAnim.start();
							}
						} else if (activity.panRightAnim != null) {
							activity.panRightIcon.setVisibility(View.VISIBLE);
							activity.panRightAnim.start();
						}
						// Removing before posting means each new swipe pushes the timeout ten
						// seconds past the latest gesture, not the first.
						activity.getHandler().removeCallbacks(activity.stopDirectionRunnable);
						activity.getHandler().postDelayed(activity.stopDirectionRunnable, 10000L);
						activity.cameraComponent.panTo(dx, new DetailServiceCallback(activity,
								activity.serviceConnector));
					}
				}
			} else {
				// The vertical delta is negated before it is passed to tiltTo, so a negative screen
				// dy (finger moving up) becomes a positive tilt and plays the down animation.
				int tilt = -dy;
				// A purely horizontal movement that loses the axis comparison gives a tilt of zero
				// and sends nothing.
				if (tilt != 0) {
					if (!activity.cameraComponent.isTiltSupported()) {
						activity.showHintIcon();
					} else {
						activity.directionActive = true;
						if (tilt < 0) {
							if (activity.tiltUpAnim != null) {
								activity.tiltUpIcon.setVisibility(View.VISIBLE);
								activity.tiltUpAnim.start();
							}
						} else if (activity.tiltDownAnim != null) {
							activity.tiltDownIcon.setVisibility(View.VISIBLE);
							activity.tiltDownAnim.start();
						}
						activity.getHandler().removeCallbacks(activity.stopDirectionRunnable);
						activity.getHandler().postDelayed(activity.stopDirectionRunnable, 10000L);
						activity.cameraComponent.tiltTo(tilt, new DetailServiceListener(activity,
								activity.serviceConnector));
					}
				}
			}
		}
	}
}
