/*
 * Builds and refreshes one list row for a thermostat, showing its description, type name, serial,
 * mode and temperatures. initViews inflates the row layout and sizes its children from a display
 * scale. bind stores the thermostat and registers this view as its listener, so each message and
 * each onStart, onStop or refresh call re-reads the thermostat through updateView. updateView
 * shows either the single-setpoint controls panel or the auto panel, depending on mode. release
 * unregisters the view and clears the reference, after which updateView does nothing.
 */
package com.dorlelia.bagon.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.ResourceIds.AnimRes;
import com.dorlelia.bagon.ResourceIds.DrawableIds;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.ResourceIds.StringIds;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.device2.Thermostat;
import com.dorlelia.bagon.device2.ThermostatMode;
import com.dorlelia.bagon.device.listener.MessageCallback;
import com.dorlelia.bagon.util.DisplayUtil;
import com.dorlelia.bagon.util.TemperatureUtil;

public class ThermostatListItemView extends LinearLayout implements MessageCallback, VisibilityListener, Releasable
{
	/**
	 * Null until bind gets a non-null component, and again after release; updateView checks for
	 * null and then does nothing.
	 */
	private Thermostat thermostat;
	private ImageView touchIcon;
	private TextView nameText;
	private TextView addressText;
	private ImageView modeIcon;
	private TextView modeLabel;
	private TextView temperatureText;
	private TextView targetText;
	private ImageView autoIcon;
	private TextView autoLabel;
	private TextView coolSetpoint;
	private TextView heatSetpoint;
	private TextView statusText;
	private LinearLayout contentLayout;
	private LinearLayout leftPanel;
	private LinearLayout secondaryPanel;
	private LinearLayout rightPanel;
	private LinearLayout controlsPanel;
	private LinearLayout autoPanel;
	private Animation pressAnimation;
	private Context context;
	private Typeface regularFont;
	private Typeface lightFont;
	private LayoutInflater inflater;
	private TextView currentTemperature;

	/**
	 * Multiplier from DisplayUtil.getScale that turns every design size in initViews into pixels;
	 * with a scale of 1.5 the frame height of 260 becomes 390 px.
	 */
	private float scale;
	
	public ThermostatListItemView(Context context)
	{
		super(context);
		initViews(context);
	}

