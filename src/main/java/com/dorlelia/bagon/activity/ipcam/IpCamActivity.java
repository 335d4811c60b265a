package com.dorlelia.bagon.activity.ipcam;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionLabel;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.api.DeviceType;
import com.dorlelia.bagon.customview.CustomScrollView;
import com.dorlelia.bagon.customview.DeviceSetListener;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.Task;

import java.util.ArrayList;

/**
 * The hub's cameras, one row each with its snapshot; a tapped row opens the camera's live view.
 * The title bar adds a camera (by hand or by search) or opens the delete screen.
 */
public class IpCamActivity extends CloudClientActivity {
	String tag = logTag;
	private View rootView;
	private TitlebarLayout titlebar;
	private LinearLayout overlay;
	private LinearLayout listContainer;
	private TextView emptyText;
	private CustomScrollView scrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.ipcam_list, null);
		titlebar = attachContent(rootView, MenuCategory.CAMERA, false);
		titlebar.setTitle(ResourceIds.StringIds.ipcam_list_title);
		overlay = getOverlayLayout();
		overlay.bringToFront();
		overlay.setClickable(true);
		listContainer = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.ipcam_list_container);
		emptyText = (TextView) rootView.findViewById(ResourceIds.IdRes.ipcam_list_empty_text);
		rootView.findViewById(ResourceIds.IdRes.ipcam_list_refresh).setOnClickListener(new IpCamRefreshClickListener(this));
		setTitlebarThreeButtons(ActionLabel.ADD, new IpCamActivityClick(this), ActionLabel.SEARCH,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(IpCamActivity.this, IpCamSearchActivity.class));
					}
				}, ActionLabel.DELETE, new IpCamDeleteOpenClick(this));
	}

	@Override
	public void onDestroy() {
		releaseRows();
		super.onDestroy();
	}

	/** opens the form that adds a camera by its address */
	final void openAddition() {
		startActivity(new Intent(this, IpCamAddActivity.class));
	}

	/** rebuilds the rows; with reload the hub is asked for its cameras again first */
	final void refresh(boolean reload) {
		if (device == null) return;
		if (reload) {
			overlay.setVisibility(View.VISIBLE);
			device.getIpcams(new IpCamServiceCallback(this, serviceConnector));
		} else {
			showCameras();
		}
	}

	final void onTaskComplete() {
		overlay.setVisibility(View.GONE);
		showCameras();
	}

	private void showCameras() {
		releaseRows();
		listContainer.removeAllViews();
		ArrayList cameras = device.getComponentsOfType(DeviceType.IPCAM);
		cameras.addAll(device.getComponentsOfType(DeviceType.DIRECT_CAM));
		emptyText.setVisibility(cameras.isEmpty() ? View.VISIBLE : View.GONE);
		scrollView = new CustomScrollView(this);
		scrollView.setAnimateOnBind(false);
		scrollView.enableEmptyItems();
		scrollView.setCameraService(device);
		scrollView.setMenuListener(new DeviceSetListener() {
			@Override
			public void bindDevice(Component camera) {
				Intent intent = new Intent(IpCamActivity.this, IpCamDetailActivity.class);
				intent.putExtra("component_id", camera.getLabel());
				startActivity(intent);
			}
		});
		scrollView.setItems(cameras);
		listContainer.addView(scrollView);
	}

	private void releaseRows() {
		if (scrollView != null) {
			scrollView.releaseResources();
			scrollView = null;
		}
	}

	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();
		overlay.setVisibility(View.GONE);
		refresh(false);
	}

	@Override
	public final void onCoordinatorUpdated(HubService coordinator, DeviceManager updated) {
		refresh(false);
	}
}
