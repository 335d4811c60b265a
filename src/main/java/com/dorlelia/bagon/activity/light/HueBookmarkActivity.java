/*
 * Shows and edits the saved colour bookmarks of one colour light, named by the "comp_id" extra.
 * onCreate builds the layout, sizing each piece as a constant times density. showUpdateComplete
 * runs once device data is ready: it looks up the light and fills the bookmark view. The library
 * menu opens the preset picker for a result; onActivityResult only stores the chosen light's id,
 * and the next showUpdateComplete copies that light's bookmarks into the view. The apply button
 * hands whatever the view holds to BookmarkApplyListener.
 */
package com.dorlelia.bagon.activity.light;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.ResourceIds.StringIds;
import com.dorlelia.bagon.api.DeviceType;
import com.dorlelia.bagon.customview.HueBookmarkView;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device2.ColorLight;
import com.dorlelia.bagon.device2.Component;

import java.util.ArrayList;

public class HueBookmarkActivity extends CloudClientActivity {
	private Intent intent;
	
	/* property */
	private String compId = "";
	/**
	 * Package-visible, like bookmark and applying, so the listeners in this package can reach the
	 * view tree, the light and the apply guard.
	 */
	View rootView;
	/**
	 * Set in showUpdateComplete; OpenPresetPickerListener and BookmarkApplyListener both read it,
	 * so they rely on that call having run first.
	 */
	ColorLight bookmark;
	boolean applying = false;
	
	/* UI Area */
	private float bookmarkHeight = 130;
	/**
	 * Sizes here are multiplied by density before use and then truncated to int; for example,
	 * imageWidth 40 at density 2.0 gives 80 px.
	 */
	private float imageWidth = 40;
	private float imageHeight = 48;
	private float titleTextSize = 47;
	private float iconWidth = 18;
	private float iconHeight = 32;
	private float iconRightMargin = 20;
	private float imageSideMargin = 20;
	private float extraHeight = 40;
	
	/* Result from preset choice */
	private String hueId = "";
	/**
	 * Set by onActivityResult and cleared in showUpdateComplete before the copy, so one picker
	 * result is applied once.
	 */
	private boolean hasHueResult = false;
	
	/**
	 * Height of the bookmark view, applied in showUpdateComplete rather than onCreate; at density
	 * 3.0 it becomes 2370 px.
	 */
	private float bookmarkViewHeight = 790;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 受け取った情報を取り出し
        intent = getIntent();
        // getStringExtra gives null if the caller left the extra out; the value is only used later
        // to look up the light.
        compId = intent.getStringExtra("comp_id");
        
        // 本体部分のレイアウトを設定
        final LayoutInflater inflater = LayoutInflater.from(this);
        rootView = inflater.inflate(LayoutIds.hue_bookmark, null);
        TitlebarLayout titlebar = attachContent(rootView, MenuCategory.LIGHTING, false);
        titlebar.setTitle(StringIds.lighting);
        titlebar.setRightButton(ActionButton.APPLY, new BookmarkApplyListener(this));
        
        // 触覚遮断オーバレイの準備
        final LinearLayout overlay = getOverlayLayout();
        overlay.bringToFront();
        // A clickable overlay swallows taps while it is visible, which is how input is blocked
        // during apply.
        overlay.setClickable(true);
        
