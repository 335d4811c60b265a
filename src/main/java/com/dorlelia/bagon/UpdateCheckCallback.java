/*
 * Receives the update check result and either shows an update dialog or continues startup with
 * checkUsbDevices. A forced update shows a dialog whose OK opens the market page and whose cancel
 * finishes the activity; neither handler calls checkUsbDevices. An optional update offers OK and
 * Cancel, and both Cancel and dismissal continue startup. When no update is available, or on
 * error, startup continues at once.
 */
package com.dorlelia.bagon;

import android.app.AlertDialog;
import android.util.Log;

import com.dorlelia.bagon.res.StringIds;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class UpdateCheckCallback extends Task {
    final SplashActivity activity;
    final UpdateChecker updateChecker;

    UpdateCheckCallback(final SplashActivity activity, final TaskManager taskManager, final UpdateChecker updateChecker) {
        super(taskManager, null);
        this.activity = activity;
        this.updateChecker = updateChecker;
    }

    @Override
    protected final void onComplete() {
        // Pending message 102 is cleared before the result is acted on, in both the complete and
        // the error path.
        this.activity.handler.removeMessages(102);
        // The forced check comes first, so when both flags are true only the forced dialog is
        // shown. Both dialog titles add " (v" plus the latest version plus ")" after the update
        // title string.
        if (this.updateChecker.isForceUpdate()) {
            new AlertDialog.Builder(this.activity).setTitle(this.activity.getResources().getString(StringIds.updateTitle) + " (v" + this.updateChecker.getLatestVersion() + ")").setMessage(StringIds.forceUpdateMessage).setPositiveButton(StringIds.ok, new UpdateDialogOkListener(this)).setOnCancelListener(new UpdateCancelListener(this)).show();
        } else if (this.updateChecker.isUpdateAvailable()) {
            new AlertDialog.Builder(this.activity).setTitle(this.activity.getResources().getString(StringIds.updateTitle) + " (v" + this.updateChecker.getLatestVersion() + ")").setMessage(StringIds.updateAvailableMessage).setPositiveButton(StringIds.ok, new UpdateDialogPositiveListener(this)).setNegativeButton(StringIds.cancel, new UpdateNegativeListener(this)).setOnCancelListener(new UpdateCancelRetryListener(this)).show();
        } else {
            SplashActivity.checkUsbDevices(this.activity);
        }
    }

    @Override
    protected final void onError(final String s) {
        this.activity.handler.removeMessages(102);
        Log.e(this.activity.title, "updatechecker error : " + s);
        SplashActivity.checkUsbDevices(this.activity);
    }
}
