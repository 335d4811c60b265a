/*
 * Home list of light-like components. Each rebuild discards the previous scroll view and filters
 * the device's components down to lights. It orders them by the "LightingOrder" app setting that
 * LightingMoveActivity saves, then refreshes each dimmer switch row. Rebuilds run after an update
 * completes, on refresh and on device updates. Tapping an item opens device settings for a Hue or
 * Z-Wave device that is not sleeping, and the title bar's move button opens the reorder screen.
 */
package com.dorlelia.bagon.activity.light;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.ResourceIds.StringIds;
import com.dorlelia.bagon.activity.devmgmt.DeviceSettingActivity;
import com.dorlelia.bagon.customview.ActionCompleteListener;
import com.dorlelia.bagon.customview.CustomScrollView;
import com.dorlelia.bagon.customview.DeviceSetListener;
import com.dorlelia.bagon.customview.LightingDimmerSwitchView;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.HueDevice;
import com.dorlelia.bagon.device.NetworkType;
import com.dorlelia.bagon.device.ZWaveDevice;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.util.DeviceHelper;

import java.util.ArrayList;

/**ライトの画面一覧（ライト・ホーム画面）
 */
public class LightingActivity extends CloudClientActivity implements DeviceSetListener {
	
	/* inner layout */
	private View rootView;
	/**
	 * Holds the single CustomScrollView that rebuildList creates; it is emptied at the start of
	 * each rebuild.
	 */
	private LinearLayout listContainer;
	/**
	 * Null when there are no light items or after release; every place that replaces or drops it
	 * calls releaseResources first.
	 */
	private CustomScrollView scrollView;
	
	/** <pre>
	 *  初期化処理
	 *  ライトの画面一覧を表示するレイアウト構造の構築
	 *  移動ボタンの設定
	 *  触覚遮断
	 * </pre>
	 * */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 本体部分のレイアウトを設定
        final LayoutInflater inflater = LayoutInflater.from(this);
        rootView = inflater.inflate(LayoutIds.lighting, null);
        TitlebarLayout titlebar = attachContent(rootView, MenuCategory.LIGHTING, false);
        titlebar.setTitle(StringIds.lighting);
        titlebar.setRightButton(ActionButton.MOVE, new OpenMoveScreenListener(this));
        
        // 触覚遮断オーバレイの準備
        final LinearLayout overlay = getOverlayLayout();
        overlay.bringToFront();
        overlay.setClickable(true);
        
        // スクロールの準備
        listContainer = (LinearLayout)rootView.findViewById(IdRes.lighting_list);
    }
	
	/** ライトの画面一覧（ライト・ホーム画面）再開時の処理 */
    @Override
    public void onResume() {
        super.onResume();
    }

    /** ライトの画面一覧（ライト・ホーム画面）一時停止時の処理 */
    @Override
    public void onPause() {
        super.onPause();
    }

    /** ライトの画面一覧（ライト・ホーム画面）破棄時の処理 */
    @Override
    public void onDestroy() {
    	// The scroll view is released and the items registered by setListItems are unregistered
    	// before the base teardown runs.
    	if (scrollView != null) {
    		scrollView.releaseResources();
    		scrollView = null;
    	}
    	unregisterListItems();
        super.onDestroy();
    }
	
    /**ライト画面一覧の表示及び生成処理*/
	private void rebuildList() {
    	// Each rebuild starts from nothing, so repeated updates never stack scroll views in the
    	// container.
    	if (scrollView != null) {
    		scrollView.releaseResources();
    		scrollView = null;
    	}
    	listContainer.removeAllViews();
		ArrayList<Component> rawItems = device.getComponents();
    	ArrayList<Component> launchItems = DeviceHelper.filterLightLikeDevices(rawItems);
    	// With no lights, the container stays empty and scrollView stays null.
    	if (launchItems.size() != 0) {
    		// アイテムをオーダーを考慮して取り出す
    		setListItems(launchItems);
    		String orderString = device.getAppSetting("LightingOrder");
    		// The order string is written under the same key by LightingMoveActivity through
    		// joinSkus, so both screens show the same order.
    		ArrayList<Component> orderedItems = DeviceHelper.sortByOrder(launchItems, orderString);
    		// Listを生成
    		scrollView = new CustomScrollView(this);
    		// Bind animation is off here and on in LightingMoveActivity.
    		scrollView.setAnimateOnBind(false);
    		// Listの基本設定
    		scrollView.setLightingListener((ActionCompleteListener)this);
    		scrollView.setItems(orderedItems);
    		// Routes DeviceSetListener callbacks such as bindDevice back to this activity.
    		scrollView.setMenuListener((DeviceSetListener)this);
    		listContainer.addView(scrollView);
    		
    		// 一個ずつアップデート
            for (Component compItem: orderedItems) {
    			// Items are looked up by label; only dimmer switch rows are refreshed, and other
    			// view types stay as they were bound.
    			View result = scrollView.findItemView(compItem.getLabel());
    			if (result instanceof LightingDimmerSwitchView) {
    				LightingDimmerSwitchView swView = (LightingDimmerSwitchView)result;
    				swView.refresh();
    			}
    		}
    	}
    }
	
	/** 更新完了時の処理
	 *  画面の表示処理を行う
	 */
	@Override public final void showUpdateComplete() {
		super.showUpdateComplete();
		rebuildList();
	}
	
	/** リフレッシュ処理 */
	@Override public final void onRefresh() {
		rebuildList();
	}
	
	/** デバイス（コンポーネント）アイテムをタップした時の処理(デバイス設定画面の呼び出し） */
	@Override public final void bindDevice(Component comp) {
		// This local shadows the activity's device field; only the tapped component's own device
		// is checked.
		DeviceManager device = comp.getDevice();
		if (device instanceof HueDevice) {
			HueDevice hue = (HueDevice)device;
			// A sleeping Hue device does not open settings; the tap is ignored.
			if (hue.getNetworkMode() == NetworkType.SLEEPING) {
				return;
			}
			Intent intent = new Intent(this, DeviceSettingActivity.class);
			intent.putExtra("device_id", hue.getId());
			startActivity(intent);
		} else if (device instanceof ZWaveDevice) {
			// Z-Wave reports its state through getNetworkType rather than getNetworkMode, but the
			// sleeping check is the same; a device of any other type ignores the tap.
			ZWaveDevice zwave = (ZWaveDevice)device;
			if (zwave.getNetworkType() == NetworkType.SLEEPING) {
				return; // 終了
			}
			Intent intent = new Intent(this, DeviceSettingActivity.class);
			intent.putExtra("device_id", zwave.getId());
			startActivity(intent);
		}
	}
	
	/**
	 * The DeviceManager argument is not used; any device update triggers a full rebuild.
	 */
	@Override public final void onUpdate(DeviceManager device) {
		rebuildList();
	}
}
