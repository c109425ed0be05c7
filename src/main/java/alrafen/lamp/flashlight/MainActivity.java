/*
 * Runs the main screen of a flashlight app. A toggle button, a strobe level from 0 to 9 and an SOS
 * mode all work by writing delay values into a shared StrobeRunner that runs on its own thread,
 * and a click sound plays unless muted. Other icons open sibling screens through gotomainpage,
 * sometimes after an interstitial ad whose close listener reads the saved target from gotolay. A
 * navigation drawer launches installed companion tools or their store pages, and hides the badge
 * of each tool already installed. If the camera probe in onCreate fails, the method returns early,
 * leaving the strobe, SOS, flash and drawer wiring undone.
 */
package alrafen.lamp.flashlight;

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

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {


 LinearLayout level1, level2, level3, upstrotos, downstrotos, main;
 LinearLayout steellayaout;
 ImageView fonar, soov, display, imageView3, imageView7,soundcld;
 MediaPlayer mp;
 Boolean original = true;
 TextView levestrotos, textViewSOS;
 ImageView buttonflash;
 InterstitialAd interstitial = new InterstitialAd(this);
 /**
  * Action name of the screen to open once the interstitial closes; each page icon sets it just
  * before it may show the ad.
  */
 String gotolay ;
    private Camera camera;
    private boolean hasFlash;
    Camera.Parameters params;
    /**
     * Shared runner obtained through getInstance; every light mode only changes its delayOn field,
     * and the runner's thread does the rest.
     */
    private StrobeRunner runner;
    private Thread thread;
    /**
     * onoffcheck is 1 while the light is on. strotosdef is the strobe level, 0..9. checksos is
     * 1 while SOS is active. globalsound is 1 while sounds are muted.
     */
    int onoffcheck = 0, globalsound = 0, checksos = 0, strotosdef = 0;
    private Menu menu;
    /**
     * Drawer entries for the six companion tools, looked up once in onCreate so that their badges
     * can be hidden.
     */
    private MenuItem item1, item2, item3, item4, item5, item6;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        requestNewInterstitial();
        // The close listener is the only path to the next screen when an ad was shown, so it
        // relies on gotolay having been set before interstitial.show().
        interstitial.setAdListener(new AdListener() {

            public void onAdClosed() {

                gotomainpage(gotolay);

            }
        });

        main = (LinearLayout)findViewById(R.id.maintutu);
        textViewSOS = (TextView) findViewById(R.id.textViewSOS);
        buttonflash = (ImageView) findViewById(R.id.flashbutton);
        steellayaout = (LinearLayout) findViewById(R.id.steellayaout);
        soundcld= (ImageView) findViewById(R.id.imageView6);
        levestrotos = (TextView) findViewById(R.id.textView4);
        upstrotos = (LinearLayout) findViewById(R.id.upstrotos);
        downstrotos = (LinearLayout) findViewById(R.id.downstrotos);
        imageView7= (ImageView) findViewById(R.id.imageView7);
       imageView3 = (ImageView) findViewById(R.id.imageView3);
       level3 = (LinearLayout) findViewById(R.id.level3);
       level2 = (LinearLayout) findViewById(R.id.level2);
       level1= (LinearLayout) findViewById(R.id.level1);
       display = (ImageView)findViewById(R.id.imageView2);
       fonar = (ImageView)findViewById(R.id.imageView1);
       soov = (ImageView)findViewById(R.id.imageView4);
        // The fraction is truncated to an int, e.g. level 45 of scale 100 gives 45.0 and then 45,
        // which falls in the middle band and blacks out only the top bar; below 30 leaves one red
        // bar, and 70 or more colours all three bars green.
        int levelbattary = (int) getBatteryLevel();
        if ((levelbattary < 30)) {
            level3.setBackgroundColor(Color.BLACK);
            level2.setBackgroundColor(Color.BLACK);
            level1.setBackgroundColor(Color.RED);
        }
        else if ((levelbattary < 70)){
            level3.setBackgroundColor(Color.BLACK);
        }

        else {

            level3.setBackgroundColor(Color.GREEN);
            level2.setBackgroundColor(Color.GREEN);
            level1.setBackgroundColor(Color.GREEN);
        }





        soundcld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   if (globalsound == 0){
                globalsound = 1;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    soundcld.setImageAlpha(100);
                                                           }
                                           else {

              globalsound = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    soundcld.setImageAlpha(255);
                }
                                           }
            }
        });



        //CHANGE PAGE
        ImageView ultrafiolet = (ImageView)findViewById(R.id.ImageView01);
        ultrafiolet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // gotolay is set first because, when the ad is shown, navigation happens later in
                // onAdClosed rather than here.
                gotolay = "alrafen.lamp.Ultrafiol";
                Random r = new Random();
                // The roll is in 1..10 and the ad shows only when it is below 5. That is values 1
                // to 4, a 4-in-10 chance, and only if an ad has finished loading.
                if (interstitial.isLoaded() && 5 > r.nextInt(10) + 1) {
                    interstitial.show();
                }

                else {

                    gotomainpage("alrafen.lamp.Ultrafiol");

                }
            }
        });

        soov.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gotolay = "alrafen.lamp.Soov";
                Random r = new Random();
                if (interstitial.isLoaded() && 5 > r.nextInt(10) + 1) {
                    interstitial.show();
                }

                else {

                    gotomainpage("alrafen.lamp.Soov");

                }
            }
        });

       display.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {

                                          gotolay = "alrafen.lamp.DisplayActivity";
                                          Random r = new Random();
                                          if (interstitial.isLoaded() && 5 > r.nextInt(10) + 1) {
                                              interstitial.show();
                                          }

                                          else {

                                              gotomainpage("alrafen.lamp.DisplayActivity");

                                          }


                                      }
                                  });
        fonar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // API 23 and above go to one lamp screen and older versions to another; the ad
                // roll is the same in both branches.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    gotolay = "alrafen.lamp.Mainlamp23";
                    Random r = new Random();
                    if (interstitial.isLoaded() && 5 > r.nextInt(10) + 1) {
                        interstitial.show();
                    } else {

                        gotomainpage("alrafen.lamp.Mainlamp23");

                    }

                }
                else {
                    gotolay = "alrafen.lamp.Mainlamp";
                    Random r = new Random();
                    if (interstitial.isLoaded() && 5 > r.nextInt(10) + 1) {
                        interstitial.show();
                    } else {

                        gotomainpage("alrafen.lamp.Mainlamp");

                    }

            }

            }
        });



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        imageView3.setImageAlpha(100);
        //CAMERA WORK

          runner = StrobeRunner.getInstance();
          // The runner is told which activity controls it before its thread starts.
          runner.controller = this;
          if (!runner.isRunning) {
              // The camera is only probed while the runner is not already running: it is opened
              // and released at once. If it cannot be opened, onCreate returns here, so no runner
              // thread starts and none of the controls below are wired.
              try {
                  /* Try to aquire the Camera instance */
                  camera = Camera.open();
                  camera.release();
                  camera = null;
              } catch (RuntimeException e) {
                  //error no camera
                  return;
              }
          }
          // Starting with delayOn 0 is the same value that stopping SOS or lowering the strobe to
          // zero writes.
          runner.delayOn = 0;
          thread =  new Thread(runner);
          thread.start();

   // SOS resets the strobe level to 0 and flips checksos; starting it writes 5555 and marks the
   // light as on.
   textViewSOS.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              managerOfSound("111");
                                              strotosdef = 0;
                                              levestrotos.setText("0");
                                              if (checksos == 0) {
                                                  runner.delayOn = 5555;
                                                  onoffcheck = 1;
                                                  checksos = 1;

                                              } else {
                                                  // Stopping SOS leaves onoffcheck at 1, so the next
                                                  // flash-button tap takes its on-to-off branch.
                                                  checksos = 0;
                                                  runner.delayOn = 0;
                                              }
                                          }

                                      });

        downstrotos.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               // Lowering does nothing at level 0. Zero is tested
                                               // before the division, so 1000 / strotosdef never
                                               // divides by zero; e.g. going from 3 to 2 writes
                                               // 1000 / 2 = 500.
                                               if (strotosdef > 0) {managerOfSound("111");
                                                   strotosdef = strotosdef - 1;
                                                   if (strotosdef == 0) {
                                                       runner.delayOn = 0;
                                                       buttonflash.setImageResource(R.drawable.mainbuttoff);
                                                   } else
                                                       runner.delayOn = 1000 / strotosdef;
                                                   levestrotos.setText("" + strotosdef);
                                               }
                                           }
                                       });

        upstrotos.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // Raising always marks the light on and shows the lit
                                             // button, even when the level is already at its cap
                                             // of 9.
                                             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                             imageView3.setImageAlpha(255);
                                             onoffcheck = 1;
                                             buttonflash.setImageResource(R.drawable.mainbutton);

                                             if (strotosdef < 9) {managerOfSound("111");
                                                 strotosdef++;

                                                 // Integer division gives 1000 at level 1, 500 at 2,
                                                 // 250 at 4 and 111 at 9.
                                                 runner.delayOn = 1000 / strotosdef;
                                                 levestrotos.setText("" + strotosdef);
                                             }
                                         }


                                     }

        );


        buttonflash  = (ImageView) findViewById(R.id.flashbutton);
        hasFlash = getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        // Without a flash the button gets no listener; the dialog's OK button sends the user to
        // another screen instead.
        if (!hasFlash)
        {
            AlertDialog alert = new AlertDialog.Builder(MainActivity.this).create();
            alert.setTitle("Error");
            alert.setMessage("Sorry, your device doesn't support flash light!");
            alert.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    gotomainpage("alrafen.lamp.Ultrafiol");



                }
            });
            alert.show();
        }
        else{
            // Each tap cancels strobe and SOS by zeroing strotosdef and checksos, then flips
            // onoffcheck.
            buttonflash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    strotosdef = 0;
                    levestrotos.setText("0");
                    if (onoffcheck == 0)   {              managerOfSound("111");
                    checksos = 0;


                        // Turning on writes 99 to the runner and raises the indicator to full
                        // opacity.
                        runner.delayOn = 99;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            imageView3.setImageAlpha(255);
                        onoffcheck = 1;
                        buttonflash.setImageResource(R.drawable.mainbutton);



                    }
                    else {managerOfSound("111");
                        // Turning off writes 199 to the runner, dims the indicator to alpha 100
                        // and shows the unlit button.
                        onoffcheck = 0;
                        checksos = 0;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            imageView3.setImageAlpha(100);

                        buttonflash.setImageResource(R.drawable.mainbuttoff);

                        runner.delayOn = 199;

                    }
                }
            });



        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle links the toolbar's drawer button to the drawer, and syncState makes its icon
        // match the drawer's current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // Each installed tool has the badge image inside its drawer item's action view made
        // invisible; tools that are not installed keep their badge.
        PackageManager pm =getApplicationContext().getPackageManager();
        boolean  status = isPackageInstalled("net.toolkit.vibrometer", pm);
        boolean status2 = isPackageInstalled("net.toolkit.protractor", pm);
        boolean  status3 = isPackageInstalled("net.toolkit.soundmeter", pm);
        boolean  status4 = isPackageInstalled("net.toolkit.mirror", pm);
        boolean  status5 = isPackageInstalled("net.toolkit.bubblelevel", pm);
        boolean  status6 = isPackageInstalled("net.toolkit.stopwatch", pm);
      Menu menuNav = navigationView.getMenu();
        item1 = menuNav.findItem(R.id.ic_vibrometer);
        item2 = menuNav.findItem(R.id.ic_protractor);
        item3 = menuNav.findItem(R.id.ic_soundmeter);
        item4 = menuNav.findItem(R.id.ic_mirror);
        item5 = menuNav.findItem(R.id.ic_level);
        item6 = menuNav.findItem(R.id.ic_stopwatch);
        if (status) {
            LinearLayout  badgeLayout = (LinearLayout)item1.getActionView();
            ImageView badge = (ImageView)badgeLayout.findViewById(R.id.imageView);
            badge.setVisibility(View.INVISIBLE);
        }
        if (status2) {
            LinearLayout  badgeLayout = (LinearLayout)item2.getActionView();
            ImageView badge = (ImageView)badgeLayout.findViewById(R.id.imageView);
            badge.setVisibility(View.INVISIBLE);
        }
        if (status3) {
            LinearLayout  badgeLayout = (LinearLayout)item3.getActionView();
            ImageView badge = (ImageView)badgeLayout.findViewById(R.id.imageView);
            badge.setVisibility(View.INVISIBLE);
        }
        if (status4) {
            LinearLayout  badgeLayout = (LinearLayout)item4.getActionView();
            ImageView badge = (ImageView)badgeLayout.findViewById(R.id.imageView);
            badge.setVisibility(View.INVISIBLE);
        }
        if (status5) {
            LinearLayout  badgeLayout = (LinearLayout)item5.getActionView();
            ImageView badge = (ImageView)badgeLayout.findViewById(R.id.imageView);
            badge.setVisibility(View.INVISIBLE);
        }
        if (status6) {
            LinearLayout  badgeLayout = (LinearLayout)item6.getActionView();
            ImageView badge = (ImageView)badgeLayout.findViewById(R.id.imageView);
            badge.setVisibility(View.INVISIBLE);
        }
        }











    }
    public void strotoskope () {}

    /**
     * Plays the click sound asset unless globalsound is 1, in which case nothing happens and any
     * earlier player is left as it is.
     */
    protected void managerOfSound(String theText ) {


        try
        {if (globalsound == 0) {if (mp != null)
        {

            // A previous player is stopped and released before a new one is made, so that only one
            // player is held at a time.
            mp.stop();
            mp.release();
            mp = null;


        }


            // The asset is read through a file descriptor with its offset and length; prepare runs
            // synchronously before start.
            mp =   new MediaPlayer();
            AssetFileDescriptor afd = getAssets().openFd("tselchochek.mp3");
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mp.prepare();
            mp.start();}
        }
        catch (Exception e)
        {

            // Any failure, such as a missing asset, is printed and swallowed, so a tap still works
            // without sound.
            e.printStackTrace();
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
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the camera if a reference is still held when the screen stops.
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * Opens a screen by its action name; CLEAR_TOP, BROUGHT_TO_FRONT and NEW_TASK are added, and
     * finish() then closes this activity, so back does not return here.
     */
    void gotomainpage(String name) {
        Intent intent = new Intent(name);
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT |
                        Intent.FLAG_ACTIVITY_NEW_TASK
        );
        startActivity(intent);
        finish();

    }
    /**
     * Loads the single interstitial with a request that also names a test device; it is called
     * once, from onCreate.
     */
    private void requestNewInterstitial() {
         AdRequest adRequest = new AdRequest.Builder()
                 .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                 .build();

         interstitial.loadAd(adRequest);
     }
    /**
     * registerReceiver with a null receiver returns the last sticky battery broadcast without
     * listening. If either extra is missing, 50 is returned, which lands in the middle band;
     * otherwise the level is scaled to percent, e.g. 150 of 200 gives 75.0.
     */
    public float getBatteryLevel() {
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level == -1 || scale == -1) {
            return 50.0f;
        }
        return ((float) level / (float) scale) * 100.0f;
    }

























    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, and only otherwise falls through to the default
        // behaviour.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

        @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {


        // Each tool entry tries to launch its app. If the app is missing,
        // getLaunchIntentForPackage returns null and startActivity throws; the catch turns that
        // into a store visit for the same package.
        int id = item.getItemId();
         if (id == R.id.ic_level) {
            try {changeapp("net.toolkit.bubblelevel");}
            catch (Throwable x) {gotoplaymarket("net.toolkit.bubblelevel");}
        } else if (id == R.id.ic_protractor) {
            try {changeapp("net.toolkit.protractor");}
            catch (Throwable x) {gotoplaymarket("net.toolkit.protractor");}
        } else if (id == R.id.ic_soundmeter) {
             try {changeapp("net.toolkit.soundmeter");}
             catch (Throwable x) {gotoplaymarket("net.toolkit.soundmeter");}
        } else if (id == R.id.ic_vibrometer) {
             try {changeapp("net.toolkit.vibrometer");}
             catch (Throwable x) {gotoplaymarket("net.toolkit.vibrometer");}
        } else if (id == R.id.ic_mirror) {
             try {changeapp("net.toolkit.mirror");}
             catch (Throwable x) {gotoplaymarket("net.toolkit.mirror");}
        } else if (id == R.id.ic_stopwatch) {
             try {changeapp("net.toolkit.stopwatch");}
             catch (Throwable x) {gotoplaymarket("net.toolkit.stopwatch");}
        }
          else if (id == R.id.nav_share) {
            // Shares a plain-text subject and store link through the system chooser.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareSubText = "Download link \"flashlight\"";
            String shareBodyText = "https://play.google.com/store/apps/details?id=alrafen.lamp.flashlight";
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubText);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
            startActivity(Intent.createChooser(sharingIntent, shareSubText));

        } else if (id == R.id.nav_rank) {
            // Opens this app's own store page.
            gotoplaymarket("alrafen.lamp.flashlight");

        } else if (id == R.id.nav_exit) {
            // Sends the user to the home screen; this activity is not finished.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }

        // The drawer is closed after every selection, and returning true marks the item as
        // handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which becomes false.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Starts the package's launch intent; callers catch the failure when the package has no
     * launcher entry.
     */
    public void changeapp(String packagename){
        Intent launchIntent = getPackageManager()
                .getLaunchIntentForPackage(packagename);
        startActivity(launchIntent);
    }

    /**
     * Tries the market: scheme first so a store app can handle it; the flags keep the store out of
     * this task's history.
     */
    void gotoplaymarket(String adress) {
        Uri uri = Uri.parse("market://details?id=" + adress);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // With no app for market: links, falls back to the web store page for the same
            // package, with referrer parameters appended.
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" +
                            adress +
                            "&referrer=utm_source%3Dsokrushlampflashlight%26utm_campaign%3Dmenu")));
        }
    }


}
