/*
 * Drives the SIM and Wi‑Fi tabs of the signal info page under Robolectric. Each test first sets
 * shadow telephony, subscription, cell and Wi‑Fi state, then opens the page through open().
 * Helpers read back three things: which fragment sits in the frame, the texts of its value rows in
 * ROWS order, and the resource id each tab icon was drawn from. Tab switches are clicks followed
 * by idling the main looper before any check.
 */
package rox.network.refresh.FragmentFol;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.telephony.CellInfo;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;

import rox.network.refresh.ActivityFol.SignalInfoPage;
import rox.network.refresh.ActivityFol.StartPage;
import rox.network.refresh.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignalTabsTest {

    /**
     * Value rows of a SIM tab, in the order rows() returns them and the expected lists are
     * written: signal, IMEI, serial, operator, operator code, network type, country, data roaming.
     */
    static final int[] ROWS = {R.id.tv_signal_strength_value, R.id.tv_imei_number_value, R.id.tv_serial_number_value,
            R.id.tv_operator_value, R.id.tv_operator_code_value, R.id.tv_network_type_value,
            R.id.tv_country_iso_value, R.id.tv_data_roaming_value};

    Application app = RuntimeEnvironment.getApplication();
    ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    SignalInfoPage page;

    @Before
    public void phone() {
        // Set before every page opens, so each test starts with this static flag at false whatever
        // an earlier test left in it.
        StartPage.isfromplay = false;
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Device IDs per slot; the expected lists show slot 0's on the SIM 1 tab and slot 1's on
        // the SIM 2 tab.
        telephony.setDeviceId(0, "356938035643809");
        telephony.setDeviceId(1, "356938035643817");
    }

    /**
     * Builds a subscription for a slot, with id slot + 1, so slot 0 gets id 1; roaming 1 is
     * expected to read ON and 0 OFF, and MCC and MNC appear joined, so 404 and 02 read 40402.
     */
    static SubscriptionInfo sim(int slot, String carrier, String iccId, String mcc, String mnc, String country, int roaming) {
        return SubscriptionInfoBuilder.newBuilder().setId(slot + 1).setSimSlotIndex(slot).setCarrierName(carrier)
                .setIccId(iccId).setMcc(mcc).setMnc(mnc).setCountryIso(country).setDataRoaming(roaming).buildSubscriptionInfo();
    }

    /**
     * An LTE cell whose RSRP is dbm; dbm 0 makes it unregistered, which the empty-values test
     * expects to show as a bare dash instead of a reading.
     */
    static CellInfo cell(int dbm) {
        return CellInfoLteBuilder.newBuilder().setRegistered(dbm != 0)
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(dbm).build()).build();
    }

    void open(int sim1State, int sim2State, boolean wifiOn) {
        // Both SIM states and Wi‑Fi are set before the activity is built, so they already hold
        // when its setup runs.
        telephony.setSimState(0, sim1State);
        telephony.setSimState(1, sim2State);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(wifiOn);
        ActivityController<SignalInfoPage> controller = Robolectric.buildActivity(SignalInfoPage.class);
        // buildActivity runs no lifecycle yet, so the network type is set on the activity's own
        // telephony shadow before setup() creates and resumes it; every SIM tab then expects 4G.
        shadowOf((TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        page = controller.setup().get();
    }

    void twoSims() {
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(Arrays.asList(
                sim(0, "Airtel", "8991000900000000001", "404", "02", "in", 1),
                sim(1, "Vodafone", "8991000900000000002", "405", "05", "in", 0)));
        // List order pairs with slots in the expected rows: the LTE cell at -88 shows on the SIM 1
        // tab and the GSM cell at -77 on the SIM 2 tab.
        telephony.setAllCellInfo(Arrays.asList(cell(-88), CellInfoGsmBuilder.newBuilder().setRegistered(true)
                .setCellSignalStrength(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-77).build()).build()));
        // Both SIMs ready and Wi‑Fi off, so the first tab shown is SIM 1.
        open(TelephonyManager.SIM_STATE_READY, TelephonyManager.SIM_STATE_READY, false);
    }

    Fragment shown() {
        return page.getSupportFragmentManager().findFragmentById(R.id.layframe);
    }

    String[] rows() {
        String[] texts = new String[ROWS.length];
        for (int i = 0; i < ROWS.length; i++) {
            // Reads through whichever fragment is in the frame now, so after a tab click it reads
            // the new fragment's rows.
            texts[i] = ((TextView) shown().getView().findViewById(ROWS[i])).getText().toString();
        }
        return texts;
    }

    int drawable(int id) {
        // Resource id the icon's drawable was created from, which tells the highlighted _h variant
        // from the plain one.
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void firstTabFollowsPriorityAndOnlyPresentSourcesAreEnabled() {
        // SIM 1 absent, SIM 2 ready and Wi‑Fi on: the first tab is SIM 2, and only the SIM 1
        // button is disabled.
        open(TelephonyManager.SIM_STATE_ABSENT, TelephonyManager.SIM_STATE_READY, true);
        assertTrue(shown() instanceof Sim2Fragment);
        assertEquals(R.drawable.sim_2_h, drawable(R.id.btnsim2));
        assertFalse(page.findViewById(R.id.btnsim1).isEnabled());
        assertTrue(page.findViewById(R.id.btnsim2).isEnabled());
        assertTrue(page.findViewById(R.id.btnwifi).isEnabled());

        page.findViewById(R.id.btnwifi).performClick();
        // Idles the main looper so work queued by the click has run before the frame is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof WifiFragment);
        assertEquals(R.drawable.wifi_h, drawable(R.id.btnwifi));
        // Leaving a tab returns its icon to the plain drawable.
        assertEquals(R.drawable.sim_2, drawable(R.id.btnsim2));
    }

    @Test
    public void sim1TabShowsTheFirstOfTwoSims() {
        twoSims();
        assertTrue(shown() instanceof Sim1Fragment);
        assertEquals(R.drawable.sim_1_h, drawable(R.id.btnsim1));
        assertEquals(Arrays.asList("-88 Dbm", "356938035643809", "8991000900000000001", "Airtel", "40402", "4G", "IN", "ON"),
                Arrays.asList(rows()));
    }

    @Test
    public void sim2TabShowsTheSecondSim() {
        twoSims();
        page.findViewById(R.id.btnsim2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof Sim2Fragment);
        assertEquals(Arrays.asList("-77 Dbm", "356938035643817", "8991000900000000002", "Vodafone", "40505", "4G", "IN", "OFF"),
                Arrays.asList(rows()));
    }

    @Test
    public void wifiTabShowsTheConnection() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setRssi(-55);
        shadowOf(info).setLinkSpeed(72);
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[]{10, 0, 0, 7}));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // With both SIMs absent and Wi‑Fi on, Wi‑Fi is the first tab shown.
        open(TelephonyManager.SIM_STATE_ABSENT, TelephonyManager.SIM_STATE_ABSENT, true);

        assertTrue(shown() instanceof WifiFragment);
        int[] rows = {R.id.tv_ssid_value, R.id.tv_wifi_signal_value, R.id.tv_link_speed_value, R.id.tv_ip_value};
        // The expected SSID keeps its double quotes, and the address bytes 10, 0, 0, 7 read back
        // as 10.0.0.7.
        String[] expected = {"\"HomeNet\"", "-55 dBm", "72 Mbps", "10.0.0.7"};
        for (int i = 0; i < rows.length; i++) {
            // These rows are looked up on the page itself, not through rows().
            assertEquals(expected[i], ((TextView) page.findViewById(rows[i])).getText().toString());
        }
    }

    @Test
    public void emptySimValuesShowADashAndNoReadingGetsNoUnit() {
        // Empty carrier, ICC ID, country and device ID, null MCC and MNC, and an unregistered cell
        // each show a dash, while network type still reads 4G and roaming 0 reads OFF.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(Arrays.asList(
                sim(0, "", "", null, null, "", 0)));
        telephony.setDeviceId(0, "");
        telephony.setAllCellInfo(Arrays.asList(cell(0)));
        open(TelephonyManager.SIM_STATE_READY, TelephonyManager.SIM_STATE_ABSENT, false);
        assertEquals(Arrays.asList("-", "-", "-", "-", "-", "4G", "-", "OFF"), Arrays.asList(rows()));
    }

    @Test
    public void singleSimWithoutCellsStillFillsTheRows() {
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(Arrays.asList(
                sim(0, "Airtel", "8991000900000000001", "404", "10", "in", 0)));
        // Slot 1 has no device ID, but SIM 2 is absent here and the SIM 1 rows still show slot 0's
        // ID.
        telephony.setDeviceId(1, null);
        // With no cell info only the signal row is a dash; MNC 10 makes the operator code 40410.
        telephony.setAllCellInfo(Collections.emptyList());
        open(TelephonyManager.SIM_STATE_READY, TelephonyManager.SIM_STATE_ABSENT, false);
        assertEquals(Arrays.asList("-", "356938035643809", "8991000900000000001", "Airtel", "40410", "4G", "IN", "OFF"),
                Arrays.asList(rows()));
    }

    @Test
    public void getNetworkClassGroupsNetworkTypes() {
        int[] types = {TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_HSPAP,
                TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_NR};
        String[] classes = {"2G", "3G", "4G", "Unknown"};
        for (int i = 0; i < types.length; i++) {
            // Each type is set on the application's shadow and classified by a new, unattached
            // Sim1Fragment: EDGE gives 2G, HSPAP 3G, LTE 4G and NR Unknown.
            telephony.setNetworkType(types[i]);
            assertEquals(classes[i], new Sim1Fragment().getNetworkClass(app));
        }
    }
}
