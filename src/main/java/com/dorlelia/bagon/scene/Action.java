/*
 * Contract for a scene action, which Scene looks up by its id.
 */
package com.dorlelia.bagon.scene;

public interface Action {
    
    public String getId();
}
