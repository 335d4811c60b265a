package com.dorlelia.bagon.activity.prizm;

import android.widget.TextView;
import android.widget.Toast;

import com.dorlelia.bagon.Res;

final class ResetPasscodeCountdown implements Runnable {
    final ResetPasscodeActivity activity;

    ResetPasscodeCountdown(ResetPasscodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run ()
    {
        // Ticks once per second, counting down. The value is decremented before it is tested, so a
        // start of 3 shows 2, then 1, and the toast appears on the third tick.
        activity.countdown--;
        if ( activity.countdown <= 0 ) {
            // countdown to 0, stop and display message
            ResetPasscodeActivity.finishScreen(activity);
            Toast.makeText ( activity.getApplicationContext (),
                             activity.getResources ().getString ( Res.string.countdown_expired ),
                             Toast.LENGTH_SHORT ).show ();
        } else {
            // Picks the singular label at exactly one remaining and the plural label otherwise.
            if ( activity.countdown == 1 ) {
                ((TextView) activity.findViewById ( Res.id.countdown_label )).setText ( activity.getResources ().getString ( Res.string.countdown_second ));            
            } else {
                ((TextView) activity.findViewById ( Res.id.countdown_label )).setText ( activity.getResources ().getString ( Res.string.countdown_seconds ));
            }
            ((TextView) activity.findViewById ( Res.id.countdown_value )).setText ( activity.countdown + " " );
            // Reschedules itself only while time remains. The zero branch stops the countdown
            // instead, so the loop ends there.
            activity.handler.postDelayed ( this, 1000L );
        }
    }
}
