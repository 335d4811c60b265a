/*
 * Energy screen that pages through day, week and month views in a ViewPager. onCreate adds the
 * root layout to the content frame and loads a font. The pager is built only in setupPager, which
 * runs after each showUpdateComplete and onRefresh.
 */
package com.dorlelia.bagon.activity.energy;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.util.DeviceHelper;

public class EnergyActivityOld extends CloudClientActivity {

	private String logTag;
	int pageCount;
	float leftPadding;
	float rightPadding;

	LinearLayout dayTabLayout;
	LinearLayout weekTabLayout;
	LinearLayout monthTabLayout;

	View dayPage;
	View weekPage;
	View monthPage;

	ViewPager pager;
	private View rootView;
	Typeface fontTypeface;

	public EnergyActivityOld() {
		super();
		this.logTag = "EnergyActivityOld";
		this.leftPadding = 104.0F;
		this.rightPadding = 28.0F;
		// pageCount also serves as the pager's offscreen page limit.
		this.pageCount = 3;

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.rootView = LayoutInflater.from(this).inflate(
				com.dorlelia.bagon.R.layout.activity_energy_old, null);
		getContentFrame().addView(this.rootView);
		LinearLayout overlay = getOverlayLayout();
		overlay.bringToFront();
		overlay.setClickable(true);
		// The light font is loaded from the app assets on every onCreate.
		this.fontTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/MyriadPro-Light_0.otf");

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	/**
	 * Each call installs a new EnergyPagerAdapter and page listener on the same pager, replacing
	 * the earlier ones.
	 */
	private void setupPager() {
		this.pager = ((ViewPager) this.rootView.findViewById(com.dorlelia.bagon.R.id.pager));
		// The pager gets the adapter, keeps all 3 pages and gets a page listener.
		this.pager.setAdapter(new EnergyPagerAdapter(
				this, getApplicationContext()));
		this.pager.setOffscreenPageLimit(this.pageCount);
		this.pager
				.setOnPageChangeListener(new PageChangeListener(this));
		if (DeviceHelper.filterAdItems(this.device
				.getComponents()).size() <= 0) {
		}

	}

	/**
	 * The pager is first set up here, after the base update, not in onCreate.
	 */
	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();
		setupPager();

	}

	@Override
	public final void onRefresh() {
		setupPager();
	}

}
