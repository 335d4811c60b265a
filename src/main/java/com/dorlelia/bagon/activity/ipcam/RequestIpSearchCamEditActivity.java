/*
 * Sends edited IP camera settings to a cloud camera component and shows progress, success or
 * failure over the content frame. The request starts in onServiceConnected. It looks up the
 * component named by the "component_id" extra, registers a camera listener, posts a 20-second
 * timeout, and sends both an info update and the camera settings. The three change callbacks share
 * one completion path, so only the first one switches to the success screen. onPause unregisters
 * the listener and cancels the timeout, and the back key is ignored while searching. Static
 * helpers let outside callers set flags and show the failure and error screens.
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
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.ResourceIds.StringIds;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.device2.CameraComponent;
import com.dorlelia.bagon.device.listener.PauseCallback;

public class RequestIpSearchCamEditActivity extends CloudClientActivity {
	/**
	 * Added to the component in startRequest and removed in onPause.
	 */
	final PauseCallback cameraListener = new SearchEditCameraListener(this);

	View contentView;
	private Intent intent;
	private CameraComponent cloudComponent;
	private LinearLayout overlay;
	TextView statusText, retryButton, closeButton, backButton;
	ProgressBar progressBar;
	LinearLayout panel;
	Handler handler;
	/**
	 * 20 * 1000 ms, that is 20 seconds, between posting the request and timeoutRunnable firing.
	 */
	private final int timeoutMillis = 20 * 1000;
	private final int retryDelayMillis = 1000;
	private String name, location, ipAddress, port, userId, password, model;
	private boolean cameraLogEnabled;
	/**
	 * searching is set in startRequest and cleared by completion, showRequestFailed or
	 * stopSearching; while it is true the back key is ignored. cameraFound is reset at each start.
	 */
	boolean cameraFound, searching;
	/**
	 * Each of these three flags is set by one change callback after completeIfNoFailure has run,
	 * so once any is true, later callbacks return early.
	 */
	private boolean connectFailed;
	private boolean authFailed;
	private boolean probeFailed;
	/**
	 * Sizes in density-independent units, multiplied by density in onCreate. For example, at
	 * density 2.0 the progress icon is 154 px square with a 280 px top margin and a 160 px bottom
	 * margin.
	 */
	private final float iconSize = 77;
	private final float topMarginBase = 140;
	private final float bottomMarginBase = 80;
	private final float spacingBase = 40;
	private final float textSizeBase = 55;
	/**
	 * Posted with timeoutMillis in startRequest and removed in onPause and completeIfNoFailure, so it can
	 * only fire while a request is outstanding.
	 */
	final Runnable timeoutRunnable = new SearchEditPostRunnable(this);

	/**
	 * Sets cameraFound and always returns true.
	 */
	static boolean markCameraFound(RequestIpSearchCamEditActivity activity) {
		activity.cameraFound = true;
		return true;
	}

	/**
	 * Failure screen: clears searching, applies a mostly opaque dark tint (alpha 240 of 255) and
	 * leaves only the close button visible.
	 */
	static void showRequestFailed(RequestIpSearchCamEditActivity activity) {
		activity.searching = false;
		activity.contentView.setBackgroundColor(Color.argb(240, 49, 14, 0));
		activity.panel.setVisibility(View.INVISIBLE);
		activity.progressBar.setVisibility(View.INVISIBLE);
		activity.statusText.setText(StringIds.requestFailed);
		activity.retryButton.setVisibility(View.GONE);
		activity.closeButton.setVisibility(View.VISIBLE);
		activity.backButton.setVisibility(View.GONE);
	}

	/**
	 * Clears searching and always returns false.
	 */
	static boolean stopSearching(RequestIpSearchCamEditActivity activity) {
		activity.searching = false;
		return false;
	}

	/**
	 * Error screen. Unlike showRequestFailed, it leaves searching unchanged and shows the back
	 * button, then posts a SearchEditRefreshRunnable after one second.
	 */
	static void showRequestError(RequestIpSearchCamEditActivity activity) {
		activity.contentView.setBackgroundColor(Color.argb(240, 49, 14, 0));
		activity.panel.setVisibility(View.INVISIBLE);
		activity.progressBar.setVisibility(View.INVISIBLE);
		activity.statusText.setText(StringIds.requestError);
		activity.retryButton.setVisibility(View.GONE);
		activity.closeButton.setVisibility(View.GONE);
		activity.backButton.setVisibility(View.VISIBLE);
		activity.handler.postDelayed(new SearchEditRefreshRunnable(activity), 1000L);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// Inflated without a parent and added to the base class's content frame. The overlay is
		// then brought to the front and made clickable, so it takes touches meant for views
		// beneath it.
		contentView = layoutInflater.inflate(LayoutIds.requestIpSearchCamEdit, null);
		getContentFrame().addView(contentView);

		overlay = getOverlayLayout();
		overlay.bringToFront();
		overlay.setClickable(true);
		clearContentBackground();

		// If reading the extras throws a NullPointerException, launchPrizmList is called and
		// onCreate returns before the handler or any view is set up.
		try{
		    intent = getIntent();
		    name = intent.getStringExtra("name");
		    location = intent.getStringExtra("location");
		    model = intent.getStringExtra("model");
		    userId = intent.getStringExtra("userid");
		    password = intent.getStringExtra("password");
		    ipAddress = intent.getStringExtra("ipaddr");
		    port = intent.getStringExtra("port");
		    // camlog defaults to true when the extra is absent.
		    cameraLogEnabled = intent.getBooleanExtra("camlog", true);
		}
		catch(java.lang.NullPointerException e){
			launchPrizmList();
			return;
		}

		handler = getHandler();

		this.panel = (LinearLayout) contentView.findViewById(IdRes.requestPanel);

		int px = (int) (iconSize * density);
		// One params object carries both the square size and the vertical margins of the progress
		// bar.
		LinearLayout.LayoutParams sizeParams = new LinearLayout.LayoutParams(px, px);
		int topMargin = (int) (topMarginBase * density);
		int bottomMargin = (int) (bottomMarginBase * density);
		sizeParams.topMargin = topMargin;
		sizeParams.bottomMargin = bottomMargin;
		this.progressBar = (ProgressBar) contentView.findViewById(IdRes.requestProgress);
		this.progressBar.setLayoutParams(sizeParams);

		int spacing = (int) (spacingBase * density);
		LinearLayout.LayoutParams spacingParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		spacingParams.bottomMargin = spacing;
		this.statusText = (TextView) contentView.findViewById(IdRes.requestStatus);
		this.statusText.setTypeface(lightFont);
		this.statusText.setLayoutParams(spacingParams);
		// Text size is given in raw pixels, so it is scaled here; 55 at density 2.0 gives 110 px.
		this.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeBase * density);

		// buttonWidth, buttonHeight and buttonTextSize come from the base class. One params object
		// is shared by all three buttons, so they get identical sizes.
		int buttonPxWidth = (int) (buttonWidth * density);
		int buttonPxHeight = (int) (buttonHeight * density);
		LinearLayout.LayoutParams paramsBase = new LinearLayout.LayoutParams(buttonPxWidth, buttonPxHeight);
		this.retryButton = (TextView) contentView.findViewById(IdRes.retryButton);
		this.retryButton.setTypeface(lightFont);
		this.retryButton.setLayoutParams(paramsBase);
		this.retryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize * density);
		this.retryButton.setVisibility(View.GONE);
		// Each button gets its own listener class: retry uses SearchEditCloseClickListener, close
		// uses SearchEditSaveClickListener and back uses SearchEditDismissClickListener.
		this.retryButton.setOnClickListener(new SearchEditCloseClickListener(this));
		this.closeButton = (TextView) contentView.findViewById(IdRes.closeButton);
		this.closeButton.setTypeface(lightFont);
		this.closeButton.setLayoutParams(paramsBase);
		this.closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize * density);
		this.closeButton.setVisibility(View.GONE);
		this.closeButton.setOnClickListener(new SearchEditSaveClickListener(this));
		this.backButton = (TextView) contentView.findViewById(IdRes.backButton);
		this.backButton.setTypeface(lightFont);
		this.backButton.setLayoutParams(paramsBase);
		this.backButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize * density);
		this.backButton.setVisibility(View.GONE);
		this.backButton.setOnClickListener(new SearchEditDismissClickListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		// The listener is removed only if startRequest found a component. The timeout is always
		// cancelled, so pausing mid-request leaves the progress state with no timeout pending.
		if (cloudComponent != null) {
			cloudComponent.removeCameraListener(cameraListener);
		}
		handler.removeCallbacks(timeoutRunnable);
	}
	
	@Override
	public void onBackPressed() {
		// While searching is true the back key is swallowed, so the user cannot leave until the
		// flag is cleared.
		if (!searching) {
			super.onBackPressed();
		}
	}

	/**
	 * Runs from onServiceConnected. A null device or component shows the not-found screen without
	 * registering the listener or posting the timeout.
	 */
	final void startRequest() {
		if (device == null) {
			showComponentNotFound();
			return;
		}
		this.cloudComponent = ((CameraComponent)device.getComponent(intent.getStringExtra("component_id")));
		if (cloudComponent == null) {
			showComponentNotFound();
			return;
		}
		this.cloudComponent.addCameraListener(cameraListener);
		
        // The failure flags and cameraFound are reset before the timeout is posted, so a repeated
        // start does not inherit a failure from an earlier one.
        this.probeFailed = false;
        this.connectFailed = false;
        this.authFailed = false;
		this.cameraFound = false;
		this.searching = true;
		
		// The timeout is posted before either request is sent, so it covers both.
		this.handler.postDelayed(this.timeoutRunnable, this.timeoutMillis);
        // Two requests go out back to back, each with its own callback object built on the base
        // class's serviceConnector.
        this.cloudComponent.updateInfo(this.name, this.location, (TargetClass.IP_CAMERA), new SearchEditRequestCallback(this, this.serviceConnector));
		this.cloudComponent.sendCameraSettings(this.userId, this.password, this.model, this.ipAddress, this.port, this.cameraLogEnabled, new SearchEditRequestRetryCallback(this, this.serviceConnector));
		
        // The progress state is shown only after both requests are issued: transparent background,
        // panel and spinner visible, all buttons hidden.
        this.contentView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        this.panel.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);
        this.statusText.setText(StringIds.requestInProgress);
        this.retryButton.setVisibility(View.GONE);
        this.closeButton.setVisibility(View.GONE);
        this.backButton.setVisibility(View.GONE);
	}

    private void completeIfNoFailure() {
        // only the first listener callback completes the request
        if (this.connectFailed || this.authFailed || this.probeFailed) {
        	return;
        }
		// The timeout is removed first so that it cannot change the screen afterwards; the listener
		// stays until onPause (the component is still going through its listeners here).
		this.handler.removeCallbacks(this.timeoutRunnable);
        this.searching = false;
        this.contentView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        this.panel.setVisibility(View.INVISIBLE);
        this.progressBar.setVisibility(View.INVISIBLE);
        this.statusText.setText(StringIds.requestCompleted);
        // On success only the retry button is shown, and finishCurrent is then called statically
        // on IpSearchCamEditActivity.
        this.retryButton.setVisibility(View.VISIBLE);
        this.closeButton.setVisibility(View.GONE);
        this.backButton.setVisibility(View.GONE);
        IpSearchCamEditActivity.finishCurrent();
    }

    /**
     * Uses the same tint and back button as showRequestError, but shows the not-found text, posts
     * no runnable and leaves searching as it was.
     */
    final void showComponentNotFound() {
        this.contentView.setBackgroundColor(Color.argb(240, 49, 14, 0));
        this.panel.setVisibility(View.INVISIBLE);
        this.progressBar.setVisibility(View.INVISIBLE);
        this.statusText.setText(StringIds.componentNotFound);
        this.retryButton.setVisibility(View.GONE);
        this.closeButton.setVisibility(View.GONE);
        this.backButton.setVisibility(View.VISIBLE);
    }

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		super.onServiceConnected(name, service);
		// Each service connection starts a new request, so a second connection sends the settings
		// again.
		this.startRequest();
	}

	public final void onStateChanged() {
        // completeIfNoFailure must run before the flag is set, otherwise the first callback would return
        // early.
        this.completeIfNoFailure();
        this.connectFailed = true;
	}

	/**
	 * Example: if onConfigChanged arrives first, completeIfNoFailure finds no flag set and shows
	 * success, then authFailed becomes true. A later onStateChanged or onStatusChanged then
	 * returns early.
	 */
	public final void onConfigChanged() {
        this.completeIfNoFailure();
        this.authFailed = true;
	}

	/**
	 * Same pattern for the third callback, which sets probeFailed.
	 */
	public final void onStatusChanged() {
        this.completeIfNoFailure();
        this.probeFailed = true;
	}
}
