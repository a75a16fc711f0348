/*
 * Serves as the launch screen: it shows the device manufacturer, model and Android release with
 * the matching version-code name, passes a fixed permission list to MyUtils.checkPermission, and
 * opens CategoryPage from the refresh button. On each creation, init records in the static
 * isfromplay whether the installer is one of two accepted package names, and SignalInfoPage reads
 * that flag too. Ad loading starts in goToMain, which runs at once unless a first-time user in the
 * EEA with a network connection must first answer the consent prompt. Only that answer is
 * persisted in shared preferences. A toggled submenu offers share, rate and privacy actions.
 */
package rox.network.refresh.ActivityFol;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rox.network.refresh.MyUtils;
import rox.network.refresh.R;

public class StartPage extends AppCompatActivity {
    TextView setmodelname, setversion;
    ImageView btnrefresh;
    LinearLayout laycanvas;

    ImageView btnrate, btnshare, btnpp;
    ImageView btnmenu;
    LinearLayout laysub;

    ImageView logoname;

    AdView adView;
    InterstitialAd interstitialAd;
    /**
     * Static so other activities can read it; it holds a real value only after StartPage.init has
     * run, and is false for any installer outside the accepted list.
     */
    public static boolean isfromplay = false;

    private ConsentSDK consentSDK;

    Context cn = this;

    /**
     * The same list is checked at startup and again before CategoryPage opens.
     */
    String permission[] = {Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.start_page);

        // init runs first because it sets isfromplay, which loadInterstitial and loadBanner test,
        // and fills the view fields that resize and click use.
        init();
        resize();
        click();

