package alrafen.lamp.flashlight;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app's start, with Robolectric as the phone. It sets up the phone's part (a camera with a
 * flash, a battery, sound, the camera permission), launches the manifest's launcher activity, and
 * follows each screen the app starts, printing what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

    /**
     * The phone's part: a camera with a flash, a battery at the given percent, a media player, and
     * the camera permission granted.
     */
    static Application equip(int battery) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", flash);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, battery)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        return app;
    }

    /** The screen that the intent names, as the phone resolves it. */
    static Class<? extends Activity> screen(Intent intent) throws ClassNotFoundException {
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name;
        return Class.forName(name).asSubclass(Activity.class);
    }

    static Activity open(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(screen(intent), intent).setup().get();
    }

    /** Waits up to the given time for the app to start a screen; null when it starts none. */
    static Intent next(long millis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (long waited = 0; waited <= millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void start() throws Exception {
        Application app = equip(80);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Activity screen = open(intent);
            System.out.println(screen.getClass().getSimpleName() + " (" + intent.getAction() + ")");
            print(screen.getWindow().getDecorView());
            intent = next(2000);
        }
    }

    /** Prints each shown view: its id, its text, its image and its colour. */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String shows = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            shows += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int image = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            shows += image > 0 ? " image " + view.getResources().getResourceEntryName(image) : "";
        }
        if (view.getBackground() instanceof ColorDrawable) {
            shows += String.format(" #%08X", ((ColorDrawable) view.getBackground()).getColor());
        }
        if (!shows.trim().isEmpty()) {
            System.out.println("  " + shows.trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
