package alrafen.lamp.flashlight;

import static org.junit.Assert.assertEquals;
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
        assertNull(Phone.next(1200));
    }

    @Test
    public void launcherAsksForCameraAndOpensLampOnceAllowed() throws Exception {
        Application app = Phone.equip(80);
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        Activity splash = launch(app);
        for (int i = 0; i < 20 && shadowOf(splash).getLastRequestedPermission() == null; i++) {
            Thread.sleep(50);
        }
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, Phone.next(100).getAction());
        assertNull(Phone.next(1500));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("alrafen.lamp.Mainlamp23", Phone.next(2500).getAction());
    }

    @Test
    public void belowApi23LauncherOpensTheOldLampAfter600Ms() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        Activity splash = launch(Phone.equip(80));
        assertNull(Phone.next(450));
        Intent lamp = Phone.next(1000);
        assertEquals("alrafen.lamp.Mainlamp", lamp.getAction());
        assertTrue(Phone.open(lamp) instanceof MainActivity);
        assertTrue(splash.isFinishing());
    }
}
