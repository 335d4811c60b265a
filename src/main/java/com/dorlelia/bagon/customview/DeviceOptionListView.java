/*
 * One row of a device option list: an icon and a text label, whose pixel sizes are fixed design
 * values multiplied by the display scale from DisplayUtil. setItem takes a Pair: its first value
 * is shown as the label, and its second is returned by getValue. showDimmed and showHighlighted
 * swap the icon and text color between two looks. Clicks go to a DeviceOptionClickListener built
 * with this row, and release drops the receiver reference.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ResourceIds.DrawableIds;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.activity.devmgmt.StringReceiver;
import com.dorlelia.bagon.util.DisplayUtil;

public class DeviceOptionListView extends LinearLayout implements Releasable {
    private final String logTag = "bagon " + getClass().getSimpleName();
    Pair item;
    StringReceiver receiver;
    private ImageView icon;
    private TextView label;
    private Typeface typeface;
    private LayoutInflater inflater;
    private float scale;
    /**
     * Design sizes before scaling. For example, at a scale of 1.5 the row is 80 * 1.5 = 120 px
     * high and the icon is 54 px square.
     */
    private final float itemHeight = 80;
    private final float textSize = 55;
    private final float itemPadding = 20;
    private final float iconSize = 36;
    private final int fullSize = ViewGroup.LayoutParams.MATCH_PARENT;
    private final int dimColor = Color.parseColor("#777777");

    public DeviceOptionListView(Context context) {
        super(context);
        init(context);
    }

    public DeviceOptionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scale = DisplayUtil.getScale(context);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");

        inflater = LayoutInflater.from(context);

        // set item height
        setLayoutParams(new LinearLayout.LayoutParams(fullSize, (int) (itemHeight * scale)));
        // Inflating with this row as root adds the layout's views as its children, which the
        // findViewById calls below depend on.
        inflater.inflate(LayoutIds.deviceOptionItem, this);

        // set icon size
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int) (iconSize * scale), (int) (iconSize * scale));
        // Icon and label each get the same scaled left margin, so the label sits that far after
        // the icon.
        iconParams.leftMargin = (int) (itemPadding * scale);
        icon = (ImageView) findViewById(IdRes.optionIcon);
        icon.setLayoutParams(iconParams);

        // set label's font and size
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.leftMargin = (int) (itemPadding * scale);
        label = (TextView) findViewById(IdRes.optionLabel);
        label.setTypeface(typeface);
        label.setLayoutParams(labelParams);
        // The size is in raw pixels, so the text follows scale directly and ignores the system
        // font-size setting.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);

        setOnClickListener(new DeviceOptionClickListener(this));
    }

    /**
     * The pair must hold a CharSequence first and a String second. Other types fail with
     * ClassCastException here or in getValue, and calling getValue before any setItem throws
     * NullPointerException.
     */
    public final void setItem(Pair pair) {
        item = pair;
        label.setText((CharSequence) item.first);
    }

    public final void setReceiver(StringReceiver stringreceiver) {
        receiver = stringreceiver;
    }

    public final String getValue() {
        return (String) item.second;
    }

    public final void showDimmed() {
        icon.setImageResource(DrawableIds.optionIconDim);
        label.setTextColor(dimColor);
    }

    public final void showHighlighted() {
        icon.setImageResource(DrawableIds.optionIconHighlight);
        // -1 as an ARGB int is opaque white.
        label.setTextColor(-1);
    }

    @Override
    public final void release() {
        // Only the receiver is cleared; the item and the child views are left as they are.
        receiver = null;
    }
}
