/*
 * Drives MainActivity under Robolectric by handing it virtual tags of several technologies, then
 * checks the rows its Read tab lists, the dialogs it shows and the card-details screen opened from
 * it. Each test starts from the activity built in setUp, delivers tags with deliver, and reads the
 * rows back as texts from the groupList view. The details screen is reached only through the
 * intent the tapped card-info row starts, so openDetails must follow a read that produced rows.
 */
package com.fm.nfctools.fragment;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fm.nfctools.NfcTestSupport;
import com.fm.nfctools.R;
import com.fm.nfctools.activity.MainActivity;
import com.fm.nfctools.activity.NfcInfoActivity;
import com.fm.nfctools.activity.SettingKeysActivity;
import com.fm.nfctools.card.ManufacturerLookup;
import com.fm.nfctools.stub.VirtualTag;
import com.fm.nfctools.tools.sql.NdefMessageRepository;
import com.fm.nfctools.util.AppUtils;
import com.fm.nfctools.util.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.fm.nfctools.NfcTestSupport.deliver;
import static com.fm.nfctools.NfcTestSupport.lastDialog;
import static com.fm.nfctools.NfcTestSupport.settle;
import static com.fm.nfctools.NfcTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading tags from the main screen's Read tab, and the card-details screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NfcTestSupport.RealBasic.class, NfcTestSupport.RealIsoDep.class})
public class ReadFragmentTest {

