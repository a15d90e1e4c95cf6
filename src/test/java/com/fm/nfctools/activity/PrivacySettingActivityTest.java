/*
 * Tests the privacy settings screen and the screens its rows open. One test checks where each row
 * leads and how the two modes of the personal info screen differ. Another checks that copying the
 * device summary asks for confirmation until it is accepted once; the choice is kept in the
 * SPKEY_COPY preference. The last checks that the permission screen reads location, NFC and
 * Bluetooth state again on resume and opens the matching system settings.
 */
package com.fm.nfctools.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.fm.nfctools.NfcTestSupport;
import com.fm.nfctools.R;
import com.fm.nfctools.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacySettingActivityTest {

    /**
     * Clicks a row and returns the intent it started, or null if it started none.
     */
    private static Intent open(PrivacySettingActivity settings, int row) {
        settings.findViewById(row).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsOpenDeviceInfoPersonalInfoAndPermissions() {
        PrivacySettingActivity settings = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();

        // The device info row opens PersonalInfoActivity with the copy button hidden. The personal
        // info row opens the same class with the button shown.
        PersonalInfoActivity device = Robolectric.buildActivity(PersonalInfoActivity.class, open(settings, R.id.ll_device_info)).setup().get();
        assertEquals("Device info", device.getTitle().toString());
        assertEquals(View.GONE, device.findViewById(R.id.btnCopy).getVisibility());

        PersonalInfoActivity personal = Robolectric.buildActivity(PersonalInfoActivity.class, open(settings, R.id.personalInfo)).setup().get();
        assertEquals("Personal info", personal.getTitle().toString());
        assertEquals(View.VISIBLE, personal.findViewById(R.id.btnCopy).getVisibility());

        assertEquals(PermissionActivity.class.getName(), open(settings, R.id.app_permission).getComponent().getClassName());
    }

    @Test
    public void personalInfoShowsTheDeviceAndCopiesAfterOneConfirm() {
        PrivacySettingActivity settings = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        PersonalInfoActivity personal = Robolectric.buildActivity(PersonalInfoActivity.class, open(settings, R.id.personalInfo)).setup().get();
        // The expected text is built from Build fields and the display metrics, so it follows
        // whatever device Robolectric emulates.
        DisplayMetrics metrics = personal.getResources().getDisplayMetrics();
        String info = "Device model: " + Build.MODEL + "\n\nAndroid version: " + Build.VERSION.RELEASE
                + "\n\nScreen resolution: " + metrics.widthPixels + "x" + metrics.heightPixels + "\n\n";
        assertEquals(info, text(personal, R.id.deviceInfo));
        ClipboardManager clipboard = (ClipboardManager) personal.getSystemService(Context.CLIPBOARD_SERVICE);

        // Cancel stores nothing and copies nothing.
        personal.findViewById(R.id.btnCopy).performClick();
        // Cancel on the confirmation dialog leaves the flag at its default and the clipboard
        // empty.
        NfcTestSupport.tap(NfcTestSupport.inDialog("Cancel"));
        assertFalse(PrefsHelper.getBoolean("SPKEY_COPY", false));
        assertNull(clipboard.getPrimaryClip());

        personal.findViewById(R.id.btnCopy).performClick();
        // OK sets the preference and copies the summary.
        NfcTestSupport.tap(NfcTestSupport.inDialog("OK"));
        assertTrue(PrefsHelper.getBoolean("SPKEY_COPY", false));
        assertEquals(info, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Later copies go straight to the clipboard.
        clipboard.setText("other");
        // Overwriting the clipboard first shows that this click copies afresh, with no dialog
        // tapped.
        personal.findViewById(R.id.btnCopy).performClick();
        assertEquals(info, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void permissionsShowTheDeviceStateOnEachResumeAndOpenTheirSettings() {
        // NFC is off before the build, location is not granted and the Bluetooth adapter is
        // disabled, so all three rows read Off.
        NfcTestSupport.nfc(false);
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity permission = controller.get();
        assertEquals("Off", text(permission, R.id.locationStatus));
        assertEquals("Off", text(permission, R.id.nfcStatus));
        assertEquals("Off", text(permission, R.id.bluetoothStatus));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NfcTestSupport.nfc(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Pausing and resuming makes the screen read the state again, so the granted permission
        // and enabled radios now show On.
        controller.pause().resume();
        assertEquals("On", text(permission, R.id.locationStatus));
        assertEquals("On", text(permission, R.id.nfcStatus));
        assertEquals("On", text(permission, R.id.bluetoothStatus));

        permission.findViewById(R.id.ll_location).performClick();
        // The location row opens this app's details page in system settings, addressed by a
        // package: URI.
        Intent details = shadowOf(permission).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.fm.nfctools", details.getData().toString());
        permission.findViewById(R.id.ll_nfc).performClick();
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(permission).getNextStartedActivity().getAction());
        permission.findViewById(R.id.ll_ble).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(permission).getNextStartedActivity().getAction());
    }
}
