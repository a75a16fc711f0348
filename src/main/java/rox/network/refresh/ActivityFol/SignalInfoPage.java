/*
 * Shows signal details for the first SIM slot, the second SIM slot or Wi-Fi in one frame, swapping
 * a fragment into layframe as the three tab images are tapped. onCreate binds and sizes the views,
 * wires the clicks and starts ad loading. It then reads both SIM states and the Wi-Fi switch once,
 * to choose the opening fragment and to enable only the tabs whose source is available. Every tab
 * change goes through ReplaceFrag, then NormalBtns, then one highlighted icon, so only one tab
 * looks selected. Leaving the page may first show an interstitial, with finish deferred until the
 * ad closes.
 */
package rox.network.refresh.ActivityFol;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import rox.network.refresh.FragmentFol.Sim1Fragment;
import rox.network.refresh.FragmentFol.Sim2Fragment;
import rox.network.refresh.FragmentFol.WifiFragment;
import rox.network.refresh.MyUtils;
import rox.network.refresh.R;

public class SignalInfoPage extends AppCompatActivity {

    FrameLayout layframe;
    ImageView btnsim1, btnsim2, btnwifi;
    ImageView btnback;

    Context cn = this;
    AdView adView;
    InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.signal_info_page);

        // init must run before click, since click dereferences the ImageView fields that init
        // fills; init also calls resize itself.
        init();
        click();

        // Both loaders request ads only when StartPage.isfromplay is true, a static set in
        // StartPage.init; otherwise the interstitial exists but never loads, so onBackPressed
        // takes the plain path.
        loadInterstitial();
        loadBanner();

        TelephonyManager telManager = (TelephonyManager) this.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Slot indexes 0 and 1 are queried separately; the values are only logged and compared
        // against SIM_STATE_READY below.
        int simstate1 = telManager.getSimState(0);
        Log.d("simStateMain", simstate1 + "");

        int simstate2 = telManager.getSimState(1);
        Log.d("simStateSecond", simstate2 + "");

        // Reset before checking, so wifi_enable ends true only when Wi-Fi is switched on at this
        // moment; nothing updates it later.
        this.wifi_enable = false;
        WifiManager wm = (WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE);
        boolean enable = wm.isWifiEnabled();
        if (enable) {
            this.wifi_enable = true;
        }

        // Priority is slot 0, then slot 1, then Wi-Fi, so with both SIMs ready the page opens on
        // Sim1Fragment. If none qualifies, no fragment is added and the frame stays empty until a
        // tab is tapped.
        if (simstate1 == TelephonyManager.SIM_STATE_READY) {
            Fragment fragmentObj = new Sim1Fragment();
            ReplaceFrag(fragmentObj);
            NormalBtns();
            btnsim1.setImageResource(R.drawable.sim_1_h);
        } else if (simstate2 == TelephonyManager.SIM_STATE_READY) {
            Fragment fragmentObj = new Sim2Fragment();
            ReplaceFrag(fragmentObj);
            NormalBtns();
            btnsim2.setImageResource(R.drawable.sim_2_h);
        } else if (this.wifi_enable) {
            Fragment fragmentObj = new WifiFragment();
            ReplaceFrag(fragmentObj);
            NormalBtns();
            btnwifi.setImageResource(R.drawable.wifi_h);
        }

        // The tabs are enabled from the same snapshot, so a disabled ImageView ignores taps and
        // cannot open a fragment for a missing source.
        if (this.wifi_enable) {
            btnwifi.setEnabled(true);
        } else {
            btnwifi.setEnabled(false);
        }

        if (simstate1 == TelephonyManager.SIM_STATE_READY) {
            btnsim1.setEnabled(true);
        } else {
            btnsim1.setEnabled(false);
        }

        if (simstate2 == TelephonyManager.SIM_STATE_READY) {
            btnsim2.setEnabled(true);
        } else {
            btnsim2.setEnabled(false);
        }

    }

    /**
     * Set only in onCreate, where it picks the opening tab and enables or disables the Wi-Fi
     * button.
     */
    private boolean wifi_enable;

    void click() {

        btnsim1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragmentObj = new Sim1Fragment();
                ReplaceFrag(fragmentObj);
                // NormalBtns must come before the highlight, otherwise it would reset the icon
                // just set; the other two tab handlers follow the same order.
                NormalBtns();
                btnsim1.setImageResource(R.drawable.sim_1_h);
            }
        });

        btnsim2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragmentObj = new Sim2Fragment();
                ReplaceFrag(fragmentObj);
                NormalBtns();
                btnsim2.setImageResource(R.drawable.sim_2_h);
            }
        });

        btnwifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragmentObj = new WifiFragment();
                ReplaceFrag(fragmentObj);
                NormalBtns();
                btnwifi.setImageResource(R.drawable.wifi_h);
            }
        });

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routed through onBackPressed so the back image follows the same interstitial
                // logic as the system back key.
                onBackPressed();
            }
        });

    }

    /**
     * Each call replaces whatever fragment sits in the layframe container. The transaction is not
     * added to the back stack, so back leaves the activity rather than returning to the previous
     * tab; commit schedules the change rather than running it at once.
     */
    void ReplaceFrag(Fragment fragmentObj) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.layframe, fragmentObj);
        fragmentTransaction.commit();
    }

    /**
     * Puts all three tabs back to their plain icons; callers then set the single highlighted one.
     */
    void NormalBtns() {
        btnsim1.setImageResource(R.drawable.sim_1);
        btnsim2.setImageResource(R.drawable.sim_2);
        btnwifi.setImageResource(R.drawable.wifi);
    }

    void init() {
        layframe = (FrameLayout) findViewById(R.id.layframe);
        btnsim1 = (ImageView) findViewById(R.id.btnsim1);
        btnsim2 = (ImageView) findViewById(R.id.btnsim2);
        btnwifi = (ImageView) findViewById(R.id.btnwifi);
        btnback = (ImageView) findViewById(R.id.btnback);

        resize();
    }

    /**
     * One params object is shared by the three tab images; the sizes come from MyUtils.getParamsL
     * with the numbers given here.
     */
    void resize() {
        LinearLayout.LayoutParams bparams = MyUtils.getParamsL(cn, 296, 165);
        btnsim1.setLayoutParams(bparams);
        btnsim2.setLayoutParams(bparams);
        btnwifi.setLayoutParams(bparams);

        LinearLayout.LayoutParams back = MyUtils.getParamsL(cn, 60, 60);
        btnback.setLayoutParams(back);
    }

    @Override
    public void onBackPressed() {

        // With a loaded ad, the activity finishes only from onAdClosed, so the page stays
        // underneath while the ad shows; the listener is set again on each press.
        if (interstitialAd.isLoaded()) {

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            super.onBackPressed();
            finish();
        }

    }


    private void loadInterstitial() {

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_id));
        if (StartPage.isfromplay) {
            interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
        }

    }


    private void loadBanner() {
        // adView comes from the layout and is left without a request when isfromplay is false.
        adView = (AdView) findViewById(R.id.adView);
        if (StartPage.isfromplay) {
            adView.loadAd(ConsentSDK.getAdRequest(this));
        }
    }
}
