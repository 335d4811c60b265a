/*
 * Shows one associated Z-Wave device as a plain list row: product description, name, an optional
 * channel label and a type icon. initViews inflates the layout and sizes every child by the
 * display scale. bind registers the row as an observer of the device and fills the views through
 * refresh. The name and description callbacks refresh again when they concern the bound device,
 * and release unregisters it.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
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

public class AssocDeviceItemView extends LinearLayout implements DeviceObserver, Releasable {

    private final String TAG = "bagon " + getClass().getSimpleName();
	/**
	 * defaultColor is used for the description line; the name line switches between plainColor and
	 * highlightColor depending on the kind of DeviceName bound.
	 */
	private int defaultColor = Color.parseColor("#c1c1c1");
	private int plainColor = Color.WHITE;
	private int highlightColor = Color.parseColor("#ffd919");
	
    /**
     * Multiplier from DisplayUtil applied to all design sizes; at a scale of 2 the row height of
     * 130 becomes 260 pixels.
     */
    private float scale;
    private Typeface lightFont;
    private Typeface regularFont;

    private LayoutInflater inflater;
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView statusView;

    private DeviceName item;
    private ZWaveDevice device;
    
	public AssocDeviceItemView(Context context) {
		super(context);
		initViews(context);
	}

	public AssocDeviceItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		scale = DisplayUtil.getScale(context);
		lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light_0.otf");
		regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
		
		inflater = LayoutInflater.from(context);
		inflater.inflate(ResourceIds.LayoutIds.assoc_device_item_view, this);
		
		LinearLayout.LayoutParams params;
		
		// The row fills the parent's width and has a fixed height of 130*scale.
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(130*scale)));

    	params = new LinearLayout.LayoutParams((int)(60*scale), LinearLayout.LayoutParams.FILL_PARENT);
        params.leftMargin = (int)(20*scale);
    	LinearLayout layout = (LinearLayout)findViewById(ResourceIds.IdRes.device_icon_layout);
    	layout.setLayoutParams(params);

        params = new LinearLayout.LayoutParams((int)(40*scale), (int)(46*scale));
        iconView = (ImageView)findViewById(ResourceIds.IdRes.device_icon);
        iconView.setLayoutParams(params);

    	params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int)(20*scale);
    	layout = (LinearLayout)findViewById(ResourceIds.IdRes.device_text_layout);
    	layout.setLayoutParams(params);
    
    	titleView = (TextView)findViewById(ResourceIds.IdRes.device_description_text);
    	titleView.setTypeface(regularFont);
    	titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
    	titleView.setTextColor(defaultColor);

    	// The name line is 310*scale wide.
    	params = new LinearLayout.LayoutParams((int)(310*scale), LinearLayout.LayoutParams.WRAP_CONTENT);
        subtitleView = (TextView)findViewById(ResourceIds.IdRes.device_name_text);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 47 * scale);
        subtitleView.setTypeface(regularFont);
        subtitleView.setTextColor(plainColor);
        subtitleView.setLayoutParams(params);
        
        params = new LinearLayout.LayoutParams((int)(200*scale), (int)(42*scale));
        statusView = (TextView)findViewById(ResourceIds.IdRes.device_channel_text);
        statusView.setLayoutParams(params);
        // Hidden until refresh finds a QualifiedDeviceName.
        statusView.setVisibility(View.GONE);
    	statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25 * scale);
	}

    /**
     * The device must not be null, since addListener is called on it; the item is also stored as
     * the view tag.
     */
    public final void bind(ZWaveDevice device, DeviceName item) {
        this.device = device;
        device.addListener(this);
        this.item = item;
        setTag(item);
        refresh();
    }

    /**
     * Does nothing once release has cleared the device. A QualifiedDeviceName gets the highlight
     * color and a visible label of the form channel label, a space and the channel number; any
     * other item gets the plain color and a hidden label.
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
            
            // Icons are set only for light, power switch and the listed sensor classes; other
            // classes, or no lowest component, keep the previous image.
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
            device = null;
        }
    }
	
    @Override
    public final void poll() {
    }

    @Override
    public final void onNameChanged(DeviceManager device) {
        // After release this.device is null, so equals is false and no refresh happens.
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
