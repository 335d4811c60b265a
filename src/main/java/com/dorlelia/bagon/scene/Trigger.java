/*
 * Contract for a scene trigger: an id, a priority, and an ordering that Scene uses when sorting.
 */
package com.dorlelia.bagon.scene;

public interface Trigger extends Comparable {

    public String getId();
    public int getPriority();
}
