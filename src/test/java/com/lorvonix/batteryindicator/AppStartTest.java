package com.lorvonix.batteryindicator;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's start command: starts the app as a device does and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void stopKoin() {
        DefaultContextExtKt.stopKoin();
    }

    @Test
    public void start() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BatteryApplication);
        System.out.println("Started " + RuntimeEnvironment.getApplication().getString(app.battery.R.string.app_name));
    }
}
