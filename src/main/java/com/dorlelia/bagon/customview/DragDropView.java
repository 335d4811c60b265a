/*
 * Builds a vertical list with one row view per component and passes touches on it to a drag
 * helper. setItems stores the list and calls populate, which rebuilds all children. A hidden
 * zero-height spacer always sits at index 0, followed by each row made by ViewFactory, tagged with
 * its Component and given the listener that matches its view type. Listeners, the camera service,
 * the filter and the empty-item flag are read only inside populate, so they must be set before
 * setItems for the rows to get them. Touches go to a gesture detector first and otherwise to
 * dragHandler, while findViewAtY maps a window y position to a row for drop placement.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.activity.prizm.ViewTapListener;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.DimmerSwitch;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.ArrayList;

public class DragDropView extends LinearLayout {
    final String logTag = "bagon " + getClass().getSimpleName();
    boolean animateOnBind = true;
    private boolean showEmptyItems = false;
    /**
     * Display scale from DisplayUtil, fixed at construction.
     */
    final float scale;
    final Context context;
    ViewTapListener prizmListener;
    private final float designWidth = 328;
    private final float designHeight = 187;
    private ActionCompleteListener lightingListener;
    DeviceSetListener menuListener;
    private ItemActionListener doorLockListener;
    ItemsListener sceneListener;
    DragDropHelper dragHandler;
    LinearLayout spacerLayout;
    View draggedView;
    View placeholderView;
    /**
     * Raw list whose elements populate casts to Component, so any other element type throws
     * ClassCastException there.
     */
    ArrayList items;
    /**
     * Row views in display order, without the spacer; it is null until the first populate, and
     * releaseResources and findItemView walk it.
     */
    private ArrayList childViews;
    private HubService cameraService;
    private GestureDetector gestureDetector;
    private String filter = "";
    Component lastComponent;

    public DragDropView(Context context) {
        this(context, null);
    }

    public DragDropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scale = DisplayUtil.getScale(context);
    }

    public final DragDropHelper getDragHandler() {
        return this.dragHandler;
    }

    /**
     * Calls release on each row in order. The first row that is not Releasable stops the loop with
     * an exception, which rethrow passes on unchecked so no throws clause is needed. Rows visited
     * before it stay released.
     */
    public final void releaseResources() {
        try {
            for (Object view : this.childViews) {
                if (view instanceof Releasable) {
                    ((Releasable) view).release();
                } else {
                    throw new Exception("should implement IResourceCleanup interface");
                }
            }
        } catch (Throwable e) {
            throw DragDropView.<RuntimeException>rethrow(e);
        }
    }

    public final void setItems(ArrayList items) {
        this.items = items;
        populate();
    }

    public final void setCameraService(HubService cameraService) {
        this.cameraService = cameraService;
    }

    public final void setAnimateOnBind(boolean animateOnBind) {
        this.animateOnBind = animateOnBind;
    }

    public final void enableEmptyItems() {
        showEmptyItems = true;
    }

    public final void setFilter(String filter) {
        this.filter = filter;
    }

    final void populate() {
        this.setOrientation(LinearLayout.VERTICAL);
        // Each call fully replaces the previous rows; the old rows are not released here.
        this.removeAllViews();
        this.childViews = new ArrayList();
        // A new detector is made per populate; before the first populate it is null, and
        // onTouchEvent goes straight to the drag handler.
        gestureDetector = new GestureDetector(this.getContext(), new DragDropGestureListener(this));
        spacerLayout = new LinearLayout(context);
        // The spacer has zero height and is GONE, yet findViewAtY still uses it as child 0 to
        // detect a target above the first row.
        spacerLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        spacerLayout.setVisibility(View.GONE);
        this.addView(spacerLayout);
        for (Object itemObj : this.items) {
            Component item = (Component) itemObj;

            // Components with an empty serial get no row unless enableEmptyItems was called, and
            // that flag cannot be turned back off.
            if (!showEmptyItems && item.getSerial().isEmpty())
                continue;

            View itemView;

            // Only a DimmerSwitch with a filter of exactly "others" gets the list-item variant;
            // every other case uses the default factory view.
            if (item instanceof DimmerSwitch && this.filter.equals("others")) {
                itemView = ViewFactory.createListItemView(context, item, "others");
            } else {
                itemView = ViewFactory.createView(context, item);
            }

            // A null view leaves the item with no row and no childViews entry.
            if (itemView == null)
                continue;

            // The binary, dimmer and multi-color views share the lighting listener; each gets the
            // listener value current at this call.
            if (itemView instanceof LightingBinarySwitchView) {
                ((LightingBinarySwitchView) itemView).setListener(this.lightingListener);
            } else if (itemView instanceof LightingDimmerSwitchView) {
                ((LightingDimmerSwitchView) itemView).setCallback(this.lightingListener);
            } else if (itemView instanceof CameraListItemView) {
                ((CameraListItemView) itemView).bindHub(cameraService);
            } else if (itemView instanceof DoorLockListItemView) {
                ((DoorLockListItemView) itemView).setItemActionListener(this.doorLockListener);
            } else if (itemView instanceof MultiColorLightView) {
                ((MultiColorLightView) itemView).setListener(this.lightingListener);
            }

            // With animateOnBind true, which is the default, rows that support it start hidden;
            // this class never calls show on them.
            if (itemView instanceof VisibilityListener && animateOnBind) {
                ((VisibilityListener) itemView).hide();
            }

            // The tag carries the Component so that findItemView can match rows back to their
            // items.
            itemView.setTag(item);
            addView(itemView);

            childViews.add(itemView);
        }
    }

    public final void setPrizmListener(ViewTapListener listener) {
        this.prizmListener = listener;
    }

    public final void setSceneListener(ItemsListener listener) {
        this.sceneListener = listener;
    }

    public final void setLightingListener(ActionCompleteListener listener) {
        this.lightingListener = listener;
    }

    public final void setMenuListener(DeviceSetListener listener) {
        this.menuListener = listener;
    }

    public final void setDoorLockListener(ItemActionListener listener) {
        this.doorLockListener = listener;
    }

    /***
     * UI Related metods
     */
    public final View findItemView(String serial) {
        // Compares the tag's label, not its serial, with the argument and returns the first
        // matching row, or null.
        for (Object vObj : this.childViews) {
            View v = (View) vObj;
            Component itemObj = (Component) v.getTag();

            if (itemObj.getLabel().equals(serial))
                return v;
        }

        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false never takes events from the rows, so child views handle their own
        // touches first.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The gesture detector gets first claim. The drag helper acts only when the detector does
        // not consume the event and dragHandler is non-null, and this class never assigns
        // dragHandler.
        if ((gestureDetector == null || !gestureDetector.onTouchEvent(ev)) && dragHandler != null) {

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    dragHandler.moveDrag(ev);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The helper is dropped after the drag ends, so later events are ignored until
                    // dragHandler is set again.
                    dragHandler.endDrag();
                    dragHandler = null;
                    break;
            }
        }

        // Always returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    /***
     * Find the view before the targetY
     *
     * @param targetY
     *            the y position used to target on which view we want.
     * @return the view found, or null if there are no children
     */
    public final View findViewAtY(float targetY) {
        View lastView = null;
        int x[] = new int[2];
        int viewTopY = 0, viewBottomY = 0;

        //first container is the spacer
        lastView = this.getChildAt(0);

        if (lastView != null) {
            // After this call, x[1] holds the window y of the view's top edge.
            lastView.getLocationInWindow(x);

            viewTopY = x[1];
            viewBottomY = viewTopY;

            //check if above the first container
            if (targetY < viewTopY) {
                return lastView;
            }
        }

        //go through the rest
        for (int i = 1; i < this.getChildCount(); i++) {
            View view = this.getChildAt(i);

            //check if is drag item
            if (view == draggedView)
                continue;

            view.getLocationInWindow(x);

            //top
            viewTopY = viewBottomY;

            //bottom
            viewBottomY = x[1];

            // Each band runs from the previous visible row's top to this row's top, and a hit
            // returns the previous row. Example: the spacer and row 1 are both at y 100 and row 2
            // is at y 300. A target of 250 misses row 1's empty band 100..100, then falls in
            // 100..300 at row 2 and returns row 1.
            if (targetY >= viewTopY && targetY < viewBottomY)
                return lastView;

            lastView = view;
        }

        // A target below the last row's top returns the last row that is not draggedView; with no
        // children the result is null.
        return lastView;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the erased cast throws the
        // original Throwable unchanged. The RuntimeException return type only lets callers write
        // throw; the method never returns.
        throw (T) thrown;
    }
}
