/*
 * Empty interface with no methods; implementing it adds no behaviour.
 */
package com.dorlelia.bagon.activity.scene;

public interface SceneActionCallback {
	
}
