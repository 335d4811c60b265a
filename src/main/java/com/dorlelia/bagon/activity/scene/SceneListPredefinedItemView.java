/*
 * Shows one predefined scene as a row with the scene's serial and a checkbox that mirrors whether
 * the scene is enabled. Every size is a design unit multiplied by the display scale. setScene
 * stores the scene, registers the row with that scene's manager and calls refresh, which copies
 * the enabled state into the checkbox and its icon. Row clicks and checkbox toggles go to listener
 * objects built around this view. A handler built around it receives the delayed update and
 * timeout messages that onSceneAdded and restartTimeout queue. The overlay with its progress bar
 * starts hidden, and release unregisters from the manager and cancels the task manager's tasks.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.Releasable;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneListener;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.bagon.util.DisplayUtil;

public class SceneListPredefinedItemView extends LinearLayout implements
		Releasable, SceneListener {

	private final String TAG = "bagon " + getClass().getSimpleName();

	/**
	 * Design units; setup multiplies each by the display scale, so at a scale of 1.5 the 100-unit
	 * row is 150 px tall and the 470-unit name is 705 px wide.
	 */
	private final float itemHeight = 100;
	private final float nameTextSize = 55;
	private final float padding = 20;

	private final float nameWidth = 470;
	private final float nameMaxWidth = 470;

	private final float overlaySize = 98;

	private final float checkBoxWidth = 107;
	private final float checkBoxHeight = 39;
	
	private final float progressSize = 98;
	/**
	 * Message codes and delays for the handler: onSceneAdded posts messageUpdate after 100 ms, and
	 * restartTimeout re-arms messageTimeout to fire after 5000 ms.
	 */
	private final int messageUpdate = 101;
	private final int messageTimeout = 1011;
	private final int updateDelay = 100;
	private final int timeoutMillis = 5000;
	
	private final int backgroundColor = Color.parseColor("#6e6e6e");

	private Context viewContext;
	private float density;
	private Typeface regularFont;
	private LinearLayout.LayoutParams layoutParams;
	private LayoutInflater inflater;
	private TextView nameText;
	/**
	 * Package-private, as are scene, handler and taskManager, so any class of this package can
	 * read them.
	 */
	CheckBox checkBox;
	LinearLayout overlayLayout;
	private SceneManager sceneManager;
	Scene scene;
	Handler handler;
	TaskManager taskManager;

	// Gives helper classes of this package access to setCheckIcon.
	static void updateCheckIcon(SceneListPredefinedItemView view, boolean checked) {
		view.setCheckIcon(checked);
	}

	// Restarts the timeout message that ends a pending update.
	static void restartTimeout(SceneListPredefinedItemView view) {
		// Removing any queued timeout before sending means repeated calls move the deadline to
		// 5000 ms after the latest call instead of stacking timeouts.
		view.handler.removeMessages(view.messageTimeout);
		view.handler.sendEmptyMessageDelayed(view.messageTimeout, view.timeoutMillis);
	}

	public SceneListPredefinedItemView(Context context) {
		super(context);
		setup(context);
	}

	public SceneListPredefinedItemView(Context context, AttributeSet attributes) {
		super(context, attributes);
		setup(context);
	}

	private void setup(Context context) {
		viewContext = context;
		density = DisplayUtil.getScale(context);
		regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
		inflater = LayoutInflater.from(context);
		// The handler exists before the task manager, which is given it; release later cancels
		// that task manager's tasks.
		handler = new SceneListPredefinedItemViewHandler(this);
		taskManager = new TaskManager(handler);

		// Inflating with this view as root attaches the layout's children directly to this row, so
		// the findViewById calls below search them.
		inflater.inflate(ResourceIds.LayoutIds.scene_list_predefined_item, this);
		// layoutParams is reused: this first set sizes the row itself, full width and 100 scaled
		// units tall, and later assignments size the children.
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (itemHeight * density));
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		setLayoutParams(layoutParams);
		setBackgroundColor(backgroundColor);
		// Only right padding, balancing the name's 20-unit left margin on the other side.
		setPadding(0, 0, (int) (padding * density), 0);

		layoutParams = new LinearLayout.LayoutParams(
				(int) (nameWidth * density),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = (int) (padding * density);
		nameText = (TextView) findViewById(ResourceIds.IdRes.scene_name);
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize *  DisplayUtil.getScale(viewContext));
		nameText.setLayoutParams(layoutParams);
		nameText.setMaxWidth((int) (nameMaxWidth * density));
		nameText.setTypeface(regularFont);
		((LinearLayout) findViewById(ResourceIds.IdRes.scene_item)).setOnClickListener(new SceneListPredefinedItemViewClickListener(this));
		
		layoutParams = new LinearLayout.LayoutParams(
				(int) (checkBoxWidth * density),
				(int) (checkBoxHeight * density));
		checkBox = (CheckBox) findViewById(ResourceIds.IdRes.scene_check);
		checkBox.setLayoutParams(layoutParams);
		checkBox.setOnClickListener(new SceneListPredefinedItemViewToggleListener(this));

		overlayLayout = (LinearLayout) findViewById(ResourceIds.IdRes.scene_overlay);
		// Hidden at first; brought to the front and clickable, it is drawn over the row when shown
		// and consumes taps landing on it.
		overlayLayout.setVisibility(View.GONE);
		overlayLayout.bringToFront();
		overlayLayout.setClickable(true);
		// 98 scaled units tall, two units short of the 100-unit row.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				(int) (overlaySize * density));
		overlayLayout.setLayoutParams(params);

		layoutParams = new LinearLayout.LayoutParams(
				(int) (progressSize * density), (int) (progressSize * density));
		ProgressBar overlayProgress = (ProgressBar) findViewById(ResourceIds.IdRes.scene_progress);
		overlayProgress.setLayoutParams(layoutParams);
	}

	/**
	 * scene must be non-null, since its manager is read at once; the row then gets that manager's
	 * scene events until release.
	 */
	public final void setScene(Scene scene) {
		this.scene = scene;
		sceneManager = scene.getManager();
		sceneManager.addListener(this);
		refresh();
	}
	
	/**
	 * Dims the row and hides the checkbox. A later refresh resets the text to white but keeps the
	 * darker background and hidden checkbox.
	 */
	public final void setInactive() {
		nameText.setTextColor(Color.parseColor("#3d3d3d"));
		setBackgroundColor(Color.parseColor("#333333"));
		checkBox.setVisibility(View.GONE);
	}

	public final Scene getScene() {
		return scene;
	}

	/**
	 * Does nothing until a scene is set; both states use white text, so only the checkbox and its
	 * icon differ.
	 */
	final void refresh() {
		if (scene != null) {
			if (scene.isEnabled()) {
				checkBox.setChecked(true);
				setCheckIcon(true);
				nameText.setTextColor(Color.parseColor("#ffffff"));
			} else {
				checkBox.setChecked(false);
				setCheckIcon(false);
				nameText.setTextColor(Color.parseColor("#ffffff"));
			}

			nameText.setText(scene.getSerial());
			invalidate();
		}
	}

	/**
	 * Bounds are the drawable's intrinsic size times the display scale, so a 40 by 30 icon becomes
	 * 60 by 45 at scale 1.5.
	 */
	private void setCheckIcon(boolean checked) {
		Drawable icon;
		if (checked) {
			icon = getResources().getDrawable(ResourceIds.DrawableIds.scene_check_on);
		} else {
			icon = getResources().getDrawable(ResourceIds.DrawableIds.scene_check_off);
		}
		icon.setBounds(new Rect(
				0,
				0,
				(int) (icon.getIntrinsicWidth() * density),
				(int) (icon.getIntrinsicHeight() * density)));
		checkBox.setBackgroundDrawable(icon);
	}

	@Override
	public final void release() {
		// Repeated calls skip unregistering because sceneManager is nulled here, but cancel the
		// task manager's tasks each time.
		if (sceneManager != null) {
			sceneManager.removeListener(this);
			sceneManager = null;
		}
		if (taskManager != null) {
			taskManager.cancelAll();
		}
	}

	@Override
	public final void onSceneAdded(Scene scene) {
		// Acts only on the event for this row's own scene: it drops the pending timeout and asks
		// the handler for an update 100 ms later.
		if (this.scene.equals(scene)) {
			handler.removeMessages(messageTimeout);
			handler.sendEmptyMessageDelayed(messageUpdate, updateDelay);
		}
	}

	@Override
	public final void onSceneRemoved(Scene scene) {
	}

}
