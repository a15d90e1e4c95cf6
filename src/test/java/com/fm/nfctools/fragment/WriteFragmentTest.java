/*
 * Drives MainActivity's Write tab under Robolectric: rows are tapped to open EditorActivity,
 * fields are typed, the editor is saved, and each finished screen's result is handed back to the
 * screen that started it with answer, since Robolectric does not return results by itself. Saved
 * records gather under a Records row that appears at the top of the Write list and shifts every
 * editor row down by one. From there the tests cover the record list's edit, duplicate and delete
 * actions, the Bluetooth, Wi-Fi and app pickers, writing to virtual tags and the saved-records
 * history. Every flow follows the same order: tap to start a screen, build it from that intent,
 * act on it, then answer.
 */
package com.fm.nfctools.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fm.nfctools.NfcTestSupport;
import com.fm.nfctools.R;
import com.fm.nfctools.activity.EditorActivity;
import com.fm.nfctools.activity.HistoryActivity;
import com.fm.nfctools.activity.MainActivity;
import com.fm.nfctools.activity.NfcInfoActivity;
import com.fm.nfctools.activity.RecordListActivity;
import com.fm.nfctools.activity.RecyclerViewActivity;
import com.fm.nfctools.bean.RecordInfo;
import com.fm.nfctools.stub.VirtualTag;
import com.fm.nfctools.tools.sql.DatabaseManager;
import com.fm.nfctools.tools.sql.NdefMessageBean;
import com.fm.nfctools.tools.sql.NdefMessageRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import static com.fm.nfctools.NfcTestSupport.deliver;
import static com.fm.nfctools.NfcTestSupport.lastDialog;
import static com.fm.nfctools.NfcTestSupport.settle;
import static com.fm.nfctools.NfcTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Writing records, from the main screen's Write tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NfcTestSupport.RealBasic.class, NfcTestSupport.RealIsoDep.class})
public class WriteFragmentTest {

    // deliver needs the controller to hand tags to the activity; main is its activity, kept for
    // view lookups.
    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Before
    public void setUp() {
        NfcTestSupport.nfc(true);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        settle();
    }

