/*
 * Builds a four-slot shortcut screen. It has a title, two buttons, four menu items, four status
 * lines and four action labels, each sized from constants scaled by density, and each clickable
 * view gets its own listener holding this activity. The status lines start without text from this
 * class. When an update completes, showUpdateComplete asks the device for the widget target of
 * each slot key "1" to "4" and writes that target's serial, or "not comp", into the matching
 * status line.
 */
package com.dorlelia.bagon.activity.shortcut;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.appwidget.WidgetSource;
import com.dorlelia.bagon.device2.Component;

public class WidgetShortcutOLDActivity extends CloudClientActivity {
	private Typeface typeface;
	private View contentView;
	private TextView titleView;
	private TextView leftButton;
	private TextView rightButton;
	private ScrollView scrollView;

	private Boolean flag = true;

	private TextView menuItem1;
	private TextView menuItem2;
	private TextView menuItem3;
	private TextView menuItem4;

	private TextView status1;
	private TextView status2;
	private TextView status3;
	private TextView status4;

	private TextView action1;
	private TextView action2;
	private TextView action3;
	private TextView action4;

	/**
	 * These floats are unscaled sizes: onCreate multiplies each by density and, for layout params,
	 * truncates to whole pixels, e.g. buttonWidth 305 at density 1.5 gives 457 px.
	 */
	private float titleTextSize = 104;
	private float titleLeftMargin = 28;
	private float titleBottomMargin = 30;
	private float scrollLeftMargin = 40;
	private float menuTextSize = 39;
	private float menuTopMargin = 20;
	private float statusTextSize = 69;
	private float actionWidth = 224;
	private float actionHeight = 73;
	private float actionTextSize = 35;
	private float actionPaddingLeft = 30;
	private float buttonWidth = 305;
	private float buttonHeight = 80;
	private float buttonRightMargin = 15;
	private float listBottomMargin = 30;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The typeface is loaded first because every text view set up below uses it.
		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/MyriadPro-Light_0.otf");
		LayoutInflater inflater = LayoutInflater.from(this);
		contentView = inflater.inflate(ResourceIds.LayoutIds.widget_shortcut,
				null);
		getContentFrame().addView(contentView);

		LinearLayout.LayoutParams const_params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Title margins are 28 left and 30 bottom, e.g. 56 and 60 px at density 2.0.
		const_params.leftMargin = (int) (titleLeftMargin * density);
		const_params.bottomMargin = (int) (titleBottomMargin * density);
		titleView = (TextView) contentView.findViewById(ResourceIds.IdRes.shortcutTitle);
		titleView.setTextSize(COMPLEX_UNIT_PX, titleTextSize * density);
		titleView.setLayoutParams(const_params);
		titleView.setTypeface(typeface);

		const_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The list container spans the full width with a scaled bottom margin, e.g. 30 * 1.5 = 45
		// px.
		const_params.bottomMargin = (int) (listBottomMargin * density);
		LinearLayout listContainer = (LinearLayout) contentView
				.findViewById(ResourceIds.IdRes.shortcutListContainer);
		listContainer.setLayoutParams(const_params);

		// button params
		const_params = new LinearLayout.LayoutParams(
				(int) (buttonWidth * density), (int) (buttonHeight * density));
		// Both buttons are 305 by 80 units. The left one's right margin and the right one's left
		// margin, 15 units each, together make the gap between them, e.g. 60 px at density 2.0.
		const_params.rightMargin = (int) (buttonRightMargin * density);
		leftButton = (TextView) contentView.findViewById(ResourceIds.IdRes.shortcutLeftButton);
		leftButton.setLayoutParams(const_params);
		// The text size 49 is written inline rather than as a field, and is scaled the same way,
		// e.g. 98 px at density 2.0.
		leftButton.setTextSize(COMPLEX_UNIT_PX, 49 * density);
		leftButton.setGravity(Gravity.CENTER);
		leftButton.setBackgroundResource(ResourceIds.DrawableIds.leftButtonBackground);
		leftButton.setTypeface(typeface);
		leftButton.setOnClickListener(new WidgetShortcutOLDNoOpListenerA(this));

