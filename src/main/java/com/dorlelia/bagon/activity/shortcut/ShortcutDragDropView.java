package com.dorlelia.bagon.activity.shortcut;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.activity.prizm.ViewTapListener;
import com.dorlelia.bagon.customview.ActionCompleteListener;
import com.dorlelia.bagon.customview.CameraListItemView;
import com.dorlelia.bagon.customview.DoorLockListItemView;
import com.dorlelia.bagon.customview.ItemActionListener;
import com.dorlelia.bagon.customview.LightingBinarySwitchView;
import com.dorlelia.bagon.customview.LightingDimmerSwitchView;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.customview.ViewFactory;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.ArrayList;

/**
 * Custom view for repositionable, tap-centric icon organizer.
 *
 */
public class ShortcutDragDropView extends LinearLayout {
    /**  class identifier */
    final String tag = "bagon " + getClass().getSimpleName();

    /** tap listener */
    ViewTapListener prizmListener;

    /** child view container */
    private ArrayList childViews;

    /** drag and drop handler */
    DragController dragHandler;

    /** view following touchpoint */
    View draggedView;

    /** placeholder view */
    View placeholder;

    /** item container */
    ArrayList items;

    /** placeholder container */
    LinearLayout hiddenContainer;

    /** View editability */
    boolean editable = true;

    /** icon layout order */
    String order;

    /** context */
    final Context context;

    /** display scale factor */
    final float density;

    /** default display item width */
    private final float itemWidth = 130f;

    /** reserved flag, not read in this class */
    private boolean reserved = false;

    /** layout change reporting listener */
    StringResultCallback listener;

    /**
     * Gesture handler
     */
    private GestureDetector gestureDetector;

    /** layout lock flag */
    private boolean locked = true;

    /** reorderable flag */
    private boolean dragging = false;

    /** editor flag */
    private boolean editing = false;

    /** Shortcut type string */
    private String sourceType = "shortcut";

    /** data provider */
    private HubService dataService;

    /** Item click listener */
    SelectionListener callback;

    /** Item action listener */
    private ActionCompleteListener switchListener;

    /** Door list item action listener */
    private ItemActionListener doorLockListener;

    /** pending item reference */
    Object pendingItem;

