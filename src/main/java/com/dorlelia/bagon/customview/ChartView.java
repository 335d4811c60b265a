/*
 * Renders energy readings (labelled in Wh or kWh) as an hourly or daily line chart with a shaded
 * area, or as a monthly bar chart, chosen by the mode set from outside. Callers hand in the data
 * lists, the reference date, the mode and the touch options, and onDraw then derives a scale
 * factor from the display size and hands off to the matching draw method. Each draw method lays
 * out a fixed design space multiplied by that scale, fits five gridlines to the largest value,
 * plots the series and, while a finger is down, marks the nearest point with a tooltip.
 * onTouchEvent records the touch position and state, asks for a redraw and reports the state to
 * the listener.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dorlelia.bagon.activity.energy.DataRefreshListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ChartView extends View {

    private final String logTag = "ChartView";

    /**
     * Multiplier applied after the display size is divided by 480, so the 480-unit-wide plot area
     * of the design space fills three quarters of the chosen screen dimension.
     */
    private static final float BASE_SCALE = 0.75f;

    private Paint basePaint;
    private Paint gridPaint;
    private Paint axisPaint;
    private Paint thinPaint;
    private Paint cursorPaint;

    private Bitmap bitmap;

    private final Context context;

    /**
     * Recomputed at the start of every onDraw and read by all three draw methods, so every
     * design-space coordinate is multiplied by the same factor within one frame.
     */
    private float scale;
    private final int accentColor = Color.parseColor("#ff9800");

    /**
     * Raw lists that the draw methods iterate and index as Double values, so each element must be
     * a Double.
     */
    private ArrayList hourlyData;
    private ArrayList dailyData;
    private ArrayList monthlyData;

    private boolean touched = false;

    private float touchX;
    private float touchY;

    /**
     * Largest data value and the top of the value axis, recomputed by each draw method from its
     * own list on every frame.
     */
    private double maxValue;
    private double axisMax;

    /**
     * 0 selects hourly, 1 daily and 2 monthly; -1 and any other value make onDraw draw no chart.
     */
    private int mode = -1;

    private boolean touchEnabled = false;

    private DataRefreshListener touchListener;

    /**
     * Written by formatValue and toDisplayValue as a side effect, so it holds the unit of
     * whichever of them ran last.
     */
    private String unit = "";

    private Typeface lightTypeface;
    private Typeface regularTypeface;

    /**
     * Base day for the axis labels; daily and monthly drawing always read it and hourly drawing
     * reads it once a date label appears, so it must be set before those draws run.
     */
    private Calendar referenceDate;

    public ChartView(Context context) {
        super(context);

        // The context is stored before initPaints runs because initPaints loads the typefaces
        // through its assets.
        this.context = context;
        initPaints();
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initPaints();
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        initPaints();
    }

    /**
     * Initializes the paints.
     */
    private void initPaints() {
        // fonts
        AssetManager am = context.getAssets();
        lightTypeface = Typeface.createFromAsset(am, "fonts/MyriadPro-Light_0.otf");
        regularTypeface = Typeface.createFromAsset(am, "fonts/MyriadPro-Regular.otf");

        this.setBackgroundColor(Color.parseColor("#242424"));

        basePaint = new Paint();
        basePaint.setStyle(Paint.Style.FILL);
        basePaint.setStrokeWidth(.0008f);
        basePaint.setColor(Color.BLACK);
        basePaint.setAntiAlias(true);
        basePaint.setTextSize(0.035f);
        basePaint.setTypeface(Typeface.SANS_SERIF);
        basePaint.setTextScaleX(1f);
        basePaint.setTextAlign(Paint.Align.CENTER);

        gridPaint = new Paint(basePaint);
        gridPaint.setColor(Color.GRAY);
        gridPaint.setStrokeWidth(.002f);

        axisPaint = new Paint(basePaint);
        axisPaint.setStrokeWidth(.01f);
        axisPaint.setColor(Color.GRAY);

        thinPaint = new Paint(basePaint);
        thinPaint.setStrokeWidth(.001f);

        cursorPaint = new Paint(basePaint);
        cursorPaint.setStrokeWidth(.002f);
        cursorPaint.setColor(Color.BLUE);
    }


    /**
     * Replaces the backing bitmap whenever the view size changes; onDraw draws nothing until this
     * has created one.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // recycle the previous bitmap
        if (bitmap != null) {
            bitmap.recycle();
        }

        // A zero width or height creates no new bitmap, because Bitmap.createBitmap does not
        // accept zero dimensions.
        if (getWidth() > 0 && getHeight() > 0) {
            // create the bitmap
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

            // create a Canvas object for drawing on
            Canvas bitmapCanvas = new Canvas(bitmap);
            float scaleX = (float) getWidth();
            float scaleY = scaleX;
            bitmapCanvas.scale(scaleX, scaleY);
        }

    }

    /**
     * Returning false while touch is disabled leaves the event to other views, and no tooltip
     * state changes.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled)
            return false;

        // Only down, up and move change anything; down and up toggle the touched flag, and move
        // only redraws so the tooltip follows the finger. The listener is called after every event
        // that gets this far, so it also hears repeated moves.
        int action = event.getAction();

        touchX = event.getX();
        touchY = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touched = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touched = false;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                invalidate();
                break;
        }

        // invokes callback
        if (touchListener != null)
            touchListener.onTouchStateChanged(touched);

        return true;
    }

    public final void setHourlyData(ArrayList hourlyData) {
        this.hourlyData = hourlyData;
    }

    public final void setDailyData(ArrayList dailyData) {
        this.dailyData = dailyData;
    }

    public final void setMonthlyData(ArrayList monthlyData) {
        this.monthlyData = monthlyData;
    }

    /**
     * The mode takes effect on the next redraw; this setter does not invalidate.
     */
    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public final void setTouchListener(DataRefreshListener callback) {
        this.touchListener = callback;
    }

    /**
     * Measures the view during layout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = chooseSize(widthModel, widthSize);
        int height = chooseSize(heightMode, heightSize);


        // The sizes from the specs replace whatever super.onMeasure chose, so the view takes the
        // full size its parent offers.
        setMeasuredDimension(width, height);
    }

    /**
     * Always uses the size given by the measure spec, whatever its mode.
     */
    private static int chooseSize(int measureMode, int size) {
        return size;
    }

    /**
     * Draws straight onto the canvas it is given; the bitmap is only checked to see that a valid
     * size has been laid out.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null)
            return;

        // get size
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // compute the scaling factor from the screen size
        if (touchEnabled) {
            // With touch enabled the chart is sized from the longer screen side, for example 1920
            // / 480 * 0.75 = 3.0 on a 1080x1920 screen.
            scale = Math.max(screenWidth, screenHeight) / 480f * BASE_SCALE;

            // Shrinks the scale in steps of 0.01 until 400 design units fit the screen height. On
            // a 1920x1080 landscape screen, 3.0 * 400 = 1200 exceeds 1080, so the scale drops to
            // about 2.7.
            while (scale * 400 > screenHeight) {
                scale -= 0.01f;
            }
        } else {
            // Without touch the shorter side is used, for example 1080 / 480 * 0.75 = 1.6875, with
            // no height check.
            scale = Math.min(screenWidth, screenHeight) / 480f * BASE_SCALE;
        }

        switch (mode) {
            case 0: // hourly
                // At least two points are needed because the x step divides by size - 1. The
                // monthly chart divides by size, so one entry is enough there.
                if (hourlyData == null || hourlyData.size() < 2)
                    return;

                drawHourlyChart(canvas);
                break;

            case 1: // daily
                if (dailyData == null || dailyData.size() < 2)
                    return;

                drawDailyChart(canvas);
                break;

            case 2: // monthly
                if (monthlyData == null || monthlyData.size() <= 0)
                    return;

                drawMonthlyChart(canvas);
                break;
        }
    }

    /**
     * Like the other setters, this one does not invalidate, so the new date shows on the next
     * redraw.
     */
    public final void setReferenceDate(Calendar refDate) {
        referenceDate = refDate;
    }

    /**
     * Builds the tooltip number and sets unit to match. Values below 10 are multiplied by 1000 and
     * labelled Wh (0.25 gives "250"), and larger values are rounded and labelled kWh (12.4 gives
     * "12"). Callers append unit after calling this, and Java evaluates the left operand first, so
     * the updated unit is read.
     */
    private String formatValue(double value) {
        DecimalFormat df = new DecimalFormat("#,##0");

        int intValue;
        if (value < 10) {
            intValue = (int) Math.round(value * 1000);
            unit = " Wh";
        } else {
            intValue = (int) Math.round(value);
            unit = " kWh";
        }

        return df.format(intValue);
    }

    /**
     * Turns a gridline step into its label number: below 10000 it is rounded as Wh, otherwise
     * divided by 1000 and rounded as kWh (12500 gives 13). Only the number is drawn; the unit it
     * sets goes unused on the axis.
     */
    private int toDisplayValue(double value) {
        int intValue;
        if (value < 10000) {
            intValue = (int) Math.round(value);
            unit = " Wh";
        } else {
            intValue = (int) Math.round(value / 1000);
            unit = " kWh";
        }

        return intValue;
    }

    /**
     * Draws the chart for hourly data.
     *
     * @param canvas canvas to draw
     */
    private void drawHourlyChart(Canvas canvas) {
        // Saving here and restoring at the end keeps any canvas changes made while drawing out of
        // the rest of the view's drawing.
        canvas.save(Canvas.MATRIX_SAVE_FLAG);

        // attention: real values will be multiplied by scaling factor!
        final float bottomY = 320 * scale, topY = 80 * scale;
        final float leftX = 100 * scale, rightX = 580 * scale;
        final float tooltipOffsetY = 50 * scale;
        final float lineGap = 48 * scale;
        // Spreads the points across 480 design units, so the last point lands at 100 + 480 = 580,
        // which is rightX.
        final float xStep = (480 / ((float) (hourlyData.size() - 1))) * scale;

        final float strokeThick = 1 * scale, strokeThin = 4 * scale, axisHeight = 2 * scale;
        final float textSize = 22 * scale, tipTextSize = 24 * scale;
        final float textXBase = 580 * scale, textYBase = 340 * scale, labelTextY = 360 * scale;
        final float hourTextSize = 20 * scale, dateTextSize = 15 * scale;

        // finds max value
        maxValue = 0.0;
        for (Double d : (ArrayList<Double>) hourlyData) {
            if (maxValue < d.doubleValue()) {
                maxValue = d.doubleValue();
            }
        }

        // Sets the gridline step in thousandths of a data value: the largest value times 1000,
        // divided by 5, plus 4 as headroom, rounded up. For a maximum of 1.2 this gives 1200 / 5 +
        // 4 = 244, so axisMax is 1220 and the top gridline sits just above the peak.
        int maxIntVal = (int) Math.ceil((maxValue * 1000) / 5 + 4);
        axisMax = maxIntVal * 5.0;

        Paint p = new Paint();
        p.setTypeface(lightTypeface);
        p.setColor(Color.GRAY);
        p.setAntiAlias(true);
        p.setTextScaleX(1f);
        p.setStrokeWidth(strokeThick);

        p.setTextSize(textSize);
        p.setTextAlign(Paint.Align.RIGHT);

        // draws 5 horizontal axis
        float lineY = bottomY;
        // Gridline i lies i * lineGap above the bottom and is labelled i * step. With valueToPixel
        // = 5 * lineGap / axisMax, gridline i sits exactly at value i * step, for example 244, 488
        // and so on up to 1220.
        for (int i = 1; i < 6; i++) {
            lineY -= lineGap;

            canvas.drawLine(leftX, lineY, rightX, lineY, p);

            int displayedValue = toDisplayValue(maxIntVal) * i;
            canvas.drawText(displayedValue + " ", leftX, lineY + 8 * scale, p);
        }

        p.setTextSize(hourTextSize);
        p.setTextAlign(Paint.Align.CENTER);

        boolean showDate = false;
        SimpleDateFormat df = new SimpleDateFormat("H");
        // Hour labels count back from the current clock hour, not from the reference date, and the
        // rightmost label is this hour.
        int currentHour = Integer.parseInt(df.format(new Date()));
        int dateIndex = 0;


        // draws hourly data on the x-axis, every 4 hours from right to left
        float labelX = textXBase;
        // Labels run from the right edge leftwards, four data points apart, until they pass leftX.
        while (labelX >= leftX) {
            // the next label passes midnight: show the date below this one;
            // once past midnight, wrap the hour and go back one day
            if (currentHour - 4 < 0) {
                // Example with the current hour 2: since 2 - 4 < 0, the date is drawn under "2".
                // The hour then becomes -2, which wraps to 22 on the next pass and moves the date
                // back one day for any later date label.
                if (currentHour < 0) {
                    currentHour += 24;
                    dateIndex -= 1;
                } else {
                    showDate = true;
                }
            }

            p.setTextSize(hourTextSize);
            canvas.drawText(currentHour + "", labelX, textYBase, p);

            if (showDate) {
                p.setTextSize(dateTextSize);
                Date date = new Date();
                // Steps back whole days of 86400000 ms from the reference date, using dateIndex (0
                // or negative).
                date.setTime(referenceDate.getTimeInMillis() + 86400000L * dateIndex);
                SimpleDateFormat simpleDate = new SimpleDateFormat("MM/dd");
                canvas.drawText(simpleDate.format(date), labelX, labelTextY, p);
                showDate = false; // initialization
            }

            // Each label is four hours and four x steps to the left of the previous one, which
            // matches one data point per hour.
            currentHour -= 4;
            labelX -= 4 * xStep;

            if (labelX < leftX)
                p.setTextSize(dateTextSize);
        }

        // draws a graph
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setColor(accentColor);
        p.setStrokeWidth(strokeThin);

        // Converts value * 1000 into pixels so that axisMax reaches the top gridline, 5 * lineGap
        // above the bottom.
        double valueToPixel = (lineGap * 5.0) / axisMax;

        Path fillPath = new Path();

        float x = leftX;
        float y = bottomY;
        int iter = 0;
        boolean first = true;

        // The fill outline starts on the baseline below the first point, climbs to the first
        // point, follows every point, drops to the baseline under the last one and returns to
        // leftX, closing the area under the line.
        fillPath.moveTo(x, y);

        double prevValue = 0.0;

        for (Double d : (ArrayList<Double>) hourlyData) {
            double value = d.doubleValue() * 1000;

            if (first) {
                first = false;
                y = (float) (bottomY - value * valueToPixel);
                fillPath.lineTo(x, y);

                prevValue = value;
            } else {
                // The first point is drawn at x itself; each later point is at x + (iter + 1) *
                // xStep, and a segment joins it to the point before.
                fillPath.lineTo(x + (iter + 1) * xStep, (float) (bottomY - value * valueToPixel));

                canvas.drawLine(x + iter * xStep, (float) (bottomY - prevValue * valueToPixel), x + (iter + 1) * xStep, (float) (bottomY - value * valueToPixel), p);

                // backs up the previous value
                prevValue = value;

                iter += 1;
            }
        }

        fillPath.lineTo(x + iter * xStep, bottomY);
        fillPath.lineTo(leftX, bottomY);

        // fills the area below the graph
        p.setAlpha(80);
        // Uses the same accent paint at alpha 80; a new Paint fills by default, so the path is
        // drawn as a translucent area.
        canvas.drawPath(fillPath, p);

        p.setStrokeCap(Paint.Cap.BUTT);
        p.setStrokeWidth(strokeThin);
        p.setColor(Color.GRAY);
        p.setAlpha(200);
        // The baseline sits just below bottomY, so it is drawn over the lower edge of the filled
        // area.
        canvas.drawLine(leftX, bottomY + axisHeight, rightX, bottomY + axisHeight, p);

        p.setAlpha(255); // changes transparency back to 255

        // indicates the selected point (if available)
        if (touched) {
            // Clamping keeps the tooltip and marker within the plot even when the finger is
            // outside it.
            if (touchX < leftX)
                touchX = leftX;
            else if (touchX > rightX)
                touchX = rightX;

            // Picks the nearest data point; touchX equal to rightX gives (480 * scale) / xStep =
            // size - 1, the last point.
            int index = Math.round((touchX - leftX) / xStep);

            p.setColor(Color.WHITE);
            p.setStyle(Paint.Style.STROKE);
            // The tooltip box is centred on the finger, while the pointer below it and the
            // vertical line sit on the chosen data point.
            RectF rect = new RectF(touchX - 50 * scale, tooltipOffsetY - 34 * scale, touchX + 50 * scale, tooltipOffsetY + 18 * scale);
            canvas.drawRoundRect(rect, 10, 10, p);

            p.setStyle(Paint.Style.FILL);
            Path path = new Path();
            // Triangle pointer from the bottom of the tooltip box down toward the selected point.
            path.moveTo(index * xStep + leftX - 12 * scale, tooltipOffsetY + 18 * scale);
            path.lineTo(index * xStep + leftX + 12 * scale, tooltipOffsetY + 18 * scale);
            path.lineTo(index * xStep + leftX, tooltipOffsetY + 32 * scale);
            path.lineTo(index * xStep + leftX - 12 * scale, tooltipOffsetY + 18 * scale);
            canvas.drawPath(path, p);

            canvas.drawLine(index * xStep + leftX, bottomY, index * xStep + leftX, topY, p);

            p.setTextSize(tipTextSize);
            // The value is drawn centred on the finger at the tooltip baseline, with the unit that
            // formatValue has just set.
            canvas.drawText(formatValue(((Double) hourlyData.get(index)).doubleValue()) + unit, touchX, tooltipOffsetY, p);
            // A white disc of radius 6 overlaid by an accent disc of radius 3 makes a ring marker
            // on the point.
            canvas.drawCircle(index * xStep + leftX, (float) (bottomY - ((Double) hourlyData.get(index)).doubleValue() * 1000 * valueToPixel), 6 * scale, p);

            p.setColor(accentColor);
            canvas.drawCircle(index * xStep + leftX, (float) (bottomY - ((Double) hourlyData.get(index)).doubleValue() * 1000 * valueToPixel), 3 * scale, p);
        }

        canvas.restore();
    }

    /**
     * Draws the daily chart.
     *
     * @param canvas canvas to draw
     */
    private void drawDailyChart(Canvas canvas) {
        canvas.save(Canvas.MATRIX_SAVE_FLAG);

        // attention: real values will be multiplied by scaling factor!
        final float bottomY = 320 * scale, topY = 80 * scale;
        final float leftX = 100 * scale, rightX = 580 * scale;
        final float tooltipOffsetY = 50 * scale;
        final float lineGap = 48 * scale;
        // Uses 479 units rather than 480, so the last daily point falls one design unit short of
        // rightX.
        final float xStep = (479 / ((float) (dailyData.size() - 1))) * scale;

        final float strokeThick = 1 * scale, strokeThin = 4 * scale, axisHeight = 2 * scale;
        final float textSize = 22 * scale, tipTextSize = 24 * scale;
        final float textXBase = 580 * scale, textYBase = 340 * scale;
        final float labelTextY = 360 * scale;
        final float dayTextSize = 20 * scale, weekTextSize = 15 * scale;

        // finds max value
        maxValue = 0.0;
        for (Double d : (ArrayList<Double>) dailyData) {
            if (maxValue < d.doubleValue()) {
                maxValue = d.doubleValue();
            }
        }

        int maxIntVal = (int) Math.ceil((maxValue * 1000) / 5 + 4);
        axisMax = maxIntVal * 5.0;

        Paint p = new Paint();
        p.setTypeface(lightTypeface);
        p.setColor(Color.GRAY);
        p.setAntiAlias(true);
        p.setTextScaleX(1f);
        p.setStrokeWidth(strokeThick);

        p.setTextSize(textSize);
        p.setTextAlign(Paint.Align.RIGHT);

        // draws 5 horizontal axis
        float lineY = bottomY;
        for (int i = 1; i < 6; i++) {
            lineY -= lineGap;

            canvas.drawLine(leftX, lineY, rightX, lineY, p);

            int displayedValue = toDisplayValue(maxIntVal) * i;
            canvas.drawText(displayedValue + " ", leftX, lineY + 8 * scale, p);
        }

        p.setTextSize(dayTextSize);
        p.setTextAlign(Paint.Align.CENTER);

        // draws daily data on the x-axis
        SimpleDateFormat simpleDate;
        int dayIndex = 0;

        Date date;
        // Day labels start at the right edge with the reference date and step back one day per x
        // step, so the newest day is the rightmost point.
        for (float x = textXBase; x >= leftX; x -= xStep) {
            p.setTextSize(dayTextSize);
            date = new Date();
            // The day of the month for reference date + dayIndex days, with dayIndex 0 and then
            // negative.
            date.setTime(referenceDate.getTimeInMillis() + 86400000L * dayIndex);
            simpleDate = new SimpleDateFormat("d");

            canvas.drawText("" + simpleDate.format(date), x, textYBase, p);
            p.setTextSize(weekTextSize);

            // the weekday name is shown only under Sundays
            Date dayDate = new Date();
            dayDate.setTime(referenceDate.getTimeInMillis() + 86400000L * dayIndex);
            String strForDay = dayDate.getDay() == 0 ? new SimpleDateFormat("E", Locale.getDefault()).format(dayDate) : "";
            canvas.drawText(strForDay, x, labelTextY, p);

            dayIndex--;
        }

        // draws a graph
        p.setColor(accentColor);
        p.setStrokeWidth(strokeThin);
        p.setStrokeCap(Paint.Cap.ROUND);

        // Same mapping as the hourly chart: axisMax in thousandths reaches the top gridline.
        double valueToPixel = (lineGap * 5.0) / axisMax;

        Path fillPath = new Path();

        float x = leftX;
        float y = bottomY;
        float _y = bottomY;
        int iter = 0;
        boolean first = true;

        fillPath.moveTo(x, _y);

        double prevValue = 0.0;

        for (Double d : (ArrayList<Double>) dailyData) {
            double value = d.doubleValue() * 1000;

            if (first) {
                first = false;
                y = (float) (bottomY - value * valueToPixel);
                fillPath.lineTo(x, y);

                prevValue = value;
            } else {
                // Point i is plotted at leftX + i * xStep, matching the day labels drawn right to
                // left.
                fillPath.lineTo(x + (iter + 1) * xStep, (float) (bottomY - value * valueToPixel));

                canvas.drawLine(x + iter * xStep, (float) (bottomY - prevValue * valueToPixel), x + (iter + 1) * xStep, (float) (bottomY - value * valueToPixel), p);

                // stores the previous value
                prevValue = value;

                iter += 1;
            }
        }

        // Closes the shaded area down to the baseline under the last point and back to leftX.
        fillPath.lineTo(x + iter * xStep, _y);
        fillPath.lineTo(leftX, _y);

        // fills the area below the graph
        p.setAlpha(80);
        canvas.drawPath(fillPath, p);

        p.setStrokeCap(Paint.Cap.BUTT);
        p.setStrokeWidth(strokeThin);
        p.setColor(Color.GRAY);
        p.setAlpha(200);
        canvas.drawLine(leftX, bottomY + axisHeight, rightX, bottomY + axisHeight, p);

        p.setAlpha(255); // changes transparency back to 255

        // shows a selected point
        if (touched) {
            if (touchX < leftX)
                touchX = leftX;
            else if (touchX > rightX)
                touchX = rightX;

            // Rounds the clamped touch position to the nearest day slot.
            int index = Math.round((touchX - leftX) / xStep);

            p.setColor(Color.WHITE);
            p.setStyle(Paint.Style.STROKE);
            RectF rect = new RectF(touchX - 50 * scale, tooltipOffsetY - 34 * scale, touchX + 50 * scale, tooltipOffsetY + 18 * scale);
            canvas.drawRoundRect(rect, 10, 10, p);

            p.setStyle(Paint.Style.FILL);
            Path path = new Path();
            path.moveTo(index * xStep + leftX - 12 * scale, tooltipOffsetY + 18 * scale);
            path.lineTo(index * xStep + leftX + 12 * scale, tooltipOffsetY + 18 * scale);
            path.lineTo(index * xStep + leftX, tooltipOffsetY + 32 * scale);
            path.lineTo(index * xStep + leftX - 12 * scale, tooltipOffsetY + 18 * scale);
            canvas.drawPath(path, p);

            canvas.drawLine(index * xStep + leftX, bottomY, index * xStep + leftX, topY, p);

            p.setTextSize(tipTextSize);
            canvas.drawText(formatValue(((Double) dailyData.get(index)).doubleValue()) + unit, touchX, tooltipOffsetY, p);
            canvas.drawCircle(index * xStep + leftX, (float) (bottomY - ((Double) dailyData.get(index)).doubleValue() * 1000 * valueToPixel), 6 * scale, p);

            p.setColor(accentColor);
            canvas.drawCircle(index * xStep + leftX, (float) (bottomY - ((Double) dailyData.get(index)).doubleValue() * 1000 * valueToPixel), 3 * scale, p);
        }

        canvas.restore();
    }

    /**
     * Draws a monthly chart.
     *
     * @param canvas canvas to draw
     */
    private void drawMonthlyChart(Canvas canvas) {
        canvas.save(Canvas.MATRIX_SAVE_FLAG);

        // attention: real values will be multiplied by scaling factor!
        final float bottomY = 320 * scale, topY = 80 * scale;
        final float leftX = 100 * scale, rightX = 580 * scale;
        final float tooltipOffsetY = 50 * scale;
        final float lineGap = 48 * scale;
        // Divides by size rather than size - 1, so each month gets an equal slot and bars sit in
        // slot centres.
        final float xStep = (480 / (float) monthlyData.size()) * scale;

        final float strokeThick = 1 * scale, strokeThin = 4 * scale, barWidth = 10 * scale;
        final float textSize = 22 * scale, tipTextSize = 24 * scale;
        final float textBaseX = rightX, textBaseY = 340 * scale;
        final float textMonthSize = 20 * scale;

        // finds max value
        maxValue = 0.0;
        for (Double d : (ArrayList<Double>) monthlyData) {
            if (maxValue < d.doubleValue()) {
                maxValue = d.doubleValue();
            }
        }

        int maxIntVal = (int) Math.ceil((maxValue * 1000) / 5 + 4);
        axisMax = maxIntVal * 5.0;

        Paint p = new Paint();
        p.setTypeface(lightTypeface);
        p.setColor(Color.GRAY);
        p.setAntiAlias(true);
        p.setTextScaleX(1f);
        p.setStrokeWidth(strokeThick);

        p.setTextSize(textSize);
        p.setTextAlign(Paint.Align.RIGHT);

        float lineY = bottomY;

        // draws 5 horizontal axis
        for (int i = 1; i < 6; i++) {
            lineY -= lineGap;

            canvas.drawLine(leftX, lineY, rightX, lineY, p);

            int displayedValue = toDisplayValue(maxIntVal) * i;
            canvas.drawText(displayedValue + "", leftX, lineY + 8 * scale, p);
        }

        p.setTextSize(textMonthSize);
        p.setTextAlign(Paint.Align.CENTER);

        // draws month data on the x-axis
        String monthText = "";
        int monthOffset = 0;

        // Month labels start at the centre of the rightmost slot (rightX - xStep / 2) and move one
        // slot left per month.
        for (float x = textBaseX - xStep / 2; x >= leftX; x -= xStep) {
            p.setTextSize(textMonthSize);

            // Calendar.MONTH is zero-based, so 1 is added; going back past January adds 12 once.
            // With a reference month of March: 3, 2, 1, 12, 11 and so on.
            int monthTextValue = referenceDate.get(Calendar.MONTH) + 1 + monthOffset;
            if (monthTextValue <= 0) {
                monthTextValue += 12;
            }
            monthText = Integer.toString(monthTextValue);
            canvas.drawText(monthText, x, textBaseY, p);

            monthOffset--;
        }

        // draws a graph
        p.setStrokeWidth(barWidth);

        double valueToPixel = (lineGap * 5.0) / axisMax;

        // First bar centre; bar i is at leftX + xStep / 2 + i * xStep, under the matching label.
        float x = leftX + xStep / 2;
        float y = bottomY;
        int iter = 0;

        double value = 0.0;

        // Each bar is a thick vertical line, barWidth wide, from the baseline up to its value.
        for (Double d : (ArrayList<Double>) monthlyData) {
            value = d.doubleValue() * 1000;

            canvas.drawLine(x + iter * xStep, y, x + iter * xStep, (float) (bottomY - value * valueToPixel), p);

            iter += 1;
        }
        // After the loop, iter equals size - 1 and value still holds the last entry, so the next
        // draw covers the newest month.
        iter -= 1;

        // redraws the last bar in the accent color
        p.setColor(accentColor);
        canvas.drawLine(x + iter * xStep, y, x + iter * xStep, (float) (bottomY - value * valueToPixel), p);

        p.setStrokeWidth(strokeThin);
        p.setColor(Color.GRAY);
        canvas.drawLine(leftX, bottomY, rightX, bottomY, p);

        // shows the selected point (if available)
        if (touched) {
            // The lower clamp is the first bar centre, not leftX, so the slot index computed below
            // starts at 0 for the first bar.
            if (touchX < x)
                touchX = x;
            else if (touchX > rightX)
                touchX = rightX;

            // Example with 12 months: xStep is 40 design units, so a touch 50 units past the first
            // centre rounds to bar 1.
            iter = Math.round((touchX - x) / xStep);

            // The index is clamped to the list range as well, so the lookups below stay within the
            // data.
            if (iter >= monthlyData.size())
                iter = monthlyData.size() - 1;
            else if (iter < 0)
                iter = 0;

            p.setColor(Color.WHITE);
            p.setStyle(Paint.Style.STROKE);
            RectF rect = new RectF(touchX - 50 * scale, tooltipOffsetY - 34 * scale, touchX + 50 * scale, tooltipOffsetY + 18 * scale);
            canvas.drawRoundRect(rect, 10, 10, p);

            p.setStyle(Paint.Style.FILL);
            Path path = new Path();
            path.moveTo(iter * xStep + x - 12 * scale, tooltipOffsetY + 18 * scale);
            path.lineTo(iter * xStep + x + 12 * scale, tooltipOffsetY + 18 * scale);
            path.lineTo(iter * xStep + x, tooltipOffsetY + 32 * scale);
            path.lineTo(iter * xStep + x - 12 * scale, tooltipOffsetY + 18 * scale);
            canvas.drawPath(path, p);

            // The guide line starts at the top of the selected bar rather than the baseline, so it
            // does not cover the bar.
            canvas.drawLine(iter * xStep + x, (float) (bottomY - ((Double) monthlyData.get(iter)).doubleValue() * 1000 * valueToPixel), iter * xStep + x, topY, p);

            p.setTextSize(tipTextSize);
            canvas.drawText(formatValue(((Double) monthlyData.get(iter)).doubleValue()) + unit, touchX, tooltipOffsetY, p);
            canvas.drawCircle(iter * xStep + x, (float) (bottomY - ((Double) monthlyData.get(iter)).doubleValue() * 1000 * valueToPixel), 6 * scale, p);

            p.setColor(accentColor);
            canvas.drawCircle(iter * xStep + x, (float) (bottomY - ((Double) monthlyData.get(iter)).doubleValue() * 1000 * valueToPixel), 3 * scale, p);
        }

        canvas.restore();
    }
}
