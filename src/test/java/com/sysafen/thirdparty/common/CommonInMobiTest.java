/*
 * Checks how the common adapter starts, given the meta-data and consent. A full setup leaves it
 * configured and lets the interstitial load to Ready. A missing account id or no enabled format
 * leaves it unconfigured, and a failed SDK init produces no interstitial events.
 */
package com.sysafen.thirdparty.common;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import co.enhance.core.DataConsent;

import com.sysafen.thirdparty.InMobiHost;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class CommonInMobiTest extends InMobiHost {
    @Test
    public void startsInMobiAndTellsTheInterstitial() {
        start();
        assertTrue(common.isConfigured());
        assertEquals(asList("Loading", "Ready"), events());
    }

    @Test
    public void startsNothingWithoutAccountId() {
        metaData.remove("fgl.inmobi.account_id");
        start();
        assertFalse(common.isConfigured());
        assertEquals(asList(), events());
    }

    @Test
    public void startsNothingWithNoFormatEnabled() {
        metaData.putBoolean("fgl.inmobi.interstitials_enable", false);
        start();
        assertFalse(common.isConfigured());
    }

    @Test
    public void tellsNoFormatWhenInMobiFails() {
        // An empty account id makes InMobiSdk.init complete with an error, so the interstitial
        // never starts loading.
        metaData.putString("fgl.inmobi.account_id", "");
        start();
        assertEquals(asList(), events());
    }

    @Test
    public void passesConsentOn() {
        // Only the last status set before start reaches init: OPTED_OUT shows as "gdpr":"0" in the
        // init consent, and the later OPTED_IN goes through updateGDPRConsent as "1".
        common.setDataConsentStatus(DataConsent.Status.OPTED_IN);
        common.setDataConsentStatus(DataConsent.Status.OPTED_OUT);
        start();
        assertEquals(DataConsent.Status.OPTED_OUT, interstitial.getDataConsentStatus());
        common.setDataConsentStatus(DataConsent.Status.OPTED_IN);
        assertEquals(asList("init consent: {\"gdpr_consent_available\":true,\"gdpr\":\"0\"}",
                "updateGDPRConsent: {\"gdpr_consent_available\":true,\"gdpr\":\"1\"}"), inMobiLog());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void convertsDpToPx() {
        // xhdpi has density 2, so 50 dp gives 100 px.
        assertEquals(100f, CommonInMobi.pxFromDp(50), 0f);
    }
}