		const_params = new LinearLayout.LayoutParams(
				(int) (buttonWidth * density), (int) (buttonHeight * density));
		// A fresh params object is needed here because the left button keeps the previous one.
		const_params.leftMargin = (int) (buttonRightMargin * density);
		rightButton = (TextView) contentView.findViewById(ResourceIds.IdRes.shortcutRightButton);
		rightButton.setLayoutParams(const_params);
		rightButton.setTextSize(COMPLEX_UNIT_PX, 49 * density);
		rightButton.setGravity(Gravity.CENTER);
		rightButton.setBackgroundResource(ResourceIds.DrawableIds.rightButtonBackground);
		rightButton.setTypeface(typeface);
		rightButton.setOnClickListener(new WidgetShortcutOLDNoOpListenerC(this));
		
		// set container params
		const_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The scroll view spans the full width with a left margin of 40 units, e.g. 60 px at
		// density 1.5.
		const_params.leftMargin = (int) (scrollLeftMargin * density);
		scrollView = (ScrollView) contentView.findViewById(ResourceIds.IdRes.shortcutScroll);
		scrollView.setLayoutParams(const_params);

		// menuItem params
		const_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// One params object with a scaled top margin is shared by all four menu items, so a later
		// change to it would move every one of them.
		const_params.topMargin = (int) (menuTopMargin * density);
		menuItem1 = (TextView) contentView.findViewById(ResourceIds.IdRes.shortcutMenuItem1);
		menuItem1.setLayoutParams(const_params);
		menuItem1.setTextSize(COMPLEX_UNIT_PX, menuTextSize * density);
		menuItem1.setTypeface(typeface);
		// Menu items 1 to 4 each get the select listener with the matching number.
		menuItem1.setOnClickListener(new WidgetShortcutOLDSelectWidget1Listener(this));

		// menuItem params
		menuItem2 = (TextView) contentView.findViewById(ResourceIds.IdRes.shortcutMenuItem2);
		menuItem2.setLayoutParams(const_params);
		menuItem2.setTextSize(COMPLEX_UNIT_PX, menuTextSize * density);
		menuItem2.setTypeface(typeface);
		menuItem2.setOnClickListener(new WidgetShortcutOLDSelectWidget2Listener(this));
		
		// menuItem params
		menuItem3 = (TextView) contentView.findViewById(ResourceIds.IdRes.shortcutMenuItem3);
		menuItem3.setLayoutParams(const_params);
		menuItem3.setTextSize(COMPLEX_UNIT_PX, menuTextSize * density);
		menuItem3.setTypeface(typeface);
		menuItem3.setOnClickListener(new WidgetShortcutOLDSelectWidget3Listener(this));
		
		// menuItem params
		menuItem4 = (TextView) contentView.findViewById(ResourceIds.IdRes.shortcutMenuItem4);
		menuItem4.setLayoutParams(const_params);
		menuItem4.setTextSize(COMPLEX_UNIT_PX, menuTextSize * density);
		menuItem4.setTypeface(typeface);
		menuItem4.setOnClickListener(new WidgetShortcutOLDSelectWidget4Listener(this));

		// container statue
		const_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		const_params.topMargin = (int) (menuTopMargin * density);
		status1 = (TextView) contentView.findViewById(ResourceIds.IdRes.shortcutStatus1);
		// Status lines get only a size and typeface here; showUpdateComplete sets their text.
		status1.setTextSize(COMPLEX_UNIT_PX, statusTextSize * density);
		status1.setTypeface(typeface);
		status2 = (TextView) contentView.findViewById(ResourceIds.IdRes.shortcutStatus2);
		status2.setTextSize(COMPLEX_UNIT_PX, statusTextSize * density);
		status2.setTypeface(typeface);
		status3 = (TextView) contentView.findViewById(ResourceIds.IdRes.shortcutStatus3);
		status3.setTextSize(COMPLEX_UNIT_PX, statusTextSize * density);
		status3.setTypeface(typeface);
		status4 = (TextView) contentView.findViewById(ResourceIds.IdRes.shortcutStatus4);
		status4.setTextSize(COMPLEX_UNIT_PX, statusTextSize * density);
		status4.setTypeface(typeface);

