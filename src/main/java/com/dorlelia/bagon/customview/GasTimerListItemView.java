/*
 * Shows a gas timer component as a tall row with its type name, description and serial, its valve
 * status, and the time since the valve last changed. initViews builds the layout once, scaling
 * design-unit sizes by the display scale, and creates a GasTimerHandler with a TaskManager around
 * it. bind registers this view as a ResetCallback listener on a GasTimer and fills the texts
 * through updateViews. onStart, onStop and onReset each post a delayed message to the handler.
 * release removes the listener and cancels the TaskManager's tasks, after which updateViews
 * changes nothing until the next bind.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.GasTimer;
import com.dorlelia.bagon.device.listener.ResetCallback;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class GasTimerListItemView extends LinearLayout implements ResetCallback, VisibilityListener, Releasable {
    private final String logTag = "bagon " + getClass().getSimpleName();
    /**
     * Design units multiplied by scale: rowHeight 260 at scale 1.5 gives a 390 px row.
     */
    private final float rowHeight = 260;
    private final float margin = 20;
    private final float bottomOffset = -10;
    private final float titleSize = 55;
    private final float textSizeScale = 38;
    private final float durationWidth = 380;
    private final float smallMargin = 30;
    private final float sideMargin = 20;
    private final float topMargin = 25;
    private final float barWidth = 640;
    private final float barHeight = 65;
    private final float iconMargin = 20;
    private final float iconSize = 25;
    /**
     * Message codes and delay used by scheduleRefresh: it drops pending refreshMessage messages,
     * then posts messageWhat after refreshDelayMessage milliseconds.
     */
    private final int messageWhat = 101;
    private final int refreshMessage = 1011;
    private final int refreshDelayMessage = 100;
    private final int refreshInterval = 10000;
    /**
     * An open valve in shortcut mode shows activeColor, an open valve in any other mode shows
     * shortcutColor, and a closed valve shows inactiveColor.
     */
    private final int activeColor = Color.parseColor("#abf79d");
    private final int shortcutColor = Color.parseColor("#6a8be3");
    private final int inactiveColor = Color.parseColor("#999999");
    private final float statusSize = 45;
    private final float badgeSize = 18;
    private final float badgeHeight = 32;
    /**
     * Empty by default, which updateViews treats like any non-shortcut mode.
     */
    private String mode = "";
    private float scale;
    private Typeface lightFont;
    private Typeface regularFont;
    private Context context;
    private LayoutInflater inflater;
    private GasTimer timerComponent;
    private TextView titleView;
    private TextView subtitleView;
    private TextView durationView;
    private TextView statusView;
    private TextView timeView;
    private ImageView iconView;
    private Handler handler;
    private TaskManager timerService;
    private Animation blinkAnimation;

    public GasTimerListItemView(Context context) {
        super(context);
        initViews(context);
    }

    public GasTimerListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        this.scale = DisplayUtil.getScale(context);
        this.lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light_0.otf");
        this.regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
        this.blinkAnimation = AnimationUtils.loadAnimation(this.context, R.anim.blink);

        this.inflater = LayoutInflater.from(context);
        // The handler is created first because the TaskManager receives it at construction.
        this.handler = new GasTimerHandler(this);
        this.timerService = new TaskManager(this.handler);

        //set container
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (this.rowHeight * this.scale));
        this.setLayoutParams(layoutParams);

        //inflate
        inflater.inflate(R.layout.gas_timer_list_item, this);

        //content
        FrameLayout.LayoutParams contentParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        contentParam.gravity = Gravity.CENTER_VERTICAL;
        LinearLayout container = (LinearLayout) this.findViewById(R.id.content_layout);
        container.setLayoutParams(contentParam);

        //text
        LinearLayout.LayoutParams textLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The same substring locale test as elsewhere: strings containing "ko" or "zh" keep a zero
        // bottom margin, and all others get the negative bottomOffset, -20 px at scale 2.
        if (Locale.getDefault().toString().contains("ko") || Locale.getDefault().toString().contains("zh")) {

        } else {
            textLayoutParam.bottomMargin = (int) (this.bottomOffset * this.scale);
        }

        // The literal 20 is in the same design units as margin.
        textLayoutParam.leftMargin = (int) (20 * this.scale);
        LinearLayout textLayout = (LinearLayout) this.findViewById(R.id.title_layout);
        textLayout.setLayoutParams(textLayoutParam);

        //title
        this.titleView = (TextView) this.findViewById(R.id.title_text);
        this.titleView.setTypeface(this.regularFont);
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSizeScale * DisplayUtil.getTextScale(context));

        //subtitle
        this.subtitleView = (TextView) this.findViewById(R.id.subtitle_text);
        this.subtitleView.setTypeface(this.lightFont);
        this.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSizeScale * DisplayUtil.getTextScale(context));

        //info row
        LinearLayout.LayoutParams infoRow = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        infoRow.leftMargin = (int) (this.margin * this.scale);
        infoRow.rightMargin = (int) (this.margin * this.scale);
        LinearLayout infoLayout = (LinearLayout) this.findViewById(R.id.info_row);
        infoLayout.setLayoutParams(infoRow);

        //duration
        LinearLayout.LayoutParams durationLayoutParams = new LinearLayout.LayoutParams((int) (this.durationWidth * this.scale),
                LayoutParams.WRAP_CONTENT);
        this.durationView = (TextView) this.findViewById(R.id.duration_text);
        this.durationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleSize * DisplayUtil.getTextScale(context));
        this.durationView.setLayoutParams(durationLayoutParams);
        this.durationView.setMaxWidth((int) (this.durationWidth * this.scale));
        this.durationView.setTypeface(this.regularFont);

        //status
        this.statusView = (TextView) this.findViewById(R.id.status_text);
        this.statusView.setTypeface(this.regularFont);
        // Status text scales with the layout scale, while title, subtitle and duration use
        // DisplayUtil's text scale.
        this.statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.statusSize * this.scale);

        //reset failed
        ImageView reset = (ImageView) this.findViewById(R.id.reset_icon);
        // The reset icon stays hidden until hide.
        reset.setVisibility(View.GONE);

        //icon
        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams((int) (this.badgeSize * this.scale),
                (int) (this.badgeHeight * this.scale));
        iconParam.leftMargin = (int) (this.margin * this.scale);
        // iconView is the badge image; it blinks on touch, and hide removes it.
        this.iconView = (ImageView) this.findViewById(R.id.badge);
        this.iconView.setLayoutParams(iconParam);

        //bar
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams((int) (this.barWidth * this.scale),
                (int) (this.barHeight * this.scale));
        barParams.leftMargin = (int) (this.margin * this.scale);
        barParams.topMargin = (int) (this.topMargin * this.scale);
        LinearLayout bar = (LinearLayout) this.findViewById(R.id.timer_bar);
        bar.setLayoutParams(barParams);

        //icon
        LinearLayout.LayoutParams barIconParam = new LinearLayout.LayoutParams((int) (this.iconMargin * this.scale),
                (int) (this.iconSize * this.scale));
        barIconParam.leftMargin = (int) (this.iconMargin * this.scale);
        barIconParam.rightMargin = (int) (this.iconMargin * this.scale);
        ImageView barIcon = (ImageView) this.findViewById(R.id.timer_icon);
        barIcon.setLayoutParams(barIconParam);

        //timer
        this.timeView = (TextView) this.findViewById(R.id.timer_text);
        this.timeView.setTypeface(this.regularFont);
        this.timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.smallMargin * this.scale);
    }

    public final void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * The cast assumes a GasTimer. Binding again removes this view as a listener from the previous
     * component and adds it to the new one.
     */
    public final void bind(Component component) {
        // A null component is ignored completely, leaving the current binding and texts unchanged.
        if (component != null) {
            if (this.timerComponent != null) {
                this.timerComponent.removeListener(this);
            }
            this.timerComponent = (GasTimer) component;
            timerComponent.addListener(this);
            // The texts are filled at once from the new component instead of waiting for a
            // callback.
            this.updateViews();
        }
    }

    final void updateViews() {
        if (this.timerComponent != null) {
            if (this.timerComponent.isValveOpen()) {
                this.statusView.setText(this.getResources().getString(R.string.valve_open));

                // mode is matched as a substring, so any mode containing "shortcut" picks
                // activeColor.
                if (this.mode.contains("shortcut")) {
                    this.statusView.setTextColor(activeColor);
                } else {
                    this.statusView.setTextColor(shortcutColor);
                }
            } else {
                this.statusView.setText(this.getResources().getString(R.string.valve_closed));
                this.statusView.setTextColor(inactiveColor);
            }

            Calendar time = this.timerComponent.getValveTime();

            // A null valve time shows no_valve_time. Otherwise the prefix follows the valve state,
            // such as opened_since followed by the formatted time.
            if (time == null) {
                this.timeView.setText(R.string.no_valve_time);
            } else {
                if (this.timerComponent.isValveOpen()) {
                    String openText = this.getResources().getString(R.string.opened_since);
                    this.timeView.setText(openText + " " + this.formatTime(time));
                } else {
                    String closedText = this.getResources().getString(R.string.closed_since);
                    this.timeView.setText(closedText + " " + this.formatTime(time));
                }
            }

            this.titleView.setText(DeviceStrings.getDeviceTypeName(getContext(), this.timerComponent.getTargetClass()) + ". ");
            this.subtitleView.setText(this.timerComponent.getDescription());
            // The duration view shows the serial.
            this.durationView.setText(this.timerComponent.getSerial());

            this.invalidate();
        }
    }

    private String formatTime(Calendar time) {
        long offsetTime = time.getTimeInMillis();
        TimeZone curTZ = TimeZone.getDefault();
        // The default zone's offset at that instant is added to the epoch millis before
        // formatting; in a UTC+9 zone this adds 32,400,000 ms.
        long offset = offsetTime + curTZ.getOffset(offsetTime);
        // Uses minute resolution, shows times older than two days as dates instead of relative
        // spans, and abbreviates every field.
        CharSequence formatedTime = DateUtils.getRelativeDateTimeString(context, offset, DateUtils.MINUTE_IN_MILLIS,
                DateUtils.DAY_IN_MILLIS * 2, DateUtils.FORMAT_ABBREV_ALL);
        return formatedTime.toString();
    }

    private void scheduleRefresh() {
        // Drops any pending refreshMessage messages, then sends messageWhat to the GasTimerHandler
        // after 100 ms.
        this.handler.removeMessages(refreshMessage);
        this.handler.sendEmptyMessageDelayed(messageWhat, refreshDelayMessage);
    }

    @Override
    public final void poll() {
    }

    @Override
    public final void onStart() {
        // Start, stop and reset all schedule the same delayed message.
        this.scheduleRefresh();
    }

    @Override
    public final void onStop() {
        this.scheduleRefresh();
    }

    @Override
    public final void release() {
        // Unregistering before clearing the field stops the GasTimer from calling back into a
        // released row, and the TaskManager's tasks are cancelled next.
        if (this.timerComponent != null) {
            this.timerComponent.removeListener(this);
        }

        this.timerComponent = null;

        if (timerService != null) {
            timerService.cancelAll();
        }
    }

    @Override
    public final void hide() {
        // Removes the status text and badge from the layout and reveals the reset icon.
        this.statusView.setVisibility(GONE);
        this.iconView.setVisibility(GONE);
        ImageView resetIcon = (ImageView) this.findViewById(R.id.reset_icon);
        resetIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public final void show() {
        // Looks up the util icon and text panels on each call and sets both INVISIBLE.
        LinearLayout utilIconPanel = (LinearLayout) this.findViewById(R.id.util_icon_panel);
        LinearLayout textLayout = (LinearLayout) this.findViewById(R.id.text_panel);
        utilIconPanel.setVisibility(INVISIBLE);
        textLayout.setVisibility(INVISIBLE);
    }

    @Override
    public final void onReset() {
        this.scheduleRefresh();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Blinks the badge on press, then lets LinearLayout handle the event as usual.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.iconView.startAnimation(this.blinkAnimation);
                break;
        }

        return super.onTouchEvent(ev);
    }
}
