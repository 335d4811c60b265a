/*
 * Builds a fixed-height list row by inflating its layout into itself, sizes the check-mark column
 * and icon, and binds an arbitrary item to the row's BasicInfoView. The check mark is only a
 * picture swapped by setChecked, and the row keeps no checked state of its own.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.BasicInfoView;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.util.DisplayUtil;

//	List row showing an item's basic info next to a check mark
//

public class CheckboxItemView extends LinearLayout implements Releasable {

	private final String tag = "bagon " + this.getClass().getSimpleName();

	/**
	 * Bound item, returned by getItem and dropped by release.
	 */
	private Object item;

	private float density;

	private Typeface lightTypeface;
	private Typeface regularTypeface;

	private LayoutInflater inflater;

	// Adjustable UI resources
	private LinearLayout checkboxContainer;
	private ImageView checkIcon;

	/**
	 * Unscaled sizes multiplied by density: a 60 unit column holding a 36 unit square icon.
	 */
	private final float iconWidth = 60f;
	private final float iconSize = 36f;

	public CheckboxItemView(Context context) {
		super(context);
		init(context);
	}

	public CheckboxItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		density = DisplayUtil.getScale(context);

		lightTypeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/MyriadPro-Light_0.otf");

		regularTypeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/MyriadPro-Regular.otf");

		// Each row is 130 units tall, which is 260 px at density 2, and spans its parent's width.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (130 * density));

		this.setLayoutParams(lp);
		this.setGravity(Gravity.CENTER_VERTICAL);

		inflater = LayoutInflater.from(context);
		// Inflating into this makes the layout's views children of the row, so the findViewById
		// calls below search them.
		inflater.inflate(ResourceIds.LayoutIds.checkboxItem, this);

		lp = new LinearLayout.LayoutParams((int) (iconWidth * density),
				LayoutParams.MATCH_PARENT);

		checkboxContainer = (LinearLayout) this
				.findViewById(ResourceIds.IdRes.checkboxContainer);
		checkboxContainer.setLayoutParams(lp);

		lp = new LinearLayout.LayoutParams((int) (iconSize * density),
				(int) (iconSize * density));

		checkIcon = (ImageView) this.findViewById(ResourceIds.IdRes.checkboxIcon);
		checkIcon.setLayoutParams(lp);
		checkIcon.setImageResource(ResourceIds.DrawableIds.checkMarkOff);
	}

	/**
	 * Only swaps the icon; callers that need the checked value must track it themselves, because
	 * getItem carries no check state.
	 */
	public final void setChecked(boolean isChecked) {
		if (isChecked) {
			checkIcon.setImageResource(ResourceIds.DrawableIds.checkMarkOn);
		} else {
			checkIcon.setImageResource(ResourceIds.DrawableIds.checkMarkOff);
		}

		this.invalidate();
	}

	/**
	 * A null item is stored, but the info view keeps whatever it last bound.
	 */
	public final void setItem(Object item) {
		this.item = item;
		if (this.item != null) {
			BasicInfoView basicInfoView = (BasicInfoView) this
					.findViewById(ResourceIds.IdRes.basicInfoView);

			basicInfoView.bind(this.item);

			this.invalidate();
		}
	}

	public final Object getItem() {
		return this.item;
	}

	@Override
	public final void release() {
		if (this.item != null) {
			this.item = null;
		}
	}
}
