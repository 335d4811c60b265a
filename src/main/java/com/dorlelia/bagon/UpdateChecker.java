/*
 * Holds the result of an update check: UpdateCheckTask writes the package-private fields, and
 * callers read them through the getters. The flags start true, so they report a forced update
 * until a run of UpdateCheckTask sets them.
 */
package com.dorlelia.bagon;

import android.content.Context;
import android.content.pm.PackageManager;

public final class UpdateChecker {
    boolean forceUpdate = true;
    boolean updateAvailable = true;
    String latestVersion = "";
    String downloadUrl = "";
    private Context context;
    private String logTag = "bagon UpdateChecker";

    public UpdateChecker(Context context) {
        this.context = context;
    }

    /**
     * Returns the installed versionName, or an empty string if the package lookup fails.
     */
    final String getVersionName() {
        try {
            return this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public final boolean isForceUpdate() {
        return this.forceUpdate;
    }

    public final boolean isUpdateAvailable() {
        return this.updateAvailable;
    }

    public final String getLatestVersion() {
        return this.latestVersion;
    }
}
