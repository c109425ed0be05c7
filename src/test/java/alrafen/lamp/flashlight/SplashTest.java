/*
 * Starts the app from its launcher intent and follows the splash screen through Phone.next, which
 * polls with real sleeps, so every wait here is a time limit in milliseconds. With the permission
 * granted one lamp screen must open, without it the splash keeps asking until allowed, and at API
 * 22 the old lamp opens after a delay. The strobe runners are stopped and SDK_INT restored to 35
 * after each test.
 */
package alrafen.lamp.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @After
    public void stopRunner() throws InterruptedException {
        LampTest.stop();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    private static Activity launch(Application app) throws Exception {
        // The manifest's launcher activity, resolved as the phone resolves it.
        return Phone.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void launcherOpensOneLampScreenWhenCameraIsAllowed() throws Exception {
        Activity splash = launch(Phone.equip(80));
        assertTrue(splash instanceof Splash);

        Intent lamp = Phone.next(1500);
        assertEquals("alrafen.lamp.Mainlamp23", lamp.getAction());
        assertTrue(Phone.open(lamp) instanceof MainActivity23);
        assertTrue(splash.isFinishing());
        // No second lamp screen within a further 1200 ms.
        assertNull(Phone.next(1200));
    }

    /** The user's answer to the camera dialog, delivered as the phone delivers it. */
    private static void answer(Activity splash, Intent dialog, boolean allow) {
        // Granted before the result arrives, so a permission check made on receiving it already
        // sees the new state.
        if (allow) {
            shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        // The answer comes back as the activity result of the permission request; 0 is
        // PERMISSION_GRANTED and -1 PERMISSION_DENIED.
        shadowOf(splash).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {allow ? 0 : -1}));
    }

    @Test
    public void launcherAsksForCameraWaitsForTheAnswerAndOpensLampOnceAllowed() throws Exception {
        Application app = Phone.equip(80);
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        Activity splash = launch(app);
        Intent dialog = Phone.next(500);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, dialog.getAction());
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // A slow answer: the dialog stays open, with no second request over it.
        assertNull(Phone.next(6000));
        // After six seconds with no answer, the splash is still open.
        assertFalse(splash.isFinishing());

        answer(splash, dialog, false);
        // A denial is expected to bring a new request within a second.
        dialog = Phone.next(1000);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, dialog.getAction());
        answer(splash, dialog, true);
        assertEquals("alrafen.lamp.Mainlamp23", Phone.next(3000).getAction());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void belowApi23LauncherOpensTheOldLampAfter600Ms() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        Activity splash = launch(Phone.equip(80));
        // Nothing in about the first 450 ms, then the old lamp within the next second: together
        // these bracket the expected 600 ms delay.
        assertNull(Phone.next(450));
        Intent lamp = Phone.next(1000);
        assertEquals("alrafen.lamp.Mainlamp", lamp.getAction());
        assertTrue(Phone.open(lamp) instanceof MainActivity);
        assertTrue(splash.isFinishing());
    }
}
