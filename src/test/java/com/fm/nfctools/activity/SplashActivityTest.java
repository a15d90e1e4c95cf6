/*
 * Tests the splash screen, whose path depends on the launcher preference and on the NFC state. On
 * a first launch, marked by launcher 0, agreeing to the privacy notice stores 1 and opens the
 * three-tab main screen. On a later launch with NFC off, the stored MIFARE key and sector are
 * cleared. A delayed dialog then sends the user to the NFC settings, opened for a result. Coming
 * back with NFC on opens the main screen and finishes the splash.
 */
package com.fm.nfctools.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import com.fm.nfctools.NfcTestSupport;
import com.fm.nfctools.R;
import com.fm.nfctools.util.PrefsHelper;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void agreeingOnFirstLaunchStoresTheFlagAndOpensTheThreeTabs() {
        NfcTestSupport.nfc(true);
        // PrefsHelper keeps its preferences in a static field, which outlives one test.
        PrefsHelper.putInt("launcher", 0);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // The confirm button is the agree action. Idling lets its posted work store the flag and
        // start the main screen.
        privacy.findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, PrefsHelper.getInt("launcher", 0));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
    }

    @Test
    public void withNfcOffTheSettingsButtonAndComingBackWithNfcOnOpensMain() {
        // A launcher value of 1 marks a launch after the first, so no notice is expected.
        PrefsHelper.putInt("launcher", 1);
        PrefsHelper.putString("key_mifare", "A0B1C2D3E4F5");
        PrefsHelper.putInt("key_mifare_sector", 3);
        NfcTestSupport.nfc(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(PrefsHelper.getString("key_mifare", null));
        assertEquals(-1, PrefsHelper.getInt("key_mifare_sector", -1));

        // The NFC-off dialog appears after a delay, so the looper is run 500 ms ahead.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNotNull(NfcTestSupport.find(splash.getWindow().getDecorView(), "NFC is off"));
        // with no NFC settings screen to open, the dialog comes back
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        NfcTestSupport.find(splash.getWindow().getDecorView(), "OK").performClick();
        assertNotNull(NfcTestSupport.find(splash.getWindow().getDecorView(), "NFC is off"));
        // With activity checks off, the settings start is recorded with request code 100.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        NfcTestSupport.find(splash.getWindow().getDecorView(), "OK").performClick();
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_NFC_SETTINGS, settings.intent.getAction());
        assertEquals(100, settings.requestCode);

        NfcTestSupport.nfc(true);
        // A canceled result with NFC now on still leads to the main screen.
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
