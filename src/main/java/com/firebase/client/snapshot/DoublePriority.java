/*
 * Holds a numeric priority as a primitive double that is never null and is hashed under a
 * "number:" prefix.
 */
package com.firebase.client.snapshot;

import com.firebase.client.utilities.Utilities;

public class DoublePriority implements NodePriority {
    private double value;

    public DoublePriority(Double value) {
        this.value = value.doubleValue();
    }

    @Override
    public boolean isNull() {
        return false;
    }

    @Override
    public Object getValue() {
        return Double.valueOf(this.value);
    }

    @Override
    public String getHash() {
        return "number:" + Utilities.doubleToHashString(this.value);
    }

    @Override
    public int compareTo(NodePriority other) {
        // Null sorts first, then numbers, then strings; two numbers compare by Double.compareTo,
        // so NaN sorts above every other number.
        if (other.isNull()) {
            return 1;
        }
        if (other instanceof StringPriority) {
            return -1;
        }
        return Double.valueOf(this.value).compareTo(Double.valueOf(((DoublePriority) other).value));
    }
}
