/*
 * Tests the Wi-Fi network screen, which is opened by tapping item 4 on the Other tab. Each test
 * builds a fresh main activity with NFC on and the saved networks cleared, then opens the screen
 * through openNetwork. It fills the fields with type and presses buttons with tap, which drains
 * the main looper after each click. The tests check when confirm is enabled, how saved networks
 * are stored as JSON under the "wifi" preference and picked from a popup, and what a virtual tag
 * receives. They also check the device binding sent to a local stub server and the GPS, permission
 * and picker steps of the network search.
 */
package com.fm.nfctools.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fm.nfctools.NfcTestSupport;
import com.fm.nfctools.R;
import com.fm.nfctools.ServerTestSupport;
import com.fm.nfctools.bean.RecordList;
import com.fm.nfctools.card.api.ApiClient;
import com.fm.nfctools.fragment.OtherFragment;
import com.fm.nfctools.stub.AppServer;
import com.fm.nfctools.stub.VirtualTag;
import com.fm.nfctools.util.AppUtils;
import com.fm.nfctools.util.PrefsHelper;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static com.fm.nfctools.NfcTestSupport.deliver;
import static com.fm.nfctools.NfcTestSupport.lastDialog;
import static com.fm.nfctools.NfcTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Wi-Fi network screen, from the main screen's Other tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {NfcTestSupport.RealBasic.class, NfcTestSupport.RealIsoDep.class})
public class NetWorkActivityTest {

