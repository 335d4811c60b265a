/*
 * Draws a wide thermostat tile. It shows two location lines, a grey disc holding the string from
 * setTemperatureText, a reading from a chosen thermostat or temperature sensor, a humidity reading
 * and a title, with icon and text child views placed over them. Every position and size is in
 * design units, multiplied by scale, which onMeasure derives once from the measured width. onDraw
 * pulls the location lines and both readings from the HubService on each pass, and stores a
 * default device choice when none is saved. toggleSlide slides the dial image sideways, using
 * animations that exist only after the first measure pass.
 */
package com.dorlelia.bagon.tile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.api.DeviceType;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.HumiditySensor;
import com.dorlelia.bagon.device2.TemperatureSensor;
import com.dorlelia.bagon.device2.Thermostat;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.util.DeviceHelper;
import com.dorlelia.bagon.util.TemperatureUtil;

import java.util.ArrayList;
import android.view.Gravity;

public class PrizmBoxTile extends Tile {
    /**
     * onDraw hides the dial whenever the hub reports a thermostat; toggleSlide moves it left by
     * 680 design units.
     */
    ImageView        dialImage;
    TextView         line1Text;
    TextView         line2Text;
    private String   locationLine1    = "";
    private String   locationLine2    = "";
    /**
     * Placeholder shown until setTemperatureText supplies a value; onDraw appends the degree mark
     * to it.
     */
    private String   temperatureText  = "-- ";
    /**
     * Kept so that onMeasure can apply the icon again on every measure pass.
     */
    private int      iconResId        = 0;
    /**
     * Null until setHubService runs; while it is null, onDraw keeps the current location lines and
     * both readings fall back to "-- ".
     */
    private HubService dataSource;

    /**
     * toggleSlide sets this to block re-entry. Nothing in this class clears it, so every later
     * toggleSlide call returns at once until it is set back to false.
     */
    boolean                          animating;
    /**
     * Picks the branch in toggleSlide: false starts the slide-out, true posts resetRunnable. This
     * class only reads it.
     */
    boolean                          slideBack;
    /**
     * Each constructor builds these tasks around this tile. toggleSlide posts delayedSlideRunnable
     * 500 ms after starting the slide-out, which matches the animation length.
     */
    private final Runnable           delayedSlideRunnable;
    final Runnable                   resetRunnable;
    final Runnable                   idleRunnable;

    private ImageView mainIcon;
    private ImageView humidityIcon;
    private ImageView statusIcon;

    /**
     * Rebuilt in every onMeasure from the current scale; it is null before the first measure, so
     * toggleSlide does nothing until then.
     */
    private Animation                slideOutAnimation;
    Animation                        slideInAnimation;

    /**
     * Child bounds in design units; onLayout multiplies each edge by scale. The dial rect is 766
     * by 390, the same size onMeasure gives the dial.
     */
    private static final Rect mainIconRect    = new Rect(70, 120, 132, 182);
    private static final Rect humidityIconRect   = new Rect(195, 120, 243, 171);
    private static final Rect statusIconRect = new Rect(295, 120, 343, 171);
    private static final Rect line1TextRect     = new Rect(50, 155, 332, 196);
    private static final Rect line2TextRect     = new Rect(50, 181, 332, 236);
    private static final Rect dialImageRect     = new Rect(340, -4, 1106, 386);

    public PrizmBoxTile(Context context) {
        super(context);
        this.animating = false;
        this.slideBack = false;
        this.delayedSlideRunnable = new PrizmBoxShowTask(this);
        this.resetRunnable = new PrizmBoxHideTask(this);
        this.idleRunnable = new PrizmBoxResetTask(this);

        this.initViews(context);
    }

    /**
     * Passes defStyle 0, so both XML constructors share the three-argument setup.
     */
    public PrizmBoxTile(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrizmBoxTile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.animating = false;
        this.slideBack = false;
        this.delayedSlideRunnable = new PrizmBoxShowTask(this);
        this.resetRunnable = new PrizmBoxHideTask(this);
        this.idleRunnable = new PrizmBoxResetTask(this);
        this.initViews(context);
    }

