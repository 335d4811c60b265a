/*
 * Configuration screen shown when a shortcut widget is placed. It reads the widget id from the
 * launching intent, loads the stored hubs and binds the widget to one active hub. With no active
 * hub it cancels; with exactly one it binds at once; with several it lists them and leaves the
 * choice to WidgetSelectClickListener. Binding adds the widget id to the hub, saves the store,
 * draws the widget through ShortcutWidgetProvider.updateWidget, asks CloudService to reload
 * widgets, and returns RESULT_OK carrying the id.
 */
package com.dorlelia.bagon.appwidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.activity.prizm.DoneCallback;
import com.dorlelia.bagon.activity.prizm.DorleliaListScrollView;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.CoordinatorStore;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.ArrayList;

public class ShortcutWidgetConfigActivity extends Activity {

	private TitlebarLayout titlebar;
	private static final MenuCategory SETTING_TYPE = MenuCategory.SETTING;
	private int screenWidth;
	private int screenHeight;
	private float scale;
	private Typeface titleFont;
	private Typeface regularFont;
	/**
	 * Base top margin for the list before scaling; at scale 1.5 it becomes 180 px.
	 */
	private final float topMarginBase = 120;
	private DorleliaListScrollView listView;
	private LinearLayout listLayout;
	/**
	 * Read by WidgetSelectClickListener. It stays 0 if the intent has no extras, and becomes
	 * INVALID_APPWIDGET_ID if the extras lack the key.
	 */
	int appWidgetId;

	/**
	 * Shared with WidgetSelectClickListener, which saves the binding through this same store.
	 */
	final CoordinatorStore prizmManager = new CoordinatorStore(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(com.dorlelia.bagon.R.LayoutIds.shortcut_widget_config);
		// The store must be loaded before the active hubs are read further down.
		prizmManager.loadCoordinators();
		screenWidth = SETTING_TYPE.getPrimaryResId();
		screenHeight = SETTING_TYPE.getSecondaryResId();
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		/*
		 * organize views
		 */
		scale = DisplayUtil.getScale(getApplicationContext());
		titleFont = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Light_0.otf");
		regularFont = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Regular.otf");

		/*
		 * set titlebar
		 */
		titlebar = (TitlebarLayout) findViewById(com.dorlelia.bagon.R.IdRes.titlebar);
		titlebar.applyStyle(SETTING_TYPE);
		titlebar.setTitle(com.dorlelia.bagon.R.StringIds.shortcut_widget_config_title);
		// Raised above its sibling views so the list layout does not draw over it.
		titlebar.bringToFront();
		titlebar.setLeftClickListener(new ConfigBackClickListener(this));

		FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		listParams.topMargin = (int) (topMarginBase * scale);
		listLayout = (LinearLayout) this.findViewById(com.dorlelia.bagon.R.IdRes.list_layout);
		listLayout.setLayoutParams(listParams);

		ArrayList<HubService> m_coordinators = prizmManager.getActiveCoordinators();
		
		if (m_coordinators.size() == 0) {
			Toast.makeText(getApplicationContext(), "No prizm available", Toast.LENGTH_SHORT).show();
			// A cancelled result tells the host not to keep the widget.
			setResult(RESULT_CANCELED);
			finish();
		} else if (m_coordinators.size() == 1) {
			HubService coord = m_coordinators.get(0);
	    	// The id is bound and saved before drawing, so a later onUpdate, which reloads the
	    	// store and looks the hub up by widget id, finds it.
	    	coord.addWidget(appWidgetId);
	    	prizmManager.saveCoordinators();
	    	
	    	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
	        // Drawn here directly because the host does not send an update after a configuration
	        // activity returns.
	        ShortcutWidgetProvider.updateWidget(this, appWidgetManager, appWidgetId, coord);
	        
	        Intent serviceIntent = new Intent(this, CloudService.class);
	        serviceIntent.putExtra("command", "widget_reload");
	        startService(serviceIntent);
	        
	        Intent resultValue = new Intent();
	        // The host expects the widget id back together with RESULT_OK.
	        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
	        setResult(RESULT_OK, resultValue);
	        finish();
		} else {
			listView = new DorleliaListScrollView(getApplicationContext());
			listView.setListener((DoneCallback) null);
			listView.setItems(m_coordinators, false);
			// The click listener reads the chosen hub from the tapped item view's tag.
			listView.setOnItemClickListener(new WidgetSelectClickListener(this));

			listLayout.addView(listView);
		}
	}
}
