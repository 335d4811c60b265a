/*
 * Lists every other Hue light as a row, showing its name and one coloured circle per saved
 * bookmark, so the user can pick a light whose bookmarks to copy. The light being edited arrives
 * as "comp_id" and is left out by label. showUpdateComplete clears and rebuilds the list each time
 * it runs. Tapping a row returns that light's label through the stored intent and closes the
 * screen. The screen also closes on pause, and right away when there is one Hue light or none.
 */
package com.dorlelia.bagon.activity.light;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.ResourceIds.StringIds;
import com.dorlelia.bagon.api.DeviceType;
import com.dorlelia.bagon.customview.BasicInfoView;
import com.dorlelia.bagon.customview.HueCircleBtnView;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device.HueDevice;
import com.dorlelia.bagon.device2.ColorLight;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.MapMarker;
import com.dorlelia.bagon.util.ColorUtil;

import java.util.ArrayList;

public class HueLoadPresetActivity extends CloudClientActivity {
	/* property */
	private ColorLight currentBookmark;
	
	// Intent
	Intent intent;
	/**
	 * Label of the light being edited; each Hue light's label is compared with the current light's
	 * label to skip that light.
	 */
	private String compId = "";
	
    /* inner layout */
	private View rootView;
	private LinearLayout presetList;
	
    /* UI Area */
	private float rowHeight = 130;
	private float rowWidth = 370;
	private float circleSize = 49;
	/**
	 * Colour of the 1 px separator lines above and between rows.
	 */
	private int separatorColor = Color.parseColor("#555555");
	/**
	 * Gap after each bookmark circle, multiplied by density.
	 */
	private float circleMargin = 2;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 受け取った情報を取り出し
        intent = getIntent();
        // The incoming intent is kept in a package-visible field because PresetSelectListener adds
        // "hue_id" to it and returns it as the result, so the result still carries "comp_id" too.
        compId = intent.getStringExtra("comp_id");
        
        // 本体部分のレイアウトを設定
        final LayoutInflater inflater = LayoutInflater.from(this);
        rootView = inflater.inflate(LayoutIds.hue_load_preset, null);
        TitlebarLayout titlebar = attachContent(rootView,
                MenuCategory.LIGHTING, false);
        titlebar.setTitle(StringIds.lighting);
        
        // 触覚遮断オーバレイの準備
        final LinearLayout overlay = getOverlayLayout();
        overlay.bringToFront();
        overlay.setClickable(true);
        
        // Preset listを取得
        presetList = (LinearLayout)rootView.findViewById(IdRes.preset_list);
    }
	
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any pause ends the picker; unless a row tap already set a result, the bookmark screen
        // then receives RESULT_CANCELED and changes nothing.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

	@Override public final void showUpdateComplete() {
		super.showUpdateComplete();
		currentBookmark = (ColorLight)device.getComponent(compId);
		
        ArrayList<Component> hueList = device.getComponentsOfType(DeviceType.HUE_LIGHT);
        // Copying needs another light; with only the edited light or no Hue light at all, the
        // picker closes without setting a result.
        if (hueList.size() <= 1) {
        	finish();
        } else {
        	// ライトをクリア
        	presetList.removeAllViews();
        	
        	// Viewを生成
        	LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
    	            LinearLayout.LayoutParams.MATCH_PARENT,
    	            (int)(rowHeight * density));
        	// The name column is rowWidth * density wide, for example 740 px at density 2.0, and
        	// the circles follow it in the same row.
        	LinearLayout.LayoutParams basicParams = new LinearLayout.LayoutParams(
    				(int)(rowWidth * density),
    				LinearLayout.LayoutParams.WRAP_CONTENT);
        	// Separators are 1 px tall at every density.
        	LinearLayout.LayoutParams sepParams = new LinearLayout.LayoutParams(
    				LinearLayout.LayoutParams.MATCH_PARENT, 1);
        	
        	// 先頭の区切り線
    		LinearLayout topSep = new LinearLayout(this.getApplicationContext());
    		topSep.setLayoutParams(sepParams);
    		topSep.setBackgroundColor(separatorColor);
    		LinearLayout.LayoutParams circleParams = new LinearLayout.LayoutParams(
    				(int)(circleSize * density),
    				(int)(circleSize * density));
    		// Each circle is a square of circleSize * density with circleMargin * density after
    		// it; at density 2.0 that is 98 px plus a 4 px gap.
    		circleParams.rightMargin = (int)(circleMargin * density);
    		// One separator goes on top and one after every row, so n rows give n + 1 lines.
    		presetList.addView(topSep);
        	
        	for (Component comp : (ArrayList<Component>) device.getComponentsOfType(DeviceType.HUE_LIGHT)) {
        		// Rows are skipped by label equality, so any Hue light sharing the current light's
        		// label is left out as well.
        		ColorLight hueItem = (ColorLight)comp;
        		
        		// 対象は自分を除いたものであること
        		if (currentBookmark.getLabel().equals(hueItem.getLabel()) == false) {
        			// The Hue device's model is passed with each marker position to compute that
        			// light's colour.
        			String unique = ((HueDevice) hueItem.getDevice()).getModel();
        			
        			// Rowを生成
                	LinearLayout row = new LinearLayout(this.getApplicationContext());
                	row.setOrientation(LinearLayout.HORIZONTAL);
                	row.setGravity(Gravity.CENTER_VERTICAL);
                	row.setLayoutParams(rowParams);
                	
                	//  名前だけの行を生成
                	BasicInfoView baseInfo = new BasicInfoView(this.getApplicationContext());
                	baseInfo.bind(hueItem);
                	baseInfo.setLayoutParams(basicParams);
                	// The click listener sits on the row and carries hueItem, whose label becomes
                	// the picker's result.
                	row.setOnClickListener(new PresetSelectListener(this, hueItem));
                	row.addView(baseInfo);
                	
        			//マーカーの一覧を生成
                	ArrayList<MapMarker> markers = hueItem.getBookmarks();
    	            for (MapMarker marker : markers) {
    	            	HueCircleBtnView bview = new HueCircleBtnView(this.getApplicationContext());
    	            	// 24.5 is half of circleSize 49, so both values are half the circle's
    	            	// side; at density 2.0 each becomes 49 px.
    	            	bview.setCenterAndRadius((int)(24.5f * density),
    	    	    			(int)(24.5f * density));
    	            	// The display colour is derived from the marker position together with
    	            	// this light's model string, and the marker's level sets the alpha.
    	            	bview.setColorAndAlpha(ColorUtil.toDisplayColor(marker.getPosition(), unique), marker.getLevel());
    	            	bview.setLayoutParams(circleParams);
    	            	row.addView(bview);
    	            }
    	            
    	            // RowをListに追加
                	presetList.addView(row);
                	
                	// 区切り線
                	LinearLayout separator = new LinearLayout(this.getApplicationContext());
                	separator.setLayoutParams(sepParams);
                	separator.setBackgroundColor(separatorColor);
                	presetList.addView(separator);
        		}
        	}
        }
	}
	
}
