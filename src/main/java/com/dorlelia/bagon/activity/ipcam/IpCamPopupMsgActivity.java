/*
 * Shows a camera-section popup: it inflates its layout, attaches it through attachContent under
 * MenuCategory.CAMERA, then sizes the icon and texts and applies the superclass fonts. All sizes
 * are unscaled and are multiplied by the inherited density before use.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.ThemeColors;

public class IpCamPopupMsgActivity extends CloudClientActivity {
	private LinearLayout popupContainer;
	private View layoutView;

	/**
	 * Base sizes in unscaled units; each use multiplies by density.
	 */
	private float iconHeight = 69;
	private float iconWidth = 77;
	private float textSize =  60;
	private float messageTextSize =  50;
	private float popupIconHeight = 70;
	private float popupIconMargin = 70;
	private float popupTextMargin = 30;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LayoutInflater inflater = LayoutInflater.from(this);
        layoutView = inflater.inflate(ResourceIds.LayoutIds.ipcam_popup_msg, null);
        
        // Attaches the inflated layout under the camera menu category before any child views are
        // looked up.
        this.attachContent(layoutView, MenuCategory.CAMERA, true);
        popupContainer = (LinearLayout) layoutView.findViewById(ResourceIds.IdRes.ipcam_popup_container);
        
        // At density 2 the icon becomes 154x138 px with a 140 px bottom margin.
        LinearLayout.LayoutParams popupIconParams = new LinearLayout.LayoutParams((int)(iconWidth*density), (int)(iconHeight*density));
        popupIconParams.bottomMargin = (int)(popupIconMargin*density);
		ImageView popupIcon = (ImageView) layoutView.findViewById(ResourceIds.IdRes.ipcam_popup_icon);
		popupIcon.setImageResource(ResourceIds.DrawableIds.ipcam_popup_image);
		popupIcon.setLayoutParams(popupIconParams);
				
		LinearLayout.LayoutParams popupTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Only the title uses these params; the message keeps its layout-defined sizing.
		popupTextParams.bottomMargin = (int)(popupTextMargin*density);		
		
		TextView popupTitle = (TextView) layoutView.findViewById(ResourceIds.IdRes.ipcam_popup_title);
		popupTitle.setTypeface(regularFont);
		popupTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize*density);
		popupTitle.setLayoutParams(popupTextParams);
		
		TextView popupMsg = (TextView) layoutView.findViewById(ResourceIds.IdRes.ipcam_popup_message);
        popupMsg.setTypeface(lightFont);
        popupMsg.setTextColor(ThemeColors.silver);
        popupMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX,messageTextSize*density);
   
        // Shown only after every view is sized and styled.
        popupContainer.setVisibility(View.VISIBLE);
	}
}