        initConsentSDK(this);
        // Stored consent, no network, or a location outside the EEA each go straight to goToMain.
        // Only the EEA case with a network waits for checkConsent, and only that path calls
        // setPref, so users on the other paths are checked again on the next launch.
        if (!isConsentDone()) {
            if (isNetworkAvailable()) {
                if (ConsentSDK.isUserLocationWithinEea(this)) {
                    consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                        @Override
                        public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                            setPref();
                            // The consent dialog is held statically by the builder and is closed
                            // here before ads start loading.
                            ConsentSDK.Builder.dialog.dismiss();
                            goToMain();
                        }
                    });
                } else {
                    goToMain();
                }
            } else {
                goToMain();
            }
        } else {
            goToMain();
        }



        // The return value is ignored here; the refresh button checks again before navigating.
        MyUtils.checkPermission(cn, permission);

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String version = Build.VERSION.RELEASE;
        // The release set here is overwritten below by the name-plus-release text.
        setmodelname.setText("" + manufacturer + " " + model);
        setversion.setText(version);

        Log.e("AAA", "");

        StringBuilder builder = new StringBuilder();
        // Reflection over the public constants of Build.VERSION_CODES looks for names whose value
        // equals SDK_INT; the fields are static, so the Object passed to getInt is ignored.
        for (Field fld : Build.VERSION_CODES.class.getFields()) {
            String name = fld.getName();
            // Stays -1 if reading the field throws, so that field cannot match SDK_INT.
            int value = -1;

            try {
                value = fld.getInt(new Object());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // Each matching name is appended with no separator; with one match named X and release
            // 9, the text becomes "X : 9".
            if (value == Build.VERSION.SDK_INT) {
                builder.append(name);
            }
        }

        // If no constant matches, builder is empty and the text starts with " : ".
        String versionText = builder + " : " + version;
        setversion.setText(versionText);

        Log.d("AAA", "OS: " + builder.toString());

    }

    void click() {
        btnrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // In both branches CategoryPage opens only when MyUtils.checkPermission returns
                // true. With an ad, the check waits until the ad is closed.
                // Null until goToMain runs, which in the EEA waits for the consent answer.
                if (interstitialAd != null && interstitialAd.isLoaded()) {

                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {

                            if (MyUtils.checkPermission(cn, permission)) {
                                Intent in = new Intent(cn, CategoryPage.class);
                                startActivity(in);
                            }

                        }
                    });
                    interstitialAd.show();

                } else {

                    if (MyUtils.checkPermission(cn, permission)) {
                        Intent in = new Intent(cn, CategoryPage.class);
                        startActivity(in);
                    }

                }

            }
        });

        btnmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The icon tracks the submenu state: menu_h while the submenu is open, menu while
                // it is closed.
                if (laysub.getVisibility() == View.VISIBLE) {
                    laysub.setVisibility(View.GONE);
                    btnmenu.setImageResource(R.drawable.menu);
                } else {
                    laysub.setVisibility(View.VISIBLE);
                    btnmenu.setImageResource(R.drawable.menu_h);
                }

            }
        });

        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MyUtils.share(cn);

                // Each submenu action acts first, then closes the submenu and restores the plain
                // menu icon, keeping the toggle state consistent with what is shown.
                laysub.setVisibility(View.GONE);
                btnmenu.setImageResource(R.drawable.menu);

            }
        });

        btnrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MyUtils.rate(cn);

                laysub.setVisibility(View.GONE);
                btnmenu.setImageResource(R.drawable.menu);

            }
        });

        btnpp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent in = new Intent(cn, PrivacyPage.class);
                startActivity(in);

                laysub.setVisibility(View.GONE);
                btnmenu.setImageResource(R.drawable.menu);

            }
        });

    }

    void init() {

        // Computed before anything else in onCreate reads the flag.
        isfromplay = isStoreVersion(this);


        setmodelname = (TextView) findViewById(R.id.setmodelname);
        setversion = (TextView) findViewById(R.id.setversion);

        btnrefresh = (ImageView) findViewById(R.id.btnrefresh);
        laycanvas = (LinearLayout) findViewById(R.id.laycanvas);

        logoname = (ImageView) findViewById(R.id.logoname);

        laysub = (LinearLayout) findViewById(R.id.laysub);
        btnshare = (ImageView) findViewById(R.id.btnshare);
        btnrate = (ImageView) findViewById(R.id.btnrate);
        btnpp = (ImageView) findViewById(R.id.btnpp);
        btnmenu = (ImageView) findViewById(R.id.btnmenu);

    }

    void resize() {

        // Fixed numbers are handed to MyUtils.getParamsL; the four small buttons share one square
        // params object from getParamsLSquare.
        LinearLayout.LayoutParams lcanvas = MyUtils.getParamsL(cn, 958, 848);
        laycanvas.setLayoutParams(lcanvas);

        LinearLayout.LayoutParams btnref = MyUtils.getParamsL(cn, 850, 160);
        btnrefresh.setLayoutParams(btnref);

        LinearLayout.LayoutParams lname = MyUtils.getParamsL(cn, 800, 287);
        logoname.setLayoutParams(lname);

        LinearLayout.LayoutParams setbtn = MyUtils.getParamsLSquare(cn, 90);
        btnshare.setLayoutParams(setbtn);
        btnrate.setLayoutParams(setbtn);
        btnpp.setLayoutParams(setbtn);
        btnmenu.setLayoutParams(setbtn);

    }

    /**
     * The ad object is always created, but a request is made only when isfromplay is true;
     * otherwise isLoaded stays false and the refresh button opens CategoryPage directly.
     */
    private void loadInterstitial() {

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_id));
        if (isfromplay) {
            interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
        }


    }


    private void initConsentSDK(Context context) {
        consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("CUSTOM_TAG") //Optional log tag
                .addPrivacyPolicy(getString(R.string.privacy_link)) //Add your publisher privacy policy
                .addPublisherId(getString(R.string.admob_publisher_id)) //Add your admob publisher id
                .build();
    }

    /**
     * Runs once per onCreate, either directly or from the consent callback, so ads are requested
     * only after the consent decision is settled.
     */
    private void goToMain() {
        loadInterstitial();
        loadBanner();

    }

    /**
     * Marks consent as answered in the private consentpreff file; apply writes asynchronously.
     */
    void setPref() {
        SharedPreferences myPrefs = this.getSharedPreferences("consentpreff", MODE_PRIVATE);
        SharedPreferences.Editor editor = myPrefs.edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    /**
     * Defaults to false when the key was never written, so a fresh install goes through the
     * consent check.
     */
    boolean isConsentDone() {
        SharedPreferences prefs = this.getSharedPreferences("consentpreff", MODE_PRIVATE);
        return prefs.getBoolean("isDone", false);
    }


    /**
     * Returns false when there is no active network, because getActiveNetworkInfo then yields
     * null.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    private void loadBanner() {


        adView = (AdView) findViewById(R.id.adView);
        if (isfromplay) {
            adView.loadAd(ConsentSDK.getAdRequest(this));
        }
    }

    /**
     * Accepts only when the installer package name is non-empty and appears in the two-entry list.
     * A missing installer name, an unlisted one, or any exception while asking the package manager
     * all give false.
     */
    public static boolean isStoreVersion(Context context) {
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        try {
            final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return !TextUtils.isEmpty(installer) && validInstallers.contains(installer);
        } catch (Exception ignored) {

        }

        return false;
    }

}
