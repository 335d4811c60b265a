package com.dorlelia.bagon.activity.arm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A scroll view that notifies a handler when it is scrolled to the bottom
 * of its content.
 *
 * <p>On each {@link #onDraw(Canvas) draw} call, the view tracks the
 * bottom edge of its visible region.  If that edge has moved and now
 * reaches the end of the content, the handler receives message 1.</p>
 */
public class AutoAddScrollView extends ScrollView {
    private Handler scrollHandler = null;
    private Rect visibleRect;

    public AutoAddScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The first draw only records the starting rectangle, so no message can be sent before
        // there is an earlier bottom edge to compare with.
        if (visibleRect == null) {
            visibleRect = new Rect();
            getLocalVisibleRect(visibleRect);
            return;
        }

        // Snapshot the previous bottom edge.
        int previousBottom = visibleRect.bottom;

        // Recompute visible rect (may have changed due to scrolling).
        getLocalVisibleRect(visibleRect);

        int viewHeight = getMeasuredHeight();
        View child = getChildAt(0);

        // A zero bottom or height means the view was not yet laid out or visible, and that draw is
        // ignored.
        if (previousBottom > 0 && viewHeight > 0) {
            // visible bottom moved and now reaches the end of the content
            if (previousBottom != visibleRect.bottom
                    && visibleRect.bottom == child.getMeasuredHeight()
                    && scrollHandler != null) {
                // Sent only when the bottom edge changed on this draw, so redraws while resting at
                // the end do not send repeated messages.
                scrollHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Register the handler that is notified when the bottom is reached.
     */
    public final void setScrollHandler(Handler handler) {
        // Null turns the notification off.
        this.scrollHandler = handler;
    }
}
