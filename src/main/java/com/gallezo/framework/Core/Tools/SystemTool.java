/*
 * Static helpers for toasts and the app's version name, using the application context from
 * ToolBase.
 */
package com.gallezo.framework.Core.Tools;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class SystemTool extends ToolBase {

    /** Posted to the UI thread, since billing callbacks may call it from elsewhere. */
    public static void showToast(String msg, boolean isLong) {
        // A new main-looper Handler is made per call, so the toast appears after this method
        // returns.
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(getContext(), msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }

    public static String versionName() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Callers get an empty string rather than null when the package lookup fails.
            return "";
        }
    }
}
