/*
 * Supplies a Gallery with one centred text label per category: the default category title plus the
 * type name of each given component. Titles are built once in the constructor. Each label carries
 * its title as both text and tag, which the selection listener reads back as a String.
 */
package com.dorlelia.bagon.activity.others;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.device2.Component;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

public final class OthersGalleryAdapter extends BaseAdapter {

    final OthersActivity activity;

    private ArrayList            items;

    private final Context context;

    public OthersGalleryAdapter(final OthersActivity activity, Context ctx, ArrayList items) {
        this.activity = activity;
        context = ctx;
        buildTitles(items);
    }

    /**
     * The TreeSet drops duplicate type names and sorts all titles as strings, so components of
     * types B, A, B give the default title, A and B sorted together, and the default title is not
     * necessarily first; a non-Component element makes the cast fail.
     */
    private void buildTitles(ArrayList items) {
        Set<String> set = new TreeSet<String>();
        set.add(activity.getResources().getString(ResourceIds.StringIds.defaultCategoryTitle));

        for (Object o : items) {
            Component dev = (Component)o;
            set.add(DeviceStrings.getDeviceTypeName(this.activity, dev.getTargetClass()));
        }
        this.items = new ArrayList(set);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A new TextView is made on each call, with sizes in pixels scaled by the activity's scale,
     * e.g. 100 px high with 42 px text at scale 1.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name = new TextView(context);
        name.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                      (int)((100*activity.scale))));
        name.setText((CharSequence) items.get(position));
        name.setTag(items.get(position));
        name.setTextColor(
            this.activity.getResources().getColorStateList(
                ResourceIds.DrawableIds.galleryTextColor));
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42*activity.scale);
        name.setGravity(Gravity.CENTER);
        name.setTypeface(this.activity.typeface);
        return name;
    }

}
