package com.dorlelia.bagon.activity.scene;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneListener;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.bagon.controller.TimeRule;
import com.dorlelia.bagon.controller.Weekday;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import kankan.wheel.widget.WheelView;

/**
 * Activity to create or edit a time trigger for the specified scene
 *
 */
public class TimeTriggerActivity extends CloudClientActivity implements SceneListener,
		kankan.wheel.widget.OnWheelScrollListener, kankan.wheel.widget.OnWheelChangedListener {
	private final float topMarginDp = 20f; //top margin of content
	private final float paddingLeftDp= 10f; //left padding of day of week rows
	private final float paddingSmallDp= 7f; //small padding of day of week rows
	private final float wheelWidthDp = 128f; //width of time selection wheels
	private final float wheelHeightDp = 150f; //height of time selection wheels
	String sceneId = "";
	private String triggerId = "";
	private Intent intent;
	private View rootView;
	private SceneManager sceneManager;
	boolean editing;
	Scene scene;
	TimeRule trigger;
	ArrayList dayViews;
	private DayOfWeekItemView monView, tueView, wedView, thuView, friView, satView, sunView;
	private ClockView clockView;
	WheelView hourWheel, minuteWheel, ampmWheel;
	int groupId = -1;
	int lastMinutes = 0;
	boolean settingTime = false; //true while the wheels are loaded from a stored time
	LinearLayout contentLayout;
	private ArrayList activeWheels;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//inflate content layout and attach it to the screen
		final LayoutInflater contentInflater = LayoutInflater.from(this);
		rootView = contentInflater.inflate(ResourceIds.LayoutIds.time_trigger, null); 
		TitlebarLayout titleBar = attachContent(rootView, MenuCategory.SCENE, false);
		titleBar.setTitle(ResourceIds.StringIds.time_trigger);
		adjustContentPadding(60f);
		//right button 
		titleBar.setRightButton(ActionButton.OK, new TimeTriggerApplyClickListener(this));
		contentLayout = getOverlayLayout();
        //keep the overlay on top and let it take clicks
		contentLayout.bringToFront();
		contentLayout.setClickable(true);
		//get identifiers
		try {
			intent = getIntent();
			sceneId = intent.getStringExtra("scene_id");
			triggerId = intent.getStringExtra("trigger_id");
			groupId = intent.getIntExtra("group_id", -1);
		} catch(NullPointerException npe) {
			launchPrizmList();
			return;
		}
		// A missing trigger_id extra leaves triggerId null, which selects create mode; any
		// non-null id, even an empty one, selects edit mode.
		editing = triggerId != null;
		//set margin of the content layout
		LinearLayout.LayoutParams topContentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		topContentParams.topMargin = (int)(topMarginDp * density);
		((LinearLayout)rootView.findViewById(ResourceIds.IdRes.time_trigger_content)).setLayoutParams(topContentParams);
        //initialize and configure time selection wheels
		activeWheels = new ArrayList();
		// One LayoutParams instance is shared by all three wheels, so changing it resizes every
		// wheel at once.
		LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams((int)(wheelWidthDp * density), (int)(wheelHeightDp * density));
		hourWheel = (WheelView)rootView.findViewById(ResourceIds.IdRes.hour_wheel);
		kankan.wheel.widget.adapters.NumericWheelAdapter hourAdapter = new kankan.wheel.widget.adapters.NumericWheelAdapter(this, 1, 12, null);
		hourWheel.setViewAdapter(hourAdapter);
		hourWheel.setCyclic(true);
		hourWheel.setBackgroundColor(Color.parseColor("#695b8e"));
		minuteWheel = (WheelView)rootView.findViewById(ResourceIds.IdRes.minute_wheel);
		kankan.wheel.widget.adapters.NumericWheelAdapter minuteAdapter = new kankan.wheel.widget.adapters.NumericWheelAdapter(this, 0, 59, "%02d");
		minuteWheel.setViewAdapter(minuteAdapter);
		minuteWheel.setCyclic(true);
		minuteWheel.setBackgroundColor(Color.parseColor("#544972"));
		ampmWheel = (WheelView)rootView.findViewById(ResourceIds.IdRes.ampm_wheel);
		kankan.wheel.widget.adapters.ArrayWheelAdapter periodAdapter = new kankan.wheel.widget.adapters.ArrayWheelAdapter(this, new String[]{ "AM", "PM" });
		ampmWheel.setViewAdapter(periodAdapter);
		ampmWheel.setBackgroundColor(Color.parseColor("#2e2e2e"));
		// These adapter calls must stay before the wheels are laid out so each item is built with
		// the configured values.
		hourAdapter.setTextSize(100);
		minuteAdapter.setTextSize(100);
		periodAdapter.setTextSize(60);
		hourAdapter.setItemSize(wheelWidthDp, wheelHeightDp);
		minuteAdapter.setItemSize(wheelWidthDp, wheelHeightDp);
		periodAdapter.setItemSize(wheelWidthDp, wheelHeightDp);
		//set wheel params
		hourWheel.setLayoutParams(wheelParams);
		minuteWheel.setLayoutParams(wheelParams);
		ampmWheel.setLayoutParams(wheelParams);
		// Hours are stored zero-based: index 0 is 1 o'clock and index 11 is 12 o'clock.
		hourWheel.setCurrentItem(-1);
		//initialize clock view and configure its listeners
	    FrameLayout.LayoutParams clockParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)(640f * density));
		clockView = (ClockView)findViewById(ResourceIds.IdRes.clock_view);
		clockView.setLayoutParams(clockParams);
		clockView.setAngleListener(new TimeTriggerListenerOne(this));
		clockView.setStepListener(new TimeTriggerSeekListener(this));
		clockView.setDragListener(new TimeTriggerListenerTwo(this));
		//initialize days of week views
		Context context = getApplicationContext();
		monView = new DayOfWeekItemView(context, Weekday.MON);
		tueView = new DayOfWeekItemView(context, Weekday.TUE);
		wedView = new DayOfWeekItemView(context, Weekday.WED);
		thuView = new DayOfWeekItemView(context, Weekday.THU);
		friView = new DayOfWeekItemView(context, Weekday.FRI);
		satView = new DayOfWeekItemView(context, Weekday.SAT);
		sunView = new DayOfWeekItemView(context, Weekday.SUN);
		//first row contains monday, thursday and sunday
		LinearLayout firstRow = (LinearLayout)findViewById(ResourceIds.IdRes.day_row_first);
		firstRow.setPadding((int)(paddingLeftDp * density), (int)(paddingSmallDp * density), 0, (int)(paddingSmallDp * density));
		firstRow.addView(monView);
		firstRow.addView(thuView);
		firstRow.addView(sunView);
		//second row contains tuesday and friday
		LinearLayout secondRow = (LinearLayout)findViewById(ResourceIds.IdRes.day_row_second);
		secondRow.setPadding((int)(paddingLeftDp * density), (int)(paddingSmallDp * density), 0, (int)(paddingSmallDp * density));
		secondRow.addView(tueView);
		secondRow.addView(friView);
		//third row contains wednesday and saturday
		LinearLayout thirdRow = (LinearLayout)findViewById(ResourceIds.IdRes.day_row_third);
		thirdRow.setPadding((int)(paddingLeftDp * density), (int)(paddingSmallDp * density), 0, (int)(paddingSmallDp * density));
		thirdRow.addView(wedView);
		thirdRow.addView(satView);
		//and add each day view to a list for easier manipulation
		dayViews = new ArrayList();
		dayViews.add(monView);
		dayViews.add(tueView);
		dayViews.add(wedView);
		dayViews.add(thuView);
		dayViews.add(friView);
		dayViews.add(satView);
		dayViews.add(sunView);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//assign listeners to wheel events
		if(hourWheel != null) {
			hourWheel.addChangingListener(this);
			hourWheel.addScrollingListener(this);
		}
		if(minuteWheel != null) {
			minuteWheel.addChangingListener(this);
			minuteWheel.addScrollingListener(this);
		}
		if(ampmWheel != null) {
			ampmWheel.addScrollingListener(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		//remove listeners when app goes background
		if(hourWheel != null) {
			hourWheel.removeChangingListener(this);
			hourWheel.removeScrollingListener(this);
		}
		if(minuteWheel != null) {
			minuteWheel.removeChangingListener(this);
			minuteWheel.removeScrollingListener(this);
		}
		if(ampmWheel != null) {
			ampmWheel.removeScrollingListener(this);
		}
	}

	@Override
	public void onDestroy() {
		//remove scene listener
		if(sceneManager != null) {
			// Unregistering before super.onDestroy keeps the scene manager from calling back into
			// a destroyed activity.
			sceneManager.removeListener(this);
			sceneManager = null;
		}
		super.onDestroy();
	}

	/**
	 * Toggle the am/pm wheel
	 */
	final void toggleAmPm() {
		// Index 0 is AM and index 1 is PM, so a step of +1 or -1 always lands on the other period.
		if(ampmWheel.getCurrentItem() == 0) {
			ampmWheel.scroll(1);
		} else {
			ampmWheel.scroll(-1);
		}
	}

	/**
	 * Set the selection of all day of week views
	 */
	private void setAllDaysChecked(boolean checked) {
		Iterator it = dayViews.iterator();
		while(it.hasNext()) {
			DayOfWeekItemView dayView = (DayOfWeekItemView)it.next();
			dayView.applySelection(checked);
		}
	}

	@Override
	public final void showUpdateComplete() {
		super.showUpdateComplete();
		//find the scene
		scene = device.getSceneService().findScene(sceneId);
		//register as scene change listener
		sceneManager = device.getSceneService(); 
		sceneManager.addListener(this);
		if (editing && scene == null) {
			finish();
			return;
		}
		//in edit mode, there must be corresponding trigger on the scene
		if(editing) { 
			//find the trigger to edit
			trigger = (TimeRule)scene.findTrigger(triggerId);
		} else {
			trigger = new TimeRule(scene);
		}
		//initialize wheels and clock view
		if(editing) {
			TreeSet days = trigger.getRepeat();
			//clear all days
			setAllDaysChecked(false);
			Iterator it = days.iterator();
			//find the corresponding day of week view and select it
			while(it.hasNext()) {
				Weekday day = (Weekday)it.next();
				Iterator viewIt = dayViews.iterator();
				while(viewIt.hasNext()) {
					DayOfWeekItemView dayView = (DayOfWeekItemView)viewIt.next();
					if(dayView.getDay() == day) {
						dayView.applySelection(true);
					}
				}
			}
			String time = trigger.getAt(); //time is in the format of 18:00
			String[] timeParts = time.split(":");
			int hours = Integer.parseInt(timeParts[0]);
			int minutes = Integer.parseInt(timeParts[1]);
			// Converts 24-hour time to the wheels, e.g. 18:05 becomes PM, minute index 5, hour
			// index 5 (6 o'clock); 00:30 becomes AM, hour index 11 (12 o'clock).
			settingTime = true;
			if(hours > 11) {
				ampmWheel.setCurrentItem(1); //pm
				hours -= 12;
			} else {
				ampmWheel.setCurrentItem(0); //am
			}
			minuteWheel.setCurrentItem(minutes);
			if(hours == 0) {
				hourWheel.setCurrentItem(11);
			} else {
				hourWheel.setCurrentItem(hours - 1);
			}
			settingTime = false;
		} else {
			// A new trigger starts with every day selected.
			setAllDaysChecked(true);
		}
	}
	
	@Override
	public final void onSceneAdded(Scene scene) {
		//go to the scene trigger/action detail screen for this scene
		if(this.scene.equals(scene)) {
			Intent intent = new Intent(getApplicationContext(), SceneTriggerActionDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}

	@Override
	public final void onSceneRemoved(Scene scene) {
		//close this activity if the scene is removed
		if(this.scene.equals(scene)) {
			finish();
		}
	}
	
	@Override
	public final void onChanged(WheelView wheel, int oldValue, int newValue) {
		new StringBuilder("old/new : ").append(oldValue).append("/").append(newValue);
		//update clock face using time component values
		if(!settingTime && wheel.equals(minuteWheel)) {
			//carry the hour when the minutes wrap around
			if(oldValue > 50 && newValue < 10) {
				hourWheel.setCurrentItem(hourWheel.getCurrentItem() + 1);
			} else if(oldValue < 10 && newValue > 50) {
				hourWheel.setCurrentItem(hourWheel.getCurrentItem() - 1);
			}
		}
		int hours = hourWheel.getCurrentItem() + 1;
		int minutes = minuteWheel.getCurrentItem();
		// Minutes past 12 on a 12-hour face, e.g. hour index 2 (3 o'clock) with minute 15 gives
		// 3*60+15 = 195, and 12:10 gives 730-720 = 10.
		int currentMinutes = hours * 60 + minutes;
		if(currentMinutes >= 720) { //12 o'clock counts as zero
			currentMinutes -= 720;
		}
		//switch am/pm when the time crosses 12 o'clock
		if(!settingTime && lastMinutes > 500 && currentMinutes < 220) {
			toggleAmPm();
		} else if(!settingTime && lastMinutes < 220 && currentMinutes > 500) {
			toggleAmPm();
		}
		lastMinutes = currentMinutes;
		clockView.setAngleFromInt(currentMinutes); //update position of clock handle
	}
	
	@Override
	public final void onScrollingStarted(WheelView wheel) {
		clockView.setHighlightedState(true);
		// The clock stays highlighted until every wheel that started scrolling has finished, which
		// is tracked in activeWheels.
		activeWheels.add(wheel);
	}
	
	@Override
	public final void onScrollingFinished(WheelView wheel) {
		activeWheels.remove(wheel);
		if(activeWheels.isEmpty()) {
			clockView.setHighlightedState(false);
		}
	}
}
