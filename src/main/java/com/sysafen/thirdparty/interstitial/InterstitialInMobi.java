/*
 * Loads and shows InMobi interstitials and reports each step through the InterstitialAdSdk
 * callbacks. initializeSdkImpl registers sdkListener with the shared CommonInMobi, and when that
 * SDK reports success the listener creates the ad object and starts the first load through
 * fetchAd. The load and display callbacks update m_isReady, m_isShowing and m_isStateKnown.
 * fetchAd checks these flags so that no new load starts while one is pending, an ad is ready, or
 * an ad is showing. After a dismissal or a failed display, the next ad is fetched, and
 * networkIsConnected retries when the adapter is idle.
 */
package com.sysafen.thirdparty.interstitial;

import android.app.Activity;

import co.enhance.core.DataConsent;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.thirdparty.common.CommonInMobi;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

public class InterstitialInMobi extends InterstitialAdSdk {
    /**
     * Set only by the shared SDK's success callback; fetchAd refuses to load until then.
     */
    private boolean m_isInitialized;
    private boolean m_isConfigured;
    /**
     * True from a successful load until a show is started; it blocks further loads meanwhile.
     */
    private boolean m_isReady;
    /**
     * True from the moment a show is posted until dismissal or a display failure; fetchAd refuses
     * to load while it is set.
     */
    private boolean m_isShowing;
    /**
     * True when no load is pending. fetchAd clears it, and the load callbacks or a load that
     * cannot start set it again.
     */
    private boolean m_isStateKnown = true;

    /**
     * A value of 0 means the id is absent or unparsed, and the adapter then stays unconfigured.
     */
    private long adPlacementId;
    private InMobiInterstitial adInstance;

    @Override
    protected void initializeSdkImpl() {
        adPlacementId = getLongMetadataFromPrefixedString("fgl.inmobi.interstitial_id");

        // CommonInMobi must already exist and be configured, so its initialization has to run
        // before this one or interstitials stay off.
        if (InterstitialAdSdk.getBooleanMetadata("fgl.inmobi.interstitials_enable") && CommonInMobi.getInstance() != null && CommonInMobi.getInstance().isConfigured() && adPlacementId != 0) {
            try {
                m_isConfigured = true;
                // Registration has to happen before the shared init callback fires, otherwise the
                // ad object is never created.
                CommonInMobi.getInstance().setInterstitialSdkListener(sdkListener);
            } catch (Exception ex) {
                logError("exception initializing InMobi interstitials: " + ex.toString(), ex);
            } catch (java.lang.Error er) {
                logError("error initializing InMobi interstitials: " + er.toString(), er);
            }
        } else {
            logDebug("interstitials not configured");
        }
    }

    /**
     * Runs from CommonInMobi's init callback. It binds the ad object to whatever activity is in
     * the foreground then, and requests the first load straight away.
     */
    private CommonInMobi.SdkListener sdkListener = new CommonInMobi.SdkListener() {
        @Override
        public void onSdkInitialized() {
            m_isInitialized = true;

            adInstance = new InMobiInterstitial(Enhance.getForegroundActivity(), adPlacementId, new InterstitialAdEventListener() {
                @Override
                public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
                    logDebug("[Interstitial] onAdLoadSucceeded");

                    m_isReady = true;
                    // Marking the state known again ends the pending load so later fetches are
                    // allowed.
                    m_isStateKnown = true;

                    onInterstitialReady();
                }

                @Override
                public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                    logDebug("[Interstitial] onAdLoadFailed [inMobiAdRequestStatus: " + inMobiAdRequestStatus.getMessage() + "]");

                    m_isReady = false;
                    // This callback starts no reload itself; since the flags now show an idle
                    // adapter, networkIsConnected or a later fetchAd call can start one.
                    m_isStateKnown = true;

                    onInterstitialUnavailable();
                }

                @Override
                public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
                    logDebug("[Interstitial] onAdReceived");
                }

                @Override
                public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                    logDebug("[Interstitial] onAdClicked");

                    onInterstitialClicked();
                }

