/*
 * Renders one tappable device row with a status block, name, subtitle, scrolling detail line and
 * right arrow, with every size computed as a base pixel value times the display scale. initViews
 * inflates the layout and sizes the children once. bindDevice then reads texts from the
 * ServiceCredentials passed to setInfoProvider, which must be set beforehand, and picks one of
 * four looks from the device state. Through applyHighlight, the three attention states get a dark
 * background and one touch listener class, the normal state a transparent background and another.
 * release drops the device and the callback.
 */
package com.dorlelia.bagon.portable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.ThemeColors;
import com.dorlelia.bagon.activity.devmgmt.DeleteTapListener;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.util.DisplayUtil;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.core.ZwaveDevice;

public class PoDeviceItemView extends LinearLayout implements Releasable
{
	private ServiceCredentials info;
	private Typeface lightTypeface, regularTypeface;
	private LayoutInflater inflater;
	private LinearLayout statusLayout;
	private ImageView statusIcon;
	/**
	 * Package-visible; bindDevice switches its image between the highlighted and normal arrow.
	 */
	ImageView arrowIcon;
	private TextView subtitleView;
	private TextView nameView;
	private TextView detailView;
	private ZwaveDevice device;
	private final String tag = getClass().getSimpleName();
	DeleteTapListener callback;
	private float scale;
	/**
	 * Mirrors the last value passed to applyHighlight.
	 */
	private boolean highlighted = false;
	/**
	 * Holds the item animation resource and is package-visible, so classes in this package can run
	 * it; the status icon uses slideAnimation instead.
	 */
	Animation blinkAnimation;
	private Animation slideAnimation;

	public PoDeviceItemView(Context context) {
		super(context);
		initViews(context);
	}

