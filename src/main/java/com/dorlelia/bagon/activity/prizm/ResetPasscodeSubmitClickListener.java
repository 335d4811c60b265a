package com.dorlelia.bagon.activity.prizm;

import android.view.View;

final class ResetPasscodeSubmitClickListener implements View.OnClickListener {
    final ResetPasscodeActivity activity;

    ResetPasscodeSubmitClickListener(ResetPasscodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick ( View view )
    {
        // Any click on the view this listener is attached to halts the running countdown.
        ResetPasscodeActivity.finishScreen(activity);
    }
}
