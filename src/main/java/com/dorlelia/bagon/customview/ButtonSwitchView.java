/*
 * Shows one button device as a row with type, label and serial text, a switch-style CheckBox and a
 * touch area, plus an overlay with a progress bar for a pending press. initViews builds the
 * handler and a TaskManager around it, sizes every child by the display scale and attaches the
 * click listeners. bind casts the component to ButtonDevice, registers this view as its completion
 * listener and picks the progress bar by mode, so setMode must come before bind. Completion and
 * lifecycle callbacks go through scheduleRefresh, which cancels any pending timeout and posts a
 * delayed refresh. scheduleTimeout and sendPress start a press.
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
import com.dorlelia.bagon.ResourceIds.DrawableIds;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.device.listener.CompletionCallback;
import com.dorlelia.bagon.device2.ButtonDevice;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.Locale;

/**
 * This view displays general button and shows corresponding switch
 * automatically.
 */
public class ButtonSwitchView extends LinearLayout implements
        CompletionCallback, VisibilityListener, Releasable {
    final String          TAG    = "bagon "
                                         + getClass().getSimpleName();

    private final float   rowHeight          = 130;
    private final float   sideMargin         = 20;
    private final float   labelBottomMargin  = -10;
    private final float   nameTextSize       = 55;
    private final float   labelTextSize      = 38;
    private final float   overlayHeight      = 130;
    private final float   nameWidth          = 380;
    private final float   switchWidth        = 107;
    private final float   switchHeight       = 39;
    private final float   progressSize       = 135;
    /**
     * The message codes must differ so that removing timeout messages never drops a pending
     * refresh.
     */
    private final int     msgRefresh         = 101;
    private final int     msgTimeout         = 1011;
    /**
     * Delays are in milliseconds: a refresh runs 100 ms after it is scheduled, and a timeout fires
     * 10 s after the last scheduleTimeout.
     */
    private final int     refreshDelay       = 100;
    private final int     timeoutDelay       = 10000;
    private final float   touchAreaWidth     = 140;
    private final float   touchAreaHeight    = 120;
    private final float   touchAreaTopMargin = 30;
    
    Handler               handler;
    /**
     * Built around handler; release cancels its tasks.
     */
    TaskManager           taskManager;
    private float         scale;
    private Typeface      lightFont;
    private Typeface      regularFont;
    private LayoutInflater inflater;
    ButtonDevice            device;
    ActionCompleteListener  actionListener;

    LinearLayout          overlay;
    private TextView      typeView;
    private TextView      labelView;
    private TextView      nameView;
    CheckBox              switchBox;
    private ProgressBar   defaultProgress;
    private ProgressBar   shortcutProgress;
    private ProgressBar   customProgress;
    
    /**
     * Read only in bind; "shortcut" selects the shortcut progress bar, and any other value selects
     * the custom one.
     */
    private String        mode = "";

    /**
     * Restarts the timeout message of the given view.
     */
    static void scheduleTimeout(ButtonSwitchView view) {
        // Removing the old message first keeps at most one timeout queued, so each call restarts
        // the full 10000 ms wait instead of adding another.
        view.handler.removeMessages(view.msgTimeout);
        view.handler.sendEmptyMessageDelayed(view.msgTimeout, view.timeoutDelay);
    }

    /**
     * Sends a press to the device bound to the given view.
     */
    static void sendPress(ButtonSwitchView view) {
        // Needs a bound device. device is null before bind and after release, so calling this then
        // throws NullPointerException.
        view.device.press(new ButtonSwitchExecuteCallback(view, view.taskManager));
    }

    /**
     * Instantiates a new button switch view.
     * 
     * @param context the context
     */
    public ButtonSwitchView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Instantiates a new button switch view.
     * 
     * @param context the context
     * @param attrs the attrs
     */
    public ButtonSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Initialize and prepare views.
     * 
     * @param context the context
     */
    private void initViews(Context context) {
        scale = DisplayUtil.getScale(context);
        lightFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/MyriadPro-Light_0.otf");
        regularFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/MyriadPro-Regular.otf");
        inflater = LayoutInflater.from(context);
        // The handler must be created before taskManager, which is constructed with it.
        handler = new ButtonSwitchHandler(this);
        taskManager = new TaskManager(handler);

        
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) (rowHeight * scale));
        setLayoutParams(layoutParams);
        inflater.inflate(LayoutIds.button_switch_view, this);

        
        // The overlay starts GONE and is brought to the front and made clickable, so once shown it
        // covers the row and takes its clicks.
        overlay = (LinearLayout) findViewById(IdRes.button_switch_overlay);
        overlay.setVisibility(View.GONE);
        overlay.bringToFront();
        overlay.setClickable(true);
        FrameLayout.LayoutParams paramsFront = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) (rowHeight * scale));
        overlay.setLayoutParams(paramsFront);

        
        // All three progress bars share one square params object of 135 units, 202 px at scale
        // 1.5.
        layoutParams = new LinearLayout.LayoutParams((int) (progressSize * scale),
                (int) (progressSize * scale));
        defaultProgress = (ProgressBar) findViewById(IdRes.progress_default);
        shortcutProgress = (ProgressBar) findViewById(IdRes.progress_shortcut);
        customProgress = (ProgressBar) findViewById(IdRes.progress_custom);
        defaultProgress.setLayoutParams(layoutParams);
        shortcutProgress.setLayoutParams(layoutParams);
        customProgress.setLayoutParams(layoutParams);
        // Leaves only the default bar visible until bind swaps in the shortcut or custom one.
        hideProgress();
        defaultProgress.setVisibility(View.VISIBLE);

        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (sideMargin * scale);
        params.rightMargin = (int) (sideMargin * scale);
        params.gravity = Gravity.CENTER_VERTICAL;
        ((LinearLayout) findViewById(IdRes.button_switch_content))
                .setLayoutParams(params);

        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Locale strings such as ko_KR or zh_CN keep a zero bottom margin. Others get -10 units,
        // which pulls the serial line up toward the header.
        if (!Locale.getDefault().toString().contains("ko")
                && !Locale.getDefault().toString().contains("zh")) {
            headerParams.bottomMargin = (int) (labelBottomMargin * scale);
        }
        ((LinearLayout) findViewById(IdRes.header_layout))
                .setLayoutParams(headerParams);

        typeView = (TextView) findViewById(IdRes.button_switch_type);
        typeView.setTypeface(regularFont);
        typeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize * DisplayUtil.getTextScale(context));
        
        labelView = (TextView) findViewById(IdRes.button_switch_label);
        labelView.setTypeface(lightFont);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize * DisplayUtil.getTextScale(context));        

        LayoutParams nameParams = new LinearLayout.LayoutParams((int) (nameWidth * scale),
                LayoutParams.WRAP_CONTENT);
        nameView = (TextView) findViewById(IdRes.button_switch_name);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize * DisplayUtil.getTextScale(context));
        nameView.setLayoutParams(nameParams);
        nameView.setMaxWidth((int) (nameWidth * scale));
        nameView.setTypeface(regularFont);

        
        // The switch is sized 107 by 39 units, 160 by 58 px at scale 1.5.
        layoutParams = new LinearLayout.LayoutParams((int) (switchWidth * scale),
                (int) (switchHeight * scale));
        switchBox = (CheckBox) findViewById(IdRes.button_switch_checkbox);
        switchBox.setLayoutParams(layoutParams);
        switchBox.setOnClickListener(new CheckBoxClickListener(this));
        ((ImageView) findViewById(IdRes.status_icon))
                .setVisibility(View.GONE);

        // The touch target is 140 by 120 units at the right edge, 30 units from the top. At scale
        // 1.5 that is 210 by 180 px with a 45 px top margin.
        FrameLayout.LayoutParams touchAreaParams = new FrameLayout.LayoutParams(
                (int) (touchAreaWidth * scale), (int) (touchAreaHeight * scale));
        touchAreaParams.gravity = Gravity.RIGHT;
        touchAreaParams.topMargin = (int) (touchAreaTopMargin * scale);
        LinearLayout buttonLayout = (LinearLayout) findViewById(IdRes.button_switch_touch_area);
        buttonLayout.setLayoutParams(touchAreaParams);
        buttonLayout.setOnClickListener(new ButtonSwitchClickListener(this));
    }

    /**
     * Hides all three bars; callers then show the one they need.
     */
    final void hideProgress() {
        defaultProgress.setVisibility(View.GONE);
        shortcutProgress.setVisibility(View.GONE);
        customProgress.setVisibility(View.GONE);
    }

    /**
     * Sets the mode
     * @param m the mode; "shortcut" selects the shortcut progress bar
     */
    public final void setMode(String m) {
        mode = m;
    }

    /**
     * Binds component to this view
     * @param component to be bound
     */
    public final void bind(Component component) {
        if (component != null) {
            // Throws ClassCastException for components that are not a ButtonDevice; a null
            // component leaves the current binding as is.
            device = (ButtonDevice) component;
            device.addListener(this);
            // Exactly one bar ends visible: the shortcut one in shortcut mode, the custom one
            // otherwise.
            if (mode.equals("shortcut")) {
                hideProgress();
                shortcutProgress.setVisibility(View.VISIBLE);
            } else {
                hideProgress();
                customProgress.setVisibility(View.VISIBLE);
            }
            refresh();
        }
    }

    /**
     * Refresh current view
     */
    @SuppressWarnings("deprecation")
    final void refresh() {
        if (device != null) {
            // Every refresh unchecks the switch, so its shown state is reset rather than read from
            // the device.
            switchBox.setChecked(false);
            Drawable checkedDrawable = getResources().getDrawable(
                    DrawableIds.button_switch_background);
            // The bounds scale the intrinsic size, so a 100 by 40 px drawable becomes 150 by 60 at
            // scale 1.5.
            checkedDrawable.setBounds(new Rect(0, 0,
                    (int) (checkedDrawable.getIntrinsicWidth() * scale),
                    (int) (checkedDrawable.getIntrinsicHeight() * scale)));
            switchBox.setBackgroundDrawable(checkedDrawable);
            typeView.setText(DeviceStrings.getDeviceTypeName(
                    getContext(), device.getTargetClass())
                    + ". ");
            labelView.setText(device.getLabel());
            nameView.setText(device.getSerial());
            invalidate();
        }
    }

    final void scheduleRefresh() {
        // Cancels any pending timeout before posting the refresh, so a completion that arrives
        // within 10 s stops the timeout message from firing.
        handler.removeMessages(this.msgTimeout);
        handler.sendEmptyMessageDelayed(msgRefresh, refreshDelay);
    }

    @Override
    public final void poll() {
        // do nothing
    }

    @Override
    public final void onStart() {
        scheduleRefresh();
    }

    @Override
    public final void onStop() {
        scheduleRefresh();
    }

    /**
     * Schedules a refresh of the shown information.
     */
    @Override
    public final void onCompleted() {
        scheduleRefresh();
    }

    /**
     * Implementation of Releasable interface, this release resources
     */
    @Override
    public final void release() {
        if (device != null) {
            device.removeListener(this);
        }
        device = null;
        // TaskManager work is cancelled after the listener is removed.
        if (taskManager != null) {
            taskManager.cancelAll();
        }
    }
    
	@Override
	public final void show() {
		// INVISIBLE keeps the space of the group and dimmer layouts in the layout.
		LinearLayout group = (LinearLayout) findViewById(IdRes.group_layout);
		LinearLayout dimmer = (LinearLayout) findViewById(IdRes.dimmer_layout);
		group.setVisibility(View.INVISIBLE);
		dimmer.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void hide() {
		// Hides both the switch and its touch area and shows the status icon, so the row can no
		// longer be pressed through them.
		switchBox.setVisibility(View.GONE);
		((ImageView) findViewById(IdRes.status_icon))
	    		.setVisibility(View.VISIBLE);
	    ((LinearLayout) findViewById(IdRes.button_switch_touch_area)).setVisibility(View.GONE);
	}
}
