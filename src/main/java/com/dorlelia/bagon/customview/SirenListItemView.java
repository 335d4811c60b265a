/*
 * Renders one siren as a fixed-height list row and keeps the row in step with a bound Siren. The
 * constructors inflate a layout and resize its children by a display scale factor. bindDevice
 * registers this view as the device's listener and fills the toggle, title, status and serial
 * text. Device callbacks (onStart, onStop, onSuspend) post a delayed refresh message to a handler
 * that also carries a 10-second timeout message, which restartTimeout arms and scheduleRefresh
 * cancels. Click listeners holding this view sit on the toggle and its container, and release
 * detaches the row from the device and cancels the poller's tasks.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.Siren;
import com.dorlelia.bagon.device.listener.SuspendCallback;
import com.dorlelia.bagon.res.DrawableIds;
import com.dorlelia.bagon.res.IdRes;
import com.dorlelia.bagon.res.LayoutIds;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.Locale;

public class SirenListItemView extends LinearLayout implements SuspendCallback, VisibilityListener,
		Releasable {
	final String TAG = "bagon " + this.getClass().getSimpleName();
	/**
	 * These sizes are unscaled units that are multiplied by scale before use; with a scale of 1.5
	 * the 130 row height becomes 195 px and the 20 side margin becomes 30 px.
	 */
	final private float itemHeight = 130.0f;
	final private float sideMargin = 20.0f;
	final private float bottomMarginOffset = -10.0f;
	final private float largeTextSize = 55.0f;
	final private float smallTextSize = 38.0f;

	final private float itemHeightAlt = 130.0f;
	/**
	 * maxTextWidth caps the serial text, toggleWidth and toggleHeight size the CheckBox, and
	 * iconSize sets both sides of each progress bar.
	 */
	final private float maxTextWidth = 380.0f;
	final private float toggleWidth = 107.0f;
	final private float toggleHeight = 39.0f;
	final private float iconSize = 135.0f;

	private float scale;
	private Typeface lightFont, regularFont;
	private LayoutInflater inflater;
	private ProgressBar progressStandby;
	private ProgressBar progressShortcut;
	private ProgressBar progressLoading;
	private TextView titleText, statusText, detailText;
	/**
	 * Empty by default, so the non-shortcut branches in setMode and updateToggleBackground apply
	 * until setMode("shortcut") is called.
	 */
	private String mode = "";
    /**
     * Message codes for the handler: refreshMessage is posted after refreshDelay ms, and
     * timeoutMessage after timeoutMillis ms, which is 10 seconds.
     */
    final private int refreshMessage = 101;
	final private int timeoutMessage = 1011;
	final private int refreshDelay = 100;
	final private int timeoutMillis = 10000;

	/**
	 * The overlay starts GONE and clickable, and sendToggleCommand hands it to the turn-on and
	 * turn-off callbacks.
	 */
	LinearLayout overlay;
	CheckBox toggle;
	/**
	 * Set only by bindDevice and cleared by release; refreshFromDevice does nothing while it is
	 * null.
	 */
	Siren device;
	Handler handler;
	TaskManager poller;
	ActionCompleteListener binding;
	
	/**
	 * Size and top offset of the toggle's container, which is pinned to the right edge of its
	 * FrameLayout parent.
	 */
	private final float detailWidth = 140.0f;
	private final float detailHeight = 120.0f;
	private final float detailTopMargin = 30.0f;

	public SirenListItemView(Context context) {
		super(context);
		setupViews(context);
	}

	public SirenListItemView(Context context, AttributeSet attr) {
		super(context, attr);
		setupViews(context);
	}

	/**
	 * Both constructors call this once per instance. It must finish before any other method runs,
	 * because those methods dereference the views and the handler it assigns.
	 */
	private void setupViews(Context context) {
		scale = DisplayUtil.getScale(context);

		lightFont = Typeface.createFromAsset(context.getAssets(),
				"fonts/MyriadPro-Light_0.otf");
		regularFont = Typeface.createFromAsset(context.getAssets(),
				"fonts/MyriadPro-Regular.otf");
		inflater = LayoutInflater.from(context);

		handler = new SirenListItemHandler(this);

		// The handler is created first because TaskManager takes it in its constructor.
		poller = new TaskManager(handler);

		LayoutParams listItemParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (itemHeight * scale));
		this.setLayoutParams(listItemParams);

		// Inflating into this attaches the layout's views as children, so the findViewById calls
		// below search them.
		inflater.inflate(LayoutIds.siren_list_item, this);

		overlay = (LinearLayout) findViewById(IdRes.list_item_overlay);
		overlay.setVisibility(View.GONE);
		// bringToFront makes the overlay draw above its siblings, and being clickable lets it take
		// taps while it is visible.
		overlay.bringToFront();
		overlay.setClickable(true);

		FrameLayout.LayoutParams overlayParams = new 
				FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				(int) (itemHeight * scale));
		overlay.setLayoutParams(overlayParams);

		// All three progress bars share one LayoutParams instance, so a later change to it would
		// resize all of them.
		LayoutParams progressBarParams = new LayoutParams(
				(int) (iconSize * scale), (int) (iconSize * scale));
		progressStandby = (ProgressBar) findViewById(IdRes.progress_standby);
		progressShortcut = (ProgressBar) findViewById(IdRes.progress_shortcut);
		progressLoading = (ProgressBar) findViewById(IdRes.progress_loading);

		progressStandby.setLayoutParams(progressBarParams);
		progressShortcut.setLayoutParams(progressBarParams);
		progressLoading.setLayoutParams(progressBarParams);
		// The row starts in the loading state until setMode chooses otherwise.
		showLoading();

		FrameLayout.LayoutParams colorIndicatorBarParams = new
				FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		colorIndicatorBarParams.leftMargin = (int) (sideMargin * scale);
		colorIndicatorBarParams.rightMargin = (int) (sideMargin * scale);
		colorIndicatorBarParams.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout listTextPanel = (LinearLayout) findViewById(IdRes.list_text_panel);
		listTextPanel.setLayoutParams(colorIndicatorBarParams);

		LayoutParams textPanelParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Locale.toString gives forms such as ko_KR or en_US. The negative bottom margin applies
		// only when neither ko nor zh appears, and at scale 1.5 it is -15 px, which pulls the text
		// panel up.
		String localeDisplayLanguage = Locale.getDefault().toString();
		if (!localeDisplayLanguage.contains("ko")
				&& !localeDisplayLanguage.contains("zh")) {
			textPanelParams.bottomMargin = (int) (bottomMarginOffset * scale);
		}

		LinearLayout textPanel = (LinearLayout) findViewById(IdRes.text_panel);
		textPanel.setLayoutParams(textPanelParams);

		titleText = (TextView) findViewById(IdRes.title_text);
		titleText.setTypeface(regularFont);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize * DisplayUtil.getScale(context));

		statusText = (TextView) findViewById(IdRes.status_text);
		statusText.setTypeface(lightFont);
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize * DisplayUtil.getScale(context));

		// The serial text is both laid out at and capped to maxTextWidth, which is 380 × scale px.
		LayoutParams detailTextParams = new 
				LayoutParams((int) (maxTextWidth * scale), LayoutParams.WRAP_CONTENT);
		detailText = (TextView) findViewById(IdRes.detail_text);
		detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize * DisplayUtil.getScale(context));
		detailText.setLayoutParams(detailTextParams);
		detailText.setMaxWidth((int) (maxTextWidth * scale));
		detailText.setTypeface(regularFont);

		LayoutParams toggleParams =new 
				LayoutParams((int) (toggleWidth * scale),
				(int) (toggleHeight * scale));
		toggle = (CheckBox) findViewById(IdRes.toggle);
		toggle.setLayoutParams(toggleParams);
		toggle.setOnClickListener(new SirenListItemClickListener(this));
		ImageView statusIcon = (ImageView) findViewById(IdRes.status_icon);
		statusIcon.setVisibility(View.GONE);
		FrameLayout.LayoutParams detailLayoutParams = new FrameLayout.LayoutParams(
				(int) (detailWidth * scale),
				(int) (detailHeight * scale));
		detailLayoutParams.gravity = Gravity.RIGHT;
		detailLayoutParams.topMargin = (int) (detailTopMargin * scale);
		LinearLayout toggleLayout = (LinearLayout) findViewById(IdRes.toggle_layout);
		toggleLayout.setLayoutParams(detailLayoutParams);

		// The CheckBox and its container each get their own click listener, and each listener
		// holds this view.
		toggleLayout.setOnClickListener(new SirenListItemToggleClickListener(this));

	}
	
	/**
	 * Leaves progressStandby as it is; callers decide which bar to show afterwards.
	 */
	private void hideShortcutAndLoading() {
		progressShortcut.setVisibility(View.GONE);
		progressLoading.setVisibility(View.GONE);
	}

	/**
	 * Hides the standby and shortcut bars and shows only the loading bar.
	 */
	private void showLoading() {
		progressStandby.setVisibility(View.GONE);
		hideShortcutAndLoading();
		progressLoading.setVisibility(View.VISIBLE);
	}

	/**
	 * Any value other than exactly "shortcut", including the empty default, shows the loading bar.
	 * The mode also picks the on-state toggle drawable, but that only takes effect at the next
	 * refreshFromDevice.
	 */
	public final void setMode(String mode) {
		this.mode = mode;
		if (this.mode.equals("shortcut")) {
			hideShortcutAndLoading();
			progressShortcut.setVisibility(View.VISIBLE);
		} else {
			showLoading();
		}
	}

	/**
	 * A null device is ignored and any earlier binding stays. A non-null device must be a Siren,
	 * or the cast throws ClassCastException. The refresh right after registering shows the current
	 * state without waiting for a callback.
	 */
	public final void bindDevice(Component device) {
		if (device == null)
			return;

		this.device = (Siren) device;
		this.device.registerListener(this);
		refreshFromDevice();
	}

	/**
	 * Copies the device's on state into the CheckBox and its background. It then sets the title to
	 * the type name followed by ". ", and fills in the description and the serial.
	 */
	final void refreshFromDevice() {
		if (device == null)
			return;

		if (device.isOn()) {
			toggle.setChecked(true);
			updateToggleBackground(true);
		} else {
			toggle.setChecked(false);
			updateToggleBackground(false);
		}

		titleText.setText(DeviceStrings.getDeviceTypeName(getContext(), device.getTargetClass()) + ". ");
		statusText.setText(device.getDescription());
		detailText.setText(device.getSerial());

		invalidate();
	}

	/**
	 * There are three possible drawables: shortcut-on, normal-on, and off whatever the mode. The
	 * bounds are the intrinsic size times scale, so a 100 × 40 drawable at scale 1.5 gets 150 ×
	 * 60.
	 */
	private void updateToggleBackground(boolean on) {
		Drawable toggleDrawable;
		if (on) {
			if (mode.equals("shortcut")) {
				toggleDrawable = getResources().getDrawable(
						DrawableIds.toggle_on_shortcut);
			} else {
				toggleDrawable = getResources().getDrawable(
						DrawableIds.toggle_on);
			}
		} else {
			toggleDrawable = getResources().getDrawable(
					DrawableIds.toggle_off);
		}
		toggleDrawable.setBounds(new Rect(0, 0,
				(int) (toggleDrawable.getIntrinsicWidth() * scale),
				(int) (toggleDrawable.getIntrinsicHeight() * scale)));
		toggle.setBackgroundDrawable(toggleDrawable);
	}

	final void scheduleRefresh() {
		// Cancels any pending timeout, then posts a refresh 100 ms later. refreshMessage itself is
		// not removed first, so each call queues one more.
		handler.removeMessages(timeoutMessage);
		handler.sendEmptyMessageDelayed(refreshMessage, refreshDelay);
	}

	// Restarts the pending timeout message.
	final void restartTimeout() {
		// Removing first keeps at most one timeout queued, and each call moves the deadline to 10
		// 000 ms from now.
		handler.removeMessages(timeoutMessage);
		handler.sendEmptyMessageDelayed(timeoutMessage, timeoutMillis);
	}

	// Sends the command matching the toggle's new checked state.
	final void sendToggleCommand() {
		// A device must be bound by this point. Each callback receives this view, the shared
		// poller and the overlay.
		if (toggle.isChecked()) {
			device.turnOn(new SirenTurnOnCallback(this, poller, overlay));
		} else {
			device.turnOff(new SirenTurnOffCallback(this, poller, overlay));
		}
	}
	
	/**
	 * onStart, onStop and onSuspend all lead to scheduleRefresh, so each listener event cancels
	 * the pending timeout and redraws 100 ms later.
	 */
	@Override
	public final void onStart() { scheduleRefresh(); }

	@Override
	public final void onStop() { scheduleRefresh(); }

	@Override
	public final void poll() { }

	@Override
	public final void release() {
		if (device != null) {
			device.unregisterListener(this);
		}
		device = null;
		if (poller != null) {
			poller.cancelAll();
		}
	}

	@Override
	public final void onSuspend() { scheduleRefresh(); }

	@Override
	public final void show() {
		// INVISIBLE hides both panels but keeps their space in the layout.
		LinearLayout leftPanel = (LinearLayout) findViewById(IdRes.left_panel);
		LinearLayout rightPanel = (LinearLayout) findViewById(IdRes.right_panel);
		leftPanel.setVisibility(View.INVISIBLE);
		rightPanel.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void hide() {
		toggle.setVisibility(View.GONE);
		ImageView statusIcon = (ImageView) findViewById(IdRes.status_icon);
		statusIcon.setVisibility(View.VISIBLE);
		LinearLayout toggleLayout = (LinearLayout) findViewById(IdRes.toggle_layout);
		toggleLayout.setVisibility(View.GONE);
	}
}