    // Seven-byte UID for the Type 2 and ISO-DEP tags; the Read tab is expected to print it
    // colon-separated, as 04:11:22:33:44:55:66.
    private static final byte[] UID7 = {0x04, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66};
    // Four-byte UID used for the MIFARE Classic and NFC-B tags.
    private static final byte[] UID4 = {0x11, 0x22, 0x33, 0x44};
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // Called before the activity is built, so MainActivity is created under the NFC state this
        // sets.
        NfcTestSupport.nfc(true);
        // PrefsHelper keeps its preferences object across tests
        PrefsHelper.remove("key_mifare");
        // setup() runs the activity through create, start and resume, so the Read tab's list
        // exists before any tag is delivered.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
    }

    // The tests search this list for exact strings, so any change to how a row is formatted breaks
    // them.
    private List<String> rows() {
        return texts(main.get().findViewById(R.id.groupList));
    }

    private static NdefMessage textAndUri() {
        return new NdefMessage(NdefRecord.createTextRecord("en", "hello"), NdefRecord.createUri("https://example.com"));
    }

    /** Opens the card-details screen from the Read tab's card-info row. */
    private NfcInfoActivity openDetails() {
        // The card-info row starts NfcInfoActivity instead of showing the details in place.
        NfcTestSupport.tap(NfcTestSupport.find(main.get().findViewById(R.id.groupList), AppUtils.getString(R.string.tag_details)));
        // getNextStartedActivity removes the intent it returns, so each call sees the next screen
        // started.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        // The details screen is built from that exact intent, so it shows only what the tapped row
        // put into it.
        NfcInfoActivity info = Robolectric.buildActivity(NfcInfoActivity.class, next).setup().get();
        settle();
        return info;
    }

    // Walks the tree depth-first and adds a RecyclerView before anything inside it, so lists come
    // out in layout order and the tests can take index 0 as the first one laid out.
    private static List<RecyclerView> recyclers(View view, List<RecyclerView> out) {
        if (view instanceof RecyclerView) out.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                recyclers(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void nfcATagShowsItsRowsAndTheDetailsScreenListsRecordsAndMemory() {
        // A Type 2 tag of 30 pages holding the two-record message.
        deliver(main, VirtualTag.type2(UID7, 30, textAndUri()));
        List<String> rows = rows();
        assertTrue(rows.toString(), rows.contains("ISO 14443-3A"));
        assertTrue(rows.contains(ManufacturerLookup.getManufacturer(UID7)));
        assertTrue(rows.contains("0x4400"));
        assertTrue(rows.contains("0x00"));
        assertTrue(rows.contains("04:11:22:33:44:55:66"));
        // The size row must read 28/2, where 28 is the encoded message's byte count worked out
        // above.
        assertTrue(rows.contains(textAndUri().toByteArray().length + "/2"));

        NfcInfoActivity info = openDetails();
        List<RecyclerView> lists = recyclers(info.getWindow().getDecorView(), new ArrayList<>());
        // Exactly two lists are expected; a third anywhere in the tree would shift the indexes
        // used below.
        assertEquals(2, lists.size());
        // NDEF tab: the two records and the message row; full tab: one row per page, none wrapped round
        assertEquals(3, lists.get(0).getAdapter().getItemCount());
        // 30 rows matches the 30 pages the virtual tag was created with.
        assertEquals(30, lists.get(1).getAdapter().getItemCount());
        List<String> shown = texts(info.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Text: \"hello\""));
    }

    @Test
    public void mifareClassicOpensWithTheDefaultKeyThenTheKeySetOnTheKeyScreenOrGivesTheWarning() {
        // A 1K card whose block 4 begins with three data bytes; no sector keys are set, and the
        // Read tab must report FFFFFFFFFFFF as the key that opened it.
        deliver(main, VirtualTag.mifareClassic1k(UID4).setData(4, new byte[]{0x01, 0x02, 0x03}));
        List<String> rows = rows();
        assertTrue(rows.toString(), rows.contains("FFFFFFFFFFFF"));
        NfcInfoActivity info = openDetails();
        RecyclerView sectors = recyclers(info.getWindow().getDecorView(), new ArrayList<>()).get(0);
        // One row per sector of a 1K card, 16 in all.
        assertEquals(16, sectors.getAdapter().getItemCount());
        // The fourth text of the sector list must start with the three bytes written, followed by
        // a zero byte.
        assertTrue(texts(sectors).toString(), texts(sectors).get(3).startsWith("01 02 03 00"));

        // The key typed on SettingKeysActivity is what lets the next card, whose sector 0 uses
        // that key, be read.
        main.get().findViewById(R.id.btn_key).performClick();
        SettingKeysActivity keys = Robolectric.buildActivity(SettingKeysActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        ((EditText) keys.findViewById(R.id.et_input)).setText("A0B1C2D3E4F5");
        keys.findViewById(R.id.btn_confirm).performClick();
        byte[] key = {(byte) 0xA0, (byte) 0xB1, (byte) 0xC2, (byte) 0xD3, (byte) 0xE4, (byte) 0xF5};
        // Sector 0 now uses A0B1C2D3E4F5 for both its keys, and the Read tab must name that key.
        deliver(main, VirtualTag.mifareClassic1k(UID4).setSectorKeys(0, key, key));
        assertTrue(rows().toString(), rows().contains("A0B1C2D3E4F5"));

        VirtualTag locked = VirtualTag.mifareClassic1k(UID4);
        byte[] unknown = {1, 2, 3, 4, 5, 6};
        // Every one of the 16 sectors gets a key the app was never given, so neither the default
        // key nor the saved one opens the card.
        for (int sector = 0; sector < 16; sector++) {
            locked.setSectorKeys(sector, unknown, unknown);
        }
        deliver(main, locked);
        // The failed authentication must end in the tag_moved dialog.
        assertTrue(lastDialog().contains(AppUtils.getString(R.string.tag_moved)));
    }

    @Test
    public void nfcVFelicaAndIsoDepShowTheirOwnRows() {
        byte[] uid8 = {0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x04, (byte) 0xE0};
        // The two single bytes given after the UID are expected back as rows 0x12 and 0x34.
        deliver(main, VirtualTag.nfcV(uid8, (byte) 0x12, (byte) 0x34, 8));
        List<String> rows = rows();
        assertTrue(rows.toString(), rows.contains("ISO 15693"));
        assertTrue(rows.contains("0x12"));
        assertTrue(rows.contains("0x34"));

        // The second eight-byte array and the two-byte third are expected back as hex rows after
        // 0x.
        deliver(main, VirtualTag.felica(new byte[]{1, 2, 3, 4, 5, 6, 7, 8},
                new byte[]{0x01, 0x20, 0x22, 0x04, 0x27, 0x67, 0x4E, (byte) 0xFF}, new byte[]{0x12, (byte) 0xFC}));
        rows = rows();
        assertTrue(rows.toString(), rows.contains("JIS 6319-4"));
        assertTrue(rows.contains("0x0120220427674EFF"));
        assertTrue(rows.contains("0x12FC"));

        deliver(main, VirtualTag.isoDep(UID7, new byte[]{(byte) 0x80, 0x73}));
        rows = rows();
        assertTrue(rows.toString(), rows.contains("ISO 14443-4"));
        // This row uses a capital X, unlike the others, and the assertion matches it exactly.
        assertTrue(rows.contains("0X8073"));
    }

    @Test
    public void unsupportedTagAndTagLostMidReadGiveTheirToastsAndNoList() {
        // A tag whose only technology is NFC-B, with an empty extras bundle.
        deliver(main, new VirtualTag(UID4, new int[]{TagTechnology.NFC_B}, new Bundle[]{new Bundle()}));
        assertTrue(lastDialog().contains(AppUtils.getString(R.string.tag_unsupported)));

        // loseAfter(2) makes the 16-page tag stop answering partway through the read, so
        // read_failed is shown and no rows remain.
        deliver(main, VirtualTag.type2(UID7, 16, textAndUri()).loseAfter(2));
        assertTrue(lastDialog().toString(), lastDialog().contains(AppUtils.getString(R.string.read_failed)));
        assertTrue(rows().isEmpty());
    }

    @Test
    public void savingStoresTheRecordsThenRemovesThemAndSkipsARecordWithoutAnEntry() {
        NdefRecord bluetoothWithoutName = NdefRecord.createMime("application/vnd.bluetooth.ep.oob",
                new byte[]{0x08, 0x00, 0x66, 0x55, 0x44, 0x33, 0x22, 0x11});
        NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("en", "hello"),
                NdefRecord.createUri("https://example.com"), bluetoothWithoutName);
        deliver(main, VirtualTag.type2(UID7, 32, message));
        NfcInfoActivity info = openDetails();

        // The control with id 273 is clicked, then one second of main-looper time lets the work it
        // starts finish before the repository is checked.
        info.findViewById(273).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only two of the three records are stored; the Bluetooth record, built without a name, is
        // the one left out.
        assertEquals(2, NdefMessageRepository.getInstance().getRepository().loadAll().size());
        // After saving, a control with id 546 must exist; clicking it removes the stored records,
        // after which 273 must exist again.
        assertNotNull(info.findViewById(546));

        info.findViewById(546).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(lastDialog().contains(AppUtils.getString(R.string.favorite_removed)));
        assertEquals(0, NdefMessageRepository.getInstance().getRepository().loadAll().size());
        assertNotNull(info.findViewById(273));
    }
}
