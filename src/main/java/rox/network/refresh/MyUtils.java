/*
 * Static helpers used across the screens. Layout sizes are given in units of a 1080 x 1920 design
 * and turned into pixels by scaleWidth and scaleHeight from the current display metrics;
 * getParamsL and the square variants wrap these in layout params. The storage getters read StatFs
 * block counts for the data directory or external storage and pass the byte count to
 * StorageInfoPage.getformat for display. share and rate start activities from the given context,
 * and checkPermission needs that context to be an Activity.
 */
package rox.network.refresh;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;

import rox.network.refresh.ActivityFol.StorageInfoPage;

/**
 * Helpers shared by the screens: permissions, share and rate, sizes scaled from the 1080 x 1920
 * design, toasts, mobile data and storage figures.
 */
public class MyUtils {

    /**
     * Reference screen size in pixels; every design unit passed to the scale methods is measured
     * against it.
     */
    static final float DESIGN_WIDTH = 1080f;
    static final float DESIGN_HEIGHT = 1920f;

    /**
     * True when every permission is granted. Otherwise the missing ones are asked for and the
     * result is false.
     */
    public static boolean checkPermission(Context context, String[] permissions) {
        // Collects only the permissions not yet granted, so an empty input array returns true
        // without asking.
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // The context is cast, so a non-Activity context throws ClassCastException here; the
        // result arrives later in the activity's callback with request code 1.
        ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), 1);
        return false;
    }

    /**
     * Web address of this app's store page, built from the package name.
     */
    static String storeLink(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    public static void share(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "Refresh your Wi-Fi and mobile data with "
                + context.getString(R.string.app_name) + ": " + storeLink(context));
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void rate(Context context) {
        try {
            // Tries the market: scheme first; when no app handles it, ActivityNotFoundException
            // falls back to the web page.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink(context))));
        }
    }

    static int scaleWidth(Context context, int size) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Multiplies before dividing, then truncates: 490 units on a 720-pixel-wide screen give
        // 720 * 490 / 1080 = 326.67, so 326.
        return (int) (dm.widthPixels * size / DESIGN_WIDTH);
    }

    static int scaleHeight(Context context, int size) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dm.heightPixels * size / DESIGN_HEIGHT);
    }

    public static LinearLayout.LayoutParams getParamsL(Context context, int width, int height) {
        return new LinearLayout.LayoutParams(scaleWidth(context, width), scaleHeight(context, height));
    }

    public static LinearLayout.LayoutParams getParamsLSquare(Context context, int size) {
        // Both sides come from the width scale, so the result stays square whatever the screen's
        // aspect ratio.
        int side = scaleWidth(context, size);
        return new LinearLayout.LayoutParams(side, side);
    }

    public static RelativeLayout.LayoutParams getParamsRSquare(Context context, int size) {
        int side = scaleWidth(context, size);
        return new RelativeLayout.LayoutParams(side, side);
    }

    public static void Toast(Context context, String message) {
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static boolean isMobileDataOnOff(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).isDataEnabled();
    }

    /**
     * Exceptions from the system call, such as a SecurityException when the app may not change
     * data, reach the caller.
     */
    public static void setMobileDataEnabled(Context context, boolean enabled) {
        ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(enabled);
    }

    static long totalBytes(File path) {
        StatFs stat = new StatFs(path.getPath());
        // Block count times block size, both long, so large volumes do not overflow an int; 100
        // blocks of 1024 bytes give 102,400.
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    static long availableBytes(File path) {
        StatFs stat = new StatFs(path.getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static String getTotalInternalMemorySize() {
        return StorageInfoPage.getformat(totalBytes(Environment.getDataDirectory()));
    }

    public static String getAvailableInternalMemorySize() {
        return StorageInfoPage.getformat(availableBytes(Environment.getDataDirectory()));
    }

    public static String getUsedInternalMemorySize() {
        File data = Environment.getDataDirectory();
        // Used space is total minus available bytes, taken from two separate StatFs reads of the
        // same path.
        return StorageInfoPage.getformat(totalBytes(data) - availableBytes(data));
    }

    public static String getUsedExternalMemorySize() {
        File external = Environment.getExternalStorageDirectory();
        return StorageInfoPage.getformat(totalBytes(external) - availableBytes(external));
    }

    public static String getAvailableExternalMemorySize() {
        return StorageInfoPage.getformat(availableBytes(Environment.getExternalStorageDirectory()));
    }
}
