/*
 * Runs one drag-to-reorder gesture over a ShortcutDragDropView. startDrag snapshots the touched
 * row into a floating image added through the window manager, moveDrag moves that image and
 * highlights the row under the finger, and dropItem reinserts the dragged item into the view's
 * list, rebuilds the order string and tears the image down. The view's draggedView, placeholder,
 * pendingItem, items and order fields hold the shared drag state, read and written here. moveDrag
 * does nothing until startDrag has created layoutParams, and highlightTarget expects draggedView
 * to be set.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.Iterator;
import android.view.Gravity;

final class DragController {

    /**
     * Owning view; its fields hold the drag state shared with the gesture listener and the
     * auto-scroll runnable.
     */
    final ShortcutDragDropView view;
    private final WindowManager mWindowManager;
    /**
     * Floating copy of the dragged row; null before a drag starts and after dropItem.
     */
    private ImageView dragImage;
    /**
     * Snapshot shown by dragImage, recycled and nulled in dropItem.
     */
    private Bitmap dragBitmap;
    /**
     * Height of the dragged row in pixels, used to center the floating image on the touch point.
     */
    private int dragHeight;
    private WindowManager.LayoutParams layoutParams;
    private final Context context;
    private int touchY;

    public DragController(final ShortcutDragDropView view, final Context context) {
        this.view = view;
        this.context = context;
        // The literal is the window service name; this manager adds, moves and removes the
        // floating image.
        this.mWindowManager = (WindowManager)context.getSystemService("window");
    }

    /**
     * Finds the row under the raw touch Y and lifts it out: it hides the row, snapshots its
     * drawing cache and shows the bitmap in a new window centered on the touch. With no row under
     * the touch it returns and changes nothing else.
     */
    public final void startDrag(final MotionEvent e) {
        this.touchY = (int)e.getRawY();
        this.view.draggedView = this.view.getChildAtY(this.touchY);
        if (this.view.draggedView == null) {
            final String tag = this.view.tag;
            return;
        }
        // Clears the previous drop target so highlightTarget starts fresh for this drag.
        this.view.placeholder = null;
        this.view.draggedView.setDrawingCacheEnabled(true);
        // With no cache there is nothing to float, so the item is dropped at once; since
        // placeholder is null, dropItem puts it back at its old index.
        if (this.view.draggedView.getDrawingCache() == null) {
            final String tag = this.view.tag;
            final StringBuilder sb = new StringBuilder("getDrawingCache == null, width: ");
            sb.append(this.view.draggedView.getWidth());
            sb.append(", height = ");
            sb.append(this.view.draggedView.getHeight());
            this.view.pendingItem = this.view.draggedView.getTag();
            this.dropItem();
            return;
        }
        // Edit rows hide their control and button strips before the snapshot is taken.
        if (this.view.draggedView instanceof ShortcutItemEditView) {
            final ShortcutItemEditView shortcutItemEditView = (ShortcutItemEditView)this.view.draggedView;
            ((LinearLayout)shortcutItemEditView.findViewById(R.id.item_edit_controls_layout)).setVisibility(View.INVISIBLE);
            ((LinearLayout)shortcutItemEditView.findViewById(R.id.item_edit_buttons_layout)).setVisibility(View.INVISIBLE);
        }
        this.view.draggedView.setVisibility(View.INVISIBLE);
        this.dragHeight = this.view.draggedView.getHeight();
        this.dragImage = new ImageView(this.context);
        // Turning the cache off and on drops the cache built by the check above, so
        // getDrawingCache below builds a new one after the visibility changes.
        this.view.draggedView.setDrawingCacheEnabled(false);
        this.view.draggedView.setDrawingCacheEnabled(true);
        this.view.prizmListener.onViewTapped(this.view.draggedView);
        // The row's tag is the list item that dropItem moves.
        this.view.pendingItem = this.view.draggedView.getTag();
        this.dragBitmap = Bitmap.createBitmap(this.view.draggedView.getDrawingCache());
        this.dragImage.setImageBitmap(this.dragBitmap);
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.gravity = Gravity.TOP;
        this.layoutParams.x = 0;
        // Example: a touch at y 900 on a 260-pixel row gives y 770, so the image is centered on
        // the finger.
        this.layoutParams.y = this.touchY - this.dragHeight / 2;
        // Fixed at 130 dp, the same height highlightTarget gives item rows.
        this.layoutParams.height = (int) (130.0f * this.view.density);
        this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.layoutParams.flags = 408;
        this.layoutParams.format = -3;
        this.layoutParams.windowAnimations = 0;
        this.mWindowManager.addView(this.dragImage, this.layoutParams);
    }

    /**
     * Follows the finger: moves the floating image, clamps it at the view's top edge, collapses
     * the dragged row and highlights the row under the touch. It is ignored when startDrag never
     * built layoutParams.
     */
    public final void moveDrag(final MotionEvent event) {
        if (this.layoutParams == null) {
            return;
        }
        this.touchY = (int)event.getRawY();
        final int[] array = new int[2];
        this.view.getLocationInWindow(array);
        // Example: with the view's top at 200 and a touch at 150, touchY stays 200, so the image
        // cannot rise above the list.
        if (this.touchY < array[1]) {
            this.touchY = array[1];
        }
        this.layoutParams.y = this.touchY - this.dragHeight / 2;
        this.mWindowManager.updateViewLayout(this.dragImage, this.layoutParams);
        // The first move switches the row from invisible to gone, so its space is freed only once
        // the finger actually moves.
        if (this.view.draggedView.getVisibility() == View.INVISIBLE) {
            this.view.draggedView.setVisibility(View.GONE);
        }
        // The target is found from the raw event Y, not the clamped touchY.
        this.highlightTarget(this.view.getChildAtY(event.getRawY()));
    }

    /**
     * Marks view as the drop target by giving it a bottom margin equal to the dragged row's
     * height, which opens a gap under it. Rows without a tag get zero height and item rows 130 dp.
     * Null or the current target is ignored.
     */
    public final void highlightTarget(final View view) {
        if (view == null || this.view.placeholder == view) {
            return;
        }
        if (view.getTag() == null) {
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            layoutParams.bottomMargin = this.view.draggedView.getHeight();
            view.setLayoutParams(layoutParams);
        } else {
            final LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (this.view.density * 130.0f));
            itemParams.bottomMargin = this.view.draggedView.getHeight();
            view.setLayoutParams(itemParams);
        }
        // The old target gets its plain size back, using the same height rule with no margin.
        if (this.view.placeholder != null) {
            if (this.view.placeholder.getTag() == null) {
                this.view.placeholder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
            } else {
                this.view.placeholder.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (this.view.density * 130.0f)));
            }
        }
        this.view.placeholder = view;
    }

    /**
     * Moves pendingItem to just after the target's item, or back to its old index when there is no
     * target or the target's item is not in the list. It then rebuilds the order string, reports
     * it through listener, removes the floating image and resets the target's layout.
     */
    public final void dropItem() {
        int insertIndex = 0;
        // Old position, kept as the fallback insert index.
        final int index = this.view.items.indexOf(this.view.pendingItem);
        this.view.items.remove(this.view.pendingItem);
        // Insert right after the item shown by the drop target; a target without an item inserts at the start
        if (this.view.placeholder != null) {
            if (this.view.placeholder.getTag() instanceof Component) {
                final Component component = (Component)this.view.placeholder.getTag();
                if (component != null) {
                    // Example: for items [A, B, C], dragging A onto C leaves [B, C] after removal;
                    // C sits at 1, so A goes to 2, giving [B, C, A].
                    while (true) {
                        // Running off the end means the target's item was not found, so the item
                        // returns to where it was.
                        if (insertIndex >= this.view.items.size()) {
                            insertIndex = index;
                            break;
                        }
                        if (this.view.items.get(insertIndex) == component) {
                            ++insertIndex;
                            break;
                        }
                        ++insertIndex;
                    }
                }
            } else if (this.view.placeholder.getTag() instanceof Scene) {
                final Scene scene = (Scene)this.view.placeholder.getTag();
                if (scene != null) {
                    while (true) {
                        if (insertIndex >= this.view.items.size()) {
                            insertIndex = index;
                            break;
                        }
                        if (this.view.items.get(insertIndex) == scene) {
                            ++insertIndex;
                            break;
                        }
                        ++insertIndex;
                    }
                }
            }
        } else {
            insertIndex = index;
        }
        this.view.items.add(insertIndex, this.view.pendingItem);
        int key;
        // One entry per item, as a prefix, the label and a comma: component A then scene B gives
        // c=A,s=B,. Items of other types are skipped.
        final StringBuffer sb = new StringBuffer();
        final Iterator items = this.view.items.iterator();
        while (items.hasNext()) {
            final Object next = items.next();
            if (next instanceof Component) {
                sb.append("c=" + ((Component)next).getLabel() + ",");
            } else {
                if (!(next instanceof Scene)) {
                    continue;
                }
                sb.append("s=" + ((Scene)next).getLabel() + ",");
            }
        }
        this.view.order = sb.toString();
        this.view.listener.onResult(this.view.order);
        // The window and bitmap are released and nulled, so a second dropItem on this controller
        // skips both.
        if (this.dragImage != null) {
            this.mWindowManager.removeView(this.dragImage);
            this.dragImage.setImageDrawable(null);
            this.dragImage = null;
        }
        if (this.dragBitmap != null) {
            this.dragBitmap.recycle();
            this.dragBitmap = null;
        }
        // The last target gets wrap-content height and a bottom margin of 32 times the display
        // scale from DisplayUtil.
        if (this.view.placeholder != null) {
            key = (int)(32.0f * DisplayUtil.getScale(this.context));
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = key;
            this.view.placeholder.setLayoutParams(layoutParams);
        }
        this.view.rebuild();
        // hiddenContainer, made visible when the gesture listener started the drag, is hidden
        // again.
        this.view.hiddenContainer.setVisibility(View.GONE);
    }
}
