/*
 * Drives drag-and-drop reordering for a DragDropView, with calls in the order startDrag, moveDrag,
 * endDrag. startDrag finds the row under the finger, hides it and floats a bitmap of it in a
 * window of its own. moveDrag keeps that image under the finger and opens a gap below the row
 * beneath it. endDrag moves the dragged component within the view's item list, tells the scene
 * listener and rebuilds the rows. State is shared through the view's draggedView, placeholderView
 * and lastComponent fields, and each row carries its Component as its tag.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.DimmerSwitch;
import com.dorlelia.bagon.device2.DoorLock;
import com.dorlelia.bagon.device2.GasTimer;
import com.dorlelia.bagon.device2.Thermostat;
import com.dorlelia.bagon.res.DrawableIds;
import com.dorlelia.bagon.util.DisplayUtil;
import android.view.Gravity;

final class DragDropHelper {
    /**
     * Null until the first startDrag that gets past its checks; moveDrag does nothing while it is
     * null.
     */
    private WindowManager.LayoutParams layoutParams;
    private int touchY;

    private final WindowManager windowManager;
    private final Context context;
    private ImageView dragImageView;
    private Bitmap dragBitmap;
    private int dragViewHeight;
    final DragDropView dragDropView;

    public DragDropHelper(DragDropView dragDropView, Context context) {
        this.dragDropView = dragDropView;
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService("window");
    }

    public final void startDrag(MotionEvent motionEvent) {
        int i;

        this.touchY = (int) motionEvent.getRawY();
        this.dragDropView.draggedView = this.dragDropView.findViewAtY(this.touchY);
        // No row lies under the finger, so the drag is not started and no floating image is added.
        if (this.dragDropView.draggedView == null) {
            String str = this.dragDropView.logTag;
        } else {
            this.dragDropView.placeholderView = null;
            this.dragDropView.draggedView.setDrawingCacheEnabled(true);
            // Without a drawing cache there is nothing to show, so the drag ends at once;
            // lastComponent is set first because endDrag removes and reinserts it.
            if (this.dragDropView.draggedView.getDrawingCache() == null) {
                String str = this.dragDropView.logTag;
                new StringBuilder("getDrawingCache == null, width: ").append(this.dragDropView.draggedView.getWidth()).append(", height = ").append(this.dragDropView.draggedView.getHeight());
                this.dragDropView.lastComponent = (Component) this.dragDropView.draggedView.getTag();
                endDrag();
            } else {
                if (this.dragDropView.draggedView instanceof VisibilityListener) {
                    ((VisibilityListener) this.dragDropView.draggedView).show();
                }
                // The row is hidden but still takes space; the first moveDrag collapses it to GONE
                // so the list closes up.
                this.dragDropView.draggedView.setVisibility(View.INVISIBLE);
                this.dragViewHeight = this.dragDropView.draggedView.getHeight();
                this.dragImageView = new ImageView(this.context);
                this.dragDropView.lastComponent = (Component) this.dragDropView.draggedView.getTag();
                // Failed rows, and every component other than a dimmer, lock, thermostat or gas
                // timer, get the small background and a base height of 187; the rest get the large
                // one at 328. With a scale of 2.0, the window is 374 or 656 pixels high.
                if ((this.dragDropView.draggedView instanceof FailedComponentView) || !(this.dragDropView.lastComponent instanceof DimmerSwitch) && !(this.dragDropView.lastComponent instanceof DoorLock) && !(this.dragDropView.lastComponent instanceof Thermostat) && !(this.dragDropView.lastComponent instanceof GasTimer)) {
                    this.dragImageView.setBackgroundResource(DrawableIds.dragBackgroundSmall);
                    i = 187;
                } else {
                    this.dragImageView.setBackgroundResource(DrawableIds.dragBackgroundLarge);
                    i = 328;
                }
                this.dragDropView.prizmListener.onViewTapped(this.dragDropView.draggedView);
                this.dragBitmap = Bitmap.createBitmap(this.dragDropView.draggedView.getDrawingCache());
                this.dragImageView.setImageBitmap(this.dragBitmap);
                this.layoutParams = new WindowManager.LayoutParams();
                this.layoutParams.gravity = Gravity.TOP;
                this.layoutParams.x = 0;
                // Centres the image on the finger: a touch at y 800 with a row 200 high puts its
                // top at 700.
                this.layoutParams.y = this.touchY - (this.dragViewHeight / 2);
                this.layoutParams.height = (int) ((float) i * this.dragDropView.scale);
                this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                this.layoutParams.flags = 408;
                this.layoutParams.format = -3;
                this.layoutParams.windowAnimations = 0;
                this.windowManager.addView(this.dragImageView, this.layoutParams);
            }
        }
    }

    public final void moveDrag(MotionEvent motionEvent) {
        if (this.layoutParams != null) {
            this.touchY = (int) motionEvent.getRawY();
            int[] location = new int[2];
            this.dragDropView.getLocationInWindow(location);
            // Keeps the image from rising above the drag view: with the view's top at y 150, a
            // touch at 90 is treated as 150.
            if (this.touchY < location[1]) {
                this.touchY = location[1];
            }
            this.layoutParams.y = this.touchY - (this.dragViewHeight / 2);
            this.windowManager.updateViewLayout(this.dragImageView, this.layoutParams);
            if (this.dragDropView.draggedView.getVisibility() == View.INVISIBLE) {
                this.dragDropView.draggedView.setVisibility(View.GONE);
            }
            updatePlaceholder(this.dragDropView.findViewAtY(motionEvent.getRawY()));
        }
    }

    /**
     * Makes the given row the placeholder by giving it a bottom margin equal to the dragged row's
     * height, while the previous placeholder loses its margin. A null row or the current
     * placeholder changes nothing. Tagless rows get height 0; tagged rows get the scale times
     * getItemHeightFactor, so 1.5 times 260 gives 390.
     */
    public final void updatePlaceholder(View view) {
        if (view != null && this.dragDropView.placeholderView != view) {
            if (view.getTag() == null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                params.bottomMargin = this.dragDropView.draggedView.getHeight();
                view.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (this.dragDropView.scale * getItemHeightFactor(view)));
                params.bottomMargin = this.dragDropView.draggedView.getHeight();
                view.setLayoutParams(params);
            }
            if (this.dragDropView.placeholderView != null) {
                if (this.dragDropView.placeholderView.getTag() == null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    this.dragDropView.placeholderView.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (this.dragDropView.scale * getItemHeightFactor(this.dragDropView.placeholderView)));
                    this.dragDropView.placeholderView.setLayoutParams(params);
                }
            }
            this.dragDropView.placeholderView = view;
        }
    }

    /**
     * Gives 260 for a dimmer, lock or thermostat row that is not a failed row, and 130 for every
     * other row, gas timers included.
     */
    private static float getItemHeightFactor(View view) {
        if (!(view instanceof FailedComponentView) && ((view.getTag() instanceof DimmerSwitch) || (view.getTag() instanceof DoorLock) || (view.getTag() instanceof Thermostat))) {
            return 260.0f;
        }
        return 130.0f;
    }

    public final void endDrag() {
        // The starting index is the original position, kept when no placeholder was picked or its
        // component is not found. If lastComponent is not in items, this is -1 and the insert
        // throws.
        int size = this.dragDropView.items.indexOf(this.dragDropView.lastComponent);
        this.dragDropView.items.remove(this.dragDropView.lastComponent);
        if (this.dragDropView.placeholderView != null) {
            Component component = (Component) this.dragDropView.placeholderView.getTag();
            if (component != null) {
                // Matching is by identity, and the component goes just after the placeholder's:
                // with [A, B, C], dragging A onto C's row removes A to give [B, C], finds C at 1
                // and inserts at 2, giving [B, C, A].
                for (int i = 0; i < this.dragDropView.items.size(); i++) {
                    if (this.dragDropView.items.get(i) == component) {
                        size = i + 1;
                        break;
                    }
                }
            } else {
                // a placeholder without a component is the top slot
                size = 0;
            }
        }
        this.dragDropView.items.add(size, this.dragDropView.lastComponent);
        this.dragDropView.sceneListener.onItemsReceived(this.dragDropView.items);
        if (this.dragImageView != null) {
            this.windowManager.removeView(this.dragImageView);
            this.dragImageView.setImageDrawable(null);
            this.dragImageView = null;
        }
        if (this.dragBitmap != null) {
            // The image view was cleared first, so nothing still draws this bitmap once it is
            // recycled.
            this.dragBitmap.recycle();
            this.dragBitmap = null;
        }
        if (this.dragDropView.placeholderView != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The placeholder goes back to wrap-content height with a bottom margin of 32 times
            // the display scale, for example 64 pixels at scale 2.0.
            layoutParams.bottomMargin = (int) (32.0f * DisplayUtil.getScale(this.context));
            this.dragDropView.placeholderView.setLayoutParams(layoutParams);
        }
        this.dragDropView.populate();
        this.dragDropView.spacerLayout.setVisibility(View.GONE);
    }
}
