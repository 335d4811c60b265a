/*
 * Runs drag-to-reorder for the scene list. startDrag picks the row under the touch, hides it and
 * floats a snapshot of it in its own window. moveDrag moves that ghost with the finger and opens a
 * gap under the hovered row. finishDrag reinserts the dragged scene after the hovered one,
 * notifies the session, removes the ghost and rebuilds the rows. The helper shares
 * dragPlaceholder, hoverView, draggedScene and scenes with its SceneListDragDropView. Calls go
 * startDrag, then any number of moveDrag, then finishDrag.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.VisibilityListener;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.util.DisplayUtil;

final class SceneListDragHelper {

	public SceneListDragHelper(final SceneListDragDropView view, final Context context) {
		this.view = view;
		this.context = context;
		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	public final void startDrag(final MotionEvent event) {
		// The raw screen Y picks the row under the finger and is later used to place the ghost.
		this.rawY = (int) event.getRawY();
		this.view.dragPlaceholder = this.view.childAtY(this.rawY);
		// With no row under the touch nothing is set up, and layoutParams stays null, so later
		// moveDrag calls do nothing.
		if (this.view.dragPlaceholder == null) {
			final String tag = this.view.TAG;
		} else {
			this.view.hoverView = null;
			this.view.dragPlaceholder.setDrawingCacheEnabled(true);
			// Without a drawing cache there is nothing to copy, so the drag is ended at once
			// through finishDrag.
			if (this.view.dragPlaceholder.getDrawingCache() == null) {
				final String tag = this.view.TAG;
				new StringBuilder("getDrawingCache == null, width: ").append(this.view.dragPlaceholder.getWidth())
						.append(", height = ").append(this.view.dragPlaceholder.getHeight());
				this.finishDrag();
			} else {
				if (this.view.dragPlaceholder instanceof VisibilityListener) {
					((VisibilityListener) this.view.dragPlaceholder).show();
				}
				// INVISIBLE keeps the row's space for now; the first moveDrag switches it to GONE.
				this.view.dragPlaceholder.setVisibility(View.INVISIBLE);

				// The ghost's top is set to rawY minus half the row height, which centres it on
				// the finger. Example: rawY 800 and height 200 give y 700.
				this.offsetY = this.view.dragPlaceholder.getHeight();
				this.dragImage = new ImageView(this.context);
				this.dragImage.setBackgroundResource(ResourceIds.DrawableRes.dragImageBackground);
				final ActionCallback source = view.orderListener;
				final View img = view.dragPlaceholder;
				source.run();
				view.draggedScene = (Scene) view.dragPlaceholder.getTag();
				// Turning the cache off and on rebuilds it, so the bitmap reflects the row after
				// the visibility changes above.
				this.view.dragPlaceholder.setDrawingCacheEnabled(false);
				this.view.dragPlaceholder.setDrawingCacheEnabled(true);
				this.drawingBitmap = Bitmap.createBitmap(this.view.dragPlaceholder.getDrawingCache());
				this.dragImage.setImageBitmap(this.drawingBitmap);
				this.layoutParams = new WindowManager.LayoutParams();
				this.layoutParams.gravity = Gravity.TOP;
				this.layoutParams.x = 0;
				this.layoutParams.y = (this.rawY - this.offsetY / 2);
				// The ghost size is fixed and does not follow the row size. At scale 1.5 it is 960
				// by 235.
				this.layoutParams.height = ((int) (157.0F * this.view.scale));
				this.layoutParams.width = ((int) (640.0F * this.view.scale));
				// NOT_TOUCHABLE lets touches pass through to the list, which keeps feeding
				// moveDrag. LAYOUT_IN_SCREEN makes y a screen coordinate matching getRawY.
				this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

				this.layoutParams.format = PixelFormat.TRANSLUCENT;
				this.layoutParams.windowAnimations = 0;
				// finishDrag must remove this window view.
				this.windowManager.addView(this.dragImage, this.layoutParams);
			}
		}
	}

	public final void moveDrag(final MotionEvent event) {
		// layoutParams is set only once a ghost exists, so it also serves as the active-drag flag.
		if (this.layoutParams != null) {
			this.rawY = (int) event.getRawY();
			final int[] location = new int[2];
			this.view.getLocationInWindow(location);
			// Keeps the ghost from going above the list's top edge as reported by
			// getLocationInWindow.
			if (this.rawY < location[1]) {
				this.rawY = location[1];
			}
			this.layoutParams.y = (this.rawY - this.offsetY / 2);
			this.windowManager.updateViewLayout(this.dragImage, this.layoutParams);

			// Collapsing the hidden row on the first move lets the rows below close up.
			if (this.view.dragPlaceholder.getVisibility() == View.INVISIBLE) {
				this.view.dragPlaceholder.setVisibility(View.GONE);
			}
			// The hover target uses the unclamped touch Y.
			final View view = this.view.childAtY(event.getRawY());
			highlightItem(view);
		}
	}

	public final void highlightItem(final View view) {
		// Nothing changes while the finger stays over the same view.
		if ((view != null) && (this.view.hoverView != view)) {
			// Untagged views get full width and zero height. Scene rows get 640 by 100 scaled
			// units, which is 1280 by 200 at scale 2. Both get a bottom margin equal to the
			// dragged row's height, which opens the drop gap.
			if (view.getTag() == null) {
				final LinearLayout.LayoutParams bounds = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 0);
				bounds.bottomMargin = this.view.dragPlaceholder.getHeight();
				view.setLayoutParams(bounds);
			} else {
				final LinearLayout.LayoutParams bounds = new LinearLayout.LayoutParams(
						(int)(this.view.scale * 640.0F), (int)(this.view.scale * 100.0F));
				bounds.gravity = Gravity.CENTER_HORIZONTAL;
				bounds.bottomMargin = this.view.dragPlaceholder.getHeight();
				view.setLayoutParams(bounds);
			}
			// The previously hovered view gets its size back without the gap margin.
			if (this.view.hoverView != null) {
				if (this.view.hoverView.getTag() == null) {
					final LinearLayout.LayoutParams bounds = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 0);
					this.view.hoverView.setLayoutParams(bounds);
				} else {
					final LinearLayout.LayoutParams bounds = new LinearLayout.LayoutParams(
							(int)(this.view.scale * 640.0F), (int)(this.view.scale * 100.0F));
					bounds.gravity = Gravity.CENTER_HORIZONTAL;
					this.view.hoverView.setLayoutParams(bounds);
				}
			}
			this.view.hoverView = view;
		}
	}

	public final void finishDrag() {
		// Order the scenes - BEGIN
		int dragOrder = this.view.scenes.indexOf(this.view.draggedScene);
		this.view.scenes.remove(this.view.draggedScene);
		if (this.view.hoverView != null) {
			final Scene hoverScene = (Scene) this.view.hoverView.getTag();
			if (hoverScene == null) {
				// An untagged view stands for the top of the list
				dragOrder = 0;
			} else {
				// The scene is inserted after the hovered scene, found by identity after the
				// removal. Example: dragging A onto C in [A,B,C,D] leaves [B,C,D] with C at 1, so
				// A goes to 2, giving [B,C,A,D]. If the hovered scene is not found, the original
				// index is kept.
				for (int i=0; i<this.view.scenes.size(); i++) {
					if (this.view.scenes.get(i) == hoverScene) {
						dragOrder = i + 1;
						break;
					}
				}
			}
		}
		if (dragOrder >= 0) {
			this.view.scenes.add(dragOrder, this.view.draggedScene);

			// The session hears of the new order only when the scene was reinserted.
			this.view.session.onOrderChanged( view.scenes );
		}
		// Order the scenes - END

		// Delete the ghost - BEGIN
		if (this.dragImage != null) {
			this.windowManager.removeView(this.dragImage);
			// Clearing the drawable detaches the bitmap from the ImageView before it is recycled
			// below.
			this.dragImage.setImageDrawable(null);
			this.dragImage = null;
		}
		// Delete the ghost - END

		if (this.drawingBitmap != null) {
			this.drawingBitmap.recycle();
			this.drawingBitmap = null;
		}
		// Reset the highlight view
		if (this.view.hoverView != null) {
			// The hovered row is reset to full width, wrap content and a 32-unit scaled bottom
			// margin.
			final LinearLayout.LayoutParams bounds =
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
			bounds.bottomMargin = (int)(32.0F * DisplayUtil.getScale(this.context) );
			this.view.hoverView.setLayoutParams(bounds);
		}

		// Rows are rebuilt from the reordered list, and the spacer shown by onDown is hidden
		// again.
		this.view.rebuildItems();
		this.view.spacer.setVisibility(View.GONE);
	}

	final SceneListDragDropView view;
	/**
	 * Stays null until startDrag has added the ghost; moveDrag checks it.
	 */
	private WindowManager.LayoutParams layoutParams;
	private final Context context;
	private ImageView dragImage;
	private Bitmap drawingBitmap;
	private final WindowManager windowManager;
	/**
	 * The dragged row's height; half of it is subtracted from the touch Y to centre the ghost.
	 */
	private int offsetY;
	private int rawY;
}
