/*
 * Editing screen for the hub list, where devices are reordered and deleted in a
 * DorleliaScrollView. Once CloudService binds, onComplete sorts the service's widgets with
 * PrizmListEditOrderComparator, writes each device's 1-based position to "codi_list_order" and
 * shows them, and RESULT_OK is set. onItemsChanged rewrites the positions after a reorder.
 * onDelete removes a device from the service and rebuilds through onComplete, which finishes the
 * activity when no device is left.
 */
package com.dorlelia.bagon.activity.prizm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.service.CloudBinder;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class PrizmListEditActivity extends Activity implements ServiceConnection,
		ItemActionListener {

	private TitlebarLayout titlebar;
	DorleliaScrollView scrollView;
	private float densityScale;
	private Typeface lightTypeface;
	/**
	 * Unscaled top padding; at scale 2.0 the list starts 240 px down.
	 */
	private final float topPaddingBase = 120.0f;
	private int primaryColor;
	private int textColor;
	private final String logTag = "bagon " + getClass().getSimpleName();
	private LinearLayout listContainer;
	private static final MenuCategory listType = MenuCategory.DORLELIA_LIST;
	private CloudService cloudService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceIds.LayoutIds.prizm_list_edit);

		densityScale = DisplayUtil.getScale(getApplicationContext());

		lightTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/MyriadPro-Light_0.otf");

		primaryColor = listType.getPrimaryResId();
		textColor = listType.getSecondaryResId();

		boolean success = bindService(new Intent(this, CloudService.class),
				this, Context.BIND_AUTO_CREATE);
		if (!success) {
			Log.e(logTag, "failed to bind cloudService instance");
		}

		if (Build.VERSION.SDK_INT > 10) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		LinearLayout doneButton = (LinearLayout) findViewById(ResourceIds.IdRes.done_button);
		doneButton.setOnClickListener(new PrizmListEditDoneClickListener(this));

		// Title bar
		titlebar = (TitlebarLayout) findViewById(ResourceIds.IdRes.titlebar);
		titlebar.applyStyle(listType);
		titlebar.setTitle(ResourceIds.StringIds.prizm_list_title);
		titlebar.bringToFront();

		titlebar.setLeftClickListener(new PrizmListEditBackClickListener(this));

		listContainer = (LinearLayout) findViewById(ResourceIds.IdRes.content_layout);
		listContainer.setPadding(0, (int) (topPaddingBase * densityScale), 0, 0);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (cloudService != null) {
			unbindService(this);
			cloudService = null;
		}

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back is swallowed while a scroll view exists and reports ready; otherwise the screen
		// closes normally.
		if (scrollView == null || !scrollView.isReady()) {
			super.onBackPressed();
		}
	}

	/**
	 * Needs a connected cloudService. It stops and discards the old scroll view before building a
	 * fresh one, so only one is ever in the container.
	 */
	private void onComplete() {
		if (scrollView != null) {
			scrollView.stopScrolling();
			scrollView = null;
		}
		listContainer.removeAllViews();

		ArrayList widgets = cloudService.getWidgets();
		// An empty service list closes the editor, for example after the last device has been
		// deleted.
		if (widgets.isEmpty()) {
			finish();
		} else {

			Collections.sort(widgets, new PrizmListEditOrderComparator(this));
			int i = 0;
			for (Iterator itr = widgets.iterator(); itr.hasNext(); i++) {

				HubService device = (HubService) itr.next();

				device.putAppSetting(
						"codi_list_order", String
								.valueOf(i + 1));

			}

			scrollView = new DorleliaScrollView(this);

			scrollView.setCallback(this);
			scrollView.setItems(widgets);

			listContainer.addView(scrollView);
		}
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder binder) {
		cloudService = ((CloudBinder) binder).getService();
		onComplete();

		// Set after the list is built; it stays the result unless it is changed before the
		// activity finishes.
		setResult(RESULT_OK);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		cloudService = null;
	}

	@Override
	public void onSingleTap(View view) {
		if (scrollView != null) {
			scrollView.reset();
		}
	}

	@Override
	public final void onItemsChanged(ArrayList items) {
		// Rewrites positions in the new order; for example, dragging B above A in [A, B, C] gives
		// B "1", A "2" and C "3".
		int i = 0;
		for (Iterator itr = items.iterator(); itr.hasNext(); i++) {
			HubService device = (HubService) itr.next();
			device.putAppSetting(
					"codi_list_order", String
							.valueOf(i + 1));
		}
	}

	@Override
	public void onDelete(View view) {
		scrollView.addItem(view);
		HubService device = (HubService) view.getTag();
		// The deleted view's tag carries its device; an untagged view changes nothing in the
		// service.
		if (device != null) {
			// its manager leaves the cloud (startPolling unregisters it), then the hub leaves the list
			device.startPolling();
			cloudService.removeWidget(device);
			// Rebuilding re-sorts and renumbers the remaining devices, and finishes the editor if
			// none remain.
			onComplete();
		}
	}
}
