/*
 * Draws one passcode row that can slide left to reveal a delete button. init inflates
 * passcode_item_delete into the view, sizes each child from dp values times scale, and wires click
 * listeners to the left toggle, the delete button and the whole row. Two 300 ms translate
 * animations move the row and the slider 140 dp left and back again. The flags deleteShown,
 * animating and pendingHide are package-visible next to the listener objects that receive those
 * animations and clicks, and slideBackDelete reads them to decide whether to animate at once or
 * only record the request. bindPasscode fills the labels from a UserCode, and release drops the
 * callback.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.device2.UserCode;
import com.dorlelia.bagon.util.DisplayUtil;

/**
 * Customized view for item in the passcode list - drawn with delete
 */
public class DevicePasscodeItemDeleteView extends LinearLayout implements Releasable {
    private final String logTag = "bagon " + getClass().getSimpleName();

    private float scale;
    Animation slideOutAnimation;
    /**
     * True while the delete button is out; slideBackDelete animates only while this is set and
     * clears it afterwards.
     */
    boolean deleteShown;
    /**
     * While true, slideOutDelete does nothing and slideBackDelete only sets pendingHide.
     */
    boolean animating;
    /**
     * Records a hide that was requested while an animation was running.
     */
    boolean pendingHide;
    DeleteTapCallback listener;
    private Animation slideInAnimation;
    private Typeface lightTypeface;
    private Typeface regularTypeface;
    private LayoutInflater inflater;
    private TextView codeLabel;
    private TextView scheduleLabel;
    private UserCode passcodeEntry;

    public DevicePasscodeItemDeleteView(Context context) {
        super(context);
        init(context);
    }

    public DevicePasscodeItemDeleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scale = DisplayUtil.getScale(context);

        lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light_0.otf");
        regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");

        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.passcode_item_delete, this);

        LinearLayout.LayoutParams params;

        // Item content
        params = new LinearLayout.LayoutParams((int) (640f * scale), (int) (130f * scale));
        ((LinearLayout) findViewById(R.id.passcode_row)).setLayoutParams(params);

        // Delete toggle on the left
        params = new LinearLayout.LayoutParams((int) (65f * scale), LinearLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = (int) (10f * scale);
        LinearLayout deleteToggle = (LinearLayout) findViewById(R.id.delete_toggle);
        deleteToggle.setLayoutParams(params);
        deleteToggle.setVisibility(View.VISIBLE);
        deleteToggle.setOnClickListener(new PasscodeItemToggleClickListener(this));
        params = new LinearLayout.LayoutParams((int) (45f * scale), (int) (44f * scale));
        ImageView deleteImage = (ImageView) findViewById(R.id.delete_toggle_image);
        deleteImage.setLayoutParams(params);
        deleteImage.setVisibility(View.VISIBLE);
        deleteImage.setImageResource(R.drawable.minus);

        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (130f * scale));
        params.leftMargin = (int) (10f * scale);
        LinearLayout textContainer = (LinearLayout) findViewById(R.id.passcode_text_container);
        textContainer.setLayoutParams(params);

        // 1st row
        params = new LinearLayout.LayoutParams((int) (400f * scale), LinearLayout.LayoutParams.WRAP_CONTENT);
        // Both labels get a negative bottom margin of 10 dp, which tightens the space below them.
        params.bottomMargin = (int) (scale * -10f);
        codeLabel = (TextView) findViewById(R.id.passcode_name);
        codeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 55f * scale);
        codeLabel.setTypeface(regularTypeface);
        codeLabel.setLayoutParams(params);

        params = new LinearLayout.LayoutParams((int) (150f * scale), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = (int) (scale * -10f);
        scheduleLabel = (TextView) findViewById(R.id.passcode_schedule);
        scheduleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38f * scale);
        scheduleLabel.setTypeface(regularTypeface);
        // Same yellow as the highlight color used for the setting label.
        scheduleLabel.setTextColor(Color.parseColor("#ffd919"));
        scheduleLabel.setLayoutParams(params);

        // Sliding container
        params = new LinearLayout.LayoutParams((int) (scale * 140f), LinearLayout.LayoutParams.MATCH_PARENT);
        ((LinearLayout) findViewById(R.id.delete_slider)).setLayoutParams(params);

        // Delete holder shown on side
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams((int) (scale * 140f), LinearLayout.LayoutParams.MATCH_PARENT);
        // The slider and the delete button are both 140 dp wide, matching the distance the
        // animations travel.
        frameParams.gravity = Gravity.RIGHT;
        LinearLayout deleteHolder = (LinearLayout) findViewById(R.id.delete_button);
        deleteHolder.setLayoutParams(frameParams);
        deleteHolder.setOnClickListener(new PasscodeItemDeleteClickListener(this));
        // Hidden until the row slides out; slideBackDelete hides it again.
        deleteHolder.setVisibility(View.GONE);

        TextView deleteText = (TextView) findViewById(R.id.delete_text);
        deleteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40f * scale);
        deleteText.setTypeface(regularTypeface);

        // Container layout
        setOnClickListener(new PasscodeItemSingleTapListener(this));

        // Setup show delete animation
        slideOutAnimation = new TranslateAnimation(0f, - 140f * scale, 0f, 0f);
        slideOutAnimation.setDuration(300);
        // A negative x offset moves the row left, and fillAfter keeps it at the shifted position
        // after the animation ends instead of snapping back. The slide-in animation below runs the
        // reverse path, from -140 dp back to 0.
        slideOutAnimation.setFillAfter(true);
        slideOutAnimation.setAnimationListener(new PasscodeItemSlideInListener(this));

        // Setup hide delete animation
        slideInAnimation = new TranslateAnimation(- 140f * scale, 0f, 0f, 0f);
        slideInAnimation.setDuration(300);
        slideInAnimation.setFillAfter(true);
        slideInAnimation.setAnimationListener(new PasscodeItemSlideOutListener(this));

        // Both animations and the delete button start in the hidden state.
        animating = false;
        deleteShown = false;
        pendingHide = false;
    }

    /**
     * Starts the same animation on the row and the slider so they move together. It does nothing
     * while animating is true and changes no flag itself.
     */
    final void slideOutDelete() {
        if (!animating) {
            ((LinearLayout) findViewById(R.id.passcode_row)).startAnimation(slideOutAnimation);
            ((LinearLayout) findViewById(R.id.delete_slider)).startAnimation(slideOutAnimation);
        }
    }

    /**
     * While an animation runs, the request is only recorded in pendingHide. Otherwise, if the
     * delete button is out, both parts play the return animation, the button is hidden at once and
     * deleteShown is cleared. If the button is not out, nothing happens.
     */
    public final void slideBackDelete() {
        if (animating) {
            pendingHide = true;
        } else {
            if (deleteShown) {
                LinearLayout linearLayout = (LinearLayout)findViewById(R.id.passcode_row);
                linearLayout.startAnimation(slideInAnimation);

                linearLayout = (LinearLayout)findViewById(R.id.delete_slider);
                linearLayout.startAnimation(slideInAnimation);

                linearLayout = (LinearLayout)findViewById(R.id.delete_button);
                linearLayout.setVisibility(View.GONE);

                deleteShown = false;
            }
        }
    }

    public final void setListener(DeleteTapCallback listener) {
        this.listener = listener;
    }

    /**
     * A blank name falls back to the slot, so slot 3 shows "USER CODE 3". Only modes whose
     * toString is anytime, daily or weekly set the schedule label; any other mode leaves the text
     * the label held before.
     */
    public final void bindPasscode(UserCode passcodeEntry) {
        this.passcodeEntry = passcodeEntry;

        // Set contents
        String name = this.passcodeEntry.getName();
        String scheduleType = this.passcodeEntry.getMode().toString();
        codeLabel.setText( name.isEmpty() ? "USER CODE " + this.passcodeEntry.getSlot() : name );
        if (scheduleType.equals("anytime")) {
            scheduleLabel.setText(R.string.anytime_string);
        } else if (scheduleType.equals("daily")) {
            scheduleLabel.setText(R.string.daily_string);
        } else if (scheduleType.equals("weekly")) {
            scheduleLabel.setText(R.string.weekly_string);
        }

        invalidate();
    }

    /**
     * Drops the callback so the view no longer references it.
     */
    @Override
    public final void release() {
        listener = null;
    }
}
