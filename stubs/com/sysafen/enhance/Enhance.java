// Stand-in for the host mediation framework, which can't be had here: only what the adapters call.
package com.sysafen.enhance;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Enhance {
    private static Activity foregroundActivity;
    private static Context applicationContext;

    /** The host's call whenever an activity of the app comes to the front, or with null when none is. */
    public static void setForegroundActivity(Activity activity) {
        foregroundActivity = activity;
        if (activity != null) {
            applicationContext = activity.getApplicationContext();
        }
    }

    public static Activity getForegroundActivity() {
        return foregroundActivity;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /** A meta-data value of the app's manifest as text, or null when absent. */
    public static String getStringMetadata(String name) {
        try {
            Bundle metaData = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