    /**
     * Children draw in the order they are added, so the dial and then the two text lines sit above
     * the three icons where they overlap. The text lines start invisible, and nothing in this
     * class shows them.
     */
    private void initViews(Context context) {
        mainIcon = new ImageView(this.getContext());
        this.addView(mainIcon);

        humidityIcon = new ImageView(this.getContext());
        humidityIcon.setImageResource(ResourceIds.DrawableIds.prizm_center_icon);
        this.addView(humidityIcon);

        statusIcon = new ImageView(this.getContext());
        statusIcon.setImageResource(ResourceIds.DrawableIds.prizm_right_icon);
        this.addView(statusIcon);

        this.dialImage = new ImageView(this.getContext());
        Bitmap origBitmap = BitmapFactory.decodeResource(this.getResources(), ResourceIds.DrawableIds.prizm_dial);
        Bitmap tempBitmap = Bitmap.createBitmap(origBitmap, 0, 0, origBitmap.getWidth(), origBitmap.getHeight());
        this.dialImage.setImageBitmap(tempBitmap);
        this.line1Text = new TextView(this.getContext());
        this.line1Text.setText(context.getResources().getString(ResourceIds.StringIds.prizm_line1));
        this.line1Text.setVisibility(View.INVISIBLE);
        this.line1Text.setGravity(Gravity.CENTER);
        this.line2Text = new TextView(this.getContext());
        this.line2Text.setText(context.getResources().getString(ResourceIds.StringIds.prizm_line2));
        this.line2Text.setVisibility(View.INVISIBLE);
        this.line2Text.setGravity(Gravity.CENTER);
        this.line1Text.setTypeface(this.semiboldItalicFont);
        this.line2Text.setTypeface(this.semiboldItalicFont);
        this.addView(this.dialImage);
        this.addView(this.line1Text);
        this.addView(this.line2Text);
        // The same colour that onTouchEvent restores on release or cancel.
        this.setBackgroundColor(Color.parseColor("#6e6e6e"));
    }

    /**
     * Does nothing while a slide is running or before onMeasure has built the animations.
     * Otherwise it marks the tile as animating and then either starts the 500 ms slide-out and
     * queues delayedSlideRunnable for when it ends, or, when slideBack is set, removes any queued
     * resetRunnable before posting it so that only one copy is pending.
     */
    public final void toggleSlide() {
        if (!this.animating && this.slideOutAnimation != null) {
            this.animating = true;
            if (!this.slideBack) {
                this.dialImage.startAnimation(this.slideOutAnimation);
                this.getHandler().postDelayed(this.delayedSlideRunnable, 500L);
            } else {
                this.getHandler().removeCallbacks(this.resetRunnable);
                this.getHandler().post(this.resetRunnable);
            }

        }
    }

    public static void refresh() {
    }

    public final void setHubService(HubService hubService) {
        this.dataSource = hubService;
    }

    /**
     * The id is also stored because onMeasure sets it again on each pass.
     */
    public final void setIconResource(int resId) {
        this.mainIcon.setImageResource(resId);
        this.iconResId = resId;
    }

