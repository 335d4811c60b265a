/*
 * Turns an on/off state and level from the device layer into a byte level on the endpoint, then
 * either marks it pending or sends it at once.
 */
package com.dorlelia.haf.zwave.node.generic;

import android.os.Handler;

import com.dorlelia.haf.b.capability.IntListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;

final class BasicLevelListener extends IntListener {

    final BasicEndpointHandler endpoint;

    BasicLevelListener(BasicEndpointHandler outer) {
        endpoint = outer;
    }

    @Override
    public final void onSet(OnOffState opOnOff, int operLevel) {

        // OFF always stores 0 whatever operLevel is; otherwise the int is cast to byte, so 50
        // stays 50 while 255 becomes -1.
        endpoint.level = (opOnOff == OnOffState.OFF) ? (byte) 0 : (byte) operLevel;

        // levels above 99 become -1
        if (endpoint.level > 99) {
            endpoint.level = -1;
        }

        // With awake true the level only waits in pending for the next queryState chain; otherwise
        // a Basic Set goes out now, and its callback schedules a re-query.
        if (endpoint.awake) {
            endpoint.pending = true;
        } else {
            // new Handler() binds to the calling thread's Looper, which BasicSetCallback later
            // uses to post the delayed query.
            Handler handler = new Handler();
            endpoint.basicCommand.sendBasicSet(endpoint.level,
                    new BasicSetCallback(this, handler, "basic set"));
        }
    }
}
