/*
 * Hosts a menu screen whose image buttons open other screens of the app by intent action name and
 * whose row layouts open store pages for other apps. Before switching screens, a button click
 * shows the shared interstitial on about 40% of clicks when one is loaded. The ad's close callback
 * reads the gotolay field, so each click writes gotolay before it may call show(). onCreate starts
 * the banner and interstitial loads. It also shuffles a small array of row numbers and gives some
 * of the matching rows a weight of 2.7.
 */
package alrafen.lamp.flashlight;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Arrays;
import java.util.Random;

public class Soov extends AppCompatActivity {


    // Create the interstitial.
    InterstitialAd interstitial = new InterstitialAd(this);
    MediaPlayer mp;
    ImageView fonar, display, soov;
    /**
     * Action name of the screen to open when the interstitial closes; each button sets it before
     * it may call show().
     */
    String gotolay;
    /**
     * Store-link rows; those given listeners open a store page, and the shuffle in onCreate may
     * enlarge some of them.
     */
    LinearLayout first, second, third, four, liner5, liner6, liner7, liner8, liner9, speedom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soov);

        // The banner gets a plain request; unlike the interstitial request it marks no test
        // device.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Prepare the Interstitial Ad
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Initiate a generic request to load it with an ad
        requestNewInterstitial();
        // The listener is attached right after the load starts and before any click can show the
        // ad. Closing the ad leaves this screen through gotomainpage with whatever gotolay the
        // last click stored.
        interstitial.setAdListener(new AdListener() {
            public void onAdClosed() {
                gotomainpage(gotolay);
            }
        });

        display = (ImageView) findViewById(R.id.imageView2);
        fonar = (ImageView) findViewById(R.id.imageView1);
        soov = (ImageView) findViewById(R.id.imageView4);

        ImageView ultrafiolet = (ImageView) findViewById(R.id.ImageView01);

        // Each screen button follows one pattern: store the target in gotolay, then either show
        // the ad or navigate at once.
        ultrafiolet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gotolay = "alrafen.lamp.Ultrafiol";
                Random rand = new Random();

                // nextInt(10)+1 gives 1..10, and 5 > n holds for 1 to 4, so a loaded ad is shown
                // on about 4 of 10 clicks. For example, a draw of 3 shows the ad and a draw of 7
                // navigates at once. If the ad has not loaded yet, navigation is always immediate.
                if (interstitial.isLoaded() && (5 > (rand.nextInt(10) + 1))) {
                    interstitial.show();
                } else {
                    // The literal matches the gotolay just set, so the ad path and the direct path
                    // reach the same screen.
                    gotomainpage("alrafen.lamp.Ultrafiol");
                }
            }
        });

        // Targets the Soov action name; gotomainpage then finishes this instance after starting
        // it.
        soov.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gotolay = "alrafen.lamp.Soov";
                Random rand = new Random();

                if (interstitial.isLoaded() && (5 > (rand.nextInt(10) + 1))) {
                    interstitial.show();
                } else {
                    gotomainpage("alrafen.lamp.Soov");
                }
            }
        });
        display.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gotolay = "alrafen.lamp.DisplayActivity";
                Random rand = new Random();

                if (interstitial.isLoaded() && (5 > (rand.nextInt(10) + 1))) {
                    interstitial.show();
                } else {
                    gotomainpage("alrafen.lamp.DisplayActivity");
                }
            }
        });
        fonar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // API 23 and later get the Mainlamp23 screen and older versions get Mainlamp; the
                // ad roll is the same in both branches.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    gotolay = "alrafen.lamp.Mainlamp23";

                    Random rand = new Random();

                    if (interstitial.isLoaded() && (5 > (rand.nextInt(10) + 1))) {
                        interstitial.show();
                    } else {
                        gotomainpage("alrafen.lamp.Mainlamp23");
                    }
                } else {
                    gotolay = "alrafen.lamp.Mainlamp";
                    Random rand = new Random();
                    if (interstitial.isLoaded() && (5 > (rand.nextInt(10) + 1))) {
                        interstitial.show();
                    } else {
                        gotomainpage("alrafen.lamp.Mainlamp");
                    }
                }
            }
        });
        // Store listeners skip the interstitial and pass a package id straight to gotoplaymarket.
        View.OnClickListener listener_first = new View.OnClickListener() {
            public void onClick(View v) {

                gotoplaymarket("funny.game.supercube");
            }
        };

        View.OnClickListener listener_second = new View.OnClickListener() {
            public void onClick(View v) {

                gotoplaymarket("funny.alrafen.lamp.alrafen.trushorlie2");
            }
        };
        View.OnClickListener listener_third = new View.OnClickListener() {
            public void onClick(View v) {

                gotoplaymarket("alrafen.lamp.alrafen.funny.animalsdetector");
            }
        };
        View.OnClickListener listener_four = new View.OnClickListener() {
            public void onClick(View v) {

                gotoplaymarket("alrafen.lamp.alrafen.mosquito.prank");
            }
        };
        View.OnClickListener listener_5 = new View.OnClickListener() {
            public void onClick(View v) {

                gotoplaymarket("alrafen.lamp.alrafen.cockroach.prank");
            }
        };
        View.OnClickListener listener_6 = new View.OnClickListener() {
            public void onClick(View v) {

                gotoplaymarket("alrafen.lamp.alrafen.fly.prank");
            }
        };
        View.OnClickListener listener_7 = new View.OnClickListener() {
            public void onClick(View v) {

                gotoplaymarket("alrafen.lamp.alrafen.first.game");
            }
        };
        View.OnClickListener listener_8 = new View.OnClickListener() {
            public void onClick(View v) {

                gotoplaymarket("alrafen.lamp.alrafen.laser.cat");
            }
        };
        View.OnClickListener listener_10 = new View.OnClickListener() {
            public void onClick(View v) {

                gotoplaymarket("gps.speed.speedometer");
            }
        };

        // Layout ids do not follow the field order; for example, first is LinearLayout03 and third
        // is LinearLayout01, so check the layout before moving a listener.
        first = (LinearLayout) findViewById(R.id.LinearLayout03);
        second = (LinearLayout) findViewById(R.id.super1);
        third = (LinearLayout) findViewById(R.id.LinearLayout01);
        four = (LinearLayout) findViewById(R.id.LinearLayout02);
        liner5 = (LinearLayout) findViewById(R.id.LinearLayout04);
        liner6 = (LinearLayout) findViewById(R.id.LinearLayout05);
        liner7 = (LinearLayout) findViewById(R.id.LinearLayout06);
        liner8 = (LinearLayout) findViewById(R.id.LinearLayout07);
        liner9 = (LinearLayout) findViewById(R.id.LinearLayout11);
        speedom = (LinearLayout) findViewById(R.id.speedom);


        // speedom takes listener_10, and liner9 gets no click listener in this method.
        first.setOnClickListener(listener_first);
        second.setOnClickListener(listener_second);
        third.setOnClickListener(listener_third);

        four.setOnClickListener(listener_four);
        liner5.setOnClickListener(listener_5);
        liner6.setOnClickListener(listener_6);
        liner7.setOnClickListener(listener_7);
        liner8.setOnClickListener(listener_8);
        speedom.setOnClickListener(listener_10);

        // Row numbers that the loop below maps to layouts: 1, 2, 4, 5, 6, 8 and 10 select first,
        // second, four, liner5, liner6, liner8 and speedom.
        int[] mas1 = {1, 2, 4, 5, 6, 8, 10};
        int temp, j, i;

        Random rnd = new Random();
        // In-place shuffle. j is drawn from 0..i-1, so slot i always swaps with an earlier slot
        // and never with itself. For example, at i=1 j must be 0, so the first two values always
        // trade places.
        for (i = 1; i< mas1.length; i++) {
            j = rnd.nextInt(i);
            temp = mas1[i];
            mas1[i] = mas1[j];
            mas1[j] = temp;
        }
        // Logs the shuffled order at verbose level under the tag Soov.
        Log.v("Soov", Arrays.toString(mas1));


        // Scans indices 1 to 6, so the value left at index 0 is not applied. The row matching
        // mas1[i] gets MATCH_PARENT width, zero height and weight 2.7; the zero height lets its
        // LinearLayout parent size it by weight.
        for (i = 1; i< mas1.length; i++) {
            // This brace covers only the checks for 1 and 2, so first and second grow only when
            // their number lands at index 1 to 4, while the later checks run at every index. For
            // example, [5,2,10,1,8,4,6] enlarges second, speedom, first, liner8, four and liner6,
            // and liner5 keeps its layout.
            if (i <5) {
                if (mas1[i] == 1) {

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 0,
                            2.7f);
                    first.setLayoutParams(params);
                }

                if (mas1[i] == 2) {

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 0,
                            2.7f);
                    second.setLayoutParams(params);
                }


            if (mas1[i] == 3) {

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0,
                        2.7f);
                third.setLayoutParams(params);
            }


            if (mas1[i] == 4) {

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0,
                        2.7f);
                four.setLayoutParams(params);
            }


            if (mas1[i] == 5) {

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0,
                        2.7f);
                liner5.setLayoutParams(params);
            }

            if (mas1[i] == 6) {

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0,
                        2.7f);
                liner6.setLayoutParams(params);
            }

            if (mas1[i] == 7) {

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0,
                        2.7f);
                liner7.setLayoutParams(params);
            }


            if (mas1[i] == 8) {

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0,
                        2.7f);
                liner8.setLayoutParams(params);
            }

            if (mas1[i] == 9) {

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0,
                        2.7f);
                liner9.setLayoutParams(params);
            }

            if (mas1[i] == 10) {

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0,
                        2.7f);
                speedom.setLayoutParams(params);
            }
    }
        }

    }

    /**
     * Applies the same shuffle as the loop in onCreate, in place on the caller's array; arrays of
     * length 0 or 1 come back unchanged.
     */
    void mix(int[] a) {
        int temp, j;

        Random rnd = new Random();
        for (int i = 1; i < a.length; i++) {
            j = rnd.nextInt(i);
            temp = a[i];
            a[i] = a[j];
            a[j] = temp;
        }
    }

    /**
     * Tries the store app's market-scheme link first. If no activity handles it, startActivity
     * throws ActivityNotFoundException and the catch opens the web store page with referrer
     * parameters instead. This screen stays open either way.
     */
    void gotoplaymarket(String adress) {


        Uri uri = Uri.parse("market://details?id=" + adress);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_DOCUMENT with MULTIPLE_TASK opens the store in its own task, and NO_HISTORY drops it
        // from the back stack once the user leaves it.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + adress + "&referrer=utm_source%3Dsokrushlampflashlight%26utm_campaign%3Dmenu")));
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

    /**
     * Starts whichever activity is registered for the given action string, with CLEAR_TOP,
     * BROUGHT_TO_FRONT and NEW_TASK set. finish() then removes this screen, so Back does not
     * return to it.
     */
    void gotomainpage(String name) {

        Intent mIntent = new Intent(name);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(mIntent);
        finish();
    }

    /**
     * Builds a request marking a test device and loads the shared interstitial. In this class only
     * onCreate calls it, so one ad is loaded per screen instance.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        interstitial.loadAd(adRequest);

    }


}
