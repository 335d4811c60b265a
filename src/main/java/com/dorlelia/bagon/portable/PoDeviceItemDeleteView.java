/*
 * Renders one device row that can slide sideways to expose a delete button, with every size
 * computed in code as a base pixel value times the display scale. initViews inflates the layout,
 * sizes each child and builds two 300 ms translate animations that move the base and foreground
 * layouts by 140*scale pixels. bindDevice fills the texts from the ServiceCredentials given to
 * setInfoProvider, so that call must come first, and picks one of four status looks from the
 * device state. The package-visible opened, animating and pendingClose flags and the static
 * helpers can be reached by the listener classes built here, each of which receives this view.
 */
package com.dorlelia.bagon.portable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.activity.devmgmt.DeleteTapListener;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.util.DisplayUtil;
import com.dorlelia.bagon.ThemeColors;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.core.ZwaveDevice;

public class PoDeviceItemDeleteView extends LinearLayout implements Releasable
{
	/**
	 * Source of the subtitle (getKey) and detail (getValue) texts; bindDevice dereferences it
	 * without a check, so it must be set before a non-null device is bound.
	 */
	private ServiceCredentials info;
	private Typeface lightTypeface, regularTypeface;
	private LayoutInflater inflater;
	private LinearLayout statusLayout;
	private ImageView statusIcon;
	private TextView detailView;
	private TextView subtitleView;
	private TextView nameView;
	private final String tag = "bagon " + getClass().getSimpleName();
	DeleteTapListener callback;
	private ZwaveDevice device;
	private float scale;
	private Animation blinkAnimation;
	private Animation slideInAnimation;
	/**
	 * Slide state: animating makes closeWithAnimation defer and startSlideOut do nothing, opened
	 * decides whether closeWithAnimation animates, and pendingClose records a close asked for
	 * during an animation.
	 */
	boolean opened, animating, pendingClose;
	/**
	 * Package-visible because the static startSlideOut reads it from the view it is given.
	 */
	Animation slideOutAnimation;
	
	public PoDeviceItemDeleteView(Context context)
	{
		super(context);
		initViews(context);
	}
	
