/*
 * Draws an orange energy tile showing a total and its unit above a title, with the total computed
 * from a HubService's components when bindDevice is called. bindDevice sums one GamutData value
 * per component, chosen by the "energy_tile" app setting, and shows an empty-state image when
 * DeviceHelper.filterAdItems returns nothing. No callback is registered, so the total changes only
 * when bindDevice runs again. onDraw turns the stored total into a number with a Wh or kWh unit.
 * playAnimation slides the image out over 500 ms and posts Runnable tasks built from this tile;
 * the animations exist only after the first onMeasure.
 */
package com.dorlelia.bagon.tile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.GamutData;
import com.dorlelia.bagon.res.DrawableIds;
import com.dorlelia.bagon.res.StringIds;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.util.DeviceHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class EnergyTile extends Tile {

    /**
     * Rectangles in design units that onLayout multiplies by scale; imageBounds starts at y -3,
     * above the tile's top edge.
     */
    private static final Rect iconBounds = new Rect(10, 55, 58, 106);
    private static final Rect openLabelBounds = new Rect(0, 59, 188, 100);
    private static final Rect closedLabelBounds = new Rect(0, 85, 188, 140);
    private static final Rect imageBounds = new Rect(157, -3, 537, 191);
    TextView openLabel;
    TextView closedLabel;
    ImageView energyImage;
    private ImageView icon;
    Animation slideInAnimation;
    private Animation slideOutAnimation;
    /**
     * This class only sets animating to true, in playAnimation, and never assigns reverse; both
     * are package-private.
     */
    boolean animating = false;
    boolean reverse = false;
    /**
     * Each task receives this tile; animationEndTask runs 500 ms after the slide-out starts, and
     * reverseTask is posted at once in the reverse branch.
     */
    final Runnable resetTask = new EnergyResetTask(this);
    private final Runnable animationEndTask = new EnergyShowTask(this);
    final Runnable reverseTask = new EnergyHideTask(this);
    /**
     * -1 means no total has been computed; bindDevice leaves the value unchanged when it finds no
     * components, and onDraw shows "--" for any negative total.
     */
    private double energyTotal = -1;
    /**
     * Set to Wh by bindDevice when there are no components, and overwritten by onDraw whenever a
     * total exists.
     */
    private String unit = "";
    private HubService device;

    public EnergyTile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFonts(context);
    }

    public EnergyTile(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnergyTile(Context context) {
        super(context);
        initFonts(context);
    }

    private void initFonts(Context context) {
        icon = new ImageView(getContext());
        icon.setImageResource(DrawableIds.energyTileIcon);
        addView(icon);
        setBackgroundColor(Color.parseColor("#ff9800"));

        energyImage = new ImageView(getContext());
        energyImage.setImageResource(DrawableIds.energyEmptyImage);

        openLabel = new TextView(getContext());
        openLabel.setText(context.getResources().getString(
                StringIds.emptyTileLabel));
        openLabel.setVisibility(View.INVISIBLE);
        openLabel.setGravity(Gravity.CENTER);

        closedLabel = new TextView(getContext());
        closedLabel.setText(context.getResources().getString(
                StringIds.deviceLabel));
        closedLabel.setVisibility(View.INVISIBLE);
        closedLabel.setGravity(Gravity.CENTER);

        openLabel.setTypeface(semiboldItalicFont);
        closedLabel.setTypeface(semiboldItalicFont);

        addView(energyImage);
        addView(openLabel);
        addView(closedLabel);
    }

    public final void playAnimation() {
        // slideOutAnimation is null until the first onMeasure, so earlier calls, or calls while
        // animating is true, return without effect.
        if (animating || slideOutAnimation == null) {
            return;
        }
        animating = true;
        if (!reverse) {
            energyImage.startAnimation(slideOutAnimation);
            // The delay matches the 500 ms animation duration, so animationEndTask runs as the
            // slide-out ends.
            getHandler().postDelayed(animationEndTask, 500);
        } else {
            // Removing any pending reverseTask before posting it keeps at most one copy queued.
            getHandler().removeCallbacks(reverseTask);
            getHandler().post(reverseTask);
        }
    }

    public static void reset() {
    }

    /**
     * coordinator must be non-null; its components pass through DeviceHelper.filterAdItems, and
     * each one that remains is cast to GamutData.
     */
    public final void bindDevice(HubService coordinator) {
        this.device = coordinator;
        ArrayList componentsTemp = DeviceHelper.filterAdItems(this.device
                .getComponents());
        if (componentsTemp.size() == 0) {
            // With nothing to sum, energyTotal keeps its previous value, so a tile that was never
            // summed draws "--" next to Wh.
            unit = "Wh";
            energyImage.setVisibility(View.VISIBLE);
        } else {
            energyImage.setVisibility(View.GONE);
            // Reset to 0 before summing, so a rebind does not add onto an older total.
            energyTotal = 0;
            // The setting picks which field is summed: null or empty uses getMinimumLevel; a key
            // containing "w" uses getMaximumLevel, and since "w" is checked before "m", a key with
            // both letters takes the maximum; "m" alone uses getStepSize; anything else uses the
            // minimum. Two components with minimum levels 1.5 and 2.0 and no setting sum to 3.5.
            String key = device.getAppSetting("energy_tile");
            for (Iterator i = componentsTemp.iterator(); i.hasNext();) {
                Component component = (Component) i.next();
                GamutData data = (GamutData) component;
                if (key == null || key.isEmpty()) {
                    energyTotal += data.getMinimumLevel();
                } else {
                    if (key.contains("w")) {
                        energyTotal += data.getMaximumLevel();
                    } else if (key.contains("m")) {
                        energyTotal += data.getStepSize();
                    } else {
                        energyTotal += data.getMinimumLevel();
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Scale comes from the standard cell size and is set only on the first measure.
        if (scale == 0) {
            scale = MeasureSpec.getSize(widthMeasureSpec)
                    / TileLayout.cellSize;
        }
        openLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25 * scale);
        closedLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25 * scale);

        // Rebuilt on each measure so that the distance follows scale; at scale 1.5 the image
        // slides 480 pixels left and stays there after the 500 ms run.
        slideOutAnimation = new TranslateAnimation(0f, -320f * scale, 0f, 0f);
        slideOutAnimation.setDuration(500);
        slideOutAnimation.setFillAfter(true);
        slideInAnimation = new TranslateAnimation(-320f * scale, 0f, 0f, 0f);
        slideInAnimation.setDuration(500);
        slideInAnimation.setFillAfter(true);

        // energyImage and icon are measured at the sizes of their layout rectangles, 380 by 194
        // and 48 by 51.
        energyImage.measure(
                MeasureSpec
                        .makeMeasureSpec((int) (380 * scale), MeasureSpec.EXACTLY),
                MeasureSpec
                        .makeMeasureSpec((int) (194 * scale), MeasureSpec.EXACTLY));
        openLabel.measure(
                MeasureSpec
                        .makeMeasureSpec((int) (188 * scale), MeasureSpec.EXACTLY),
                MeasureSpec
                        .makeMeasureSpec((int) (55 * scale), MeasureSpec.EXACTLY));
        closedLabel.measure(
                MeasureSpec
                        .makeMeasureSpec((int) (188 * scale), MeasureSpec.EXACTLY),
                MeasureSpec
                        .makeMeasureSpec((int) (55 * scale), MeasureSpec.EXACTLY));

        icon.measure(
                MeasureSpec
                        .makeMeasureSpec((int) (48 * scale), MeasureSpec.EXACTLY),
                MeasureSpec
                        .makeMeasureSpec((int) (51 * scale), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        icon.layout((int) (iconBounds.left * scale),
                (int) (iconBounds.top * scale),
                (int) (iconBounds.right * scale),
                (int) (iconBounds.bottom * scale));
        energyImage.layout((int) (imageBounds.left * scale),
                (int) (imageBounds.top * scale),
                (int) (imageBounds.right * scale),
                (int) (imageBounds.bottom * scale));
        openLabel.layout((int) (openLabelBounds.left * scale),
                (int) (openLabelBounds.top * scale),
                (int) (openLabelBounds.right * scale),
                (int) (openLabelBounds.bottom * scale));
        closedLabel.layout((int) (closedLabelBounds.left * scale),
                (int) (closedLabelBounds.top * scale),
                (int) (closedLabelBounds.right * scale),
                (int) (closedLabelBounds.bottom * scale));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Create the paint object
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(semiboldFont);
        paint.setColor(Color.WHITE);
        paint.setTextSize(40 * scale);
        paint.setTextAlign(Paint.Align.CENTER);

        String energyString;
        // Any negative total draws "--" and leaves unit as it was.
        if (energyTotal < 0) {
            energyString = "--";
            canvas.drawText(energyString, 95 * scale, 92 * scale,
                    paint);
        } else {
            // Below 10 the total is multiplied by 1000 and shown in Wh; otherwise it is truncated
            // and shown in kWh. So 3.5 draws "3500" Wh, 12.7 draws "12" kWh, and a sum of 0 draws
            // "0" Wh.
            if (energyTotal < 10) {
                energyString = (int) (energyTotal * 1000) + "";
                unit = "Wh";
            } else {
                energyString = (int) (energyTotal) + "";
                unit = "kWh";
            }
            canvas.drawText(energyString, 95 * scale, 92 * scale,
                    paint);
        }
        paint.setTypeface(regularFont);
        paint.setTextSize(26 * scale);
        paint.setTextAlign(Paint.Align.CENTER);
        // The unit is centred at x 165, right of the number centred at 95, on the same baseline at
        // 92.
        canvas.drawText(unit, 165 * scale, 92 * scale, paint);

        paint.setAntiAlias(true);
        paint.setTypeface(regularFont);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize * scale);
        paint.setTextAlign(Paint.Align.CENTER);
        // The title is centred on x 95 with its baseline at 140.
        canvas.drawText(context.getResources().getString(
                StringIds.energyTitle), 95 * scale, 140 * scale,
                paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press shows #e99b1f, and both release and cancel restore #ff9800; the event still goes
        // to the superclass, whose result is returned.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.parseColor("#ff9800"));
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setBackgroundColor(Color.parseColor("#ff9800"));
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setBackgroundColor(Color.parseColor("#e99b1f"));
        }
        return super.onTouchEvent(event);
    }
}
