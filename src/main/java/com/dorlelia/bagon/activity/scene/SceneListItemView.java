/*
 * A row that shows one scene's name and an enabled checkbox, with a busy overlay and spinner that
 * start hidden. bindScene registers the row as a listener on the scene's manager and draws the
 * current state through refreshView. release unregisters the row and cancels the pending tasks of
 * the TaskManager built on this row's handler. When the manager reports this scene as added, a
 * pending MSG_CLEAR_DELAY is dropped and MSG_REFRESH is sent 100 ms later. scheduleClearDelay
 * restarts a 5000 ms MSG_CLEAR_DELAY timer.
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

/**
 * Implements Releasable and SceneListener.
 */
public class SceneListItemView extends LinearLayout implements Releasable, SceneListener {

    private final String TAG = "bagon " + getClass().getSimpleName();

    private final float designWidth = 640;
    private final float designHeight = 100;
    private final float textSize = 50;
    private final float paddingStart = 20;
    private final float textWidth = 450;

    private final float maxTextWidth = 450;
    private final float checkWidth = 107;
    private final float checkHeight = 39;
    private final float spinnerSize = 98;
    /**
     * Message codes sent to this row's handler; the two are distinct values.
     */
    private final int MSG_REFRESH = 101;
    private final int MSG_CLEAR_DELAY = 1011;
    private final int designHeightSmall = 100;
    /**
     * In milliseconds.
     */
    private final int clearDelay = 5000;

    private LayoutInflater inflater;
    private LinearLayout.LayoutParams itemParams;
    private Typeface lightFont;
    private Typeface regularFont;
    private float scale;

    private TextView nameView;
    private Context context;
    private SceneManager sceneStore;
    TaskManager sceneService;
    Handler handler;
    LinearLayout busyOverlay;
    CheckBox checkBox;
    Scene scene;
    private final int matchParent = LinearLayout.LayoutParams.MATCH_PARENT;
    private final int grayColor = Color.parseColor("#999999");

    /**
     * Gives other classes in the package access to the private updateCheckedStyle.
     */
    static void applyCheckedStyle(SceneListItemView view, boolean checked) {
        view.updateCheckedStyle(checked);
    }

    // Restarts the delayed clear message
    static void scheduleClearDelay(SceneListItemView view) {
        // Removing the old message first keeps at most one clear message pending, so each call
        // pushes the deadline back. Calls at t=0 and t=3 s fire once, at t=8 s.
        view.handler.removeMessages(view.MSG_CLEAR_DELAY);
        view.handler.sendEmptyMessageDelayed(view.MSG_CLEAR_DELAY, view.clearDelay);
    }

    public SceneListItemView(Context context) {
        super(context);
        initViews(context);
    }

    public SceneListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {

        this.context = context;
        scale = DisplayUtil.getScale(context);

        lightFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/MyriadPro-Light_0.otf");
        regularFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/MyriadPro-Regular.otf");

        inflater = LayoutInflater.from(context);

        // Hook handler
        handler = new SceneListItemViewHandler(this);
        // The TaskManager is given this row's handler; release cancels all of its pending
        // requests.
        sceneService = new TaskManager(handler);

        // Inflate layouts
        inflater.inflate(ResourceIds.LayoutIds.scene_list_item, this);

        // Container
        itemParams = new LinearLayout.LayoutParams((int) (designWidth * scale),
                (int) (designHeight * scale));
        itemParams.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(itemParams);

        // Scene name
        LinearLayout.LayoutParams scnameParams = new LinearLayout.LayoutParams(
                (int) (textWidth * scale), LinearLayout.LayoutParams.WRAP_CONTENT);

        nameView = (TextView) findViewById(ResourceIds.IdRes.sceneItemName);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * DisplayUtil
                .getTextScale(this.context));

        nameView.setLayoutParams(scnameParams);
        nameView.setPadding((int) (paddingStart * scale), 0, 0, 0);
        nameView.setMaxWidth((int) (maxTextWidth * scale));
        nameView.setTypeface(regularFont);

