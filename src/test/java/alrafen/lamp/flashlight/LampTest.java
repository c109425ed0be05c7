/*
 * Each test body is a Job that gets the lamp screen's intent action, opens that screen through
 * Phone.open and registers the shared Torch, then taps views and polls with await. The Torch hears
 * both the camera2 torch callbacks and the PhoneCamera shadow's setParameters, so the same
 * assertions hold for either driver. The static fields torch, PhoneCamera.held and
 * PhoneCamera.gone outlive test instances, so phone() resets them before each test and
 * onBothDrivers swaps in a fresh Torch between drivers. The strobe singletons keep running after
 * their screens, so tearDown and onBothDrivers call stop before anything else starts.
 */
package alrafen.lamp.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The lamp screen's jobs, each run on the camera2 driver (API 35) and the old Camera one (API 22),
 * then the camera permission and the old camera's hand-over, each on the driver it concerns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LampTest.PhoneCamera.class)
public class LampTest {

    /** The phone's torch: its state, when it changed, and which cameras were lit. */
    static final class Torch extends CameraManager.TorchCallback {
        /**
         * Volatile because the await conditions read it without the lock on the test thread, while
         * setParameters may report from another thread.
         */
        volatile boolean on;
        /**
         * Millisecond times of real transitions only: reports of on, on, off add two entries, not
         * three.
         */
        final List<Long> changes = new ArrayList<>();
        /**
         * Every camera id that was ever reported lit; it is never cleared, so one lit moment
         * anywhere in a job is enough to fail the front-camera check.
         */
        final Set<String> lit = new HashSet<>();

        @Override
        public synchronized void onTorchModeChanged(String cameraId, boolean enabled) {
            if (enabled) {
                lit.add(cameraId);
            }
            // A repeated report of the current state is dropped, so a strobe pass that sets torch
            // twice counts once and the SOS step lengths stay exact.
            if (enabled != on) {
                on = enabled;
                // nanoTime is monotonic; dividing by 1000000 gives milliseconds, and the
                // differences between entries are the step lengths the SOS test checks.
                changes.add(System.nanoTime() / 1000000);
            }
        }
    }

    /**
     * Static so the PhoneCamera shadow, which the test cannot hand objects to, can report into it;
     * it is replaced per test and per driver so one run's changes never reach the next run's
     * checks.
     */
    static Torch torch;

    /**
     * As on a phone, the old Camera hands out a copy of its parameters, and flash mode torch lights
     * it. It has one holder at a time, opens only with the camera permission, and fails its calls
     * once its service is gone.
     */
    @Implements(Camera.class)
    public static class PhoneCamera extends ShadowCamera {
        /**
         * The one Camera currently open; null means any caller may open it. Volatile because a
         * strobe thread opens and releases it while the test thread polls it.
         */
        static volatile Camera held;
        /**
         * When set, setParameters throws, standing for a camera service that has gone away.
         */
        static volatile boolean gone;

        /**
         * The real Camera this shadow backs, compared with held so that only the holder frees the
         * slot.
         */
        @RealObject
        private Camera camera;

