/*
 * Maps each on/off state it receives to a single byte and sends it with sendBasicSet on the owning
 * curtain module's level channel.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import android.os.Handler;
import com.dorlelia.haf.b.capability.StateListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.startup.Callback;

/**
* Translates the curtain relay's on/off state into a target position.
 */
final class ModeChangeListener extends StateListener {

    final VisionCurtainRelayModule owner;

    private ModeChangeListener(VisionCurtainRelayModule owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; this only delegates to the private constructor.
     */
    ModeChangeListener(VisionCurtainRelayModule owner, byte unused) {
        this(owner);
    }

    @Override
    public final void setState(OnOffState modeState) {
        int targetLevel;
        // OFF gives 0x00, and any other value, including null, gives 0xff.
        if (modeState == OnOffState.OFF) {
            targetLevel = 0x00;
        } else {
            targetLevel = 0xff;
        }

        // A new Callback and Handler are made on every call. The no-argument Handler requires a
        // Looper on the calling thread.
        owner.levelChannel.sendBasicSet((byte) targetLevel, new Callback(new Handler(), "set target position", null));
    }
}
