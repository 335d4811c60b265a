package com.dorlelia.haf.zwave.node.aeonlab;

import android.os.Handler;

import com.dorlelia.haf.b.capability.IntListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;

final class SwitchLevelSetter extends IntListener
{
    final SmartIlluminator illuminator;

    private SwitchLevelSetter(final SmartIlluminator theIlluminator)
    {
        illuminator = theIlluminator;
    }

    // The byte argument is unused; it only gives the illuminator a non-private constructor.
    SwitchLevelSetter(final SmartIlluminator theIlluminator, final byte theUnused)
    {
        this(theIlluminator);
    }
    
    @Override public final void onSet(final OnOffState theState,
    final int theBrightness)
    {
        int level = theState == OnOffState.OFF ? 0 : (byte)theBrightness;

        // Levels above 36 are sent one step lower.
        if (level > 36)
        {
            level = (byte)(level - 1);
        }
        
        illuminator.powerMeter.setLevel(
                (byte)level
                , new SwitchSetCallback(this, new Handler(), "set swtich"));
    }
}
