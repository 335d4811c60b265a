/*
 * Builds one ViewPager page for each mode the thermostat supports. Each page shows that mode's
 * icon and title and a row of dot indicators, with the dot for the current page in white. Sizes
 * come from the activity's density and text uses its regular font, both read each time a page is
 * built. instantiateItem adds the page to the pager and returns the page view itself as its key.
 * isViewFromObject compares keys to views by identity, and destroyItem removes the view.
 */
package com.dorlelia.bagon.activity.thermostat;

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

import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.Thermostat;
import com.dorlelia.bagon.device2.ThermostatMode;

final class ThermostatPagerAdapter extends PagerAdapter {

	private final Thermostat thermostat;
	private final LayoutInflater inflater;
	final ThermostatActivity activity;

	public ThermostatPagerAdapter(ThermostatActivity activity, Context context, Component compo) {
		this.activity = activity;
		// The component must be a Thermostat, or this cast throws while the adapter is being
		// built.
		this.thermostat = (Thermostat) compo;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		// An empty supported-mode list gives a pager with no pages.
		return thermostat.getSupportedModes().size();
	}

	@Override
	public final Object instantiateItem(View collectionView, int position) {
		// The position indexes the same list that getCount measures, so the list must not change
		// size while the pager is showing it.
		ThermostatMode mode = (ThermostatMode) thermostat.getSupportedModes().get(position);
		// The layout is inflated with no parent, so layout params on its root are not applied; the
		// page is attached to the pager further down.
		View itemView = inflater.inflate(com.dorlelia.bagon.R.LayoutIds.thermostat_mode_page, null);

		/*
		 * place margin size properly
		 */
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams((int) (activity.density * 81),
				(int) (activity.density * 85));
		// Pixel sizes are density times a base value; at density 2.0 the icon is 162 by 170 px
		// with a 140 px top margin.
		imageParams.topMargin = (int) (activity.density * 70);
		ImageView thermostatModeIcon = (ImageView) itemView.findViewById(com.dorlelia.bagon.R.IdRes.thermostat_mode_icon);
		thermostatModeIcon.setLayoutParams(imageParams);

		TextView thermostatModeTitle = (TextView) itemView.findViewById(com.dorlelia.bagon.R.IdRes.thermostat_mode_title);
		thermostatModeTitle.setTypeface(activity.regularFont);
		// The size is in raw pixels, so 60 at density 1.5 becomes 90 px and the user's font scale
		// is not applied.
		thermostatModeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60 * activity.density);
		thermostatModeTitle.setGravity(Gravity.CENTER);
		thermostatModeTitle.setPadding(0, (int) (activity.density * 70), 0, 0);

		/*
		 * draw tab
		 */
		LinearLayout tabLayout = (LinearLayout) itemView.findViewById(com.dorlelia.bagon.R.IdRes.thermostat_mode_indicator);
		tabLayout.setPadding(0, 0, 0, (int) (activity.density * 50));
		LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The same params object is shared by every dot added below.
		tabParams.leftMargin = (int) (activity.density * 5);
		tabParams.rightMargin = (int) (activity.density * 5);

		// There is one dot for each mode; with three modes and position 1, the middle dot is white
		// and the other two are gray.
		for (int i = 0; i < thermostat.getSupportedModes().size(); i++) {
			TextView tab = new TextView(activity.getApplicationContext());
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, 8 * activity.density);
			tab.setText(" ● ");
			tab.setLayoutParams(tabParams);

			if (position == i) {
				tab.setTextColor(Color.WHITE);
			} else {
				tab.setTextColor(Color.parseColor("#585858"));
			}

			tabLayout.addView(tab);
		}

		/*
		 * put value in views
		 */
		switch (mode) {
		// Modes with no case here keep the icon and title from the inflated layout.
		case COOL:
			thermostatModeIcon.setImageResource(com.dorlelia.bagon.R.DrawableIds.thermostat_mode_cool);
			thermostatModeTitle.setText(com.dorlelia.bagon.R.StringIds.thermostat_mode_cool);
			break;
		case HEAT:
			thermostatModeIcon.setImageResource(com.dorlelia.bagon.R.DrawableIds.thermostat_mode_heat);
			thermostatModeTitle.setText(com.dorlelia.bagon.R.StringIds.thermostat_mode_heat);
			break;
		case AUTO:
			thermostatModeIcon.setImageResource(com.dorlelia.bagon.R.DrawableIds.thermostat_mode_auto);
			thermostatModeTitle.setText(com.dorlelia.bagon.R.StringIds.thermostat_mode_auto);
			break;
		case AWAY:
			thermostatModeIcon.setImageResource(com.dorlelia.bagon.R.DrawableIds.thermostat_mode_away);
			thermostatModeTitle.setText(com.dorlelia.bagon.R.StringIds.thermostat_mode_away);
			break;
		// Both eco modes use the same icon and differ only in their title.
		case ECOCOOL:
			thermostatModeIcon.setImageResource(com.dorlelia.bagon.R.DrawableIds.thermostat_mode_eco);
			thermostatModeTitle.setText(com.dorlelia.bagon.R.StringIds.thermostat_mode_ecocool);
			break;
		case ECOHEAT:
			thermostatModeIcon.setImageResource(com.dorlelia.bagon.R.DrawableIds.thermostat_mode_eco);
			thermostatModeTitle.setText(com.dorlelia.bagon.R.StringIds.thermostat_mode_ecoheat);
			break;
		case OFF:
			thermostatModeIcon.setImageResource(com.dorlelia.bagon.R.DrawableIds.thermostat_mode_off);
			thermostatModeTitle.setText(com.dorlelia.bagon.R.StringIds.thermostat_mode_off);
			break;
		default:
			break;
		}

		((ViewPager) collectionView).addView(itemView, 0);
		// The page goes in at index 0, and the view itself is returned as its key.
		return itemView;
	}

	/**
	 * Removes the view that instantiateItem returned as this page's key.
	 */
	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// The key is the view itself, so an identity check is enough.
		return view == object;
	}

}
