/*
 * Task step that requests the sound parameter; DanaLock.onByteArray maps a reported zero to
 * disabled and any other byte to enabled.
 */
package com.dorlelia.haf.zwave.node.polycontrol;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class GetSoundAction extends TaskStep {

    final DanaLock lock;
    
    GetSoundAction(final DanaLock newLock, final String label) {
        super(label);
        lock = newLock;
    }

    @Override
    public final void execute(final TaskChain chain, final Callback callback) {
        // check sound on or off
        lock.configCommand.requestParam(ConfigParam.SOUND.code, callback);
    }

}
