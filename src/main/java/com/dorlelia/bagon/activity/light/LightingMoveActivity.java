/*
 * Reorder screen for the light list. It builds the same filtered, ordered list as
 * LightingActivity, but with bind animation on and an items listener in place of a menu listener.
 * When the scroll view reports its items, they are joined and saved as the "LightingOrder" app
 * setting. Both screens sort by that setting on their next rebuild.
 */
package com.dorlelia.bagon.activity.light;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.ResourceIds.StringIds;
import com.dorlelia.bagon.customview.ActionCompleteListener;
import com.dorlelia.bagon.customview.CustomScrollView;
import com.dorlelia.bagon.customview.ItemsListener;
import com.dorlelia.bagon.customview.LightingDimmerSwitchView;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.util.DeviceHelper;

import java.util.ArrayList;

public class LightingMoveActivity extends CloudClientActivity  implements ItemsListener {
	
	/* inner layout */
	private View rootView;
	private LinearLayout listContainer;
	/**
	 * Replaced on each rebuild and released on destroy; null when there are no lights.
	 */
	private CustomScrollView scrollView;
	
	/** 初期化処理 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 本体部分のレイアウトを設定
        final LayoutInflater inflater = LayoutInflater.from(this);
        rootView = inflater.inflate(LayoutIds.lighting, null);
        TitlebarLayout titlebar = attachContent(rootView, MenuCategory.LIGHTING, false);
        titlebar.setTitle(StringIds.lighting);
        
        // 触覚遮断オーバレイの準備
        final LinearLayout overlay = getOverlayLayout();
        overlay.bringToFront();
        overlay.setClickable(true);
        
        // スクロールの準備
        listContainer = (LinearLayout)rootView.findViewById(IdRes.lighting_list);
    }
	
	/** 再開時の処理 */
    @Override
    public void onResume() {
        super.onResume();
    }

    /** 一時停止時の処理  */
    @Override
    public void onPause() {
        super.onPause();
    }

    /** 画面破棄（終了時の処理）*/
    @Override
    public void onDestroy() {
    	// Only the scroll view is released here; this screen does not call setListItems, so there
    	// is nothing to unregister.
    	if (scrollView != null) {
    		scrollView.releaseResources();
    		scrollView = null;
    	}
        super.onDestroy();
    }
	
    /** ライト/明り画面表示及び生成処理*/
	private void rebuildList() {
    	if (scrollView != null) {
    		scrollView.releaseResources();
    		scrollView = null;
    	}
    	listContainer.removeAllViews();
		ArrayList<Component> rawItems = device.getComponents();
    	ArrayList<Component> launchItems = DeviceHelper.filterLightLikeDevices(rawItems);
    	// An empty filter result leaves the container blank and scrollView null.
    	if (launchItems.size() != 0) {
    		// アイテムをオーダーを考慮して取り出す
    		String orderString = device.getAppSetting("LightingOrder");
    		ArrayList<Component> orderedItems = DeviceHelper.sortByOrder(launchItems, orderString);
    		// Listを生成
    		scrollView = new CustomScrollView(this);
    		scrollView.setAnimateOnBind(true);
    		// Listの基本設定
    		scrollView.setLightingListener((ActionCompleteListener)this);
    		scrollView.setItems(orderedItems);
    		// The scene listener gets the item list back through onItemsReceived, which saves the
    		// order.
    		scrollView.setSceneListener((ItemsListener)this);
    		listContainer.addView(scrollView);
    		
    		// 一個ずつアップデート
            for (Component compItem: orderedItems) {
    			View result = scrollView.findItemView(compItem.getLabel());
    			if (result instanceof LightingDimmerSwitchView) {
    				LightingDimmerSwitchView swView = (LightingDimmerSwitchView)result;
    				swView.refresh();
    			}
    		}
    	}
    }
	
	/** アップデート */
	@Override public final void showUpdateComplete() {
		super.showUpdateComplete();
		new StringBuilder().append(getClass().getSimpleName()).append(":onUpdateComplete !!!!!!");
		rebuildList();
	}
	
	/** 並び順を保存する */
	@Override public final void onItemsReceived(ArrayList items) {
		// joinSkus turns the received items into one string, and sortByOrder reads it back, so the
		// two must agree on its format.
		device.putAppSetting("LightingOrder", DeviceHelper.joinSkus(items));
	}
	
	/** リフレッシュ処理 */
	@Override public final void onRefresh() {
		rebuildList();
	}
}