	public PoDeviceItemDeleteView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context);
	}
	
	private void initViews(Context c)
	{
		// Every size below is a base pixel value times this factor, e.g. the 640x130 row becomes
		// 960x195 px at scale 1.5.
		scale = DisplayUtil.getScale(c);
		lightTypeface = Typeface.createFromAsset(c.getAssets(), "fonts/MyriadPro-Light_0.otf");
		regularTypeface = Typeface.createFromAsset(c.getAssets(), "fonts/MyriadPro-Regular.otf");
		inflater = LayoutInflater.from(c);
		blinkAnimation = AnimationUtils.loadAnimation(c, ResourceIds.AnimRes.statusIconAnim);
		// The layout must be inflated into this view before the findViewById calls below, which
		// would otherwise find nothing.
		inflater.inflate(ResourceIds.LayoutIds.poDeviceItemDelete, this);
		
		// The (int) cast truncates, so 130 at scale 1.33 gives 172 px, not 173.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( (int) ( 640 * scale),  (int) ( 130 * scale));
		LinearLayout layout = (LinearLayout) findViewById(ResourceIds.IdRes.slideBase); // base slide layout
		layout.setLayoutParams(params);
		
		// delete
		params = new LinearLayout.LayoutParams( (int) ( 65 * scale), LayoutParams.MATCH_PARENT);
		params.leftMargin = (int)(10 * scale);
		layout = (LinearLayout) findViewById(ResourceIds.IdRes.deleteTapArea);
		layout.setLayoutParams(params);
		layout.setVisibility(View.VISIBLE);
		// The trash tap area and the hidden delete button each get their own listener class, and
		// both hold this view.
		layout.setOnClickListener(new DeleteItemClickListener(this));
		params = new LinearLayout.LayoutParams( (int) ( 45 * scale), (int) ( 44 * scale));
		ImageView trash = (ImageView) findViewById(ResourceIds.IdRes.deleteIcon);
		trash.setLayoutParams(params);
		trash.setVisibility(View.VISIBLE);
		trash.setImageResource(ResourceIds.DrawableIds.trashIcon);
		
		params = new LinearLayout.LayoutParams( (int) ( 60  * scale), LayoutParams.MATCH_PARENT);
		params.leftMargin = (int)(2 * scale);
		statusLayout = (LinearLayout) findViewById(ResourceIds.IdRes.statusLayout);
		statusLayout.setLayoutParams(params);
		
		// blinking status icon
		params = new LinearLayout.LayoutParams( (int) ( 40 * scale), (int) ( 46 * scale));
		statusIcon = (ImageView) findViewById(ResourceIds.IdRes.statusIcon);
		statusIcon.setLayoutParams(params);
		// The blink is started once here; bindDevice only switches the icon's visibility and image
		// and does not restart it.
		statusIcon.startAnimation(blinkAnimation);

		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int)(10 * scale);
		layout = (LinearLayout) findViewById(ResourceIds.IdRes.textBlock);  // Linear Layout for Name/Subtitle block
		layout.setLayoutParams(params);
		
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The negative bottom margin pulls the following line up by 15*scale px; the same params
		// object is also given to subtitleView, so both text views share width and margin.
		params.bottomMargin = (int)(-15 * scale);
		nameView = (TextView) findViewById(ResourceIds.IdRes.nameText);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 55 * scale);
		nameView.setTypeface(regularTypeface);
		nameView.setLayoutParams(params);
		
		subtitleView = (TextView) findViewById(ResourceIds.IdRes.subtitleText);
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38 * scale);
		subtitleView.setTypeface(regularTypeface);
		subtitleView.setTextColor(Color.parseColor("#c1c1c1"));
		subtitleView.setLayoutParams(params);
		
		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		detailView = (TextView) findViewById(ResourceIds.IdRes.detailText);
		detailView.setLayoutParams(params);
		detailView.setTypeface(lightTypeface);
		detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * scale);
		detailView.setTextColor(ThemeColors.brightGold);
		// A TextView runs its marquee only while selected or focused, so setSelected(true) is what
		// lets a long detail text scroll.
		detailView.setSelected(true);
		detailView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		
		params = new LinearLayout.LayoutParams( (int) ( 140 * scale), LayoutParams.MATCH_PARENT);
		layout = ( LinearLayout )findViewById( ResourceIds.IdRes.slideForeground ); // top foreground which slides over
		layout.setLayoutParams( params );

		// RIGHT gravity pins the delete button to the right edge, at the same 140*scale width as
		// the foreground and as the slide distance of both animations.
		FrameLayout.LayoutParams hiddenParams = new FrameLayout.LayoutParams( (int) (140*scale), LayoutParams.MATCH_PARENT);
		hiddenParams.gravity = Gravity.RIGHT;
		layout = (LinearLayout) findViewById(ResourceIds.IdRes.deleteButton); // the background that is hidden
		layout.setLayoutParams(hiddenParams);
		layout.setOnClickListener(new DeleteItemButtonListener(this));
		// Starts GONE; closeWithAnimation sets it back to GONE when it closes an opened row.
		layout.setVisibility(View.GONE);
		
		TextView tx = (TextView) findViewById(ResourceIds.IdRes.deleteLabel);
		tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
		tx.setTypeface(regularTypeface);
		
		setOnClickListener(new SingleTapClickListener(this));
		
		// Moves from 0 to -140*scale on x, e.g. -210 px at scale 1.5, over 300 ms; fillAfter keeps
		// the views at the end offset instead of snapping back.
		slideOutAnimation = new TranslateAnimation(0, -140 * scale,  0, 0);
		slideOutAnimation.setDuration(300);
		slideOutAnimation.setFillAfter(true);
		slideOutAnimation.setAnimationListener(new DeleteViewAnimationListener(this));

		// The reverse move from -140*scale back to 0, with a different listener class from the
		// slide-out animation.
		slideInAnimation = new TranslateAnimation(-140 * scale, 0, 0, 0);
		slideInAnimation.setDuration(300);
		slideInAnimation.setFillAfter(true);
		slideInAnimation.setAnimationListener(new DeleteCollapseAnimationListener(this));
		
		// Every instance starts closed and idle.
		animating = false;
		opened = false;
		pendingClose = false;
	}
	
	public final void closeWithAnimation()
	{
		// A close requested mid-animation is only recorded in pendingClose, so no second animation
		// is started on top of the running one.
		if(animating)
		{
			pendingClose = true;
			return;
		}
		
		// Only an opened row animates; the one slideInAnimation instance is started on both
		// layouts, so they share its timing and listener.
		if(opened)
		{
			((LinearLayout) findViewById( ResourceIds.IdRes.slideBase)).startAnimation(slideInAnimation);
			((LinearLayout) findViewById( ResourceIds.IdRes.slideForeground)).startAnimation(slideInAnimation);
			((LinearLayout) findViewById( ResourceIds.IdRes.deleteButton)).setVisibility(View.GONE);
			// opened is cleared as soon as the animation starts, not when it ends.
			opened = false;
		}
	}
	
	/**
	 * The cast throws ClassCastException for any Device that is not a ZwaveDevice, while null
	 * passes it, clears the tag and skips every update. The branches are tested in order, so an
	 * empty name shows the unknown status even for a battery or wake-up device, and only the last
	 * branch hides the status block and uses a transparent background.
	 */
	public final void bindDevice( Device device )
	{
		this.device = (ZwaveDevice) device;
		setTag(device);
		if (this.device != null)
		{
			subtitleView.setText(info.getKey());
			detailView.setText(info.getValue());
			if(this.device.getName().isEmpty()) {
				// name not known yet
				setBackgroundColor(Color.parseColor("#3d3d3d"));
				statusLayout.setVisibility(View.VISIBLE);
				statusIcon.setVisibility(View.VISIBLE);
				statusIcon.setImageResource( ResourceIds.DrawableIds.statusUnknown);
				nameView.setTextColor(ThemeColors.brightGold);
				nameView.setText("unknown");
			} else if(this.device.isBattery() && this.device.getBatteryLevel() < 0 ) {
				// battery operated and battery level not known yet
				setBackgroundColor(Color.parseColor("#3d3d3d"));
				statusLayout.setVisibility(View.VISIBLE);
				statusIcon.setVisibility(View.VISIBLE);
				statusIcon.setImageResource(ResourceIds.DrawableIds.statusBattery);
				nameView.setTextColor(ThemeColors.brightGold);
				nameView.setText(this.device.getName());
			} else if (this.device.isWakeup()) {
				// wake-up device
				setBackgroundColor(Color.parseColor("#3d3d3d"));
				statusLayout.setVisibility(View.VISIBLE);
				statusIcon.setVisibility(View.VISIBLE);
				statusIcon.setImageResource(ResourceIds.DrawableIds.statusWakeup);
				nameView.setTextColor(ThemeColors.brightGold);
				nameView.setText(this.device.getName());
			} else {
				setBackgroundColor(Color.TRANSPARENT);
				statusLayout.setVisibility(View.GONE);
				nameView.setTextColor(Color.parseColor("#ffffff"));
				nameView.setText(this.device.getName());
			}
			invalidate();
		}
	}
	
	public final void setCallback(DeleteTapListener callback)
	{
		this.callback = callback;
	}

	public final void setInfoProvider(ServiceCredentials info)
	{
		this.info = info;
	}
	
	@Override
	public final void release()
	{
		// References are cleared only when a device is bound; with no device bound, callback keeps
		// whatever was set.
		if(device !=  null)
		{
			callback = null;
			device = null;
		}
	}
	
	// slides the item open unless an animation is running
	static void startSlideOut(PoDeviceItemDeleteView view) {
		// The same slideOutAnimation instance drives both layouts, so they move together.
		if (!view.animating) {
			((LinearLayout) view.findViewById(ResourceIds.IdRes.slideBase)).startAnimation(view.slideOutAnimation);
			((LinearLayout) view.findViewById(ResourceIds.IdRes.slideForeground)).startAnimation(view.slideOutAnimation);
		}
	}
	
	/**
	 * Clears the view's pendingClose flag and returns the constant false.
	 */
	static boolean clearPendingClose(PoDeviceItemDeleteView view) {
		view.pendingClose = false;
		return false;
	}
}
