/*
 * Shows a storage summary for the device. onCreate binds the views, fills in the RAM and
 * internal/external storage figures at once, then starts a background task that walks external
 * storage and /storage/. That walk adds each file's size into photo, video, audio, document and
 * APK totals kept in fields. When the walk ends, onPostExecute formats those totals into the
 * labels and hides the progress layout. Pressing back shows an interstitial ad first if one has
 * loaded, and the activity finishes once the ad is closed.
 */
package rox.network.refresh.ActivityFol;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashSet;

import rox.network.refresh.MyUtils;
import rox.network.refresh.R;

public class StorageInfoPage extends AppCompatActivity
{
    ImageView imgdevice,imgsdcard,imgphoto,imgvideo,imgaudio,imgdoc,imgapk,imgall,btnback;
    LinearLayout layram,laycanvas,laycanvas52,laycanvas53,layprogress;
    Context cn=this;
    TextView settotalram,setavailram,settotalstorage,setavailstorage,setphoto,setvideo,setall;
    TextView setaudio,setdoc,setapk,setusedstorageext,setfreestorageext;
    /**
     * Every recursive call of getallFileSize reuses this field, and each call overwrites it with
     * its own listing.
     */
    private File[] file;
    /**
     * Running byte totals, written by the background walk and read after it ends. all is only the
     * sum of the five categories, so a file with any other extension adds nothing.
     */
    private long photosize,videosize,audiosize,docsize,apksize,all;
    /**
     * Each of these holds only the size of the last file matched in its category.
     */
    private long photoFileSize,videoFileSize,audioFileSize,docFileSize;
    // Canonical paths of the folders already walked.
    private HashSet<String> scanned = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(10024, 1024);
        setContentView(R.layout.storage_info_page);
        loadInterstitial();
        // Order matters here: init must bind every view before setRam and setStorage write to
        // them. The progress layout is shown before the walk starts, so that onPostExecute can
        // hide it.
        init();
        setRam();
        setStorage();
        layprogress.setVisibility(View.VISIBLE);
        new AsyncGetSizes().execute();
    }
    void setStorage()
    {
        String total=MyUtils.getTotalInternalMemorySize();
        String avail=MyUtils.getAvailableInternalMemorySize();
        String usedssd=MyUtils.getUsedInternalMemorySize();
        settotalstorage.setText(avail);
        setavailstorage.setText(usedssd);
        String usedsd=MyUtils.getUsedExternalMemorySize();
        String avaisd=MyUtils.getAvailableExternalMemorySize();

        setusedstorageext.setText(usedsd);
        setfreestorageext.setText(avaisd);
    }
    void setRam()
    {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // The long division by 1048576 drops the remainder before the result widens to double, so
        // values are whole megabytes, and dividing by 1024 later gives gigabytes. For example, a
        // totalMem of 3221225472 bytes gives 3072 MB and the text 3.00.
        double availableMegs = mi.availMem / 1048576L;
        double totalMegs=mi.totalMem /  1048576L;
        Float avail = (float) availableMegs;
        avail = avail/1024;

        // Used memory is total minus available, both counted in whole megabytes.
        Float used = (float) (totalMegs-availableMegs);
        used=used/1024;

        String twoDecimalRounded = String.format("%.2f", avail);
        String twoDecimalRounded1 = String.format("%.2f", used);
        String twoDecimalRounded2 = String.format("%.2f", (float) totalMegs / 1024);

        setavailram.setText(twoDecimalRounded1);
        settotalram.setText(twoDecimalRounded2);

        Log.e("AAA","");





    }
    // Walks the directory tree and adds each file's size to its category total. A folder reached
    // again, under its own path or an alias, is skipped, so its files are counted once.
    private void getallFileSize(File dir) {
        try {
            // Set.add returns false for a path that is already present, which ends this branch. If
            // the canonical path cannot be read, the exception is only printed and the folder is
            // walked without being recorded.
            if (!scanned.add(dir.getCanonicalPath()))
                return;
        } catch (IOException e) {
            e.printStackTrace();
        }

        // listFiles returns null for a folder that cannot be listed, and nothing is added in that
        // case.
        file = dir.listFiles();
        if (file == null) {
        }
        else
        {
            // The enhanced for loop reads the array reference once, so recursive calls that
            // overwrite file do not change this iteration.
            for (File f : file)
            {
                if(f==null)
                    continue;
                else if (f.isDirectory())
                {
                    getallFileSize(f);
                }
                else
                {
                    // Extensions are tested case-sensitively against the whole path, so a file
                    // named IMG.JPG falls into no category and is left out of all.
                    if (f.getAbsolutePath().endsWith(".jpg") || f.getAbsolutePath().endsWith(".png") || f.getAbsolutePath().endsWith(".jpeg"))
                    {
                        photoFileSize = f.length();
                        photosize=photosize+photoFileSize;
                        all=all+photoFileSize;
                    }
                    else if (f.getAbsolutePath().endsWith(".mp4") || f.getAbsolutePath().endsWith(".3gp") || f.getAbsolutePath().endsWith(".mkv") || f.getAbsolutePath().endsWith(".avi") || f.getAbsolutePath().endsWith(".webm"))
                    {
                        videoFileSize = f.length();
                        videosize=videosize+videoFileSize;
                        all=all+videoFileSize;
                    }
                    else if (f.getAbsolutePath().endsWith(".mp3") || f.getAbsolutePath().endsWith(".ogg") || f.getAbsolutePath().endsWith(".wav") || f.getAbsolutePath().endsWith(".m4a") || f.getAbsolutePath().endsWith(".mid") || f.getAbsolutePath().endsWith(".aac") || f.getAbsolutePath().endsWith(".flac"))
                    {
                        audioFileSize = f.length();
                        audiosize=audiosize+audioFileSize;
                        all=all+audioFileSize;
                    }
                    else if (f.getAbsolutePath().endsWith(".doc") || f.getAbsolutePath().endsWith(".odt") || f.getAbsolutePath().endsWith(".pdf") || f.getAbsolutePath().endsWith(".rtf") || f.getAbsolutePath().endsWith(".tex") || f.getAbsolutePath().endsWith(".txt") || f.getAbsolutePath().endsWith(".wks") || f.getAbsolutePath().endsWith(".wpd") || f.getAbsolutePath().endsWith(".zip"))
                    {
                        docFileSize = f.length();
                        docsize=docsize+docFileSize;
                        all=all+docFileSize;
                    }
                    else if (f.getAbsolutePath().endsWith(".apk"))
                    {
                        apksize=apksize+f.length();
                        all=all+f.length();
                    }
                }
            }
        }

    }
    /**
     * Turns a byte count into text with one optional decimal and a binary unit. The floor of log
     * base 1024 picks the unit: 1536 bytes gives a ratio of about 1.06, so group 1, and 1536/1024
     * shows as "1.5 KB". A count of zero or less returns "0" with no unit.
     */
    public static String getformat(long bytes)
    {
        if(bytes<=0)
            return "0";
        double d = bytes;
        int digitGroups = (int) (Math.log10(d)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(d/Math.pow(1024, digitGroups)) + " " +new String[] {"B", "KB", "MB", "GB", "TB"}[digitGroups];
    }
    /**
     * doInBackground runs the walk off the main thread. onPostExecute runs on the main thread only
     * after doInBackground returns, so the totals are complete when the labels are set.
     */
    class AsyncGetSizes extends AsyncTask<Void,Void,Void>
    {
        @Override
        protected Void doInBackground(Void... voids) {
            // Both passes add into the same totals. /storage/ holds primary storage too, which
            // getallFileSize then skips as already walked.
            File dir = Environment.getExternalStorageDirectory();
            getallFileSize(dir);
            File dir1 = new File("/storage/");
            getallFileSize(dir1);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Each total goes through getformat, so an empty category shows "0".
            String strphoto=getformat(photosize);
            setphoto.setText(strphoto);
            String strvideo=getformat(videosize);
            setvideo.setText(strvideo);
            String straud=getformat(audiosize);
            setaudio.setText(straud);
            String strdoc=getformat(docsize);
            setdoc.setText(strdoc);

            String strapk=getformat(apksize);
            setapk.setText(strapk);
            String strall=getformat(all);
            setall.setText(strall);
            // This hides the progress layout that onCreate made visible before starting the task.
            layprogress.setVisibility(View.GONE);
        }
    }
    /**
     * Binds every view field. resize runs last because it sets layout params on many of these
     * views.
     */
    void init()
    {
        settotalram=(TextView)findViewById(R.id.settotalram);
        setavailram=(TextView)findViewById(R.id.setavailram);
        settotalstorage=(TextView)findViewById(R.id.settotalstorage);
        setavailstorage=(TextView)findViewById(R.id.setavailstorage);
        setphoto=(TextView)findViewById(R.id.setphoto);
        setvideo=(TextView)findViewById(R.id.setvideo);
        setaudio=(TextView)findViewById(R.id.setaudio);
        setdoc=(TextView)findViewById(R.id.setdoc);
        setapk=(TextView)findViewById(R.id.setapk);
        setall=(TextView)findViewById(R.id.setall);
        btnback=(ImageView) findViewById(R.id.btnback);

        layram=(LinearLayout)findViewById(R.id.layram);
        laycanvas=(LinearLayout)findViewById(R.id.laycanvas);
        laycanvas52=(LinearLayout)findViewById(R.id.laycanvas52);
        laycanvas53=(LinearLayout)findViewById(R.id.laycanvas53);
        layprogress=(LinearLayout)findViewById(R.id.layprogress);

        imgdevice=(ImageView) findViewById(R.id.imgdevice);
        imgsdcard=(ImageView) findViewById(R.id.imgsdcard);
        imgphoto=(ImageView) findViewById(R.id.imgphoto);
        imgvideo=(ImageView) findViewById(R.id.imgvideo);
        imgaudio=(ImageView) findViewById(R.id.imgaudio);
        imgdoc=(ImageView) findViewById(R.id.imgdoc);
        imgapk=(ImageView) findViewById(R.id.imgapk);
        imgall=(ImageView) findViewById(R.id.imgall);

        setusedstorageext=(TextView)findViewById(R.id.setusedstorageext);
        setfreestorageext=(TextView)findViewById(R.id.setfreestorageext);

        resize();
    }
    void resize()
    {
        // Each view's size comes from MyUtils.getParamsL with its own pair of numbers; p is
        // reassigned after each setLayoutParams call.
        LinearLayout.LayoutParams p=MyUtils.getParamsL(cn,314,280);
        layram.setLayoutParams(p);

        p=MyUtils.getParamsL(cn,1070,1749);
        laycanvas.setLayoutParams(p);

        p=MyUtils.getParamsL(cn,830,288);
        laycanvas52.setLayoutParams(p);

        p=MyUtils.getParamsL(cn,830,656);
        laycanvas53.setLayoutParams(p);

        p=MyUtils.getParamsL(cn,30,48);
        imgdevice.setLayoutParams(p);
        p=MyUtils.getParamsL(cn,40,48);
        imgsdcard.setLayoutParams(p);
        p=MyUtils.getParamsL(cn,60,60);
        btnback.setLayoutParams(p);

        // All six category icons share one square params object.
        p=MyUtils.getParamsLSquare(cn,130);

        imgphoto.setLayoutParams(p);
        imgvideo.setLayoutParams(p);
        imgaudio.setLayoutParams(p);
        imgdoc.setLayoutParams(p);
        imgapk.setLayoutParams(p);
        imgall.setLayoutParams(p);

        // The back image goes through onBackPressed, so the interstitial handling applies to it as
        // well.
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    /**
     * loadInterstitial creates this during onCreate, before any back press can reach
     * onBackPressed.
     */
    InterstitialAd interstitialAd;
    @Override
    public void onBackPressed()
    {
        if (interstitialAd.isLoaded())
        {
            // The listener is attached just before show, so closing the ad finishes the activity.
            interstitialAd.setAdListener(new AdListener()
            {
                @Override
                public void onAdClosed()
                {
                    finish();
                }
            });
            interstitialAd.show();
        }
        else
        {
            // With no loaded ad, the default back handling runs and finish is called too.
            super.onBackPressed();
            finish();
        }
    }
    private void loadInterstitial()
    {
        interstitialAd = new InterstitialAd(StorageInfoPage.this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_id));
        // An ad is requested only when StartPage.isfromplay is set; without a request, isLoaded
        // stays false and back behaves normally.
        if (StartPage.isfromplay) {
            interstitialAd.loadAd(ConsentSDK.getAdRequest(StorageInfoPage.this));
        }
    }
}
