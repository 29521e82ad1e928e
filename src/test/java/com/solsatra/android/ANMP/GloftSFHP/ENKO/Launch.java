package com.solsatra.android.ANMP.GloftSFHP.ENKO;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.solsatra.android.ANMP.GloftSFHP.ENKO.installer.GameInstaller;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts the program on a fresh install as the phone's launcher does, on a device with an
 * accelerometer, and follows each activity it starts until Game runs.
 */
public class Launch {
    /** The activities the last launch went through, in order. */
    public static final List<String> visited = new ArrayList<String>();

    public static ActivityController<Game> game() {
        final Application app = RuntimeEnvironment.getApplication();
        final SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        GameInstaller.installed = false;
        visited.clear();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> controller = follow(intent);
        while (!(controller.get() instanceof Game) || controller.get().isFinishing()) {
            controller = follow(shadowOf(controller.get()).getNextStartedActivity());
        }
        @SuppressWarnings("unchecked")
        final ActivityController<Game> game = (ActivityController<Game>) controller;
        return game;
    }

    /**
     * Creates the activity that an intent names and, as the system does, destroys it when it
     * finished in onCreate, or else brings it to the screen.
     */
    public static ActivityController<? extends Activity> follow(final Intent intent) {
        try {
            final String name = intent.getComponent().getClassName();
            visited.add(name.substring(name.lastIndexOf('.') + 1));
            final ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).create();
            if (controller.get().isFinishing()) {
                return controller.destroy();
            }
            return controller.start().postCreate(null).resume().visible();
        }
        catch (ClassNotFoundException ex) {
            throw new AssertionError(ex);
        }
    }
}
