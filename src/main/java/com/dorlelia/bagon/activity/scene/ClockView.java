/*
 * Draws a rotatable dial: a small triangular pointer and a white dot are drawn rotated by angle
 * over a dial background, and dragging on the dial turns them. A touch-down that
 * ClockDialHitTester accepts starts a drag. Each move stores the touch angle and position and
 * posts a ClockUpdater, while setAngle snaps the angle to half degrees and reports steps to the
 * step listener. setAngleFromInt goes the other way, from a half-degree count to an angle, and the
 * background shows the active drawable while the view is selected or highlighted.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorlelia.bagon.R;

public class ClockView extends View
{
  private String tag = "ClockView";
  /**
   * Pointer rotation in degrees, clockwise from the top; setAngle keeps it on multiples of 0.5.
   */
  float angle = 0.0F;
  private Paint pointerPaint;
  private Path pointerPath;
  private float viewWidth;
  private Paint dotPaint;
  private boolean dragging = false;
  /**
   * Keeps its own angle, which setAngle syncs and compares against to skip repeated steps.
   */
  ClockDialHitTester dragger;
  /**
   * The last move's angle and raw coordinates, saved before a ClockUpdater for this view is
   * posted.
   */
  float touchAngle;
  float touchX;
  float touchY;
  private SceneItemListener angleListener = null;
  private SceneActionCallback dragListener = null;
  private Context context;
  private Handler handler;
  private OnRangeChangedListener stepListener = null;
  private boolean selectedState = false;
  private boolean highlightedState = false;

  private void init()
  {
    pointerPaint = new Paint();
    pointerPaint.setAntiAlias(true);
    pointerPaint.setColor(Color.parseColor("#b533ff"));
    pointerPaint.setStyle(Paint.Style.FILL);

    dotPaint = new Paint();
    dotPaint.setAntiAlias(true);
    dotPaint.setColor(-1);
    dotPaint.setStyle(Paint.Style.FILL);

    dragger = new ClockDialHitTester(this, this.angle);
    handler = new Handler();

    setBackgroundResource(R.drawable.clock_dial);
  }

  public ClockView(Context context) {
    super(context);
    this.context = context;
    init();
  }

  public ClockView(Context context, AttributeSet attr) {
    super(context, attr);
    this.context = context;
    init();
  }

  public ClockView(Context context, AttributeSet attr, int defStyle) {
    super(context, attr, defStyle);
    this.context = context;
    init();
  }

  public final void setAngleListener(SceneItemListener listener)
  {
    this.angleListener = listener;
  }

  public final void setDragListener(SceneActionCallback listener)
  {
    this.dragListener = listener;
  }

  public final void setStepListener(OnRangeChangedListener listener)
  {
    this.stepListener = listener;
  }

  @Override
  protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight)
  {
  }

  @Override
  protected void onMeasure(int widthSpec, int heightSpec)
  {
    super.onMeasure(widthSpec, heightSpec);

    int widthMode = View.MeasureSpec.getMode(widthSpec);
    int newWidth = View.MeasureSpec.getSize(widthSpec);
    int heightMode = View.MeasureSpec.getMode(heightSpec);
    int newHeight = View.MeasureSpec.getSize(heightSpec);

    // Takes the smaller side, then trims 32 units of a 640-unit design: 640 gives 608, and 320
    // gives 320 - 16 = 304. Width and height stay equal.
    int newSize = Math.min(pickSize(widthMode, newWidth), pickSize(heightMode, newHeight));
    float scaleChange = newSize / 640.0F;
    int width = newSize - (int)(32.0F * scaleChange);
    int height = newSize - (int)(32.0F * scaleChange);
    setMeasuredDimension(width, height);
  }

  private static int pickSize(int mode, int size) {
    return size;
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    viewWidth = getWidth();
    // Built once from the width at the first draw and then cached, so later width changes do not
    // rebuild it. For width 600 the apex is (300, 36) and the base runs from (283.2, 62.4) to
    // (316.8, 62.4).
    if (pointerPath == null) {
      pointerPath = new Path();
      pointerPath.moveTo(viewWidth * 0.5F, viewWidth * 0.06F);
      pointerPath.lineTo(viewWidth * 0.472F, viewWidth * 0.104F);
      pointerPath.lineTo(viewWidth * 0.528F, viewWidth * 0.104F);
      pointerPath.lineTo(viewWidth * 0.5F, viewWidth * 0.06F);
    }
    canvas.scale(1.0F, 1.0F);
    float f1 = this.angle;
    canvas.save(1);
    // Rotates about (w/2, w/2), using the width for both axes because onMeasure makes the view
    // square.
    canvas.rotate(f1, viewWidth * 0.5F, viewWidth * 0.5F);
    canvas.drawPath(pointerPath, pointerPaint);
    canvas.drawCircle(viewWidth * 0.5F, viewWidth * 0.15F, viewWidth * 0.023F, dotPaint);
    canvas.restore();
  }

  /**
   * Takes x and y as fractions of the width. atan2(dx, dy) measures from straight down, so
   * onTouchEvent's 180 minus it gives degrees clockwise from the top: (0.5, 0) gives 180 and then
   * 0, and (1, 0.5) gives 90 and then 90.
   */
  private static float angleOf(float x, float y) {
    float length = PointF.length(x - 0.5F, y - 0.5F);
    return !(length < 0.1F) && !(length > 0.5F) ? (float)Math.toDegrees(Math.atan2(x - 0.5F, y - 0.5F))
        : (float)Math.toDegrees(Math.atan2(x - 0.5F, y - 0.5F));
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean hit = true;
    int action = event.getAction();

    float x = event.getX();
    float y = event.getY();

    switch (action) {
    default:
      break;
    case MotionEvent.ACTION_DOWN:
      float touchAngle = 180.0F - angleOf(x / getWidth(), y / getWidth());
      if (dragger.isTouchOnDial(touchAngle, x / getWidth(), y / getWidth()))
      {
        // Keeps the parent from taking over the gesture while the pointer is dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
        this.dragging = true;
      }
      break;
    case MotionEvent.ACTION_MOVE:
      if (this.dragging) {
        touchAngle = 180.0F - angleOf(x / getWidth(), y / getWidth());
        // A NaN angle is skipped, so touchAngle and the coordinates keep the last valid move.
        if (!Float.isNaN(touchAngle)) {
          this.touchAngle = touchAngle;
          touchX = x;
          touchY = y;
          handler.post(new ClockUpdater(this));
        }
      }
      break;
    // Only ACTION_UP ends a drag; other actions, including cancel, fall into the default branch.
    case MotionEvent.ACTION_UP:
      setSelectedState(false);
      this.dragging = false;
      getParent().requestDisallowInterceptTouchEvent(false);
    }

    // Always true, so this view keeps receiving the rest of each gesture.
    return hit;
  }

  public final void setAngle(float newAngle)
  {
    new ClockMarkerLayout(this);
    // Truncates toward zero to a 0.5 step: 37.74 gives (int) 75.48 = 75, so 37.5.
    float chosenStep = (int)(newAngle / 0.5F) * 0.5F;
    // Acts only during a drag and only when the step changed, so equal steps do not notify again.
    if ((this.dragging) && (dragger.getAngle() != chosenStep)) {
      this.angle = chosenStep;
      dragger.setAngle(this.angle);
      invalidate();
      if (this.stepListener != null) {
        // The first value is the whole 30-degree segment and the second the count of half degrees:
        // 95.5 gives 3 and 191.
        int tick = (int)this.angle / 30;
        int selectedTick = tick == 0 ? 0 : tick;
        this.stepListener.onRangeChanged(selectedTick, (int)(this.angle / 0.5F));
      }
    }
  }

  public final void setAngleFromInt(int stepAngle)
  {
    // The inverse of setAngle's step count, so 191 gives 95.5; unlike setAngle, it applies outside
    // a drag too.
    this.angle = (stepAngle / 2.0F);
    handler.post(new ClockTickRunnable(this));
  }

  public final void setSelectedState(boolean isSelected) {
    if (isSelected) {
      this.selectedState = true;
      setBackgroundResource(R.drawable.clock_dial_active);
    } else {
      this.selectedState = false;
      updateBackground();
    }
    invalidate();
  }

  public final void setHighlightedState(boolean isHighlighted) {
    if (isHighlighted) {
      this.highlightedState = true;
      setBackgroundResource(R.drawable.clock_dial_active);
    } else {
      this.highlightedState = false;
      updateBackground();
    }
    invalidate();
  }

  /**
   * The normal dial returns only when neither the selected flag nor the highlighted flag is set.
   */
  private void updateBackground() {
    if ((!this.highlightedState) && (!this.selectedState))
      setBackgroundResource(R.drawable.clock_dial);
  }
}
