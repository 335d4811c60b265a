/*
 * Shows a fixed-height dark row for a component, with a failure icon, its type name, its
 * description and its serial. initViews inflates the row layout into this view and sizes each part
 * from design-unit constants times the display scale, while text sizes use DisplayUtil's text
 * scale. bind fills the texts from the given component, or refreshes them from the previous one
 * when passed null. Pressing the row blinks its content, and hide and show switch which parts of
 * the inflated layout are visible.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.Locale;

public class FailedComponentView extends LinearLayout implements VisibilityListener, Releasable {
    private final String logTag = "bagon " + getClass().getSimpleName();
    /**
     * Design units: each size is multiplied by scale, so rowHeight 130 at scale 2 gives a 260 px
     * row.
     */
    private final float rowHeight = 130;
    private final float titleSize = 55;

    private final float textSizeScale = 38;
    private final float sideMargin = 20;
    private final float bottomOffset = -10;
    private final float textWidth = 400;
    private final float panelWidth = 60;
    private final float iconWidth = 40;
    private final float iconHeight = 46;
    private final float badgeWidth = 18;
    private final float badgeHeight = 32;
    private float scale;
    private Typeface lightFont;
    private Typeface regularFont;
    private Component component;
    private LayoutInflater inflater;
    private LinearLayout iconPanel;
    private ImageView icon;
    private TextView titleView;
    private TextView subtitleView;
    private TextView durationView;
    private TextView badgeView;
    private Animation blinkAnimation;

    public FailedComponentView(Context context) {
        super(context);
        initViews(context);
    }

    public FailedComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.scale = DisplayUtil.getScale(context);
        this.lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light_0.otf");
        this.regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
        this.inflater = LayoutInflater.from(context);
        // The animation is loaded once and reused on every press.
        this.blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.blink);

        //set container
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (rowHeight * this.scale));
        this.setLayoutParams(layoutParams);
        this.setBackgroundColor(Color.parseColor("#333333"));

        //inflate
        inflater.inflate(R.layout.failed_component_item, this);

        //icon panel
        LinearLayout.LayoutParams utilIconColumnParam = new LinearLayout.LayoutParams((int) (panelWidth * this.scale),
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.iconPanel = (LinearLayout) this.findViewById(R.id.icon_panel);
        this.iconPanel.setLayoutParams(utilIconColumnParam);
        this.iconPanel.setVisibility(View.VISIBLE);

        //icon
        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams((int) (iconWidth * this.scale),
                (int) (iconHeight * this.scale));
        iconParam.leftMargin = (int) (sideMargin * this.scale);
        iconParam.rightMargin = (int) (sideMargin * this.scale);
        this.icon = (ImageView) this.findViewById(R.id.icon);
        this.icon.setLayoutParams(iconParam);
        this.icon.setVisibility(View.VISIBLE);
        this.icon.setImageResource(R.drawable.failed_icon);

        //text layut
        LinearLayout.LayoutParams textLayoutParam = new LinearLayout.LayoutParams((int) (textWidth * this.scale),
                LayoutParams.WRAP_CONTENT);

        // This is a substring test on the locale string. Any locale whose string contains "ko" or
        // "zh" keeps a zero bottom margin. All others get the negative bottomOffset, which pulls
        // the following view up, for example -15 px at scale 1.5.
        if (Locale.getDefault().toString().contains("ko") || Locale.getDefault().toString().contains("zh")) {

        } else {
            textLayoutParam.bottomMargin = (int) (bottomOffset * this.scale);
        }

        LinearLayout textLayout = (LinearLayout) this.findViewById(R.id.text_layout);
        textLayout.setLayoutParams(textLayoutParam);

        //title
        this.titleView = (TextView) this.findViewById(R.id.title_text);
        this.titleView.setTypeface(regularFont);
        // Title and subtitle use textSizeScale 38, and the duration line uses titleSize 55; both
        // are pixels times the text scale.
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeScale * DisplayUtil.getTextScale(context));

        //subtitle
        this.subtitleView = (TextView) this.findViewById(R.id.subtitle_text);
        this.subtitleView.setTypeface(lightFont);
        this.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeScale * DisplayUtil.getTextScale(context));

        //duration
        LinearLayout.LayoutParams durationParams = new LinearLayout.LayoutParams((int) (textWidth * this.scale),
                LayoutParams.WRAP_CONTENT);
        this.durationView = (TextView) this.findViewById(R.id.duration_text);
        this.durationView.setTypeface(regularFont);
        this.durationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize * DisplayUtil.getTextScale(context));
        this.durationView.setLayoutParams(durationParams);

        //badge
        LinearLayout.LayoutParams badgeParam = new LinearLayout.LayoutParams((int) (badgeWidth * this.scale),
                (int) (badgeHeight * this.scale));
        badgeParam.rightMargin = (int) (sideMargin * this.scale);
        this.badgeView = (TextView) this.findViewById(R.id.badge);
        this.badgeView.setGravity(Gravity.CENTER);
        this.badgeView.setLayoutParams(badgeParam);

        //reset failed
        LinearLayout.LayoutParams resetRow = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        resetRow.rightMargin = (int) (sideMargin * this.scale);
        ImageView reset = (ImageView) this.findViewById(R.id.reset_icon);
        // The reset icon starts hidden, and hide makes it visible.
        reset.setVisibility(View.GONE);
        reset.setLayoutParams(resetRow);
    }

    public final void bind(Component component) {
        // A null argument keeps the current component, so bind(null) repaints from it; before any
        // non-null bind, nothing changes.
        if (component != null)
            this.component = component;

        if (this.component != null) {
            //set duration
            this.durationView.setTextColor(Color.GRAY);
            // The type name ends with ". " so the subtitle reads as a second sentence.
            this.titleView.setText(DeviceStrings.getDeviceTypeName(getContext(), this.component.getTargetClass()) + ". ");
            this.subtitleView.setText(this.component.getDescription());
            // The duration view shows the serial, not a time.
            this.durationView.setText(this.component.getSerial());

            this.invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // animate the content on press
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The content layout is looked up on each press. Returning false below still lets
                // the children receive the event.
                LinearLayout child = (LinearLayout) this.findViewById(R.id.content_layout);
                child.startAnimation(this.blinkAnimation);
                break;
        }

        return false;
    }

    @Override
    public final void release() {

    }

    @Override
    public final void show() {
        // Looks up the util icon panel and text panel on each call and sets both INVISIBLE.
        LinearLayout utilIconPanel = (LinearLayout) this.findViewById(R.id.util_icon_panel);
        LinearLayout textLayout = (LinearLayout) this.findViewById(R.id.text_panel);
        utilIconPanel.setVisibility(INVISIBLE);
        textLayout.setVisibility(INVISIBLE);
    }

    @Override
    public final void hide() {
        // Removes the badge from the layout and reveals the reset icon.
        this.badgeView.setVisibility(GONE);
        ImageView resetIcon = (ImageView) this.findViewById(R.id.reset_icon);
        resetIcon.setVisibility(View.VISIBLE);
    }
}
