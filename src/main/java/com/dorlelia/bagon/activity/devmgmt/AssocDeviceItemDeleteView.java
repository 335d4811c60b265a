/*
 * Shows one associated Z-Wave device as a list row (product description, name, optional channel
 * label and a type icon) that can slide left to reveal a delete button. bind registers the row as
 * an observer of the device and fills the views through refresh; the name and description
 * callbacks call refresh again, and release unregisters it. The slide uses two TranslateAnimations
 * built in initViews, which must run before slideOut or slideBack. The flags animating, expanded
 * and resetPending are package-visible, and the helper listeners are each handed this row.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.DeviceName;
import com.dorlelia.bagon.device.DeviceObserver;
import com.dorlelia.bagon.device.QualifiedDeviceName;
import com.dorlelia.bagon.device.ZWaveDevice;
import com.dorlelia.bagon.util.DisplayUtil;

public class AssocDeviceItemDeleteView extends LinearLayout implements DeviceObserver, Releasable {

    private final String TAG = "bagon " + getClass().getSimpleName();
	/**
	 * defaultColor is used for the description line; the name line uses plainColor for a plain
	 * DeviceName and highlightColor for a QualifiedDeviceName.
	 */
	private int defaultColor = Color.parseColor("#c1c1c1");
	private int plainColor = Color.WHITE;
	private int highlightColor = Color.parseColor("#ffd919");
	
    /**
     * Multiplier from DisplayUtil applied to every design size below; at a scale of 1.5 the
     * 640x130 content row becomes 960x195 pixels.
     */
    private float scale;
    private Typeface lightFont;
    private Typeface regularFont;

    private LayoutInflater inflater;
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView statusView;

    /**
     * The name entry this row stands for; bind also stores it as the view tag.
     */
    private DeviceName item;
    private ZWaveDevice device;
    
    /**
     * Package-visible and cleared in release together with the device.
     */
    DeleteTapListener listener;

	public AssocDeviceItemDeleteView(Context context) {
		super(context);
		initViews(context);
	}

	public AssocDeviceItemDeleteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	// Slides the row left to reveal the delete button, unless an animation is already running.
	static void slideOut(AssocDeviceItemDeleteView view) {
		if (!view.animating) {
			// Both the content and the delete area get the same animation object, so they shift by
			// the same 140*scale and stay aligned.
			LinearLayout tmp = (LinearLayout)view.findViewById(ResourceIds.IdRes.item_content_layout);
			tmp.startAnimation(view.slideOutAnimation);
			tmp = (LinearLayout)view.findViewById(ResourceIds.IdRes.delete_area_layout);
			tmp.startAnimation(view.slideOutAnimation);
		}
	}

	private void initViews(Context context) {
		// Read first because every size computed below is multiplied by it.
		scale = DisplayUtil.getScale(context);
		lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light_0.otf");
		regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
		
		inflater = LayoutInflater.from(context);
		// Inflates into this view, so the findViewById calls below resolve children of the
		// inflated layout.
		inflater.inflate(ResourceIds.LayoutIds.assoc_device_item_delete_view, this);
		
		LinearLayout.LayoutParams params;
		
		params = new LinearLayout.LayoutParams((int)(640*scale), (int)(130*scale));
    	LinearLayout contentLayout = (LinearLayout)findViewById(ResourceIds.IdRes.item_content_layout);
    	contentLayout.setLayoutParams(params);
    	contentLayout.setGravity(Gravity.CENTER_VERTICAL);

        // The arrow column is 65*scale wide with a 10*scale left margin and opens the item through
        // AssocDeviceItemClickListener.
        params = new LinearLayout.LayoutParams((int)(65*scale), LinearLayout.LayoutParams.FILL_PARENT);
        params.leftMargin = (int)(10*scale);
        LinearLayout iconLayout = (LinearLayout)findViewById(ResourceIds.IdRes.arrow_layout);
        iconLayout.setLayoutParams(params);
        iconLayout.setVisibility(View.VISIBLE);
        iconLayout.setOnClickListener(new AssocDeviceItemClickListener(this));

        params = new LinearLayout.LayoutParams((int)(45*scale), (int)(44*scale));
        ImageView arrow = (ImageView)findViewById(ResourceIds.IdRes.arrow_image);
        arrow.setLayoutParams(params);
        arrow.setVisibility(View.VISIBLE);
        arrow.setImageResource(ResourceIds.DrawableIds.pref_arrow);


    	params = new LinearLayout.LayoutParams((int)(60*scale), LinearLayout.LayoutParams.FILL_PARENT);
        params.leftMargin = (int)(2*scale);
    	LinearLayout layout = (LinearLayout)findViewById(ResourceIds.IdRes.device_icon_layout);
    	layout.setLayoutParams(params);

        params = new LinearLayout.LayoutParams((int)(40*scale), (int)(46*scale));
        iconView = (ImageView)findViewById(ResourceIds.IdRes.device_icon);
        iconView.setLayoutParams(params);

    	params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int)(10*scale);
    	layout = (LinearLayout)findViewById(ResourceIds.IdRes.device_text_layout);
    	layout.setLayoutParams(params);
    
    	titleView = (TextView)findViewById(ResourceIds.IdRes.device_description_text);
    	titleView.setTypeface(regularFont);
    	titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
    	titleView.setTextColor(defaultColor);

    	params = new LinearLayout.LayoutParams((int)(260*scale), LinearLayout.LayoutParams.WRAP_CONTENT);
        subtitleView = (TextView)findViewById(ResourceIds.IdRes.device_name_text);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 47 * scale);
        subtitleView.setTypeface(regularFont);
        subtitleView.setTextColor(plainColor);
        subtitleView.setLayoutParams(params);
        
        params = new LinearLayout.LayoutParams((int)(200*scale), (int)(42*scale));
        statusView = (TextView)findViewById(ResourceIds.IdRes.device_channel_text);
        statusView.setLayoutParams(params);
        // Hidden until refresh finds a QualifiedDeviceName to label with a channel.
        statusView.setVisibility(View.GONE);
    	statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25 * scale);

    	// The delete area is 140*scale wide, the same distance the slide animations move, so a
    	// full slide exposes exactly this area.
    	params = new LinearLayout.LayoutParams((int)(140*scale), LinearLayout.LayoutParams.FILL_PARENT);
    	layout = (LinearLayout)findViewById(ResourceIds.IdRes.delete_area_layout);
    	layout.setLayoutParams(params);

    	// The delete button is right-aligned inside its frame and starts hidden; slideBack hides
    	// it again when the row collapses.
    	FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams((int)(140*scale), LinearLayout.LayoutParams.FILL_PARENT);
    	frameParams.gravity = Gravity.RIGHT;
    	LinearLayout viewDetailsLayout = (LinearLayout)findViewById(ResourceIds.IdRes.delete_button_layout);
    	viewDetailsLayout.setLayoutParams(frameParams);
    	viewDetailsLayout.setOnClickListener(new AssocDeleteViewDeleteClickListener(this));
    	viewDetailsLayout.setVisibility(View.GONE);
    	
    	TextView deleteTextView = (TextView)findViewById(ResourceIds.IdRes.delete_text);
    	deleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
    	deleteTextView.setTypeface(regularFont);

		// A tap anywhere else on the row goes to AssocDeleteViewTapClickListener.
		this.setOnClickListener(new AssocDeleteViewTapClickListener(this));
		
		// Moves from 0 to -140*scale over 300 ms; fillAfter keeps the shifted position after the
		// animation ends.
		slideOutAnimation = new TranslateAnimation(0.0f, -140 * scale, 0.0f, 0.0f);
		slideOutAnimation.setDuration(300);
		slideOutAnimation.setFillAfter(true);
		slideOutAnimation.setAnimationListener(new AssocDeviceItemDeleteAnimationListener(this));

		// The reverse move, from -140*scale back to 0, with the same duration and fillAfter.
		slideInAnimation = new TranslateAnimation(-140 * scale, 0.0f, 0.0f, 0.0f);
		slideInAnimation.setDuration(300);
		slideInAnimation.setFillAfter(true);
		slideInAnimation.setAnimationListener(new AssocDeviceItemSlideOutListener(this));

		// The row starts collapsed with no animation running and no deferred reset.
		animating = expanded = false;
		resetPending = false;
	}
	
	boolean animating, expanded, resetPending;
	Animation slideOutAnimation;
	private Animation slideInAnimation;

	/**
	 * While an animation runs, only resetPending is set and the method returns. Otherwise, if
	 * expanded, it starts the slide-in on both parts, hides the delete button at once and clears
	 * expanded. A collapsed, idle row is left as it is.
	 */
	public final void slideBack() {
		if (animating) {
			resetPending = true;
			return;
		}
		if (expanded) {
			LinearLayout tmp = (LinearLayout)findViewById(ResourceIds.IdRes.item_content_layout);
	    	tmp.startAnimation(slideInAnimation);
	    	tmp = (LinearLayout)findViewById(ResourceIds.IdRes.delete_area_layout);
	    	tmp.startAnimation(slideInAnimation);
	    	tmp = (LinearLayout)findViewById(ResourceIds.IdRes.delete_button_layout);
	    	tmp.setVisibility(View.GONE);
	    	expanded = false;
		}
	}
	
    /**
     * The device must not be null, since addListener is called on it before refresh.
     */
    public final void bind(ZWaveDevice device, DeviceName item) {
        this.device = device;
        device.addListener(this);
        this.item = item;
        setTag(item);
        refresh();
    }

	public final void setListener(DeleteTapListener listener) {
		this.listener = listener;
	}
	
    /**
     * Does nothing once release has cleared the device. The channel label is the label string, a
     * space and the channel, so channel 2 shows the label followed by " 2".
     */
    private void refresh() {
        if (device != null) {
            titleView.setText(device.getProductDescription());

            if (item instanceof QualifiedDeviceName) {
                subtitleView.setTextColor(highlightColor);
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(getResources().getString(ResourceIds.StringIds.channel_label) + " " + ((QualifiedDeviceName)item).getChannel());
            } else {
                subtitleView.setTextColor(plainColor);
                statusView.setVisibility(View.GONE);
            }
            
            // Only light, power switch and the listed sensor classes change the icon; any other
            // target class, or no lowest component, leaves the image it already had.
            if (device.getLowestComponent() != null) {
                switch (device.getLowestComponent().getTargetClass()) {
                case LIGHT:
                    iconView.setImageResource(ResourceIds.DrawableIds.device_lightbulb_white);
                    break;
                case POWER_SWITCH:
                    iconView.setImageResource(ResourceIds.DrawableIds.device_powerswitch_white);
                    break;
                case CO_SENSOR:
                case MOTION_SENSOR:
                case SMOKE_SENSOR:
                case OVERHEAT_SENSOR:
                case DOORWINDOW_SENSOR:
                case HUMIDITY_SENSOR:
                case TEMPERATURE_SENSOR:
                case FLOOD_SENSOR:
                case LUMINANCE_SENSOR:
                case TAMPER_SENSOR:
                case UV_SENSOR:
                case MULTILEVEL:
                    iconView.setImageResource(ResourceIds.DrawableIds.device_sensor_white);
                    break;
                default:
                    break;
                }
            }
            subtitleView.setText(device.getName());
            invalidate();
        }
    }

    @Override
    public final void release() {
        if (device != null) {
            device.removeListener(this);
            listener = null;
            device = null;
        }
    }

	
    @Override
    public final void poll() {
    }

    @Override
    public final void onNameChanged(DeviceManager device) {
        if (device.equals(this.device)) {
            refresh();
        }
    }

    @Override
    public final void onDescriptionChanged(DeviceManager device) {
        if (device.equals(this.device)) {
            refresh();
        }
    }
}
