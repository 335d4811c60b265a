/*
 * Shows one color light as a collapsible row: a title, a type and a serial text, an on/off switch,
 * a progress overlay and a hidden panel of up to five bookmark color buttons plus two extra
 * buttons. bindLight stores the light, registers this view as its listener and calls updateView,
 * which redraws the switch and the bookmark slots from the light's state. The static click
 * handlers reach into the view's fields, show the overlay and start a light update, while the
 * shared handler runs the auto-hide task, the refresh message and the timeout message. release
 * undoes the listener registration and cancels pending work.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.activity.light.HueBookmarkActivity;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.device.HueDevice;
import com.dorlelia.bagon.device.listener.NetworkCallback;
import com.dorlelia.bagon.device2.ColorLight;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.MapMarker;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.bagon.util.ColorUtil;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.Collection;
import java.util.Locale;

public class HueLightView extends LinearLayout implements NetworkCallback, VisibilityListener, Releasable {

	final String tag = "bagon "+this.getClass().getSimpleName();
	
    private LayoutInflater inflater;
    private Typeface lightTypeface, regularTypeface;
    ColorLight light;
    private ActionCompleteListener listener;
    LinearLayout overlay;
    FrameLayout expandPanel;
    float scale;

    Handler handler;
    Context context;
    TaskManager service;
	private TextView titleView;
    private HueOnOffSwitchView switchView;

    private ProgressBar lightProgress, shortcutProgress, groupProgress;

    /**
     * Sizes below are unscaled and are always multiplied by scale before use, so with scale 2 the
     * collapsed row is 260 px tall.
     */
    private final float collapsedHeight = 130f;
    private final float expandedHeight = 290f;
    private final float innerMarginStart = 20f;
    private final float labelBottomOffset = -10f;
    private final float nameTextSize = 55f;
    private final float typeTextSize = 38f;
    private final float switchAreaHeight = 130f;
    private final float labelMaxWidth = 380f;
    private final float switchButtonWidth = 107f;
    private final float switchButtonHeight = 39f;
    private final float progressBarSize = 135f;
    
    /**
     * Message codes for handler; requestDelayedRefresh and scheduleTimeout each clear a pending
     * timeout before sending, so at most one timeout they sent is queued at a time.
     */
    private final int MSG_REFRESH = 101;
    private final int MSG_TIMEOUT = 1011;
    private final int REFRESH_DELAY_MS = 100;
    private final int TIMEOUT_DELAY_MS = 10000;
    
    private TextView typeView;
    private TextView descriptionView;
    private final float doneButtonWidth = 140f;
    private final float doneButtonHeight = 120f;
    private final float doneButtonTopMargin = 30f;
    
    private final int HIDE_POWER_DELAY_MS = 5000;
    /**
     * Posted again after every updateView, panel expansion and bookmark-free refresh, and removed
     * before each bookmark request and on release.
     */
    final Runnable autoHideTask = new HueLightHideRunnable(this);

    private final float expandPanelHeight = 160f;
    private final float circleButtonSize = 95f;
    private final float knobSize = 40f;
    private final float halfCircleButtonSize = 47.5f;
    private final float horiMargin = 13f;
    private final float alignSpacing = 80f;
    private final float knobHaloGap = 7f;

    private HueCircleBtnView slot5Button, slot4Button, slot3Button, slot2Button, slot1Button;
    private TextView labelButton, extraLabel;
	/**
	 * Empty until setMode is called; only the value "shortcut" changes which progress bar
	 * bindLight shows.
	 */
	private String mode = "";
	private String unitLabel = "";

	// applies the stored bookmark unless the light already shows it or a request is pending
	static void onBookmarkClick(HueLightView view, View button) {
		// Slots get a bookmark tag only in updateView, and hidden slots have a null tag, so this
		// cast relies on the button being visible.
		MapMarker bookmark = (MapMarker) button.getTag();
		// Overlay visibility doubles as the pending-request flag: it is set visible just before
		// each updateLightState call here and in onBookmarkSaveClick, so a second tap is ignored
		// while it shows.
		if ((!view.light.isPowerOn() || !nearlyEqual(bookmark.getPosition().x, view.light.getPosition().x)
				|| !nearlyEqual(bookmark.getPosition().y, view.light.getPosition().y)
				|| bookmark.getLevel() != view.light.getBrightness())
				&& view.overlay.getVisibility() != View.VISIBLE) {
			view.handler.removeCallbacks(view.autoHideTask);
			HueCircleBtnView circleButton = (HueCircleBtnView) button;
			// All slots shrink to the knob radius first, then only the tapped one grows; at scale
			// 1 that is 40 px for the others and (int)47.5 = 47 px here.
			view.resetButtonSizes();
			circleButton.setRadius((float) (int) (view.halfCircleButtonSize * view.scale));
			view.overlay.setVisibility(View.VISIBLE);
			// Arms the 10 s timeout message before the request so a reply that never arrives still
			// reaches the handler.
			view.scheduleTimeout();
			view.light.updateLightState(bookmark.getPosition(), bookmark.getLevel(), true,
					new HueLightStateCallback(view, view.service));
		}
	}

	static void onBookmarkEditClick(HueLightView view, View button) {
		// The edit button is given a full circle-button-sized box at slot index 5; the next
		// resetButtonSizes call puts it back through layoutLabel.
		view.resetButtonSizes();
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (view.scale * view.circleButtonSize),
				(int) (view.scale * view.circleButtonSize));
		lp.gravity = Gravity.TOP;
		lp.topMargin = (int) (view.scale * view.knobHaloGap);
		// At scale 1 this is 13 + 80*5 + 7*5 = 448 px, the same column as layoutLabel's 455 px
		// minus one halo gap.
		lp.leftMargin = (int) (view.horiMargin * view.scale) + (int) (view.alignSpacing * view.scale) * 5
				+ (int) (view.scale * view.knobHaloGap) * 5;
		button.setLayoutParams(lp);
		Intent intent = new Intent(view.context, HueBookmarkActivity.class);
		// The light's label is passed as the component id the bookmark screen opens with.
		intent.putExtra("comp_id", view.light.getLabel());
		view.context.startActivity(intent);
	}

	/**
	 * Switches between the collapsed height and the expanded height; the difference, 290 - 130 =
	 * 160, matches expandPanelHeight, so the panel fits exactly below the row.
	 */
	static void toggleBookmarkPanel(HueLightView view) {
		if (view.expandPanel.getVisibility() == View.VISIBLE) {
			view.expandPanel.setVisibility(View.GONE);
			// Collapsing does not cancel autoHideTask; a pending one still runs later.
			view.applyCollapsedHeight();
		} else {
			view.expandPanel.setVisibility(View.VISIBLE);
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					(int) (view.expandedHeight * view.scale)));
			// Expanding restarts the auto-hide delay so the panel stays open a full 5 s after the
			// tap.
			view.handler.removeCallbacks(view.autoHideTask);
			view.handler.postDelayed(view.autoHideTask, view.HIDE_POWER_DELAY_MS);
		}
	}

	// sends the light's current color and brightness while the light is on
	static void onBookmarkSaveClick(HueLightView view, View button) {
		// An off light has nothing to save, and a visible overlay means a request is still
		// pending, so both cases do nothing.
		if (view.light.isPowerOn() && view.overlay.getVisibility() != View.VISIBLE) {
			view.handler.removeCallbacks(view.autoHideTask);
			view.resetButtonSizes();
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (view.scale * view.circleButtonSize),
					(int) (view.scale * view.circleButtonSize));
			lp.gravity = Gravity.TOP;
			lp.topMargin = (int) (view.scale * view.knobHaloGap);
			// At scale 1 the left margin is 13 + 80*6 + 7*6 = 535 px; layoutExtraLabel later
			// restores 542 px and the smaller label box.
			lp.leftMargin = (int) (view.horiMargin * view.scale) + (int) (view.alignSpacing * view.scale) * 6
					+ (int) (view.scale * view.knobHaloGap) * 6;
			button.setLayoutParams(lp);
			view.overlay.setVisibility(View.VISIBLE);
			view.scheduleTimeout();
			view.light.updateLightState(view.light.getPosition(), view.light.getBrightness(), false,
					new HueLightStateCallback(view, view.service));
		}
	}

    public HueLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

	public HueLightView(Context context) {
		super(context);
        initialize(context);
	}
	
	/**
	 * Rebuilt on every call, so it also replaces any expanded height set by toggleBookmarkPanel.
	 */
	final void applyCollapsedHeight() {
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				(int) (collapsedHeight * scale)));
	}

	/**
	 * Order matters: handler must exist before TaskManager receives it, and the layout must be
	 * inflated into this view before any findViewById call.
	 */
	private void initialize(Context context) {
		this.context = context;
		scale = DisplayUtil.getScale(context);
		lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light_0.otf");
		regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");

		inflater = LayoutInflater.from(context);
		handler = new HueLightHandler(this);
		service = new TaskManager(handler);
		applyCollapsedHeight();
		
		inflater.inflate(ResourceIds.LayoutIds.hue_light_view, this);

        // The overlay is brought to the front and made clickable so, while visible, it takes taps
        // meant for the controls underneath.
        overlay = (LinearLayout) findViewById(ResourceIds.IdRes.progress_overlay);
        overlay.setVisibility(View.GONE);
        overlay.bringToFront();
        overlay.setClickable(true);
        
        // The overlay always covers only the collapsed height, even when the bookmark panel is
        // expanded.
        FrameLayout.LayoutParams refreshLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, (int) (collapsedHeight * scale));
        overlay.setLayoutParams(refreshLp);
		
		// One params object is shared by the three progress bars; each is 135 * scale px square.
		LinearLayout.LayoutParams progressLp = new LinearLayout.LayoutParams((int)(progressBarSize*scale), (int)(progressBarSize*scale));
		lightProgress = (ProgressBar) findViewById(ResourceIds.IdRes.light_progress);
		shortcutProgress = (ProgressBar) findViewById(ResourceIds.IdRes.shortcut_progress);
		groupProgress = (ProgressBar) findViewById(ResourceIds.IdRes.group_progress);
		
		lightProgress.setLayoutParams(progressLp);
		shortcutProgress.setLayoutParams(progressLp);
		groupProgress.setLayoutParams(progressLp);
		
		// The light progress bar is the default until bindLight picks by mode and target class.
		showLightProgress();
		
		FrameLayout.LayoutParams mainLp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mainLp.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout info = (LinearLayout) findViewById(ResourceIds.IdRes.info_layout);
		info.setLayoutParams(mainLp);

		// title and description
		LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutLp.leftMargin = (int) (innerMarginStart * scale);
		layoutLp.rightMargin = (int) (innerMarginStart * scale);
		
		// The negative bottom margin pulls the title row down onto the description; it is skipped
		// when the default locale string contains "ko" or "zh", for example "ko_KR" or "zh_TW".
		if (!Locale.getDefault().toString().contains("ko") && !Locale.getDefault().toString().contains("zh"))
			layoutLp.bottomMargin = (int) (labelBottomOffset * scale);
		info = (LinearLayout) findViewById(ResourceIds.IdRes.title_layout);
		info.setLayoutParams(layoutLp);

		titleView = (TextView) findViewById(ResourceIds.IdRes.title_text);
		titleView.setTypeface(regularTypeface);
		// Title and type both use typeTextSize; only the description uses the larger nameTextSize.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typeTextSize * DisplayUtil.getTextScale(context));
		
		typeView = (TextView) findViewById(ResourceIds.IdRes.type_text);
		typeView.setTypeface(lightTypeface);
		typeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typeTextSize * DisplayUtil.getTextScale(context));
		
		LinearLayout.LayoutParams ctrLp = new LinearLayout.LayoutParams(
				(int)(labelMaxWidth*scale), LinearLayout.LayoutParams.WRAP_CONTENT);
		ctrLp.leftMargin = (int)(innerMarginStart*scale);

		descriptionView = (TextView) findViewById(ResourceIds.IdRes.description_text);
		descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize * DisplayUtil.getTextScale(context));
		descriptionView.setLayoutParams(ctrLp);
		// Width is capped at labelMaxWidth both by the layout params and by setMaxWidth.
		descriptionView.setMaxWidth((int)(labelMaxWidth*scale));
		descriptionView.setTypeface(regularTypeface);
		
		layoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		layoutLp.rightMargin = (int) (innerMarginStart * scale);
		info = (LinearLayout) findViewById(ResourceIds.IdRes.switch_layout);
		info.setLayoutParams(layoutLp);

		// light on/off switch
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams((int) (switchButtonWidth * scale),
				(int) (switchButtonHeight * scale));
		switchView = (HueOnOffSwitchView) findViewById(ResourceIds.IdRes.on_off_switch);
		switchView.setLayoutParams(layoutParam);
		// The switch has no toggle state of its own here; its look changes only through setOn and
		// setOffStyle in updateView.
		switchView.setOnClickListener(new HueLightRefreshClickListener(this));
		
		ImageView dimImage = (ImageView) findViewById(ResourceIds.IdRes.dim_image);
		dimImage.setVisibility(View.GONE);

		FrameLayout.LayoutParams layoutLpLpIn = new FrameLayout.LayoutParams((int) (doneButtonWidth * scale),
				(int) (doneButtonHeight * scale));
		layoutLpLpIn.gravity = Gravity.RIGHT;
		layoutLpLpIn.topMargin = (int) (doneButtonTopMargin * scale);
		LinearLayout doneLayout = (LinearLayout) findViewById(ResourceIds.IdRes.done_layout);
		doneLayout.setLayoutParams(layoutLpLpIn);
		doneLayout.setOnClickListener(new HueLightRetryClickListener(this));

		LinearLayout.LayoutParams buttonPanelLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (expandPanelHeight * scale));
		expandPanel = (FrameLayout) findViewById(ResourceIds.IdRes.bookmark_panel);
		expandPanel.setLayoutParams(buttonPanelLp);
		expandPanel.setVisibility(View.GONE);
		
		// Slots are hidden until updateView finds a bookmark with the matching marker id.
		slot1Button = (HueCircleBtnView) findViewById(ResourceIds.IdRes.bookmark_1);
		slot2Button = (HueCircleBtnView) findViewById(ResourceIds.IdRes.bookmark_2);
		slot3Button = (HueCircleBtnView) findViewById(ResourceIds.IdRes.bookmark_3);
		slot4Button = (HueCircleBtnView) findViewById(ResourceIds.IdRes.bookmark_4);
		slot5Button = (HueCircleBtnView) findViewById(ResourceIds.IdRes.bookmark_5);
		labelButton = (TextView) findViewById(ResourceIds.IdRes.bookmark_edit);
		extraLabel = (TextView) findViewById(ResourceIds.IdRes.bookmark_save);
		
		slot1Button.setVisibility(View.GONE);
		slot2Button.setVisibility(View.GONE);
		slot3Button.setVisibility(View.GONE);
		slot4Button.setVisibility(View.GONE);
		slot5Button.setVisibility(View.GONE);
		
		// bookmark 1
		FrameLayout.LayoutParams b1lp = new FrameLayout.LayoutParams((int)(circleButtonSize*scale), (int)(circleButtonSize*scale));
		b1lp.gravity = Gravity.TOP;
		b1lp.topMargin = (int)(knobHaloGap * scale);
		// Each slot n has left margin horiMargin + (n-1)*(alignSpacing + knobHaloGap); at scale 1
		// that gives 13, 100, 187, 274 and 361 px, and each term is truncated on its own, so at
		// scale 1.5 the step is 120 + 10 = 130 px.
		b1lp.leftMargin = (int)(horiMargin*scale);
		
		// bookmark 2
		FrameLayout.LayoutParams b2lp = new FrameLayout.LayoutParams((int)(circleButtonSize*scale), (int)(circleButtonSize*scale));
		b2lp.gravity = Gravity.TOP;
		b2lp.topMargin = (int)(knobHaloGap * scale);
		b2lp.leftMargin = (int)(horiMargin*scale) + (int)(alignSpacing * scale) + (int)(knobHaloGap * scale);
		
		// bookmark 3
		FrameLayout.LayoutParams b3lp = new FrameLayout.LayoutParams((int)(circleButtonSize*scale), (int)(circleButtonSize*scale));
		b3lp.gravity = Gravity.TOP;
		b3lp.topMargin = (int)(knobHaloGap * scale);
		b3lp.leftMargin = (int)(horiMargin*scale) + (int)(alignSpacing * scale) * 2 + (int)(knobHaloGap * scale) * 2;
		
		// bookmark 4
		FrameLayout.LayoutParams b4lp = new FrameLayout.LayoutParams((int)(circleButtonSize*scale), (int)(circleButtonSize*scale));
		b4lp.gravity = Gravity.TOP;
		b4lp.topMargin = (int)(knobHaloGap * scale);
		b4lp.leftMargin = (int)(horiMargin*scale) + (int)(alignSpacing * scale) * 3 + (int)(knobHaloGap * scale) * 3;
		
		// bookmark 5
		FrameLayout.LayoutParams b5lp = new FrameLayout.LayoutParams((int)(circleButtonSize*scale), (int)(circleButtonSize*scale));
		b5lp.gravity = Gravity.TOP;
		b5lp.topMargin = (int)(knobHaloGap * scale);
		b5lp.leftMargin = (int)(horiMargin*scale) + (int)(alignSpacing * scale) * 4 + (int)(knobHaloGap * scale) * 4;
		
		// These two helpers are also called from resetButtonSizes, so both buttons' layout lives
		// there rather than inline.
		layoutExtraLabel();
		
		layoutLabel();
		
		slot1Button.setLayoutParams(b1lp);
		slot2Button.setLayoutParams(b2lp);
		slot3Button.setLayoutParams(b3lp);
		slot4Button.setLayoutParams(b4lp);
		slot5Button.setLayoutParams(b5lp);
		labelButton.setBackgroundResource(ResourceIds.DrawableIds.bookmark_edit_bg);
		extraLabel.setBackgroundResource(ResourceIds.DrawableIds.bookmark_save_bg);
		
		slot1Button.setOnClickListener(new HueLightBookmarkClickListener(this));
		slot2Button.setOnClickListener(new HueLightBookmarkClickListener(this));
		slot3Button.setOnClickListener(new HueLightBookmarkClickListener(this));
		slot4Button.setOnClickListener(new HueLightBookmarkClickListener(this));
		slot5Button.setOnClickListener(new HueLightBookmarkClickListener(this));
		labelButton.setOnClickListener(new HueLightColorClickListener(this));
		extraLabel.setOnClickListener(new HueLightPowerClickListener(this));
    }

	// compares color coordinates with a small tolerance
	static boolean nearlyEqual(float a, float b) {
		return Math.abs(a - b) < .0002f;
	}

	/**
	 * Puts every slot back to the unhighlighted knob radius, (int)(scale * 40), for example 60 px
	 * at scale 1.5, and re-lays out the two extra buttons that the click handlers may have
	 * resized.
	 */
	final void resetButtonSizes() {
		slot5Button.setRadius((float) (int)(scale*knobSize));
		slot4Button.setRadius((float) (int)(scale*knobSize));
		slot3Button.setRadius((float) (int)(scale*knobSize));
		slot2Button.setRadius((float) (int)(scale*knobSize));
		slot1Button.setRadius((float) (int)(scale*knobSize));
		
		layoutExtraLabel();
		layoutLabel();
	}

	/**
	 * Places the second extra button one step right of layoutLabel's button: at scale 1, 13 + 480
	 * + 49 = 542 px, in an 80 px square, 14 px from the top.
	 */
	private void layoutExtraLabel() {
		FrameLayout.LayoutParams b6lp = new FrameLayout.LayoutParams((int)(alignSpacing*scale), (int)(alignSpacing*scale));
		b6lp.gravity = Gravity.TOP;
		b6lp.topMargin = (int)(knobHaloGap * scale)*2;
		b6lp.leftMargin = (int)(horiMargin*scale) + (int)(alignSpacing * scale) * 6 + (int)(knobHaloGap * scale) * 7;
		extraLabel.setLayoutParams(b6lp);
	}

	/**
	 * At scale 1 this button sits at 13 + 400 + 42 = 455 px, one halo gap further right than the
	 * slot pattern would give.
	 */
	private void layoutLabel() {
		FrameLayout.LayoutParams b5lp = new FrameLayout.LayoutParams((int)(alignSpacing*scale), (int)(alignSpacing*scale));
		b5lp.gravity = Gravity.TOP;
		b5lp.topMargin = (int)(knobHaloGap * scale)*2;
		b5lp.leftMargin = (int)(horiMargin*scale) + (int)(alignSpacing * scale) * 5 + (int)(knobHaloGap * scale) * 6;
		labelButton.setLayoutParams(b5lp);
	}

    /**
     * Exactly one of the three progress bars is visible after each caller finishes, depending on
     * mode and light type.
     */
    private void hideProgressBars() {
        lightProgress.setVisibility(View.GONE);
        shortcutProgress.setVisibility(View.GONE);
        groupProgress.setVisibility(View.GONE);
    }

    private void showLightProgress() {
        hideProgressBars();
        lightProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Must be called before bindLight to affect which progress bar is shown; calling it later has
     * no effect until the next bind.
     */
    public final void setMode(String mode) {
        this.mode = mode;
    }

    public final void bindLight(Component light) {

        // A null component leaves the previous light and listener in place.
        if (light == null)
            return;

        // The cast throws if the component is not a ColorLight; the listener added here is removed
        // only in release.
        this.light = (ColorLight) light;
        this.light.addLightListener(this);
        
		if (mode.equals("shortcut")) {
            hideProgressBars();
            shortcutProgress.setVisibility(View.VISIBLE);
        } else {
            // Outside shortcut mode, anything other than a single light target, such as a group,
            // gets the group progress bar.
            if (this.light.getTargetClass().equals(TargetClass.LIGHT)) {
                showLightProgress();
            } else {
                hideProgressBars();
                groupProgress.setVisibility(View.VISIBLE);
            }
        }
        
        updateView();
    }

    final void updateView() {
    	
    	// Returns early after release, which clears light.
    	if (light == null)
    		return;
    	
    	Collection<MapMarker> markers = light.getBookmarks();
    	
    	// The model string is kept in unitLabel and reused below to convert every bookmark
    	// position to a display color.
    	unitLabel = ((HueDevice) light.getDevice()).getModel();
		// The light's current color and brightness become the switch bar's color and alpha.
		switchView.setOffStyle(ColorUtil.toDisplayColor(light.getPosition(), unitLabel),
				light.getBrightness());

        switchView.setOn(light.isPowerOn());		
    	switchView.invalidate();
    	
		// Marker ids must parse as integers or parseInt throws; ids outside 1..5 are skipped. All
		// slots are hidden first, so a slot whose bookmark is gone stays hidden.
		slot1Button.setVisibility(View.GONE);
		slot1Button.setTag(null);
		slot2Button.setVisibility(View.GONE);
		slot2Button.setTag(null);
		slot3Button.setVisibility(View.GONE);
		slot3Button.setTag(null);
		slot4Button.setVisibility(View.GONE);
		slot4Button.setTag(null);
		slot5Button.setVisibility(View.GONE);
		slot5Button.setTag(null);
		// Duplicate ids let the later bookmark overwrite the earlier one in the same slot.
		for (MapMarker bookmark : markers) {
			int markerId = Integer.parseInt(bookmark.getMarkerId());
			
			if (markerId == 5) {
				slot5Button.setVisibility(View.VISIBLE);
				slot5Button.setCenterAndRadius((float) (int)(scale*halfCircleButtonSize), (float) (int)(scale*knobSize));
				slot5Button.setColorAndAlpha(ColorUtil.toDisplayColor(bookmark.getPosition(), unitLabel), bookmark.getLevel());
				slot5Button.setTag(bookmark);
			}
				
			if (markerId == 4) {
				slot4Button.setVisibility(View.VISIBLE);
				slot4Button.setCenterAndRadius((float) (int)(scale*halfCircleButtonSize), (float) (int)(scale*knobSize));
				slot4Button.setColorAndAlpha(ColorUtil.toDisplayColor(bookmark.getPosition(), unitLabel), bookmark.getLevel());
				slot4Button.setTag(bookmark);
			}
			
			if (markerId == 3) {
				slot3Button.setVisibility(View.VISIBLE);
				slot3Button.setCenterAndRadius((float) (int)(scale*halfCircleButtonSize), (float) (int)(scale*knobSize));
				slot3Button.setColorAndAlpha(ColorUtil.toDisplayColor(bookmark.getPosition(), unitLabel), bookmark.getLevel());
				slot3Button.setTag(bookmark);
			}
				
			if (markerId == 2) {
				slot2Button.setVisibility(View.VISIBLE);
				slot2Button.setCenterAndRadius((float) (int)(scale*halfCircleButtonSize), (float) (int)(scale*knobSize));
				slot2Button.setColorAndAlpha(ColorUtil.toDisplayColor(bookmark.getPosition(), unitLabel), bookmark.getLevel());
				slot2Button.setTag(bookmark);
			}
			
			if (markerId == 1) {
				slot1Button.setVisibility(View.VISIBLE);
				slot1Button.setCenterAndRadius((float) (int)(scale*halfCircleButtonSize), (float) (int)(scale*knobSize));
				slot1Button.setColorAndAlpha(ColorUtil.toDisplayColor(bookmark.getPosition(), unitLabel), bookmark.getLevel());
				slot1Button.setTag(bookmark);
			}
		}
		
		// Only the second extra button is re-laid out here, not the one placed by layoutLabel.
		layoutExtraLabel();
        
    	titleView.setText(DeviceStrings.getDeviceTypeName(getContext(), light.getTargetClass())+". ");
    	// The description is shown lower-cased with the default locale.
    	typeView.setText(light.getDescription().toLowerCase());
		descriptionView.setText(light.getSerial());
		invalidate();
		
		// Every refresh restarts the 5 s auto-hide countdown.
		handler.removeCallbacks(autoHideTask);
        handler.postDelayed(autoHideTask, HIDE_POWER_DELAY_MS);
    }

	/**
	 * A refresh means the pending timeout is no longer needed, so it is cleared; the refresh
	 * itself runs 100 ms later through the handler.
	 */
	final void requestDelayedRefresh() {		
		handler.removeMessages(MSG_TIMEOUT);
		handler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_DELAY_MS);
	}

	/**
	 * Replaces any earlier timeout, so repeated taps push the 10 s deadline forward rather than
	 * queuing several.
	 */
	final void scheduleTimeout() {
		handler.removeMessages(MSG_TIMEOUT);
		handler.sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_DELAY_MS);
	}
	
	@Override
	public final void onStart() {}

	@Override
	public final void onStop() {}
	
    /**
     * After release updateView does nothing because light is null; queued refresh or timeout
     * messages are not removed here.
     */
    @Override
    public final void release() {
        if (light != null) {
            light.removeLightListener(this);
        }
        light = null;
		if (service != null)
			service.cancelAll();
		handler.removeCallbacks(autoHideTask);
    }

	@Override
	public final void show() {
		// INVISIBLE keeps both buttons' space in the layout, unlike GONE.
		LinearLayout rightButton = (LinearLayout) findViewById(ResourceIds.IdRes.right_button);
		LinearLayout leftButton = (LinearLayout) findViewById(ResourceIds.IdRes.left_button);
		rightButton.setVisibility(View.INVISIBLE);
		leftButton.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public final void hide() {
		// The dim image replaces the switch, and the done button is removed from the layout.
		switchView.setVisibility(View.GONE);
		ImageView dimImage = (ImageView) findViewById(ResourceIds.IdRes.dim_image);
		dimImage.setVisibility(View.VISIBLE);
		LinearLayout doneLayout = (LinearLayout) findViewById(ResourceIds.IdRes.done_layout);
		doneLayout.setVisibility(View.GONE);
	}
	
	@Override
	public final void poll() {
		// Does nothing if no completion listener was ever set, because nothing in this class
		// assigns one.
		if (listener != null)
			listener.onComplete();
	}

	@Override
	public final void onNetworkChanged() {		
		// Network changes reuse the delayed refresh path, which also drops any pending timeout.
		requestDelayedRefresh();
	}
}
