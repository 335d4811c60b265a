/*
 * Shows and edits the lock setting of one door-lock action inside a scene. onCreate reads the
 * scene, component and action ids from the launching intent, picks edit mode when an action id is
 * present, and sizes the header, labels and lock check box by density. The device data is only
 * read later, in showUpdateComplete, which looks up the component and scene, registers this screen
 * as a scene listener, and either fetches the existing action or creates a new one for the scene.
 * The scene callbacks then open the detail screen when the scene is added and close this screen
 * when it is removed, and onDestroy drops the listener.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.DeviceStrings;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.R;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneListener;
import com.dorlelia.bagon.scene.SceneManager;
import com.dorlelia.bagon.g.component.ComponentFactory;
import com.dorlelia.bagon.g.component.LockComponent;
import com.dorlelia.bagon.util.DisplayUtil;

public class SceneDoorLockActionActivity extends CloudClientActivity implements
        SceneListener
{
    /**
     * Action being edited or created; it is set in showUpdateComplete and stays null until then.
     */
    LockComponent action;
    CheckBox lockCheckBox;
    LinearLayout overlayLayout;
    Scene scene;
    String sceneId = "";
    private View rootView;
    private String componentId = "";
    private String actionId = "";
    private Component component;
    private TextView typeLabel;
    private TextView nameLabel;
    private TextView descriptionLabel;
    private Intent intent;
    private final float rowHeight = 130;
    private final float rowLeftMargin = 20;
    private final float contentWidth = 400;
    private final float maxLabelWidth = 470;
    private final float bottomMargin = -14;
    private final float descriptionTextSize = 55;
    private final float labelTextSize = 38;
    /**
     * True when the intent carried an action_id; it decides whether showUpdateComplete loads an
     * existing action or builds a new one.
     */
    private boolean editMode;
    private SceneManager sceneManager;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(
                R.layout.scene_door_lock_action, null);
        TitlebarLayout titlebar = attachContent(rootView,
                MenuCategory.SCENE, false);

        titlebar.setTitle(R.string.SCENE_ACTION_DOOR_LOCK);
        titlebar.setRightButton(ActionButton.OK,
                new DoorLockSendClickListener(this));

        overlayLayout = this.getOverlayLayout();
        overlayLayout.bringToFront();
        overlayLayout.setClickable(true);

        // find component id
        try
        {
            // getStringExtra returns null for a missing extra, so an absent action_id does not
            // throw and simply selects create mode below.
            intent = getIntent();
            sceneId = intent.getStringExtra("scene_id");
            componentId = intent.getStringExtra("component_id");
            actionId = intent.getStringExtra("action_id");
        }
        catch (NullPointerException e)
        {
            // On this path onCreate returns before any view is looked up, so the view fields stay
            // null.
            launchPrizmList();
            return;
        }

        // check mode
        if (actionId == null)
        {
            editMode = false;
        }
        else
        {
            editMode = true;
        }

        // set params
        LinearLayout.LayoutParams layoutParams;
        /*
         * upper section
         */
        layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) (rowHeight * density));
        // Sizes are written as base values and multiplied by density; at density 2.0 the row is
        // 260 px high with a 40 px left margin.
        layoutParams.leftMargin = (int) (rowLeftMargin * density);

        LinearLayout upperSection = (LinearLayout) rootView
                .findViewById(R.id.SUB_TITLE);
        upperSection.setLayoutParams(layoutParams);

        /*
         * lower section
         */
        layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A negative margin pulls the content after the lower section upward; at density 2.0 it is
        // -28 px.
        layoutParams.bottomMargin = (int) (bottomMargin * density);

        LinearLayout lowerSection = (LinearLayout) rootView
                .findViewById(R.id.DOOR_LOCK_CONTENT);
        lowerSection.setLayoutParams(layoutParams);

        // type
        typeLabel = (TextView) rootView.findViewById(R.id.TYPE_TEXT);
        typeLabel.setTypeface(regularFont);
        // COMPLEX_UNIT_PX takes the value as raw pixels, so the factor from DisplayUtil.getScale
        // is the only scaling applied.
        typeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize
                * DisplayUtil.getScale(getApplicationContext()));

        // name
        nameLabel = (TextView) rootView.findViewById(R.id.NAME_TEXT);
        nameLabel.setTypeface(lightFont);
        nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize
                * DisplayUtil.getScale(getApplicationContext()));
        nameLabel.setMaxWidth((int) (maxLabelWidth * density));

        // A new params object is built instead of editing the old one, because each view keeps the
        // object passed to setLayoutParams.
        layoutParams = new LinearLayout.LayoutParams(
                (int) (contentWidth * density),
                LayoutParams.WRAP_CONTENT);

        descriptionLabel = (TextView) rootView.findViewById(R.id.DESC_TEXT);
        descriptionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                descriptionTextSize
                        * DisplayUtil.getScale(getApplicationContext()));
        descriptionLabel.setTypeface(regularFont);
        descriptionLabel.setLayoutParams(layoutParams);

        // lock
        LinearLayout lockLayout = (LinearLayout) rootView
                .findViewById(R.id.DOOR_LOCK_LAYOUT);
        lockLayout.setPadding(0, 0, (int) (20 * density), 0);
        lockLayout.setOnClickListener(new DoorLockToggleClickListener(this));
        // tileWidth and tileHeight come from the parent class and are scaled like the other sizes.
        layoutParams = new LinearLayout.LayoutParams(
                (int) (tileWidth * density),
                (int) (tileHeight * density));

        lockCheckBox = (CheckBox) rootView
                .findViewById(R.id.DOOR_LOCK_CHECKBOX);
        lockCheckBox.setLayoutParams(layoutParams);
        lockCheckBox.setOnClickListener(new DoorLockRefreshClickListener(this));

    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        // sceneManager is only set in showUpdateComplete, so it is null if that never ran;
        // removing the listener stops scene callbacks reaching a destroyed screen.
        if (null != sceneManager)
        {
            sceneManager.removeListener(this);
            sceneManager = null;
        }
        super.onDestroy();
    }

    final void showLockNotice()
    {

        // The toast and the locked icon are shown every time, whatever the check box state is.
        Toast.makeText(getApplicationContext(),
                getApplicationContext().getResources().getString(R.string.SCENE_ACTION_DOOR_LOCK_CHECBOX), Toast.LENGTH_LONG).show();
        Drawable icon = getResources().getDrawable(R.drawable.lock_locked);
        // Bounds are the intrinsic size times density; a 40 by 40 icon at density 2.0 gets a
        // 0,0,80,80 rectangle.
        icon.setBounds(new Rect(0, 0, (int) (icon.getIntrinsicWidth() * density), (int) (icon
                .getIntrinsicHeight() * density)));
        lockCheckBox.setBackgroundDrawable(icon);

    }

    @Override
    public final void showUpdateComplete()
    {
        super.showUpdateComplete();
        component = device.getComponent(componentId);
        scene = device.getSceneService().findScene(sceneId);
        // The listener goes on the same service the scene was looked up in, and onDestroy removes
        // it.
        sceneManager = device.getSceneService();
        sceneManager.addListener(this);
        if (editMode)
        {

            // In edit mode the cast assumes the scene's action with this id is a LockComponent. If
            // the scene is not found, the screen closes.
            if (scene == null)
            {
                finish();
                return;
            }
            action = (LockComponent) scene.findAction(actionId);

        }
        else if (component != null)
        {
            // In create mode the component builds a new action for the scene through
            // ComponentFactory, and the result is cast to LockComponent.
            action = (LockComponent) ((ComponentFactory) component)
                    .createComponent(scene);

        }
        // A missing component ends the screen in both modes; in create mode the action then stays
        // null.
        if (component == null)
        {
            finish();
        }
        else
        {
            if (editMode) // edit
            {
                // The check box state comes from the boolean result of isLocked on the action.
                if (action.isLocked())
                {
                    lockCheckBox.setChecked(true);
                }
                else
                {
                    lockCheckBox.setChecked(false);
                }
            }
            // init UI
            typeLabel.setText(DeviceStrings.getDeviceTypeName(this,
                    component.getTargetClass()) + ". ");

            nameLabel.setText(component.getDescription());

            descriptionLabel.setText(component.getSerial());

            // showLockNotice is called only after the labels are filled and only when the component
            // exists. It shows the toast and sets the locked icon.
            showLockNotice();

        }

    }

    @Override
    public final void onSceneAdded(Scene scene_)
    {
        // Only the scene this screen works on triggers the move; SINGLE_TOP with CLEAR_TOP reuses
        // a detail screen already in the task, when one exists, and removes the screens above it,
        // this one included.
        if (scene.equals(scene_))
        {
            Intent detailIntent = new Intent(this.getApplicationContext(),
                    SceneTriggerActionDetailActivity.class);
            detailIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(detailIntent);

        }
    }

    @Override
    public final void onSceneRemoved(Scene scene_)
    {
        // Removal of any other scene is ignored.
        if (scene.equals(scene_))
        {
            this.finish();
        }
    }

}