    // A seven-byte tag UID; the binding check expects it back as the hex string 04112233445566.
    private static final byte[] UID7 = {0x04, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66};
    // Rebuilt in setUp, so each test starts from a new main activity.
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // NFC is reported on before the activity is built, so the screens are created with NFC on.
        NfcTestSupport.nfc(true);
        // PrefsHelper keeps its preferences object across tests
        PrefsHelper.remove("wifi");
        // With "wifi" removed, the first confirm in a test starts an empty list, so
        // remembered().get(0) is the network just saved.
        PrefsHelper.remove("LOCATION_REQUEST_CODE");
        // the device binding after a good write goes to this machine
        PrefsHelper.putString(ApiClient.KEY_BIND_URL, "http://127.0.0.1:1/api/bind");
        // setup runs create, start and resume; settle then runs the work those steps post to the
        // main looper.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
    }

    /** Taps the Other tab's Wi-Fi item and starts the screen it opens. */
    private ActivityController<NetWorkActivity> openNetwork() {
        ((ViewPager) main.get().findViewById(R.id.view_pager)).setCurrentItem(2);
        settle();
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OtherFragment) {
                RecyclerView list = fragment.getView().findViewById(R.id.recycler);
                // Position 4 is the Wi-Fi item. findViewHolderForAdapterPosition returns null for
                // a row that is not laid out, so the tab must be settled first.
                list.findViewHolderForAdapterPosition(4).itemView.performClick();
            }
        }
        // The click only queues the intent. Building the activity from that intent keeps any
        // extras the main screen put there.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        ActivityController<NetWorkActivity> net = Robolectric.buildActivity(NetWorkActivity.class, next).setup();
        settle();
        return net;
    }

    // Settling after the click lets any dialogs and posted steps the click starts run before the
    // caller asserts.
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    // A null PIN leaves the PIN field as it was. This lets plain network mode, which enables
    // confirm without a PIN, skip the PIN.
    private static void type(Activity activity, String name, String pwd, String pin) {
        ((EditText) activity.findViewById(R.id.et_wifi_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_wifi_pwd)).setText(pwd);
        if (pin != null) {
            ((EditText) activity.findViewById(R.id.et_wifi_pin)).setText(pin);
        }
    }

    // Reads back what the screen saved: the JSON under "wifi" parsed into a RecordList. In each
    // record getType holds the network name, getContent the password and getInfo the PIN.
    private static List<RecordList.Record> remembered() {
        return new Gson().fromJson(PrefsHelper.getString("wifi", ""), RecordList.class).getRecords();
    }

    // Returns the first offset where part occurs in data, or -1 if it never does. For example,
    // data {1, 2, 3} and part {2, 3} give 1. The bound i + part.length <= data.length keeps
    // copyOfRange inside data.
    private static int indexOf(byte[] data, byte[] part) {
        for (int i = 0; i + part.length <= data.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(data, i, i + part.length), part)) return i;
        }
        return -1;
    }

    @Test
    public void confirmRemembersTheNetworkAndANfcATagGetsTheRecordsThenTheConfigBytesAndIsBound() throws Exception {
        // The stub server receives the device binding that follows a good write; it is stopped at
        // the end of the test.
        AppServer server = ServerTestSupport.startServer();
        // A fixed ANDROID_ID, which must come back as the devSn of the bound device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c01d2e4b687");
        ActivityController<NetWorkActivity> controller = openNetwork();
        NetWorkActivity net = controller.get();
        View confirm = net.findViewById(R.id.btn_confirm);
        // A 5-character password keeps confirm disabled, while the 9-character "password1" enables
        // it.
        type(net, "HomeNet", "short", null);
        assertFalse(confirm.isEnabled());
        type(net, "HomeNet", "password1", null);
        assertTrue(confirm.isEnabled());
        ((RadioButton) net.findViewById(R.id.rb_code_network)).setChecked(true);
        assertFalse(confirm.isEnabled());
        type(net, "HomeNet", "password1", "123456");
        assertTrue(confirm.isEnabled());
        ((RadioButton) net.findViewById(R.id.rb_network)).setChecked(true);

        // Confirm saves the network and waits for a tag. An NfcV tag is refused with the
        // wrong-network message.
        tap(net, R.id.btn_confirm);
        assertEquals("HomeNet", remembered().get(0).getType());
        deliver(controller, VirtualTag.nfcV(new byte[8], (byte) 0, (byte) 0, 4));
        assertTrue(lastDialog().contains(AppUtils.getString(R.string.wrong_network)));

        // Confirm is pressed again to arm a new write for the next tag.
        tap(net, R.id.btn_confirm);
        // A Type 2 tag that already holds a URI message, which the write must replace.
        VirtualTag tag = VirtualTag.type2(UID7, 64, new NdefMessage(NdefRecord.createUri("https://old.example")));
        deliver(controller, tag);
        // The new message starts with the network MIME record, followed by a record whose payload
        // is the app's package name.
        NdefRecord[] records = tag.ndefRead(1).getRecords();
        assertEquals("application/com.fmsh.nfctools.network", records[0].toMimeType());
        assertEquals("com.fm.nfctools", new String(records[1].getPayload(), StandardCharsets.UTF_8));
        // The expected configuration bytes: two leading bytes, then each field as a type byte, a
        // length and the text. The length is 7 for "HomeNet" and 9 for "password1".
        byte[] config = {0x00, 0x01, 0x73, 7, 'H', 'o', 'm', 'e', 'N', 'e', 't', 0x70, 9, 'p', 'a', 's', 's', 'w', 'o', 'r', 'd', '1'};
        // The config must sit after the first 0xFE byte, the terminator that ends the NDEF area in
        // Type 2 tag memory. If the config is missing, indexOf gives -1 and the check fails.
        assertTrue(indexOf(tag.getMemory(), config) > indexOf(tag.getMemory(), new byte[]{(byte) 0xFE}));
        assertTrue(lastDialog().contains(AppUtils.getString(R.string.text_nfc_write_wifi_success)));
        // the device binding after the good write
        ServerTestSupport.await(() -> !server.devices().isEmpty());
        // This is UID7 in hex. toUpperCase makes the check independent of the letter case the app
        // sends.
        assertEquals("04112233445566", server.devices().get(0).uid.toUpperCase());
        assertEquals("5f3a9c01d2e4b687", server.devices().get(0).devSn);
        server.stop();
    }

    @Test
    public void rememberedListFillsAndClearsAndSearchChecksGpsAndPermissionThenThePickerFillsTheName() {
        // No tag is used here; the test works only with the saved list, the search button and the
        // picker.
        NetWorkActivity net = openNetwork().get();
        type(net, "HomeNet", "password1", null);
        tap(net, R.id.btn_confirm);
        // the first saved network shows the list button at once
        assertEquals(View.VISIBLE, net.findViewById(R.id.image_wifi_list).getVisibility());
        // Moves the main looper clock on two seconds, so messages the save posted with a delay run
        // before the next save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        type(net, "Office", "officepass", null);
        tap(net, R.id.btn_confirm);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // saving a stored name again, now with a PIN, updates the whole entry and moves it up
        ((RadioButton) net.findViewById(R.id.rb_code_network)).setChecked(true);
        type(net, "HomeNet", "newpassword", "654321");
        tap(net, R.id.btn_confirm);
        List<RecordList.Record> list = remembered();
        // Saving HomeNet again replaced its entry, so the list holds two networks, not three.
        assertEquals(2, list.size());
        assertEquals("HomeNet", list.get(0).getType());
        assertEquals("newpassword", list.get(0).getContent());
        assertEquals("654321", list.get(0).getInfo());

        // A reopened screen fills its fields from the first saved entry, here HomeNet with its new
        // PIN.
        net = openNetwork().get();
        assertEquals("HomeNet", ((EditText) net.findViewById(R.id.et_wifi_name)).getText().toString());
        assertEquals("654321", ((EditText) net.findViewById(R.id.et_wifi_pin)).getText().toString());
        tap(net, R.id.image_wifi_list);
        // The list button shows a popup, and the application shadow returns the latest one. Its
        // list has HomeNet at row 0 and Office at row 1.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = popup.getContentView().findViewById(R.id.rv_wifi);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Office", ((EditText) net.findViewById(R.id.et_wifi_name)).getText().toString());
        assertEquals("officepass", ((EditText) net.findViewById(R.id.et_wifi_pwd)).getText().toString());
        tap(net, R.id.image_wifi_list);
        // The clear control on row 0 deletes HomeNet, leaving Office as the only saved network.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clear).performClick();
        assertEquals("Office", remembered().get(0).getType());
        assertEquals(1, remembered().size());

        // With the GPS provider off, tapping the view with id 3 shows the request-location dialog
        // instead of a search.
        LocationManager location = (LocationManager) net.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        tap(net, 3);
        assertTrue(lastDialog().contains(AppUtils.getString(R.string.request_location_msg)));
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With GPS on but no permission, a location permission request goes out with request code
        // 101 and an explanation shows on screen.
        tap(net, 3);
        assertEquals(101, shadowOf(net).getLastRequestedPermission().requestCode);
        String why = AppUtils.getString(R.string.request_location_permission_msg);
        assertNotNull(NfcTestSupport.find(net.getWindow().getDecorView(), why));
        // once the permission is refused for good, the explanation no longer shows
        net.onRequestPermissionsResult(101, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        tap(net, 3);
        assertNull(NfcTestSupport.find(net.getWindow().getDecorView(), why));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the permission granted, the picker activity starts with position 5 in its extras.
        tap(net, 3);
        Intent picker = shadowOf(net).getNextStartedActivity();
        assertEquals(RecyclerViewActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(5, picker.getIntExtra("position", 0));
        // The picker's result carries the chosen name under "wifi", and that name lands in the
        // name field.
        shadowOf(net).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("wifi", "CafeNet"));
        assertEquals("CafeNet", ((EditText) net.findViewById(R.id.et_wifi_name)).getText().toString());
    }

    /** CardOperations has a blank cipher name, keys and commands, so an IsoDep card ends at the read-failed message. */
    @Test
    public void codeNetworkModeWithAnIsoDepCardEndsAtTheReadFailedMessage() {
        ActivityController<NetWorkActivity> controller = openNetwork();
        NetWorkActivity net = controller.get();
        type(net, "HomeNet", "short", "123456");
        ((RadioButton) net.findViewById(R.id.rb_code_network)).setChecked(true);
        // Even with a PIN typed, the 5-character password keeps confirm disabled in code network
        // mode.
        assertFalse(net.findViewById(R.id.btn_confirm).isEnabled());
        type(net, "HomeNet", "password1", "123456");
        tap(net, R.id.btn_confirm);
        // In code network mode a Type 2 tag is refused with the wrong-network message.
        deliver(controller, VirtualTag.type2(UID7, 16, null));
        assertTrue(lastDialog().contains(AppUtils.getString(R.string.wrong_network)));

        tap(net, R.id.btn_confirm);
        // An IsoDep card gets past the tag-type check, but its exchange ends at the read-failed
        // message.
        deliver(controller, VirtualTag.isoDep(UID7, new byte[]{(byte) 0x80}));
        assertTrue(lastDialog().toString(), lastDialog().contains(AppUtils.getString(R.string.text_nfc_read_failed_2)));

        // Device mode with the same card adds the card's status word, 6D00, after a colon.
        tap(net, R.id.btn_device);
        deliver(controller, VirtualTag.isoDep(UID7, new byte[]{(byte) 0x80}));
        assertTrue(lastDialog().toString(), lastDialog().contains(AppUtils.getString(R.string.text_nfc_read_failed_2) + ":6D00"));
    }
}
