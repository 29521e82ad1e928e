/*
 * Runs the game's main activity. It loads the native "starfront" library, hosts a GL surface view,
 * and passes keys, touchpad events and accelerometer and orientation readings to native methods.
 * Most helpers are static and reach the live activity through instance and the glSurfaceView,
 * wifiManager, telephonyManager and listener statics, so they rely on onCreate having run and on
 * Exit not having cleared them. onCreate sets these up, onResume registers sensors and fetches the
 * Wi-Fi manager, and onStop and Exit release them again. The file helpers all work under one fixed
 * directory on external storage, and spinner requests are posted to the main thread through a
 * handler.
 */
package com.solsatra.android.ANMP.GloftSFHP.ENKO;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.solsatra.android.ANMP.GloftSFHP.ENKO.installer.GameInstaller;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Locale;

public class Game extends Activity implements SensorListener, SurfaceHolder.Callback, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Set in onCreate and cleared in Exit; the static helpers dereference it without a check, so
     * they must run while the activity exists.
     */
    public static Game instance;
    private static GLSurfaceView glSurfaceView;
    private static OrientationEventListener orientationListener;
    private static OrientationEventListener reorientationListener;
    /**
     * Maps the game's language index to the value passed to the IGP and GLive activities; entries
     * 0 to 6 map to themselves while 7 and 8 swap, so index 7 yields 8.
     */
    private static int[] languageMap;
    /**
     * True only after onCreate finds that MotionEvent.getSource exists; onTouchEvent ignores every
     * event while it is false.
     */
    private static boolean touchpadSourceSupported;
    private SensorManager orientationSensorManager;
    public static int igpLanguage = 0;
    public static int gliveLanguage = 0;
    /**
     * Makes onUserInteraction do its work once per activity instance.
     */
    private boolean interactionProcessed;
    static boolean flagC = false;
    public static boolean flagD = false;
    /**
     * Only the value 2 is checked here: onResume then sends the task to the back instead of
     * resuming sensors and rendering.
     */
    static int backgroundMode = 0;
    private static WifiManager wifiManager;
    /**
     * Times of the last forwarded menu key up and down, compared with keyDebounceMs to drop
     * repeats.
     */
    private long lastKeyUpTime;
    private long lastKeyDownTime;
    /**
     * Also caps, in milliseconds, how long the key handlers and onPause wait for the native side.
     */
    private int keyDebounceMs;
    /**
     * Result of the last getSavedFiles call, read in turn by getNextSavedFile through
     * savedFileIndex.
     */
    private static String[] savedFiles = null;
    private static int savedFileIndex;
    public static boolean flagF = false;
    private static TelephonyManager telephonyManager = null;
    private PhoneStateListener phoneStateListener;
    private static String manufacturer = "";
    private static String model = "";
    /**
     * Gates forwarding of accelerometer readings and is set from the latest accuracy report.
     */
    private boolean accelerometerEnabled;
    private SensorManager accelerometerSensorManager;

    /**
     * Holds the dialog opened by ShowSpinnerRunnable so that DismissSpinnerRunnable can close it.
     */
    static Dialog spinnerDialog = null;
    private static String spinnerMessage = "";
    public static boolean spinnerShowing = false;

    private Handler handler;
    private Runnable showSpinnerRunnable;
    private Runnable dismissSpinnerRunnable;

    static {
        Game.languageMap = new int[] { 0, 1, 2, 3, 4, 5, 6, 8, 7 };
        Game.touchpadSourceSupported = false;
        // Runs when the class initializes, so the library is loaded before any native method of
        // this class can be called.
        System.loadLibrary("starfront");
    }

    /**
     * The Handler is made in the constructor, so it binds to the looper of the thread that builds
     * the activity, the main thread, and the spinner runnables run there.
     */
    public Game() {
        this.interactionProcessed = false;
        this.lastKeyUpTime = 0L;
        this.lastKeyDownTime = 0L;
        this.keyDebounceMs = 200;
        this.phoneStateListener = new GamePhoneStateListener(this);
        this.accelerometerEnabled = false;
        this.handler = new Handler();
        this.showSpinnerRunnable = new ShowSpinnerRunnable(this);
        this.dismissSpinnerRunnable = new DismissSpinnerRunnable(this);
    }

    /**
     * Reports whether the file already existed in the game directory and creates it empty when it
     * did not; any exception yields false.
     */
    private static boolean isExistedFile(final String fileName, final boolean b) {
        boolean existed = false;
        try {
            final File file = new File("/sdcard/solsatra/games/" + "GloftSFHP" + "/" + fileName);
            existed = file.exists();
            if (!existed) {
                file.createNewFile();
            }
        }
        catch (Exception ex) {
            existed = false;
        }
        return existed;
    }

    /**
     * Polled by the key handlers and onPause; while it returns 0 they keep waiting, up to
     * keyDebounceMs.
     */
    public static native int nativeCanInterrupt();

    public static native void nativeInit();

    private static native void nativeOnKeyDown(int keyCode);

    private static native void nativeOnKeyUp(int keyCode);

    private native void nativeTouchPadMoved(int x, int y, int pointerId);

    private native void nativeTouchPadPressed(int x, int y, int pointerId);

    private native void nativeTouchPadReleased(int x, int y, int pointerId);

    public static native boolean processTouchpadAsPointer(int p0, ViewParent p1, boolean p2);

    /**
     * Matches substrings of the lowercased model set in onCreate, so "droid2 global" also matches;
     * before onCreate the model is empty and this returns false.
     */
    public static boolean isNeedUsedTouchZone() {
        return Game.model.indexOf("droid2") != -1 || Game.model.indexOf("milestone2") != -1;
    }

    public static boolean isNeedGcOnFrame() {
        return false;
    }

    /**
     * An accuracy report from any sensor sets the flag, the orientation sensor's too. It starts
     * false, so no accelerometer values reach native code until a high or medium accuracy report
     * arrives.
     */
    @Override
    public void onAccuracyChanged(final int sensor, final int accuracy) {
        if (accuracy != SensorManager.SENSOR_STATUS_ACCURACY_HIGH && accuracy != SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM) {
            this.accelerometerEnabled = false;
        }
        else {
            this.accelerometerEnabled = true;
        }
    }

    /**
     * Negative languages fall back to index 0, and indexes above 8 fall outside languageMap and
     * throw. The mapped value is kept in igpLanguage and also passed as the "language" extra, and
     * the renderer's context starts the activity.
     */
    public static void launchIGP(final int language) {
        int index;
        if (language >= 0) {
            index = language;
        }
        else {
            index = 0;
        }
        Game.igpLanguage = Game.languageMap[index];
        final Intent intent = new Intent(GameRenderer.context, IGPActivity.class);
        intent.putExtra("language", Game.languageMap[index]);
        GameRenderer.context.startActivity(intent);
    }

    /**
     * Uses the same language mapping as launchIGP and stores the result in gliveLanguage;
     * launchedFromGame is set only after startActivity returns.
     */
    public static void launchGLLive(final int language) {
        int index;
        if (language >= 0) {
            index = language;
        }
        else {
            index = 0;
        }
        Game.gliveLanguage = Game.languageMap[index];
        final Intent intent = new Intent(GameRenderer.context, GLiveMain.class);
        intent.putExtra("language", Game.languageMap[index]);
        intent.putExtra("gginame", "25487");
        GameRenderer.context.startActivity(intent);
        GLiveMain.launchedFromGame = true;
    }

    /**
     * Nonzero enables Wi-Fi and zero disables it. Nothing happens while wifiManager is null,
     * before onResume or after onStop, and exceptions from the call are ignored.
     */
    public static void enableWifi(final int enable) {
        try {
            if (Game.wifiManager == null) {
                return;
            }
            if (enable != 0) {
                Game.wifiManager.setWifiEnabled(true);
                return;
            }
            Game.wifiManager.setWifiEnabled(false);
        }
        catch (Exception ex) {}
    }

    /**
     * Reads wifiManager without a null check, so it relies on being called between onResume and
     * onStop. Returns 1 or 0 rather than a boolean.
     */
    public static int isWifiEnabled() {
        int enabled = 0;
        if (Game.wifiManager.isWifiEnabled()) {
            enabled = 1;
        }
        return enabled;
    }

    /**
     * Codes follow the game's order: eng 0, fra 1, deu 2, ita 3, spa 4, jpn 5, por/bra 6. Any
     * unlisted language falls back to 0.
     */
    public static int GetPhoneLanguage() {
        final String iso3Language = Locale.getDefault().getISO3Language();
        int language;
        if (iso3Language.equals("eng")) {
            language = 0;
        }
        else if (iso3Language.equals("fra")) {
            language = 1;
        }
        else if (iso3Language.equals("deu")) {
            language = 2;
        }
        else if (iso3Language.equals("ita")) {
            language = 3;
        }
        else if (iso3Language.equals("spa")) {
            language = 4;
        }
        else if (iso3Language.equals("jpn")) {
            language = 5;
        }
        else if (iso3Language.equals("bra") || iso3Language.equals("por")) {
            language = 6;
        }
        else {
            language = 0;
        }
        return language;
    }

    /**
     * Passes the full path of the named video under the game directory to MyVideoView and then
     * finishes this activity; failures to start are ignored.
     */
    public static void PlayVideo(final String name) {
        try {
            final Intent intent = new Intent();
            intent.setClassName(Game.instance.getPackageName(), Game.instance.getPackageName() + ".MyVideoView");
            intent.putExtra("video_name", "/sdcard/solsatra/games/" + "GloftSFHP" + "/" + name);
            Game.instance.startActivity(intent);
            Game.instance.finish();
        }
        catch (Exception ex) {}
    }

    /**
     * Posts the dismissal to the main thread; spinnerShowing changes at once, before the dialog
     * actually closes.
     */
    public static void DismissSpinner() {
        Game.instance.handler.post(Game.instance.dismissSpinnerRunnable);
        Game.spinnerShowing = false;
    }

    /**
     * The message is stored in a static and read only when the runnable runs, so a second call
     * made before then replaces the message of the first.
     */
    public static void ShowSpinner(final String spinnerMessage) {
        Game.spinnerMessage = spinnerMessage;
        Game.instance.handler.post(Game.instance.showSpinnerRunnable);
        Game.spinnerShowing = true;
    }

    /**
     * Returns names from the last getSavedFiles result in order and wraps round: with three files,
     * calls give the first, second and third and then the first again. Returns an empty string
     * when no list was loaded or the list is empty.
     */
    public static String getNextSavedFile() {
        String s = "";
        if (Game.savedFiles != null) {
            if (Game.savedFileIndex >= Game.savedFiles.length) {
                Game.savedFileIndex = 0;
            }
            if (Game.savedFileIndex >= 0 && Game.savedFileIndex < Game.savedFiles.length) {
                s = Game.savedFiles[Game.savedFileIndex++];
            }
        }
        return s;
    }

    public static int getSavedFilesNum() {
        int length = 0;
        if (Game.savedFiles != null) {
            length = Game.savedFiles.length;
        }
        return length;
    }

    /**
     * Runs substring tests on the lowercased manufacturer and the first match wins: "samsung
     * electronics" gives 2, and any unlisted or empty manufacturer gives 0.
     */
    public static int getManufacture() {
        int id;
        if (Game.manufacturer.indexOf("motorola") != -1) {
            id = 1;
        }
        else if (Game.manufacturer.indexOf("samsung") != -1) {
            id = 2;
        }
        else if (Game.manufacturer.indexOf("htc") != -1) {
            id = 3;
        }
        else if (Game.manufacturer.indexOf("sony") != -1) {
            id = 4;
        }
        else if (Game.manufacturer.indexOf("sharp") != -1) {
            id = 5;
        }
        else {
            id = 0;
        }
        return id;
    }

    public static String getManufacturer() {
        return Game.manufacturer;
    }

    /**
     * Turns each "%20" sequence in the lowercased model into a space.
     */
    public static String getPhoneModel() {
        return Game.model.replaceAll("%20", " ");
    }

    /**
     * Keeps one line per trophy in androidTrophy.dat, and indexes out of range return without
     * touching the file. Entries not read from the file start at 127, the given trophy is set to
     * 1, and the whole array is written back, replacing the file.
     */
    public static void notifyTrophy(final int trophy) {
        final int trophyCount = GLiveMain.caTrophies.length;
        if (trophy < 0 || trophy >= trophyCount) {
            return;
        }
        try {
            final int[] trophies = new int[trophyCount];
            for (int i = 0; i < trophies.length; ++i) {
                trophies[i] = 127;
            }
            final File file = new File("/sdcard/solsatra/games/" + "GloftSFHP" + "/" + "androidTrophy.dat");
            if (file.exists()) {
                try (final BufferedReader bufferedReader = new BufferedReader(new FileReader("/sdcard/solsatra/games/" + "GloftSFHP" + "/" + "androidTrophy.dat"))) {
                    int index = 0;
                    // Lines go into consecutive slots. A file longer than the trophy list, or a
                    // line that is not an integer, throws, and the outer catch logs it before
                    // anything is written.
                    while (bufferedReader.ready()) {
                        trophies[index] = Integer.parseInt(bufferedReader.readLine());
                        ++index;
                    }
                }
            }
            else {
                file.createNewFile();
            }
            trophies[trophy] = 1;
            // The false argument overwrites the file, and the full list is written even when the
            // file was only just created.
            final FileWriter fileWriter = new FileWriter(file, false);
            for (int j = 0; j < trophies.length; ++j) {
                fileWriter.append(String.valueOf(trophies[j]));
                fileWriter.append('\n');
            }
            fileWriter.flush();
            fileWriter.close();
        }
        catch (Exception ex) {
            Log.e("Game", "Notify Trophy Error ........................." + ex.getMessage());
        }
    }

    /**
     * Null or empty URLs are ignored; a failure to start a viewer for the URI is printed and not
     * rethrown.
     */
    public static void openBrowser(final String url) {
        if (url != null && url.length() > 0) {
            try {
                GameRenderer.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Starting the home activity moves the game to the background, the same as
     * sendAppToBackground.
     */
    public static void Pause() {
        GameRenderer.context.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
    }

    public static void sendAppToBackground() {
        GameRenderer.context.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
    }

    /**
     * Does nothing until onResume has created the reorientation listener, or after Exit. Zero
     * locks the screen to landscape and stops the listener, and nonzero lets the listener run
     * again.
     */
    public static void SetReorientation(final int enable) {
        if (Game.reorientationListener != null) {
            if (enable == 0) {
                Game.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                Game.reorientationListener.disable();
            }
            else {
                Game.reorientationListener.enable();
            }
        }
    }

    /**
     * Shuts down in a fixed order: drops the GL view, brings up the home screen, releases the
     * orientation sensor, Wi-Fi and the phone listener, then kills the process.
     */
    public static void Exit() {
        Game.glSurfaceView = null;
        sendAppToBackground();
        if (Game.instance.orientationSensorManager != null) {
            Game.instance.orientationSensorManager.unregisterListener(Game.instance);
            Game.instance.orientationSensorManager = null;
        }
        Game.wifiManager = null;
        // The finally block runs on every path, so the statics are always cleared and the process
        // is always killed.
        try {
            if (Game.telephonyManager != null) {
                Game.telephonyManager.listen(Game.instance.phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        }
        catch (Exception ex) {}
        finally {
            Game.telephonyManager = null;
            Game.orientationListener = null;
            Game.reorientationListener = null;
            Game.instance = null;
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Returns 1 whatever File.renameTo reports.
     */
    public static int RenameFile(final String oldName, final String newName) {
        new File("/sdcard/solsatra/games/" + "GloftSFHP" + "/" + oldName).renameTo(new File("/sdcard/solsatra/games/" + "GloftSFHP" + "/" + newName));
        return 1;
    }

    /**
     * Turns a pattern such as "*.sav" into ".sav" and hands it to SavedFileFilter.
     */
    public static void getSavedFiles(final String pattern) {
        final String extension = pattern.replace("*.", ".");
        if (Game.savedFiles != null) {
            Game.savedFiles = null;
        }
        // File.list gives null when the directory is missing or unreadable, which getSavedFilesNum
        // and getNextSavedFile treat as no files; the read index starts again at 0.
        Game.savedFiles = new File("/sdcard/solsatra/games/" + "GloftSFHP").list(new SavedFileFilter(extension));
        Game.savedFileIndex = 0;
        for (int i = 0; Game.savedFiles != null && i < Game.savedFiles.length; ++i) {
            System.out.println("~~~~~~~~~ getSavedFiles" + i + " -- " + Game.savedFiles[i] + "~~~~~~~~~~~~");
        }
    }

    /**
     * Missing files are skipped, and the result of delete is not checked.
     */
    public static void deleteMyFile(final String fileName) {
        final File file = new File("/sdcard/solsatra/games/" + "GloftSFHP" + "/" + fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onGlobalLayout() {
        System.out.println("--------------------------------onGlobalLayout:");
    }

    /**
     * Synchronized on the activity, so readings reach native code one at a time. Accelerometer
     * values pass only while accelerometerEnabled is true, and orientation values always pass.
     */
    @Override
    public void onSensorChanged(final int sensor, final float[] values) {
        synchronized (this) {
            if (sensor == SensorManager.SENSOR_ACCELEROMETER && this.accelerometerEnabled) {
                nativeAccelerator(values[0], values[1], values[2]);
            }
            else if (sensor == SensorManager.SENSOR_ORIENTATION) {
                nativeOrientation(values[0], values[1], values[2]);
            }
        }
    }

    private static native void nativeOrientation(final float azimuth, final float pitch, final float roll);

    private static native void nativeAccelerator(final float x, final float y, final float z);

    /**
     * Returns false without starting a search, so the search key opens no search UI; the key
     * itself still reaches native code through onKeyDown.
     */
    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        // Until the installer has marked the game installed, control goes to GameInstaller and
        // this activity finishes; if starting the installer throws, startup continues below.
        if (!GameInstaller.installed) {
            Log.i("Game", "------- Game::onCreate(), start installer ------");
            try {
                final Intent intent = new Intent();
                intent.setClassName(getPackageName(), getPackageName() + ".installer" + "." + "GameInstaller");
                startActivity(intent);
                this.finish();
                return;
            } catch (Exception ex) {
            }
        }
        Game.manufacturer = Build.MANUFACTURER.toLowerCase();
        Game.model = Build.MODEL.toLowerCase();
        // Sets the fullscreen and keep-screen-on flags, then removes the title;
        // requestWindowFeature has to come before setContentView.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Game.instance = this;
        Game.glSurfaceView = new GameGLSurfaceView(this);
        this.setContentView(Game.glSurfaceView);
        Locale.getDefault().getCountry();
        // Listens for call-state changes through GamePhoneStateListener until onDestroy or Exit
        // removes it.
        Game.telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        Game.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        // The hardware volume keys, which onKeyDown leaves to the system, then adjust the music
        // stream.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        Game.glSurfaceView.getHolder().addCallback(this);
        Game.glSurfaceView.requestFocus();
        Game.glSurfaceView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        System.out.println("CreateContentView");
        try {
            System.out.println("motionEventHasSource try-----:");
            // Probes for MotionEvent.getSource; where the platform lacks it, the call fails with a
            // LinkageError and touchpad handling stays off.
            MotionEvent.obtain(1L, 1L, MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0).getSource();
            Game.touchpadSourceSupported = true;
        }
        catch (LinkageError linkageError) {
            System.out.println("motionEventHasSource catch-----:");
            Game.touchpadSourceSupported = false;
        }
        // Creates a .nomedia file in the game directory, which tells the media scanner to skip its
        // files.
        isExistedFile(".nomedia", true);
        // Both calls raise the calling thread, the main thread, to priority -15.
        Process.setThreadPriority(-15);
        Process.setThreadPriority(Process.myTid(), -15);

        int priority = Process.getThreadPriority(Process.myTid());
        System.out.println("Process.myTid() ===" + Process.myTid());
        System.out.println("getThreadPriority -----: ===" + priority);

        System.out.println("getThreadPriority -----: ===" + priority);
    }

    @Override
    protected void onDestroy() {
        Log.i("Game", "****************onDestroy()");
        // Resets wasStopped, so the next resume of a new instance asks music players to pause
        // again.
        MyVideoView.wasStopped = false;
        // Stops call-state callbacks before the listener is dropped.
        if (Game.telephonyManager != null) {
            Game.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        this.phoneStateListener = null;
        super.onDestroy();
    }

    /**
     * Volume and camera keys return false, so the system handles them; every other key is consumed
     * and passed to native code.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        switch (keyCode) {
            default: {
                // Tracking is what lets a long press reach onKeyLongPress.
                if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    keyEvent.startTracking();
                }
                int forwardedKey = keyCode;
                // Back with scan code 305 is forwarded as 305, and menu with scan code 226 as 226;
                // a back key remapped this way never reaches the menu checks.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (keyEvent.getScanCode() == 305) {
                        forwardedKey = 305;
                    }
                }
                // Menu presses within keyDebounceMs of the last forwarded one are dropped. With
                // presses at 1000, 1150 and 1250 ms, the second is dropped (150 < 200) and the
                // third is forwarded (250), because only forwarded presses update lastKeyDownTime.
                if (forwardedKey == KeyEvent.KEYCODE_MENU) {
                    if (System.currentTimeMillis() - this.lastKeyDownTime < this.keyDebounceMs) {
                        return true;
                    }
                    this.lastKeyDownTime = System.currentTimeMillis();
                }
                if (forwardedKey == KeyEvent.KEYCODE_MENU) {
                    if (keyEvent.getScanCode() == 226) {
                        forwardedKey = 226;
                    }
                }
                // Polls nativeCanInterrupt every 5 ms and gives up once i exceeds keyDebounceMs.
                // With 200 this blocks the UI thread for at most 41 sleeps, about 205 ms, and the
                // key is forwarded either way.
                int i = 0;
                while (Game.nativeCanInterrupt() == 0) {
                    try {
                        Thread.sleep(5L);
                        i += 5;
                        if (i > this.keyDebounceMs) {
                            break;
                        }
                    }
                    catch (Exception ex) {
                        i += 5;
                        if (i > this.keyDebounceMs) {
                            break;
                        }
                    }
                }
                nativeOnKeyDown(forwardedKey);
                return true;
            }
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_CAMERA: {
                return false;
            }
        }
    }

    /**
     * Called only for tracked keys, which here are menu and search. Menu and camera return false
     * and so get default handling, and other keys are reported handled.
     */
    @Override
    public boolean onKeyLongPress(final int keyCode, final KeyEvent keyEvent) {
        return keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_CAMERA;
    }

    /**
     * Mirrors onKeyDown but uses its own lastKeyUpTime, so up and down events of the menu key are
     * debounced separately.
     */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent keyEvent) {
        switch (keyCode) {
            default: {
                int forwardedKey = keyCode;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (keyEvent.getScanCode() == 305) {
                        forwardedKey = 305;
                    }
                }
                if (forwardedKey == KeyEvent.KEYCODE_MENU) {
                    if (System.currentTimeMillis() - this.lastKeyUpTime < this.keyDebounceMs) {
                        return true;
                    }
                    this.lastKeyUpTime = System.currentTimeMillis();
                }
                if (forwardedKey == KeyEvent.KEYCODE_MENU) {
                    if (keyEvent.getScanCode() == 226) {
                        forwardedKey = 226;
                    }
                }
                int i = 0;
                while (Game.nativeCanInterrupt() == 0) {
                    try {
                        Thread.sleep(5L);
                        i += 5;
                        if (i > this.keyDebounceMs) {
                            break;
                        }
                    }
                    catch (Exception ex) {
                        i += 5;
                        if (i > this.keyDebounceMs) {
                            break;
                        }
                    }
                }
                nativeOnKeyUp(forwardedKey);
                return true;
            }
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_CAMERA: {
                return false;
            }
        }
    }

    @Override
    protected void onPause() {
        // As in the key handlers, waits at most keyDebounceMs for native code to report that it
        // can be interrupted, and then pauses the GL thread.
        int i = 0;
        while (Game.nativeCanInterrupt() == 0 && i <= this.keyDebounceMs) {
            try {
                Thread.sleep(5L);
            }
            catch (Exception ex) {}
            i += 5;
        }
        // After the wait, the activity pauses, the GL view's render thread pauses and every sound
        // stops.
        super.onPause();
        Game.glSurfaceView.onPause();
        GLMediaPlayer.pauseAllSounds();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Asks music players to pause through the music service broadcast, except when
        // MyVideoView.wasStopped shows that this activity was stopped before.
        if (!MyVideoView.wasStopped) {
            final Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "pause");
            sendBroadcast(intent);
        }
        super.onResume();
        // In mode 2 the task goes back at once, and sensors, Wi-Fi and the GL view are not
        // resumed.
        if (Game.backgroundMode == 2) {
            Game.instance.moveTaskToBack(true);
            return;
        }
        // This manager is never cleared, so it and the reorientation listener are made once per
        // instance.
        if (this.accelerometerSensorManager == null) {
            this.accelerometerSensorManager = (SensorManager)this.getSystemService(Context.SENSOR_SERVICE);
            // Created at the UI sensor rate and disabled at once; SetReorientation turns it on.
            Game.reorientationListener = new ReorientationListener(this, this, SensorManager.SENSOR_DELAY_UI);
            Game.reorientationListener.disable();
        }
        // onStop unregisters every sensor of this listener, so the accelerometer is registered on
        // every resume, at game rate; if that fails, the listener is removed again.
        if (!this.accelerometerSensorManager.registerListener(this, SensorManager.SENSOR_ACCELEROMETER, SensorManager.SENSOR_DELAY_GAME)) {
            this.accelerometerSensorManager.unregisterListener(this, SensorManager.SENSOR_ACCELEROMETER);
        }
        // onStop and Exit null this manager, so the orientation sensor is registered again on the
        // first resume after each stop.
        if (this.orientationSensorManager == null) {
            this.orientationSensorManager = (SensorManager)this.getSystemService(Context.SENSOR_SERVICE);
            if (!this.orientationSensorManager.registerListener(this, SensorManager.SENSOR_ORIENTATION, SensorManager.SENSOR_DELAY_GAME)) {
                System.out.println("--!accelSupported SENSOR_ORIENTATION--");
                this.orientationSensorManager.unregisterListener(this, SensorManager.SENSOR_ORIENTATION);
            }
        }
        // Fetched again here because onStop clears it.
        if (Game.wifiManager == null) {
            Game.wifiManager = (WifiManager)this.getSystemService(Context.WIFI_SERVICE);
        }
        Game.glSurfaceView.onResume();
        System.gc();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        MyVideoView.wasStopped = true;
        // Unregistering the listener releases every sensor it has, the accelerometer too. onResume
        // registers both again.
        if (this.orientationSensorManager != null) {
            this.orientationSensorManager.unregisterListener(this);
            this.orientationSensorManager = null;
        }
        Game.wifiManager = null;
        super.onStop();
    }

    /**
     * Handles only touchpad events, and only when touchpadSourceSupported is true, yet reports
     * every event as consumed whatever its source. Each native call is wrapped, so an exception
     * prints a marker and the remaining steps still run.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        final int action = motionEvent.getAction();
        // Low byte is the masked action and bits 8-15 are the pointer index, so action 0x0105
        // gives maskedAction = 5 (pointer down) and pointerIndex = 1.
        final int maskedAction = action & MotionEvent.ACTION_MASK;
        final int pointerCount = motionEvent.getPointerCount();
        final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        if (Game.touchpadSourceSupported && InputDevice.SOURCE_TOUCHPAD == motionEvent.getSource()) {
            // The first pointer down is sent with id 0, and later pointers pass pointerIndex as
            // the third argument.
            if (action == MotionEvent.ACTION_DOWN) {
                try {
                    this.nativeTouchPadPressed((int)motionEvent.getX(0), (int)motionEvent.getY(0), 0);
                }
                catch (Exception ex) {
                    System.out.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
                }
            }
            if (maskedAction == MotionEvent.ACTION_POINTER_DOWN) {
                try {
                    this.nativeTouchPadPressed((int)motionEvent.getX(pointerIndex), (int)motionEvent.getY(pointerIndex), pointerIndex);
                }
                catch (Exception ex) {
                    System.out.println("bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
                }
            }
            // A move reports every pointer with its pointer id.
            if (action == MotionEvent.ACTION_MOVE) {
                for (int i = 0; i < pointerCount; ++i) {
                    final int pointerId = motionEvent.getPointerId(i);
                    try {
                        this.nativeTouchPadMoved((int)motionEvent.getX(i), (int)motionEvent.getY(i), pointerId);
                    }
                    catch (Exception ex) {
                        System.out.println("cccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccccc");
                    }
                }
            }
            if (maskedAction == MotionEvent.ACTION_POINTER_UP) {
                try {
                    this.nativeTouchPadReleased((int)motionEvent.getX(pointerIndex), (int)motionEvent.getY(pointerIndex), motionEvent.getPointerId(pointerIndex));
                }
                catch (Exception ex) {
                    System.out.println("dddddddddddddddddddddddddddddddddddddddddddddddddddd");
                }
            }
            // On the final up, every remaining pointer is released with its id.
            if (action == MotionEvent.ACTION_UP) {
                for (int j = 0; j < pointerCount; ++j) {
                    final int pointerId = motionEvent.getPointerId(j);
                    try {
                        this.nativeTouchPadReleased((int)motionEvent.getX(j), (int)motionEvent.getY(j), pointerId);
                    }
                    catch (Exception ex) {
                        System.out.println("eeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
                    }
                }
            }
        }
        return true;
    }

    /**
     * Runs once per instance and hands the decor root's parent to processTouchpadAsPointer.
     * interactionProcessed is set even on failure, so no retry follows.
     */
    @Override
    public void onUserInteraction() {
        if (!this.interactionProcessed) {
            try {
                final View rootView = this.getWindow().getDecorView().getRootView();
                if (rootView != null) {
                    final ViewParent parent = rootView.getParent();
                    if (parent != null) {
                        if (processTouchpadAsPointer(0, parent, true)) {
                            System.out.println("success processTouchpadAsPointer");
                        }
                        else {
                            System.out.println("failure processTouchpadAsPointer");
                        }
                    }
                }
            }
            catch (Exception ex) {
                System.out.println("Unable to set processTouchpadAsPointer: " + ex.toString());
            }
            this.interactionProcessed = true;
        }
    }

    /**
     * The surface callbacks only log the events and the new size.
     */
    @Override
    public void surfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int width, final int height) {
        System.out.println("--------------------------------surfaceChanged: width:" + width + "  height" + height);
    }

    @Override
    public void surfaceCreated(final SurfaceHolder surfaceHolder) {
        System.out.println("--------------------------------surfaceCreated:");
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder surfaceHolder) {
        System.out.println("--------------------------------surfaceDestroyed:");
    }

    /**
     * Opens a spinner dialog with spinnerMessage and keeps it in spinnerDialog.
     */
    static class ShowSpinnerRunnable implements Runnable {
        private final Game game;

        ShowSpinnerRunnable(final Game game) {
            this.game = game;
        }

        @Override
        public void run() {
            // Shows an indeterminate dialog on this activity with no title, and the new dialog
            // replaces any earlier reference held in spinnerDialog.
            Game.spinnerDialog = ProgressDialog.show(this.game, null, Game.spinnerMessage, true);
        }
    }

    /**
     * Closes the spinner dialog, if one is open, and clears spinnerDialog.
     */
    static class DismissSpinnerRunnable implements Runnable {

        DismissSpinnerRunnable(final Game game) {
        }

        @Override
        public void run() {
            if (Game.spinnerDialog != null) {
                Game.spinnerDialog.dismiss();
                Game.spinnerDialog = null;
            }
        }
    }
}
