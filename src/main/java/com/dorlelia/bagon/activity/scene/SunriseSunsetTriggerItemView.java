/*
 * A list row that shows one sunrise or sunset rule as a title plus an offset line built from the
 * rule's distance. Construction inflates a layout into this view and sizes each child by
 * multiplying fixed design pixel values by DisplayUtil's scale. It also attaches click and
 * animation listeners that each receive this view. The row slides its content and slider left by
 * slideWidth and slides them back through collapse(), with the package-visible animating, expanded
 * and pendingReset flags shared with those listeners. setTrigger fills the text views found during
 * construction, and the three mode methods choose which left-hand box shows.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.controller.SunRule;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.util.DisplayUtil;

public class SunriseSunsetTriggerItemView extends LinearLayout implements ItemStateListener, Releasable {
    private final String TAG = "bagon " + getClass().getSimpleName();

    private final float titleTextSize = 40f;
    private final float durationTextSize = 40f;
    private final float durationPaddingEnd = 27f;
    /**
     * Every size below is in design pixels and is multiplied by scale at construction; for example
     * rowWidth 640 at scale 1.5 gives a 960 px wide row.
     */
    private final float rowWidth = 640f;
    private final float rowHeight = 130f;
    private final int dividerHeight = 1;
    private final int dividerColor = Color.parseColor("#555555");
    private final float actionWidth = 80f;
    /**
     * actionWidth plus dividerEndWidth is 80 + 560 = 640, equal to rowWidth, so each border's left
     * and right segments together span the full row.
     */
    private final float dividerEndWidth = 560f;
    private final float iconWidth = 50f;
    private final float iconHeight = 50f;
    private final float actionIconWidth = 48f;
    private final float actionIconHeight = 48f;
    private final float deleteIconWidth = 45f;
    private final float deleteIconHeight = 45f;
    /**
     * The same width is used for the slider, the right-aligned action box and the distance both
     * animations translate, so the exposed area matches the slide.
     */
    private final float slideWidth = 140f;
    private final float spareTextSize = 40f;

    private float scale;
    private Context context;
    private Typeface typeface;
    private LayoutInflater inflater;
    private TextView titleText;
    private TextView durationText;

    private LinearLayout topLeftLine;
    private LinearLayout topRightLine;
    private LinearLayout bottomLeftLine;
    private LinearLayout bottomRightLine;

    private LinearLayout normalLayout;
    private LinearLayout editLayout;
    private LinearLayout deleteLayout;


    /**
     * Null until setTrigger gets a rule, and set back to null by release().
     */
    SunRule trigger;
    NotificationActionListener callback;
    /**
     * A single instance animates both the content and the slider, so the two stay in step and
     * share one listener callback.
     */
    Animation slideOutAnimation;
    private Animation slideInAnimation;

    /**
     * Indicate whether any running animation flag
     */
    boolean animating;
    /**
     * Used to store pending animation that will be run until current running animation complete
     */
    boolean pendingReset;
    /**
     * Item expand state
     */
    boolean expanded;

    /**
     * Starts the slide out animation unless another animation is running.
     */
    static void startSlideOut(SunriseSunsetTriggerItemView view) {
        // If an animation is already running the request is dropped rather than queued, and the
        // action box's visibility is not touched here.
        if (!view.animating) {
            ((LinearLayout) view.findViewById(ResourceIds.IdRes.layout_content)).startAnimation(view.slideOutAnimation);
            ((LinearLayout) view.findViewById(ResourceIds.IdRes.layout_slider)).startAnimation(view.slideOutAnimation);
        }
    }

    /**
     * Clears the pending flag and always returns false.
     */
    static boolean clearPendingReset(SunriseSunsetTriggerItemView view) {
        view.pendingReset = false;
        return false;
    }

    public SunriseSunsetTriggerItemView(Context context) {
        super(context);
        initViews(context);
    }

    public SunriseSunsetTriggerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Shared by both constructors so inflation and sizing happen the same way whichever one the
     * framework calls.
     */
    private void initViews(Context context) {
        this.context = context;
        this.scale = DisplayUtil.getScale(context);
        this.typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/MyriadPro-Regular.otf");
        this.inflater = LayoutInflater.from(this.context);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                (int) (this.rowWidth * this.scale),
                (int) (this.rowHeight * this.scale)
        );
        // Replaces any layout params given by the parent or XML with the scaled fixed row size.
        this.setLayoutParams(lp);

        // Inflating with this view as root attaches the children directly, and every findViewById
        // below depends on this having run first.
        inflater.inflate(ResourceIds.LayoutIds.sunrise_sunset_trigger_item, this);
        this.setOnClickListener(new SunriseSunsetItemSelectClickListener(this));

        // Border lines are 1 px tall and not scaled; only their widths scale, e.g. at scale 2 the
        // segments are 160 px and 1120 px, totalling the 1280 px row.
        FrameLayout.LayoutParams borderLp = new FrameLayout.LayoutParams(
                (int) (this.actionWidth * this.scale), 1
        );
        borderLp.gravity = Gravity.LEFT | Gravity.TOP;
        FrameLayout.LayoutParams borderLp2 = new FrameLayout.LayoutParams(
                (int) (this.dividerEndWidth * this.scale), 1
        );
        borderLp2.gravity = Gravity.RIGHT | Gravity.TOP;
        FrameLayout.LayoutParams borderLp3 = new FrameLayout.LayoutParams(
                (int) (this.actionWidth * this.scale), 1
        );
        borderLp3.gravity = Gravity.LEFT | Gravity.BOTTOM;
        FrameLayout.LayoutParams borderLp4 = new FrameLayout.LayoutParams(
                (int) (this.dividerEndWidth * this.scale), 1
        );
        borderLp4.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        topLeftLine = (LinearLayout) findViewById(ResourceIds.IdRes.line_top_left);
        topRightLine = (LinearLayout) findViewById(ResourceIds.IdRes.line_top_right);
        bottomLeftLine = (LinearLayout) findViewById(ResourceIds.IdRes.line_bottom_left);
        bottomRightLine = (LinearLayout) findViewById(ResourceIds.IdRes.line_bottom_right);
        topLeftLine.setLayoutParams(borderLp);
        topRightLine.setLayoutParams(borderLp2);
        bottomLeftLine.setLayoutParams(borderLp3);
        bottomRightLine.setLayoutParams(borderLp4);
        topLeftLine.setBackgroundColor(this.dividerColor);
        topRightLine.setBackgroundColor(this.dividerColor);
        bottomLeftLine.setBackgroundColor(this.dividerColor);
        bottomRightLine.setBackgroundColor(this.dividerColor);

        final LinearLayout.LayoutParams colorNormalLp = new LinearLayout.LayoutParams(
                (int) (this.actionWidth * this.scale), ViewGroup.LayoutParams.MATCH_PARENT
        );
        normalLayout = (LinearLayout) findViewById(ResourceIds.IdRes.layout_normal);
        normalLayout.setGravity(Gravity.CENTER);
        normalLayout.setLayoutParams(colorNormalLp);

        LinearLayout.LayoutParams checkedLp = new LinearLayout.LayoutParams(
                (int) (this.iconWidth * this.scale), (int) (this.iconHeight * this.scale)
        );
        ((ImageView) findViewById(ResourceIds.IdRes.image_normal)).setLayoutParams(checkedLp);

        // Only the normal box stays visible after construction, the same state exitEditMode()
        // produces.
        LinearLayout.LayoutParams editLp = new LinearLayout.LayoutParams(
                (int) (this.actionWidth * this.scale), ViewGroup.LayoutParams.MATCH_PARENT
        );
        editLayout = (LinearLayout) findViewById(ResourceIds.IdRes.layout_edit);
        editLayout.setLayoutParams(editLp);
        editLayout.setVisibility(GONE);

        LinearLayout.LayoutParams editImageLp = new LinearLayout.LayoutParams(
                (int) (this.deleteIconWidth * this.scale), (int) (this.deleteIconWidth * this.scale)
        );
        ((ImageView) findViewById(ResourceIds.IdRes.image_edit)).setLayoutParams(editImageLp);

        LinearLayout.LayoutParams deleteLp = new LinearLayout.LayoutParams(
                (int) (this.actionWidth * this.scale), ViewGroup.LayoutParams.MATCH_PARENT
        );
        deleteLayout = (LinearLayout) findViewById(ResourceIds.IdRes.layout_delete);
        deleteLayout.setLayoutParams(deleteLp);
        deleteLayout.setVisibility(GONE);
        // Taps on the delete box go to a separate listener from the row-wide click listener set
        // above.
        deleteLayout.setOnClickListener(new SunriseSunsetItemExpandClickListener(this));

        LinearLayout.LayoutParams trashLp = new LinearLayout.LayoutParams(
                (int) (this.actionIconWidth * this.scale), (int) (this.actionIconHeight * this.scale)
        );
        ImageView trash = (ImageView) findViewById(ResourceIds.IdRes.image_delete);
        trash.setLayoutParams(trashLp);
        trash.setImageResource(ResourceIds.DrawableIds.icon_trash);

        titleText = (TextView) findViewById(ResourceIds.IdRes.text_title);
        titleText.setTypeface(typeface);
        // Pixel units are used so text grows with the same scale factor as the layout instead of
        // the system font-size setting.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * scale);

        durationText = (TextView) findViewById(ResourceIds.IdRes.text_duration);
        durationText.setTypeface(typeface);
        durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, durationTextSize * scale);
        durationText.setPadding(0, 0, (int) (durationPaddingEnd * scale), 0);

        /**
         * Slide in, slide out configuration section
         */
        LinearLayout.LayoutParams slideLp = new LinearLayout.LayoutParams(
                (int) (this.slideWidth * this.scale), ViewGroup.LayoutParams.MATCH_PARENT
        );
        LinearLayout slider = (LinearLayout) findViewById(ResourceIds.IdRes.layout_slider);
        slider.setLayoutParams(slideLp);

        // The action box sits at the right edge and starts hidden; collapse() hides it again.
        FrameLayout.LayoutParams action = new FrameLayout.LayoutParams(
                (int) (this.slideWidth * this.scale), ViewGroup.LayoutParams.MATCH_PARENT
        );
        action.gravity = Gravity.RIGHT;
        LinearLayout editBox = (LinearLayout) findViewById(ResourceIds.IdRes.layout_action);
        editBox.setLayoutParams(action);
        editBox.setOnClickListener(new SunriseSunsetItemActionClickListener(this));
        editBox.setVisibility(GONE);

        TextView tv = (TextView) findViewById(ResourceIds.IdRes.text_action);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.spareTextSize * this.scale);
        tv.setTypeface(typeface);

        // Moves from 0 to minus slideWidth times scale on X only, e.g. 210 px left at scale 1.5,
        // and fillAfter keeps the views at that offset after it ends.
        slideOutAnimation = new TranslateAnimation(
                0f, -1f * this.slideWidth * this.scale, 0, 0f
        );
        slideOutAnimation.setDuration(300);
        slideOutAnimation.setFillAfter(true);
        slideOutAnimation.setAnimationListener(new SunriseSunsetItemExpandAnimationListener(this));
        // The exact reverse of the slide out, returning the views from the shifted offset to 0,
        // again held at its end.
        slideInAnimation = new TranslateAnimation(
                -1f * this.slideWidth * this.scale, 0f,
                0, 0f
        );
        slideInAnimation.setDuration(300);
        slideInAnimation.setFillAfter(true);
        slideInAnimation.setAnimationListener(new SunriseSunsetItemCollapseAnimationListener(this));

        // Set last, after both animations and listeners exist, so the row starts still and
        // collapsed with nothing queued.
        animating = false;
        expanded = false;
        pendingReset = false;
    }

    /**
     * Used to animate item with slide in animation
     */
    @Override
    public final void collapse() {
        // If running any animation, then only set pending flag, instead of performing revert right
        // now.
        if (animating) {
            // The collapse request is recorded instead of run, so it isn't lost while the other
            // animation plays.
            pendingReset = true;
            return;
        }
        if (!expanded) {
            // If it is already in collapsed state, do nothing
            return;
        }
        // Run slide in animation
        ((LinearLayout) findViewById(ResourceIds.IdRes.layout_content)).startAnimation(slideInAnimation);
        ((LinearLayout) findViewById(ResourceIds.IdRes.layout_slider)).startAnimation(slideInAnimation);
        ((LinearLayout) findViewById(ResourceIds.IdRes.layout_action)).setVisibility(GONE);
        // The state flips as soon as the slide back starts, not when it ends, so a second
        // collapse() during the slide returns at the expanded check unless animating has been set.
        expanded = false;
    }

    /**
     * A null rule is stored but the text views keep whatever they showed before.
     */
    public final void setTrigger(final SunRule sunRule) {
        trigger = sunRule;
        if (trigger == null) {
            return;
        }

        String sunType;
        // Only a sun type whose string form is exactly "sunrise" gets the sunrise label; every
        // other value is shown as sunset.
        if (trigger.getSunType().toString().equals("sunrise")) {
            sunType = context.getResources().getString(ResourceIds.StringIds.sunrise);
        } else {
            sunType = context.getResources().getString(ResourceIds.StringIds.sunset);
        }

        int distance = trigger.getDistance();
        // Integer division truncates toward zero, e.g. 90 becomes 1 and -150 becomes -2.
        distance /= 60;

        String modifier = context.getResources().getString(ResourceIds.StringIds.offset_after);
        // Zero counts as "after"; negative values take the "before" wording and are made positive,
        // so -150 ends up as 2 with the before string.
        if (distance < 0) {
            modifier = context.getResources().getString(ResourceIds.StringIds.offset_before);
            distance *= -1;
        }

        titleText.setText(sunType);

        // %02d pads to at least two digits without truncating, so 5 gives "05." and 120 gives
        // "120." followed by the modifier text.
        String duration = String.format("%02d." + modifier, distance);

        durationText.setText(duration);
        invalidate();
    }

    /**
     * Only stored in the package-visible field; this class never calls it itself.
     */
    public final void setCallback(final NotificationActionListener callback) {
        this.callback = callback;
    }

    /**
     * Each of the three mode methods leaves exactly one of the normal, edit and delete boxes
     * visible.
     */
    @Override
    public final void exitEditMode() {
        this.normalLayout.setVisibility(VISIBLE);
        this.deleteLayout.setVisibility(GONE);
        this.editLayout.setVisibility(GONE);
    }

    @Override
    public final void enterLinkMode() {
        this.normalLayout.setVisibility(GONE);
        this.deleteLayout.setVisibility(GONE);
        this.editLayout.setVisibility(VISIBLE);
    }

    @Override
    public final void enterDeleteMode() {
        this.normalLayout.setVisibility(GONE);
        this.deleteLayout.setVisibility(VISIBLE);
        this.editLayout.setVisibility(GONE);
    }

    /**
     * Only the rule reference is dropped; the callback, views and displayed texts are left as they
     * are.
     */
    @Override
    public final void release() {
        if (trigger != null) {
            trigger = null;
        }
    }
}
