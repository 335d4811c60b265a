package com.dorlelia.haf.zwave.node;

import android.os.Handler;

import com.dorlelia.haf.b.capability.IntListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;

final class SwitchLevelListener extends IntListener
{
    final UnknownNode node;

    SwitchLevelListener(UnknownNode unknownNode, byte b)
    {
        this(unknownNode);
    }

    @Override
    public final void onSet(OnOffState onOffState, int onFor)
    {
        // level becomes 0 for OFF, otherwise the level cast to byte; anything above 99 is stored
        // as -1, for example 100 gives -1.
        node.level = 0;
        if (onOffState != OnOffState.OFF) {
            node.level = (byte) onFor;
        }
        if (node.level > 99) {
            node.level = -1;
        }
        // When wakeupFlag is 0 the level is sent at once; otherwise setPending marks it for
        // UnknownSetGuard to apply later.
        if (node.wakeupFlag == 0)
        {
            node.configHandler.sendBasicSet(node.level, new SwitchSetCallback(this, new Handler(), "set swtich"));
            return;
        }
        node.setPending = true;
    }
    private SwitchLevelListener(UnknownNode unknownNode) {
        node = unknownNode;
    }
}
