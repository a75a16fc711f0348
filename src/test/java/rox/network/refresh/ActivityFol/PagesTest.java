/*
 * Robolectric tests for the privacy page, the tool menu and the back button shared by the tool
 * pages. They read state through shadows: the WebView's last URL and client, the latest dialog,
 * and the queue of started activities, which getNextStartedActivity empties one intent at a time.
 */
package rox.network.refresh.ActivityFol;

import android.app.Activity;
import android.app.ProgressDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import rox.network.refresh.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Before
    public void sideloaded() {
        StartPage.isfromplay = false;
    }

    @Test
    public void privacyPageLoadsThePolicyBehindAProgressDialog() throws Exception {
        PrivacyPage page = Robolectric.setupActivity(PrivacyPage.class);
        WebView web = page.findViewById(R.id.web);
        String url = "file:///android_asset/privacy.html";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Opening and closing the asset throws IOException if privacy.html is not packaged.
        page.getAssets().open("privacy.html").close();

        WebViewClient client = shadowOf(web).getWebViewClient();
        // The page's own WebViewClient is driven by hand, since the shadowed WebView loads
        // nothing.
        client.onPageStarted(web, url, null);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        client.onPageFinished(web, url);
        assertFalse(progress.isShowing());
    }

    @Test
    public void eachCardAndItsButtonOpenTheirToolAndBackLeaves() {
        CategoryPage page = Robolectric.setupActivity(CategoryPage.class);
        // Each card and its button sit side by side, so index i maps to tools[i / 2]; i = 5, the
        // storage button, expects StorageInfoPage.
        int[] views = {R.id.layrefresh, R.id.btnrefreshsignal, R.id.layphoneinfo, R.id.btnphoneinfo,
                R.id.laystorageinfo, R.id.btnstorageinfo, R.id.laysignalinfo, R.id.btnsignalinfo};
        Class<?>[] tools = {RefreshSignalPage.class, PhoneInfoPage.class, StorageInfoPage.class, SignalInfoPage.class};
        for (int i = 0; i < views.length; i++) {
            page.findViewById(views[i]).performClick();
            // Each intent is popped as it is checked, so a click that starts nothing fails on a
            // null intent.
            assertEquals(tools[i / 2].getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        }
        page.findViewById(R.id.btnback).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void backShowsALoadedInterstitialThenLeaves() throws Exception {
        Class<?>[] pages = {PhoneInfoPage.class, StorageInfoPage.class, SignalInfoPage.class, RefreshSignalPage.class};
        for (boolean fromPlay : new boolean[]{true, false}) {
            for (Class<?> type : pages) {
                // The flag decides whether the page loads its ad, so it is set before each start.
                StartPage.isfromplay = fromPlay;
                Activity page = Robolectric.setupActivity(type.asSubclass(Activity.class));
                // Read by reflection, so each page class must declare a field named interstitialAd
                // that this package can access.
                InterstitialAd ad = (InterstitialAd) type.getDeclaredField("interstitialAd").get(page);
                assertEquals(fromPlay, ad.isLoaded());
                page.findViewById(R.id.btnback).performClick();
                // After back, no ad is left loaded in either case, and the page finishes.
                assertFalse(ad.isLoaded());
                assertTrue(type.getName(), page.isFinishing());
            }
        }
    }
}
