/*
 * Creates an UpdatableComponent that belongs to the Scene passed in.
 */
package com.dorlelia.bagon.controller;

import com.dorlelia.bagon.scene.Scene;

public interface ComponentFactory {

	public abstract UpdatableComponent create(Scene controller);
}
