/*
 * Drives the interstitial adapter through its load, show, click, dismiss and failure paths, and
 * checks the order of the events it reports to the host. Network state is switched through
 * Robolectric's ConnectivityManager shadow, which InMobiInterstitial.load reads. A finishing
 * activity makes show fail.
 */
package com.sysafen.thirdparty.interstitial;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

import com.sysafen.enhance.Enhance;
import com.sysafen.thirdparty.InMobiHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class InterstitialInMobiTest extends InMobiHost {
    @Test
    public void showsOnceAndLoadsAgainWhenClosed() {
        start();
        // Drops the Loading and Ready from start-up, so the next assertion sees only what the two
        // shows report.
        events();
        assertTrue(interstitial.showInterstitialAd());
        // A second show while the first ad is open is refused.
        assertFalse(interstitial.showInterstitialAd());
        assertEquals(asList("Unavailable", "Showing", "FailedToShow"), events());
        ShadowDialog.getLatestDialog().dismiss();
        // The dismiss listener runs on the main looper. The reload that follows needs the looper
        // too before Ready appears.
        idle();
        assertEquals(asList("Completed", "Loading", "Ready"), events());
    }

    @Test
    public void reportsClicks() {
        start();
        interstitial.showInterstitialAd();
        events();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals(asList("Clicked"), events());
    }

    @Test
    public void loadsAgainWhenShowFails() {
        start();
        events();
        // A finishing activity makes InMobiInterstitial.show report a display failure instead of
        // opening the dialog.
        activity.finish();
        interstitial.showInterstitialAd();
        idle();
        assertEquals(asList("Unavailable", "FailedToShow", "Loading", "Ready"), events());
    }

    @Test
    public void loadsWhenTheNetworkReturns() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, load calls onAdLoadFailed, which shows up as Unavailable after
        // Loading.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        assertEquals(asList("Loading", "Unavailable"), events());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        interstitial.networkIsConnected();
        idle();
        assertEquals(asList("Loading", "Ready"), events());
    }

    @Test
    public void loadsAgainAfterALoadWithNoActivity() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        // With no foreground activity, the second Loading and Unavailable arrive with no looper
        // pass, as the next assertion shows. They follow the pair from start.
        Enhance.setForegroundActivity(null);
        interstitial.networkIsConnected();
        assertEquals(asList("Loading", "Unavailable", "Loading", "Unavailable"), events());
        Enhance.setForegroundActivity(activity);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        interstitial.networkIsConnected();
        idle();
        assertEquals(asList("Loading", "Ready"), events());
    }

    @Test
    public void refusesToShowWhenDisabled() {
        // Turns on another format so that only the interstitial flag is off.
        metaData.putBoolean("fgl.inmobi.rewarded_enable", true);
        metaData.putBoolean("fgl.inmobi.interstitials_enable", false);
        assertRefusesToShow();
    }

    @Test
    public void refusesToShowWithoutPlacementId() {
        metaData.remove("fgl.inmobi.interstitial_id");
        assertRefusesToShow();
    }

    /**
     * Without a usable interstitial setup, start reports no loading, show returns false and the
     * only event is FailedToShow.
     */
    private void assertRefusesToShow() {
        start();
        assertFalse(interstitial.showInterstitialAd());
        assertEquals(asList("FailedToShow"), events());
    }
}
