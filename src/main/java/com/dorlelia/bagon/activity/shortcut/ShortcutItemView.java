/*
 * Shows one list row for a Scene or a Component: a fixed-size icon column followed by a title,
 * subtitle and larger detail line. The constructor builds the whole layout, scaled by the display
 * scale and text scale. The icon column stays hidden until setMode("shortcut"), and the mode also
 * affects how a later bind colors the detail text, so setMode should run before bind. The
 * setIconSelected and release methods touch only the icon image and the held item.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.res.DrawableIds;
import com.dorlelia.bagon.res.IdRes;
import com.dorlelia.bagon.res.LayoutIds;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.Locale;

public class ShortcutItemView extends LinearLayout implements Releasable {
	private final String logTag = "bagon " + getClass().getSimpleName();
	
	/**
	 * Sizes in unscaled units. They are multiplied by scale in init to get pixels.
	 */
	private final float itemWidth;
	private final float itemMargin;
	private final float iconSize;
	
	private float scale;
	
	private Typeface lightTypeface;
	private Typeface regularTypeface;
	
	private LayoutInflater inflater; 
	private LinearLayout shortcutLayout;
	
	private ImageView iconView;
	private TextView titleView, subtitleView, detailView;
	
	private Object item;
	private String mode;
	
	public ShortcutItemView(Context context) {
		super(context);
		
		itemWidth = 60;
		itemMargin = 20;
		iconSize = 36;
		
		// Starts empty so bind can call equals on mode before any setMode call.
		mode = "";
		
 		init(context);
	}
	
	public ShortcutItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		itemWidth = 60;
		itemMargin = 20;
		iconSize = 36;
		
		mode = "";
		
 		init(context);
	}
	
	private void init(Context context) {
		scale = DisplayUtil.getScale(context);
		lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light_0.otf");
		regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
		
		inflater = LayoutInflater.from(context);
		
		
		// The row height is 130 units, so at scale 1.5 the row is 195 px tall.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,(int) ( 130f * scale));
		setLayoutParams(params);
		setGravity(Gravity.CENTER_VERTICAL);
		
		inflater.inflate(LayoutIds.shortcut_item_view, this);
		
		// At scale 2 the icon column is 120 px wide (60 × 2) and fills the row height.
		params = new LayoutParams((int) (itemWidth * scale),LayoutParams.MATCH_PARENT);
		shortcutLayout = (LinearLayout) findViewById(IdRes.shortcut_layout);
		shortcutLayout.setLayoutParams(params);
		
		
		params = new LayoutParams((int)(iconSize*scale),(int)(iconSize*scale));
		iconView = (ImageView) findViewById(IdRes.shortcut_icon);
		iconView.setLayoutParams(params);
		iconView.setImageResource(DrawableIds.shortcut_icon_normal);
		
		// Hidden from the start. Only setMode("shortcut") shows it, and nothing in this class
		// hides it again.
		shortcutLayout.setVisibility(View.GONE);
		
		params  = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int)(itemMargin * scale);
		
		// Any default locale whose string contains "ko" or "zh" keeps a zero bottom margin. Every
		// other locale pulls the title block 10 units down toward the detail line, which is -20 px
		// at scale 2.
		if(!Locale.getDefault().toString().contains("ko") && !Locale.getDefault().toString().contains("zh")){
			params.bottomMargin = (int)(-10f * scale);
		}
		
		((LinearLayout) findViewById(IdRes.title_layout)).setLayoutParams(params);
		
		
		titleView = (TextView) findViewById(IdRes.title_text);
		titleView.setTypeface(regularTypeface);
		// Title and subtitle sizes are raw pixels from 38 times the text scale, not sp values.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38 * DisplayUtil.getTextScale(context));
		subtitleView = (TextView) findViewById(IdRes.subtitle_text);
		subtitleView.setTypeface(lightTypeface);
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38 * DisplayUtil.getTextScale(context));
		
		params  = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int)(itemMargin * scale);
		
		detailView = (TextView) findViewById(IdRes.detail_text);
		detailView.setTypeface(regularTypeface);
		detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 55 * DisplayUtil.getTextScale(context));
		detailView.setLayoutParams(params);
	}
	
	
	public final void setIconSelected(boolean isSelected) {
		if (isSelected)
			iconView.setImageResource(DrawableIds.shortcut_icon_selected);
		else {
			iconView.setImageResource(DrawableIds.shortcut_icon_normal);
		}
	}
	
	/**
	 * A null mode throws NullPointerException at the equals call. Any mode other than "shortcut"
	 * leaves the icon column as it was.
	 */
	public final void setMode(String mode) {
		this.mode = mode;
		
		if (mode.equals("shortcut"))
			shortcutLayout.setVisibility(View.VISIBLE);
	}	
	
	/**
	 * A null argument clears item but leaves the old texts on screen and skips invalidate. An
	 * object that is neither a Scene nor a Component is stored and invalidated, but the texts are
	 * not changed.
	 */
	public final void bind(Object o){
		item = o;
		
		if(item != null){
			if(item instanceof Scene){
				Scene scene = (Scene)item;
				titleView.setText("scene.");
				// Editable scenes get the "predefine" subtitle, and in "widget" mode also a green
				// detail color. Nothing here sets that color back when the view is rebound.
				if(scene.isEditable()){
					subtitleView.setText("predefine");
				
					if(mode.equals("widget"))
						detailView.setTextColor(Color.parseColor("#74e0bc"));
												
				}else{
					subtitleView.setText("custom");
				}
				
				detailView.setText(scene.getSerial());
			}else if(item instanceof Component){
				Component component = (Component)item;
				// The device type name comes from the component's target class. The appended ". "
				// separates it from the description shown in the subtitle.
				titleView.setText(DeviceStrings.getDeviceTypeName(getContext(), component.getTargetClass()) + ". ");
				subtitleView.setText(component.getDescription());
				detailView.setText(component.getSerial());
			}
			
			invalidate();
		}
	}
	
	@Override
	public final void release() {
		if (item != null)
			item = null;
	}

	// Touches are never consumed by the item itself.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

}
