/*
 * Offers two refresh actions, one for mobile data and one for Wi-Fi, each switching the connection
 * off and back on while a progress overlay covers the screen. onCreate runs init, resize and click
 * in that order, prepares an interstitial and a banner ad, then hides the overlay. The overlay's
 * visibility is the shared state: the timed callbacks hide it when a refresh ends, and
 * onBackPressed refuses to leave while it is showing.
 */
package rox.network.refresh.ActivityFol;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import rox.network.refresh.MyUtils;
import rox.network.refresh.R;

public class RefreshSignalPage extends AppCompatActivity {

    Context cn = this;

    ImageView btnrefreshwifi;
    ImageView btnrefreshdata;

    LinearLayout laycanvas;
    ImageView btnback;
    /**
     * Progress overlay; its visibility marks a refresh in progress and is read by onBackPressed.
     */
    LinearLayout layprogres;

    /**
     * Set by EnableWiFi and DisableWiFi, and read by the delayed SSID lookup, so it only holds a
     * value once DisableWiFi has run.
     */
    private WifiManager wifimanager;
    private NetworkInfo wifiCheck ;

    AdView adView;

    InterstitialAd interstitialAd;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.refresh_signal_page);


        init();
        resize();
        click();
        loadInterstitial();
        loadBanner();
        layprogres.setVisibility(View.GONE);

    }

    void click() {

        // An empty listener still makes the overlay clickable, so taps on it are consumed while it
        // shows.
        layprogres.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

            }
        });

        btnrefreshdata.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Refuses to act when MyUtils reports mobile data off.
                if (!MyUtils.isMobileDataOnOff(cn)) {
                    MyUtils.Toast(cn, "Please On Mobile Data");
                    return;
                }
                try {
                    // Switches off and then on in immediate succession. Any exception from MyUtils
                    // skips the progress display and shows the failure toast instead.
                    MyUtils.setMobileDataEnabled(cn, false);
                    MyUtils.setMobileDataEnabled(cn, true);
                    // Shows the overlay for 3 seconds, then reports success; the message follows
                    // the timer, not a check of the connection.
                    setProgressbar(3);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyUtils.Toast(cn, "Refresh Failed");
                }
            }
        });

        btnrefreshwifi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // getNetworkInfo for TYPE_WIFI describes the Wi-Fi network, and only a connected
                // one is refreshed.
                wifiCheck = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (!wifiCheck.isConnected()) {
                    MyUtils.Toast(cn, "Please Connect wifi");
                    return;
                }

                layprogres.setVisibility(View.VISIBLE);
                DisableWiFi();
                // The timeline is Wi-Fi off now, on after 1000 ms, and the SSID read 4000 ms after
                // that, so the overlay shows for about 5 seconds in all.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        EnableWiFi();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // wifimanager was assigned by DisableWiFi and EnableWiFi before
                                // this runs; the SSID is read only after the 4000 ms wait.
                                String ssid = wifimanager.getConnectionInfo().getSSID();
                                Log.e("AAA", "Wifi Name : " + ssid);
                                MyUtils.Toast(RefreshSignalPage.this.cn, "Connected to : " + ssid);
                                layprogres.setVisibility(View.GONE);
                            }
                        }, 4000);
                    }
                }, 1000);
            }
        });

    }

    /**
     * sec is in seconds and converted to milliseconds, so 3 becomes 3000.
     */
    void setProgressbar(int sec) {
        this.layprogres.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                MyUtils.Toast(RefreshSignalPage.this.cn, "Refresh Successfully");
                RefreshSignalPage.this.layprogres.setVisibility(View.GONE);
            }
        }, sec * 1000);
    }

    /**
     * Looks up the WifiManager each time and stores it in the field before switching Wi-Fi.
     */
    public void EnableWiFi() {

        wifimanager = (WifiManager) cn.getSystemService(Context.WIFI_SERVICE);

        wifimanager.setWifiEnabled(true);

    }

    public void DisableWiFi() {

        wifimanager = (WifiManager) cn.getSystemService(Context.WIFI_SERVICE);

        wifimanager.setWifiEnabled(false);

    }

    void init() {
        this.btnrefreshwifi = (ImageView) findViewById(R.id.btnrefreshwifi);
        this.btnrefreshdata = (ImageView) findViewById(R.id.btnrefreshdata);
        this.laycanvas = (LinearLayout) findViewById(R.id.laycanvas);
        this.btnback = (ImageView) findViewById(R.id.btnback);
        this.layprogres = (LinearLayout) findViewById(R.id.layprogress);
    }

    void resize() {
        LinearLayout.LayoutParams pb = MyUtils.getParamsL(this.cn, 432, 321);
        this.btnrefreshwifi.setLayoutParams(pb);
        this.btnrefreshdata.setLayoutParams(pb);

        LinearLayout.LayoutParams pcan = MyUtils.getParamsL(this.cn, 1068, 1256);
        this.laycanvas.setLayoutParams(pcan);

        LinearLayout.LayoutParams pback = MyUtils.getParamsL(this.cn, 60, 60);
        this.btnback.setLayoutParams(pback);

        this.btnback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * While the overlay shows, the non-ad branch ignores back. In the ad branch the ad is still
     * shown, and on close the screen only finishes if no refresh is running.
     */
    @Override
    public void onBackPressed() {

        if (interstitialAd.isLoaded()) {

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    if (layprogres.getVisibility() == View.VISIBLE) {
                        return;
                    } else {
                        finish();
                    }
                }
            });

            interstitialAd.show();
        } else {
            if (layprogres.getVisibility() == View.VISIBLE) {
                return;
            }
            super.onBackPressed();
        }

    }

    /**
     * The ad object always exists for onBackPressed, but a request is only made when
     * StartPage.isfromplay is true.
     */
    private void loadInterstitial() {

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_id));
        if (StartPage.isfromplay) {
            interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
        }
    }


    /**
     * The banner view comes from the layout and loads only under the same StartPage.isfromplay
     * condition.
     */
    private void loadBanner() {
        adView = (AdView) findViewById(R.id.adView);
        if (StartPage.isfromplay) {
            adView.loadAd(ConsentSDK.getAdRequest(this));
        }
    }

}