		// action params
		const_params = new LinearLayout.LayoutParams(
				(int) (actionWidth * density), (int) (actionHeight * density));
		// All four actions share one fixed-size params object, 224 by 73 units aligned right, e.g.
		// 448 by 146 px at density 2.0.
		const_params.gravity = Gravity.RIGHT;
		action1 = (TextView) contentView.findViewById(ResourceIds.IdRes.shortcutAction1);
		action1.setLayoutParams(const_params);
		// Only left padding of 30 units is applied, and the other three sides stay at zero.
		action1.setPadding((int) (actionPaddingLeft * density), 0, 0, 0);
		action1.setTextSize(COMPLEX_UNIT_PX, actionTextSize * density);
		action1.setTypeface(typeface);
		action1.setOnClickListener(new WidgetShortcutOLDNoOpListenerD(this));

		action2 = (TextView) contentView.findViewById(ResourceIds.IdRes.shortcutAction2);
		action2.setLayoutParams(const_params);
		action2.setPadding((int) (actionPaddingLeft * density), 0, 0, 0);
		action2.setTextSize(COMPLEX_UNIT_PX, actionTextSize * density);
		action2.setTypeface(typeface);
		action2.setOnClickListener(new WidgetShortcutOLDNoOpListenerE(this));

		action3 = (TextView) contentView.findViewById(ResourceIds.IdRes.shortcutAction3);
		action3.setLayoutParams(const_params);
		action3.setPadding((int) (actionPaddingLeft * density), 0, 0, 0);
		action3.setTextSize(COMPLEX_UNIT_PX, actionTextSize * density);
		action3.setTypeface(typeface);
		action3.setOnClickListener(new WidgetShortcutOLDNoOpListenerF(this));

		action4 = (TextView) contentView.findViewById(ResourceIds.IdRes.shortcutAction4);
		action4.setLayoutParams(const_params);
		action4.setPadding((int) (actionPaddingLeft * density), 0, 0, 0);
		action4.setTextSize(COMPLEX_UNIT_PX, actionTextSize * density);
		action4.setTypeface(typeface);
		// Actions 1 to 4 get listeners D, E, F and B respectively, which is not letter order.
		action4.setOnClickListener(new WidgetShortcutOLDNoOpListenerB(this));

	}

	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();
		// Slot keys are the strings "1" to "4", the same form the slot listeners build with "" +
		// selectedSlot.
		WidgetSource target = device.findWidgetTarget("1");
		WidgetSource target2 = device.findWidgetTarget("2");
		WidgetSource target3 = device.findWidgetTarget("3");
		WidgetSource target4 = device.findWidgetTarget("4");
		// A null target leaves that status line's text as it was.
		if (target!=null) {
			if (target instanceof Component) {
				Component comp = (Component) target;
				status1.setText(comp.getSerial());
			} else {
				// A target that is not a Component shows the literal "not comp" instead of a
				// serial.
				status1.setText("not comp");
			}
		}
		if (target2!=null) {
			if (target2 instanceof Component) {
				Component comp = (Component) target2;
				status2.setText(comp.getSerial());
			} else {
				status2.setText("not comp");
			}
		}
		if (target3!=null) {
			if (target3 instanceof Component) {
				Component comp = (Component) target3;
				status3.setText(comp.getSerial());
			} else {
				status3.setText("not comp");
			}
		}
		if (target4!=null) {
			if (target4 instanceof Component) {
				Component comp = (Component) target4;
				status4.setText(comp.getSerial());
			} else {
				status4.setText("not comp");
			}
		}
	}
}
