/*
 * Lays out a vertical list of ShortcutItemView rows from a spec string, with a 1-pixel separator
 * line above the first row and after each row. The data service, mode and selected tags must be
 * set before buildItems runs, because it reads all three while creating rows. Each row is bound to
 * a Component or Scene found by the text after "=", is tagged with that object, and starts
 * selected if its tag equals one in the shared selected list. Touch events on the view itself go
 * to a GestureDetector that buildItems creates, and itemAt maps a window y coordinate to a child
 * view.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.service.HubService;

import java.util.ArrayList;

public class ShortcutAddDragDropView extends LinearLayout {

    private final String logTag = "bagon " + getClass().getSimpleName();
    private String mode = "shortcut";

    private String itemSpec;
    private HubService dataService;

    private final Context context;

    /**
     * Holds only the item rows, not the separators. It is null until buildItems first runs, so
     * calling releaseViews earlier fails with a NullPointerException.
     */
    private ArrayList itemViews;
    private View dragView;

    private ArrayList selectedTags;

    private GestureDetector gestureDetector;

    SelectionListener listener;

    public ShortcutAddDragDropView(final Context context) {
        this(context, null);
    }

    public ShortcutAddDragDropView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }


    /**
     * Throws as soon as an item view does not implement Releasable; views after it are not
     * released.
     */
    public final void releaseViews() throws Exception {
        for (View iv : (ArrayList<View>)itemViews) {
            if (iv instanceof Releasable) {
                ((Releasable) iv).release();
            } else {
                throw new Exception("should implement Releasable interface");
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent me) {

        me.getAction();

        // Returning false never steals events from child rows; they get the first chance to handle
        // each touch.
        return false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent me) {
        // gestureDetector is created in buildItems, so a touch that reaches this view before the
        // first build throws a NullPointerException.
        return gestureDetector.onTouchEvent(me);
    }

    public final void buildItems(final String itemSpec) {
        this.itemSpec = itemSpec;

        this.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params;

        this.removeAllViews();

        itemViews = new ArrayList();

        // A new detector and tap listener are made on every build.
        gestureDetector = new GestureDetector(getContext(), new ShortcutAddTapListener(this));

        // Entries are "c=<component id>" or "s=<scene id>", separated by commas
        String[] itemSpecs = this.itemSpec.split(",");

        // An empty spec still gives one empty entry, which is skipped: the list stays empty.
        for (int i = 0; i < itemSpecs.length; ++i) {
            // "c=Lamp" gives ["c", "Lamp"]; an entry with no "=", such as the trailing empty one,
            // gives one part and is skipped. "c=A=B" keeps only "A".
            String[] components = itemSpecs[i].split("=");
            if (components.length < 2) {
                continue;
            }

            // The top separator is added only when the first entry parses. It is added even if
            // that entry's lookup then fails, in which case the list starts with a separator but
            // no row under it.
            if (i == 0) {
                params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
                LinearLayout listItemSeparator = new LinearLayout(this.context);
                listItemSeparator.setLayoutParams(params);
                listItemSeparator.setBackgroundColor(Color.parseColor("#555555"));
                this.addView(listItemSeparator);
            }

            ShortcutItemView item = new ShortcutItemView(this.context);

            // Any key other than "c" is treated as a scene.
            if (components[0].equals("c")) {
                Component c = dataService.getComponent(components[1]);

                if (c == null) {
                    continue;
                } else {
                    // A mode other than "shortcut" or "widget" leaves the row's own default mode.
                    if (mode.equals("shortcut")) {
                        item.setMode("shortcut");
                    } else if (mode.equals("widget")) {
                        item.setMode("widget");
                    }
                }

                item.bind(c);
                item.setTag(c);
            } else {
                Scene s = this.dataService.getSceneService().findScene(components[1]);

                if (s == null) {
                    continue;
                } else {
                    if (mode.equals("shortcut")) {
                        item.setMode("shortcut");
                    } else if (mode.equals("widget")) {
                        item.setMode("widget");
                    }
                }

                item.bind(s);
                item.setTag(s);
            }

            // selectedTags must be non-null here. The row is marked selected when its tag equals
            // any entry in the list.
            for (Object oo : this.selectedTags) {
                if (item.getTag().equals(oo)) {
                    item.setIconSelected(true);
                }
            }

            this.addView(item);

            // Each row is followed by its own separator, so N rows produce N+1 separators when the
            // first entry parses.
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
            LinearLayout listItemSeparator = new LinearLayout(this.context);
            listItemSeparator.setLayoutParams(params);
            listItemSeparator.setBackgroundColor(Color.parseColor("#555555"));
            this.addView(listItemSeparator);

            itemViews.add(item);
        }

    }

    public final void setDataService(final HubService dataService) {
        this.dataService = dataService;
    }

    public final void setMode(String mode) {
        this.mode = mode;
    }

    public final void setListener(final SelectionListener listener) {
        this.listener = listener;
    }

    public final void setSelectedTags(final ArrayList selectedTags) {
        this.selectedTags = selectedTags;
    }

    // Returns the last child, other than the dragged one, whose top lies above y
    public final View itemAt(final float y) {

        // Traced with children whose tops are 100, 150 and 200: y=170 breaks at the child at 200
        // and returns the child at 150. y=50 returns the first child, and y=500 returns the last.
        // Separators count as children too.
        View view = null;
        int topLine = 0;
        int[] pos = new int[2];
        final int childCount = getChildCount();

        view = this.getChildAt(0);

        if (view == null) {
            // A list with no children returns null.
            return null;
        }

        view.getLocationInWindow(pos);
        topLine = pos[1];

        if (y < topLine) {
            return view;
        }

        View prev = view;

        for (int i = 1; i < childCount; ++i) {
            view = getChildAt(i);

            if (this.dragView != view) {
                view.getLocationInWindow(pos);
                if (y >= topLine && y < pos[1]) {
                    break;
                }
                topLine = pos[1];
                prev = view;
            }
        }

        return prev;
    }
}
