/*
 * Defers lifecycle calls until an a_2 is attached. Each call is wrapped in an action, queued in c,
 * and any saved bundle is merged into b_3. The listener d is then passed to the subclass through
 * the abstract a(n). When d delivers the object, the queued actions run and the queue and the
 * saved state are cleared. Later calls run at once or are forwarded to the attached object.
 */
package com.google.android.gms.b;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;

public abstract class b {
    a_2 a;
    Bundle b_3;
    LinkedList c;
    private final n d = new c(this);

    /**
     * The subclass may attach the object synchronously while the view action is queued, so the
     * null check has to run after queuing.
     */
    public final View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        a(savedInstanceState, new f(this, frameLayout, inflater, container, savedInstanceState));
        if (this.a == null) {
            // no delegate yet: show an error message and, when one is offered, a button to resolve it
            Context context = frameLayout.getContext();
            int googlePlayServicesAvailable = com.google.android.gms.common.b.a(context);
            String errorMessage = com.google.android.gms.common.b.a(context, googlePlayServicesAvailable);
            String errorResolutionButtonText = com.google.android.gms.common.b.b(context, googlePlayServicesAvailable);
            LinearLayout container2 = new LinearLayout(frameLayout.getContext());
            // Orientation 1 is LinearLayout.VERTICAL, and -2 is WRAP_CONTENT.
            container2.setOrientation(1);
            container2.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            frameLayout.addView(container2);
            TextView messageView = new TextView(frameLayout.getContext());
            messageView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            messageView.setText(errorMessage);
            container2.addView(messageView);
            if (errorResolutionButtonText != null) {
                Button resolutionButton = new Button(context);
                resolutionButton.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
                resolutionButton.setText(errorResolutionButtonText);
                container2.addView(resolutionButton);
                resolutionButton.setOnClickListener(new g(context, googlePlayServicesAvailable));
            }
        }
        return frameLayout;
    }

    // drops queued actions whose state is at or above the given one
    private void a(int state) {
        // Removal stops at the first tail entry whose value is below state, so earlier entries
        // stay: with queued values 5, 1, 3 and state 2, only 3 is removed.
        while (!this.c.isEmpty() && ((i) this.c.getLast()).a() >= state) {
            this.c.removeLast();
        }
    }

    private void a(Bundle savedInstanceState, i action) {
        // Once the object is attached, the action runs immediately and nothing is queued or saved.
        if (this.a != null) {
            action.b();
            return;
        }
        if (this.c == null) {
            this.c = new LinkedList();
        }
        this.c.add(action);
        // The first bundle is cloned so that later top-level changes to the caller's bundle do not
        // reach b_3; later bundles are merged over it, and newer keys win.
        if (savedInstanceState != null) {
            if (this.b_3 == null) {
                this.b_3 = (Bundle) savedInstanceState.clone();
            } else {
                this.b_3.putAll(savedInstanceState);
            }
        }
        // The subclass is asked again on every queued call, with the same listener d each time.
        a(this.d);
    }

    public final a_2 a() {
        return this.a;
    }

    protected abstract void a(n channelState);

    public final void a(Activity activity, Bundle extras, Bundle savedInstanceState) {
        a(savedInstanceState, new d(this, activity, extras, savedInstanceState));
    }

    public final void a(Bundle savedInstanceState) {
        a(savedInstanceState, new e(this, savedInstanceState));
    }

    public final void b() {
        a(null, new h(this));
    }

    public final void b(Bundle outState) {
        // Before attachment, the merged saved state is copied out so that it survives another save
        // and restore.
        if (this.a != null) {
            this.a.b(outState);
        } else if (this.b_3 != null) {
            outState.putAll(this.b_3);
        }
    }

    public final void c() {
        if (this.a != null) {
            this.a.b();
        } else {
            // Without the object, these calls only trim the queue, using 5, 2 and 1 as cut-off
            // values; f does nothing in that case.
            a(5);
        }
    }

    public final void d() {
        if (this.a != null) {
            this.a.c();
        } else {
            a(2);
        }
    }

    public final void e() {
        if (this.a != null) {
            this.a.d();
        } else {
            a(1);
        }
    }

    public final void f() {
        if (this.a != null) {
            this.a.e();
        }
    }
}