        LinearLayout checkContainer = (LinearLayout) findViewById(ResourceIds.IdRes.sceneCheckContainer);
        checkContainer.setOnClickListener(new SceneListItemViewClickListener(this));

        // Checkbox
        LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(
                (int) (checkWidth * scale), (int) (checkHeight * scale));

        checkParams.rightMargin = (int) (paddingStart * scale);

        checkBox = (CheckBox) findViewById(ResourceIds.IdRes.sceneCheckBox);
        checkBox.setLayoutParams(checkParams);
        checkBox.setOnClickListener(new SceneListItemViewToggleListener(this));

        // Busy overlay
        busyOverlay = (LinearLayout) findViewById(ResourceIds.IdRes.sceneBusyOverlay);
        // Hidden at start, kept in front and clickable, so when shown it takes taps meant for the
        // row.
        busyOverlay.setVisibility(GONE);
        busyOverlay.bringToFront();
        busyOverlay.setClickable(true);

        FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(matchParent,
                (int) (designHeightSmall * scale));
        busyOverlay.setLayoutParams(overlayParams);

        LinearLayout.LayoutParams spinParams = new LinearLayout.LayoutParams(
                (int) (spinnerSize * scale), (int) (spinnerSize * scale));

        ProgressBar busySpinner = (ProgressBar) findViewById(ResourceIds.IdRes.sceneBusySpinner);
        busySpinner.setLayoutParams(spinParams);
    }

    /**
     * s must be non-null, since getManager is called on it. Registration happens only here, so
     * scene is set whenever the listener callbacks run.
     */
    public final void bindScene(Scene s) {
        scene = s;

        // Register listener
        sceneStore = scene.getManager();
        sceneStore.addListener(this);

        refreshView();
    }

    public final Scene getScene() {
        return scene;
    }

    final void refreshView() {

        // With no scene bound, the view is left unchanged.
        if (scene != null) {

            // Set checkedbox
            if (scene.isEnabled()) {
                checkBox.setChecked(true);
                updateCheckedStyle(true);
                nameView.setTextColor(Color.WHITE);
            } else {
                checkBox.setChecked(false);
                updateCheckedStyle(false);
                nameView.setTextColor(grayColor);
            }

            nameView.setText(scene.getSerial());
            invalidate();
        }

    }

    /**
     * Chooses the on or off drawable, sizes its bounds to its intrinsic size times scale, and
     * makes it the checkbox background.
     */
    private void updateCheckedStyle(boolean checked) {

        Drawable checkImage;

        if (checked) {
            checkImage = getResources().getDrawable(ResourceIds.DrawableIds.sceneCheckOn);
        } else {
            checkImage = getResources().getDrawable(ResourceIds.DrawableIds.sceneCheckOff);
        }

        // Example: an intrinsic size of 107x39 at scale 1.5 gives bounds of 160x58, because the
        // int cast truncates 160.5 and 58.5.
        checkImage.setBounds(new Rect(0, 0, (int) (checkImage.getIntrinsicWidth() * scale),
                (int) (checkImage.getIntrinsicHeight() * scale)));
        checkBox.setBackgroundDrawable(checkImage);
    }

    @Override
    public final void release() {

        // Remove listener
        if (sceneStore != null) {
            sceneStore.removeListener(this);
            // Clearing the reference makes a second release skip the listener removal.
            sceneStore = null;
        }

        // Cancel all pending service request
        if (sceneService != null) {
            sceneService.cancelAll();
        }
    }

    @Override
    public final void onSceneAdded(Scene s) {
        // Reacts only to this row's own scene, by equals.
        if (scene.equals(s)) {
            handler.removeMessages(MSG_CLEAR_DELAY);
            // Cancels any pending clear and asks for a refresh in 100 ms.
            handler.sendEmptyMessageDelayed(MSG_REFRESH, 100);
        }
    }

    @Override
    public final void onSceneRemoved(Scene s) {

    }

}
