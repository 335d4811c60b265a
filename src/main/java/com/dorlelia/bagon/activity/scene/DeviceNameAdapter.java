/*
 * Feeds a gallery with the sorted, distinct device type names of the given components. The names
 * are built once in the constructor; each row is a new centered TextView that shows the name and
 * also carries it as its tag.
 */
package com.dorlelia.bagon.activity.scene;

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
import com.dorlelia.bagon.controller.ComponentFactory;

import java.util.ArrayList;
import java.util.TreeSet;
import android.view.Gravity;

public final class DeviceNameAdapter extends BaseAdapter {

    /**
     * Sorted type names, filled by buildItems; positions in the gallery index into this list.
     */
    private ArrayList items;
    private final Context context;
    final SceneAddDeviceTriggerActivity activity;

    public DeviceNameAdapter(final SceneAddDeviceTriggerActivity activity, final Context context,
            final ArrayList objects) {
        this.activity = activity;
        this.context = context;
        this.buildItems(objects);
    }

    /**
     * Only components that implement ComponentFactory add a name. The TreeSet drops duplicate
     * names and sorts the rest, so three components of two types yield two names in natural string
     * order; no matching components give an empty list and zero rows.
     */
    private void buildItems(final ArrayList triggers) {
        final TreeSet keys = new TreeSet();
        for (final Component component : (ArrayList<Component>) triggers) {
            if (component instanceof ComponentFactory) {
                keys.add(
                    DeviceStrings.getDeviceTypeName(this.activity, component.getTargetClass()));
            }
        }
        this.items = new ArrayList(keys);
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(final int position) {
        return this.items.get(position);
    }

    public long getItemId(final int position) {
        return position;
    }

    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A new TextView is made for every call; convertView is not reused.
        final TextView view = new TextView(this.context);
        // Height and text size scale with screen density: at density 2.0 the row is 200 px high
        // and the text is 80 px.
        view.setLayoutParams(
            new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, (int) (this.activity.density * 100.0f)));
        view.setText((CharSequence) this.items.get(position));
        // The name is stored as the tag so a selection listener can read it back from the view.
        view.setTag(this.items.get(position));
        view.setTextColor(this.activity.getResources().getColorStateList(R.color.gallery_text));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.density * 40.0f);
        view.setGravity(Gravity.CENTER);
        view.setTypeface(this.activity.regularFont);
        return view;
    }
}