    // Finds the Write tab among the fragments by type rather than by position, and fails the test
    // if it is missing.
    private RecyclerView writeList() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WriteFragment) return fragment.getView().findViewById(R.id.recycler);
        }
        throw new AssertionError("no Write tab");
    }

    /** Taps a row of a list and returns the intent of the screen it started, if any. */
    static Intent tap(Activity host, RecyclerView list, int row) {
        // A RecyclerView creates row views only after measure and layout; without them
        // findViewHolderForAdapterPosition returns null and the click throws.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Returns null when the tap started no screen for a result.
        ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
        return next == null ? null : next.intent;
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void answer(Activity host, Intent request, Activity child) {
        // The request must be the intent the host started, so the shadow can match it to the
        // request code the host used.
        shadowOf(host).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the editor from Write-list row `row`, lets `fill` type, saves and returns it. */
    private EditorActivity edit(int row, Consumer<EditorActivity> fill) {
        // Row numbers depend on the Records row: with no records row n is editor kind n, and once
        // a record exists row n is kind n - 1.
        Intent request = tap(main, writeList(), row);
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, request).setup().get();
        fill.accept(editor);
        editor.findViewById(R.id.btn_confirm).performClick();
        // An editor that refuses its input stays open, so no result is handed back and the Write
        // list keeps its rows.
        if (editor.isFinishing()) answer(main, request, editor);
        return editor;
    }

    private static RecordInfo result(Activity editor) {
        // The editor returns the built record as a RecordInfo parcelable under the data key.
        return shadowOf(editor).getResultIntent().getParcelableExtra("data");
    }

    @Test
    public void editorBuildsEachKindsRecordAndTheWriteListGainsItsRecordsRow() {
        // Ten editor rows, and no Records row before anything is saved.
        assertEquals(10, writeList().getAdapter().getItemCount());
        RecordInfo text = result(edit(0, e -> type(e, R.id.et_content, "hi")));
        assertEquals(1, text.getPriority());
        assertEquals("T", new String(text.getData()));
        // A short NDEF text record of 9 bytes: 3 header bytes, type T, a status byte, en and hi.
        assertEquals(9, text.getSize());
        // the Records row comes first, and every editor row shifts by one
        assertEquals(11, writeList().getAdapter().getItemCount());
        assertTrue(texts(writeList()).contains("Record list"));

        // Row 2 is now the link editor, kind 1, which is why the result's position extra is 1; 100
        // is the result code a saved editor gives.
        EditorActivity url = edit(2, e -> type(e, R.id.et_content, "https://example.com"));
        assertEquals(100, shadowOf(url).getResultCode());
        assertEquals(1, shadowOf(url).getResultIntent().getIntExtra("position", -1));
        assertEquals("https://example.com", result(url).getPath());
        assertEquals(16, result(url).getSize());

        assertEquals("tel:12345", result(edit(3, e -> type(e, R.id.et_content, "12345"))).getPath());
        RecordInfo contact = result(edit(4, e -> {
            type(e, R.id.et_name, "Ann");
            type(e, R.id.et_phone, "555");
        }));
        assertEquals("BEGIN:VCARD\nVERSION:3.0\nFN:Ann\nTEL:555\nEND:VCARD", contact.getPath());
        assertEquals("text/vcard", new String(contact.getData()));
        // Row 8 is the location editor; latitude and longitude are joined into a geo: path.
        assertEquals("geo:31.2,121.5", result(edit(8, e -> {
            type(e, R.id.et_latitude, "31.2");
            type(e, R.id.et_longitude, "121.5");
        })).getPath());
        RecordInfo custom = result(edit(9, e -> {
            type(e, R.id.et_mime, "text/plain");
            type(e, R.id.et_content, "abcde");
        }));
        assertEquals(2, custom.getPriority());
        // A MIME record of 18 bytes: 3 header bytes, the 10-byte type text/plain and 5 content
        // bytes.
        assertEquals(18, custom.getSize());
        RecordInfo wifi = result(edit(6, e -> {
            type(e, R.id.et_name, "home");
            type(e, R.id.et_mac, "00:11:22:33:44:55");
            type(e, R.id.et_password, "secret12");
            ((Spinner) e.findViewById(R.id.spinner)).setSelection(2);
        }));
        // Only two fragments of the Wi-Fi path are checked, so the rest of its encoding can change
        // without failing the test.
        assertTrue(wifi.getPath().contains("10450004686F6D65"));
        assertTrue(wifi.getPath().contains("1020000600112233445"));

        // the record list's Edit shows each record in its editor; saved unchanged, it stays the same
        Intent request = tap(main, writeList(), 0);
        // Row 0 is the Records row; its request carries the saved records under info, 7 of them,
        // one per editor used above.
        RecordListActivity records = Robolectric.buildActivity(RecordListActivity.class, request).setup().get();
        List<RecordInfo> saved = request.getParcelableArrayListExtra("info");
        assertEquals(7, saved.size());
        for (int i = 0; i < saved.size(); i++) {
            // Each record is opened through the list's menu and saved unchanged; an equal path
            // shows the editor reads back every kind it writes.
            tap(records, records.findViewById(R.id.recycler), i);
            choose("Edit");
            Intent editRequest = shadowOf(records).getNextStartedActivityForResult().intent;
            EditorActivity again = Robolectric.buildActivity(EditorActivity.class, editRequest).setup().get();
            again.findViewById(R.id.btn_confirm).performClick();
            assertEquals(saved.get(i).getPath(), result(again).getPath());
        }
    }

    @Test
    public void editorRefusesAnEmptyRequiredField() {
        // Saving the text editor with nothing typed must keep it open and name the missing field.
        EditorActivity editor = edit(0, e -> {
        });
        assertFalse(editor.isFinishing());
        assertTrue(lastDialog().toString(), lastDialog().contains("Please fill in: Text"));
        // Row 5 is the Wi-Fi editor; a name alone is not enough, and since neither editor
        // finished, the Write list still has no Records row.
        EditorActivity wifi = edit(5, e -> type(e, R.id.et_name, "home"));
        assertFalse(wifi.isFinishing());
        assertEquals(10, writeList().getAdapter().getItemCount());
    }

    /** Opens the editor's picker (its Choose button) and starts it. */
    private static ActivityController<RecyclerViewActivity> pick(EditorActivity editor, Intent[] request) {
        // The picker is started for a result, and its intent is passed out through the one-element
        // array so the caller can answer it later.
        editor.findViewById(R.id.btn_select).performClick();
        request[0] = shadowOf(editor).getNextStartedActivityForResult().intent;
        ActivityController<RecyclerViewActivity> picker = Robolectric.buildActivity(RecyclerViewActivity.class, request[0]).setup();
        settle();
        return picker;
    }

    private static void grantLocation(RecyclerViewActivity picker, int requestCode) {
        // The picker must have asked for fine location with the expected request code before the
        // grant is given.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(requestCode, shadowOf(picker).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission is granted on the application, and the test calls the result callback
        // itself with a granted answer.
        picker.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
    }

    @Test
    public void pickersListDevicesNetworksAndAppsAndFillTheEditor() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] request = new Intent[1];
        // Bluetooth: a bonded device, then one found by discovery
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // The bonded device is set before the picker opens, so it is listed without discovery.
        BluetoothDevice bonded = ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:01");
        shadowOf(bonded).setName("Speaker");
        shadowOf(bluetooth).setBondedDevices(new HashSet<>(Collections.singletonList(bonded)));
        Intent editorRequest = tap(main, writeList(), 4);
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, editorRequest).setup().get();
        ActivityController<RecyclerViewActivity> picker = pick(editor, request);
        // 100 is the request code the Bluetooth picker is expected to use.
        grantLocation(picker.get(), 100);
        BluetoothDevice found = ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:02");
        shadowOf(found).setName("Headset");
        // A second device arrives as an ACTION_FOUND broadcast, making two rows; row 1 is the
        // found device.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        settle();
        RecyclerView list = picker.get().findViewById(R.id.recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        tap(picker.get(), list, 1);
        answer(editor, request[0], picker.get());
        assertEquals("AA:BB:CC:DD:EE:02", ((EditText) editor.findViewById(R.id.et_mac)).getText().toString());
        editor.findViewById(R.id.btn_confirm).performClick();
        // The description puts the device name and the address on two lines.
        assertEquals("Headset\nAA:BB:CC:DD:EE:02", result(editor).getDescription());
        assertEquals("110002EEDDCCBBAA080948656164736574", result(editor).getPath());

        // Wi-Fi: a scanned network
        ScanResult network = new ScanResult();
        network.SSID = "home";
        network.BSSID = "00:11:22:33:44:55";
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Collections.singletonList(network));
        editor = Robolectric.buildActivity(EditorActivity.class, tap(main, writeList(), 5)).setup().get();
        picker = pick(editor, request);
        // The picker is expected to list the network set on the shadow WifiManager once this
        // broadcast arrives.
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        settle();
        list = picker.get().findViewById(R.id.recycler);
        tap(picker.get(), list, 0);
        answer(editor, request[0], picker.get());
        assertEquals("home", ((EditText) editor.findViewById(R.id.et_name)).getText().toString());
        assertEquals("00:11:22:33:44:55", ((EditText) editor.findViewById(R.id.et_mac)).getText().toString());

        // Apps: the installed packages, from the worker
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.example.maps";
        maps.applicationInfo = new ApplicationInfo();
        maps.applicationInfo.packageName = "com.example.maps";
        maps.applicationInfo.name = "Maps";
        // The package is installed on the shadow PackageManager before the app picker opens, so it
        // is among those listed.
        shadowOf(app.getPackageManager()).installPackage(maps);
        editor = Robolectric.buildActivity(EditorActivity.class, tap(main, writeList(), 6)).setup().get();
        picker = pick(editor, request);
        list = picker.get().findViewById(R.id.recycler);
        assertTrue(texts(list).toString(), texts(list).contains("com.example.maps"));
        // Each app row shows two texts, so halving the text index gives the row: a package name at
        // text 3 is row 1.
        tap(picker.get(), list, texts(list).indexOf("com.example.maps") / 2);
        answer(editor, request[0], picker.get());
        assertEquals("com.example.maps", ((EditText) editor.findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void emptyScansShowTheirNoDeviceAndNoWifiTexts() {
        // Granted up front, so the Bluetooth picker has nothing to ask before it scans.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent[] request = new Intent[1];
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, tap(main, writeList(), 4)).setup().get();
        RecyclerViewActivity picker = pick(editor, request).get();
        // Discovery ends without any ACTION_FOUND broadcast, so the empty-list text is expected.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        settle();
        assertEquals("No device found", ((TextView) picker.findViewById(R.id.tv_no_device)).getText().toString());
        // discovery ends when the 20 s are up
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());

        editor = Robolectric.buildActivity(EditorActivity.class, tap(main, writeList(), 5)).setup().get();
        picker = pick(editor, request).get();
        // the scan polling counts wall-clock time (System.currentTimeMillis), which Robolectric leaves running
        try {
            // This sleep makes the test take at least 15 real seconds.
            Thread.sleep(15000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // 3 s of looper time then lets the polled check run and show the empty text.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("No Wi-Fi network found", ((TextView) picker.findViewById(R.id.tv_no_device)).getText().toString());
    }

    /** Taps the view showing `text` (or its nearest clickable parent) in the last dialog. */
    private static void choose(String text) {
        NfcTestSupport.tap(NfcTestSupport.inDialog(text));
        settle();
    }

    // Saves a text record from row 0, then a link from row 2 (kind 1, shifted by the new Records
    // row), and taps the Records row; the returned intent is the record list's request.
    private Intent textAndLinkThenRecords() {
        edit(0, e -> type(e, R.id.et_content, "hi"));
        edit(2, e -> type(e, R.id.et_content, "https://example.com"));
        return tap(main, writeList(), 0);
    }

    @Test
    public void recordListShowsSizesAndEditsDuplicatesDeletesAndReturnsTheList() {
        Intent request = textAndLinkThenRecords();
        RecordListActivity records = Robolectric.buildActivity(RecordListActivity.class, request).setup().get();
        RecyclerView list = records.findViewById(R.id.recycler);
        TextView total = records.findViewById(R.id.tv_write);
        // Each record gives two texts, a kind-and-size line then its content: 9 bytes for the text
        // hi plus 16 for the link makes the 25 total.
        assertEquals(Arrays.asList("Text: 9 Bytes", "hi", "Link: 16 Bytes", "https://example.com"), texts(list));
        assertEquals("Write/25Bytes", total.getText().toString());

        // edit: the editor gets the record, its kind and index, and the new record takes its place
        tap(records, list, 0);
        choose("Edit");
        Intent editRequest = shadowOf(records).getNextStartedActivityForResult().intent;
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, editRequest).setup().get();
        assertEquals("hi", ((EditText) editor.findViewById(R.id.et_content)).getText().toString());
        type(editor, R.id.et_content, "hello");
        editor.findViewById(R.id.btn_confirm).performClick();
        // hello makes the text record 12 bytes (3 header bytes, T, a status byte, en, 5 letters),
        // so the total rises from 25 to 28.
        answer(records, editRequest, editor);
        assertEquals("Text: 12 Bytes", texts(list).get(0));
        assertEquals("Write/28Bytes", total.getText().toString());

        tap(records, list, 1);
        // Duplicating the link at row 1 gives three rows; deleting row 0, the text, leaves two
        // copies of the link.
        choose("Duplicate");
        assertEquals(3, list.getAdapter().getItemCount());
        tap(records, list, 0);
        choose("Delete");
        assertEquals(Arrays.asList("Link: 16 Bytes", "https://example.com", "Link: 16 Bytes", "https://example.com"), texts(list));

        // back returns the list (102); the Records row then opens with it
        records.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick();
        assertEquals(102, shadowOf(records).getResultCode());
        answer(main, request, records);
        // The Records row reopens with the list just returned, so both links are back.
        request = tap(main, writeList(), 0);
        records = Robolectric.buildActivity(RecordListActivity.class, request).setup().get();
        list = records.findViewById(R.id.recycler);
        assertEquals(2, list.getAdapter().getItemCount());

        // deleting the last record ends the screen (101) and drops the Records row
        tap(records, list, 0);
        // Each delete removes row 0, so two deletes empty the list.
        choose("Delete");
        tap(records, list, 0);
        choose("Delete");
        assertTrue(records.isFinishing());
        // The menu dialog must be gone once the screen finishes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(101, shadowOf(records).getResultCode());
        answer(main, request, records);
        // With no records the Records row is dropped, leaving the ten editor rows.
        assertEquals(10, writeList().getAdapter().getItemCount());
    }

    // Same seven-byte UID as the Read tests.
    private static final byte[] UID7 = {0x04, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66};

    // A Type 2 tag of the given page count that already holds a one-record text message, so a
    // write replaces existing NDEF data.
    private static VirtualTag ndefTag(int pages) {
        return VirtualTag.type2(UID7, pages, new NdefMessage(NdefRecord.createTextRecord("en", "old")));
    }

    /** Taps the write bar, holds the tag to the phone and returns the message shown. */
    private static List<String> write(ActivityController<RecordListActivity> records, VirtualTag tag) {
        records.get().findViewById(R.id.write_data).performClick();
        // The write bar must put up its waiting dialog before the tag arrives.
        assertTrue(records.get().isDialogShowing());
        // The tag goes to the record list's own controller, not to MainActivity.
        deliver(records, tag);
        return lastDialog();
    }

    @Test
    public void writeBarWritesAllRecordsAsOneMessageThatReadsBack() {
        ActivityController<RecordListActivity> records = Robolectric.buildActivity(RecordListActivity.class, textAndLinkThenRecords()).setup();
        VirtualTag tag = ndefTag(64);
        assertTrue(write(records, tag).contains("Written to the tag"));
        // Both records are written as one message, in list order, with the link second.
        NdefRecord[] written = tag.ndefRead(1).getRecords();
        assertEquals(2, written.length);
        assertEquals("https://example.com", written[1].toUri().toString());

        // the Read tab shows both records on the card-details screen
        deliver(mainController, tag);
        NfcTestSupport.tap(NfcTestSupport.find(main.findViewById(R.id.groupList), "Tag details"));
        NfcInfoActivity info = Robolectric.buildActivity(NfcInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        // The NDEF tab's list is found inside the view pager and laid out so its rows are bound
        // before their texts are read.
        RecyclerView ndefTab = info.findViewById(R.id.viewPager).findViewById(R.id.recycler);
        ndefTab.measure(0, 0);
        ndefTab.layout(0, 0, 1080, 4000);
        String infoTexts = texts(ndefTab).toString();
        assertTrue(infoTexts, infoTexts.contains("hi") && infoTexts.contains("https://example.com"));

        // a blank tag is formatted with the message
        VirtualTag blank = VirtualTag.type2(UID7, 64, null);
        assertTrue(write(records, blank).contains("Written to the tag"));
        assertEquals(2, blank.ndefRead(1).getRecords().length);
    }

    @Test
    public void writeFailsOnATooSmallOrReadOnlyTag() {
        ActivityController<RecordListActivity> records = Robolectric.buildActivity(RecordListActivity.class, textAndLinkThenRecords()).setup();
        // A Type 2 tag keeps its first four 4-byte pages for UID, lock and capability bytes, so 8
        // pages leave 16 data bytes, too few for the 25-byte message.
        assertTrue(write(records, ndefTag(8)).contains("The records do not fit on this tag"));
        // readOnly() makes a 64-page tag, otherwise large enough, refuse the write.
        assertTrue(write(records, ndefTag(64).readOnly()).contains("The tag is read-only"));
    }

    /**
     * The database classes keep their connection in statics, made once per process; each test has
     * its own application and database, so the history test makes them anew.
     */
    private static void freshDatabase() throws Exception {
        // Both statics are cleared so the next access opens a connection to this test's database.
        for (String name : new String[]{"daoMaster", "daoSession"}) {
            Field field = DatabaseManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The repository singleton is replaced through its private constructor, so the instance
        // used below is made after the statics are cleared.
        Constructor<NdefMessageRepository> constructor = NdefMessageRepository.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = NdefMessageRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
    }

    @Test
    public void historyListsSavedRecordsAndThePickedOneJoinsTheRecordsToWrite() throws Exception {
        // Must run before anything in this test touches the database.
        freshDatabase();
        // Row 9 is the history screen while there is no Records row.
        Intent request = tap(main, writeList(), 9);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, request).setup().get();
        assertEquals("No saved records yet", ((TextView) history.findViewById(R.id.tv_no_device)).getText().toString());

        // a link saved from the card-details screen
        NdefMessageBean saved = new NdefMessageBean(null, "04:11:22:33:44:55:66", 1L, "https://example.com",
                R.mipmap.url, true, "Link", 16, "https://example.com", new byte[]{4}, NdefRecord.TNF_WELL_KNOWN,
                NdefRecord.RTD_URI, 1);
        // The record is inserted straight into the repository, and the history screen is then
        // opened anew so it lists it.
        assertTrue(NdefMessageRepository.getInstance().getRepository().insert(saved));
        request = tap(main, writeList(), 9);
        history = Robolectric.buildActivity(HistoryActivity.class, request).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler);
        // A history row gives four texts: the kind, the content and two empty ones.
        assertEquals(Arrays.asList("Link", "https://example.com", "", ""), texts(list));
        tap(history, list, 0);
        // Picking a row returns 100, the same code a saved editor gives, so main adds the record
        // as if it had been edited.
        assertEquals(100, shadowOf(history).getResultCode());
        answer(main, request, history);

        RecordListActivity records = Robolectric.buildActivity(RecordListActivity.class, tap(main, writeList(), 0)).setup().get();
        // The picked link becomes the only record to write, at 16 bytes.
        assertEquals(Arrays.asList("Link: 16 Bytes", "https://example.com"), texts(records.findViewById(R.id.recycler)));
    }
}