	public ThermostatListItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context);
	}
	
	/**
	 * Both constructors call this, and it assigns every view field, so no other method may run
	 * before it. The two typefaces are read from assets once for each row instance.
	 */
	private void initViews(Context context)
	{
		this.context = context;
		scale = DisplayUtil.getScale(context);
		lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Light_0.otf");
		regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
        pressAnimation = AnimationUtils.loadAnimation(context, AnimRes.arrow_press);
		inflater = LayoutInflater.from(context);
		this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Inflating with this as root attaches the children to this view, which is why the
		// findViewById calls below can reach them.
		inflater.inflate(LayoutIds.thermostat_list_item, this);
		
		FrameLayout.LayoutParams frameParams = 
			new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (260F * scale));
		frameParams.leftMargin = (int) (20F * scale);
		LinearLayout frameContainer = (LinearLayout) findViewById(IdRes.item_frame);
		frameContainer.setLayoutParams(frameParams);
		frameContainer.setGravity(Gravity.CENTER_VERTICAL);
		
		LinearLayout.LayoutParams contentParams = 
			new LinearLayout.LayoutParams((int) (450F * scale), LinearLayout.LayoutParams.WRAP_CONTENT);
		contentLayout = (LinearLayout) findViewById(IdRes.content_layout);
		contentLayout.setLayoutParams(contentParams);
		nameText = (TextView) findViewById(IdRes.name_text);
		// The name, status and address text sizes come from DisplayUtil.getTextScale, while the
		// mode and temperature texts further down are sized with scale.
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38.0F * DisplayUtil.getTextScale(context));
		nameText.setTypeface(regularFont);
		nameText.setIncludeFontPadding(false);
		statusText = (TextView) findViewById(IdRes.status_text);
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38.0F * DisplayUtil.getTextScale(context));
		statusText.setTypeface(lightFont);
		statusText.setIncludeFontPadding(false);
		
		LinearLayout.LayoutParams addressParams = 
			new LinearLayout.LayoutParams((int) (450F * scale), LinearLayout.LayoutParams.WRAP_CONTENT);
		addressText = (TextView) findViewById(IdRes.address_text);
		addressText.setLayoutParams(addressParams);
		addressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 55.0F * DisplayUtil.getTextScale(context));
		addressText.setTypeface(regularFont);
		addressText.setIncludeFontPadding(false);
		
		LinearLayout buttonParams = (LinearLayout) findViewById(IdRes.arrow_layout);
		buttonParams.setPadding(0, 0, (int) (40F * scale), 0);
		LinearLayout.LayoutParams arrowParams = 
			new LinearLayout.LayoutParams((int) (18F * scale), (int) (32F * scale));
		touchIcon = (ImageView) findViewById(IdRes.arrow_icon);
		// The press animation is attached here; onTouchEvent restarts it on each press.
		touchIcon.setAnimation(pressAnimation);
		touchIcon.setLayoutParams(arrowParams);
		((ImageView) findViewById(IdRes.replacement_icon)).setVisibility(View.GONE);
		
		LinearLayout.LayoutParams controlParams = 
			new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (105F * scale));
		// A negative margin of 20 scaled pixels lets the controls panel reach past its right edge;
		// autoPanel below gets the same margin.
		controlParams.rightMargin = (int) (-20F * scale);
		controlsPanel = (LinearLayout) findViewById(IdRes.controls_panel);
		controlsPanel.setLayoutParams(controlParams);
		LinearLayout.LayoutParams modeIconParams = 
			new LinearLayout.LayoutParams((int) (55F * scale), (int) (55F * scale));
		modeIconParams.leftMargin = (int) (20F * scale);
		modeIcon = (ImageView) findViewById(IdRes.mode_icon);
		modeIcon.setLayoutParams(modeIconParams);
		LinearLayout.LayoutParams modeLabelParams =
			new LinearLayout.LayoutParams((int) (115F * scale), LayoutParams.WRAP_CONTENT);
		modeLabelParams.leftMargin = (int) (20F * scale);
		modeLabel = (TextView) findViewById(IdRes.mode_label);
		modeLabel.setLayoutParams(modeLabelParams);
		modeLabel.setTypeface(regularFont);
		modeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35F * scale);
		LinearLayout.LayoutParams tempParams = 
			new LinearLayout.LayoutParams((int) (145F * scale), LayoutParams.WRAP_CONTENT);
		tempParams.leftMargin = (int) (10F * scale);
		// leftPanel holds the target-temperature panel and its params, with a width of 145 scaled
		// pixels.
		leftPanel = (LinearLayout) findViewById(IdRes.target_panel);
		leftPanel.setLayoutParams(tempParams);
		targetText = (TextView) findViewById(IdRes.target_text);
		targetText.setTypeface(regularFont);
		targetText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 75F * scale);
		TextView temperatureCaption = (TextView) findViewById(IdRes.target_caption);
		temperatureCaption.setTypeface(regularFont);
		temperatureCaption.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32F * scale);
		LinearLayout.LayoutParams targetLabelParams =
			new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		targetLabelParams.leftMargin = (int) (20F * scale);
		TextView targetLabel = (TextView) findViewById(IdRes.current_label);
		targetLabel.setLayoutParams(targetLabelParams);
		targetLabel.setTypeface(regularFont);
		targetLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35F * scale);
		// A new params object is needed because the previous one is already attached to leftPanel;
		// reusing it would make both panels share one instance.
		tempParams = 
			new LinearLayout.LayoutParams((int) (145F * scale), LayoutParams.WRAP_CONTENT);
		tempParams.leftMargin = (int) (10F * scale);
		((LinearLayout) findViewById(IdRes.current_panel)).setLayoutParams(tempParams);
		temperatureText = (TextView) findViewById(IdRes.current_text);
		temperatureText.setTypeface(regularFont);
		temperatureText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 70F * scale);
		TextView targetCaption = (TextView) findViewById(IdRes.current_caption);
		targetCaption.setTypeface(regularFont);
		targetCaption.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26F * scale);
		
		LinearLayout.LayoutParams autoParams = 
			new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (105F * scale));
		autoParams.rightMargin = (int) (-20F * scale);
		autoPanel = (LinearLayout) findViewById(IdRes.auto_panel);
		autoPanel.setLayoutParams(autoParams);
		LinearLayout.LayoutParams autoIconParams = 
			new LinearLayout.LayoutParams((int) (55F * scale), (int) (55F * scale));
		autoIconParams.leftMargin = (int) (20F * scale);
		autoIcon = (ImageView) findViewById(IdRes.auto_icon);
		autoIcon.setLayoutParams(autoIconParams);
		LinearLayout.LayoutParams autoLabelParams =
			new LinearLayout.LayoutParams((int) (100F * scale), LayoutParams.WRAP_CONTENT);
		autoLabelParams.leftMargin = (int) (10F * scale);
		autoLabel = (TextView) findViewById(IdRes.auto_label);
		autoLabel.setLayoutParams(autoLabelParams);
		autoLabel.setTypeface(regularFont);
		autoLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35F * scale);
		LinearLayout.LayoutParams autoTempParams = 
			new LinearLayout.LayoutParams((int) (80F * scale), LayoutParams.WRAP_CONTENT);
		autoTempParams.leftMargin = (int) (5F * scale);
		rightPanel = (LinearLayout) findViewById(IdRes.cool_panel);
		rightPanel.setLayoutParams(autoTempParams);
		coolSetpoint = (TextView) findViewById(IdRes.cool_text);
		coolSetpoint.setTypeface(regularFont);
		coolSetpoint.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60F * scale);
		TextView coolCaption = (TextView) findViewById(IdRes.cool_caption);
		coolCaption.setTypeface(regularFont);
		coolCaption.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32F * scale);
		TextView autoTarget = (TextView) findViewById(IdRes.auto_target_text);
		autoTarget.setTypeface(regularFont);
		autoTarget.setTextSize(TypedValue.COMPLEX_UNIT_PX, 75F * scale);
		secondaryPanel = (LinearLayout) findViewById(IdRes.heat_panel);
		// autoTempParams is the same object already set on rightPanel, so the cool and heat panels
		// share one layout-params instance, and changing it affects both.
		secondaryPanel.setLayoutParams(autoTempParams);
		heatSetpoint = (TextView) findViewById(IdRes.heat_text);
		heatSetpoint.setTypeface(regularFont);
		heatSetpoint.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60F * scale);
		TextView heatCaption = (TextView) findViewById(IdRes.heat_caption);
		heatCaption.setTypeface(regularFont);
		heatCaption.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32F * scale);
		
		LinearLayout.LayoutParams autoTargetLabelParams =
			new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		autoTargetLabelParams.leftMargin = (int) (20F * scale);
		TextView autoTargetLabel = (TextView) findViewById(IdRes.auto_current_label);
		autoTargetLabel.setLayoutParams(autoTargetLabelParams);
		autoTargetLabel.setTypeface(regularFont);
		autoTargetLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35F * scale);
		LinearLayout.LayoutParams autoTargetParams = 
			new LinearLayout.LayoutParams((int) (100F * scale), LayoutParams.WRAP_CONTENT);
		autoTargetParams.leftMargin = (int) (10F * scale);
		((LinearLayout) findViewById(IdRes.auto_current_panel)).setLayoutParams(autoTargetParams);
		currentTemperature = (TextView) findViewById(IdRes.auto_current_text);
		currentTemperature.setTypeface(regularFont);
		currentTemperature.setTextSize(TypedValue.COMPLEX_UNIT_PX, 70F * scale);
		TextView autoTemperatureCaption = (TextView) findViewById(IdRes.auto_current_caption);
		autoTemperatureCaption.setTypeface(regularFont);
		autoTemperatureCaption.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26F * scale);
	}
	
	public final void setLabel(String label)
	{
		this.label = label;
	}
	
	private String label = "";
	
	/**
	 * A null component is ignored, and any earlier binding is kept. A component that is not a
	 * Thermostat makes the cast throw ClassCastException. A thermostat bound earlier keeps this
	 * view as a listener, because only release removes it.
	 */
	public final void bind(Component thermostat)
	{
		if (thermostat != null)
		{
			this.thermostat = (Thermostat) thermostat;
			this.thermostat.addListener(this);
			updateView();
		}
	}
	
	public final void refresh()
	{
		updateView();
	}
	
	/**
	 * Runs on every refresh path, reading the current state from the bound thermostat each time
	 * rather than from any message content.
	 */
	private void updateView()
	{
		if (thermostat != null)
		{
			// Stays 0 for the OFF, UNKNOWN and AUTO cases, because none of those cases assigns a
			// setpoint.
			double targetTemperature = 0D;
			// Visibility is reset first, so a row that last showed AUTO goes back to the controls
			// panel when the mode changes.
			modeIcon.setVisibility(View.VISIBLE);
			controlsPanel.setVisibility(View.VISIBLE);
			autoPanel.setVisibility(View.GONE);

			statusText.setText(thermostat.getDescription());
			// The type name is looked up from the thermostat's target class, and ". " is appended
			// to it.
			nameText.setText(DeviceStrings.getDeviceTypeName(getContext(), thermostat.getTargetClass())
				+ ". ");
			addressText.setText(thermostat.getSerial());
			
			switch (thermostat.getMode())
			{
				case AWAY:
				{
					modeIcon.setImageResource(DrawableIds.ic_mode_away);
					modeLabel.setText(StringIds.mode_away);
					targetTemperature = thermostat.getAwaySetpoint();
					break;
				}
				// OFF and UNKNOWN share the off icon and label. Only OFF takes the "--" branch
				// below, so UNKNOWN falls to the final branch and shows a target of 0, or the
				// rounded celsiusToFahrenheit(0) when debug is enabled.
				case OFF:
				case UNKNOWN:
				{
					modeIcon.setImageResource(DrawableIds.ic_mode_off);
					modeLabel.setText(StringIds.mode_off);
					break;
				}
				case HEAT:
				{
					modeIcon.setImageResource(DrawableIds.ic_mode_heat);
					modeLabel.setText(StringIds.mode_heat);
					targetTemperature = thermostat.getHeatSetpoint();
					break;
				}
				case COOL:
				{
					modeIcon.setImageResource(DrawableIds.ic_mode_cool);
					modeLabel.setText(StringIds.mode_cool);
					targetTemperature = thermostat.getCoolSetpoint();
					break;
				}
				case AUTO:
				{
					controlsPanel.setVisibility(View.GONE);
					autoPanel.setVisibility(View.VISIBLE);
					autoIcon.setImageResource(DrawableIds.ic_mode_auto);
					autoLabel.setText(StringIds.mode_auto);
					break;
				}
				case ECOCOOL:
				{
					modeIcon.setImageResource(DrawableIds.ic_mode_ecocool);
					modeLabel.setText(StringIds.mode_ecocool);
					targetTemperature = thermostat.getEcoCoolSetpoint();
					break;
				}
				case ECOHEAT:
				{
					modeIcon.setImageResource(DrawableIds.ic_mode_ecoheat);
					modeLabel.setText(StringIds.mode_ecoheat);
					targetTemperature = thermostat.getEcoHeatSetpoint();
					break;
				}
				default:
					break;
			}
			
			// The branches format numbers the same way: Math.round then an int cast then string
			// concatenation, so a value of 21.5 shows "22" and -0.5 shows "0". When
			// TemperatureUtil.isDebugEnabled() is true, each value first goes through
			// celsiusToFahrenheit.
			if (thermostat.getMode() == ThermostatMode.OFF)
			{
				// OFF has no setpoint to show, so only the current temperature is filled in.
				targetText.setText("--");

				if (TemperatureUtil.isDebugEnabled())
				{
					temperatureText.setText(""
							+ (int) Math.round(TemperatureUtil
									.celsiusToFahrenheit(thermostat.getValue())));
				}
				else
				{
					temperatureText.setText("" + (int) Math.round(thermostat.getValue()));
				}
			}
			else if (thermostat.getMode() == ThermostatMode.AUTO)
			{
				// AUTO fills the auto panel's cool, heat and current texts and leaves targetText
				// and temperatureText holding whatever they showed before.
				if (TemperatureUtil.isDebugEnabled())
				{
					coolSetpoint.setText("" + (int) Math.round(TemperatureUtil
							.celsiusToFahrenheit(thermostat.getCoolSetpoint())));
					heatSetpoint.setText("" + (int) Math.round(TemperatureUtil
							.celsiusToFahrenheit(thermostat.getHeatSetpoint())));
					currentTemperature.setText("" + (int) Math.round(TemperatureUtil
							.celsiusToFahrenheit(thermostat.getValue())));
				}
				else
				{
					coolSetpoint.setText("" + (int) Math.round(thermostat.getCoolSetpoint()));
					heatSetpoint.setText("" + (int) Math.round(thermostat.getHeatSetpoint()));
					currentTemperature.setText("" + (int) Math.round(thermostat.getValue()));
				}
			}
			else
			{
				// Covers AWAY, HEAT, COOL, ECOCOOL, ECOHEAT and UNKNOWN, using the setpoint the
				// switch chose.
				if (TemperatureUtil.isDebugEnabled())
				{
					targetText.setText("" + (int) Math.round(TemperatureUtil
							.celsiusToFahrenheit(targetTemperature)));
					temperatureText.setText("" + (int) Math.round(TemperatureUtil
							.celsiusToFahrenheit(thermostat.getValue())));
				}
				else
				{
					targetText.setText("" + (int) Math.round(targetTemperature));
					temperatureText.setText("" + (int) Math.round(thermostat.getValue()));
				}
			}
			
			// Requests a redraw after the text and visibility changes.
			invalidate();
		}
	}
	
	@Override
	public final void release()
	{
		// Unregisters before dropping the reference, so the thermostat no longer calls onMessage
		// on this row; calling it again is harmless because of the null check.
		if (thermostat != null)
		{
			thermostat.removeListener(this);
		}
		thermostat = null;
	}
	
	/**
	 * The source argument is not used; the view always re-reads the thermostat it has bound.
	 */
	@Override
	public final void onMessage(Thermostat source)
	{
		updateView();
	}

	/**
	 * Both onStart and onStop simply refresh the row from the current thermostat state.
	 */
	@Override
	public final void onStart()
	{
		updateView();
	}

	@Override
	public final void onStop()
	{
		updateView();
	}

	/**
	 * Returning false leaves the event unconsumed, so the parent or list still handles clicks.
	 * Android then sends no further events of that gesture to this view, so only ACTION_DOWN ever
	 * starts the press animation.
	 */
	@Override
    public boolean onTouchEvent(MotionEvent event)
    {
	    if (event.getAction() == MotionEvent.ACTION_DOWN)
	    {
			touchIcon.startAnimation(pressAnimation);
	    }
	    return false;
    }

	@Override
	public final void poll()
	{
	}

	/**
	 * Replaces the arrow with the replacement icon, looking that icon up again on each call
	 * because no field holds it.
	 */
	@Override
	public final void hide()
	{
		touchIcon.setVisibility(View.GONE);
		((ImageView) findViewById(IdRes.replacement_icon)).setVisibility(View.VISIBLE);
	}

	/**
	 * Sets the target and auto layouts to INVISIBLE, which hides them while they still keep their
	 * space in the layout, unlike GONE.
	 */
	@Override
	public final void show()
	{
		LinearLayout targetLayout = (LinearLayout) findViewById(IdRes.target_layout);
		LinearLayout autoLayout = (LinearLayout) findViewById(IdRes.auto_layout);
		targetLayout.setVisibility(View.INVISIBLE);
		autoLayout.setVisibility(View.INVISIBLE);
	}
}
