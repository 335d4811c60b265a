/*
 * Wraps a single DragDropView in a ScrollView, passes setup calls through to it, and auto-scrolls
 * while an item is being dragged. The child reports a tap through onViewTapped, which sets the
 * scrolling flag. From then until the touch ends, each move near the top or bottom of the screen
 * posts scrollTask after 10 ms, with a signed step in scrollStep. Every intercepted event first
 * cancels any pending scrollTask before deciding whether to post it again. releaseResources
 * releases the child and removes a pending task.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.dorlelia.bagon.activity.prizm.ViewTapListener;
import com.dorlelia.bagon.service.HubService;

import java.util.ArrayList;

public class CustomScrollView extends ScrollView implements ViewTapListener {
    private final String logTag = "bagon " + getClass().getSimpleName();
    private final Context context;
    final DragDropView dragDropView;
    // set by onViewTapped, cleared when the touch ends
    private boolean scrolling = false;
    /**
     * Step sizes in pixels for scrollStep: the small step is used near a zone's inner edge, the
     * large step in the outer half of a zone.
     */
    private final int smallStep = 10;
    private final int mediumStep = 10;
    private final int largeStep = 30;

    /**
     * The edge zones and the step are recomputed on every drag move from the root view height.
     * scrollStep is negative to scroll up and positive to scroll down.
     */
    int topZone;
    int bottomZone;
    int scrollStep;
    /**
     * Raw y of the previous drag move, used to tell the drag direction. It is not reset when a
     * drag ends, so the first move of a new drag is compared with where the last drag stopped.
     */
    int lastY = 0;
    DragDropHelper dragHelper;

    public CustomScrollView(Context context) {
        this(context, null);
    }

    public CustomScrollView(Context viewContext, AttributeSet attrs) {
        super(viewContext, attrs);
        context = viewContext;

        // This is the scroll view's only child, and each setter below only forwards to it.
        // Registering this view as its listener is what lets a tap inside the child start drag
        // scrolling.
        dragDropView = new DragDropView(viewContext);
        dragDropView.setPrizmListener(this);
        addView(dragDropView);
    }

    public final void setItems(ArrayList items) {
        dragDropView.setItems(items);
    }

    public final void setCameraService(HubService service) {
        dragDropView.setCameraService(service);
    }

    public final void setAnimateOnBind(boolean doAnimate) {
        dragDropView.setAnimateOnBind(doAnimate);
    }

    public final void enableEmptyItems() {
        dragDropView.enableEmptyItems();
    }

    public final void setFilter(String s) {
        dragDropView.setFilter(s);
    }

    public final void setSceneListener(ItemsListener listener) {
        dragDropView.setSceneListener(listener);
    }

    public final void setLightingListener(ActionCompleteListener actioncompletelistener) {
        dragDropView.setLightingListener(actioncompletelistener);
    }

    public final void setMenuListener(DeviceSetListener deviceSetListener) {
        dragDropView.setMenuListener(deviceSetListener);
    }

    public final void setDoorLockListener(ItemActionListener itemActionListener) {
        dragDropView.setDoorLockListener(itemActionListener);
    }

    public final View findItemView(String uuid) {
        return dragDropView.findItemView(uuid);
    }

    /**
     * Exceptions thrown by the child's release are printed and swallowed, so the pending
     * scrollTask is still removed afterwards.
     */
    public final void releaseResources() {
        if (dragDropView != null) {
            try {
                dragDropView.releaseResources();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (scrollTask != null) {
            removeCallbacks(scrollTask);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int y = (int) event.getRawY();
        boolean result;

        // Cancel the pending scroll on every event; a new one is posted below only if this move is
        // still inside an edge zone.
        removeCallbacks(scrollTask);

        if (action == MotionEvent.ACTION_MOVE && scrolling) {
            // Example with a root height of 1920: topZone = 384 * 2 = 768 and bottomZone = 480 * 3
            // = 1440, so the top 768 px and the bottom 480 px of the screen trigger scrolling.
            int height = getRootView().getHeight();
            topZone = (int) ((double) height / 5) * 2;
            bottomZone = (int) ((double) height / 4) * 3;

            // The lastY test accepts moves that go up or move down by less than 5 px. With topZone
            // at 768, a y below 384 takes the large step (-30); otherwise the step is -10.
            if (y < topZone && y - 5 < lastY) {
                scrollStep = (y < topZone / 2) ? -largeStep : -smallStep;
                postDelayed(scrollTask, 10);
            } else if (y > bottomZone && y + 5 > lastY) {
                scrollStep = (y > bottomZone + (height - bottomZone) / 2) ? largeStep : smallStep;
                postDelayed(scrollTask, 10);
            }
            dragHelper = dragDropView.getDragHandler();
            lastY = y;
            // Returning false leaves the move with the child, so the drag goes on instead of the
            // ScrollView taking over the gesture.
            result = false;
        } else {
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The drag ends here; later moves fall through to normal ScrollView
                    // interception.
                    scrolling = false;
                    break;
                default:
                    break;
            }
            result = super.onInterceptTouchEvent(event);
        }

        return result;
    }

    /**
     * Built by an instance initializer, which runs during construction, so it is non-null before
     * any touch or release method can run.
     */
    private final Runnable scrollTask = new CustomScrollTask(this);

    @Override
    public final void onViewTapped(View view) {
        scrolling = true;
    }
}
