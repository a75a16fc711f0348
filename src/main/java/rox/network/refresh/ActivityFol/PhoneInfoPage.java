/*
 * Gathers hardware facts about the device and writes them into the TextViews of one screen, all
 * inside onCreate. These are maker and model, the Android release with its matching version-code
 * name, top CPU frequency, screen resolution, diagonal size and density. It also shows a megapixel
 * figure for the back camera and, when there is one, the front camera. init finds the views and
 * calls resize, then loadInterstitial prepares a full-screen ad that onBackPressed shows before
 * leaving. getMaxCPUFreqMHz reads a kernel stats file and is static, so it needs no instance.
 */
package rox.network.refresh.ActivityFol;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rox.network.refresh.MyUtils;
import rox.network.refresh.R;

    public class PhoneInfoPage extends AppCompatActivity {

        Context cn = this;

        LinearLayout laycanvas;
        LinearLayout laycanvas1;

        LinearLayout laybackcamera;
        LinearLayout layfrontcamera;
        LinearLayout laysize;
        LinearLayout layresolution;
        LinearLayout laydensity;
        LinearLayout laycpu;


        TextView setdevicename;
        TextView setversion;
        TextView setbackcamera;
        TextView setfrontcamera;
        TextView setsize;
        TextView setresolution;
        TextView setdensity;
        TextView setcpu;

        ImageView btnback;

        /**
         * Created in loadInterstitial during onCreate; onBackPressed reads it, so it must exist
         * before the user can press back.
         */
        InterstitialAd interstitialAd;

        protected void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.phone_info_page);

            init();
            loadInterstitial();

            //deviceinfo
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String version = Build.VERSION.RELEASE;

            String devicename = manufacturer + " " + model;
            setdevicename.setText(devicename);

            // This text is replaced a few lines below by the code name plus the release, once the
            // version-code scan finishes.
            setversion.setText(version);

            Log.e("AAA", "");
            StringBuilder t = new StringBuilder();
            // Scans every public field of Build.VERSION_CODES and appends the name of each one
            // whose value equals the running SDK_INT. Names that share that value are joined with
            // no separator.
            final Field[] fields = Build.VERSION_CODES.class.getFields();
            for (final Field field : fields) {
                final String fieldName = field.getName();
                int fieldValue = -1;
                try {
                    // These fields are static, so getInt ignores the object passed in. If reading
                    // fails the value stays -1, which never equals SDK_INT, so that field is
                    // skipped.
                    fieldValue = field.getInt(new Object());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                if (fieldValue == android.os.Build.VERSION.SDK_INT) {
                    t.append(fieldName);

                }
            }

            String osversion = t + " : " + version;
            setversion.setText(osversion);
            Log.d("AAA", "OS: " + t.toString());



            //cpu
            float ghz = getMaxCPUFreqMHz() / 1000f;
            // getMaxCPUFreqMHz gives MHz and is divided by 1000 above: 2208 MHz becomes 2.208,
            // formatted with one decimal as 2.2 and shown as 2.2GHz. The default locale decides
            // the decimal mark.
            String cpu = String.format("%.1f", ghz);
            setcpu.setText(cpu + "GHz");


            //resolution
            String res = getResources().getDisplayMetrics().widthPixels + " x " + getResources().getDisplayMetrics().heightPixels;
            setresolution.setText(res);

            // A fresh DisplayMetrics from the default display supplies xdpi and ydpi, the physical
            // pixels per inch along each axis.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            int width = dm.widthPixels;
            int height = dm.heightPixels;

            // Pixels divided by pixels per inch give inches per side, and the diagonal is the
            // hypotenuse. For example, 1080 x 1920 at 400 dpi gives 2.7 and 4.8 inches; sqrt(7.29
            // + 23.04) = 5.507, shown as 5.51.
            double wi = (double) width / dm.xdpi;
            double hi = (double) height / dm.ydpi;
            double x = Math.pow(wi, 2);
            double y = Math.pow(hi, 2);
            double screenInches = Math.sqrt(x + y);
            String size = String.format("%.2f", screenInches);

            setsize.setText(size);

            // density is the scale relative to the 160 dpi baseline in DENSITY_DEFAULT, so
            // multiplying back gives dots per inch. A density of 2.625 gives 420, shown as 420
            // ppi; the int cast drops any fraction.
            int density = (int) (DisplayMetrics.DENSITY_DEFAULT * getResources().getDisplayMetrics().density);
            String mypixel = String.valueOf(density);
            setdensity.setText(mypixel + " ppi");



            //camera
            Camera mcamera = Camera.open(0);
            // Camera id 0, opened just above, is treated here as the back camera; its parameters
            // list every supported still-picture size.
            Camera.Parameters parameters = mcamera.getParameters();
            List<Camera.Size> sizelist = parameters.getSupportedPictureSizes();



            ArrayList<Integer> arrayListW = new ArrayList<>();
            ArrayList<Integer> arrayListH = new ArrayList<>();

            // Widths and heights go into separate lists, so the maximum of each is taken
            // independently of which size it came from.
            for (int i = 0; i < sizelist.size(); i++) {
                Camera.Size pictureSize = sizelist.get(i);
                arrayListW.add(pictureSize.width);
                arrayListH.add(pictureSize.height);
                System.out.println("BACK PictureSize Supported Size: " + pictureSize.width + "height : " + pictureSize.height);
            }

            // Collections.max throws NoSuchElementException on an empty list, so the figure is
            // only computed when sizes exist; otherwise the TextView keeps its layout text.
            if (arrayListW.size() == 0 || arrayListH.size() == 0) {

            } else {

                System.out.println("Back max W :" + Collections.max(arrayListW));
                System.out.println("Back max H :" + Collections.max(arrayListH));

                System.out.println("Back Megapixel :" + Collections.max(arrayListW) * Collections.max(arrayListH) / 1024000);
                // Megapixels are max width times max height, divided by 1024000 with integer
                // division: 4000 x 3000 = 12000000 gives 11 MP, with the fraction dropped.
                String megapixel = String.valueOf(Collections.max(arrayListW) * Collections.max(arrayListH) / 1024000);
                setbackcamera.setText(megapixel + " MP");
            }
            // The camera must be released before it can be opened again, whether by this screen
            // later or by other apps.
            mcamera.release();


            // The same lists are reused for the front camera, so they are emptied first; otherwise
            // the back camera's sizes would feed the front maximum.
            arrayListW.clear();
            arrayListH.clear();

            // A phone with one camera has no id 1 to open, so the front camera box stays blank.
            if (Camera.getNumberOfCameras() < 2) {
                return;
            }
            // Id 1 is treated as the front camera; the same size scan and megapixel formula
            // follow.
            Camera mcamera1 = Camera.open(1);
            Camera.Parameters parameters1 = mcamera1.getParameters();
            List<Camera.Size> sizelist1 = parameters1.getSupportedPictureSizes();

            for (int i = 0; i < sizelist1.size(); i++) {
                Camera.Size pictureSize = sizelist1.get(i);
                arrayListW.add(pictureSize.width);
                arrayListH.add(pictureSize.height);
                System.out.println("FRONT PictureSize Supported Size: " + pictureSize.width + "height : " + pictureSize.height);
            }

            if (arrayListW.size() == 0 || arrayListH.size() == 0) {

            } else {

                System.out.println("FRONT max W :" + Collections.max(arrayListW));
                System.out.println("FRONT max H :" + Collections.max(arrayListH));

                System.out.println("FRONT Megapixel :" + Collections.max(arrayListW) * Collections.max(arrayListH) / 1024000);
                String megapixel = String.valueOf(Collections.max(arrayListW) * Collections.max(arrayListH) / 1024000);
                setfrontcamera.setText(megapixel + " MP");
            }
            mcamera1.release();

        }

        /**
         * Each line of the file holds a frequency in kHz and the time spent at it. Only
         * frequencies with time above zero count, and the highest one is divided by 1000 and
         * returned in MHz. Example: the lines "1804800 120" and "2208000 0" give 1804. If the file
         * can't be read, or has no line with positive time, the result stays -1.
         */
        public static int getMaxCPUFreqMHz() {
            int maxFreq = -1;
            // try-with-resources closes the reader on every exit, including the IOException path.
            try (RandomAccessFile reader = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state", "r")) {
                boolean done = false;
                while (!done) {
                    String line = reader.readLine();
                    if (null == line) {
                        done = true;
                        break;
                    }
                    // Splits on runs of whitespace, so column 0 is the frequency and column 1 the
                    // time.
                    String[] splits = line.split("\\s+");
                    int timeInState = Integer.parseInt(splits[1]);
                    if (timeInState > 0) {
                        int freqBin = Integer.parseInt(splits[0]) / 1000;
                        if (freqBin > maxFreq) {
                            maxFreq = freqBin;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return maxFreq;
        }


        void click() {

        }

        /**
         * Calls resize at the end, which needs every field found here to be set.
         */
        void init() {

            setbackcamera = (TextView) findViewById(R.id.setbackcamera);
            setfrontcamera = (TextView) findViewById(R.id.setfrontcamera);
            setresolution = (TextView) findViewById(R.id.setresolution);
            setsize = (TextView) findViewById(R.id.setsize);
            setdensity = (TextView) findViewById(R.id.setdensity);
            setcpu = (TextView) findViewById(R.id.setcpu);

            setdevicename = (TextView) findViewById(R.id.setdevicename);
            setversion = (TextView) findViewById(R.id.setversion);

            laycanvas = (LinearLayout) findViewById(R.id.laycanvas);
            laycanvas1 = (LinearLayout) findViewById(R.id.laycanvas1);
            btnback = (ImageView) findViewById(R.id.btnback);

            laybackcamera = (LinearLayout) findViewById(R.id.laybackcamera);
            layfrontcamera = (LinearLayout) findViewById(R.id.layfrontcamera);
            laysize = (LinearLayout) findViewById(R.id.laysize);
            layresolution = (LinearLayout) findViewById(R.id.layresolution);
            laycpu = (LinearLayout) findViewById(R.id.laycpu);
            laydensity = (LinearLayout) findViewById(R.id.laydensity);


            resize();
        }

        void resize() {

            LinearLayout.LayoutParams p = MyUtils.getParamsL(cn, 1060, 1686);
            laycanvas.setLayoutParams(p);

            LinearLayout.LayoutParams pw = MyUtils.getParamsL(cn, 644, 272);
            laycanvas1.setLayoutParams(pw);

            LinearLayout.LayoutParams pback = MyUtils.getParamsL(cn, 60, 60);
            btnback.setLayoutParams(pback);
            btnback.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onBackPressed();
                }
            });


            // The six info boxes share one params object built from 406 and 180, so a change to it
            // affects all six.
            LinearLayout.LayoutParams play = MyUtils.getParamsL(cn, 406, 180);
            laybackcamera.setLayoutParams(play);
            layfrontcamera.setLayoutParams(play);
            laysize.setLayoutParams(play);
            layresolution.setLayoutParams(play);
            laydensity.setLayoutParams(play);
            laycpu.setLayoutParams(play);


        }

        /**
         * When an ad is ready, the screen stays until the ad is closed and then finishes;
         * otherwise it leaves at once. The listener is set just before show, so onAdClosed is what
         * ends the activity.
         */
        @Override
        public void onBackPressed() {

            // isLoaded is false when loadAd was never called, which is the case whenever
            // StartPage.isfromplay is false.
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

        /**
         * Always creates the ad object, so onBackPressed never sees null. It requests an ad only
         * when StartPage.isfromplay is true, using the request built by ConsentSDK.
         */
        private void loadInterstitial() {

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_id));
            if (StartPage.isfromplay) {
                interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
            }
        }

    }
