// Stand-in for InMobi's SDK, whose ad servers can't be reached here: starts and takes the consent.
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public class InMobiSdk {
    static final String TAG = "InMobi";

    /** Completes on the main looper, after init has returned. */
    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        Log.d(TAG, "init consent: " + consent);
        Error error = TextUtils.isEmpty(accountId) ? new Error("no account id") : null;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(error));
    }

    /**
     * This stub only logs the consent, whereas InMobi's SDK keeps it for its later ad requests.
     */
    public static void updateGDPRConsent(JSONObject consent) {
        Log.d(TAG, "updateGDPRConsent: " + consent);
    }

    /**
     * A fixed string in this stub, whereas InMobi's SDK returns its own version.
     */
    public static String getVersion() {
        return "0.1.0-stand-in";
    }
}
