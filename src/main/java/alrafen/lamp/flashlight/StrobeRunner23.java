/*
 * Drives the flashlight through CameraManager torch mode on API 23 and later, using the same
 * delayOn codes as StrobeRunner: blinking, steady on, steady off, or a repeating on-off pattern. A
 * caller takes the shared instance, sets controller, then runs it on a worker thread. requestStop
 * ends the loop, and a change to delayOn takes effect on the next pass. Each toggle walks every
 * camera id and switches the torch on every camera whose characteristics report a flash, so a
 * device with several flashes lights them all.
 */
package alrafen.lamp.flashlight;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class StrobeRunner23 implements Runnable {
    private static StrobeRunner23 instance;
    /**
     * Lazily creates one shared instance, so every caller shares controller, flags and delay.
     */
    public static StrobeRunner23 getInstance(){
        if(instance==null){
            instance=new StrobeRunner23();
        }
        return instance;
    }

    //Объект в котором находятся все методы использующиеся для управления вспышкой
    public volatile MainActivity23 controller;
    public volatile ImageView indicator;
    //Флаг для завершения цикла работы потока: установить в true, чтобы остановить вспышку
    public volatile boolean requestStop=false;
    //Если требуется понять работает вспышка или нет
    public volatile boolean isRunning=false;
    //Задержка в мс; 99 — вспышка горит, 199 — выключена, 5555 — режим SOS
    public volatile int delayOn=40;
    /**
     * Handler() binds to the Looper of the thread that constructs the singleton, so the first
     * getInstance call must come from a thread with a Looper.
     */
    Handler handler = new Handler();
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void run() {
        // A second run() while one is active returns at once. No Camera object is opened here,
        // because setTorchMode works through the system service alone.
        if (!isRunning) {
            requestStop = false;
            isRunning = true;


            scaleAnimation = new ScaleAnimation(0.7f, 1.5f, 0.7f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(delayOn);
            // controller, an Activity, supplies the system CameraManager, so it must be set before
            // run().
            cameraManager = (CameraManager) controller.getSystemService(Context.CAMERA_SERVICE);


            // Each pass reads delayOn afresh. Zero or below matches no branch, so the loop spins
            // without toggling the torch.
            while (!requestStop) {

                // An interrupt only cuts a sleep short; the exception is swallowed, and only
                // requestStop, checked at the top of each pass, ends the loop.
                try {
                    if (delayOn > 0&&delayOn!=99&&delayOn!=199&&delayOn!=5555) {
                        try {
                            // The camera list and characteristics are queried on every toggle. A
                            // CameraAccessException is printed and skips the remaining cameras for
                            // that toggle only; the sleep still follows.
                            for (String camId : cameraManager.getCameraIdList()) {
                                CameraCharacteristics cc = cameraManager.getCameraCharacteristics(camId);
                                if (cc.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true) {
                                    cameraManager.setTorchMode(camId, true);
                                }
                            }
                        } catch (CameraAccessException e) {
                            e.printStackTrace();
                        }

                        // Half-period: with delayOn 40 the torch is on for 40 ms and off for 40
                        // ms, an 80 ms cycle.
                        Thread.sleep(delayOn);

                        try {
                            for (String camId : cameraManager.getCameraIdList()) {
                                CameraCharacteristics cc = cameraManager.getCameraCharacteristics(camId);
                                if (cc.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true) {
                                    cameraManager.setTorchMode(camId, false);
                                }
                            }
                        } catch (CameraAccessException e) {
                            e.printStackTrace();
                        }

                        Thread.sleep(delayOn);
                    }
                    // Steady on. sleep(0) adds no pause, so setTorchMode(true) is issued again on
                    // every pass until the mode changes.
                    if(delayOn==99) {

                        try {
                            for (String camId : cameraManager.getCameraIdList()) {
                                CameraCharacteristics cc = cameraManager.getCameraCharacteristics(camId);
                                if (cc.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true) {
                                    cameraManager.setTorchMode(camId, true);
                                }
                            }
                        } catch (CameraAccessException e) {
                            e.printStackTrace();
                        }
                        Thread.sleep(0);
                    }
                    // Steady off, re-issued on every pass in the same way.
                    if(delayOn==199) {
                        try {
                            for (String camId : cameraManager.getCameraIdList()) {
                                CameraCharacteristics cc = cameraManager.getCameraCharacteristics(camId);
                                if (cc.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true) {
                                    cameraManager.setTorchMode(camId, false);
                                }
                            }
                        } catch (CameraAccessException e) {
                            e.printStackTrace();
                        }

                        Thread.sleep(0);
                    }
                    // One pass is on for 350 ms, off for 350, on for 1050, then off for 1050, 2800
                    // ms in all. A stop request waits until the pass ends.
                    if(delayOn==5555){


                        try {
                            for (String camId : cameraManager.getCameraIdList()) {
                                CameraCharacteristics cc = cameraManager.getCameraCharacteristics(camId);
                                if (cc.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true) {
                                    cameraManager.setTorchMode(camId, true);
                                }
                            }
                        } catch (CameraAccessException e) {
                            e.printStackTrace();
                        }

                        Thread.sleep(350);

                        try {
                            for (String camId : cameraManager.getCameraIdList()) {
                                CameraCharacteristics cc = cameraManager.getCameraCharacteristics(camId);
                                if (cc.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true) {
                                    cameraManager.setTorchMode(camId, false);
                                }
                            }
                        } catch (CameraAccessException e) {
                            e.printStackTrace();
                        }
                        Thread.sleep(350);


                        try {
                            for (String camId : cameraManager.getCameraIdList()) {
                                CameraCharacteristics cc = cameraManager.getCameraCharacteristics(camId);
                                if (cc.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true) {
                                    cameraManager.setTorchMode(camId, true);
                                }
                            }
                        } catch (CameraAccessException e) {
                            e.printStackTrace();
                        }
                        Thread.sleep(1050);



                        try {
                            for (String camId : cameraManager.getCameraIdList()) {
                                CameraCharacteristics cc = cameraManager.getCameraCharacteristics(camId);
                                if (cc.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true) {
                                    cameraManager.setTorchMode(camId, false);
                                }
                            }
                        } catch (CameraAccessException e) {
                            e.printStackTrace();
                        }
                        Thread.sleep(1050);

                    }


                } catch (InterruptedException e) {

                }
            }

            // Flags reset only after the loop exits, so isRunning stays true until the current
            // pass finishes its sleeps.
            isRunning = false;
            requestStop = false;

        }
    }
    ScaleAnimation scaleAnimation;
    /**
     * Fetched from controller at the start of each run.
     */
    CameraManager cameraManager;




}
