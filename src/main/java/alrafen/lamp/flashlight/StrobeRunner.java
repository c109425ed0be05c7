/*
 * Drives the camera flash from a background loop through the older Camera API. delayOn selects the
 * mode: blinking at a given half-period, steady on, steady off, or a repeating on-off pattern. A
 * caller takes the shared instance, sets controller and delayOn, and runs it on a worker thread.
 * Setting requestStop ends the loop, and a change to delayOn switches mode on the next pass. View
 * changes are posted through handler so they run on the handler's thread, not on the worker.
 */
package alrafen.lamp.flashlight;

import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class StrobeRunner implements Runnable {
    private static StrobeRunner instance;
    /**
     * Lazily creates one shared instance, so every caller sees the same controller, flags and
     * delay.
     */
    public static StrobeRunner getInstance(){
        if(instance==null){
            instance=new StrobeRunner();
        }
        return instance;
    }
    //Объект в котором находятся все методы использующиеся для управления вспышкой
    public volatile MainActivity controller;
    public volatile ImageView indicator;
    //Флаг для завершения цикла работы потока: установить в true, чтобы остановить вспышку
    public volatile boolean requestStop=false;
    //Если требуется понять работает вспышка или нет
    public volatile boolean isRunning=false;
    //Задержка в мс; 99 — вспышка горит, 199 — выключена, 5555 — режим SOS
    public volatile int delayOn=40;
    /**
     * Handler() binds to the Looper of the thread that constructs the singleton. The first
     * getInstance call must therefore come from a thread with a Looper, normally the main thread,
     * and posted view updates run there.
     */
    Handler handler = new Handler();
    @Override
    public void run() {
        // A second run() while one is active returns at once, so only one loop holds the camera.
        if (!isRunning) {
            requestStop = false;
            isRunning = true;
            Camera cam = null;
            try {
            // controller must be set before run(); indicator and the animated imageView7 both come
            // from it.
            indicator = controller.imageView3;


            // Scales from 0.7x to 1.5x about the view's center. Its duration is read from delayOn
            // once here, so a later delay change does not retime it.
            scaleAnimation = new ScaleAnimation(0.7f, 1.5f, 0.7f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(delayOn);
            // Two Parameters objects are read from the open camera and fixed once to OFF and
            // TORCH, so each toggle only applies a prepared set.
            cam = Camera.open();
            paramsoff=cam.getParameters();

            paramsoff.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            paramson=cam.getParameters();
            paramson.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

            // Each pass reads delayOn afresh. 99, 199 and 5555 are mode codes and any other
            // positive value is a half-period. Zero or below matches no branch, so the loop spins
            // without touching the flash.
            while (!requestStop) {

                // An interrupt only cuts a sleep short; the exception is swallowed and the loop
                // continues until requestStop is set, checked only at the top of each pass.
                try {
                    // Blink: full indicator alpha, animation and torch on, sleep delayOn; then
                    // dim, torch off and sleep again. With the default 40, one cycle takes about
                    // 80 ms.
                    if (delayOn > 0&&delayOn!=99&&delayOn!=199&&delayOn!=5555) {
                        handler.post(new Runnable() {
                            public void run() {

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        indicator.setImageAlpha(255);
                                    }

                                controller.imageView7.startAnimation(scaleAnimation);
                            }
                        });
                        cam.setParameters(paramson);
                        cam.startPreview();

                        Thread.sleep(delayOn);

                        handler.post(new Runnable() {
                            public void run() {

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        indicator.setImageAlpha(100);
                                    }
                               controller.imageView7.startAnimation(scaleAnimation);
                            }
                        });

                        cam.setParameters(paramsoff);
                        cam.startPreview();

                        Thread.sleep(delayOn);
                        Log.i("StrobeRunner","blink");
                    }
                    // Steady on. sleep(0) adds no pause, so the loop re-applies the torch
                    // parameters on every pass until the mode changes.
                    if(delayOn==99) {
                        cam.setParameters(paramson);
                        cam.startPreview();

                        Thread.sleep(0);
                        Log.i("StrobeRunner","on");
                    }
                    if(delayOn==199) {
                        cam.setParameters(paramsoff);
                        cam.startPreview();

                        Thread.sleep(0);
                        Log.i("StrobeRunner","off");
                    }
                    // One pass lights for 350 ms, goes dark for 350, lights for 1050, then goes
                    // dark for 1050, about 2800 ms in all. textViewSOS turns red while lit and
                    // grey while dark. A stop request waits for the pass to end.
                    if(delayOn==5555){

                        handler.post(new Runnable() {
                            public void run() {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    indicator.setImageAlpha(255);
                                }
                                controller.textViewSOS.setTextColor(Color.RED);
                            }
                        });

                        cam.setParameters(paramson);
                        cam.startPreview();
                        Thread.sleep(350);

                        handler.post(new Runnable() {
                            public void run() {

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        indicator.setImageAlpha(100);
                                    }

                                controller.textViewSOS.setTextColor(Color.parseColor("#FFAAAAAA"));
                            }
                        });
                        cam.setParameters(paramsoff);
                        cam.startPreview();
                        Thread.sleep(350);


                        handler.post(new Runnable() {
                            public void run() {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                indicator.setImageAlpha(255);
                            }

                                controller.textViewSOS.setTextColor(Color.RED);
                            }
                        });
                        cam.setParameters(paramson);
                        cam.startPreview();
                        Thread.sleep(1050);


                        handler.post(new Runnable() {
                            public void run() {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    indicator.setImageAlpha(100);
                                }

                                controller.textViewSOS.setTextColor(Color.parseColor("#FFAAAAAA"));
                            }
                        });
                        cam.setParameters(paramsoff);
                        cam.startPreview();
                        Thread.sleep(1050);

                    }


                } catch (InterruptedException e) {

                }
            }
            // Leaves the flash off, then, even after a failed camera call, releases the camera for
            // later opens and resets both flags so the next run() can start.
            cam.setParameters(paramsoff);
            cam.startPreview();
            } finally {
            if (cam != null) {
                cam.release();
            }
            isRunning = false;
            requestStop = false;
            }

        }
    }
    /**
     * Built at the start of each run and reused by every posted runnable.
     */
    ScaleAnimation scaleAnimation;
    /**
     * Prepared once per run during camera setup and applied repeatedly by the loop.
     */
    Camera.Parameters paramson,paramsoff;



}
