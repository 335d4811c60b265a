package com.dorlelia.bagon.activity.prizm;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlelia.bagon.Res;
import com.dorlelia.bagon.service.RequestOperation;
import com.dorlelia.bagon.service.TaskManager;

final class ResetPasscodeServiceCallback extends RequestOperation {
    final ResetPasscodeActivity activity;

    ResetPasscodeServiceCallback(ResetPasscodeActivity activity, TaskManager taskManager) {
        super(taskManager);
        this.activity = activity;
    }

    @Override
    public final void onStart ()
    {
        ((TextView) activity.findViewById ( Res.id.countdown_title )).setVisibility ( View.VISIBLE );
        ((TextView) activity.findViewById ( Res.id.countdown_value )).setVisibility ( View.VISIBLE );
        // Removing pending callbacks before posting keeps repeated waiting events from running two
        // countdown chains at once.
        activity.handler.removeCallbacks ( activity.timeoutTask );
        activity.handler.post ( activity.timeoutTask );
        String s = activity.tag;
    }

    @Override
    public final void onReady ()
    {
        String s = activity.tag;
        // Confirmation cancels the countdown before the result is shown, so it cannot expire
        // afterwards.
        activity.handler.removeCallbacks ( activity.timeoutTask );
        activity.loadingLayout.setVisibility(View.GONE);
        activity.resultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onMessage ( String passcode )
    {
        String s = activity.tag;
        ResetPasscodeActivity.reregisterWithPasscode(activity, passcode);
    }

    @Override
    public final void onError ()
    {
        String s = activity.tag;
        // Failure and abort both close the activity after reporting.
        ResetPasscodeActivity.showResetError(activity);
        activity.finish ();
    }

    @Override
    public final void onFinish ()
    {
        String s = activity.tag;
        Toast.makeText ( activity.getApplicationContext (),
                         activity.getResources ().getString ( Res.string.reset_passcode_aborted ),
                         Toast.LENGTH_SHORT ).show ();
        activity.finish ();
    }
}
