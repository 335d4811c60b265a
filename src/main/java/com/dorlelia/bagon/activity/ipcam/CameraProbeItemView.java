/*
 * Builds one row of the camera probe list from a CameraProbeResult. It inflates the row layout
 * into itself, sizes each part from fixed base dimensions scaled by the display density, sets
 * fonts and colors, and fills in the name, model and identifier text. A click listener on the row
 * reads the package-visible iconView, selected and listener fields to highlight the icon and hand
 * the row to a SingleTapListener, and deselect restores the icon. Results that are already
 * registered get a hidden icon, which keeps them from being selected.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.R;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.ipcam.CameraProbeResult;
import com.dorlelia.bagon.util.DisplayUtil;

public final class CameraProbeItemView extends LinearLayout implements Releasable {
	private String tag = getClass().getSimpleName();

	/**
	 * Scale factor from DisplayUtil.getScale; each base dimension below is multiplied by it and
	 * cast to int, so itemHeight 260 becomes 390 px at a scale of 1.5.
	 */
	private float density;
	private Typeface lightTypeface;
	private Typeface regularTypeface;
	private LayoutInflater inflater;

	/**
	 * Base sizes before density scaling; text sizes are applied in raw pixels, so they follow this
	 * scale and not the user's font size setting.
	 */
	private final float itemHeight = 260f;
	private final float paddingStart = 20f;
	private final float iconSize = 36f;
	private final float textStartMargin =  56f;
	private final float bottomMargin = 15f;
	
	private final float primaryTextSize = 55f;
	private final float secondaryTextSize = 38f;

	/**
	 * Widths of the address and model columns, also multiplied by density before use.
	 */
	private float firstColumnWidth = 250f;
	private float secondColumnWidth = 250f;
	
	private int primaryTextColor = Color.WHITE;

	private int accentColor = Color.parseColor("#65b8d1");

	private int mutedColor = Color.parseColor("#c1c1c1");

	private CameraProbeResult probeResult;

	/**
	 * CameraProbeItemClickListener ignores taps while this is true; deselect clears it.
	 */
	boolean selected = false;

	/**
	 * Receives the row on a tap; it has to be set through setListener before a tap on a visible
	 * icon reaches the click listener.
	 */
	SingleTapListener listener;

	TextView iconView;

	public CameraProbeItemView(Context ctx, CameraProbeResult result) {
		super(ctx);
		probeResult = result;
		density = DisplayUtil.getScale(ctx);

		this.lightTypeface =
			Typeface.createFromAsset(
				ctx.getAssets(), "fonts/MyriadPro-Light_0.otf");

		this.regularTypeface =
			Typeface.createFromAsset(
				ctx.getAssets(), "fonts/MyriadPro-Regular.otf");

		inflater = LayoutInflater.from(ctx);
		// Inflating with this view as root attaches the layout's children to the row, so the
		// findViewById calls below search that inflated content.
		inflater.inflate(R.layout.ip_cam_probe_item, this);

		LayoutParams thisParams =
			new LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int)(itemHeight * density));

		setLayoutParams(thisParams);
		setGravity(Gravity.CENTER_VERTICAL);
		// Only the start padding is set; top, end and bottom stay zero.
		setPadding((int)(paddingStart * density), 0, 0, 0);
		// The click listener covers the whole row, not only the icon.
		setOnClickListener(new CameraProbeItemClickListener(this));

		FrameLayout.LayoutParams iconParams =
			new FrameLayout.LayoutParams(
				(int)(iconSize * density),
				(int)(iconSize * density));

		iconParams.gravity = Gravity.CENTER_VERTICAL;

		iconView = (TextView)findViewById(R.id.probe_item_icon);
		iconView.setLayoutParams(iconParams);
		// Each row starts with the unselected background.
		iconView.setBackgroundResource(R.drawable.probe_item_unselected);

		LayoutParams textContainerParams =
			new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		textContainerParams.bottomMargin = (int)(bottomMargin * density);

		LinearLayout textContainer = (LinearLayout)findViewById(R.id.probe_item_text_container);
		textContainer.setLayoutParams(textContainerParams);

		TextView nameLabel = (TextView)findViewById(R.id.probe_item_name);

		nameLabel.setTextSize(
			TypedValue.COMPLEX_UNIT_PX,
			(primaryTextSize * density));

		nameLabel.setTypeface(regularTypeface);
		// The name, IP and MAC labels share the same scaled start padding so their text lines up.
		nameLabel.setPadding(
			(int)(textStartMargin * density),
			0, 0, 0);

		nameLabel.setTextColor(primaryTextColor);

		LayoutParams addressColumnParams =
			new LayoutParams(
				(int)(firstColumnWidth * density),
				LayoutParams.WRAP_CONTENT);

		LinearLayout addressColumn = (LinearLayout)findViewById(R.id.probe_item_address_column);
		addressColumn.setLayoutParams(addressColumnParams);

		TextView ipLabel = (TextView)findViewById(R.id.probe_item_ip_label);

		ipLabel.setTextSize(
			TypedValue.COMPLEX_UNIT_PX,
			(secondaryTextSize * density));

		ipLabel.setTypeface(lightTypeface);
		ipLabel.setPadding((int)(textStartMargin * density), 0, 0, 0);
		ipLabel.setTextColor(accentColor);

		TextView macLabel = (TextView)findViewById(R.id.probe_item_mac_label);

		macLabel.setTypeface(lightTypeface);
		macLabel.setTextSize(
			TypedValue.COMPLEX_UNIT_PX,
			(secondaryTextSize * density));

		macLabel.setPadding((int)(textStartMargin * density), 0, 0, 0);
		// Turning off font padding trims the extra space above and below this label's glyphs.
		macLabel.setIncludeFontPadding(false);
		macLabel.setTextColor(accentColor);

		LayoutParams modelColumnParams =
			new LayoutParams(
				(int)(secondColumnWidth * density),
				LayoutParams.WRAP_CONTENT);

		LinearLayout modelColumn = (LinearLayout)findViewById(R.id.probe_item_model_column);
		modelColumn.setLayoutParams(modelColumnParams);

		TextView modelLabel = (TextView)findViewById(R.id.probe_item_model);

		modelLabel.setTextSize(
			TypedValue.COMPLEX_UNIT_PX,
			(secondaryTextSize * density));

		modelLabel.setTypeface(regularTypeface);
		modelLabel.setTextColor(mutedColor);

		TextView serialLabel = (TextView)findViewById(R.id.probe_item_serial);

		serialLabel.setTypeface(regularTypeface);
		serialLabel.setTextSize(
			TypedValue.COMPLEX_UNIT_PX,
			(secondaryTextSize * density));

		serialLabel.setIncludeFontPadding(false);
		serialLabel.setTextColor(mutedColor);

		nameLabel.setText(probeResult.getName());
		modelLabel.setText(probeResult.getModel());
		// Concatenating with an empty string turns the identifier into text whatever its type.
		serialLabel.setText(probeResult.getIdentifier() + "");
		
		// INVISIBLE keeps the icon's space in the layout; because the click listener only acts on
		// a VISIBLE icon, rows for registered results can't be selected.
		if (probeResult.isRegistered()) {
			iconView.setVisibility(View.INVISIBLE);
		} else {
			iconView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Restores the unselected background and clears selected, so the next tap on this row is
	 * handled again.
	 */
	public final void deselect() {
		iconView.setBackgroundResource(R.drawable.probe_item_unselected);
		selected = false;
	}

	@Override
	public final void release() {}

	public final void setListener(SingleTapListener listener) {
		this.listener = listener;
	}

	public final CameraProbeResult getProbeResult() {
		return probeResult;
	}
}
