/*
 * Callback that ZwaveDevice passes to its node when association setup starts. It keeps the owning
 * device, takes no argument array, and its success and error hooks do nothing.
 */
package com.dorlelia.haf.core;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class ApplyAssociationTask extends Callback {
    final ZwaveDevice owner;

    ApplyAssociationTask(final ZwaveDevice owner, final Handler handler, final String name) {
        super(handler, name, null);
        this.owner = owner;
    }

    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onError(final int n) {
    }
}
