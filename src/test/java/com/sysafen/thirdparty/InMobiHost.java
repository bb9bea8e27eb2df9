/*
 * Base for the adapter tests that stands in for the host app. Before every case it clears
 * CommonInMobi's static m_instance, fills metaData with a working setup, installs it as the
 * activity's application meta-data and builds fresh adapters. A case may edit metaData before
 * calling start(), which runs initializeSdk on both adapters and then drains the main looper.
 * events() and inMobiLog() then read back, from Robolectric's captured log, what the adapters
 * reported and what the SDK received.
 */
package com.sysafen.thirdparty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.sysafen.enhance.Enhance;
import com.sysafen.thirdparty.common.CommonInMobi;
import com.sysafen.thirdparty.interstitial.InterstitialInMobi;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Plays the host for the tests, as InMobiExample does: an app with InMobi's meta-data and both adapters. */
@RunWith(RobolectricTestRunner.class)
public abstract class InMobiHost {
    /**
     * Lines of the Enhance tag that begin with this prefix are the interstitial's reports, and the
     * text after it is the event name: "InMobi: onInterstitialReady" gives "Ready".
     */
    private static final String EVENT = "InMobi: onInterstitial";

    protected final Bundle metaData = new Bundle();
    protected Activity activity;
    protected CommonInMobi common;
    protected InterstitialInMobi interstitial;

    @Before
    public void setUpHost() throws Exception {
        // CommonInMobi keeps its first instance for the process: each case starts as a new process.
        Field instance = CommonInMobi.class.getDeclaredField("m_instance");
        // The field is private, hence the reflection; set(null, null) works because the field is
        // static.
        instance.setAccessible(true);
        instance.set(null, null);

        metaData.putString("fgl.inmobi.account_id", "account");
        metaData.putBoolean("fgl.inmobi.interstitials_enable", true);
        metaData.putString("fgl.inmobi.interstitial_id", "id:1234567890123");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
        Enhance.setForegroundActivity(activity);
        common = new CommonInMobi();
        interstitial = new InterstitialInMobi();
    }

    /** Starts both adapters as the host does, the common one first. */
    protected void start() {
        common.initializeSdk();
        interstitial.initializeSdk();
        // Both the SDK init completion and the first ad load are posted to the main looper, so
        // without this pass neither would have run when start() returns.
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The interstitial's reports to the host since the last call, e.g. "Ready". */
    protected static List<String> events() {
        List<String> events = new ArrayList<>();
        // Log entries pile up across calls until cleared. Other Enhance lines, such as
        // "initializeSdk, version …", fail the prefix test and are dropped.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Enhance")) {
            if (item.msg.startsWith(EVENT)) {
                events.add(item.msg.substring(EVENT.length()));
            }
        }
        // This clears every tag, InMobi's included. The next events() then sees only newer
        // reports, and a later inMobiLog() sees only newer SDK calls.
        ShadowLog.clear();
        return events;
    }

    /** What InMobi's SDK was given. */
    protected static List<String> inMobiLog() {
        List<String> log = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InMobi")) {
            log.add(item.msg);
        }
        return log;
    }
}
