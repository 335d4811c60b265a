/*
 * Callback interface receiving an int array, or a CentralSceneKey with an int.
 */
package com.dorlelia.haf.zwave.callback;

import com.dorlelia.haf.zwave.command2.CentralSceneKey;

public interface IntArrayHandler {

    public void handleInts(int[] values);
    
    public void handleKey(CentralSceneKey key, int b);
}
