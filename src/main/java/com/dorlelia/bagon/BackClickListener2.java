package com.dorlelia.bagon;

import android.view.View;

final class BackClickListener2 implements View.OnClickListener {
    final CloudClientActivity activity;

    BackClickListener2(CloudClientActivity parent) {
        this.activity = parent;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
