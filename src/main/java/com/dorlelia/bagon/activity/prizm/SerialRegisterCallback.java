/*
 * Callback for a hub's verify call, started from SerialSubmitListener. On success it hides the
 * loading layout, adds the hub to the cloud service, makes it the default, and opens
 * InputPasscodeActivity, marking the intent with ui "none" when the hub has no UI. On error it
 * hides the loading layout and opens MessagePopupActivity with a message chosen from the error
 * text.
 */
package com.dorlelia.bagon.activity.prizm;

import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.MessagePopupActivity;
import com.dorlelia.bagon.res.StringIds;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class SerialRegisterCallback extends Task
{
    final SerialSubmitListener parent;
    final HubService account;
    
    SerialRegisterCallback(final SerialSubmitListener listener, final TaskManager taskManager, final HubService account) {
        super(taskManager, null);
        this.parent = listener;
        this.account = account;
    }
    
    @Override
    public final void onComplete() {
        final String logTag = this.parent.activity.logTag;
        this.parent.activity.loadingLayout.setVisibility(View.GONE);
        // The hub is added before setDefaultWidget runs, so it is already in the service when it
        // becomes the default.
        this.parent.activity.cloudService.addHub(this.account);
        // The passcode and registration screens work on the default hub.
        this.parent.activity.cloudService.setDefaultWidget(this.account);
        final Intent intent = new Intent(this.parent.activity, InputPasscodeActivity.class);
        // A hub without a UI gets "ui" set to "none"; otherwise no "ui" extra is sent at all.
        if (!this.account.hasUi()) {
            intent.putExtra("ui", "none");
        }
        this.parent.activity.startActivity(intent);
    }
    
    @Override
    public final void onError(final String msg) {
        this.parent.activity.loadingLayout.setVisibility(View.GONE);
        final Intent intent = new Intent(this.parent.activity, MessagePopupActivity.class);
        // "invalid serial" must match exactly, while "network error" only needs to appear
        // somewhere in msg. Any other text is shown under the register_failed string; for example,
        // msg "timeout" gives register_failed, a newline, then "timeout". A null msg throws
        // NullPointerException at this equals call.
        if (msg.equals("invalid serial")) {
            intent.putExtra("msg", this.parent.activity.getResources().getString(StringIds.invalid_serial));
        }
        else if (msg.contains("network error")) {
            intent.putExtra("msg", this.parent.activity.getResources().getString(StringIds.network_error));
        }
        else {
            intent.putExtra("msg", this.parent.activity.getResources().getString(StringIds.register_failed) + "\n" + msg);
        }
        // FLAG_ACTIVITY_NO_HISTORY keeps the popup out of the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        this.parent.activity.startActivity(intent);
    }
}
