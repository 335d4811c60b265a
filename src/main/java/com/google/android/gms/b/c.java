/*
 * Attaches the delivered a_2 to b, runs each queued action in order, then empties the queue and
 * drops the saved bundle.
 */
package com.google.android.gms.b;

import java.util.Iterator;

final class c implements n {
    final b a;

    c(b delegate) {
        this.a = delegate;
    }

    @Override
    public final void a(a_2 callback) {
        this.a.a = callback;
        Iterator it = this.a.c.iterator();
        while (it.hasNext()) {
            ((i) it.next()).b();
        }
        this.a.c.clear();
        this.a.b_3 = null;
    }
}
