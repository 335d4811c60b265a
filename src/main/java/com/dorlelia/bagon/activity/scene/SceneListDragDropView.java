/*
 * Shows a vertical list made of a hidden zero-height spacer followed by one delete-capable row per
 * scene, and routes touches to a gesture detector and an optional drag handler. setScenes stores
 * the scenes and rebuilds every child, so rebuildItems must run before any touch arrives, because
 * it creates the gesture detector that onTouchEvent uses. Touches the detector does not consume
 * are passed to dragHandler, which is dropped after an up or cancel event. childAtY maps a window
 * Y coordinate to a child, skipping dragPlaceholder. closeOpenItems and resetItems slide rows back
 * to their closed state.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.ArrayList;

public class SceneListDragDropView extends LinearLayout {

    final String TAG = "bagon " + getClass().getSimpleName();
    private final float dragThreshold = 157;
    private final float itemHeight = 100;
    private final float designWidth = 640;
    LinearLayout spacer;
    /**
     * Holds only the scene rows, not the spacer, so row i here is layout child i + 1.
     */
    private ArrayList itemViews;
    ArrayList scenes;
    final float scale;
    View dragPlaceholder;
    // Gesture detection
    private GestureDetector gestureDetector;
    SceneListDragHelper dragHandler;
    Scene draggedScene;

    View hoverView;
    final Context context;
    ActionCallback orderListener;
    DragSource session;

    public SceneListDragDropView(Context context) {
        this(context, null);
    }

    public SceneListDragDropView(Context context, AttributeSet attrs) {
        super(context, attrs);

        scale = DisplayUtil.getScale(context);
        this.context = context;
    }

    public final SceneListDragHelper getDragHandler() {
        return dragHandler;
    }

    /**
     * Releases each row in order and stops at the first one that is not Releasable; that check
     * raises a checked Exception, which is rethrown unwrapped. itemViews is null until
     * rebuildItems has run.
     */
    public final void releaseItems() {
        try {
            for (Object itemView : itemViews) {
                if (itemView instanceof Releasable) {
                    ((Releasable) itemView).release();
                } else {
                    throw new Exception("should implement IResourceCleanup interface");
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only lets this catch block end without
            // a return value.
            throw sneakyThrow(thrown);
        }
    }

    final void rebuildItems() {

        setOrientation(LinearLayout.VERTICAL);
        // Clearing first makes repeated setScenes calls replace the rows rather than append to
        // them.
        removeAllViews();
        itemViews = new ArrayList();
        // A new detector is built on each rebuild, and onTouchEvent assumes it is non-null.
        gestureDetector = new GestureDetector(getContext(), new SceneListDragGestureListener(this));

        spacer = new LinearLayout(context);
        // Full width, zero height and GONE, so the spacer takes no room in the list as built here.
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 0);
        spacer.setLayoutParams(spacerParams);
        spacer.setVisibility(GONE);

        addView(spacer);

        for (Object o : scenes) {
            Scene scene = (Scene) o;
            SceneListItemDeleteView item = new SceneListItemDeleteView(context);
            item.setSession(session);
            item.bindScene(scene);
            // The tag keeps the Scene, so a child view found by position can be mapped back to its
            // scene.
            item.setTag(scene);
            addView(item);
            itemViews.add(item);
        }
    }

    /**
     * Returns true when at least one row had its delete action container visible, and slides each
     * such row back, so a caller can tell whether a tap only closed menus.
     */
    public final boolean closeOpenItems() {
        boolean openItems = false;
        if (itemViews != null && itemViews.size() > 0) {
            for (Object itemView : itemViews) {
                SceneListItemDeleteView item = (SceneListItemDeleteView) itemView;
                LinearLayout actionContainer = (LinearLayout) item
                        .findViewById(ResourceIds.IdRes.deleteActionContainer);
                if (actionContainer.getVisibility() == View.VISIBLE) {
                    openItems = true;
                    item.slideBack();
                }
            }
        }

        return openItems;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so child rows get their own touches first.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; when it consumes one, the drag handler is not
        // advanced for that event.
        boolean consumed = gestureDetector.onTouchEvent(event);

        if (!consumed && dragHandler != null) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // After finishing, the handler is cleared, so further moves are ignored until
                    // a new handler is set.
                    dragHandler.finishDrag();
                    dragHandler = null;
                    break;
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    dragHandler.moveDrag(event);
                    break;
            }

        }

        // Always true, so the view keeps receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }

    public final void setScenes(ArrayList scenes) {
        this.scenes = scenes;
        rebuildItems();
    }

    /**
     * Returns the last non-placeholder child whose window top is at or above eventY. Example with
     * tops 0, 100 and 200: for eventY 150, i=1 moves prevY to 100; i=2 finds 150 in [100, 200) and
     * breaks, returning the child at 100. A point above the first child returns the first child, a
     * point below the last returns the last, and an empty layout returns null.
     */
    public final View childAtY(float eventY) {

        View view = null;
        int[] screenLoc = new int[2];

        // Check from first view
        int prevY = 0;
        view = getChildAt(0);

        if (view != null) {
            view.getLocationInWindow(screenLoc);
            prevY = screenLoc[1];
            if (eventY < prevY) {
                return view; // before first
            }
        }

        // Find the last child starting above the event position
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);

            // Skip dragPlaceholder
            if (child != dragPlaceholder) {
                child.getLocationInWindow(screenLoc);

                if (eventY >= prevY && eventY < screenLoc[1]) {
                    break;
                }
                prevY = screenLoc[1];
                view = child;
            }
        }

        return view;
    }

    public final void setSession(DragSource session) {
        this.session = session;

    }

    public final void setOrderListener(ActionCallback orderListener) {
        this.orderListener = orderListener;

    }

    /**
     * Calls slideBack on every row; slideBack does nothing for a closed row and defers the close
     * for one that is animating.
     */
    public final void resetItems() {

        // Close scene item
        if (itemViews != null && itemViews.size() > 0) {
            for (Object o : itemViews) {
                SceneListItemDeleteView item = (SceneListItemDeleteView) o;
                item.slideBack();
            }
        }

    }

    // Rethrows the given throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at run time, so the original throwable, checked or not,
        // propagates unchanged.
        throw (T) thrown;
    }

}
