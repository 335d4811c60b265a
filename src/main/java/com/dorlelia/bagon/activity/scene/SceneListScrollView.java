/*
 * Wraps a drag-and-drop scene list in a scroll view and scrolls it automatically while an item is
 * dragged near the top or bottom of the screen. The drag view is created here and gets this view
 * as its order listener. run, the ActionCallback entry, marks a drag as active. During a drag,
 * move events set a signed step in scrollDelta and post scrollTask without intercepting, and up or
 * cancel ends the drag.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.util.ArrayList;

public class SceneListScrollView extends ScrollView implements ActionCallback {

    private String TAG = "bagon " + this.getClass().getSimpleName();

    SceneListDragDropView dragView;
    int scrollDelta;
    /**
     * Delay in ms before scrollTask runs; slowSpeed and fastSpeed are the step sizes chosen below.
     */
    int scrollDelay = 10;
    int topThreshold;
    int bottomThreshold;
    private int slowSpeed = 10;
    private int fastSpeed = 30;
    int lastRawY = 0;
    SceneListDragHelper dragHelper;
    private Context context;
    private Runnable scrollTask = new SceneListScrollViewAutoScrollTask(this);
    private boolean dragActive = false;

    public SceneListScrollView(Context context) {
        this(context, null);
    }

    public SceneListScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        dragView = new SceneListDragDropView(context);
        dragView.setOrderListener(this);
        addView(dragView);
    }

    public final void setScenes(ArrayList scenes) {
        dragView.setScenes(scenes);
    }

    public final void setSession(DragSource session) {
        dragView.setSession(session);
    }

    public final void reset() {
        dragView.resetItems();
    }

    /**
     * A failure while releasing items is printed, and the pending scroll task is still removed
     * afterwards.
     */
    public final void release() {
        if (dragView != null) {
            try {
                dragView.releaseItems();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (scrollTask != null) {
            removeCallbacks(scrollTask);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final int y = (int) ev.getRawY();
        // Every event cancels the pending scroll step, so scrolling continues only while move
        // events keep reposting it.
        removeCallbacks(scrollTask);

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                if (dragActive) {
                    int height = getRootView().getHeight();
                    // Integer division of the root height: 1000 px gives thresholds of 400 and
                    // 750, and 1080 px gives 432 and 810.
                    topThreshold = height / 5 * 2;
                    bottomThreshold = height / 4 * 3;

                    // Auto-scroll while dragging near the top or bottom edge
                    if (y < topThreshold && y - 5 < lastRawY) {
                        // Taken only if the finger has not moved down more than 4 px since the
                        // last event. Above half the top threshold (200 for a 1000 px root) the
                        // step is -30, otherwise -10.
                        scrollDelta = -1 * ((y < topThreshold / 2) ? fastSpeed : slowSpeed);
                        postDelayed(scrollTask, scrollDelay);
                    } else if (y > bottomThreshold && y + 5 > lastRawY) {
                        // Mirrors the top case: past the midpoint between bottomThreshold and the
                        // root height, 875 for a 1000 px root, the step is 30, otherwise 10.
                        scrollDelta = (y > (height + bottomThreshold) / 2) ? fastSpeed : slowSpeed;
                        postDelayed(scrollTask, scrollDelay);
                    }

                    dragHelper = dragView.getDragHandler();
                    lastRawY = y;

                    // Returning false leaves the gesture with the drag view instead of letting the
                    // scroll view take it.
                    return false;
                }

            // A move with no active drag falls through to here, where dragActive is already false.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragActive = false;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final void run() {
        dragActive = true;
    }
}
