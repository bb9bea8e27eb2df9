/*
 * Starts the InMobi SDK once for every InMobi ad format and passes the result on to each format's
 * listener. initializeSdkImpl checks the enable flags and the account id, builds a consent object
 * and calls InMobiSdk.init. Its completion callback notifies whichever interstitial, rewarded and
 * banner listeners are set at that moment, so format adapters must register through the setters
 * before initialization finishes. Consent changes are pushed to the SDK only after init has been
 * called, and getInstance hands adapters the first instance ever constructed.
 */
package com.sysafen.thirdparty.common;

import co.enhance.core.DataConsent;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.CommonSdk;
import com.sysafen.enhance.sdks.implementation.InterstitialAdSdk;
import com.sysafen.enhance.sdks.implementation.OverlayAdSdk;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import fgl.android.support.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonInMobi extends CommonSdk {
    /**
     * Holds the first instance constructed. Later constructions leave it unchanged, so adapters
     * calling getInstance always reach that first object, or null if none exists yet.
     */
    private static CommonInMobi m_instance;

    /**
     * Set once InMobiSdk.init returns without throwing, before its callback reports success or
     * failure. isConfigured exposes it, and adapters test it before registering their listener.
     */
    private boolean m_configured;
    private boolean m_isInitialized;

    /**
     * Each listener is notified only by a successful init callback. A slot that is still null at
     * that moment is skipped and never called later.
     */
    private SdkListener interstitialSdkListener;
    private SdkListener rewardedSdkListener;
    private SdkListener bannerSdkListener;

    public interface SdkListener {
        void onSdkInitialized();
    }

    public static CommonInMobi getInstance() {
        return m_instance;
    }

    public CommonInMobi() {
        super();
        if (m_instance == null) {
            m_instance = this;
        }
    }

    @Override
    protected void initializeSdkImpl() {
        String accountId = Enhance.getStringMetadata("fgl.inmobi.account_id");

        // At least one format must be enabled and an account id present. For example,
        // interstitials enabled with no account id logs "not configured" and leaves m_configured
        // false, which stops every adapter from configuring.
        if ((InterstitialAdSdk.getBooleanMetadata("fgl.inmobi.interstitials_enable") || RewardedAdSdk.getBooleanMetadata("fgl.inmobi.rewarded_enable") || OverlayAdSdk.getBooleanMetadata("co.enhance.inmobi.banner.enabled")) && accountId != null) {
            try {
                logDebug("initialize SDK");

                // Consent is built before init so the SDK starts with the current opt-in state.
                JSONObject consent = createInMobiConsent();

                //Call InMobi initialize method
                InMobiSdk.init(Enhance.getForegroundActivity(), accountId, consent, new SdkInitializationListener() {
                    @Override
                    public void onInitializationComplete(@Nullable Error error) {
                        logDebug("onInitializationComplete [error: " + error + "]");
                        // A non-null error notifies no listener, so the adapters never create or
                        // load ads.
                        if (error == null) {
                            m_isInitialized = true;

                            if (interstitialSdkListener != null) {
                                interstitialSdkListener.onSdkInitialized();
                            }

                            if (rewardedSdkListener != null) {
                                rewardedSdkListener.onSdkInitialized();
                            }

                            if (bannerSdkListener != null) {
                                bannerSdkListener.onSdkInitialized();
                            }
                        }
                    }
                });

                // This is set after the init call returns rather than in the callback. It records
                // that init was attempted, not that it succeeded.
                m_configured = true;
            } catch (Exception ex) {
                // Both Exception and Error are caught, so a failing init call leaves m_configured
                // false instead of propagating.
                ex.printStackTrace();
            } catch (Error er) {
                er.printStackTrace();
            }

        } else {
            logDebug("not configured");
        }
    }

    @Override
    public boolean requiresDataConsent() {
        return true;
    }

    @Override
    protected void onDataConsentStatusChange(DataConsent.Status oldConsentStatus, DataConsent.Status newConsentStatus) {
        try {
            // Before init, nothing is pushed, since init itself sends the consent current at that
            // time.
            if (m_configured) {
                JSONObject consent = createInMobiConsent();

                InMobiSdk.updateGDPRConsent(consent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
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
     * Yields {"gdpr_consent_available": true, "gdpr": "1"} when opted in and "0" for gdpr
     * otherwise. A JSONException is logged and the partly filled object is still returned.
     */
    private JSONObject createInMobiConsent() {
        JSONObject consentObject = new JSONObject();

        try {
            consentObject.put("gdpr_consent_available", true);
            consentObject.put("gdpr", isDataConsentOptedIn() ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return consentObject;
    }

    @Override
    public boolean isConfigured() {
        return m_configured;
    }

    @Override
    public String getSdkName() {
        return "InMobi";
    }

    @Override
    public String getSdkVersion() {
        String versionString;
        try {
            // If the SDK call throws, the version is reported as "0.0.0" after logging.
            versionString = InMobiSdk.getVersion();
        } catch (Exception ex) {
            logVersionError( "exception in InMobiSdk.getVersion: " + ex.toString(), ex);
            versionString = "0.0.0";
        } catch (Error er) {
            logVersionError( "error in InMobiSdk.getVersion: " + er.toString(), er);
            versionString = "0.0.0";
        }

        return versionString;
    }

    @Override
    public String getSdkId() {
        return "inmobi";
    }

    public static float pxFromDp(float dp) {
        // Converts density-independent pixels to pixels: 50dp at density 2.0 gives 100px.
        return dp * Enhance.getApplicationContext().getResources().getDisplayMetrics().density;
    }

    public SdkListener getInterstitialSdkListener() {
        return interstitialSdkListener;
    }

    public void setInterstitialSdkListener(SdkListener interstitialSdkListener) {
        // Replaces any earlier interstitial listener, so only one is notified per format.
        this.interstitialSdkListener = interstitialSdkListener;
    }

    public SdkListener getRewardedSdkListener() {
        return rewardedSdkListener;
    }

    public void setRewardedSdkListener(SdkListener rewardedSdkListener) {
        this.rewardedSdkListener = rewardedSdkListener;
    }

    public SdkListener getBannerSdkListener() {
        return bannerSdkListener;
    }

    public void setBannerSdkListener(SdkListener bannerSdkListener) {
        this.bannerSdkListener = bannerSdkListener;
    }
}
