/*
 * Creates a JSON-backed component bound to the given scene.
 */
package com.dorlelia.bagon.g.component;

import com.dorlelia.bagon.scene.Scene;

public interface ComponentFactory {
	JsonComponent createComponent(Scene scene);
}
