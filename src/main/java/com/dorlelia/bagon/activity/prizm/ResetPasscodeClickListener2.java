package com.dorlelia.bagon.activity.prizm;

import android.view.View;

final class ResetPasscodeClickListener2 implements View.OnClickListener {
    final ResetPasscodeActivity activity;

    ResetPasscodeClickListener2(ResetPasscodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick ( View view )
    {
        // Any click on the view this listener is attached to halts the running countdown.
        ResetPasscodeActivity.finishScreen(activity);
    }
}
