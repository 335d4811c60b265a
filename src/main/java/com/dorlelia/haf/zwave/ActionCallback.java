package com.dorlelia.haf.zwave;

/**
 * An object which allows the client of a method to run some custom
 * code after the call to that method returns.
 */
public interface ActionCallback {

    /**
	 * Runs custom code defined by the implementation of the interface.
	 */
    void run();
}
