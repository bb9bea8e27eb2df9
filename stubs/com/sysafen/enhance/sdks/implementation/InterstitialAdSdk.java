// Stand-in for the host mediation framework: base of interstitial adapters and the events they report.
package com.sysafen.enhance.sdks.implementation;

public abstract class InterstitialAdSdk extends SdkImplementation {
    public abstract boolean showInterstitialAd();

    public abstract boolean showInterstitialAd(String placement);

    public abstract void forceHide();

    /** The host's call when the device is back online. */
    public abstract void networkIsConnected();

    protected void onInterstitialLoading() {
        logDebug("onInterstitialLoading");
    }

    protected void onInterstitialReady() {
        logDebug("onInterstitialReady");
    }

    protected void onInterstitialUnavailable() {
        logDebug("onInterstitialUnavailable");
    }

    protected void onInterstitialShowing() {
        logDebug("onInterstitialShowing");
    }

    protected void onInterstitialClicked() {
        logDebug("onInterstitialClicked");
    }

    protected void onInterstitialCompleted() {
        logDebug("onInterstitialCompleted");
    }

    protected void onInterstitialFailedToShow() {
        logDebug("onInterstitialFailedToShow");
    }
}
