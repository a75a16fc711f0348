/*
 * Robolectric tests for the refresh page's Wi-Fi and mobile-data buttons and its back button. The
 * main looper is paused, so the page's delayed steps run only when after() advances the clock, and
 * assertions in between see the page mid-refresh. open() gives each test a fresh page, and
 * telephony() sets whether mobile data reads as on before a button is pressed.
 */
package rox.network.refresh.ActivityFol;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

import rox.network.refresh.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RefreshSignalPageTest {

    RefreshSignalPage page;
    View layprogress;

    @Before
    public void open() {
        // Cleared before the page starts, because the flag is static and other tests set it.
        StartPage.isfromplay = false;
        page = Robolectric.setupActivity(RefreshSignalPage.class);
        layprogress = page.findViewById(R.id.layprogress);
    }

    static void after(long millis) {
        // Runs every main-looper task that falls due within the given time, in order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    TelephonyManager telephony(boolean dataOn) {
        TelephonyManager telephonyManager = (TelephonyManager) page.getSystemService(Context.TELEPHONY_SERVICE);
        // Sets the shadow's data state before a button is pressed; the same TelephonyManager is
        // returned for later checks.
        shadowOf(telephonyManager).setDataEnabled(dataOn);
        return telephonyManager;
    }

    @Test
    public void refreshWifiTurnsItOffAndOnAgainThenNamesTheNetwork() {
        page.findViewById(R.id.btnrefreshwifi).performClick();
        // With no connected Wi-Fi network registered, the click only shows this toast.
        assertEquals("Please Connect wifi", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) page.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(wifi).setConnectionInfo(info);

        page.findViewById(R.id.btnrefreshwifi).performClick();
        assertEquals(View.VISIBLE, layprogress.getVisibility());
        // Wi-Fi is turned off at once and back on after one second; the name is reported after a
        // further four seconds, five in all.
        assertFalse(wifi.isWifiEnabled());
        after(1000);
        assertTrue(wifi.isWifiEnabled());
        assertEquals(View.VISIBLE, layprogress.getVisibility());
        after(4000);
        assertEquals("Connected to : \"HomeNet\"", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, layprogress.getVisibility());
    }

    @Test
    public void refreshDataTurnsItOffAndOnAgain() {
        TelephonyManager telephonyManager = telephony(false);
        page.findViewById(R.id.btnrefreshdata).performClick();
        assertEquals("Please On Mobile Data", ShadowToast.getTextOfLatestToast());
        // With data off, the click ends at the toast without showing progress.
        assertEquals(View.GONE, layprogress.getVisibility());

        telephony(true);
        page.findViewById(R.id.btnrefreshdata).performClick();
        assertEquals(View.VISIBLE, layprogress.getVisibility());
        after(3000);
        assertEquals("Refresh Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, layprogress.getVisibility());
        // Data ends enabled because the refresh turns it off and back on within the three seconds.
        assertTrue(telephonyManager.isDataEnabled());
    }

    @Implements(TelephonyManager.class)
    public static class RefusingTelephonyManager extends ShadowTelephonyManager {
        @Implementation
        @Override
        public void setDataEnabled(boolean enabled) {
            throw new SecurityException("MODIFY_PHONE_STATE");
        }
    }

    @Test
    @Config(shadows = RefusingTelephonyManager.class)
    public void refreshDataRefusedBySystemIsNotShownAsSuccess() {
        shadowOf((TelephonyManager) page.getSystemService(Context.TELEPHONY_SERVICE))
                .setDataEnabledForReason(TelephonyManager.DATA_ENABLED_REASON_USER, true);
        page.findViewById(R.id.btnrefreshdata).performClick();
        after(3000);
        // A refused toggle must end in the failure toast and a hidden progress row, not a success
        // message.
        assertEquals("Refresh Failed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, layprogress.getVisibility());
    }

    @Test
    public void backIsIgnoredWhileTheProgressShows() {
        telephony(true);
        page.findViewById(R.id.btnrefreshdata).performClick();
        // Pressed while the data refresh is under way, back leaves the page open; once the three
        // seconds pass, the same press finishes it.
        page.findViewById(R.id.btnback).performClick();
        assertFalse(page.isFinishing());
        after(3000);
        page.findViewById(R.id.btnback).performClick();
        assertTrue(page.isFinishing());
    }
}
