// Stand-in for the ConsentSDK library, which no registry here serves and which fronts Google's
// ad consent service: the EEA check reads the device's country, and the consent dialog has a
// single button that answers true.
package com.ayoubfletcher.consentsdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ConsentSDK {

    private static final List<String> EEA_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY",
            "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL",
            "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO");

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    private final Context context;
    private final String privacyPolicy;

    private ConsentSDK(Builder builder) {
        this.context = builder.context;
        this.privacyPolicy = builder.privacyPolicy;
    }

    public static class Builder {
        public static AlertDialog dialog;

        private final Context context;
        private String privacyPolicy = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String privacyPolicy) {
            this.privacyPolicy = privacyPolicy;
            return this;
        }

        /**
         * The publisher ID is dropped in this stub, whereas the library sends it with its consent
         * status request to Google's consent service.
         */
        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(this);
        }
    }

    public static boolean isUserLocationWithinEea(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephonyManager.getNetworkCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return EEA_COUNTRIES.contains(country.toUpperCase(Locale.US));
    }

    public void checkConsent(final ConsentCallback callback) {
        Builder.dialog = new AlertDialog.Builder(context)
                .setTitle("Ads and your data")
                .setMessage("This app shows ads. Read how your data is used: " + privacyPolicy)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        callback.onResult(true);
                    }
                })
                .create();
        Builder.dialog.show();
    }

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }
}
