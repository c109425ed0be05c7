/*
 * Shows a splash layout and then opens a flashlight screen by action name from a worker thread.
 * From API 23 it first obtains the camera permission by polling, handing off with
 * onRequestPermissionsResult through the volatile asking flag; older versions just wait 600 ms.
 * Both paths finish the splash in the worker's finally block.
 */
package alrafen.lamp.flashlight;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

public class Splash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.active_splash);

        // Runtime permission requests exist only from API 23. Below that, a worker sleeps six
        // times for 100 ms, then opens Mainlamp by action.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkcamerapermission();
        }
        else{
            Thread logoTimer = new Thread() {
                public void run() {
                    try {
                        int logoTimer = 0;
                        while (logoTimer < 600) {
                            sleep(100);
                            logoTimer = logoTimer + 100;
                        }

                        startActivity(new Intent("alrafen.lamp.Mainlamp"));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {

                        // Runs in finally, so the splash closes even if the sleep is interrupted
                        // and no screen was started.
                        finish();
                    }
                }
            };
            logoTimer.start();

        }
    }
    /**
     * Polls in 100 ms steps up to 1100. A denial requests the
     * permission, adds 900, waits 2.5 s and then for the user's answer, so at most two requests
     * happen: 100 becomes 1000, then 1100 becomes 2000. A grant at either answer opens Mainlamp23.
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void checkcamerapermission(){
        Thread logoTimer = new Thread() {
            public void run() {
                int logoTimer = 0;

                try {
                    while (logoTimer < 1100) {

                                    sleep(100);
                                    logoTimer = logoTimer + 100;

                                    if (ContextCompat.checkSelfPermission(Splash.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED)
                                    {
                                        // asking is set before the request, so the callback's
                                        // reset cannot happen first and then be overwritten, which
                                        // would leave the wait below spinning.
                                        asking = true;
                                        requestPermissions(new String[]{Manifest.permission.CAMERA},1);
                                        logoTimer = logoTimer+900;
                                        sleep(2500);
                                        // Waits in 100 ms steps until onRequestPermissionsResult
                                        // clears asking.
                                        while (asking) {
                                            sleep(100);
                                        }

                                    }
                                    // Checked on every step, not only after a request, so an
                                    // already granted permission opens Mainlamp23 on the first 100
                                    // ms step.
                                    if (ContextCompat.checkSelfPermission(Splash.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                        startActivity(new Intent("alrafen.lamp.Mainlamp23"));
                                        break;

                                    }

                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                finally {

                    // Finishes however the loop ends; if the permission is still denied once the
                    // counter reaches 1100, the splash closes without starting a screen.
                    finish();
                }
            }
        };
        logoTimer.start();

    };

    /** Set while the camera permission dialog waits for the user's answer. */
    private volatile boolean asking;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Clears the flag whatever the result; the polling thread reads the permission state
        // itself rather than grantResults.
        asking = false;
    }


}
