/*
 * Marker interface that declares no methods.
 */
package com.dorlelia.bagon.activity.scene;

public interface SceneItemListener {
}
