/*
 * Unbinds from a service when the object is finalized. Under the object's lock, if the context d
 * and the field a are both set, it unbinds a when flag c is true, and then resets c, b and a.
 */
package com.google.android.gms.a.a;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.c;
import com.google.android.gms.internal.az;

public class a_2 {
    c a;
    az b;
    boolean c;
    private Context d;

    @Override
    protected void finalize() throws Throwable {
        // Finalizing on the main thread throws IllegalStateException before any cleanup runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        synchronized (this) {
            if (this.d != null && this.a != null) {
                try {
                    if (this.c) {
                        this.d.unbindService(this.a);
                    }
                } catch (IllegalArgumentException ignored) {
                    // the service was no longer bound
                }
                this.c = false;
                this.b = null;
                this.a = null;
            }
        }
        super.finalize();
    }
}
