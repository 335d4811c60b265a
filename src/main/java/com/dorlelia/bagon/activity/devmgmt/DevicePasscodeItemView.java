/*
 * Draws one passcode row with a name, a schedule line and a right arrow, and passes taps on the
 * whole row to a PasscodeItemTapListener built with this view. init inflates passcode_item into
 * the view and sizes each child from dp values times scale; bindPasscode then fills the labels
 * from a UserCode. The list activity sets itself as the DeleteTapCallback and stores the UserCode
 * as the view's tag.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.device2.UserCode;
import com.dorlelia.bagon.util.DisplayUtil;

/**
 * Customized view for item in the passcode list
 */
public class DevicePasscodeItemView extends LinearLayout implements Releasable {
    private final String logTag = getClass().getSimpleName();
    private float scale;
    /**
     * Receives the row's tap events; release clears it.
     */
    DeleteTapCallback listener;
    private Typeface lightTypeface;
    private Typeface regularTypeface;
    private LayoutInflater inflater;
    private TextView codeLabel;
    private UserCode passcodeEntry;
    private ImageView arrowImage;
    private TextView scheduleLabel;

    public DevicePasscodeItemView(Context context) {
        super(context);
        init(context);
    }

    public DevicePasscodeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scale = DisplayUtil.getScale(context);

        lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light_0.otf");
        regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");

        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.passcode_item, this);

        LinearLayout.LayoutParams params;

        // Content
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (130f * scale));
        params.leftMargin = (int) (20f * scale);
        LinearLayout contentContainer = (LinearLayout) findViewById(R.id.passcode_text_container);
        contentContainer.setLayoutParams(params);

        // 1st row
        params = new LinearLayout.LayoutParams((int) (400f * scale), LinearLayout.LayoutParams.WRAP_CONTENT);
        codeLabel = (TextView) findViewById(R.id.passcode_name);
        codeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 55f * scale);
        codeLabel.setTypeface(regularTypeface);
        codeLabel.setLayoutParams(params);

        params = new LinearLayout.LayoutParams((int) (150f * scale), LinearLayout.LayoutParams.WRAP_CONTENT);
        scheduleLabel = (TextView) findViewById(R.id.passcode_schedule);
        scheduleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38f * scale);
        scheduleLabel.setTypeface(regularTypeface);
        scheduleLabel.setTextColor(Color.parseColor("#ffd919"));
        scheduleLabel.setLayoutParams(params);

        // Image
        LinearLayout imageContainer = (LinearLayout) findViewById(R.id.passcode_arrow_container);
        // 34 dp of right padding keeps the arrow away from the row's right edge.
        int rightPad = (int)(34f * scale);
        imageContainer.setPadding(0, 0, rightPad, 0);
        params = new LinearLayout.LayoutParams((int) (18f * scale), (int) (32f * scale));
        params.bottomMargin = (int) (-10f * scale);
        arrowImage = (ImageView) findViewById(R.id.passcode_arrow);
        arrowImage.setLayoutParams(params);

        // Container layout
        setOnClickListener(new PasscodeItemTapListener(this));
    }

    public final void setListener(DeleteTapCallback listener) {
        this.listener = listener;
    }

    /**
     * Clears the callback only when a passcode has been bound; a view that was never bound keeps
     * its listener.
     */
    @Override
    public final void release() {
        if (passcodeEntry != null) {
            listener = null;
        }
    }

    /**
     * Uses the same rules as the delete variant: a blank name shows "USER CODE " plus the slot,
     * and a mode other than anytime, daily or weekly leaves the schedule label unchanged.
     */
    public final void bindPasscode(UserCode passcodeEntry) {
        this.passcodeEntry = passcodeEntry;

        // Set content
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
}