                @Override
                public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
                    logDebug("[Interstitial] onAdWillDisplay");
                }

                @Override
                public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
                    logDebug("[Interstitial] onAdDisplayed");

                    onInterstitialShowing();
                }

                @Override
                public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
                    logDebug("[Interstitial] onAdDisplayFailed");

                    // Cleared before fetchAd so its showing guard lets the replacement load
                    // through.
                    m_isShowing = false;

                    onInterstitialFailedToShow();

                    fetchAd();
                }

                @Override
                public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                    logDebug("onAdDismissed");

                    // Completion is reported first, then the flag is cleared and the next ad
                    // requested.
                    onInterstitialCompleted();

                    m_isShowing = false;

                    fetchAd();
                }

                @Override
                public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
                    logDebug("onUserLeftApplication");
                }

                @Override
                public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                    logDebug("[Interstitial] onRewardsUnlocked");
                }

                @Override
                public void onRequestPayloadCreated(byte[] bytes) {
                    logDebug("[Interstitial] onRequestPayloadCreated");
                }

                @Override
                public void onRequestPayloadCreationFailed(InMobiAdRequestStatus inMobiAdRequestStatus) {
                    logDebug("[Interstitial] onRequestPayloadCreationFailed");
                }
            });

            fetchAd();
        }
    };

    @Override
    public boolean requiresDataConsent() {
        return true;
    }

    @Override
    protected void onDataConsentStatusChange(DataConsent.Status oldConsentStatus, DataConsent.Status newConsentStatus) {

    }

    @Override
    public DataConsent.Status getDataConsentStatus() {
        // Delegates to the shared instance so both report one status; it needs CommonInMobi to
        // exist.
        return CommonInMobi.getInstance().getDataConsentStatus();
    }

    @Override
    public boolean autoConfirmDataConsentOptIn() {
        return true;
    }

    @Override
    public DataConsent.Type getRecommendedDataConsentType() {
        return DataConsent.Type.API;
    }

    /**
     * The guards run in order, and each logs and returns without any callback. For example, a call
     * while an ad is showing does nothing, and the load waits for onAdDismissed.
     */
    void fetchAd() {
        try {
            if (!m_isConfigured) {
                logDebug("[Interstitial] Can't load ad. Reason: Adapter is not configured yet.");
                return;
            }

            if (!m_isInitialized) {
                logDebug("[Interstitial] Can't load ad. Reason: Adapter is not initialized yet.");
                return;
            }

            if (m_isShowing) {
                logDebug("[Interstitial] Can't load ad. Reason: Ad is showing currently.");
                return;
            }

            if (adInstance == null) {
                logDebug("[Interstitial] Can't load ad. Reason: Ad instance is null.");
                return;
            }

            if (m_isReady) {
                logDebug("[Interstitial] Can't load ad. Reason: Ad is already loaded.");
                return;
            }

            if (!m_isStateKnown) {
                logDebug("[Interstitial] Can't load ad. Reason: Ad was aready requested to load and not finish yet.");
                return;
            }

            // Cleared before posting the load, so a second call arriving before the load finishes
            // is rejected. The framework is told a load has begun.
            m_isStateKnown = false;
            onInterstitialLoading();

            Activity adActivity = Enhance.getForegroundActivity();
            if (adActivity != null) {
                // load runs on the UI thread, and its outcome arrives later through
                // onAdLoadSucceeded or onAdLoadFailed.
                adActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            logDebug("fetchAd");
                            adInstance.load();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // If load throws, the state is marked known again so future fetches
                            // are not blocked forever.
                            m_isStateKnown = true;
                            onInterstitialUnavailable();
                        } catch (Error er) {
                            er.printStackTrace();
                            m_isStateKnown = true;
                            onInterstitialUnavailable();
                        }
                    }
                });
            } else {
                logError("activity not defined");
                // The same reset applies when there is no activity to post the load to.
                m_isStateKnown = true;
                onInterstitialUnavailable();
            }
        } catch (Exception e) {
            logError("exception in doFetchInterstitial:" + e.toString());
            onInterstitialUnavailable();
        } catch (java.lang.Error e) {
            logError("error in doFetchInterstitial:" + e.toString());
            onInterstitialUnavailable();
        }
    }

    @Override
    public boolean showInterstitialAd() {
        return showInterstitialAd(null);
    }

    @Override
    public boolean showInterstitialAd(String placement) {
        boolean rc = false;

        if (m_isConfigured) {
            Activity adActivity = Enhance.getForegroundActivity();
            
            try {
                // Both the local flag and the SDK's own isReady must agree before showing.
                if (m_isReady) {
                    if (adInstance != null && adInstance.isReady()) {
                        logDebug("show");

                        // The flags change before the show is posted. m_isShowing blocks fetchAd
                        // until dismissal, and onInterstitialUnavailable reports that no loaded ad
                        // remains.
                        m_isReady = false;
                        m_isShowing = true;

                        onInterstitialUnavailable();

                        adActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adInstance.show();
                            }
                        });

                        // true means the show was posted, not that it appeared; the display
                        // outcome comes through onAdDisplayed or onAdDisplayFailed.
                        rc = true;
                    } else {
                        logDebug("no ad is currently ready");
                        onInterstitialFailedToShow();
                    }
                } else {
                    logDebug("no ad is currently ready");
                    onInterstitialFailedToShow();
                }
            } catch (Exception ex) {
                logError("exception showing InMobi ad: " + ex.toString(), ex);
                // Clearing the flag after a failed show lets fetchAd load again.
                m_isShowing = false;
                onInterstitialFailedToShow();
            } catch (java.lang.Error er) {
                logError("error showing InMobi ad: " + er.toString(), er);
                m_isShowing = false;
                onInterstitialFailedToShow();
            }
        } else {
            logDebug("not configured");
            onInterstitialFailedToShow();
        }

        return rc;
    }

    @Override
    public void forceHide() {

    }

    @Override
    public String getSdkName() {
        return "InMobi";
    }

    @Override
    public String getSdkVersion() {
        String versionString;
        try {
            versionString = InMobiSdk.getVersion();
        } catch (Exception ex) {
            logVersionError( "exception in InMobiSdk.getVersion: " + ex.toString(), ex);
            versionString = "0.0.0";
        } catch (java.lang.Error er) {
            logVersionError( "error in InMobiSdk.getVersion: " + er.toString(), er);
            versionString = "0.0.0";
        }

        return versionString;
    }

    @Override
    public String getSdkId() {
        return "inmobi";
    }

    @Override
    public void networkIsConnected() {
        // A retry happens only when the adapter is idle. After a failed load (ready false, state
        // known), a reconnect triggers a fetch; while a load is pending or an ad is showing, it
        // does nothing.
        if (m_isInitialized && m_isStateKnown && adInstance != null && !m_isReady && !m_isShowing) {
            logDebug("networkIsConnected: load interstitial ad");

            fetchAd();
        }
    }
}
