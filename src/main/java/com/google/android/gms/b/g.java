/*
 * Click listener that starts the activity returned by com.google.android.gms.common.b.a for the
 * stored error code, using the stored context.
 */
package com.google.android.gms.b;

import android.content.Context;
import android.view.View;

final class g implements View.OnClickListener {
    final Context a;
    final int b_3;

    g(Context context, int errorCode) {
        this.a = context;
        this.b_3 = errorCode;
    }

    @Override
    public final void onClick(View view) {
        this.a.startActivity(com.google.android.gms.common.b.a(this.b_3));
    }
}
