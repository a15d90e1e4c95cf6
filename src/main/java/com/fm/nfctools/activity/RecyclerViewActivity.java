/*
 * Lists nearby Bluetooth devices, visible Wi-Fi networks or a data list supplied by the NFC worker
 * thread, chosen by the position extra, and hands the picked entry back to the caller as a
 * RESULT_OK intent. Both scan modes share one BroadcastReceiver that fills deviceList and the
 * deviceMap index, keyed by MAC address or BSSID so each device appears once. A progress dialog
 * covers the wait and a timer ends each scan; a scan that ends with no entries hides the list and
 * shows a no-device message. Location permission is requested first where missing, and the scan
 * then starts from the permission callback once granted.
 */
package com.fm.nfctools.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fm.nfctools.R;
import com.fm.nfctools.adapter.HeaderFooterAdapter;
import com.fm.nfctools.adapter.RecyclerViewAdapter;
import com.fm.nfctools.bean.AppInfo;
import com.fm.nfctools.card.NfcWorkerThread;
import com.fm.nfctools.base.BaseInterceptNFCActivity;
import com.fm.nfctools.util.AppUtils;
import com.fm.nfctools.util.DialogHelper;
import com.fm.nfctools.util.NfcLog;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecyclerViewActivity extends BaseInterceptNFCActivity {


    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_no_device)
    TextView tvNoDevice;
    /**
     * Created in initWidget with a scanning hint and replaced in loadCachedList; the scan code
     * calls show and dismiss on it, so it must exist before a scan starts.
     */
    private QMUITipDialog progressDialog;
    private RecyclerViewAdapter recyclerAdapter;
    /**
     * Mode from the intent: 4 is Bluetooth, 5 is Wi-Fi and 6 is read data; onDestroy uses it to
     * decide whether there is a receiver to remove.
     */
    private int position;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Backs the adapter; item clicks index into this list, and UiHandler replaces it wholesale
     * with the worker's list.
     */
    private List<AppInfo> deviceList = new ArrayList<>();
    private UiHandler uiHandler = new UiHandler();
    /**
     * Index of entries already listed, keyed by Bluetooth address or Wi-Fi BSSID, used to skip
     * repeats from later broadcasts or scan rounds.
     */
    private Map<String, AppInfo> deviceMap = new HashMap<>();
    /**
     * Set when scanReceiver is registered, so onDestroy unregisters only what was registered.
     */
    private boolean receiverRegistered;

    /**
     * Handles both scan modes: Bluetooth actions go through the switch, while the Wi-Fi results
     * action matches no case and is handled by the if after it.
     */
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("mBroadcastReceiver", action);
            switch (action) {
                case "android.bluetooth.device.action.FOUND":
                    //搜索到新设备的时候调用，通过intent获取蓝牙设备对象，然后我们将它打印到日志中
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Unnamed devices are skipped, and addresses already in deviceMap are not
                    // added again; these include bonded devices added at start and earlier finds.
                    if (device.getName() != null && !deviceMap.containsKey(device.getAddress())) {
                        Log.d("device", device.getName() + "-------" + device.getAddress());
                        AppInfo appInfo = new AppInfo();
                        appInfo.setName(device.getName() + "");
                        appInfo.setInfo(device.getAddress());
                        appInfo.setImage(AppUtils.getDrawable(R.mipmap.ic_bluetooth_black_24dp));
                        deviceList.add(appInfo);
                        deviceMap.put(device.getAddress(), appInfo);
                        // The first found device ends the wait dialog, and the list refreshes on
                        // each new device rather than waiting for discovery to finish.
                        progressDialog.dismiss();
                        recyclerAdapter.setItems(deviceList);
                    }
                    break;
                case "android.bluetooth.adapter.action.DISCOVERY_FINISHED":
                    //搜索结束的时候调用
                    NfcLog.debug("扫描结束");
                    progressDialog.dismiss();
                    // With nothing found and no bonded devices, the list is swapped for the
                    // no-device text; the 20 s timer in startBluetoothScan repeats the same check.
                    if (deviceList.isEmpty()) {
                        recycler.setVisibility(View.GONE);
                        tvNoDevice.setVisibility(View.VISIBLE);
                        tvNoDevice.setText(AppUtils.getString(R.string.no_device));
                    } else {
                        recyclerAdapter.setItems(deviceList);
                    }

                    break;
                case "android.bluetooth.device.action.BOND_STATE_CHANGED":
                    //当蓝牙设备的绑定状态发生改变时调用
                    break;
            }
            if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {

                // Each broadcast returns the whole current result set, so entries are merged by
                // BSSID rather than appended blindly; an empty set leaves the dialog up and the
                // list unchanged.
                List<ScanResult> scanResults = wifiManager.getScanResults();
                if (scanResults == null || scanResults.isEmpty()) {
                    return;
                }
                NfcLog.debugWithTag("wifi", scanResults.size());
                for (int i = 0; i < scanResults.size(); i++) {
                    ScanResult scanResult = scanResults.get(i);
                    String ssid = scanResult.SSID;
                    // Networks with no SSID have nothing to show as a name and are left out.
                    if (ssid == null || ssid.isEmpty()) {
                        continue;
                    }
                    if (!deviceMap.containsKey(scanResult.BSSID)) {
                        AppInfo appInfo = new AppInfo();
                        appInfo.setName(ssid);
                        appInfo.setInfo(scanResult.BSSID);
                        appInfo.setImage(AppUtils.getDrawable(R.mipmap.ic_wifi_2));
                        deviceMap.put(scanResult.BSSID, appInfo);
                        deviceList.add(appInfo);
                    }
                }
                // The dialog stays up until at least one network is listed; otherwise the polling
                // timer dismisses it after 15 s.
                if (!deviceList.isEmpty()) {
                    progressDialog.dismiss();
                }
                recyclerAdapter.setItems(deviceList);
            }
        }
    };

    private WifiManager wifiManager;
    /**
     * Time the Wi-Fi polling began, compared on each round so polling stops after 15 s.
     */
    private long scanStartTime;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_recycler_view;
    }

    @Override
    protected void initData() {
        //以下代码是recyclerView的初始化
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recyclerAdapter = new RecyclerViewAdapter(context);
        recycler.setAdapter(recyclerAdapter);
        // A missing extra gives 0, which matches no case below, leaving an empty list with no
        // dialog or click handler.
        position = getIntent().getIntExtra("position", 0);
        // Cleared so a fresh run starts with no entries or known keys.
        deviceList.clear();
        deviceMap.clear();
        switch (position) {
            case 4:
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_DENIED) {
                    // Request codes 100 (Bluetooth) and 101 (Wi-Fi) are matched in
                    // onRequestPermissionsResult, which starts the scan once the user grants
                    // access.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
                } else {
                    //蓝牙扫描
                    startBluetoothScan();
                }
                break;
            case 5://wifi扫描
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
                } else {
                    startWifiScan();
                }

                break;
            case 6://读取数据
                loadCachedList();
                break;
        }
    }

    /**
     * Asks the NFC worker thread for data and waits for UiHandler to receive it; this mode
     * registers no receiver.
     */
    private void loadCachedList() {
        setTopBarTitle(AppUtils.getString(R.string.select_data));
        progressDialog = DialogHelper.createDialog(context, AppUtils.getString(R.string.read_data_hint));
        progressDialog.show();
        // uiHandler is handed over before the request on the next line, so it is in place when the
        // worker answers with a what of 0 and a List<AppInfo>.
        AppUtils.setMainHandler(uiHandler);
        NfcWorkerThread.getInstance().getNfcHandler().sendEmptyMessage(0);
        recyclerAdapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // deviceList here is the list UiHandler set from the worker's reply; the entry's
                // info travels back as the appId extra.
                AppInfo appInfo = deviceList.get(position);
                Intent intent = new Intent(context, EditorActivity.class);
                intent.putExtra("appId", appInfo.getInfo());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 开始扫描
     */
    private void startBluetoothScan() {
        NfcLog.debug("次数");
        setTopBarTitle(AppUtils.getString(R.string.select_bluetooth_device));
        progressDialog.show();
        // Paired devices are listed first and entered in deviceMap by address, so discovery
        // broadcasts for them are ignored.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> set = bluetoothAdapter.getBondedDevices();
        for (BluetoothDevice bluetoothDevice : set) {
            NfcLog.debug(bluetoothDevice.getAddress());
            AppInfo appInfo = new AppInfo();
            appInfo.setName(bluetoothDevice.getName() + "");
            appInfo.setInfo(bluetoothDevice.getAddress());
            appInfo.setImage(AppUtils.getDrawable(R.mipmap.ic_bluetooth_black_24dp));
            deviceList.add(appInfo);
            deviceMap.put(bluetoothDevice.getAddress(), appInfo);
        }
        // Registers scanReceiver and starts discovery; found devices then arrive through its FOUND
        // case.
        startBluetoothDiscovery();
        // After 20 s discovery is cancelled and the list or the empty message is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bluetoothAdapter.cancelDiscovery();
                progressDialog.dismiss();
                if (deviceList.isEmpty()) {
                    recycler.setVisibility(View.GONE);
                    tvNoDevice.setVisibility(View.VISIBLE);
                    tvNoDevice.setText(AppUtils.getString(R.string.no_device));
                } else {
                    recyclerAdapter.setItems(deviceList);
                }
            }
        }, 20000);
        // A pick returns the device address as mac and its name as name; the name can read null
        // when the device reported none, since it is built by string concatenation.
        recyclerAdapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AppInfo appInfo = deviceList.get(position);
                String info = appInfo.getInfo();
                Intent intent = new Intent(context, EditorActivity.class);
                intent.putExtra("mac", info);
                intent.putExtra("name", appInfo.getName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Unlike the Bluetooth mode, no known networks are preloaded; only scan results fill the list.
     */
    private void startWifiScan() {
        setTopBarTitle(AppUtils.getString(R.string.lb_wifi));
        progressDialog.show();
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        deviceMap.clear();
        startWifiScanPolling();
        recyclerAdapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AppInfo appInfo = deviceList.get(position);
                String name = appInfo.getName();
                // Returns the SSID as wifi and the BSSID as wifiMac.
                Intent intent = new Intent(RecyclerViewActivity.this.context, EditorActivity.class);
                intent.putExtra("wifi", name);
                intent.putExtra("wifiMac", appInfo.getInfo());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Listens only for device-found and discovery-finished; bond-state changes never reach the
     * receiver's empty case, since that action is not in the filter.
     */
    private void startBluetoothDiscovery() {
        IntentFilter filter = new IntentFilter();//创建过滤器，并且设置了两个过滤信息
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        context.registerReceiver(scanReceiver, filter);//注册BraodcastReceiver
        receiverRegistered = true;
        // startDiscovery returns whether discovery began; the result is only logged, so after a
        // failed start the wait ends only through the 20 s timer.
        Log.d("startDiscovery", bluetoothAdapter.startDiscovery() + "");
    }

    /**
     * Polls by calling startScan right away and then every 3 s while less than 15 s has passed;
     * results arrive asynchronously through scanReceiver. For example, rounds run near 0, 3, 6, 9,
     * 12 and 15 s, and the round near 15 s sees an interval of at least 15000 ms and stops.
     */
    private void startWifiScanPolling() {
        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        registerReceiver(scanReceiver, filter);     //注册BraodcastReceiver
        receiverRegistered = true;
        scanStartTime = System.currentTimeMillis(); //初始化开始时间
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                wifiManager.startScan();

                long nowTime = System.currentTimeMillis();
                long timeInterval = nowTime - scanStartTime;
                if (timeInterval < 15000) { // 15秒时间范围
                    handler.postDelayed(this, 3000); // 延迟3秒再次执行 postDelayed()
                } else { // 超过15秒后不执行
                    // Clears pending posts on this handler; the dialog is dismissed here whether
                    // or not any network appeared.
                    handler.removeCallbacksAndMessages(null);
                    progressDialog.dismiss();
                    if (deviceList.isEmpty()) {
                        recycler.setVisibility(View.GONE);
                        tvNoDevice.setVisibility(View.VISIBLE);
                        tvNoDevice.setText(AppUtils.getString(R.string.no_wifi));
                    }
                }
            }
        });
    }

    @Override
    protected void initWidget() {
        initTopBar();
        // Default wait dialog for the scan modes; loadCachedList swaps in one with a reading hint.
        progressDialog = DialogHelper.createDialog(context, AppUtils.getString(R.string.scan_hint));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanReceiver != null) {
            // Only modes 4 and 5 can have registered scanReceiver; mode 6 has nothing to
            // unregister.
            if (position == 4 || position == 5) {
                // 未授权时接收器没有注册过
                if (receiverRegistered) {
                    context.unregisterReceiver(scanReceiver);//注销BroadcastReceiver，必须要添加
                    receiverRegistered = false;
                }
                if (bluetoothAdapter != null) {
                    // bluetoothAdapter is set only once a Bluetooth scan has begun, so this call
                    // is skipped in Wi-Fi mode and when permission was never granted.
                    bluetoothAdapter.cancelDiscovery();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On grant this runs the same scan that initData runs when permission is already held; on
        // denial nothing starts, so the activity shows only an empty list.
        switch (requestCode) {
            case 100: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    startBluetoothScan();
                }
                return;
            }
            case 101: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    startWifiScan();
                }
                return;
            }
        }
    }


    /**
     * Receives the worker's reply on the main thread: any message ends the wait dialog, and a what
     * of 0 carries the list to display.
     */
    private class UiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressDialog.dismiss();
            if (msg.what == 0) {
                // Replaces deviceList rather than filling it, so the item click in loadCachedList
                // reads from the worker's list.
                deviceList = (List<AppInfo>) msg.obj;
                recyclerAdapter.setItems(deviceList);
            }
        }
    }


}