    /**
     * Rebuilds the child views from the current order string.
     */
    final void rebuild() {
        // Children stack top to bottom, so a row's index follows its position in the order string,
        // minus skipped entries.
        this.setOrientation(LinearLayout.VERTICAL);
        // Clears every earlier row, separator and hidden container, so each call redraws the whole
        // list from the order string.
        this.removeAllViews();
        childViews = new ArrayList();
        items = new ArrayList();

        // A new detector is made on each rebuild and bound to this view, so an older one never
        // receives events.
        gestureDetector = new GestureDetector(getContext(), new ShortcutDragDropGestureListener(this));

        // The hidden container is always child 0 with zero height and GONE, so item rows begin at
        // child index 1.
        hiddenContainer = new LinearLayout(context);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        hiddenContainer.setLayoutParams(containerParams);
        hiddenContainer.setVisibility(View.GONE);
        this.addView(hiddenContainer); // hidden by default

        // The order is a comma list of "type=key" pairs, e.g. "c=lamp1,s=night" gives two entries;
        // an empty string yields one entry with no "=", which is skipped.
        String[] graphicOrder = order.split(",");

        for (int i = 0; i < graphicOrder.length; i++){

            String[] keyPair = graphicOrder[i].split("=");

            // Entries without both a type and a key are skipped silently.
            if (keyPair.length >= 2) {

                View col = null;

                // Editing takes precedence over the locked flag, so edit rows never get separator
                // lines from the i == 0 branch.
                if (editing) {
                    ShortcutItemEditView v = new ShortcutItemEditView(context);

                    col = v;
                    if (keyPair[0].equals("c")) {
                        // Component
                        Component component = dataService.getComponent(keyPair[1]);
                        // Keys that no longer resolve are dropped without adding a row, so the
                        // rendered list can be shorter than the order string.
                        if (component ==null)
                            continue;

                        if (sourceType.equals("shortcut"))
                            v.setLabel("shortcut");

                        // In edit mode, items and childViews stay index aligned because both are
                        // filled only after the lookup succeeds.
                        items.add((Object) component);

                        v.bind(component);
                        v.setTag(component);
                        v.setCallback(callback);

                    } else {
                        // Scene
                        Scene scene = dataService.getSceneService().findScene(keyPair[1]);
                        if (scene ==null)
                            continue;

                        if (sourceType.equals("shortcut"))
                            v.setLabel("shortcut");

                        items.add((Object)scene);

                        v.bind(scene);
                        v.setTag(scene);
                        v.setCallback(callback);
                    }
                } else if (!locked) {
                    // The top separator is tied to index 0 of the split order, not to the first
                    // row that resolves, so it is not drawn if the first entry fails to split into
                    // a pair.
                    if (i == 0) {
                        // Top blank line
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);

                        LinearLayout v = new LinearLayout(context);
                        v.setLayoutParams(layoutParams);
                        v.setBackgroundColor(Color.parseColor("#555555"));
                        this.addView(v);
                    }

                    ShortcutItemView v = new ShortcutItemView(context);

                    col = v;
                    if (keyPair[0].equals("c")) {
                        // In list mode items is never filled, so it stays empty for this layout.
                        Component component = dataService.getComponent(keyPair[1]);
                        if (component ==null)
                            continue;

                        // Source types other than "shortcut" and "widget" leave the mode unset on
                        // the row.
                        if (sourceType.equals("shortcut")) {
                            v.setMode("shortcut");
                        } else if (sourceType.equals("widget")) {
                            v.setMode("widget");
                        }

                        v.bind(component);
                        v.setTag(component);

                    } else {
                        Scene scene = dataService.getSceneService().findScene(keyPair[1]);
                        if (scene ==null)
                            continue;

                        if (sourceType.equals("shortcut")) {
                            v.setMode("shortcut");
                        } else if (sourceType.equals("widget")) {
                            v.setMode("widget");
                        }

                        v.bind(scene);
                        v.setTag(scene);
                    }

                } else {

                    // Locked (default) mode builds live control views from the factory instead of
                    // the generic row views.
                    if (keyPair[0].equals("c")) {
                        Component component = dataService.getComponent(keyPair[1]);
                        if (component ==null)
                            continue;

                        // The item is recorded before the factory call, so items can contain an
                        // entry whose view was not created and is missing from childViews.
                        items.add((Object)component);

                        col = ViewFactory.createShortcutView(context, (Object) component);

                        if (col == null)
                            continue;

                        // Each live control type needs its own listener or data source wired
                        // before it is added.
                        if (col instanceof LightingBinarySwitchView) {
                            // delegate
                            LightingBinarySwitchView lightSwitch = (LightingBinarySwitchView) col;
                            lightSwitch.setListener(switchListener);

                        } else if (col instanceof LightingDimmerSwitchView) {

                            LightingDimmerSwitchView lightSwitch = (LightingDimmerSwitchView) col;
                            lightSwitch.setCallback(switchListener);

                        } else if (col instanceof CameraListItemView) {
                            CameraListItemView cameraView = (CameraListItemView) col;
                            cameraView.bindHub(dataService);

                        }else if (col instanceof DoorLockListItemView) {
                            DoorLockListItemView doorView = (DoorLockListItemView) col;
                            // delegate
                            doorView.setItemActionListener(doorLockListener);
                        }
                        col.setTag(component);

                    } else if (keyPair[0].equals("s")) {
                        Scene scene = dataService.getSceneService().findScene(keyPair[1]);
                        if (scene ==null)
                            continue;

                        items.add((Object)scene);

                        col = ViewFactory.createShortcutView(context, scene);

                        if (col == null)
                            continue;

                        col.setTag(scene);
                    }
                }
                // Skipped entries still reach this point with col null when an unknown type is
                // seen in locked mode.
                if (col != null) {
                    this.addView(col);
                }
                // Every processed pair in list mode gets a trailing separator, so rows and
                // separators alternate.
                if (!locked) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
                    LinearLayout v = new LinearLayout(context);
                    v.setLayoutParams(layoutParams);
                    v.setBackgroundColor(Color.parseColor("#555555"));
                    this.addView(v);
                }
                if (col != null) {
                    childViews.add(col);
                }
            }
        }
    }

    /**
     * Set arrangement of components/scenes.
     * @param order layout order
     */
    public final void setOrder(String order) {
        // Setting the order always rebuilds, so data service, source type and mode flags must be
        // set before this call.
        this.order = order;

        // initial construction, or update
        rebuild();
    }

    /**
     * Set source component/scenes container.
     * @param dataService data source
     */
    public final void setDataService(HubService dataService) {
        this.dataService = dataService;
    }

    /**
     * set source type (such as "shortcut", "widget")
     * @param typeName source type
     */
    public final void setSourceType(String typeName) {
        this.sourceType = typeName;
    }

    /**
     * set sub-view selection editability
     * @param enable enable bool.
     */
    public final void setEditable(boolean enable) {
        this.editable = enable;
    }

    /**
     * Switches to list rows with separator lines.
     */
    public final void lockLayout() {
        // Despite the name, this clears the lock flag, which selects list rows with separator
        // lines in the next rebuild.
        locked = false;
    }

    /**
     * Enable subview drag-drop functionality.
     */
    public final void enableDragging() {
        dragging = true;
    }

    /**
     * Enable subview editability. Default is read only.
     */
    public final void enableEditing() {
        editing = true;
    }

    public ShortcutDragDropView(Context context) {
        this(context, null);
    }

    public ShortcutDragDropView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // Scale is read once at construction; later display changes are not picked up.
        density = DisplayUtil.getScale(context);
    }

    /**
     * Resource cleanup. Throws an Exception if a child view is not Releasable.
     */
    public final void cleanup() {
        // Fails on the first child that is not Releasable, leaving later children unreleased.
        try {
            for (Object v: childViews) {
                if (!(v instanceof Releasable))
                    throw new Exception("should implement IResourceCleanup interface");
                ((Releasable)v).release();
            }
        } catch (Throwable thrown) {
            // Rethrows the checked exception unchecked so the method needs no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the active drag-drop handler.
     * @return drag handler, could be null
     */
    public final DragController getDragHandler() {
        return dragHandler;
    }

    /**
     * Interception override.
     * @param ev event
     * @return always false
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so children receive touches first; only unconsumed events reach this
        // view.
        return false;
    }

    /**
     * On touch override.
     * @param ev event
     * @return always true
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Gesture events that the detector consumes skip the drag handling.
        if (!gestureDetector.onTouchEvent(ev)) {
            // Without an active drag, touches are still consumed so they do not pass to the
            // parent.
            if (dragHandler == null)
                return true;

            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Up or cancel ends the drag; the handler is cleared so later moves are
                    // ignored until a new drag starts.
                    dragHandler.dropItem();
                    dragHandler = null;
                    break;

                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    dragHandler.moveDrag(ev);
                    break;
            }
        }

        return true;
    }

    /**
     * Find a view at particular position
     * @param ypos recipient's position.
     * @return responding view object. could be null.
     */
    public final View getChildAtY(float ypos) {
        int[] bounds = new int[2];
        int top = 0;
        int btm = 0;
        // Child 0 is the hidden container, so its top is used as the upper bound of the list.
        View target = getChildAt(0);

        if (target != null) {
            target.getLocationInWindow(bounds);
            top = bounds[1];
            btm = top;


            // Positions above the list map to the first child.
            if (ypos < top)
                return target;
        }

        for (int i = 1; i < this.getChildCount(); ++i){
            View coll = getChildAt(i);

            // The dragged view is skipped so it cannot be its own drop target.
            if (coll == draggedView)
                continue;

            coll.getLocationInWindow(bounds);
            // Each band runs from the previous child's top to this child's top; a hit in that band
            // returns the child before this one.
            top = btm;
            btm = bounds[1];

            if ((ypos >= top) && (ypos < btm))
                break;

            target = coll;
        }

        // Positions below the last child return the last child.
        return target;
    }

    /**
     * Item tap listener (selection callback)
     * @param callback selection listener
     */
    public final void setCallback(SelectionListener callback) {
        this.callback = callback;
    }

    /**
     * Layout change event listener.
     * @param listener callback object.
     */
    public final void setListener(StringResultCallback listener){
        this.listener = listener;
    }

    /**
     * Set the last tapped item listener
     * @param listener view tap listener
     */
    public final void setPrizmListener(ViewTapListener listener) {
        prizmListener = listener;
    }

    /**
     * Set door lock view action listener.
     * @param listener listener object
     */
    public final void setDoorLockListener(ItemActionListener listener) {
        doorLockListener = listener;
    }


    /**
     * Hide all drag editor fields.
     */
    public final void hideEditors() {
        if (childViews != null && childViews.size() > 0) {
            for (Object view : childViews) {
                ((ShortcutItemEditView)view).slideBack();
            }
        }
    }

    /**
     * Item finder by string key
     * @param key search key
     * @return matching view object. could be - null
     */
    public final View findItemByKey(String key) {
        for (Object v : childViews) {
            // Scenes are skipped, so only component labels can match.
            if (((View) v).getTag() instanceof com.dorlelia.bagon.scene.Scene)
                continue;
            String name = ((Component)((View)v).getTag()).getLabel();
            if (name.equals(key)) {
                // Returns the first match when labels repeat.
                return (View)v;
            }
        }

        return null;
    }

    /**
     * Find active editor status
     * @return true if active editor is open
     */
    public final boolean hasVisibleEditor() {
        boolean result = false;

        if (childViews != null && childViews.size() > 0) {
            for (Object view : childViews) {
                // Like hideEditors, this is valid only after an edit mode rebuild.
                ShortcutItemEditView editView = (ShortcutItemEditView) view;
                LinearLayout lg = (LinearLayout) editView.findViewById(IdRes.layout_remove);
                if (lg.getVisibility() == View.VISIBLE) {
                    result = true;
                    // Open editors are also closed as a side effect, so a true result means one
                    // was just being collapsed.
                    editView.slideBack();
                }
            }
        }

        return result;
    }

    /**
     * @return true if any item view exists
     */
    public final boolean hasItems() {
        // Throws NullPointerException if called before the first rebuild.
        return !childViews.isEmpty();
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Unchecked cast; generic erasure lets the checked throwable escape unchanged.
        throw (T) thrown;
    }
}
