/*
 * Pairs an opaque data object with the last message index, which MessageFetchThread writes from a
 * reply's maxIndex and getLastIndex reads.
 */
package com.dorlelia.bagon.service;

public final class MessageHolder {
    private final String tag = "bagon";

    private final Object data;
    int lastIndex;

    public MessageHolder(Object data) {
        this.data = data;
    }

    public final int getLastIndex() {
        return this.lastIndex;
    }

    public final Object getData() {
        return this.data;
    }
}
