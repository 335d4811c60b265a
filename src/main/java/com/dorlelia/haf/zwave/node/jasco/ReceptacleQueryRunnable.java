/*
 * A Runnable posted by JascoReceptacle after each handled frame; it calls the receptacle's fetch
 * with a fresh Callback named query on the receptacle's handler.
 */
package com.dorlelia.haf.zwave.node.jasco;

import com.dorlelia.haf.startup.Callback;

final class ReceptacleQueryRunnable
    implements Runnable
{
	final JascoReceptacle receptacle;

	ReceptacleQueryRunnable(JascoReceptacle jascoReceptacle)
    {
        receptacle = jascoReceptacle;
    }

    @Override
    public final void run()
    {
    	receptacle.fetch(new Callback(receptacle.getHandler(), "query", null));
    }
}
