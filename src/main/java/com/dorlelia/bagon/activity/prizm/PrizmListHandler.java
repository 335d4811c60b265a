/*
 * Handler for PrizmListActivity that acts only on message code 100 and ignores every other code.
 * On 100 it sets firstLaunch. If the activity is resumed, it also opens PrizmListErrorMsgActivity
 * with errorstate "timeout" under request code 21 and hides the progress overlay.
 */
package com.dorlelia.bagon.activity.prizm;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PrizmListHandler extends Handler
{
    final PrizmListActivity activity;

    PrizmListHandler(final PrizmListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            case 100: {
                this.activity.firstLaunch = true;
                // When the activity is not resumed, only firstLaunch changes: no error screen
                // opens and the overlay is left as it was.
                if (this.activity.resumed) {
                    final Intent intent = new Intent(this.activity, PrizmListErrorMsgActivity.class);
                    intent.putExtra("errorstate", "timeout");
                    this.activity.startActivityForResult(intent, 21);
                    this.activity.progressOverlay.setVisibility(View.GONE);
                    break;
                }
                break;
            }
        }
    }
}
