// Stand-in for InMobi's SDK, whose ad servers can't be reached here: a load succeeds whenever the
// device is online, and the ad shown is a plain placeholder.
package com.inmobi.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;

public class InMobiInterstitial {
    private final Context context;
    private final InterstitialAdEventListener listener;
    private boolean ready;

    /**
     * placementId is ignored in this stub, whereas InMobi's SDK requests ads for that placement.
     */
    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Answers on the main looper. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus("no active network"));
            } else {
                ready = true;
                listener.onAdLoadSucceeded(this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        if (((Activity) context).isFinishing()) {
            listener.onAdDisplayFailed(this);
            return;
        }
        TextView ad = new TextView(context);
        ad.setText("Ad");
        ad.setTextSize(48);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0, 90, 160));
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(view -> listener.onAdClicked(this, new HashMap<>()));
        Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> listener.onAdDismissed(this));
        listener.onAdWillDisplay(this);
        dialog.show();
        listener.onAdDisplayed(this);
    }
}
