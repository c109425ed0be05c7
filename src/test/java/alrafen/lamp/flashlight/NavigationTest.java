/*
 * Drives navigation from the lamp and menu screens and checks which intent each tap starts, read
 * back through Phone.next after the started activity is recorded. Intent resolution is steered by
 * adding fake apps with chosen intent filters to the package manager, so drawer items can be
 * tested both as installed apps and as store pages. In the bottom bar test the screen's ad field
 * is swapped by reflection for a WatchedAd before setup, which reveals whether a tap showed the
 * ad. SDK_INT is forced to pick the lamp screen for each driver and restored to 35 after every
 * test.
 */
package alrafen.lamp.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /** The app's interstitial, telling whether it was shown. */
    static class WatchedAd extends InterstitialAd {
        /**
         * Set before the real show runs, so the flag records the call whatever that call then
         * does.
         */
        boolean shown;

        WatchedAd(Context context) {
            super(context);
        }

        @Override
        public void show() {
            shown = true;
            super.show();
        }
    }

    /**
     * Parallel to COMPANIONS: the drawer item at index i stands for the package at the same index.
     */
    private static final int[] COMPANION_ITEMS = {
            R.id.ic_vibrometer, R.id.ic_protractor, R.id.ic_soundmeter, R.id.ic_mirror, R.id.ic_level, R.id.ic_stopwatch};
    private static final String[] COMPANIONS = {"net.toolkit.vibrometer", "net.toolkit.protractor",
            "net.toolkit.soundmeter", "net.toolkit.mirror", "net.toolkit.bubblelevel", "net.toolkit.stopwatch"};

    @Before
    public void phone() {
        Phone.equip(80);
    }

    @After
    public void tearDown() throws InterruptedException {
        // Lamp screens opened here may start the strobe runners, which outlive the test.
        LampTest.stop();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    /** Installs an app whose activity handles the given filter. */
    private static void install(String pkg, IntentFilter filter) {
        // The activity is named after the package plus ".Main"; addActivityIfNotPresent keeps
        // repeated installs from duplicating it.
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(activity);
        pm.addIntentFilterForActivity(activity, filter);
    }

    /**
     * With a null scheme the filter has no data part, so it matches intents such as a launcher
     * intent that carry no data.
     */
    private static IntentFilter filter(String action, String category, String scheme) {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        return filter;
    }

    @Test
    public void bottomBarOpensEachScreenWithOrWithoutTheAd() throws Exception {
        // buttons, targets and opens line up by index; a null target or class means the lamp
        // screen for the current SDK.
        int[] buttons = {R.id.imageView1, R.id.ImageView01, R.id.imageView2, R.id.imageView4};
        String[] targets = {null, "alrafen.lamp.Ultrafiol", "alrafen.lamp.DisplayActivity", "alrafen.lamp.Soov"};
        Class<?>[] opens = {null, Ultrafiol.class, DisplayActivity.class, Soov.class};
        // Each row gives the SDK level to force and the action to start from; the menu screen is
        // run at 35.
        String[][] screens = {{"35", "alrafen.lamp.Mainlamp23"}, {"22", "alrafen.lamp.Mainlamp"}, {"35", "alrafen.lamp.Soov"}};
        for (String[] from : screens) {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Integer.parseInt(from[0]));
            String lamp = from[0].equals("35") ? "alrafen.lamp.Mainlamp23" : "alrafen.lamp.Mainlamp";
            Class<?> lampScreen = from[0].equals("35") ? MainActivity23.class : MainActivity.class;
            for (int b = 0; b < buttons.length; b++) {
                String target = targets[b] == null ? lamp : targets[b];
                boolean withAd = false;
                boolean withoutAd = false;
                // The screen shows the ad on some taps and not on others, so up to 40 fresh
                // screens are tried until both cases are seen; every try must still start the
                // target and finish.
                for (int i = 0; i < 40 && !(withAd && withoutAd); i++) {
                    ActivityController<? extends Activity> controller =
                            Robolectric.buildActivity(Phone.screen(new Intent(from[1])), new Intent(from[1]));
                    WatchedAd ad = new WatchedAd(controller.get());
                    // Set on the built activity before setup, so the screen's own taps use the
                    // WatchedAd.
                    ReflectionHelpers.setField(controller.get(), "interstitial", ad);
                    Activity activity = controller.setup().get();
                    activity.findViewById(buttons[b]).performClick();
                    // With 0 ms one idle and one check are made, so the intent must already have
                    // been started by the click.
                    Intent next = Phone.next(0);
                    assertEquals(from[1] + " -> " + target, target, next.getAction());
                    assertTrue(activity.isFinishing());
                    withAd |= ad.shown;
                    withoutAd |= !ad.shown;
                }
                assertTrue(withAd && withoutAd);
                // After the loop the target is opened once to check which screen class it resolves
                // to.
                assertEquals(opens[b] == null ? lampScreen : opens[b], Phone.open(new Intent(target)).getClass());
            }
        }
    }

    @Test
    public void ultravioletAndDisplayScreensShineTheirLight() throws Exception {
        ViewGroup violet = Phone.open(new Intent("alrafen.lamp.Ultrafiol")).findViewById(android.R.id.content);
        ViewGroup white = Phone.open(new Intent("alrafen.lamp.DisplayActivity")).findViewById(android.R.id.content);
        // Opaque violet and opaque white in ARGB.
        assertEquals(0xFF7F00FF, ((ColorDrawable) violet.getChildAt(0).getBackground()).getColor());
        assertEquals(0xFFFFFFFF, ((ColorDrawable) white.getChildAt(0).getBackground()).getColor());
    }

    private static Menu drawer(Activity lamp) {
        return ((NavigationView) lamp.findViewById(R.id.nav_view)).getMenu();
    }

    private static Intent select(Activity lamp, int id) throws InterruptedException {
        // Runs the item as if it were tapped, then reads the one intent it started.
        drawer(lamp).performIdentifierAction(id, 0);
        return Phone.next(0);
    }

    @Test
    public void drawerOpensCompanionsSharesRatesAndExits() throws Exception {
        // A store app that handles market links, and of the companions only the mirror app is
        // installed.
        install("com.android.vending", filter(Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "market"));
        install("net.toolkit.mirror", filter(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, null));
        LampTest.onBothDrivers(action -> {
            Activity lamp = Phone.open(new Intent(action));
            for (int i = 0; i < COMPANIONS.length; i++) {
                boolean installed = COMPANIONS[i].equals("net.toolkit.mirror");
                // The badge sits in the item's action view: hidden but laid out when the app is
                // installed, shown when it is not.
                View badge = drawer(lamp).findItem(COMPANION_ITEMS[i]).getActionView().findViewById(R.id.imageView);
                assertEquals(COMPANIONS[i], installed ? View.INVISIBLE : View.VISIBLE, badge.getVisibility());
                Intent opened = select(lamp, COMPANION_ITEMS[i]);
                if (installed) {
                    assertEquals(COMPANIONS[i], opened.getComponent().getPackageName());
                } else {
                    // Companions that are not installed open their store page instead.
                    assertEquals("market://details?id=" + COMPANIONS[i], opened.getDataString());
                }
            }

            Intent share = select(lamp, R.id.nav_share);
            assertEquals(Intent.ACTION_CHOOSER, share.getAction());
            // The chooser wraps the SEND intent that carries the store link as text.
            Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=alrafen.lamp.flashlight",
                    sent.getStringExtra(Intent.EXTRA_TEXT));

            assertEquals("market://details?id=alrafen.lamp.flashlight", select(lamp, R.id.nav_rank).getDataString());

            Intent home = select(lamp, R.id.nav_exit);
            assertEquals(Intent.ACTION_MAIN, home.getAction());
            assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
            // Exit starts the home screen but leaves the lamp running.
            assertFalse(lamp.isFinishing());
        });
    }

    @Test
    public void withoutAStoreAppTheStorePageOpensOnTheWeb() throws Exception {
        // Only a browser handles http, and checkActivities makes starting an intent that nothing
        // handles fail, so the market link cannot be used and the web page is expected instead.
        install("org.browser", filter(Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "http"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity lamp = Phone.open(new Intent("alrafen.lamp.Mainlamp23"));
        assertEquals("http://play.google.com/store/apps/details?id=net.toolkit.stopwatch"
                        + "&referrer=utm_source%3Dsokrushlampflashlight%26utm_campaign%3Dmenu",
                select(lamp, R.id.ic_stopwatch).getDataString());
    }

    @Test
    public void backClosesTheOpenDrawerFirst() throws Exception {
        Activity lamp = Phone.open(new Intent("alrafen.lamp.Mainlamp23"));
        DrawerLayout drawer = lamp.findViewById(R.id.drawer_layout);
        // false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        lamp.onBackPressed();
        // The phone draws the closing slide frame by frame; here each frame is a computeScroll.
        for (int frame = 0; frame < 20; frame++) {
            // Twenty frames of 50 ms advance the clock by 1000 ms in all, enough for the closing
            // slide to end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back only closes the drawer; the second finishes the screen.
        assertFalse(lamp.isFinishing());
        lamp.onBackPressed();
        assertTrue(lamp.isFinishing());
    }

    @Test
    public void menuRowsOpenTheirStorePagesAndFourAreLarger() throws Exception {
        Activity menu = Phone.open(new Intent("alrafen.lamp.Soov"));
        // rows and apps line up by index: tapping rows[i] opens the store page of apps[i].
        int[] rows = {R.id.LinearLayout03, R.id.super1, R.id.LinearLayout01, R.id.LinearLayout02, R.id.LinearLayout04,
                R.id.LinearLayout05, R.id.LinearLayout06, R.id.LinearLayout07, R.id.speedom};
        String[] apps = {"funny.game.supercube", "funny.alrafen.lamp.alrafen.trushorlie2",
                "alrafen.lamp.alrafen.funny.animalsdetector", "alrafen.lamp.alrafen.mosquito.prank",
                "alrafen.lamp.alrafen.cockroach.prank", "alrafen.lamp.alrafen.fly.prank",
                "alrafen.lamp.alrafen.first.game", "alrafen.lamp.alrafen.laser.cat", "gps.speed.speedometer"};
        int larger = 0;
        for (int i = 0; i < rows.length; i++) {
            View row = menu.findViewById(rows[i]);
            row.performClick();
            assertEquals("market://details?id=" + apps[i], Phone.next(0).getDataString());
            // The weight is compared exactly with 2.7f, the float value the layout is expected to
            // hold.
            larger += ((LinearLayout.LayoutParams) row.getLayoutParams()).weight == 2.7f ? 1 : 0;
        }
        assertEquals(4, larger);
    }
}
