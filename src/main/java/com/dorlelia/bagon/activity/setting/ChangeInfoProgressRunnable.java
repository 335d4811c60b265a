/*
 * Loop that, while the activity's busy flag is true, sleeps 100 ms and then posts code 104 to
 * timeoutHandler, so the progress bar advances on the handler's thread.
 */
package com.dorlelia.bagon.activity.setting;

import android.util.Log;

final class ChangeInfoProgressRunnable implements Runnable
{
	ChangeInfoProgressRunnable(RequestChangeInfoLoadingEditActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
    {
        // busy is read once per pass, so clearing it ends the loop within about 100 ms. An
        // interrupt is only logged, and the loop carries on.
        do
            if(!activity.busy)
                return;
            else
                try
                {
                    Thread.sleep(100L);
                    activity.timeoutHandler.sendEmptyMessage(104);
                }
                catch(InterruptedException interruptedexception)
                {
                    Log.e("bagon", "display progress", interruptedexception);
                }
        while(true);
    }
	
	final RequestChangeInfoLoadingEditActivity activity;
}
