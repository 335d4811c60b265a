/*
 * Lists a door lock's in-use user codes as swipeable rows and deletes them one at a time. onCreate
 * only wires the layout, overlay and confirm button. The rows appear once showUpdateComplete has
 * resolved the DoorLock named by the "component_id" extra and rebuildList has built them. Each row
 * carries its UserCode as its tag, so onDeleteClick can read the slot back from the tapped view,
 * cover the screen and ask the lock to clear that slot. onRefresh rebuilds the rows and lifts the
 * overlay again.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device2.DoorLock;
import com.dorlelia.bagon.device2.UserCode;
import com.dorlelia.bagon.service.HubService;

import java.util.ArrayList;
import java.util.Iterator;

public class DevicePasscodeListDeleteActivity extends CloudClientActivity implements
		DeleteTapCallback{
	private static final MenuCategory category = MenuCategory.DEVICE_MANAGEMENT;
	
	private View contentView;
	private LinearLayout listContainer;
	/**
	 * Row views in the same order as the UserCodes they show. The list is replaced on every
	 * rebuild, and the back-press and all-deleted checks scan it for visibility.
	 */
	ArrayList itemViews;
	private LinearLayout itemContainer;
	/**
	 * Set only in showUpdateComplete, and onDeleteClick calls through it, so deletes work only
	 * after the first update has arrived.
	 */
	private DoorLock passcodeManager;
	private ArrayList passcodes;    
    Intent intent;
    LinearLayout overlay;
    private final int requestCode = 2222;
    private String componentId = "";
    
    private static final int dividerColor = Color.parseColor("#555555");

	private TitlebarLayout titlebar;

	// Once no item view is visible any more, shows the overlay and schedules the follow-up step.
	static void showOverlayIfAllDeleted(DevicePasscodeListDeleteActivity activity) {
		boolean allHidden = true;
		Iterator iterator = activity.itemViews.iterator();
		while (iterator.hasNext()) {
			if (((DevicePasscodeItemDeleteView) iterator.next()).getVisibility() == View.VISIBLE) {
				allHidden = false;
				break;
			}
		}
		if (allHidden) {
			activity.overlay.setVisibility(View.VISIBLE);
			// Leaves the overlay up for 2000 ms before the follow-up runnable runs on the
			// activity's handler.
			activity.getHandler().postDelayed(new PasscodeDeleteFinishRunnable(activity), 2000L);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		componentId = intent.getStringExtra("component_id");
		
		contentView = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.devicePasscodeListDelete,
				null);
		titlebar = attachContent(contentView, category, false);
		titlebar.setTitle(ResourceIds.StringIds.passcodeDeleteTitle);
		overlay = getOverlayLayout();
		// Raised above the content and made clickable so that, while visible, it absorbs taps
		// meant for the rows beneath.
		overlay.bringToFront();
		overlay.setClickable(true);
		
		LinearLayout listDeleteConfirmLayout = (LinearLayout) contentView
				.findViewById(ResourceIds.IdRes.passcodeDeleteConfirm);
		listDeleteConfirmLayout.setOnClickListener(new PasscodeListDeleteConfirmClickListener(
				this));
		listContainer = (LinearLayout) contentView.findViewById(ResourceIds.IdRes.passcodeListContainer);		
	}

	@Override
	public void onBackPressed() {
		// A back press first closes every row whose delete button is showing and is consumed; only
		// when no row is open does the screen itself close.
		boolean hide = false;
		if (itemViews != null && itemViews.size() > 0) {
			for (Object itemObj : itemViews) {
				DevicePasscodeItemDeleteView item = (DevicePasscodeItemDeleteView) itemObj;
				LinearLayout hiddenContainer = (LinearLayout) item
						.findViewById(ResourceIds.IdRes.delete_button);
				if (hiddenContainer.getVisibility() == View.VISIBLE) {
					hide = true;
					item.slideBackDelete();
				}
			}
		}
		if (!hide) {
			super.onBackPressed();
		}
	}
	
	private void releaseItemViews() {
		if (itemViews != null && !itemViews.isEmpty()) {
			for (Object obj : itemViews) {
				DevicePasscodeItemDeleteView item = (DevicePasscodeItemDeleteView) obj;
				item.release();
			}
		}
	}
	
	final void rebuildList() {
		// Old rows are released before the container is cleared, so repeated calls from
		// showUpdateComplete and onRefresh start from an empty list; passcodes must already have
		// been loaded by showUpdateComplete.
		releaseItemViews();
		listContainer.removeAllViews();
		itemViews = new ArrayList();

		FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		itemContainer = new LinearLayout(getApplicationContext());
		itemContainer.setOrientation(LinearLayout.VERTICAL);
		itemContainer.setLayoutParams(containerLayoutParams);

		LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		// Each row adds its own divider below it, so together with this top line, n codes give n+1
		// one-pixel lines, e.g. 3 codes give 4.
		LinearLayout topDivider = new LinearLayout(getApplicationContext());
		topDivider.setLayoutParams(dividerLayoutParams);
		topDivider.setBackgroundColor(Color.parseColor("#555555"));
		itemContainer.addView(topDivider);

		if (!passcodes.isEmpty()) {
			addItems(passcodes);
		} else {
			Toast.makeText(
					getApplicationContext(),
					ResourceIds.StringIds.noPasscodesRegistered,
					Toast.LENGTH_SHORT).show();
			finish();
		}
		LinearLayout.LayoutParams scrollViewLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ScrollView scrollView = new ScrollView(getApplicationContext());
		scrollView.setLayoutParams(scrollViewLayoutParams);
		scrollView.addView(itemContainer);
		listContainer.addView(scrollView);		
	}

	private void addItems(ArrayList loadedPasscodes) {
		for (Object obj : loadedPasscodes) {
			UserCode pass = (UserCode) obj;
			DevicePasscodeItemDeleteView item = new DevicePasscodeItemDeleteView(
					getApplicationContext());
			item.setListener(this);
			item.bindPasscode(pass);
			// The tag is how onDeleteClick recovers this UserCode from the tapped view.
			item.setTag(pass);
			itemViews.add(item);
			itemContainer.addView(item);

			LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			LinearLayout divider = new LinearLayout(getApplicationContext());
			divider.setLayoutParams(dividerLayoutParams);
			divider.setBackgroundColor(dividerColor);
			itemContainer.addView(divider);
		}
	}
	
	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();
		passcodeManager = (DoorLock)device.getComponent(componentId);
		passcodes = passcodeManager.getUserCodesInUse();
		rebuildList();
	}
	
	final void slideBackItems() {
		if (itemViews != null && itemViews.size() > 0) {
			for (Object itemObj : itemViews) {
				DevicePasscodeItemDeleteView item = (DevicePasscodeItemDeleteView) itemObj;
				item.slideBackDelete();
			}
		}
	}
	
	@Override
	public final void onCoordinatorUpdated(HubService coordinator, DeviceManager deviceMan) {
		// Rows are released before finishing so no view is left holding its UserCode after the hub
		// connection changes.
		releaseItemViews();
		finish();		
	}
	
	@Override
	public final void onRefresh() {
		rebuildList();
		// Hides the overlay that onDeleteClick put up, now that the rows have been rebuilt from
		// the current passcodes.
		overlay.setVisibility(View.GONE);
	}
	
	@Override
	public void onSingleTap(View view) {
		slideBackItems();
	}

	public void onDoubleTap(View view) {
		
	}

	public void onLongClick(View v) {
		
	}

	@Override
	public void onDeleteClick(View view) {
		// The overlay blocks further taps while the clear request is pending;
		// PasscodeRemoveCallback receives the tapped view together with the service connector.
		overlay.bringToFront();
		overlay.setVisibility(View.VISIBLE);
		slideBackItems();
		UserCode pass = (UserCode) view.getTag();
		passcodeManager.clearUserCode(pass.getSlot(), new PasscodeRemoveCallback(this, serviceConnector, view));
	}
}