	public PoDeviceItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context)
	{
		scale = DisplayUtil.getScale(context);
		lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light_0.otf");
		regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
		inflater = LayoutInflater.from(context);
		// slideAnimation holds the status icon animation resource and is the one started on
		// statusIcon below, while blinkAnimation holds the item animation.
		slideAnimation = AnimationUtils.loadAnimation(context, ResourceIds.AnimRes.statusIconAnim);
		blinkAnimation = AnimationUtils.loadAnimation(context, ResourceIds.AnimRes.itemAnim);
		// The layout must be inflated into this view before the findViewById calls below can find
		// the children.
		inflater.inflate(ResourceIds.LayoutIds.poDeviceItem, this);
		
		// left margin for the status block
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( (int) ( 60 * scale), LayoutParams.MATCH_PARENT);
		// At scale 2 this is a 40 px left margin in front of a 120 px wide status block.
		params.leftMargin = (int)(20 * scale);
		statusLayout = (LinearLayout) findViewById(ResourceIds.IdRes.statusLayout);
		statusLayout.setLayoutParams(params);
		
		// blinking status icon
		params = new LinearLayout.LayoutParams( (int) ( 40 * scale), (int) ( 46 * scale));
		statusIcon = (ImageView) findViewById(ResourceIds.IdRes.statusIcon);
		statusIcon.setLayoutParams(params);
		statusIcon.startAnimation(slideAnimation);
		
		params = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int)(20 * scale);
		LinearLayout layout = (LinearLayout) findViewById(ResourceIds.IdRes.textBlock); // Linear Layout for Name/Subtitle block
		layout.setLayoutParams(params);
		
		params = new LinearLayout.LayoutParams( (int) ( 450 * scale),  LayoutParams.WRAP_CONTENT);
		params.bottomMargin = (int)(-20 * scale);
		
		// nameView and subtitleView share this params object: 450*scale wide, with a -10*scale
		// bottom margin that pulls the next line up.
		params = new LinearLayout.LayoutParams( (int) ( 450 * scale),  LayoutParams.WRAP_CONTENT);
		params.bottomMargin = (int)(-10 * scale);
		nameView = ((TextView)findViewById(ResourceIds.IdRes.nameText));
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 55 * scale);
		nameView.setTypeface(regularTypeface);
		nameView.setLayoutParams(params);
		
		subtitleView = ((TextView)findViewById(ResourceIds.IdRes.subtitleText));
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38 * scale);
		subtitleView.setTypeface(regularTypeface);
    	subtitleView.setTextColor(Color.parseColor("#c1c1c1"));
		subtitleView.setLayoutParams(params);
		
		params = new LinearLayout.LayoutParams( (int) ( 450 * scale),  LayoutParams.WRAP_CONTENT);
		detailView = ((TextView)findViewById(ResourceIds.IdRes.detailText));
		detailView.setLayoutParams(params);
		detailView.setTypeface(lightTypeface);
		detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * scale);
    	detailView.setTextColor(ThemeColors.brightGold);
    	// A TextView runs its marquee only while selected or focused, so this lets a long detail
    	// text scroll.
    	detailView.setSelected(true);
    	detailView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		
		layout = (LinearLayout) findViewById(ResourceIds.IdRes.rightPanel);
		// Right padding of 34*scale keeps the arrow away from the row's right edge.
		layout.setPadding(0, 0, (int) (34 * scale), 0);
		
		params = new LinearLayout.LayoutParams( (int) (18 * scale), (int) ( 32 * scale));
		arrowIcon = (ImageView) findViewById(ResourceIds.IdRes.arrowIcon);
		arrowIcon.setLayoutParams(params);
		
		// The click listener is built with this view so it can reach the bound device and
		// callback.
		setOnClickListener(new ItemTapClickListener(this));
	}

	/**
	 * Any Device that is not a ZwaveDevice makes the cast throw, and null clears the tag and skips
	 * every update. The branches are tested in order, so an empty name wins over the battery and
	 * wake-up checks. Each bind with a device also replaces this view's own layout params with a
	 * MATCH_PARENT width and a 130*scale height, e.g. 260 px at scale 2.
	 */
	public final void bindDevice( Device device )
	{
		this.device = (ZwaveDevice) device;
		setTag(device);
		if (this.device != null)
		{
			subtitleView.setText(info.getKey());
			detailView.setText(info.getValue());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, (int)( 130 * scale));
			
			if(this.device.getName().isEmpty()) {
				// name not known yet
				applyHighlight(true);
				statusLayout.setVisibility(View.VISIBLE);
				statusIcon.setVisibility(View.VISIBLE);
				statusIcon.setImageResource( ResourceIds.DrawableIds.statusUnknown);
				nameView.setTextColor(ThemeColors.brightGold);
				nameView.setText("unknown");
				// Attention states swap the defaults set in initViews: white detail text and gold
				// name; the last branch restores white name and gold detail.
				detailView.setTextColor(Color.parseColor("#ffffff"));
				arrowIcon.setImageResource(ResourceIds.DrawableIds.arrowHighlighted);
			} else if(this.device.isBattery() && this.device.getBatteryLevel() < 0 ) {
				// battery operated and battery level not known yet
				applyHighlight(true);
				statusLayout.setVisibility(View.VISIBLE);
				statusIcon.setVisibility(View.VISIBLE);
				statusIcon.setImageResource(ResourceIds.DrawableIds.statusBattery);
				nameView.setTextColor(ThemeColors.brightGold);
				nameView.setText(this.device.getName());
				detailView.setTextColor(Color.parseColor("#ffffff"));
				arrowIcon.setImageResource(ResourceIds.DrawableIds.arrowHighlighted);
			} else if (this.device.isWakeup()) {
				// wake-up device
				applyHighlight(true);
				statusLayout.setVisibility(View.VISIBLE);
				statusIcon.setVisibility(View.VISIBLE);
				statusIcon.setImageResource(ResourceIds.DrawableIds.statusWakeup);
				nameView.setTextColor(ThemeColors.brightGold);
				nameView.setText(this.device.getName());
				detailView.setTextColor(Color.parseColor("#ffffff"));
				arrowIcon.setImageResource(ResourceIds.DrawableIds.arrowHighlighted);
			} else {
				applyHighlight(false);
				// Hiding the parent block is enough here; statusIcon keeps whatever visibility an
				// earlier bind gave it.
				statusLayout.setVisibility(View.GONE);
				nameView.setTextColor(Color.parseColor("#ffffff"));
				nameView.setText(this.device.getName());
				detailView.setTextColor(ThemeColors.brightGold);
				arrowIcon.setImageResource(ResourceIds.DrawableIds.arrowNormal);
			}
			setLayoutParams(layoutParams);
			invalidate();
		}
	}

	public final void setInfoProvider(ServiceCredentials info)
	{
		this.info = info;
	}

	public final void setCallback(DeleteTapListener onDeleteTap)
	{
		callback = onDeleteTap;
	}
	
	/**
	 * A view holds one OnTouchListener, so each call replaces the previous listener with a new
	 * instance of the class matching the highlight state.
	 */
	private void applyHighlight( boolean light )
	{
		highlighted = light;
		if (light)
		{
			setBackgroundColor(Color.parseColor("#3d3d3d"));
			setOnTouchListener(new ItemTouchAnimationListener(this));
		}
		else
		{
			setBackgroundColor(Color.TRANSPARENT);
			setOnTouchListener(new ItemTouchResetListener(this));
		}
	}
	
	@Override
	public final void release()
	{
		// References are cleared only when a device is bound; with no device bound, callback is
		// left as it was.
		if(device != null)
		{
			callback = null;
			device = null;
		}
	}
}
