/*
 * Runs the whole host flow once under Robolectric as a readable sample. It writes the InMobi
 * meta-data into the test activity's application info and makes that activity the foreground one.
 * It then starts the common adapter before the interstitial one, shows an ad, taps it and
 * dismisses it. Nothing is asserted. The main looper is drained after each step because SDK start,
 * ad load and the dialog's dismiss callback all run on it.
 */
package com.sysafen.thirdparty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import co.enhance.core.DataConsent;

import com.sysafen.enhance.Enhance;
import com.sysafen.thirdparty.common.CommonInMobi;
import com.sysafen.thirdparty.interstitial.InterstitialInMobi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The host's part, and no more: starts both adapters, shows an interstitial, taps and closes it. */
@RunWith(RobolectricTestRunner.class)
public class InMobiExample {
    @Test
    public void run() {
        // Sends Android log output, the adapters' event lines included, to standard out so a run
        // can be read.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // What a user's manifest gives as meta-data.
        Bundle metaData = new Bundle();
        metaData.putString("fgl.inmobi.account_id", "4028cb8b2c3a0b45012c406824e800ba");
        metaData.putBoolean("fgl.inmobi.interstitials_enable", true);
        metaData.putString("fgl.inmobi.interstitial_id", "id:1234567890123");
        // Robolectric's package manager hands out this ApplicationInfo, and
        // Enhance.getStringMetadata reads its metaData through getApplicationInfo with
        // GET_META_DATA.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;

        Enhance.setForegroundActivity(activity);
        CommonInMobi common = new CommonInMobi();
        InterstitialInMobi interstitial = new InterstitialInMobi();
        common.setDataConsentStatus(DataConsent.Status.OPTED_IN);
        common.initializeSdk();
        interstitial.initializeSdk();
        shadowOf(Looper.getMainLooper()).idle();

        interstitial.showInterstitialAd();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
