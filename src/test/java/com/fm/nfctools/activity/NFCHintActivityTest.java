/*
 * Starts the NFC hint screen twice, once with NFC reported off and once on, and checks that the
 * hint text matches that state each time. The update check points at a local port where no server
 * answers, and no dialog may appear for it. On the NFC-on instance five drawer items must be
 * hidden. The privacy policy and about items must each start their own screen.
 */
package com.fm.nfctools.activity;

import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.fm.nfctools.NfcTestSupport;
import com.fm.nfctools.R;
import com.fm.nfctools.card.api.ApiClient;
import com.fm.nfctools.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NFCHintActivityTest {

    @Test
    public void hintTellsTheNfcStateAndTheDrawerOpensPrivacyAndAbout() {
        // the update check goes to this machine, where no server answers
        PrefsHelper.putString(ApiClient.KEY_SERVER_URL, "http://127.0.0.1:1/");
        NfcTestSupport.nfc(false);
        // Each build runs create, start and resume, so the hint reads the NFC state set just
        // before it.
        NFCHintActivity off = Robolectric.buildActivity(NFCHintActivity.class).setup().get();
        assertEquals("NFC is off, turn it on in the settings", ((TextView) off.findViewById(R.id.nfcHint)).getText().toString());
        // The update check is quiet: no progress dialog.
        assertNull(ShadowDialog.getLatestDialog());

        NfcTestSupport.nfc(true);
        NFCHintActivity hint = Robolectric.buildActivity(NFCHintActivity.class).setup().get();
        assertEquals("NFC is on", ((TextView) hint.findViewById(R.id.nfcHint)).getText().toString());
        Menu menu = hint.binding.navigationView.getMenu();
        for (int id : new int[]{R.id.loginItem, R.id.scannerLog, R.id.serialPortLog, R.id.privacySetting, R.id.autoUpdate}) {
            assertFalse(menu.findItem(id).isVisible());
        }
        ((MenuBuilder) menu).performItemAction(menu.findItem(R.id.privacyPolicy), 0);
        assertEquals(PrivacyActivity.class.getName(), shadowOf(hint).getNextStartedActivity().getComponent().getClassName());
        ((MenuBuilder) menu).performItemAction(menu.findItem(R.id.aboutApp), 0);
        assertEquals(AboutActivity.class.getName(), shadowOf(hint).getNextStartedActivity().getComponent().getClassName());
    }
}
