/*
 * Pages through a thermostat's supported modes for SceneThermostatActionActivity, one page per
 * mode. Each page built by instantiateItem shows the mode's icon and label plus a row of dots
 * marking its position, with every size scaled by the activity's density. Pages are added to and
 * removed from the ViewPager directly, and the page view itself is the key object matched in
 * isViewFromObject.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.Thermostat;
import com.dorlelia.bagon.device2.ThermostatMode;

final class ThermostatModePagerAdapter extends PagerAdapter {
    final SceneThermostatActionActivity activity;
    private final LayoutInflater inflater;
    /**
     * Its supported-mode list gives both the page count and the mode shown at each position.
     */
    private final Thermostat action;

    /**
     * A Component that is not a Thermostat fails the cast here with a ClassCastException.
     */
    public ThermostatModePagerAdapter(SceneThermostatActionActivity activity, Context context, Component action) {
        this.activity = activity;
        this.action = (Thermostat)action;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return action.getSupportedModes().size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ThermostatMode mode = (ThermostatMode) action.getSupportedModes().get(position);

        View view = inflater.inflate(ResourceIds.LayoutIds.scene_thermostat_mode_item, null);

        // Sizes are in density-scaled pixels: at density 2.0 the icon is 162 by 170 px with a 140
        // px top margin.
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams((int)(81 * activity.density), (int)(85 * activity.density));
        iconLayoutParams.topMargin = (int) (70 * activity.density);

        ImageView icon = (ImageView) view.findViewById(ResourceIds.IdRes.iv_mode_icon);
        icon.setLayoutParams(iconLayoutParams);

        TextView text = (TextView) view.findViewById(ResourceIds.IdRes.tv_mode_name);
        text.setTypeface(activity.regularFont);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60 * activity.density);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, (int) (70 * activity.density), 0, 0);

        LinearLayout indicatorLayout = (LinearLayout) view.findViewById(ResourceIds.IdRes.ll_page_indicator);
        indicatorLayout.setPadding(0, 0, 0, (int) (50 * activity.density));
        LinearLayout.LayoutParams indicatorLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        indicatorLayoutParam.leftMargin = (int) (5 * activity.density);
        indicatorLayoutParam.rightMargin = (int) (5 * activity.density);
        // One dot per mode, with the dot at this page's position white and the rest grey, so each
        // page draws its own indicator. The same LayoutParams object is set on every dot.
        for (int i = 0; i < action.getSupportedModes().size(); i++) {
            TextView indicator = new TextView(activity.getApplicationContext());
            indicator.setTextSize(TypedValue.COMPLEX_UNIT_PX, 8 * activity.density);
            indicator.setText(" \u25cf ");
            indicator.setLayoutParams(indicatorLayoutParam);
            if (position == i) {
                indicator.setTextColor(Color.WHITE);
            } else {
                indicator.setTextColor(Color.parseColor("#585858"));
            }
            indicatorLayout.addView(indicator);
        }

        // ECOCOOL and ECOHEAT share one eco icon and differ only in their label. A mode not listed
        // here keeps the inflated layout's default icon and text.
        switch (mode) {
            case AUTO:
                icon.setImageResource(ResourceIds.DrawableIds.thermostat_auto);
                text.setText("auto");
                break;
            case AWAY:
                icon.setImageResource(ResourceIds.DrawableIds.thermostat_away);
                text.setText("away");
                break;
            case COOL:
                icon.setImageResource(ResourceIds.DrawableIds.thermostat_cool);
                text.setText("cooling");
                break;
            case HEAT:
                icon.setImageResource(ResourceIds.DrawableIds.thermostat_heat);
                text.setText("heating");
                break;
            case ECOCOOL:
                icon.setImageResource(ResourceIds.DrawableIds.thermostat_eco);
                text.setText("eco cooling");
                break;
            case ECOHEAT:
                icon.setImageResource(ResourceIds.DrawableIds.thermostat_eco);
                text.setText("eco heating");
                break;
            case OFF:
                icon.setImageResource(ResourceIds.DrawableIds.thermostat_off);
                text.setText("OFF");
                break;
        }

        ((ViewPager) container).addView(view, 0);
        // The view, already added at index 0 of the pager, is also the key later passed to
        // destroyItem and isViewFromObject.
        return view;
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity match works because instantiateItem returns the page view itself as the key.
        return view == object;
    }
}
