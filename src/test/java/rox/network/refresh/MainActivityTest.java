/*
 * Checks MainActivity's permission flow under Robolectric. Setup asks for the whole
 * main.permission array, and the start button asks again while any entry is denied. It opens
 * StartPage once all entries are granted. A second test checks that MyUtils.checkPermission
 * returns false and asks again only for the permission still denied.
 */
package rox.network.refresh;

import android.Manifest;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import rox.network.refresh.ActivityFol.StartPage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Action of the intent a runtime permission request starts; the test expects it as the first
     * activity started after setup.
     */
    public static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    @Test
    public void startOpensStartPageOnlyWhenAllSixPermissionsAreGranted() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(main);
        Button btnstart = main.findViewById(R.id.btnstart);
        assertEquals("Start", btnstart.getText().toString());
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertArrayEquals(main.permission, asked.requestedPermissions);
        assertEquals(REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());

        btnstart.performClick();
        // A click while permissions are denied makes a new request for the same array and starts
        // no activity.
        assertNotSame(asked, shadow.getLastRequestedPermission());
        assertArrayEquals(main.permission, shadow.getLastRequestedPermission().requestedPermissions);
        assertNull(shadow.getNextStartedActivity());

        // Once every permission is granted, the same click starts StartPage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(main.permission);
        btnstart.performClick();
        assertEquals(StartPage.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkPermissionAsksOnlyForTheDeniedOne() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(main.permission);
        // Camera is denied after everything else is granted, so it should be the only permission
        // asked for again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);

        assertFalse(MyUtils.checkPermission(main, main.permission));
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }
}
