/*
 * Shows the notice page in a WebView once the inherited update step completes. onCreate only sets
 * the layout, the title and a loading overlay. showUpdateComplete reads the notice URL from
 * device: an empty URL closes the screen; otherwise it marks the notices read, sets up the WebView
 * and loads the page. Until that setup, webView stays null and the back key uses the default
 * handling.
 */
package com.dorlelia.bagon;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.ResourceIds.StringIds;

public class NoticeActivity extends CloudClientActivity {

	private static final MenuCategory titleStyle = MenuCategory.SETTING;
	private View rootView;
	private TitlebarLayout titlebar;
	LinearLayout contentLayout;
	private WebView webView;
	private String url = "";
		
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		// Inflate Layout
		rootView = LayoutInflater.from(this).inflate(LayoutIds.activity_notice, null);
		
		// attachContent places rootView under a title bar of the given style and returns that
		// title bar.
		titlebar = attachContent(rootView, titleStyle, false);
		titlebar.setTitle(StringIds.notice_title);
		
		// LoadingView
		contentLayout = getOverlayLayout();
		// Brought to front so the overlay covers the content while it is shown.
		contentLayout.bringToFront();
		contentLayout.setClickable(true);
		
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // webView is set only in showUpdateComplete; before that, back goes to the default handler.
		 if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
		 	webView.goBack();
		  return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	@Override
	public final void showUpdateComplete(){
		super.showUpdateComplete();

		url = device.getNoticePageUrl();
		if ( url.isEmpty() ) {
			//no notices.
			finish();
		} else {
			// The notice is marked read before the page loads, so a failed load still counts as
			// read.
			device.markNoticeRead();
			// main content
			LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);

			webView = (WebView) rootView.findViewById(IdRes.web_view);
			webView.setLayoutParams(contentParams);
			
			// Alpha 1 out of 255, so the background is almost fully transparent.
			webView.setBackgroundColor(0x01000000);
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Software layers exist only from API 11 (Honeycomb) on, so the call is guarded.
				webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
			}
			
			WebSettings webSettings = webView.getSettings();
			webSettings.setSupportZoom(false);
			webSettings.setBuiltInZoomControls(false);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setUseWideViewPort(true);
			// Each load bypasses the cache because of LOAD_NO_CACHE, and the page may run
			// JavaScript.
			webSettings.setJavaScriptEnabled(true);
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			
			webView.loadUrl(url);

			// The client receives this activity, so it can act on the screen while pages load.
			webView.setWebViewClient(new NoticeWebViewClient(this));
		}
		
		
	}
			
	

}
