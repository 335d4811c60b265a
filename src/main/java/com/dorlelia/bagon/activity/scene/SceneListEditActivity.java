/*
 * Scene editing screen that splits the device's scenes into a fixed column of editable-scene rows
 * and a reorderable custom list hosted in a SceneListScrollView. After the base class calls
 * showUpdateComplete, it registers as a SceneManager listener and either builds the lists at once
 * or posts refreshTask for one second later; onRefresh rebuilds them too. Acting as DragSource, it
 * saves a new custom order under the "scene_order" app setting and handles delete requests from
 * rows, refusing to delete an enabled scene. editContainer serves as a busy overlay, shown while
 * loading or deleting and hidden when the lists rebuild or a scene is added.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.scene.SceneListener;
import com.dorlelia.bagon.scene.SceneManager;

import java.util.ArrayList;

public class SceneListEditActivity extends CloudClientActivity implements DragSource, SceneListener {

    private LinearLayout customContainer;
    private LinearLayout predefinedContainer;
    private ArrayList predefinedItems;
    SceneManager sceneManager;
    private View rootView;
    private ArrayList predefinedScenes;
    private ArrayList customScenes;
    private Scene pendingScene;
    private SceneListScrollView scrollView;
    LinearLayout editContainer;
    /**
     * A single instance, so onPause can remove exactly the callback that showUpdateComplete
     * posted.
     */
    private final Runnable refreshTask = new SceneListEditPollTask(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);
        rootView = inflater.inflate(ResourceIds.LayoutIds.scene_list_edit, null);

        attachContent(rootView, MenuCategory.SCENE, false).setTitle(ResourceIds.StringIds.sceneListEditTitle);

        // Get the overlay
        editContainer = getOverlayLayout();
        // Kept in front and clickable, so while visible the overlay takes taps meant for the
        // content below.
        editContainer.bringToFront();
        editContainer.setClickable(true);

        rootView.setOnClickListener(new SceneListEditTapClickListener(this));

        predefinedContainer = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.predefinedSceneContainer);
        customContainer = (LinearLayout) rootView.findViewById(ResourceIds.IdRes.customSceneContainer);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops a pending refresh, so the lists are not rebuilt while paused.
        getHandler().removeCallbacks(refreshTask);
    }

    @Override
    public void onDestroy() {

        // The null check covers a destroy that happens before showUpdateComplete ever ran;
        // unregistering stops the manager from calling back into this activity.
        if (sceneManager != null) {
            sceneManager.removeListener(this);
            sceneManager = null;
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();

        // Load scenes
        // Show the busy overlay
        editContainer.bringToFront();
        // The overlay stays visible until rebuildSceneLists or onSceneAdded hides it.
        editContainer.setVisibility(View.VISIBLE);

        // Get scenes
        sceneManager = device.getSceneService();
        sceneManager.addListener(this);

        if (sceneManager.isLoaded()) {
            // Already loaded
            rebuildSceneLists();
        } else {
            // Give it some time
            getHandler().postDelayed(refreshTask, 1000);
        }
    }

    final void rebuildSceneLists() {

        // With no device the method returns early, leaving the busy overlay up.
        if (device == null) {
            return;
        }
        // Hide the busy overlay
        editContainer.setVisibility(View.GONE);

        // Get all the scene
        // Filter place holder and non-editable scenes

        // Reset state
        if (predefinedScenes != null) {
            predefinedScenes.clear();
        }
        if (customScenes != null) {
            customScenes.clear();
        }

        // Old rows and the old scroll view are released before new ones are built, so they stop
        // listening for updates.
        if (scrollView != null) {
            scrollView.release();
        }

        if (predefinedItems != null) {
            // Release old items
            for (Object predefinedItem : predefinedItems) {
                ((SceneListPredefinedItemView) predefinedItem).release();
            }
            predefinedItems.clear();
        }

        predefinedScenes = new ArrayList();
        customScenes = new ArrayList();
        scrollView = new SceneListScrollView(this);
        predefinedItems = new ArrayList();

        customContainer.removeAllViews();
        predefinedContainer.removeAllViews();

        // Regroup scenes
        ArrayList scenes = device.getSceneService().getScenes();
        // Scenes that have a scene type are skipped. Editable scenes go to the fixed column,
        // except the ones with serial "Arm Away" or "Arm Stay". Every other scene goes to the
        // custom list.
        for (Object sceneObject : scenes) {
            Scene scene = (Scene) sceneObject;

            // Exclude place holders
            if (scene.hasSceneType()) {
                continue;
            }

            if (scene.isEditable()) {

                // Hide "Arm Away" and "Arm Stay"
                if (scene.getSerial().equals("Arm Away") || scene.getSerial().equals("Arm Stay")) {

                } else {
                    predefinedScenes.add(scene);

                    // Add to view directly
                    SceneListPredefinedItemView item = new SceneListPredefinedItemView(
                            getApplicationContext());
                    item.setScene(scene);
                    item.refresh();
                    predefinedContainer.addView(item);
                    predefinedItems.add(item);
                }

            } else {
                customScenes.add(scene);
            }
        }

        // Sort custom scenes
        // Wrap as view and add to custom scene area
        if (!customScenes.isEmpty()) {
            // Order
            String savedOrderStr = device.getAppSetting("scene_order");
            // Orders the custom scenes by the id string that onOrderChanged saved.
            ArrayList order = SceneHelper.sortByOrder(customScenes, savedOrderStr);
            // Render
            scrollView.setSession(this);
            scrollView.setScenes(order);

            // The scroll view is attached only when there is at least one custom scene.
            customContainer.addView(scrollView);
        }

    }

    @Override
    public final void onRefresh() {
        rebuildSceneLists();
    }

    @Override
    public final void onSceneAdded(Scene scene) {
        // Hide the busy overlay
        editContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onSceneRemoved(Scene scene) {
        // Posted to the handler rather than run inside this callback.
        getHandler().post(new SceneListEditHideTask(this));
    }

    @Override
    public void onSingleTap(View v) {

        // Close the drop down menu
        if (scrollView != null) {
            // Closes any row whose delete action is open.
            scrollView.dragView.closeOpenItems();
        }

    }

    @Override
    public final void onOrderChanged(ArrayList orderView) {

        // RESULT_OK tells the calling screen that the order changed.
        setResult(RESULT_OK);
        // Save current order
        device.putAppSetting("scene_order", SceneHelper.joinIds(orderView));

    }

    @Override
    public void onDelete(View view) {
        SceneListItemDeleteView itemView = (SceneListItemDeleteView) view;
        // Remembers which scene this delete request is for.
        pendingScene = itemView.getScene();

        // Check scene activation state
        if (pendingScene.isEnabled()) {
            // Show error message and disallow this action!
            Intent intent = new Intent(this, SceneErrorMsgActivity.class);
            // The scene's label is passed under the "scene_id" extra.
            intent.putExtra("scene_id", pendingScene.getLabel());
            startActivity(intent);
        } else {
            // Delete this scene
            // Hide the scene item
            view.setVisibility(View.GONE);

            // Show the busy overlay
            editContainer.bringToFront();
            editContainer.setVisibility(View.VISIBLE);

            // The row is hidden and the overlay shown before the delete starts; the callback gets
            // this activity and serviceConnector.
            pendingScene.delete(new SceneListEditDeleteCallback(this, serviceConnector));
        }

    }
}
