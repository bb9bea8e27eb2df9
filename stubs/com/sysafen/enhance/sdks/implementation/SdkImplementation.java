// Stand-in for the host mediation framework's base of every adapter: start, consent, meta-data, logging.
package com.sysafen.enhance.sdks.implementation;

import android.util.Log;

import co.enhance.core.DataConsent;

import com.sysafen.enhance.Enhance;

public abstract class SdkImplementation {
    private static final String TAG = "Enhance";

    private DataConsent.Status dataConsentStatus = DataConsent.Status.UNKNOWN;

    /** The host's call to start the adapter. */
    public void initializeSdk() {
        logDebug("initializeSdk, version " + getSdkVersion());
        initializeSdkImpl();
    }

    protected abstract void initializeSdkImpl();

    public abstract String getSdkName();

    public abstract String getSdkVersion();

    public abstract String getSdkId();

    public abstract boolean requiresDataConsent();

    public abstract boolean autoConfirmDataConsentOptIn();

    public abstract DataConsent.Type getRecommendedDataConsentType();

    protected abstract void onDataConsentStatusChange(DataConsent.Status oldConsentStatus, DataConsent.Status newConsentStatus);

    /** The host's call when the user answers. */
    public void setDataConsentStatus(DataConsent.Status status) {
        DataConsent.Status old = dataConsentStatus;
        dataConsentStatus = status;
        onDataConsentStatusChange(old, status);
    }

    public DataConsent.Status getDataConsentStatus() {
        return dataConsentStatus;
    }

    public boolean isDataConsentOptedIn() {
        return getDataConsentStatus() == DataConsent.Status.OPTED_IN;
    }

    public static boolean getBooleanMetadata(String name) {
        return Boolean.parseBoolean(Enhance.getStringMetadata(name));
    }

    /** The number in a value such as "id:1234567890123", 0 when absent or not a number. */
    public static long getLongMetadataFromPrefixedString(String name) {
        String value = Enhance.getStringMetadata(name);
        try {
            return value == null ? 0 : Long.parseLong(value.substring(value.indexOf(':') + 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    protected void logDebug(String msg) {
        Log.d(TAG, getSdkName() + ": " + msg);
    }

    protected void logError(String msg) {
        Log.e(TAG, getSdkName() + ": " + msg);
    }

    protected void logError(String msg, Throwable t) {
        Log.e(TAG, getSdkName() + ": " + msg, t);
    }

    protected void logVersionError(String msg, Throwable t) {
        logError(msg, t);
    }
}
