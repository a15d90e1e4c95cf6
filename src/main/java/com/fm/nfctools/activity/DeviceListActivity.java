/*
 * Loads the devices bound to this phone's serial from the device server and shows them, or shows a
 * message in the empty-state text. The adapter's open and close buttons post an LED state for the
 * device in that row. The base class runs initWidget before initData, so the views, the adapter
 * and the progress dialog already exist when the list request starts. The list request and each
 * LED request share one progress dialog, which is shown before the call and dismissed in the
 * callback's onFinish.
 */
package com.fm.nfctools.activity;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fm.nfctools.R;
import com.fm.nfctools.adapter.DeviceListAdapter;
import com.fm.nfctools.base.BaseInterceptNFCActivity;
import com.fm.nfctools.card.api.ApiClient;
import com.fm.nfctools.tools.network.result.BaseResult;
import com.fm.nfctools.tools.network.result.DeviceInfo;
import com.fm.nfctools.util.AppUtils;
import com.fm.nfctools.util.DeviceUtil;
import com.fm.nfctools.util.DialogHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.json.JSONObject;

/**
 * Lists the devices bound to this phone (by its serial) on the device server that binding posts
 * to, with their connection state; the LED buttons of a connected device switch its LED there.
 */
public class DeviceListActivity extends BaseInterceptNFCActivity {

    private RecyclerView recycler;
    private TextView tvNoDevice;
    private DeviceListAdapter deviceAdapter;
    /**
     * Created once and reused, so only one dialog instance is ever shown or dismissed by either
     * request.
     */
    private QMUITipDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_list;
    }

    @Override
    protected void initWidget() {
        setTopBarTitle(AppUtils.getString(R.string.add_device));
        initTopBar();
        recycler = findViewById(R.id.recycler);
        tvNoDevice = findViewById(R.id.tv_no_device);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        deviceAdapter = new DeviceListAdapter(context);
        recycler.setAdapter(deviceAdapter);
        // Open sends led 1 and close sends led 0; the adapter row position is used in switchLed to
        // look up that device's uid.
        deviceAdapter.setOnClickOpenListener(position -> switchLed(position, 1));
        deviceAdapter.setOnClickCloseListener(position -> switchLed(position, 0));
        // Built here rather than in initData because initData shows it at once, and initWidget
        // runs first.
        progressDialog = DialogHelper.createDialog(context, AppUtils.getString(R.string.processing));
    }

    @Override
    protected void initData() {
        progressDialog.show();
        // The serial is URI-encoded so characters such as '&' or spaces in it cannot break the
        // query string.
        String url = ApiClient.deviceUrl("devices") + "?devSn=" + Uri.encode(DeviceUtil.getDeviceSn(this));
        ApiClient.get(url, DeviceInfo.class, new ApiClient.ApiCallback<DeviceInfo>(context) {
            @Override
            public void onSuccess(DeviceInfo result) {
                // A nonzero code is a server error: its message goes into the empty-state text,
                // and the adapter is given no items.
                if (result.getCode() != 0) {
                    showText(result.getMessage());
                } else if (result.getData() == null || result.getData().isEmpty()) {
                    showText(AppUtils.getString(R.string.no_device));
                } else {
                    // The empty-state text is hidden only on this branch; every other outcome
                    // shows it through showText.
                    tvNoDevice.setVisibility(View.GONE);
                    deviceAdapter.setItems(result.getData());
                }
            }

            @Override
            public void onFailure() {
                showText(AppUtils.getString(R.string.network_error));
            }

            @Override
            public void onFinish() {
                // The dialog is closed here rather than in onSuccess or onFailure, so both of
                // those only decide what text to show.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Shared by the error, network-failure and empty-list cases; it makes the text visible and
     * sets it.
     */
    private void showText(String text) {
        tvNoDevice.setVisibility(View.VISIBLE);
        tvNoDevice.setText(text);
    }

    /**
     * Posts {"uid": the row's uid, "led": led}; for example, opening row 2 sends the uid of
     * items[2] with led 1. The dialog is shown only after the JSON is built, so an exception while
     * building it (a bad position, a JSON error) is printed and leaves no dialog open.
     */
    private void switchLed(int position, int led) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", deviceAdapter.items.get(position).getUid());
            jsonObject.put("led", led);
            progressDialog.show();
            ApiClient.post(ApiClient.deviceUrl("led"), jsonObject.toString(), BaseResult.class, new ApiClient.ApiCallback<BaseResult>(context) {
                @Override
                public void onSuccess(BaseResult result) {
                    if (result.getCode() == 0) {
                        // The success toast names the state that was asked for: led 1 shows the on
                        // text, and any other value shows the off text.
                        DialogHelper.showSuccessToast(context, AppUtils.getString(led == 1 ? R.string.led_on : R.string.led_off));
                    } else {
                        DialogHelper.showInfoToast(context, result.getMessage());
                    }
                }

                @Override
                public void onFailure() {
                    DialogHelper.showInfoToast(context, AppUtils.getString(R.string.network_error));
                }

                @Override
                public void onFinish() {
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