    public final void setTemperatureText(String temp) {
        this.temperatureText = temp;
        // invalidate schedules a redraw so that onDraw picks up the new string.
        this.invalidate();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.mainIcon.setImageResource(this.iconResId);
        // Scale is fixed at the first measure and not recomputed on later size changes. Example: a
        // width of twice TileLayout.wideCellSize gives scale 2, so the dial is measured at 1532 by
        // 780 px and both text lines get 50 px text.
        if (this.scale == 0.0F) {
            this.scale = MeasureSpec.getSize(widthMeasureSpec) / TileLayout.wideCellSize;
        }

        this.line1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.scale * 25.0F);
        this.line2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.scale * 25.0F);
        // An offset of -680 * scale moves the dial left by 680 design units; setFillAfter keeps it
        // at the end position once the 500 ms run finishes.
        this.slideOutAnimation = new TranslateAnimation(0.0F, scale * -680.0F, 0.0F, 0.0F);
        this.slideOutAnimation.setDuration(500L);
        this.slideOutAnimation.setFillAfter(true);
        this.slideInAnimation = new TranslateAnimation(scale * -680.0F, 0.0F, 0.0F, 0.0F);
        this.slideInAnimation.setDuration(500L);
        this.slideInAnimation.setFillAfter(true);
        // Each child gets an exact size here; onLayout then places it from the static rects at the
        // same scale.
        this.dialImage.measure(MeasureSpec.makeMeasureSpec((int)(766f * scale), MeasureSpec.EXACTLY),
                               MeasureSpec.makeMeasureSpec((int)(390f * scale), MeasureSpec.EXACTLY));
        this.line1Text.measure(MeasureSpec.makeMeasureSpec((int)(282f * scale), MeasureSpec.EXACTLY),
                               MeasureSpec.makeMeasureSpec((int)(55f * scale), MeasureSpec.EXACTLY));
        this.line2Text.measure(MeasureSpec.makeMeasureSpec((int)(282f * scale), MeasureSpec.EXACTLY),
                               MeasureSpec.makeMeasureSpec((int)(55f * scale), MeasureSpec.EXACTLY));
        this.mainIcon.measure(MeasureSpec.makeMeasureSpec((int)(62f * scale), MeasureSpec.EXACTLY),
                              MeasureSpec.makeMeasureSpec((int)(62f * scale), MeasureSpec.EXACTLY));
        this.humidityIcon.measure(MeasureSpec.makeMeasureSpec((int)(48.0F * scale), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int)(51.0F * scale), MeasureSpec.EXACTLY));
        this.statusIcon.measure(MeasureSpec.makeMeasureSpec((int)(48.0F * scale), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int)(51.0F * scale), MeasureSpec.EXACTLY));

    }

    /**
     * Ignores the bounds it is given and places each child at its design rect times scale, cast to
     * int. Example: at scale 1.5 the main icon spans (105, 180) to (198, 273).
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        this.mainIcon.layout((int)(mainIconRect.left * scale), (int)(mainIconRect.top * scale),
                             (int)(mainIconRect.right * scale), (int)(mainIconRect.bottom * scale));
        this.humidityIcon.layout((int)(humidityIconRect.left * scale), (int)(humidityIconRect.top * scale),
                                 (int)(humidityIconRect.right * scale), (int)(humidityIconRect.bottom * scale));
        this.statusIcon.layout((int)(statusIconRect.left * scale), (int)(statusIconRect.top * scale),
                               (int)(statusIconRect.right * scale), (int)(statusIconRect.bottom * scale));
        this.dialImage.layout((int)(dialImageRect.left * scale), (int)(dialImageRect.top * scale),
                              (int)(dialImageRect.right * scale), (int)(dialImageRect.bottom * scale));
        this.line1Text.layout((int)(line1TextRect.left * scale), (int)(line1TextRect.top * scale),
                              (int)(line1TextRect.right * scale), (int)(line1TextRect.bottom * scale));
        this.line2Text.layout((int)(line2TextRect.left * scale), (int)(line2TextRect.top * scale),
                              (int)(line2TextRect.right * scale), (int)(line2TextRect.bottom * scale));
    }

    protected void onDraw(Canvas canvas) {
        boolean isThermoOn = false;
        // The dial shows only when no component filters as THERMOSTAT; with no hub set it stays
        // visible.
        if (dialImage != null && dataSource != null) {
            isThermoOn = DeviceHelper.filterByType(dataSource.getComponents(), TargetClass.THERMOSTAT).size() != 0;
        }
        if (isThermoOn) {
            dialImage.setVisibility(View.GONE);
        } else {
            dialImage.setVisibility(View.VISIBLE);
        }

        // A new Paint is set up on each draw. This text and the disc are drawn before the child
        // views, which View draws afterwards, so the icons appear on top.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTypeface(this.regularFont);
        paint.setColor(Color.WHITE);
        paint.setTextSize(scale * 27.0F);
        paint.setTextAlign(Paint.Align.LEFT);
        // Settings are read on every draw once dataSource is set; before that the current lines
        // are drawn.
        if (dataSource != null) {
            locationLine1 = dataSource.getAppSetting("loc1");
            locationLine2 = dataSource.getAppSetting("loc2");
        }
        // The location lines are left-aligned at x 20, with baselines at 40 and 70 design units.
        canvas.drawText(this.locationLine1, scale * 20.0F, scale * 40.0F, paint);
        canvas.drawText(this.locationLine2, scale * 20.0F, scale * 70.0F, paint);
        paint.setColor(Color.parseColor("#9a9a9a"));
        // A grey disc of radius 77 centred at (97, 177), behind the main icon and the temperature
        // text at (100, 226).
        canvas.drawCircle(scale * 97.0F, scale * 177.0F, scale * 77.0F, paint);
        paint.setTextSize(scale * 40.0F);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        paint.setTypeface(this.semiboldFont);
        // Each reading ends in a space, so the degree mark follows after a gap, as in "22 " plus
        // the mark.
        canvas.drawText(this.temperatureText + "\u00ba", scale * 100.0F, scale * 226.0F, paint);
        canvas.drawText(getThermostatTemp() + "\u00ba", scale * 225.0F, scale * 220.0F, paint);
        canvas.drawText(getHumidityText(), scale * 308.0F, scale * 220.0F, paint);
        paint.setTextSize(scale * 30.0F);
        paint.setTypeface(this.regularFont);
        // A smaller percent sign placed to the right of the humidity value centred at x 308.
        canvas.drawText("%", scale * 345.0F, scale * 220.0F, paint);
        paint.setTextSize(scale * 17.0F);
        canvas.drawText(context.getResources().getString(ResourceIds.StringIds.prizm_center_label),
                        scale * 215.0F, scale * 250.0F, paint);
        canvas.drawText(context.getResources().getString(ResourceIds.StringIds.prizm_right_label),
                        scale * 320.0F, scale * 250.0F, paint);
        // textSize defaults to 25 in Tile, so the title is 25 px at scale 1.
        paint.setTextSize(scale * this.textSize);
        canvas.drawText(context.getResources().getString(ResourceIds.StringIds.prizm_title),
                        scale * 190.0F, scale * 355.0F, paint);
    }

    /**
     * Candidates are all thermostats followed by all temperature sensors. With no stored choice,
     * the first thermostat wins, and a sensor is used only when there is no thermostat. A null
     * hub, setting or list raises a NullPointerException that is caught and gives "-- ". A null
     * component, or one of another type, also leaves "-- ".
     */
    private String getThermostatTemp() {
        String currentTemp = "-- ";

        try {
            String serial = this.dataSource.getAppSetting("thermo_tile_t");
            ArrayList<Component> thermsDevices = dataSource.getComponentsOfType(DeviceType.THERMOSTAT);
            thermsDevices.addAll(dataSource.getComponentsOfType(DeviceType.TEMPERATURE_SENSOR));
            Component comp;

            // An empty setting means no device has been chosen yet. The first candidate is read
            // and its label saved, so later draws take the else branch.
            if (serial.isEmpty()) {
                if (thermsDevices.size() > 0) {
                    comp = thermsDevices.get(0);
                    if (comp instanceof Thermostat) {
                        currentTemp = formatTemperature(((Thermostat)comp).getValue());
                    } else if (comp instanceof TemperatureSensor) {
                        currentTemp = formatTemperature(((TemperatureSensor)comp).getValue());
                    }

                    try {
                        // The label is stored here but later looked up with getComponent, so the
                        // default pick only persists if labels work as lookup keys.
                        dataSource.putAppSetting("thermo_tile_t", comp.getLabel());
                    } catch (NullPointerException ignored) { }
                }
            } else {
                comp = dataSource.getComponent(serial);
                if (comp instanceof Thermostat) {
                    currentTemp = formatTemperature(((Thermostat)comp).getValue());
                }
                else if (comp instanceof TemperatureSensor) {
                    currentTemp = formatTemperature(((TemperatureSensor)comp).getValue());
                }
            }

        } catch (NullPointerException ignored) {
            currentTemp = "-- ";
        }

        return currentTemp;
    }

    /**
     * Rounds to the nearest whole number and appends a space, so 21.6 becomes "22 ". When
     * TemperatureUtil.isDebugEnabled() is true, the value first goes through celsiusToFahrenheit,
     * so the unit shown depends on that flag.
     */
    private static String formatTemperature(double celsius) {
        int temperature;
        if (TemperatureUtil.isDebugEnabled()) {
            temperature = (int)Math.round(TemperatureUtil.celsiusToFahrenheit(celsius));
        } else {
            temperature = (int)Math.round(celsius);
        }
        return temperature + " ";
    }

    /**
     * Follows the same pick-and-save flow as getThermostatTemp, but only over relative humidity
     * sensors; the default label is saved under "thermo_tile_h". The reading is divided by 100
     * before printing. Only NullPointerException is caught, which gives "-- ".
     */
    private String getHumidityText() {
        String humidityText = "-- ";

        try {
            String deviceSerial = this.dataSource.getAppSetting("thermo_tile_h");
            ArrayList<Component> devices = dataSource.getComponentsOfType(DeviceType.RELATIVE_HUMIDITY_SNESOR);
            if (deviceSerial.isEmpty()) {
                if (devices.size() <= 0) {
                    humidityText = "-- ";
                } else {
                    HumiditySensor device = (HumiditySensor)devices.get(0);
                    humidityText = (device.getHumidity() / 100) + " ";
                    this.dataSource.putAppSetting("thermo_tile_h", device.getLabel());
                }
            } else {
                HumiditySensor sensor = (HumiditySensor)dataSource.getComponent(deviceSerial);
                humidityText = (sensor.getHumidity() / 100) + " ";
            }
        } catch (NullPointerException ignored) { }

        return humidityText;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pressing lightens the background to #8e8e8e, and release or cancel restores #6e6e6e; the
        // event then goes on to Tile's gesture handling.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.setBackgroundColor(Color.parseColor("#6e6e6e"));
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            this.setBackgroundColor(Color.parseColor("#6e6e6e"));
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.setBackgroundColor(Color.parseColor("#8e8e8e"));
        }

        return super.onTouchEvent(event);
    }
}