        // ヘッダー部分を設定
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
	            LinearLayout.LayoutParams.MATCH_PARENT,
	            (int)(bookmarkHeight * density));
        // imageParams, built just above, fixes the header height to bookmarkHeight * density; at
        // density 1.5 that is 195 px.
        FrameLayout imageLayout = (FrameLayout)rootView.findViewById(IdRes.bookmark_header);
        imageLayout.setLayoutParams(imageParams);
        
        // ライブラリーメニュー部分を設定
        LinearLayout libButton = (LinearLayout)rootView.findViewById(IdRes.library_cover);
        // The cover is raised in front of the menu; showUpdateComplete hides it only when more
        // than one Hue light exists, matching the picker, which closes itself when there is one or
        // none.
        libButton.bringToFront();
        LinearLayout menuButton = (LinearLayout)rootView.findViewById(IdRes.library_menu);
        menuButton.setOnClickListener(new OpenPresetPickerListener(this));
        
        // 画像部分の大きさを調整
        int pixImgWidth = (int)(imageWidth * density);
        int pixImgHeight = (int)(imageHeight * density);
        LinearLayout.LayoutParams pixImgParams = new LinearLayout.LayoutParams(pixImgWidth, pixImgHeight);
        // The same gap of imageSideMargin * density goes on both sides of the icon.
        pixImgParams.leftMargin = (int)(imageSideMargin * density);
        pixImgParams.rightMargin = (int)(imageSideMargin * density);
        ImageView libImage = (ImageView)rootView.findViewById(IdRes.library_icon);
        libImage.setLayoutParams(pixImgParams);
        
        // タイトル部分を設定
        TextView titleText = (TextView)rootView.findViewById(IdRes.library_title);
        // COMPLEX_UNIT_PX takes raw pixels, so the multiplication here is the only scaling; 47 at
        // density 2.0 gives 94 px.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * density);
        titleText.setTypeface(regularFont);
        
        // 矢印部分の大きさを調整
        int pixIconWidth = (int)(iconWidth * density);
        int pixIconHeight = (int)(iconHeight * density);
        LinearLayout.LayoutParams pixIconParams = new LinearLayout.LayoutParams(pixIconWidth, pixIconHeight);
        pixIconParams.rightMargin = (int)(iconRightMargin * density);
        ImageView arrowImage = (ImageView)rootView.findViewById(IdRes.library_arrow);
        arrowImage.setLayoutParams(pixIconParams);
    }
	
	@Override
    protected void onActivityResult(final int requestCode, 
    		final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not the request code 1 sent by OpenPresetPickerListener; a
        // cancelled picker leaves hueId and hasHueResult as they were.
        switch (resultCode) {
        case Activity.RESULT_OK:
        	// Get HueID
        	hueId = data.getStringExtra("hue_id");
        	// The id is only stored here; the copy waits for showUpdateComplete, where the
        	// device's components can be looked up.
        	hasHueResult = true;
            break;
        default:
            break;
        }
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
        super.onDestroy();
    }

	@Override public final void showUpdateComplete() {
		super.showUpdateComplete();
		// compId is the label passed in by the caller; the cast assumes that component is a
		// ColorLight.
		bookmark = (ColorLight)device.getComponent(compId);
		
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
	            LinearLayout.LayoutParams.MATCH_PARENT,
	            (int)(bookmarkViewHeight * density));
		HueBookmarkView bookmarkView = (HueBookmarkView)rootView.findViewById(IdRes.hue_bookmark_view);
		bookmarkView.setLayoutParams(viewParams);
		bookmarkView.setBookmarkSet(bookmark);
		
		// ライブラリーメニュー部分を設定
        ArrayList<Component> hueList = device.getComponentsOfType(DeviceType.HUE_LIGHT);
        // With zero or one Hue light there is no other light to copy from, so the cover stays in
        // front of the library menu.
        if (hueList.size() > 1) {
        	LinearLayout libButton = (LinearLayout)rootView.findViewById(IdRes.library_cover);
        	libButton.setVisibility(View.GONE);
        }
        
        if (hasHueResult == true) {
        	// 転記作業
        	hasHueResult = false;
        	ColorLight hueSource = (ColorLight)device.getComponent(hueId);
        	hueSource.getBookmarks();
        	HueBookmarkView hueBookView = (HueBookmarkView)rootView.findViewById(IdRes.hue_bookmark_view);
        	// Only the view's set is replaced, not bookmark itself, so apply sends the copied
        	// markers to this screen's light.
        	hueBookView.setBookmarkSet(hueSource);
        }
	}
}
