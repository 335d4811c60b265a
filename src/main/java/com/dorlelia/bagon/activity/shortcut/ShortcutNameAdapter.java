/*
 * Supplies the distinct device type names of a component list to an adapter view, one centered
 * TextView per name. Names come from DeviceStrings for each component's target class and are
 * sorted in natural string order. The constructor builds the list once, so it reflects only the
 * list it was given.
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
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.device2.Component;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;
import android.view.Gravity;

public final class ShortcutNameAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Sorted, distinct names; getCount, getItem and getView index into it.
     */
    private ArrayList names;
    final ShortcutAddActivity activity;

    /**
     * Every element of list must be a Component, or building the names fails with a cast error.
     */
    public ShortcutNameAdapter(final ShortcutAddActivity activity, final Context context, final ArrayList list) {
        this.activity = activity;
        this.context = context;
        this.buildNames(list);
    }

    // Collects the sorted, distinct device type names, leaving out unknown devices and cameras
    private void buildNames(final ArrayList list) {
        // The TreeSet drops duplicates and sorts: lamp, fan, lamp becomes fan, lamp.
        final TreeSet<String> set = new TreeSet<String>();
        final Iterator<Component> iterator = list.iterator();
        while (iterator.hasNext()) {
            final Component val = iterator.next();
            if (!DeviceStrings.getDeviceTypeName(this.activity, val.getTargetClass()).equals("unknown") &&
                    !DeviceStrings.getDeviceTypeName(this.activity, val.getTargetClass()).equals("camera")) {
                set.add(DeviceStrings.getDeviceTypeName(this.activity, val.getTargetClass()));
            }
        }
        this.names = new ArrayList<String>(set);
    }

    @Override
    public final int getCount() {
        return this.names.size();
    }

    @Override
    public final Object getItem(final int n) {
        return this.names.get(n);
    }

    @Override
    public final long getItemId(final int n) {
        // The position doubles as the id.
        return n;
    }

    @Override
    public final View getView(final int position, final View view, final ViewGroup viewGroup) {
        // A new TextView is built on every call; the view argument is not reused.
        final TextView textView = new TextView(this.context);
        // Row height is 100 and text size 42 pixels, both scaled by the activity's density.
        textView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, (int)(100.0f * this.activity.density)));
        textView.setText((CharSequence)this.names.get(position));
        // The tag holds the name, so a selection listener can read the category from the view.
        textView.setTag(this.names.get(position));
        textView.setTextColor(this.activity.getResources().getColorStateList(R.drawable.generic_dialog_textview_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42.0f * this.activity.density);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(this.activity.regularFont);
        return textView;
    }
}
