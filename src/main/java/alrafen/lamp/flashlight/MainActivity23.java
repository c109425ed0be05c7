/*
 * A flashlight screen that steers a shared StrobeRunner23, running on its own thread, by writing
 * its delayOn field from button taps. onCreate wires the views, shows the battery level as
 * coloured bars, probes the camera, starts the runner thread, and attaches listeners for the flash
 * toggle, SOS and strobe up and down. Those listeners share strotosdef, onoffcheck and checksos,
 * and several of them reset the strobe level or SOS flag left by another. Moving to another screen
 * shows an interstitial about 40% of the time, and the ad's close handler reads gotolay, so
 * gotolay must be set before show() is called. A drawer menu launches six listed packages or their
 * store pages, hides the badge of any that is already installed, and offers share, rate and home
 * actions.
 */
package alrafen.lamp.flashlight;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

/**
 * Implements the drawer listener itself, so onNavigationItemSelected handles every drawer item
 * tap.
 */
public class MainActivity23 extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Singleton runner shared with the strobe thread; this activity steers it only by writing
     * delayOn, and sets itself as the runner's controller in onCreate.
     */
    private StrobeRunner23 runner;
    /**
     * Runs the runner's run method, so delayOn writes from the UI thread are the only link between
     * the buttons and the strobe loop.
     */
    private Thread thread;
    ImageView display;
    ImageView fonar;
    ImageView soov;
    ImageView buttonflash;
    /**
     * Set only during the brief open and release probe in onCreate; onStop releases it if it is
     * still set.
     */
    private Camera camera;
    private boolean hasFlash;
    Camera.Parameters params;
    private Menu menu;
    ImageView imageView3;
    LinearLayout level3;
    LinearLayout level2;
    LinearLayout level1;
    /**
     * Action string of the screen to open after an interstitial closes; each navigation tap sets
     * it before it may call show().
     */
    String gotolay;
    TextView textViewSOS;
    TextView levestrotos;
    /**
     * 0 plays the click sound and shows the sound icon fully opaque; 1 mutes it and dims the icon
     * to alpha 100.
     */
    int globalsound = 0;
    MediaPlayer mp;
    LinearLayout upstrotos;
    LinearLayout downstrotos;
    Boolean original = true;
    ImageView imageView7;
    LinearLayout steellayaout;
    ImageView soundcld;
    LinearLayout main;
    /**
     * Loaded in onCreate; navigation taps show it only when isLoaded() is true.
     */
    InterstitialAd interstitial = new InterstitialAd(this);
    /**
     * 0 while the flash button is in its off state; 1 after the flash button, SOS or strobe-up
     * turned the light on. It decides which branch the flash button takes next.
     */
    int onoffcheck = 0;
    /**
     * 1 while SOS is active, 0 otherwise; each press of the flash button clears it.
     */
    int checksos = 0;
    /**
     * Strobe level from 0 to 9, shown in levestrotos; a nonzero level n sets delayOn to 1000 / n.
     */
    int strotosdef = 0;
    /**
     * Drawer entries for the six listed packages, looked up once so that their badges can be
     * hidden.
     */
    private MenuItem item1;
    private MenuItem item2;
    private MenuItem item3;
    private MenuItem item4;
    private MenuItem item5;
    private MenuItem item6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()

                .build();
        mAdView.loadAd(adRequest);


        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // The first interstitial request goes out here; the listener attached next only matters
        // once show() is called.
        requestNewInterstitial();

        interstitial.setAdListener(new AdListener() {
            public void onAdClosed() {
                // Navigation waits until the ad is dismissed, then goes to whatever screen the
                // last tap stored in gotolay.
                gotomainpage(gotolay);

            }
        });


        main = (LinearLayout) findViewById(R.id.maintutu);
        textViewSOS = (TextView) findViewById(R.id.textViewSOS);
        buttonflash = (ImageView) findViewById(R.id.flashbutton);
        steellayaout = (LinearLayout) findViewById(R.id.steellayaout);
        soundcld = (ImageView) findViewById(R.id.imageView6);
        levestrotos = (TextView) findViewById(R.id.textView4);
        upstrotos = (LinearLayout) findViewById(R.id.upstrotos);
        downstrotos = (LinearLayout) findViewById(R.id.downstrotos);
        imageView7 = (ImageView) findViewById(R.id.imageView7);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        level3 = (LinearLayout) findViewById(R.id.level3);
        level2 = (LinearLayout) findViewById(R.id.level2);
        level1 = (LinearLayout) findViewById(R.id.level1);
        display = (ImageView) findViewById(R.id.imageView2);
        fonar = (ImageView) findViewById(R.id.imageView1);
        soov = (ImageView) findViewById(R.id.imageView4);


        // The cast truncates the percentage, so 69.9 becomes 69, which still falls in the middle
        // band.
        int levelbattary = (int) getBatteryLevel();
        // Below 30 shows level1 in red and blackens the other two bars; 30 to 69 blackens only
        // level3 and leaves the other two in their layout colour; 70 and up turns all three green.
        if (levelbattary < 30) {
            level3.setBackgroundColor(Color.BLACK);
            level2.setBackgroundColor(Color.BLACK);
            level1.setBackgroundColor(Color.RED);
        } else if (levelbattary < 70) {
            level3.setBackgroundColor(Color.BLACK);
        } else {
            level3.setBackgroundColor(Color.GREEN);
            level2.setBackgroundColor(Color.GREEN);
            level1.setBackgroundColor(Color.GREEN);
        }
        soundcld.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Toggles mute, and the icon's alpha follows the new state; setImageAlpha is
                // called only from Jelly Bean on, the first level where it exists.
                if (globalsound == 0) {

                    globalsound = 1;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        soundcld.setImageAlpha(100);
                    }

                } else {

                    globalsound = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        soundcld.setImageAlpha(255);
                    }

                }


            }
        });


        ImageView ultrafiolet = (ImageView) findViewById(R.id.ImageView01);
        ultrafiolet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Set before show() so that onAdClosed knows where to go.
                gotolay = "alrafen.lamp.Ultrafiol";


                Random r = new Random();
                if (interstitial.isLoaded()) {
                    // nextInt(10) + 1 gives 1 to 10, and 5 is greater only for 1 to 4, so a loaded
                    // ad is shown on about 4 taps in 10; otherwise the app navigates at once.
                    if ((5) > (r.nextInt(10) + 1)) {
                        interstitial.show();
                    } else {
                        gotomainpage("alrafen.lamp.Ultrafiol");
                    }
                } else {
                    // With no ad loaded, navigation never waits for one.
                    gotomainpage("alrafen.lamp.Ultrafiol");
                }


            }
        });

        // Uses the same ad-or-navigate pattern as the ultrafiolet button, with the Soov screen as
        // target.
        soov.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gotolay = "alrafen.lamp.Soov";


                Random r = new Random();
                if (interstitial.isLoaded()) {
                    if ((5) > (r.nextInt(10) + 1)) {
                        interstitial.show();
                    } else {
                        gotomainpage("alrafen.lamp.Soov");
                    }
                } else {
                    gotomainpage("alrafen.lamp.Soov");
                }


            }
        });


        // Uses the same pattern again, with DisplayActivity as target.
        display.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                gotolay = "alrafen.lamp.DisplayActivity";


                Random r = new Random();
                if (interstitial.isLoaded()) {
                    if ((5) > (r.nextInt(10) + 1)) {
                        interstitial.show();
                    } else {
                        gotomainpage("alrafen.lamp.DisplayActivity");
                    }
                } else {
                    gotomainpage("alrafen.lamp.DisplayActivity");
                }


            }
        });

        fonar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Marshmallow and later go to the Mainlamp23 screen and earlier versions to
                // Mainlamp; both paths set gotolay first and use the same 4-in-10 ad chance.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    gotolay = "alrafen.lamp.Mainlamp23";
                    Random r = new Random();
                    if (interstitial.isLoaded()) {
                        if ((5) > (r.nextInt(10) + 1)) {
                            interstitial.show();
                        } else {
                            gotomainpage("alrafen.lamp.Mainlamp23");
                        }
                    } else {
                        gotomainpage("alrafen.lamp.Mainlamp23");
                    }

                } else {


                    gotolay = "alrafen.lamp.Mainlamp";
                    Random r = new Random();
                    if (interstitial.isLoaded()) {
                        if ((5) > (r.nextInt(10) + 1)) {
                            interstitial.show();
                        } else {
                            gotomainpage("alrafen.lamp.Mainlamp");
                        }
                    } else {
                        gotomainpage("alrafen.lamp.Mainlamp");
                    }

                }

            }
        });


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Starts dimmed to show the light as off; the flash and strobe-up buttons restore full
            // alpha.
            imageView3.setImageAlpha(100);
        }


        // Only one runner exists, so its controller field is repointed to this activity on each
        // onCreate.
        runner = StrobeRunner23.getInstance();
        runner.controller = this;

        // Opening and immediately releasing the camera probes whether it can be opened. A
        // RuntimeException returns here, which skips starting the strobe thread and registering
        // every listener below. Without the camera permission, which onStart asks for, open()
        // would throw, so the probe waits for the grant; the torch needs no permission.
        if (!runner.isRunning && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            try {
                camera = Camera.open();
                camera.release();
                camera = null;
            } catch (RuntimeException e) {
                return;
            }

        }
        // Reached when the runner is already running, when the permission is not yet granted, or
        // when the probe succeeded; the runner starts with delayOn 0.
        runner.delayOn = 0;


        thread = new Thread(runner);


        thread.start();


        textViewSOS.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The click sounds before the state change, and only while globalsound is 0.
                managerOfSound("111");

                strotosdef = 0;
                levestrotos.setText("0");
                // Tapping SOS clears the strobe level, then toggles delayOn between 5555 and 0.
                // checksos records which state is active.
                if (checksos == 0) {

                    runner.delayOn = 5555;
                    // Marks the light as on, so the next flash-button press takes its off branch.
                    onoffcheck = 1;
                    checksos = 1;
                } else {
                    checksos = 0;
                    // Turning SOS off leaves onoffcheck at 1, so the flash button's next press
                    // still takes the off branch.
                    runner.delayOn = 0;
                }
            }
        });

        downstrotos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Does nothing at level 0, so the level never goes negative and 1000 / strotosdef
                // never divides by zero.
                if (strotosdef > 0) {
                    managerOfSound("111");
                    strotosdef = strotosdef - 1;
                    if (strotosdef == 0) {
                        // Level 0 stops the strobe with delayOn 0 and shows the off image on the
                        // flash button.
                        runner.delayOn = 0;
                        buttonflash.setImageResource(R.drawable.mainbuttoff);

                    } else {
                        // Integer division: level 4 gives 250 and level 3 gives 333.
                        runner.delayOn = 1000 / strotosdef;
                    }
                    levestrotos.setText("" + strotosdef);
                }
            }
        });


        upstrotos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    imageView3.setImageAlpha(255);
                }
                // Strobe-up always marks the light as on and shows the on image, even at the cap
                // of 9, where the level itself stays the same.
                onoffcheck = 1;
                buttonflash.setImageResource(R.drawable.mainbutton);
                if (strotosdef < 9) {
                    managerOfSound("111");
                    strotosdef = strotosdef + 1;
                    // Level 1 gives 1000 and level 9 gives 111.
                    runner.delayOn = 1000 / strotosdef;
                    levestrotos.setText("" + strotosdef);
                }

            }
        });


        buttonflash = (ImageView) findViewById(R.id.flashbutton);
        hasFlash = getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        // Without a flash, the dialog is shown and onCreate returns, so the flash-button listener,
        // the drawer and the menu badges below are never set up; OK leaves for the Ultrafiol
        // screen.
        if (!hasFlash) {
            AlertDialog alert = new AlertDialog.Builder(MainActivity23.this)
                    .create();
            alert.setTitle("Error");
            alert.setMessage("Sorry, your device doesn't support flash light!");
            alert.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    gotomainpage("alrafen.lamp.Ultrafiol");


                    return;
                }
            });
            alert.show();
            return;
        }


        buttonflash.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Pressing the flash button always clears the strobe level before toggling.
                // onoffcheck chooses between delayOn 99 (on) and 199 (off), and clears the SOS
                // state either way.
                strotosdef = 0;
                levestrotos.setText("0");


                if (onoffcheck == 0) {
                    managerOfSound("111");
                    checksos = 0;
                    // 99 here and 199 in the off branch are the values the runner receives for the
                    // on and off presses.
                    runner.delayOn = 99;


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        imageView3.setImageAlpha(255);
                    }
                    onoffcheck = 1;
                    buttonflash.setImageResource(R.drawable.mainbutton);
                } else {
                    managerOfSound("111");
                    onoffcheck = 0;
                    checksos = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        imageView3.setImageAlpha(100);
                    }
                    buttonflash.setImageResource(R.drawable.mainbuttoff);
                    runner.delayOn = 199;
                }
            }
        });

        // The toggle ties the toolbar's menu icon to the drawer, and syncState makes the icon
        // match the drawer's current open or closed state.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        PackageManager pm = getApplicationContext().getPackageManager();
        boolean isInstalled1 = isPackageInstalled("net.toolkit.vibrometer", pm);
        boolean isInstalled2 = isPackageInstalled("net.toolkit.protractor", pm);
        boolean isInstalled3 = isPackageInstalled("net.toolkit.soundmeter", pm);
        boolean isInstalled4 = isPackageInstalled("net.toolkit.mirror", pm);
        boolean isInstalled5 = isPackageInstalled("net.toolkit.bubblelevel", pm);
        boolean isInstalled6 = isPackageInstalled("net.toolkit.stopwatch", pm);


        Menu menuNav = navigationView.getMenu();
        item1 = menuNav.findItem(R.id.ic_vibrometer);
        item2 = menuNav.findItem(R.id.ic_protractor);
        item3 = menuNav.findItem(R.id.ic_soundmeter);
        item4 = menuNav.findItem(R.id.ic_mirror);
        item5 = menuNav.findItem(R.id.ic_level);
        item6 = menuNav.findItem(R.id.ic_stopwatch);


        // An installed package hides its badge, and an absent one keeps it visible.
        if (isInstalled1) {
            // The casts rely on the item's action view being a LinearLayout that holds an
            // ImageView with id imageView.
            LinearLayout badgeLayout = (LinearLayout) item1.getActionView();
            ImageView badge = (ImageView) badgeLayout.findViewById(R.id.imageView);
            badge.setVisibility(View.INVISIBLE);
        }

        if (isInstalled2) {
            LinearLayout badgeLayout = (LinearLayout) item2.getActionView();
            ImageView badge = (ImageView) badgeLayout.findViewById(R.id.imageView);
            badge.setVisibility(View.INVISIBLE);
        }

        if (isInstalled3) {
            LinearLayout badgeLayout = (LinearLayout) item3.getActionView();
            ImageView badge = (ImageView) badgeLayout.findViewById(R.id.imageView);
            badge.setVisibility(View.INVISIBLE);

        }

        if (isInstalled4) {
            LinearLayout badgeLayout = (LinearLayout) item4.getActionView();
            ImageView badge = (ImageView) badgeLayout.findViewById(R.id.imageView);
            badge.setVisibility(View.INVISIBLE);
        }

        if (isInstalled5) {
            LinearLayout badgeLayout = (LinearLayout) item5.getActionView();
            ImageView badge = (ImageView) badgeLayout.findViewById(R.id.imageView);
            badge.setVisibility(View.INVISIBLE);
        }

        if (isInstalled6) {
            LinearLayout badgeLayout = (LinearLayout) item6.getActionView();
            ImageView badge = (ImageView) badgeLayout.findViewById(R.id.imageView);
            badge.setVisibility(View.INVISIBLE);
        }


    }

    public void strotoskope() {


    }


    /**
     * Plays the bundled click clip from assets once per call while sound is on. Any earlier player
     * is stopped and released first, so at most one MediaPlayer is held; any failure, such as a
     * missing asset, is printed and the click is skipped.
     */
    protected void managerOfSound(String theText) {

        if (globalsound == 0) {
            try {
                if (mp != null) {
                    mp.stop();
                    mp.release();
                    mp = null;

                }

                mp = new MediaPlayer();
                AssetFileDescriptor afd = getAssets().openFd("tselchochek.mp3");

                // The asset descriptor marks an offset and length inside the package file, so both
                // are passed; the descriptor is closed once the player has its data source.
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                // The synchronous prepare blocks until the short clip is ready, then playback
                // starts at once.
                mp.prepare();
                mp.start();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();

    }


    @Override
    protected void onPause() {

        super.onPause();
    }


    @Override
    protected void onRestart() {

        super.onRestart();

    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStart() {
        // requestPermissions exists only from Marshmallow on, hence the version check; earlier
        // versions grant the camera permission at install. Request code 1 tags the request.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {


            String[] permissions = new String[]{Manifest.permission.CAMERA};
            requestPermissions(permissions, 1);
        }


        super.onStart();
    }


    @Override
    protected void onStop() {

        super.onStop();


        // Releases the camera if the activity still holds it, so that the device is freed while
        // the screen is stopped.
        if (camera != null) {
            camera.release();
            camera = null;
        }

    }


    /**
     * Opens a screen by its action string rather than by class, so the target must declare a
     * matching intent filter. CLEAR_TOP and NEW_TASK bring the target forward, and finish()
     * removes this activity from the back stack.
     */
    void gotomainpage(String name) {

        Intent intent = new Intent(name);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);

        finish();


    }

    /**
     * Loading is asynchronous; isLoaded() turns true only after the request completes.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        interstitial.loadAd(adRequest);
    }


    public float getBatteryLevel() {

        // With a null receiver, registerReceiver returns the last sticky battery broadcast and
        // registers nothing.
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Fall back to 50% when the level is unknown.
        if (level == -1 || scale == -1) {
            return 50.0f;
        }

        // For example, level 45 on scale 100 gives 45.0, and level 3 on scale 5 gives 60.0.
        return ((float) level / (float) scale) * 100.0f;

    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and leaves the screen only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each tool item tries to launch its installed package; any Throwable from changeapp, for
        // example when the package is not installed, falls back to that package's store page.
        if (id == R.id.ic_level) {


            try {
                changeapp("net.toolkit.bubblelevel");

            } catch (Throwable e) {
                gotoplaymarket("net.toolkit.bubblelevel");
            }

        } else if (id == R.id.ic_protractor) {

            try {
                changeapp("net.toolkit.protractor");

            } catch (Throwable e) {
                gotoplaymarket("net.toolkit.protractor");
            }

        } else if (id == R.id.ic_soundmeter) {

            try {
                changeapp("net.toolkit.soundmeter");

            } catch (Throwable e) {
                gotoplaymarket("net.toolkit.soundmeter");
            }

        } else if (id == R.id.ic_vibrometer) {


            try {
                changeapp("net.toolkit.vibrometer");

            } catch (Throwable e) {
                gotoplaymarket("net.toolkit.vibrometer");
            }

        } else if (id == R.id.ic_mirror) {
            try {
                changeapp("net.toolkit.mirror");

            } catch (Throwable e) {
                gotoplaymarket("net.toolkit.mirror");
            }

        } else if (id == R.id.ic_stopwatch) {
            try {
                changeapp("net.toolkit.stopwatch");

            } catch (Throwable e) {
                gotoplaymarket("net.toolkit.stopwatch");
            }

        } else if (id == R.id.nav_share) {
            // Share sends a plain-text store link through the system chooser.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            String shareBodyText = "https://play.google.com/store/apps/details?id=alrafen.lamp.flashlight";
            String title = "Download link \"flashlight\"";
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
            startActivity(Intent.createChooser(sendIntent, title));

        } else if (id == R.id.nav_rank) {
            // Rate opens this app's own store page.
            gotoplaymarket("alrafen.lamp.flashlight");

        } else if (id == R.id.nav_exit) {
            // Exit sends the user to the home screen; this activity is not finished and stays in
            // its task.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        // Every selection closes the drawer and reports the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Flag 0 asks for no extra package detail, since only whether the lookup succeeds matters.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {

        try {
            packageManager.getPackageInfo(packagename, 0);

            return true;
        } catch (PackageManager.NameNotFoundException e) {

            return false;
        }
    }

    public void changeapp(String packagename) {
        // getLaunchIntentForPackage returns null for a package that is not installed or has no
        // launcher entry; the callers' Throwable catch covers a launch that then fails.
        Intent launchIntent = getPackageManager()
                .getLaunchIntentForPackage(packagename);
        startActivity(launchIntent);

    }

    /**
     * Tries the store app's market URI first, and if no activity handles it, opens the web store
     * page for the same id with fixed query parameters.
     */
    void gotoplaymarket(String adress) {

        Uri uri = Uri.parse("market://details?id=" + adress);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY drops the store screen once the user leaves it, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it in a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + adress + "&referrer=utm_source%3Dsokrushlampflashlight%26utm_campaign%3Dmenu")));
        }


    }

}
