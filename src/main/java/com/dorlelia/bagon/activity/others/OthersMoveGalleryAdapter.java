/*
 * Feeds the move screen's Gallery with category labels: the default category title joined with the
 * type name of every passed component. The title list is fixed at construction. Each generated
 * label shows its title centred and also holds it as its tag for the move screen's selection
 * handling.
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

public final class OthersMoveGalleryAdapter extends BaseAdapter {

    final OthersMoveActivity activity;

    private ArrayList            items;

    private final Context context;

    public OthersMoveGalleryAdapter(final OthersMoveActivity activity, Context ctx, ArrayList items) {
        this.activity = activity;
        this.context = ctx;
        buildTitles(items);
    }

    /**
     * Collecting into a TreeSet removes repeated names and sorts the rest, so two components of
     * one type yield a single label, and the labels follow plain string order rather than the
     * order of the input list.
     */
    private void buildTitles(ArrayList items) {
        Set<String> set = new TreeSet<String>();
        set.add(activity.getResources().getString(ResourceIds.StringIds.defaultCategoryTitle));
        
        for (Object o : items) {
            Component dev = (Component)o;
            set.add(DeviceStrings.getDeviceTypeName(activity,
                                    dev.getTargetClass()));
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
     * Each call makes a fresh TextView; at scale 1.5 the label is (int)150 px high with 63 px
     * text.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name = new TextView(context);
        name.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                      (int)((100*activity.scale))));
        name.setText((CharSequence) items.get(position));
        name.setTag(items.get(position));
        name.setTextColor(activity.getResources().getColorStateList(
                              ResourceIds.DrawableIds.galleryTextColor));
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42*activity.scale);
        name.setGravity(Gravity.CENTER);
        name.setTypeface(this.activity.typeface);
        return name;
    }

}
