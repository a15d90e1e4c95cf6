/*
 * Tests the MIFARE key screen, which is opened from the main screen's key button. One test picks a
 * 32-sector layout from a sheet, selects sector 5 and saves a key. The other enters blank and
 * malformed keys and checks that warnings appear and neither preference is written.
 */
package com.fm.nfctools.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.fm.nfctools.NfcTestSupport;
import com.fm.nfctools.R;
import com.fm.nfctools.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingKeysActivityTest {

    /**
     * Builds the main screen with NFC on and starts the key screen from the intent its key button
     * queues.
     */
    private SettingKeysActivity openFromMain() {
        NfcTestSupport.nfc(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_key).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SettingKeysActivity.class, next).setup().get();
    }

    /**
     * Idling the main looper lets the dialog that confirm posts appear before it is looked up.
     */
    private void confirm(SettingKeysActivity keys, String key) {
        ((EditText) keys.findViewById(R.id.et_input)).setText(key);
        keys.findViewById(R.id.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void sectorSheetThenConfirmStoresKeyAndSector() {
        SettingKeysActivity keys = openFromMain();
        keys.findViewById(0x00001111).performClick();
        ShadowLooper.idleMainLooper();
        // Choosing 32 sectors fills the spinner with Sector0 to Sector31.
        NfcTestSupport.tap(NfcTestSupport.inDialog("32 Sector"));
        ShadowLooper.idleMainLooper();

        Spinner spinner = keys.findViewById(R.id.spinner);
        assertEquals(32, spinner.getAdapter().getCount());
        assertEquals("Sector0", spinner.getAdapter().getItem(0));
        assertEquals("Sector31", spinner.getAdapter().getItem(31));
        spinner.setSelection(5);
        confirm(keys, "a0B1c2D3e4F5");

        // The key is stored as typed, with its mixed case kept. The sector is stored as the
        // spinner index.
        assertEquals("a0B1c2D3e4F5", PrefsHelper.getString("key_mifare", null));
        assertEquals(5, PrefsHelper.getInt("key_mifare_sector", -1));
        assertNotNull(NfcTestSupport.inDialog("Key saved"));
    }

    @Test
    public void emptyOrMalformedKeyWarnsAndStoresNothing() {
        // PrefsHelper keeps its preferences in a static field, which outlives one test.
        PrefsHelper.remove("key_mifare");
        PrefsHelper.remove("key_mifare_sector");
        SettingKeysActivity keys = openFromMain();

        // A key of only spaces counts as empty. Six digits and twelve characters containing G both
        // fail the 12-hex-digit rule.
        confirm(keys, "  ");
        assertNotNull(NfcTestSupport.inDialog("Please enter a key"));
        confirm(keys, "A0B1C2");
        assertNotNull(NfcTestSupport.inDialog("The key must be 12 hex digits"));
        confirm(keys, "A0B1C2D3E4FG");
        assertNotNull(NfcTestSupport.inDialog("The key must be 12 hex digits"));

        assertNull(PrefsHelper.getString("key_mifare", null));
        assertEquals(-1, PrefsHelper.getInt("key_mifare_sector", -1));
    }
}
