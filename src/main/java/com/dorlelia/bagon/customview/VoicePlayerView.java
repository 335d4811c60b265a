/*
 * Shows a voice player device as a row with a title, a serial line, a power checkbox and four
 * numbered track buttons, all sized by the screen scale. setController binds a VoicePlayer and
 * registers the view as its ReadyCallback. Each event from that callback posts a delayed refresh
 * through the handler. refresh copies the player's power state and track into the checkbox,
 * colours and highlighted button. togglePlayback sends play or stop through the TaskManager and
 * hands the progress overlay to the task callbacks. release detaches from the player, drops it and
 * cancels pending tasks.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.R.DrawableIds;
import com.dorlelia.bagon.R.IdRes;
import com.dorlelia.bagon.R.LayoutIds;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.VoicePlayer;
import com.dorlelia.bagon.device.listener.ReadyCallback;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.bagon.util.DisplayUtil;

public class VoicePlayerView extends LinearLayout implements ReadyCallback, Releasable {
	/**
	 * Uses the runtime class's simple name, so a subclass logs under its own name.
	 */
	final String logTag = this.getClass().getSimpleName();

	/**
	 * These sizes are unscaled and setup multiplies each one by density. For example, at a scale
	 * of 1.5 the titleMaxWidth of 580 becomes 870 px.
	 */
	private final float textSizeLarge = 62;
	private final float titleTextSize = 37;
	private final float buttonTextSize = 62;
	private final float overlayHeight = 161;
	private final float sidePadding = 32;
	private final float basePadding = 32;
	private final float baseMargin = 32;
	/**
	 * Negative, so the title and status pull the next view upward; at scale 2 this is -24 px.
	 */
	private final float titleBottomMargin = -12;
	private final float titleMaxWidth = 580;
	private final float statusMaxWidth = 380;
	private final float checkBoxWidth = 150;
	private final float checkBoxHeight = 66;
	private final float progressSize = 135;
	/**
	 * Message codes posted to handler: 101 by scheduleUpdate and 1011 by scheduleHide.
	 */
	private final int updateMessage = 101;
	private final int hideMessage = 1011;
	/**
	 * Delays in milliseconds: a refresh follows a player event by 100 ms, and the overlay hide
	 * follows scheduleHide by 10 s.
	 */
	private final int updateDelay = 100;
	private final int hideDelay = 10000;
	private final float buttonWidth = 60;

	/**
	 * Null until setController runs and again after release; refresh does nothing while it is
	 * null.
	 */
	VoicePlayer player;
	private TextView titleView;
	private TextView statusView;
	CheckBox powerCheckBox;
	private TextView track1Button;
	private TextView track2Button;
	private TextView track3Button;
	private TextView track4Button;
	LinearLayout overlay;

	/**
	 * Only the value "shortcut" changes the styling. The default empty string, like any other
	 * value, gives the normal accent colour and power icon.
	 */
	private String mode = "";

	private final int inactiveColor = Color.rgb(75, 75, 75);
	private final int activeColor = Color.rgb(255, 0, 126);
	private final int shortcutColor = Color.parseColor("#99e133");

	private float density;
	private Typeface typeface;
	private LayoutInflater inflater;
	/**
	 * Track number to play next. highlightChannel sets it from a button's text and refresh sets it
	 * from the player, with 1 to 4 matching a button.
	 */
	int selectedTrack;

	ActionCompleteListener listener;

	Handler handler;
	TaskManager service;

	public VoicePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	public VoicePlayerView(Context context) {
		super(context);
		setup(context);
	}

	private void setup(Context context) {
		// Scale factor that multiplies every size constant below.
		density = DisplayUtil.getScale(context);
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light_0.otf");
		inflater = LayoutInflater.from(context);

		// Track 1 is used until a player reports a track.
		selectedTrack = 1;

		handler = new VoicePlayerHandler(this);

		// The TaskManager is built around this handler, so the handler must be created first.
		service = new TaskManager(handler);

		LayoutParams wrapContent = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		// At scale 1.5 this bottom margin is 48 px.
		wrapContent.bottomMargin = (int) (density * baseMargin);
		this.setLayoutParams(wrapContent);
		setPadding((int) (density * sidePadding), 0, (int) (density * sidePadding), 0);

		// Inflates into this view itself, so the findViewById calls below search the inflated
		// children.
		inflater.inflate(LayoutIds.voice_player_view, this);

		overlay = (LinearLayout) findViewById(IdRes.progress_layout);
		// Hidden until a command is sent. bringToFront draws it above its siblings, and
		// setClickable makes it consume taps while shown, blocking the controls underneath.
		overlay.setVisibility(GONE);
		overlay.bringToFront();
		overlay.setClickable(true);

		// The overlay is 161 scaled units tall; at scale 1.5 that gives 241 px after the int cast
		// truncates 241.5.
		FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (density * overlayHeight));
		overlay.setLayoutParams(overlayParams);

		LayoutParams progressParams = new LayoutParams(
				(int) (progressSize * density),
				(int) (progressSize * density));

		ProgressBar progressBar = (ProgressBar) findViewById(IdRes.progress_bar);
		progressBar.setLayoutParams(progressParams);

		LayoutParams titleParams = new LayoutParams(
				(int) (density * titleMaxWidth),
				LayoutParams.WRAP_CONTENT);

		titleParams.bottomMargin = (int) (density * titleBottomMargin);

		titleView = (TextView) findViewById(IdRes.title_text);
		titleView.setTypeface(typeface);
		titleView.setLayoutParams(titleParams);
		titleView.setMaxWidth((int) (density * titleMaxWidth));
		// COMPLEX_UNIT_PX stops the system from scaling the already scaled size a second time.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * titleTextSize);

		LayoutParams statusParams = new LayoutParams(
				(int) (density * statusMaxWidth),
				LayoutParams.WRAP_CONTENT);

		// The status line reuses the title's negative bottom margin.
		statusParams.bottomMargin = (int) (density * titleBottomMargin);

		statusView = (TextView) findViewById(IdRes.status_text);
		statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * textSizeLarge);
		statusView.setLayoutParams(statusParams);
		statusView.setMaxWidth((int) (density * statusMaxWidth));
		statusView.setTypeface(typeface);

		LayoutParams checkBoxParams = new LayoutParams(
				(int) (density * checkBoxWidth),
				(int) (density * checkBoxHeight));

		powerCheckBox = (CheckBox) findViewById(IdRes.power_checkbox);
		powerCheckBox.setLayoutParams(checkBoxParams);
		powerCheckBox.setOnClickListener(new VoicePlayerToggleListener(this));

		// All four track buttons share this one LayoutParams object, so changing it resizes every
		// button.
		LayoutParams buttonParams = new LayoutParams(
				(int) (density * buttonWidth),
				LayoutParams.WRAP_CONTENT);

		track1Button = (TextView) findViewById(IdRes.track1_button);
		track1Button.setTypeface(typeface);
		track1Button.setLayoutParams(buttonParams);
		track1Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * buttonTextSize);
		track1Button.setOnClickListener(new VoicePlayerTextClickListener(this));

		track2Button = (TextView) findViewById(IdRes.track2_button);
		track2Button.setTypeface(typeface);
		track2Button.setLayoutParams(buttonParams);
		track2Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * buttonTextSize);
		track2Button.setOnClickListener(new VoicePlayerTextClickListenerB(this));

		track3Button = (TextView) findViewById(IdRes.track3_button);
		track3Button.setTypeface(typeface);
		track3Button.setLayoutParams(buttonParams);
		track3Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * buttonTextSize);
		track3Button.setOnClickListener(new VoicePlayerTextClickListenerC(this));

		track4Button = (TextView) findViewById(IdRes.track4_button);
		track4Button.setTypeface(typeface);
		track4Button.setLayoutParams(buttonParams);
		track4Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * buttonTextSize);
		track4Button.setOnClickListener(new VoicePlayerTextClickListenerD(this));

		// No player is bound yet, so this call does nothing; the view first fills in after
		// setController.
		refresh();
	}

	/**
	 * Only refresh applies the mode, so set it before setController or call refresh afterwards.
	 */
	public final void setMode(String mode) {
		this.mode = mode;
	}

	public final void setController(Component controller) {
		// A null controller is ignored and the previous player stays bound. Any other Component
		// must be a VoicePlayer, or the cast throws ClassCastException.
		if (controller != null) {
			player = (VoicePlayer) controller;
			player.addListener(this);
			refresh();
		}
	}

	/**
	 * Greys all four buttons, then colours the given one by mode and records its number. A null
	 * track leaves every button grey and selectedTrack unchanged.
	 */
	void highlightChannel(TextView track) {
		track1Button.setTextColor(inactiveColor);
		track2Button.setTextColor(inactiveColor);
		track3Button.setTextColor(inactiveColor);
		track4Button.setTextColor(inactiveColor);

		if (track != null) {
			// The button text must be an integer, or parseInt throws NumberFormatException; for
			// example, the text "3" selects track 3.
			selectedTrack = Integer.parseInt(track.getText().toString());

			if (mode.equals("shortcut")) {
				track.setTextColor(shortcutColor);
			} else {
				track.setTextColor(activeColor);
			}
		}
	}

	final void refresh() {
		if (player != null) {
			// While the player is on, its track always replaces the selection, and the status
			// colour and power icon follow the mode.
			if (player.isOn()) {
				Log.e(logTag, "on track : " + player.getTrack());
				selectedTrack = player.getTrack();
				powerCheckBox.setChecked(true);
				if (mode.equals("shortcut")) {
					statusView.setTextColor(shortcutColor);
				} else {
					statusView.setTextColor(activeColor);
				}
				updateButtonIcon(true);
			} else {
				Log.e(logTag, "off track : " + player.getTrack());
				// A stopped player that reports track 0 keeps the last choice. For example, with
				// track 2 selected and the player off reporting 0, button 2 stays highlighted.
				if (player.getTrack() > 0) {
					selectedTrack = player.getTrack();
				}
				powerCheckBox.setChecked(false);
				statusView.setTextColor(inactiveColor);
				updateButtonIcon(false);
			}

			TextView track = null;

			// A track outside 1 to 4 leaves this null, so no button is highlighted.
			switch (selectedTrack) {
			case 1:
				track = track1Button;
				break;
			case 2:
				track = track2Button;
				break;
			case 3:
				track = track3Button;
				break;
			case 4:
				track = track4Button;
				break;
			}

			highlightChannel(track);

			// The title is the device type name, then ". ", then the player's description; the
			// status line below shows the serial.
			titleView.setText(DeviceStrings.getDeviceTypeName(getContext(), player.getTargetClass()) + ". " +
					player.getDescription());
			statusView.setText(player.getSerial());

			invalidate();
		}
	}

	/**
	 * Power-on picks the shortcut or normal icon by mode, while power-off uses a single icon in
	 * both modes.
	 */
	private void updateButtonIcon(boolean flag) {
		Drawable icon;
		if (flag) {
			if (mode.equals("shortcut")) {
				icon = getResources().getDrawable(DrawableIds.power_on_shortcut);
			} else {
				icon = getResources().getDrawable(DrawableIds.power_on);
			}
		} else {
			icon = getResources().getDrawable(DrawableIds.power_off);
		}
		// The bounds are the intrinsic size times the scale, so a 40x40 icon at scale 1.5 gets
		// 60x60.
		icon.setBounds(new Rect(0, 0, (int) (icon.getIntrinsicWidth() * density),
				(int) (icon.getIntrinsicHeight() * density)));
		powerCheckBox.setBackgroundDrawable(icon);
	}

	/**
	 * Cancels any pending hide message, then posts a refresh 100 ms later. Repeated calls each
	 * post their own refresh, because pending 101 messages are not removed.
	 */
	final void scheduleUpdate() {
		handler.removeMessages(hideMessage);
		handler.sendEmptyMessageDelayed(updateMessage, updateDelay);
	}

	// Restarts the timer that hides the progress overlay
	void scheduleHide() {
		// Removing the old message first leaves a single hide pending, so each call restarts the
		// 10 s countdown.
		handler.removeMessages(hideMessage);
		handler.sendEmptyMessageDelayed(hideMessage, hideDelay);
	}

	// Plays the selected track while the box is checked, otherwise stops playback
	void togglePlayback() {
		// Reads the checkbox, so its state must already hold the wanted choice. The overlay is
		// passed to each callback.
		if (powerCheckBox.isChecked()) {
			player.playTrack(selectedTrack, new VoicePlayerTurnOnCallback(this, service, overlay));
		} else {
			player.turnOff(new VoicePlayerTurnOffCallback(this, service, overlay));
		}
	}

	/**
	 * Each of the three player events only schedules a refresh, so the redraw runs on the
	 * handler's thread, the one that built the view.
	 */
	@Override
	public final void onStart() {
		scheduleUpdate();
	}

	@Override
	public final void onStop() {
		scheduleUpdate();
	}

	@Override
	public final void onReady() {
		scheduleUpdate();
	}

	@Override
	public final void poll() {

	}

	@Override
	public final void release() {
		// Unregisters from the player, then nulls it so that later refresh calls do nothing.
		// cancelAll then cancels the TaskManager's tasks.
		if (player != null) {
			player.removeListener(this);
		}
		player = null;
		if (service != null) {
			service.cancelAll();
		}
	}
}
