package com.dorlelia.bagon.service;

/**
 * A single operation that performs one poll.
 */
public interface Pollable {

    /**
     * Performs a poll
     */
    void poll();
}
