/*
 * Lists each camera component of the device, with IPCAM types first and DIRECT_CAM types after, as
 * delete rows. When a row's delete action fires, it starts RequestIpCamDeleteActivity with that
 * component's label. reloadItems rebuilds the list each time showUpdateComplete runs, and the
 * activity finishes when no camera is left. Acting as the rows' DeleteTapListener, it also closes
 * their menus on a single tap.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.activity.devmgmt.DeleteTapListener;
import com.dorlelia.bagon.api.DeviceType;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.customview.CustomScrollView;
import com.dorlelia.bagon.customview.TitlebarLayout;

import java.util.ArrayList;

public class IpCamDeleteActivity extends CloudClientActivity implements
		DeleteTapListener {

	private View contentView;
	private TitlebarLayout titlebar;
	private LinearLayout itemContainer;
	/**
	 * Row views in the same order as itemContainer's children; each is released before the list is
	 * rebuilt.
	 */
	private ArrayList itemViews;
	private LinearLayout overlayView;
	private CustomScrollView scrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		contentView = LayoutInflater.from(this).inflate(LayoutIds.ipcam_delete_activity, null);
		this.titlebar = this.attachContent(contentView, MenuCategory.CAMERA,
				false);

		LinearLayout addButton = (LinearLayout) contentView.findViewById(IdRes.header_button);
		addButton.setOnClickListener(new IpCamDeleteButtonClickListener(this));

		this.overlayView = this.getOverlayLayout();
		this.overlayView.bringToFront();
		this.overlayView.setClickable(true);

		this.itemContainer = (LinearLayout) contentView
				.findViewById(IdRes.item_container);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

		if (this.scrollView != null)
			this.scrollView.releaseResources();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Releases the previous rows, then builds a row per camera; each row keeps its Component as
	 * tag, which onDeleteClick reads back.
	 */
	private void reloadItems() {
		if (this.itemViews != null && !this.itemViews.isEmpty()) {
			for (Object o : this.itemViews) {
				IpCamDeleteItemView itemView = (IpCamDeleteItemView) o;
				itemView.release();
			}
		}

		this.itemViews = new ArrayList();
		itemContainer.removeAllViews();

		ArrayList tempComponents = device.getComponentsOfType(DeviceType.IPCAM);
		tempComponents.addAll(device.getComponentsOfType(DeviceType.DIRECT_CAM));

		// With no cameras left the activity finishes instead of showing an empty list.
		if (tempComponents.size() <= 0) {
			this.finish();
		} else {
			for (Object o : tempComponents) {
				Component temp = (Component) o;
				IpCamDeleteItemView itemView = new IpCamDeleteItemView(
						this.getApplicationContext());
				itemView.setItem(temp);
				itemView.setHubService(device);
				itemView.setTag(temp);
				itemView.setDeleteListener(this);

				itemContainer.addView(itemView);
				this.itemViews.add(itemView);
			}
		}
	}

	final void hideAllMenus() {
		if (this.itemViews != null && this.itemViews.size() > 0) {
			for (Object o : this.itemViews) {
				IpCamDeleteItemView temp = (IpCamDeleteItemView) o;
				temp.hideMenu();
			}
		}
	}


	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();
		new StringBuilder().append(this.getClass().getSimpleName()).append(":onUpdateComplete !!!!!!");
		this.reloadItems();
	}

	@Override
	public void onDeleteClick(View view) {
		this.overlayView.bringToFront();
		this.overlayView.setVisibility(LinearLayout.VISIBLE);

		// hide the menus of the other items
		if (this.itemViews != null && this.itemViews.size() > 0) {
			for (Object o : this.itemViews) {
				IpCamDeleteItemView item = (IpCamDeleteItemView) o;
				// The tapped row is skipped so only the other rows' menus are hidden.
				if (view.equals(item))
					continue;

				item.hideMenu();
			}
		}

		Component component = (Component) view.getTag();
		Intent intent = new Intent(this, RequestIpCamDeleteActivity.class);
		intent.putExtra("component_id", component.getLabel());
		startActivity(intent);
	}

	@Override
	public void onSingleTap(View component) {
		this.hideAllMenus();
	}

	public void onDoubleTap(View component) {

	}

	public void onLongClick(View component) {

	}
}
