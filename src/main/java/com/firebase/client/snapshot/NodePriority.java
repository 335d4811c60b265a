/*
 * Contract for a comparable child priority with a hash, a value and a null test.
 */
package com.firebase.client.snapshot;

public interface NodePriority extends Comparable<NodePriority> {
    String getHash();

    Object getValue();

    boolean isNull();
}
