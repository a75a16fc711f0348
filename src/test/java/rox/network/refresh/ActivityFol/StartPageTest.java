/*
 * Robolectric tests for the start page: device details, the consent dialog, ad loading by country
 * and installer, the menu, and the refresh button. start() sets the network country before setup
 * so that the page sees it on creation. installedBy() sets the installer package, which decides
 * whether the build counts as a store install. Every permission the page lists is granted before
 * each test, and a test revokes one where it needs the missing-permission path.
 */
package rox.network.refresh.ActivityFol;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import rox.network.refresh.MainActivityTest;
import rox.network.refresh.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartPageTest {

    /**
     * The test application whose permissions and package manager the helpers change.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grant() {
        // Reads the permission list from a bare StartPage instance, so the list must be set
        // without onCreate running.
        shadowOf(app).grantPermissions(new StartPage().permission);
    }

    void installedBy(String installer) {
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), installer);
    }

    static StartPage start(String country) {
        ActivityController<StartPage> controller = Robolectric.buildActivity(StartPage.class);
        // Set on the controller's activity before setup, so onCreate already sees the country.
        shadowOf((TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(country);
        return controller.setup().get();
    }

    static String text(StartPage page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsThePhoneAndAsksConsentOnceInTheEea() {
        StartPage page = start("de");
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, text(page, R.id.setmodelname));
        assertEquals("VANILLA_ICE_CREAM : 15", text(page, R.id.setversion));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Refresh still opens the tools while the dialog is up.
        page.findViewById(R.id.btnrefresh).performClick();
        assertEquals(CategoryPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work posted after the consent click run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(app.getSharedPreferences("consentpreff", Context.MODE_PRIVATE).getBoolean("isDone", false));

        // A second start reuses the stored choice: no new dialog appears, so the latest dialog is
        // still the first one.
        start("de");
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void outsideTheEeaAdsLoadAtOnceButOnlyForStoreInstalls() {
        // Outside the EEA no dialog appears and nothing is stored, yet with no store installer the
        // ad stays unloaded.
        assertFalse(start("us").interstitialAd.isLoaded());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(app.getSharedPreferences("consentpreff", Context.MODE_PRIVATE).getBoolean("isDone", false));

        // Setting the store installer alone turns ad loading on for the next start.
        installedBy("com.android.vending");
        assertTrue(start("us").interstitialAd.isLoaded());
    }

    @Test
    public void isStoreVersionOnlyForTheTwoStoreInstallers() {
        // Both com.android.vending and com.google.android.feedback count as store installers; any
        // other name does not.
        installedBy("com.google.android.feedback");
        assertTrue(StartPage.isStoreVersion(app));
        installedBy("com.example.otherstore");
        assertFalse(StartPage.isStoreVersion(app));
    }

    @Test
    public void menuTogglesAndEachItemClosesIt() {
        StartPage page = start("us");
        ImageView btnmenu = page.findViewById(R.id.btnmenu);
        View laysub = page.findViewById(R.id.laysub);
        btnmenu.performClick();
        assertEquals(View.VISIBLE, laysub.getVisibility());
        // An open menu shows the menu_h icon, and a closed one shows menu.
        assertEquals(R.drawable.menu_h, shadowOf(btnmenu.getDrawable()).getCreatedFromResId());
        btnmenu.performClick();
        assertEquals(View.GONE, laysub.getVisibility());

        int[] items = {R.id.btnshare, R.id.btnrate, R.id.btnpp};
        Intent[] opened = new Intent[3];
        for (int i = 0; i < items.length; i++) {
            // Each item is reached from an open menu, and every item must close it again.
            btnmenu.performClick();
            page.findViewById(items[i]).performClick();
            opened[i] = shadowOf(page).getNextStartedActivity();
            assertEquals(View.GONE, laysub.getVisibility());
            assertEquals(R.drawable.menu, shadowOf(btnmenu.getDrawable()).getCreatedFromResId());
        }
        assertEquals(Intent.ACTION_CHOOSER, opened[0].getAction());
        Intent shared = opened[0].getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps the send intent, whose text carries the store link from
        // MyUtils.storeLink.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=rox.network.refresh"));
        // The market: link is the first one MyUtils.rate tries; Robolectric records it without
        // failing, so no web fallback starts.
        assertEquals("market://details?id=rox.network.refresh", opened[1].getDataString());
        assertEquals(PrivacyPage.class.getName(), opened[2].getComponent().getClassName());
    }

    @Test
    public void refreshOpensTheToolsAfterTheInterstitialAndOnlyWithPermissions() {
        installedBy("com.android.vending");
        StartPage page = start("us");
        // Revoking one listed permission is enough to block the tools.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        page.findViewById(R.id.btnrefresh).performClick();
        // The interstitial is used up on the click even though the missing permission then stops
        // the way on.
        assertFalse(page.interstitialAd.isLoaded());
        // The permission request is the only activity started; CategoryPage is not opened.
        assertEquals(MainActivityTest.REQUEST_PERMISSIONS, shadowOf(page).getNextStartedActivity().getAction());
        assertNull(shadowOf(page).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // With every permission granted, the same click opens the tools.
        page.findViewById(R.id.btnrefresh).performClick();
        assertEquals(CategoryPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
