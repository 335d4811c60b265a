/*
 * Scrolls a single ShortcutAddDragDropView that it creates itself, and forwards each setter to it.
 * setItemSpec builds the rows at once, so it must be called after the data service, mode, listener
 * and selected tags are set. releaseViews catches and prints any exception from the inner view
 * instead of passing it on, including the NullPointerException raised before the first build.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.dorlelia.bagon.service.HubService;

import java.util.ArrayList;

public class ShortcutAddScrollView extends ScrollView {

    private final String logTag = "bagon " + getClass().getSimpleName();

    private final Context context;
    private final ShortcutAddDragDropView dragDropView;

    public ShortcutAddScrollView(final Context context) {
        this(context, null);
    }

    public ShortcutAddScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // A ScrollView holds exactly one direct child, and this inner view is it.
        this.dragDropView = new ShortcutAddDragDropView(context);

        this.addView(dragDropView);
    }

    public final void setItemSpec(final String itemSpec) {
        // This builds the items immediately rather than only storing the spec.
        this.dragDropView.buildItems(itemSpec);
    }

    public final void setDataService(final HubService cloudService) {
        this.dragDropView.setDataService(cloudService);
    }

    public final void setMode(final String mode) {
        this.dragDropView.setMode(mode);
    }

    public final void setListener(final SelectionListener listener) {
        this.dragDropView.setListener(listener);
    }

    public final void setSelectedTags(final ArrayList selectedTags) {
        this.dragDropView.setSelectedTags(selectedTags);
    }

    public final void releaseViews() {
        if (dragDropView != null) {
            try {
                dragDropView.releaseViews();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent me) {
        // ScrollView's own logic decides when a vertical drag is taken over for scrolling rather
        // than passed to the rows.
        return super.onInterceptTouchEvent(me);
    }

}
