/*
 * List row showing one Scene: a type label, a predefined or custom tag, the scene's serial as its
 * name, and an enabled checkbox, all sized from design values times the display scale. bindItem
 * stores the scene, registers this view with the scene's manager as a SceneListener and fills the
 * views through refreshViews. When that manager reports the same scene added, any pending hide
 * message is dropped and a refresh message is posted to the row's handler. release unregisters
 * from the manager and cancels the TaskManager's tasks, and needs calling when the row is
 * discarded.
 */
package com.dorlelia.bagon.activity.shortcut;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneListener;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.Locale;

public class SceneListItemShortcutView extends LinearLayout 
	implements Releasable, SceneListener {
	
    private final String logTag = "bagon " + getClass().getSimpleName();
    
	/**
	 * Design sizes here are unscaled and each is multiplied by scale before use, e.g. itemHeight
	 * 130 at a scale of 2.0 gives a 260-pixel row.
	 */
	private final float itemHeight = 130;
	private final float marginStart = 20;
	private final float labelTextSize = 55;
	private final float labelWidth = 470;
	private final float labelMaxWidth = 470;
	private final float overlayHeight = 110;
	private final float checkBoxWidth = 107;
	private final float checkBoxHeight = 39;
	private final float progressSize = 98;
	/**
	 * Message codes and delays in milliseconds for the handler: refreshMessage goes out 100 ms
	 * after a matching onSceneAdded, hideMessage 5000 ms after scheduleHideMessage.
	 */
	private final int refreshMessage = 101;
	private final int hideMessage = 1011;
	private final int refreshDelay = 100;
	private final int hideDelay = 5000;
	private final float textSize = 40;
	private final float bottomOffset = -10;
	
	/**
	 * Bound scene; null until bindItem, and refreshViews does nothing while it is null.
	 */
	Scene item;	
	
	/**
	 * Manager this view is registered with; set in bindItem and set back to null in release so
	 * removeListener runs only once.
	 */
	private SceneManager observer;
	Handler handler;
	private float scale;
	private Typeface lightTypeface;
	private Typeface regularTypeface;
	private LayoutInflater inflater;
	/**
	 * Built around the row's own handler; release cancels all of its tasks.
	 */
	TaskManager service;
	
	/**
	 * Progress overlay, hidden at start, brought to the front and made clickable so that while
	 * visible it sits above the row and takes its taps.
	 */
	LinearLayout overlay;	
	private TextView typeLabelView;
	private TextView kindView;
	private TextView nameView;
	CheckBox checkBox;

	// constructors
	public SceneListItemShortcutView(Context context) {
		super(context);		
		init(context);
	}
	
	public SceneListItemShortcutView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		init(context);		
	}
		
	/**
	 * Shared by both constructors: creates the handler and task manager, inflates the row layout
	 * into this view, then sizes each child from the scaled design values and wires the checkbox.
	 */
	private void init(Context context) {
		scale = DisplayUtil.getScale(context);
		
		lightTypeface = Typeface.createFromAsset(
				context.getAssets(), "fonts/MyriadPro-Light_0.otf");
		regularTypeface = Typeface.createFromAsset(
				context.getAssets(), "fonts/MyriadPro-Regular.otf");
		
		inflater = LayoutInflater.from(context);
		// The handler must exist before the TaskManager, which is constructed with it.
		handler = new SceneListItemShortcutHandler(this);		
		service = new TaskManager(handler);
		
		// Inflating with this as root attaches the layout's children to this view, which the
		// findViewById calls below depend on.
		inflater.inflate(ResourceIds.LayoutIds.scene_list_item_shortcut, this);		
		setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, (int)(scale * itemHeight)));		
    	
    	overlay = (LinearLayout)findViewById(ResourceIds.IdRes.progressOverlay);
    	overlay.setVisibility(View.GONE);
    	overlay.bringToFront();
    	overlay.setClickable(true);    	
    	FrameLayout.LayoutParams oParams = new FrameLayout.LayoutParams(
        		LayoutParams.MATCH_PARENT, (int)(scale * overlayHeight));
    	overlay.setLayoutParams(oParams);
    	
    	LinearLayout.LayoutParams loutParams = new LinearLayout.LayoutParams(
        		(int)(scale * progressSize), (int)(scale * progressSize));
    	ProgressBar pBar = (ProgressBar)findViewById(ResourceIds.IdRes.progressBar);
    	pBar.setLayoutParams(loutParams);
		
		/// left side layout
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		labelParams.leftMargin = (int)(marginStart * scale);
		// For any default locale whose string contains neither "ko" nor "zh", e.g. en_US, the
		// label block gets a bottom margin of -10 × scale, pulling the name line up; the other
		// locales keep zero.
		if (!Locale.getDefault().toString().contains("ko") && 
				!Locale.getDefault().toString().contains("zh")) {
			labelParams.bottomMargin = (int)(bottomOffset * scale);
		}
		
		 // line 1
		LinearLayout labelWrapper = (LinearLayout)findViewById(ResourceIds.IdRes.labelWrapper);
		labelWrapper.setLayoutParams(labelParams);
		
		typeLabelView = (TextView)findViewById(ResourceIds.IdRes.typeLabel);
        typeLabelView.setTypeface(regularTypeface);        
        // Sizes are set in raw pixels from DisplayUtil's text scale, so Android's sp font scaling
        // is not applied on top.
        typeLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * DisplayUtil.getTextScale(context));
        
        kindView = (TextView)findViewById(ResourceIds.IdRes.kindLabel);
        kindView.setTypeface(lightTypeface);
        kindView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * DisplayUtil.getTextScale(context));
        
        // line 2
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
        		(int)(labelWidth * scale), LayoutParams.WRAP_CONTENT);
        nameParams.leftMargin = (int)(marginStart * scale);
        nameView = (TextView)findViewById(ResourceIds.IdRes.nameLabel);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize * DisplayUtil.getTextScale(context));
        nameView.setLayoutParams(nameParams);
        // Width and max width are both 470 × scale, so names cannot widen the label past that.
        nameView.setMaxWidth((int)(labelMaxWidth * scale));
        nameView.setTypeface(regularTypeface);
                
        ///// check box
        LinearLayout.LayoutParams bParams = new LinearLayout.LayoutParams(
        		(int)(checkBoxWidth * scale), (int)(checkBoxHeight * scale));
        bParams.rightMargin = (int)(marginStart * scale);
        checkBox = (CheckBox)findViewById(ResourceIds.IdRes.enableCheckBox);
        checkBox.setLayoutParams(bParams);
        // Taps on the checkbox go to SceneListItemShortcutToggleListener, which is given this row.
        checkBox.setOnClickListener(new SceneListItemShortcutToggleListener(this));
	}
	
	/**
	 * scene must be non-null because getManager is called on it; the view stays registered with
	 * that manager until release.
	 */
	public final void bindItem(Scene scene) {
		item = scene;		
		observer = scene.getManager();
		observer.addListener(this);
		
		refreshViews();
	}
	
	/*
	 * Bind item information to view
	 */
	final void refreshViews() {
		// Checkbox state and its drawable are both set from isEnabled so the two always match
		// after a refresh.
		if (item != null) {			
			if (item.isEnabled()) {
	        	checkBox.setChecked(true);
	        	applyCheckedDrawable(true);
	        }
	        else {
	        	checkBox.setChecked(false);
	        	applyCheckedDrawable(false);
	        }
			
			FrameLayout.LayoutParams oParams = new FrameLayout.LayoutParams(
	        		LayoutParams.MATCH_PARENT, (int)(scale * overlayHeight));
			// contentLayout gets the overlay's height, 110 × scale, so the overlay covers the same
			// area as the content.
			LinearLayout oView = (LinearLayout)findViewById(ResourceIds.IdRes.contentLayout);
			oView.setLayoutParams(oParams);
			typeLabelView.setText("scene. ");
			
			if (item.isEditable()) {
				kindView.setText("predefined");
			} else {
				kindView.setText("custom");
			}			
			
			nameView.setText(item.getSerial());
			
			invalidate();
		}
	}
	
	/**
	 * Chooses the on or off drawable and sets its bounds to its intrinsic size times scale, e.g.
	 * 50×20 at scale 2.0 becomes 100×40, before making it the checkbox background.
	 */
	void applyCheckedDrawable(boolean checked) {
    	Drawable d;
    	if (checked)
    		d = getResources().getDrawable(ResourceIds.DrawableIds.checkboxOn);
    	else
    		d =	getResources().getDrawable(ResourceIds.DrawableIds.checkboxOff);
		d.setBounds(new Rect(0, 0, 
				(int)(d.getIntrinsicWidth() * scale), 
				(int)(d.getIntrinsicHeight() * scale)));
    	checkBox.setBackgroundDrawable(d);
    }
	
	/*
	 * re-post the delayed hide message
	 */
	final void scheduleHideMessage() {
		// Removing first leaves at most one hide message queued, so each call restarts the full
		// 5000 ms wait.
		handler.removeMessages(hideMessage);
		handler.sendEmptyMessageDelayed(hideMessage, hideDelay);
	}
	
	/*
	 * release resources
	 */
	@Override
	public final void release() {
		// The null check lets a repeated call, or one before bindItem, skip removeListener.
		if (observer != null) {
			observer.removeListener(this);
			observer = null;
		}		
		if (service != null) {
			service.cancelAll();
		}
	}
	
	/*
	 * Scene changed
	 */	
	@Override
	public final void onSceneAdded(Scene scene) {
		// item must already be set by bindItem. Only the bound scene counts; a pending hide is
		// cancelled and a refresh is posted 100 ms later.
		if (item.equals(scene)) {
			handler.removeMessages(hideMessage);
			handler.sendEmptyMessageDelayed(refreshMessage, refreshDelay);
		}
	}
	
	@Override
	public final void onSceneRemoved(Scene scene) {
		// do nothing
	}
}