        @Implementation
        protected static Camera open() {
            // A second open while one is held, or an open without the camera permission, throws,
            // so code under test must release before any other open can succeed.
            if (held != null || RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            held = ShadowCamera.open();
            return held;
        }

        @Implementation
        protected void release() {
            super.release();
            // Releasing some other Camera instance leaves held as it is.
            if (held == camera) {
                held = null;
            }
        }

        @Implementation
        protected Camera.Parameters getParameters() {
            // A fresh Parameters object tied to this camera, built by reflection so that callers
            // never get the shadow's own object.
            Camera.Parameters copy = ReflectionHelpers.callConstructor(Camera.Parameters.class,
                    ReflectionHelpers.ClassParameter.from(Camera.class, camera));
            // Copying every key through flatten and unflatten means edits to the returned object
            // reach the camera only through setParameters, so code that changes the copy without
            // setting it never lights the torch.
            copy.unflatten(super.getParameters().flatten());
            return copy;
        }

        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            // Checked before super, so a failed call leaves the parameters unchanged and reports
            // nothing to the torch.
            if (gone) {
                throw new RuntimeException("setParameters failed");
            }
            super.setParameters(parameters);
            // Any flash mode other than torch reports off under the id "old"; the Torch drops
            // repeats of the same state.
            torch.onTorchModeChanged("old", Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode()));
        }
    }

    /**
     * One test body, run once per lamp screen action.
     */
    interface Job {
        void run(String lampAction) throws Exception;
    }

    /** Stops the shared strobe threads, which outlive their screens. */
    static void stop() throws InterruptedException {
        // Both flags are set because either driver's runner may still be going from an earlier
        // job.
        StrobeRunner23.getInstance().requestStop = true;
        StrobeRunner.getInstance().requestStop = true;
        // Waits at most 80 × 50 = 4000 ms for both runners to report stopped, and returns quietly
        // if they have not.
        for (int i = 0; i < 80 && (StrobeRunner23.getInstance().isRunning || StrobeRunner.getInstance().isRunning); i++) {
            Thread.sleep(50);
        }
    }

    /**
     * Polls every 10 ms, idling the main looper on each pass so posted UI work runs; millis 1000
     * gives at most 100 polls.
     */
    static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long waited = 0; waited < millis && !condition.getAsBoolean(); waited += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle and check after the deadline, so even millis 0 tests the condition once
        // with posted work already run.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    @Before
    public void phone() {
        Phone.equip(80);
        // Camera "1" has no flash beside the flashed camera "0" from Phone.equip, so the flash
        // test can check that only a camera with a flash is lit.
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, false);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class)).addCamera("1", front);
        torch = new Torch();
        // Static shadow state survives between tests, so a camera left held would make every later
        // open throw.
        PhoneCamera.held = null;
        PhoneCamera.gone = false;
    }

    @After
    public void tearDown() throws InterruptedException {
        // Threads are stopped before SDK_INT goes back to 35, the level the next test and the
        // first onBothDrivers run expect.
        stop();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    static void onBothDrivers(Job job) throws Exception {
        // The first run uses the SDK level already in place; the tests rely on tearDown restoring
        // 35 after any earlier forcing.
        job.run("alrafen.lamp.Mainlamp23");
        stop();
        // A fresh Torch keeps the first run's changes and lit ids out of the second run's checks.
        torch = new Torch();
        // Set before the old screen opens, so that screen sees API 22 from its first line.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        job.run("alrafen.lamp.Mainlamp");
    }

    static Activity open(String action) throws Exception {
        Activity lamp = Phone.open(new Intent(action));
        // Registered after setup, so whatever the screen reports while it starts up is not
        // counted.
        RuntimeEnvironment.getApplication().getSystemService(CameraManager.class).registerTorchCallback(torch, null);
        return lamp;
    }

    private static void tap(Activity lamp, int id) {
        lamp.findViewById(id).performClick();
    }

    private static int image(Activity lamp, int id) {
        // The resource id the button's drawable was made from, 0 when it came from no resource.
        return shadowOf(((ImageView) lamp.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int alpha(Activity lamp, int id) {
        return ((ImageView) lamp.findViewById(id)).getImageAlpha();
    }

    private static String text(Activity lamp, int id) {
        return ((TextView) lamp.findViewById(id)).getText().toString();
    }

    /**
     * Returns how many transitions happen during a real sleep of millis; at level 9 a 1000 ms
     * window holds about nine.
     */
    private static int changesWithin(long millis) throws InterruptedException {
        synchronized (torch) {
            torch.changes.clear();
        }
        Thread.sleep(millis);
        synchronized (torch) {
            return torch.changes.size();
        }
    }

    @Test
    public void flashButtonTurnsTheTorchOnAndOff() throws Exception {
        onBothDrivers(action -> {
            Activity lamp = open(action);
            tap(lamp, R.id.flashbutton);
            assertTrue(await(() -> torch.on, 1000));
            // Camera "1" has no flash, so lighting it would mean the screen picked a camera
            // without checking.
            assertFalse("the front camera has no flash", torch.lit.contains("1"));
            assertEquals(R.drawable.mainbutton, image(lamp, R.id.flashbutton));
            // The indicator shows full alpha 255 while lit and 100 once off.
            assertEquals(255, alpha(lamp, R.id.imageView3));

            tap(lamp, R.id.flashbutton);
            assertTrue(await(() -> !torch.on, 1000));
            assertEquals(R.drawable.mainbuttoff, image(lamp, R.id.flashbutton));
            assertEquals(100, alpha(lamp, R.id.imageView3));
        });
    }

    @Test
    public void strobeBlinksByLevelFromOneToNineAndStopsAtZero() throws Exception {
        onBothDrivers(action -> {
            Activity lamp = open(action);
            // Ten taps up still read "9", so the level is expected to stop at 9 rather than wrap
            // or grow.
            for (int i = 0; i < 10; i++) {
                tap(lamp, R.id.upstrotos);
            }
            assertEquals("9", text(lamp, R.id.textView4));
            // A new level takes effect once the runner's current on-off pass ends. Then 1000 / 9 =
            // 111 ms on and 111 ms off: about nine changes a second.
            Thread.sleep(2100);
            int changes = changesWithin(1000);
            // 6 to 11 allows for thread and sleep jitter around the nine changes a second.
            assertTrue("changes: " + changes, changes >= 6 && changes <= 11);

            // Ten taps down from 9 read "0", so the level is expected to stop at zero.
            for (int i = 0; i < 10; i++) {
                tap(lamp, R.id.downstrotos);
            }
            assertEquals("0", text(lamp, R.id.textView4));
            assertEquals(R.drawable.mainbuttoff, image(lamp, R.id.flashbutton));
            // Gives the pass that was running time to end before a 500 ms window that must stay
            // empty.
            Thread.sleep(300);
            assertEquals(0, changesWithin(500));
            assertFalse(torch.on);
        });
    }

    @Test
    public void sosRunsItsPatternUntilTappedAgain() throws Exception {
        onBothDrivers(action -> {
            Activity lamp = open(action);
            // Only the old driver's screen is checked for the red SOS text.
            boolean old = action.equals("alrafen.lamp.Mainlamp");
            tap(lamp, R.id.textViewSOS);
            assertTrue(await(() -> torch.on, 500));
            if (old) {
                assertEquals(Color.RED, ((TextView) lamp.findViewById(R.id.textViewSOS)).getCurrentTextColor());
            }
            // Five timestamps give the four gaps checked below.
            assertTrue(await(() -> torch.changes.size() >= 5, 3500));
            // This is the live list, read only after await has seen five entries.
            List<Long> t = torch.changes;
            long[] expected = {350, 350, 1050, 1050};
            for (int i = 0; i < 4; i++) {
                long took = t.get(i + 1) - t.get(i);
                // Each gap may be 50 ms short or 250 ms long: 1050 passes from 1000 to 1300.
                assertTrue("step " + i + " took " + took, took >= expected[i] - 50 && took <= expected[i] + 250);
            }

            // The second tap lets the current pass end, then the torch stays off.
            tap(lamp, R.id.textViewSOS);
            // Long enough for the pass started before the second tap to end.
            Thread.sleep(2900);
            assertTrue(await(() -> !torch.on, 100));
            if (old) {
                assertEquals(Color.parseColor("#FFAAAAAA"), ((TextView) lamp.findViewById(R.id.textViewSOS)).getCurrentTextColor());
            }
            assertEquals(0, changesWithin(1000));
        });
    }

    /** Taps the view: the state of the player that the tap made, or null when it made none. */
    private static ShadowMediaPlayer.State click(Activity lamp, int id) {
        // The field is read by reflection before and after the tap; a different object afterwards
        // means the tap made a new player.
        MediaPlayer before = ReflectionHelpers.getField(lamp, "mp");
        tap(lamp, id);
        MediaPlayer player = ReflectionHelpers.getField(lamp, "mp");
        // The same object means no sound was made, so null.
        return player == before ? null : shadowOf(player).getState();
    }

    @Test
    public void tapsClickUnlessTheSoundIconMutesThem() throws Exception {
        onBothDrivers(action -> {
            Activity lamp = open(action);
            for (int id : new int[] {R.id.flashbutton, R.id.upstrotos, R.id.textViewSOS}) {
                assertEquals(ShadowMediaPlayer.State.STARTED, click(lamp, id));
            }

            // The sound icon dims to alpha 100 when muted and returns to 255 when tapped again.
            tap(lamp, R.id.imageView6);
            assertEquals(100, alpha(lamp, R.id.imageView6));
            assertNull(click(lamp, R.id.flashbutton));

            tap(lamp, R.id.imageView6);
            assertEquals(255, alpha(lamp, R.id.imageView6));
            assertEquals(ShadowMediaPlayer.State.STARTED, click(lamp, R.id.flashbutton));
        });
    }

    private static int colour(Activity lamp, int id) {
        return ((ColorDrawable) lamp.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void batteryBarsFollowTheBands() throws Exception {
        // Each row holds a battery level and the colours expected on level1, level2 and level3; -1
        // sends the broadcast with no level or scale extras, and the screen is then expected to
        // show the middle band.
        int amber = 0xFFFFC107;
        int[][] bands = {
                {29, Color.RED, Color.BLACK, Color.BLACK},
                {30, amber, amber, Color.BLACK},
                {69, amber, amber, Color.BLACK},
                {70, Color.GREEN, Color.GREEN, Color.GREEN},
                {-1, amber, amber, Color.BLACK}};
        onBothDrivers(action -> {
            for (int[] band : bands) {
                Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
                if (band[0] >= 0) {
                    battery.putExtra(BatteryManager.EXTRA_LEVEL, band[0]).putExtra(BatteryManager.EXTRA_SCALE, 100);
                }
                // The sticky broadcast is replaced before each screen opens, so every row's screen
                // reads its own level.
                RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
                Activity lamp = open(action);
                assertEquals("level1 at " + band[0], band[1], colour(lamp, R.id.level1));
                assertEquals("level2 at " + band[0], band[2], colour(lamp, R.id.level2));
                assertEquals("level3 at " + band[0], band[3], colour(lamp, R.id.level3));
            }
        });
    }

    @Test
    public void withoutFlashTheDialogLeadsToUltraviolet() throws Exception {
        // Set once before both runs; the PhoneCamera shadow and the torch are still present, so
        // any lighting would show.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        onBothDrivers(action -> {
            Activity lamp = open(action);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Sorry, your device doesn't support flash light!",
                    shadowOf(dialog).getMessage().toString());

            tap(lamp, R.id.flashbutton);
            // Still false after 300 ms means the tap never lit the torch.
            assertFalse(await(() -> torch.on, 300));
            assertEquals(R.drawable.mainbuttoff, image(lamp, R.id.flashbutton));

            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The dialog's positive button is expected to start the ultraviolet screen and finish
            // the lamp.
            assertEquals("alrafen.lamp.Ultrafiol", Phone.next(500).getAction());
            assertTrue(lamp.isFinishing());
        });
    }

    @Test
    public void withoutCameraPermissionTheLampAsksForItAndStillLights() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // Only the camera2 screen is checked here; the old driver's open throws without the
        // permission.
        Activity lamp = open("alrafen.lamp.Mainlamp23");
        assertEquals(Manifest.permission.CAMERA, shadowOf(lamp).getLastRequestedPermission().requestedPermissions[0]);
        tap(lamp, R.id.flashbutton);
        // The torch is still expected to light through the camera2 driver while the permission is
        // missing.
        assertTrue(await(() -> torch.on, 1000));
    }

    @Test
    public void oldStrobeHandsTheCameraBackWhenItStopsOrFails() throws Exception {
        // Forced to 22 so the old screen and its Camera path are used.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        open("alrafen.lamp.Mainlamp");
        // The first screen is expected to take the camera soon after it opens.
        assertTrue(await(() -> PhoneCamera.held != null, 1000));
        stop();
        // A second screen can only light after stop, because open throws while the camera is still
        // held.
        Activity lamp = open("alrafen.lamp.Mainlamp");
        tap(lamp, R.id.flashbutton);
        assertTrue(await(() -> torch.on, 1000));

        // Every setParameters now throws, and the runner is expected to stop within a second.
        PhoneCamera.gone = true;
        assertTrue(await(() -> !StrobeRunner.getInstance().isRunning, 1000));
        PhoneCamera.gone = false;
        // A fresh Torch shows that the lit state seen next comes from the new screen alone.
        torch = new Torch();
        lamp = open("alrafen.lamp.Mainlamp");
        tap(lamp, R.id.flashbutton);
        // Lighting again proves the failing runner released the camera, since otherwise held would
        // block this open.
        assertTrue(await(() -> torch.on, 1000));
    }
}
