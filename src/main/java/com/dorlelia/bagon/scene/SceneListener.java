/*
 * Receives notice when SceneManager adds or reloads a scene, and when it removes one.
 */
package com.dorlelia.bagon.scene;

public interface SceneListener {

	public void onSceneAdded(Scene scene);
	public void onSceneRemoved(Scene scene);
}
