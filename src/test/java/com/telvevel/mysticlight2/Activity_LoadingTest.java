/*
 * Checks the splash screen: it shows the app version, ignores Back, lets about three seconds of
 * real time pass, and then starts Activity_Host and stores the Wi-Fi address. Without Wi-Fi it
 * first opens the system Wi-Fi settings with a toast and still goes on to the host screen.
 */
package com.telvevel.mysticlight2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Activity_LoadingTest {

    @Test
    public void showsVersionAndOpensHostAfterThreeSeconds() throws Exception {
        Phone.wifi("127.0.0.2");
        long start = System.currentTimeMillis();
        ActivityController<Activity_Loading> loading = Robolectric.buildActivity(Activity_Loading.class).setup();

        assertEquals("1.0.0", ((TextView) loading.get().findViewById(R.id.TextView_Version)).getText().toString());
        assertEquals("100", DataCenter.MobileVersion);
        // Back is ignored while loading.
        assertTrue(loading.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNull(shadowOf(loading.get()).getNextStartedActivity());

        Phone.idle(200);
        // Only 200 ms of looper time is run, so the three seconds must pass in real time during
        // setup and the idle.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        Phone.follow(loading.get(), Activity_Host.class);
        assertTrue(loading.get().isFinishing());
        // The Wi-Fi address set at the start is stored as the phone's local address.
        assertEquals("127.0.0.2", DataCenter.LocalIP);
    }

    @Test
    public void withoutWifiOpensWifiSettingsAndToasts() throws Exception {
        Phone.wifi(null);
        ActivityController<Activity_Loading> loading = Robolectric.buildActivity(Activity_Loading.class).setup();

        // With Wi-Fi off, the first activity started is the system Wi-Fi settings.
        Intent settings = shadowOf(loading.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());
        assertEquals(loading.get().getString(R.string.T_EnableWifi), ShadowToast.getTextOfLatestToast());

        // Loading goes on to the host screen all the same.
        Phone.idle(200);
        Phone.follow(loading.get(), Activity_Host.class);
    }
}
