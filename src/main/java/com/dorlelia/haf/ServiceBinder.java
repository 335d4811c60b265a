package com.dorlelia.haf;

import android.os.Binder;

public final class ServiceBinder extends Binder {
    final HafService service;
    
    public ServiceBinder(HafService s) {
    	this.service = s;
    }

    /**
     * A bound caller registers here; it is told the current probe state at once, then every change.
     */
    public void addListener(CallbackDispatcher listener) {
    	if (!this.service.listeners.contains(listener)) {
    		this.service.listeners.add(listener);
    	}
    	listener.postError(this.service.probeState);
    }

    public void removeListener(CallbackDispatcher listener) {
    	this.service.listeners.remove(listener);
    }
}
