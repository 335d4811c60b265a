/*
 * Builds one fixed-size list row, 640 by 130 design units times the display scale, that shows an
 * ElectricMeter trigger: the device type name, description, serial and the energy value with a
 * direction arrow. A left status column shows exactly one of the ok, alert and error panels,
 * switched by the ItemStateListener mode methods. The contents and the button panel can slide 140
 * units left through slideInAnimation and back through collapse. expanded, animating and
 * pendingCollapse coordinate this, and a collapse during an animation is recorded rather than
 * started. release drops the meter and the callback.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.controller.ElectricMeter;
import com.dorlelia.bagon.util.DisplayUtil;
import android.view.View;
import android.view.Gravity;

public class ElectricMeterTriggerItemView extends LinearLayout
        implements ItemStateListener, Releasable
{
    /**
     * Design sizes below are in units of a 640-wide layout. initViews writes the same numbers as
     * literals, so changing a constant here alone does not change the layout.
     */
    private final String logTag = "bagon " + getClass().getSimpleName();
    private final float designWidth = 640.0F;
    private final float rowHeight = 130.0F;

    private final int mode = 1;
    private final float detailTextSize = 47.0F;
    private final float titleTextSize = 30.0F;
    private final float stateTextSize = 40.0F;
    private final float statePadding = 27.0F;
    private final float bottomMarginDp = -10.0F;
    private final float detailWidth = 320.0F;

    private final int dividerColor = Color.parseColor("#555555");

    private final float leftPanelWidth = 80.0F;
    private final float rightPanelWidth = 560.0F;
    private final float iconSize = 50.0F;

    private final float bigIconSize = 50.0F;
    private final float okIconSize = 48.0F;
    private final float errorIconSize = 48.0F;
    private final float stateIconSize = 45.0F;
    private final float alertIconSize = 45.0F;

    /**
     * Color given to the energy text on each setTrigger.
     */
    private final int highlightColor = Color.parseColor("#9c86d5");
    private final int normalColor = Color.parseColor("#777777");

    private Context context;
    private Typeface lightFont;
    private Typeface regularFont;
    /**
     * Pixels per design unit, from DisplayUtil.getScale; at 1.5 the row is 960 by 195 pixels.
     */
    private float scale;
    private LayoutInflater inflater;
    private TextView priceView;
    private TextView titleView;
    private TextView detailView;
    private TextView stateView;

    /**
     * The meter last passed to setTrigger, or null after release.
     */
    ElectricMeter item;

    private LinearLayout okPanel;
    private LinearLayout alertPanel;
    private LinearLayout errorPanel;
    private LinearLayout topLeftBar;
    private LinearLayout topRightBar;
    private LinearLayout bottomLeftBar;
    private LinearLayout bottomRightBar;

    private final float slideDistance = 140.0F;
    /**
     * Package-visible so that the static slideIn helper can start it on both panels.
     */
    Animation slideInAnimation;
    private Animation slideBackAnimation;

    private final float spacing = 40.0F;

    /**
     * expanded marks the row as slid open, and collapse clears it. Apart from resetting it in
     * initViews, this class only reads animating; while it is true, a collapse request is stored
     * in pendingCollapse.
     */
    boolean expanded;
    boolean animating;
    boolean pendingCollapse;
    NotificationActionListener listener;

    static void slideIn(ElectricMeterTriggerItemView view)
    {
        // No new slide starts while one is running, and expanded is not changed here.
        if (view.animating) {
            return;
        }

        LinearLayout contentsView = (LinearLayout)view.findViewById(R.id.contents);
        // The same animation instance drives both views, so they move in step.
        contentsView.startAnimation(view.slideInAnimation);

        LinearLayout buttonPanel = (LinearLayout) view.findViewById(R.id.button_panel);
        buttonPanel.startAnimation(view.slideInAnimation);
    }

    /**
     * Clears the deferred-collapse flag and always returns false.
     */
    static boolean clearPendingCollapse(ElectricMeterTriggerItemView view)
    {
        view.pendingCollapse = false;
        return false;
    }

    public ElectricMeterTriggerItemView(Context context)
    {
        super(context);
        initViews(context);
    }

    public ElectricMeterTriggerItemView(Context context, AttributeSet attr)
    {
        super(context, attr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;

        // Every size below is a design value multiplied by this scale.
        this.scale = DisplayUtil.getScale(context);

        this.lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light_0.otf");
        this.regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
        this.inflater = LayoutInflater.from(context);

        // The row sets its own layout params before its children are inflated.
        LayoutParams params = new LayoutParams((int) (640.0F * this.scale), (int) (130.0F * this.scale));
        setLayoutParams(params);
        // Children are inflated into this view, so every findViewById below depends on this call
        // coming first.
        this.inflater.inflate(R.layout.electric_meter_trigger_item, this);
        setOnClickListener(new ElectricMeterTriggerClickListener(this));

        // Dividers are 1 pixel high, and 80 plus 560 units span the full 640-unit row, at both the
        // top and the bottom.
        FrameLayout.LayoutParams leftBarParams = new FrameLayout.LayoutParams((int) (80.0F * this.scale), 1);
        leftBarParams.gravity = Gravity.TOP | Gravity.LEFT;

        FrameLayout.LayoutParams rightBarParams = new FrameLayout.LayoutParams((int) (560.0F * this.scale), 1);
        rightBarParams.gravity = Gravity.TOP | Gravity.RIGHT;

        FrameLayout.LayoutParams bottomLeftParams = new FrameLayout.LayoutParams((int) (80.0F * this.scale), 1);
        bottomLeftParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

        FrameLayout.LayoutParams bottomRightParams = new FrameLayout.LayoutParams((int) (560.0F * this.scale), 1);
        bottomRightParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        this.topLeftBar = ((LinearLayout)findViewById(R.id.top_left_bar));
        this.topRightBar = ((LinearLayout)findViewById(R.id.top_right_bar));
        this.bottomLeftBar = ((LinearLayout)findViewById(R.id.bottom_left_bar));
        this.bottomRightBar = ((LinearLayout)findViewById(R.id.bottom_right_bar));

        this.topLeftBar.setLayoutParams(leftBarParams);
        this.topRightBar.setLayoutParams(rightBarParams);
        this.bottomLeftBar.setLayoutParams(bottomLeftParams);
        this.bottomRightBar.setLayoutParams(bottomRightParams);

        this.topLeftBar.setBackgroundColor(this.dividerColor);
        this.topRightBar.setBackgroundColor(this.dividerColor);
        this.bottomLeftBar.setBackgroundColor(this.dividerColor);
        this.bottomRightBar.setBackgroundColor(this.dividerColor);

        // The three status panels share one 80-unit, full-height column; only the ok panel starts
        // visible.
        LayoutParams statusLayout = new LayoutParams((int) (80.0F * this.scale), LayoutParams.MATCH_PARENT);
        this.okPanel = ((LinearLayout)findViewById(R.id.ok_panel));
        this.okPanel.setGravity(Gravity.CENTER);
        this.okPanel.setLayoutParams(statusLayout);

        LayoutParams okIconParams = new LayoutParams((int) (50.0F * this.scale), (int) (50.0F * this.scale));
        ImageView okIconView = (ImageView)findViewById(R.id.ok_icon);
        okIconView.setLayoutParams(okIconParams);

        LayoutParams alertLayout = new LayoutParams((int) (80.0F * this.scale), LayoutParams.MATCH_PARENT);
        this.alertPanel = ((LinearLayout)findViewById(R.id.alert_panel));
        this.alertPanel.setLayoutParams(alertLayout);
        this.alertPanel.setVisibility(View.GONE);

        LayoutParams alertIconParams = new LayoutParams((int) (45.0F * this.scale), (int) (45.0F * this.scale));
        ImageView alertIconView = (ImageView)findViewById(R.id.alert_icon);
        alertIconView.setLayoutParams(alertIconParams);

        LayoutParams errorLayout = new LayoutParams((int) (80.0F * this.scale), LayoutParams.MATCH_PARENT);
        this.errorPanel = ((LinearLayout)findViewById(R.id.error_panel));
        this.errorPanel.setLayoutParams(errorLayout);
        this.errorPanel.setVisibility(View.GONE);
        // Only the error panel gets its own tap listener.
        this.errorPanel.setOnClickListener(new ElectricMeterTriggerItemTapListener(this));

        LayoutParams errorIconParams = new LayoutParams((int) (48.0F * this.scale), (int) (48.0F * this.scale));
        ImageView errorIconView = (ImageView)findViewById(R.id.error_icon);
        errorIconView.setLayoutParams(errorIconParams);
        errorIconView.setImageResource(R.drawable.trigger_error);

        LayoutParams textContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Locales whose string contains "ko" or "zh" keep a zero margin. Others pull the text
        // block with a -10 unit bottom margin, which is -15 pixels at scale 1.5.
        if ((!Locale.getDefault().toString().contains("ko")) &&
                (!Locale.getDefault().toString().contains("zh")))
        {
            textContainerParams.bottomMargin = (int) (-10.0F * this.scale);
        }

        ((LinearLayout)findViewById(R.id.text_container)).setLayoutParams(textContainerParams);

        this.priceView = ((TextView)findViewById(R.id.price_text));
        this.priceView.setTypeface(this.regularFont);
        // Price, title and detail sizes use DisplayUtil's text scale, while the state and button
        // text below use the layout scale.
        this.priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0F * DisplayUtil.getTextScale(context));

        this.titleView = ((TextView)findViewById(R.id.title_text));
        this.titleView.setTypeface(this.lightFont);
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0F * DisplayUtil.getTextScale(context));

        // Serial text is limited to 320 units, half the row.
        LayoutParams locationParams = new LayoutParams((int) (320.0F * this.scale), LayoutParams.WRAP_CONTENT);
        this.detailView = ((TextView)findViewById(R.id.detail_text));
        this.detailView.setTypeface(this.regularFont);
        this.detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 47.0F * DisplayUtil.getTextScale(context));
        this.detailView.setLayoutParams(locationParams);

        LayoutParams stateLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.stateView = ((TextView)findViewById(R.id.state_text));
        this.stateView.setTypeface(this.regularFont);
        // State text is right-aligned with 27 units of right padding.
        this.stateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40.0F * this.scale);
        this.stateView.setPadding(0, 0, (int)(27.0F * this.scale), 0);
        this.stateView.setGravity(Gravity.RIGHT);
        this.stateView.setLayoutParams(stateLayout);

        // The button panel is 140 units wide, equal to the slide distance, so a full slide reveals
        // exactly this width.
        LayoutParams buttonsParams = new LayoutParams((int) (140.0F * this.scale), LayoutParams.MATCH_PARENT);
        LinearLayout buttonPanel = (LinearLayout)findViewById(R.id.button_panel);
        buttonPanel.setLayoutParams(buttonsParams);

        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams((int) (140.0F * this.scale), FrameLayout.LayoutParams.MATCH_PARENT);
        buttonParams.gravity = Gravity.RIGHT;
        LinearLayout moreButton = (LinearLayout)findViewById(R.id.more_button);
        moreButton.setLayoutParams(buttonParams);

        moreButton.setOnClickListener(new ElectricMeterTriggerItemClickListener(this));

        // The more button starts hidden, and collapse hides it again.
        moreButton.setVisibility(View.GONE);
        TextView buttonText = (TextView)findViewById(R.id.button_text);
        buttonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40.0F * this.scale);
        buttonText.setTypeface(this.regularFont);

        // Moves from 0 to -140 units horizontally over 300 ms. fillAfter keeps the drawn offset
        // after the animation ends, since a view animation does not move the layout itself.
        this.slideInAnimation = new TranslateAnimation(0.0F, -140.0F * this.scale, 0.0F, 0.0F);
        this.slideInAnimation.setDuration(300);
        this.slideInAnimation.setFillAfter(true);
        this.slideInAnimation.setAnimationListener(new ElectricMeterAnimationListener(this));

        // The reverse slide, from -140 units back to 0, also over 300 ms.
        this.slideBackAnimation = new TranslateAnimation(-140.0F * this.scale, 0.0F, 0.0F, 0.0F);
        this.slideBackAnimation.setDuration(300);
        this.slideBackAnimation.setFillAfter(true);
        this.slideBackAnimation.setAnimationListener(new ElectricMeterSlideBackAnimationListener(this));

        // The row starts collapsed, idle and with no deferred collapse.
        this.animating = false;
        this.expanded = false;
        this.pendingCollapse = false;
    }

    @Override
    public final void collapse()
    {
        // A collapse during an animation is only recorded; otherwise it runs only if the row is
        // expanded.
        if (this.animating) {
            this.pendingCollapse = true;
        } else if (this.expanded)
        {
            LinearLayout contentsView = (LinearLayout)findViewById(R.id.contents);
            contentsView.startAnimation(this.slideBackAnimation);

            LinearLayout buttonPanel = (LinearLayout)findViewById(R.id.button_panel);
            buttonPanel.startAnimation(this.slideBackAnimation);

            ((LinearLayout)findViewById(R.id.more_button)).setVisibility(View.GONE);
            // expanded drops at the start of the slide back, not at its end.
            this.expanded = false;
        }
    }

    public final void setTrigger(ElectricMeter meter)
    {
        item = meter;

        // A null meter is stored but leaves the previous texts on screen.
        if (item != null) {
            // The getMilliKwh value is printed followed by "Wh", e.g. 1500 gives "1500Wh".
            String energy = item.getMilliKwh() + "Wh";

            this.stateView.setTextColor(this.highlightColor);
            // isBaseOn picks the filled up-triangle; otherwise the outlined down-triangle is used,
            // giving "1500Wh▲" or "1500Wh▽".
            if (item.isBaseOn())
                this.stateView.setText(energy + "\u25b2");
            else {
                this.stateView.setText(energy + "\u25bd");
            }

            this.stateView.setSelected(true);

            // Resets the status column to the ok panel on every new meter.
            exitEditMode();

            Component component = item.getComponent();
            // The device type name from DeviceStrings, followed by a period.
            this.priceView.setText(DeviceStrings.getDeviceTypeName(getContext(), component.getTargetClass()) + ".");
            this.titleView.setText(component.getDescription());
            this.detailView.setText(component.getSerial());

            invalidate();
        }
    }

    /**
     * Like enterLinkMode and enterDeleteMode, this leaves exactly one status panel visible; here
     * it is the ok panel.
     */
    @Override
    public final void exitEditMode() {
        this.okPanel.setVisibility(View.VISIBLE);
        this.alertPanel.setVisibility(View.GONE);
        this.errorPanel.setVisibility(View.GONE);
    }

    @Override
    public final void enterLinkMode() {
        this.okPanel.setVisibility(View.GONE);
        this.alertPanel.setVisibility(View.VISIBLE);
        this.errorPanel.setVisibility(View.GONE);
    }

    @Override
    public final void enterDeleteMode() {
        this.okPanel.setVisibility(View.GONE);
        this.alertPanel.setVisibility(View.GONE);
        this.errorPanel.setVisibility(View.VISIBLE);
    }

    public final void setCallback(NotificationActionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void release()
    {
        // Only the references are dropped; the views keep their last text.
        if (this.item != null)
            this.item = null;
        this.listener = null;
    }
}
