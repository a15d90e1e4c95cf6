/*
 * Tests the device list against an AppServer started before each test and stopped after it. One
 * test binds tags to this phone's Android id and to another serial, opens DeviceListActivity from
 * the network screen's device button, and checks the rows and the LED button; the other checks the
 * empty-list text, then the network-error text once the server is down. Requests answer on
 * background threads that post back to the main looper, so every check waits through await.
 */
package com.fm.nfctools.activity;

import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fm.nfctools.R;
import com.fm.nfctools.stub.AppServer;
import com.fm.nfctools.util.DeviceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.fm.nfctools.ServerTestSupport.await;
import static com.fm.nfctools.ServerTestSupport.dialogTexts;
import static com.fm.nfctools.ServerTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceServerTest {

    private AppServer server;
    private String serial;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // A phone has an Android id; Robolectric starts without one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c01d2e4b687");
        // The serial is read back through DeviceUtil after the id is set, so the bindings below
        // use the value the app itself sends.
        serial = DeviceUtil.getDeviceSn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void deviceButtonListsThisPhonesDevicesAndSwitchesTheLed() {
        server.bind("04A1B23C", serial);
        server.setConnected("04A1B23C", true);
        server.bind("04D5E6F7", serial);
        // This tag is bound to another serial and must not be listed: the list expects exactly two
        // rows.
        server.bind("04999999", "another phone");
        NetWorkActivity network = Robolectric.setupActivity(NetWorkActivity.class);
        network.findViewById(R.id.btn_device).performClick();
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class,
                shadowOf(network).getNextStartedActivity()).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recycler);
        // The adapter fills only after the request returns, so the test waits for two items before
        // laying out.
        await(() -> recycler.getAdapter().getItemCount() == 2);
        // Measuring and laying out the RecyclerView at 1080 by 1920 pixels makes it create the row
        // views that getChildAt reads.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);

        // The test relies on rows coming in binding order, so row 0 is the connected tag bound
        // first.
        View online = recycler.getChildAt(0);
        View offline = recycler.getChildAt(1);
        assertEquals(text(R.string.device_uid) + "04A1B23C", ((TextView) online.findViewById(R.id.tv_uid)).getText().toString());
        assertEquals(text(R.string.device_online), ((TextView) online.findViewById(R.id.tv_connect)).getText().toString());
        assertEquals(text(R.string.device_offline), ((TextView) offline.findViewById(R.id.tv_connect)).getText().toString());
        // A disconnected device's LED button is disabled, so only the online row can be clicked.
        assertFalse(offline.findViewById(R.id.btn_open_led).isEnabled());
        online.findViewById(R.id.btn_open_led).performClick();
        await(() -> dialogTexts().contains(text(R.string.led_on)));
        // devices().get(0) is the first bound tag, whose led flag the click's request has set on
        // the server.
        assertTrue(server.devices().get(0).led);
    }

    @Test
    public void emptyListAndFailedRequestShowTheirText() {
        DeviceListActivity list = Robolectric.setupActivity(DeviceListActivity.class);
        TextView noDevice = list.findViewById(R.id.tv_no_device);
        await(() -> noDevice.isShown() && noDevice.getText().toString().equals(text(R.string.no_device)));

        // With the server stopped the second screen's request fails, so the same text view shows
        // the network error instead of the empty-list text.
        server.stop();
        DeviceListActivity failed = Robolectric.setupActivity(DeviceListActivity.class);
        TextView error = failed.findViewById(R.id.tv_no_device);
        await(() -> error.isShown() && error.getText().toString().equals(text(R.string.network_error)));
    }
}
