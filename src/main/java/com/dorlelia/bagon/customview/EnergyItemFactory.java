package com.dorlelia.bagon.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.device2.DeviceComponent;
import com.dorlelia.bagon.device2.GamutData;
import com.dorlelia.bagon.util.DisplayUtil;

import java.text.DecimalFormat;

/**
 * Builds the rows of the per-device energy list: the component's name and its usage in the
 * period shown (0 day, 1 week, 2 month). The row's tag is the component.
 */
public final class EnergyItemFactory {
	private EnergyItemFactory() {
	}

	public static LinearLayout createView(Context context, DeviceComponent component, int period) {
		float density = DisplayUtil.getScale(context);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (100 * density)));
		row.setPadding((int) (20 * density), 0, (int) (20 * density), 0);

		TextView name = new TextView(context);
		name.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * density);
		name.setTextColor(Color.WHITE);
		name.setText(component.getSerial());
		row.addView(name);

		TextView usage = new TextView(context);
		usage.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * density);
		usage.setTextColor(Color.WHITE);
		usage.setText(format(component instanceof GamutData ? usage((GamutData) component, period) : 0));
		row.addView(usage);

		row.setTag(component);
		return row;
	}

	/** The usage in the period shown; the energy list sorts its rows by it. */
	public static double usage(GamutData data, int period) {
		switch (period) {
			case 1:
				return data.getMaximumLevel();
			case 2:
				return data.getStepSize();
			default:
				return data.getMinimumLevel();
		}
	}

	/** kWh values below 10 are shown in Wh, as the chart does: 0.5 gives "500 Wh". */
	private static String format(double value) {
		DecimalFormat format = new DecimalFormat("#,##0");
		if (value < 10) {
			return format.format(Math.round(value * 1000)) + " Wh";
		}
		return format.format(Math.round(value)) + " kWh";
	}
}
