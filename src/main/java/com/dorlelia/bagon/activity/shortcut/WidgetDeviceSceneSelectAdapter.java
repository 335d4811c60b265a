/*
 * Gallery adapter that shows the sorted, distinct type names of the widget-capable components it
 * is given, with one centred text view for each name. The constructor reduces the component list
 * to labels once, and getCount, getItem and getView all read that list. Each view's tag holds its
 * label so that the selection listener can read the name back. Sizes scale with the activity's
 * density, and the font and text colours come from the activity.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.appwidget.WidgetSource;
import com.dorlelia.bagon.device2.Component;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeSet;
import android.view.Gravity;

public final class WidgetDeviceSceneSelectAdapter extends BaseAdapter {
    final WidgetDeviceSceneSelectActivity activity;
    private final Context context;
    /**
     * Sorted, distinct type names; only loadLabels assigns this, and only the constructor calls
     * it.
     */
    private ArrayList labels;

    public WidgetDeviceSceneSelectAdapter(WidgetDeviceSceneSelectActivity selectActivity, Context context, ArrayList
            devices) {
        super();
        activity = selectActivity;
        this.context = context;
        loadLabels(devices);
    }

    // collects the sorted, distinct type names of the widget sources in the list
    private void loadLabels(ArrayList devices) {
        // A TreeSet drops duplicate names and keeps them in natural order, so three components of
        // one type produce a single entry.
        Collection collection = new TreeSet();
        for (Object element : devices) {
            Component device = (Component) element;
            // Components that are not WidgetSource instances are skipped, so an empty or fully
            // filtered list gives a gallery with no items.
            if (device instanceof WidgetSource)
                collection.add(DeviceStrings.getDeviceTypeName(activity, device.getTargetClass()));
        }

        labels = new ArrayList(collection);
    }

    @Override
    public final int getCount() {
        return labels.size();
    }

    @Override
    public final Object getItem(int i) {
        return labels.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        // The convertView argument is never reused, so every call builds a new TextView.
        TextView textview = new TextView(context);
        // Height is 100 pixels per density unit, e.g. 150 px at density 1.5, while the width wraps
        // the text.
        textview.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, (int) (100F * activity.density)));
        textview.setText((CharSequence) labels.get(i));
        // The tag holds the label so that the item-selected listener can read it back as the
        // filter name.
        textview.setTag(labels.get(i));
        textview.setTextColor(activity.getResources().getColorStateList(ResourceIds.DrawableIds.galleryTextColor));
        // Size is in raw pixels, 40 times density, e.g. 60 px at density 1.5, so it follows screen
        // density and not the user's font scale.
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40F * activity.density);
        textview.setGravity(Gravity.CENTER);
        textview.setTypeface(activity.regularFont);
        return textview;
    }
}
