/*
 * Robolectric tests for the phone-info and storage-info screens and for StorageInfoPage.getformat.
 * Each test first seeds shadowed system state: camera picture sizes, files and StatFs figures, and
 * memory info. It then starts the activity and compares the text of its views with exact strings.
 * StartPage.isfromplay is static and shared between tests, so it is reset before each one.
 */
package rox.network.refresh.ActivityFol;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rox.network.refresh.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    @Before
    public void sideloaded() {
        StartPage.isfromplay = false;
    }

    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static void pictureSizes(int cameraId, String sizes) {
        // Registers a camera with this id in the shadow, then opens it and sets its
        // picture-size-values parameter as a comma-separated list of WxH sizes.
        ShadowCamera.addCameraInfo(cameraId, new Camera.CameraInfo());
        Camera camera = Camera.open(cameraId);
        camera.getParameters().set("picture-size-values", sizes);
        camera.release();
    }

    @Test
    public void phoneInfoShowsDeviceScreenAndCameras() {
        pictureSizes(0, "4000x3000,1920x1080");
        pictureSizes(1, "2560x1920");
        PhoneInfoPage page = Robolectric.setupActivity(PhoneInfoPage.class);

        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, text(page, R.id.setdevicename));
        // Tied to the SDK level Robolectric runs the test on.
        assertEquals("VANILLA_ICE_CREAM : 15", text(page, R.id.setversion));
        assertTrue(text(page, R.id.setcpu).endsWith("GHz"));
        // Robolectric's default display is 320 x 470 at 160 dpi, which also gives the diagonal
        // below: sqrt(320² + 470²) / 160 = 568.6 / 160 = 3.55 inches.
        assertEquals("320 x 470", text(page, R.id.setresolution));
        assertEquals("3.55", text(page, R.id.setsize));
        assertEquals("160 ppi", text(page, R.id.setdensity));
        // 4000 x 3000 is 12,000,000 pixels, or 11.44 in units of 1,048,576; 2560 x 1920 is 4.69 in
        // those units. These match the expected 11 MP and 4 MP.
        assertEquals("11 MP", text(page, R.id.setbackcamera));
        assertEquals("4 MP", text(page, R.id.setfrontcamera));
    }

    @Test
    public void phoneInfoWithOneCameraLeavesTheFrontBlank() {
        pictureSizes(0, "4000x3000");
        PhoneInfoPage page = Robolectric.setupActivity(PhoneInfoPage.class);
        assertEquals("11 MP", text(page, R.id.setbackcamera));
        // With only camera 0 registered, the front row stays empty rather than showing a
        // placeholder.
        assertEquals("", text(page, R.id.setfrontcamera));
    }

    static void write(File dir, String name, int bytes) throws IOException {
        File file = new File(dir, name);
        // Creates subfolders such as DCIM so that files can sit inside them.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
    }

    @Test
    public void storageInfoShowsRamStorageAndTheScannedCategories() throws IOException {
        File external = Environment.getExternalStorageDirectory();
        write(external, "DCIM/a.jpg", 1024);
        write(external, "Movies/b.mp4", 2048);
        write(external, "c.mp3", 3072);
        write(external, "Download/d.pdf", 4096);
        write(external, "Download/e.apk", 5120);
        // The match is case-sensitive, and other types add nothing.
        write(external, "DCIM/f.JPG", 6144);
        write(external, "g.bin", 7168);
        // The figures are block count, free blocks and available blocks for each path.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 40, 25);
        ShadowStatFs.registerStats(external, 200, 150, 50);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 3L << 30;
        // 3 GiB total and 1 GiB available, set on the shadowed ActivityManager.
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Runs AsyncTask work inline on the calling thread. Its completion is still posted to the
        // paused main looper, so the progress row stays visible until idle() below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        StorageInfoPage page = Robolectric.buildActivity(StorageInfoPage.class).create().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layprogress).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("2.00", text(page, R.id.setavailram));
        assertEquals("3.00", text(page, R.id.settotalram));
        assertEquals("100 KB", text(page, R.id.settotalstorage));
        assertEquals("300 KB", text(page, R.id.setavailstorage));
        assertEquals("600 KB", text(page, R.id.setusedstorageext));
        assertEquals("200 KB", text(page, R.id.setfreestorageext));
        // Each category sums its files' sizes. The total of 15 KB is 1 + 2 + 3 + 4 + 5 KB, so
        // f.JPG and g.bin count nowhere.
        String[] sizes = {"1 KB", "2 KB", "3 KB", "4 KB", "5 KB", "15 KB"};
        int[] ids = {R.id.setphoto, R.id.setvideo, R.id.setaudio, R.id.setdoc, R.id.setapk, R.id.setall};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(sizes[i], text(page, ids[i]));
        }
        assertEquals(View.GONE, page.findViewById(R.id.layprogress).getVisibility());
    }

    @Test
    public void getformatPicksA1024BasedUnit() {
        // Zero and negative sizes both give "0". 1536 / 1024 is 1.5 KB, and 3 << 29 bytes is 1.5 *
        // 2^30, so 1.5 GB. 1023 stays in bytes with a grouping comma.
        assertEquals("0", StorageInfoPage.getformat(0));
        assertEquals("0", StorageInfoPage.getformat(-1));
        assertEquals("1,023 B", StorageInfoPage.getformat(1023));
        assertEquals("1.5 KB", StorageInfoPage.getformat(1536));
        assertEquals("1.5 GB", StorageInfoPage.getformat(3L << 29));
    }
}
