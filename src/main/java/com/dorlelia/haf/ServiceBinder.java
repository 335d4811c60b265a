package com.dorlelia.haf;

import android.os.Binder;

public final class ServiceBinder extends Binder {
    final HafService service;
    
    public ServiceBinder(HafService s) {
    	this.service = s;
    }
}
