/*
 * Lets the user enter a Wi‑Fi name and a password, plus a 6-digit PIN in the second radio mode. It
 * keeps a history of those entries as JSON in preferences and sends them to an NFC tag that is
 * tapped while the wait dialog is open. A button click saves the input, sets MODE and shows the
 * dialog. onNewIntent then checks the tag's technology and posts a Bundle-carrying Message to the
 * NfcWorkerThread handler. Results return through onMessage because the activity registers itself
 * as the repository's MessageListener before each send. Location permission, and on Android 10 and
 * later an enabled GPS provider, gate the scan list whose chosen name comes back through
 * onActivityResult.
 */
package com.fm.nfctools.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import butterknife.BindView;
import butterknife.OnClick;

import com.fm.nfctools.App;
import com.fm.nfctools.R;
import com.fm.nfctools.adapter.WifiRecordAdapter;
import com.fm.nfctools.adapter.HeaderFooterAdapter;
import com.fm.nfctools.card.NfcTechType;
import com.fm.nfctools.card.NfcWorkerThread;
import com.fm.nfctools.card.listener.MessageListener;
import com.fm.nfctools.card.api.ApiClient;
import com.fm.nfctools.util.AppUtils;
import com.fm.nfctools.util.BroadcastHelper;
import com.fm.nfctools.util.ByteUtils;
import com.fm.nfctools.util.DeviceUtil;
import com.fm.nfctools.util.DialogHelper;
import com.fm.nfctools.util.NfcLog;
import com.fm.nfctools.util.PrefsHelper;
import com.fm.nfctools.base.BaseNFCActivity;
import com.fm.nfctools.bean.RecordInfo;
import com.fm.nfctools.bean.RecordList;
import com.fm.nfctools.tools.network.result.BaseResult;
import com.fm.nfctools.view.CustomPopup;
import com.fm.nfctools.view.MsgPopup;
import com.google.android.material.textfield.TextInputLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class NetWorkActivity extends BaseNFCActivity
        implements MessageListener {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.image_wifi_list)
    ImageView imageWifiList;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.ll_wifi_name)
    LinearLayout llWifiName;
    @BindView(R.id.et_wifi_name)
    EditText etWifiName;
    @BindView(R.id.et_wifi_pwd)
    EditText etWifiPwd;
    @BindView(R.id.btn_device)
    Button btnDevice;
    @BindView(R.id.radio_group)
    RadioGroup rg;
    @BindView(R.id.rb_network)
    RadioButton rbNetwork;
    @BindView(R.id.rb_code_network)
    RadioButton rbCodeNetwork;
    @BindView(R.id.pin_layout)
    TextInputLayout pinLayout;
    @BindView(R.id.et_wifi_pin)
    EditText etWifiPin;

    /**
     * Kept so that onRequestPermissionsResult can close the explanation popup once the system
     * permission dialog returns.
     */
    private BasePopupView msgPopup; // 定义PopupView

    private PopupWindow mWifiPopup;

    private WifiRecordAdapter mWifiAdapter;

    /**
     * wifiName and wifiPwd are filled by collectWifiInput without trimming, or trimmed in
     * onNewIntent when MODE is 0. onMessage case 2 reads them to build the payload, so one of
     * these paths must run before that result arrives.
     */
    private String wifiName;
    private String wifiPwd;
    /**
     * Rebuilt from scratch on every writeNetworkRecord call and handed to the worker in the
     * Bundle.
     */
    private ArrayList<RecordInfo> recordInfos;
    /**
     * The same list instance is passed to mWifiAdapter, so adapter positions index straight into
     * it. It stays null until the preference holds data or saveWifiRecord runs.
     */
    private List<RecordList.Record> wifiRecords;
    private QMUITipDialog loadingDialog;

    /**
     * Set to 0 by the confirm button and to 1 by the device button in code-network mode.
     * onNewIntent reads it only in that mode, to choose operational command 1 (write name,
     * password and PIN) or command 2 (tag only).
     */
    private int MODE;

    private ConnectivityReceiver receiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_network;
    }

    /**
     * Opens the Wi‑Fi list screen with position 5 under request code 100. onActivityResult case
     * 100 then puts the chosen name into the form. Callers reach it only after location permission
     * is granted, and on Android 10 and later only when GPS is also on.
     */
    private void openRecyclerView() {
        Bundle bundle = new Bundle();
        bundle.putInt("position", 5);
        Intent intent = new Intent(context, RecyclerViewActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }

    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * The device button opens the device list in normal mode; in code-network mode it shows the
     * wait dialog with MODE 1 and saves no input. Confirm first stores the current entry in the
     * history, then shows the dialog with MODE 0. The radio group keeps exactly one of the two
     * checks true.
     */
    @OnClick({R.id.btn_device,R.id.btn_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_device:
                if (rbNetwork.isChecked()) {
                    openActivity(null, DeviceListActivity.class);
                }
                if (rbCodeNetwork.isChecked()) {
                    MODE = 1;
                    showDialog();
                }
                break;
            case R.id.btn_confirm:
                MODE = 0;
                collectWifiInput();
                showDialog();
                break;
        }
    }

    /**
     * Shown after the permission is refused. The dialog cannot be cancelled, so the user must pick
     * an action. Confirm opens location settings under request code 101, and on return
     * onActivityResult checks the permission again.
     */
    private void showLocationSettingsDialog() {
        QMUIDialogBuilder<QMUIDialog.MessageDialogBuilder> builder = new QMUIDialog.MessageDialogBuilder(context);
        builder.setTitle(AppUtils.getString(R.string.network_conn));
        QMUIDialog.MessageDialogBuilder builder1 = (QMUIDialog.MessageDialogBuilder) builder;
        builder1.setMessage(AppUtils.getString(R.string.network_conn_info));
        builder1.addAction(AppUtils.getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
            }
        });
        builder1.addAction(AppUtils.getString(R.string.confirm), new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                // 跳转至位置设置页面
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 101);
            }
        });
        QMUIDialog dialog = builder1.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Used for the type 513 result, after the loading dialog is dismissed.
     */
    private void showCustomPopup(String msg) {
        BasePopupView popupView = new CustomPopup(context, msg); // 使用自定义PopupView
        new XPopup.Builder(context).asCustom(popupView); // 使用XPopup显示PopupView
        popupView.show();
    }

    /**
     * LOCATION_REQUEST_CODE stays 0 until onRequestPermissionsResult first runs, so the first
     * request always shows the popup. After that it shows only while the system says a rationale
     * should be displayed. The popup is destroyed on dismiss and is stored in msgPopup for later
     * closing.
     */
    private void showMsgPopup(String title, String msg, int permission) {
        int permissionCode = PrefsHelper.getInt("LOCATION_REQUEST_CODE", 0);
        if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, android.Manifest.permission.ACCESS_FINE_LOCATION) && permissionCode != 0) {
            return;
        }
        XPopup.Builder builder = new XPopup.Builder(context);
        Boolean autoDismiss = true;
        builder.autoDismiss(autoDismiss);
        builder.dismissOnTouchOutside(false);
        builder.hasShadowBg(true);
        builder.isDestroyOnDismiss(true);
        builder.animationDuration(200);

        // Create a PopupView
        BasePopupView popupView = new MsgPopup(context, title, msg) ;
        // Show the PopupView
        builder.asCustom(popupView);
        popupView.show();
        msgPopup = popupView;

    }

    /**
     * Below Android 10 only the fine-location permission is checked. From Android 10 the GPS
     * provider must also be enabled. If it is not, a dialog opens location settings through plain
     * startActivity, with no result, so the user must tap search again afterwards. Request code
     * 101 matches the case handled in onRequestPermissionsResult.
     */
    private void checkLocationPermission() {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                showMsgPopup(AppUtils.getString(R.string.tip_dialog_location), AppUtils.getString(R.string.request_location_permission_msg), 101);
                // 请求位置权限
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 101);
            } else {
                openRecyclerView();
            }
        } else {
            // 检查GPS是否被打开
            LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            // The permission check below runs only when GPS is on; with GPS off only the settings
            // dialog appears.
            boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!isGpsEnabled) {

                QMUIDialogBuilder<QMUIDialog.MessageDialogBuilder> builder = new QMUIDialog.MessageDialogBuilder(context);
                builder.setTitle(AppUtils.getString(R.string.network_conn));
                QMUIDialog.MessageDialogBuilder builder1 = (QMUIDialog.MessageDialogBuilder) builder;
                builder1.setMessage(AppUtils.getString(R.string.request_location_msg));
                builder1.addAction(AppUtils.getString(R.string.cancel),
                        new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        });
                builder1.addAction(AppUtils.getString(R.string.confirm),
                        new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                // 跳转至位置设置页面
                                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                QMUIDialog dialog = builder1.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            } else {
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                    // 显示对话框或弹窗
                    showMsgPopup(AppUtils.getString(R.string.tip_dialog_location), AppUtils.getString(R.string.request_location_permission_msg), 101);
                    // 请求位置权限
                    androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 101);
                } else {
                    openRecyclerView();
                }
            }
        }
    }

    /**
     * Builds the history popup and the loading dialog, swaps the name row background on focus, and
     * attaches three text watchers. Together they enable confirm only when the name is non-empty
     * and the password has at least 8 characters, and in code-network mode when the PIN has
     * exactly 6.
     */
    @Override
    protected void initView() {

        initWifiPopup();

        loadingDialog = DialogHelper.createDialog(context, AppUtils.getString(R.string.processing));

        imageWifiList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drop-down is anchored under the whole name row, not under the icon, so it
                // lines up with the input field.
                mWifiPopup.showAsDropDown(llWifiName);
            }
        });

        final Drawable fcsDrawable = getResources().getDrawable(R.drawable.frame_network_focus);
        final Drawable unFcsdrawable = getResources().getDrawable(R.drawable.frame_network_normal);

        //wifi名称获取焦点
        etWifiName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llWifiName.setBackground(fcsDrawable);
                } else {
                    llWifiName.setBackground(unFcsdrawable);
                }
            }
        });



        etWifiName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty name always disables confirm. A non-empty name with a password shorter
                // than 8 leaves the button as it is; the password watcher disables it in that
                // case.
                if (s.length() == 0) {
                    btnConfirm.setEnabled(false);
                } else if (etWifiPwd.getText().toString().length() >= 8) {
                    if (rbCodeNetwork.isChecked()) {
                        if (etWifiPin.getText().toString().length() == 6) {
                            btnConfirm.setEnabled(true);
                        } else {
                            btnConfirm.setEnabled(false);
                        }
                    } else {
                        btnConfirm.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //密码
        etWifiPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: name "home" and password "abcdefgh" (8 chars) enable confirm in normal
                // mode. In code-network mode confirm stays off until the PIN is 6 characters;
                // "abcdefg" (7) disables it.
                if (s.length() >= 8 && !etWifiName.getText().toString().isEmpty()) {
                    if (rbCodeNetwork.isChecked()) {
                        if (etWifiPin.getText().toString().length() == 6) {
                            btnConfirm.setEnabled(true);
                        } else {
                            btnConfirm.setEnabled(false);
                        }
                    } else {
                        btnConfirm.setEnabled(true);
                    }
                } else {
                    btnConfirm.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //PIN码
        etWifiPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The PIN watcher repeats the name and password checks because a change to the PIN
                // alone does not fire the other two watchers.
                if (s.length() == 6 && !etWifiName.getText().toString().isEmpty() && etWifiPwd.getText().toString().length() >= 8) {
                    btnConfirm.setEnabled(true);
                } else {
                    btnConfirm.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sets up the top bar; its search button starts the location permission flow that leads to the
     * Wi‑Fi list. Confirm starts disabled, and the history icon appears only when the "wifi"
     * preference is non-empty. The PIN field starts hidden to match normal mode.
     */
    @Override
    protected void initData() {
        setTopBarTitle(AppUtils.getString(R.string.wifi_network));
        initTopBar();
        topbar.addRightImageButton(R.mipmap.topbar_item_ic_search, 3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLocationPermission();
            }
        });
        btnConfirm.setEnabled(false);
        if (PrefsHelper.getString("wifi", "").isEmpty()) {
            imageWifiList.setVisibility(View.GONE);
        } else {
            imageWifiList.setVisibility(View.VISIBLE);
        }
        pinLayout.setVisibility(View.GONE);
        // Switching modes fires no text watcher, so the code-network case rechecks the full rule
        // itself. Switching back to normal only hides the PIN and leaves confirm's state
        // unchanged.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_network:
                        btnDevice.setText(AppUtils.getString(R.string.add_device));
                        pinLayout.setVisibility(View.GONE);
                        break;
                    case R.id.rb_code_network:
                        btnDevice.setText(AppUtils.getString(R.string.add_struct));
                        pinLayout.setVisibility(View.VISIBLE);
                        if (etWifiPin.getText().toString().length() == 6 && !etWifiName.getText().toString().isEmpty() && etWifiPwd.getText().toString().length() >= 8) {
                            btnConfirm.setEnabled(true);
                        } else {
                            btnConfirm.setEnabled(false);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Builds the history drop-down: 32dp narrower than the screen, white background, and focusable
     * so it takes input while open. When saved records exist, the form is filled from the first
     * one. That is the newest, because saveWifiRecord sorts by time, newest first.
     */
    private void initWifiPopup() {
        mWifiAdapter = new WifiRecordAdapter(context);
        mWifiPopup = new PopupWindow();
        View contentView = AppUtils.inflateView(context, R.layout.pop_wifi_list, null);

        RecyclerView recyclerView = contentView.findViewById(R.id.rv_wifi);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mWifiAdapter);

        // 设置popup的内容视图
        mWifiPopup.setContentView(contentView);
        // 设置popup的宽高
        DisplayMetrics displayMetrics = AppUtils.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels - AppUtils.dpToPx(32);
        int height = displayMetrics.heightPixels / 3;
        mWifiPopup.setWidth(width);
        mWifiPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWifiPopup.setOutsideTouchable(false);
        mWifiPopup.setFocusable(true);
        mWifiPopup.setTouchable(true);
        mWifiPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        String wifiStr = PrefsHelper.getString("wifi", "");
        if (!wifiStr.isEmpty()) {
            Gson jsonParser = new Gson();
            // Gson maps the stored JSON back into RecordList; the record fields hold name in type,
            // password in content and PIN in info, as collectWifiInput stores them.
            RecordList recordList = jsonParser.fromJson(wifiStr, RecordList.class);
            wifiRecords = recordList.getRecords();
            mWifiAdapter.setItems(wifiRecords);
            etWifiName.setText(wifiRecords.get(0).getType());
            etWifiPwd.setText(wifiRecords.get(0).getContent());
            etWifiPin.setText(wifiRecords.get(0).getInfo());
            // Enabled directly because a record saved through confirm passed the input rules when
            // it was stored.
            btnConfirm.setEnabled(true);
        }

        // Copies the chosen record into the form; the PIN is copied only in code-network mode,
        // where the field is visible.
        mWifiAdapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                RecordList.Record record = wifiRecords.get(position);
                etWifiName.setText(record.getType());
                etWifiPwd.setText(record.getContent());
                if(rbCodeNetwork.isChecked()){
                    etWifiPin.setText(record.getInfo());
                }
                mWifiPopup.dismiss();
            }
        });

        // Removes the entry and rewrites the preference. An empty list is stored as "" so that the
        // next start treats the history as absent and hides the icon.
        mWifiAdapter.setOnClearListener(new WifiRecordAdapter.OnClearListener() {
            @Override
            public void onClear(int position) {
                wifiRecords.remove(position);
                mWifiAdapter.setItems(wifiRecords);
                if (wifiRecords.isEmpty()) {
                    PrefsHelper.putString("wifi","");
                }else{
                    Gson jsonParser = new Gson();
                    RecordList recordList = new RecordList();
                    recordList.setRecords(wifiRecords);
                    PrefsHelper.putString("wifi", jsonParser.toJson(recordList));
                }
            }
        });

    }

    /**
     * Unregisters the "net" broadcast and clears callbacks and messages pending on the repository,
     * so results arriving after destruction are not delivered here.
     */
    @Override
    protected void onDestroy() {
        BroadcastHelper.getInstance(this).unregister("net");
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        App.getRepository().removeCallbacksAndMessages(null);
    }

    /**
     * Handles a tapped tag. It does nothing unless the wait dialog opened by a button click is
     * showing, so stray taps are ignored. Normal mode requires NFC‑A support on the inherited
     * currentTag; code-network mode requires IsoDep. If that check fails, the user sees a toast
     * and nothing is sent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NfcLog.debug("tag");
        if (!isDialogShowing()) return;
        dismissDialog();

        if (rbNetwork.isChecked()) {
            if (NfcA.get(currentTag) == null) {
                DialogHelper.showInfoToast(context, AppUtils.getString(R.string.wrong_network));
                return;
            }
            writeNetworkRecord();
        }

        if (rbCodeNetwork.isChecked()) {
            if (IsoDep.get(currentTag) == null) {
                DialogHelper.showInfoToast(context, AppUtils.getString(R.string.wrong_network));
                return;
            }
            Bundle bundle = new Bundle();
            // MODE 0 sends the trimmed name, password and PIN with command 1; MODE 1 sends only
            // the tag with command 2. Both use isodep_type 1000.
            if (MODE == 0) {
                bundle.putParcelable("KEY_TAG", currentTag);
                bundle.putInt("KEY_NFC_OPERATIONAL_COMMAND", 1);
                bundle.putInt("isodep_type", 1000);
                wifiName = etWifiName.getText().toString().trim();
                wifiPwd = etWifiPwd.getText().toString().trim();
                String wifiPin = etWifiPin.getText().toString().trim();
                bundle.putString("name", wifiName);
                bundle.putString("pwd", wifiPwd);
                bundle.putString("pin", wifiPin);
            }
            if (MODE == 1) {
                bundle.putParcelable("KEY_TAG", currentTag);
                bundle.putInt("KEY_NFC_OPERATIONAL_COMMAND", 2);
                bundle.putInt("isodep_type", 1000);
            }
            App.getRepository().setMessageListener(NetWorkActivity.this);
            Message message = new Message();
            message.setData(bundle);
            // message.obj tells the worker thread which tag technology to use for this request.
            message.obj = NfcTechType.IsoDep;
            App.getRepository().setMessageListener(NetWorkActivity.this);
            NfcWorkerThread.getInstance().getNfcHandler().sendMessage(message);
        }
    }

    /**
     * Dispatches worker results by the integer "type" in the Bundle; "msg" carries the text shown
     * to the user. Types 259 and 515 save the current input to history before the success toast,
     * and 259 also binds the tag to this device. Type 2 sends a second NFC‑A write and leaves the
     * loading dialog open for that write's result. Any other type dismisses the loading dialog and
     * shows msg as an info toast.
     */
    @Override
    public void onMessage(Bundle bundle) {
        String msg = bundle.getString("msg");
        switch (bundle.getInt("type")) {
            case 513:
                loadingDialog.dismiss();
                showCustomPopup(msg);
                break;
            case 259:
                collectWifiInput();
                loadingDialog.dismiss();
                DialogHelper.showSuccessToast(context, msg);
                bindDevice();
                break;
            case 515:
                collectWifiInput();
                loadingDialog.dismiss();
                DialogHelper.showSuccessToast(context, msg);
                break;
            case 2:
                // The payload is 4 header bytes, the name, 2 more bytes and the password. Byte 0
                // stays zero, byte 3 is the name length, and the byte after the name is followed
                // by the password length. Example: name "ab" and password "12345678" give 4+2+2+8
                // = 16 bytes: name at 4–5, 0x70 at 6, 8 at 7, password at 8–15.
                byte[] etWifiNameBytes = wifiName.getBytes();
                byte[] etWifiPwdBytes = wifiPwd.getBytes();
                byte[] data = new byte[4 + etWifiNameBytes.length + 2 + etWifiPwdBytes.length];
                data[1] = 0x01;
                data[2] = 0x73;
                // The length is cast to one byte, so the layout relies on the encoded name fitting
                // in a single byte count.
                data[3] = (byte) etWifiNameBytes.length; // ssid 长度
                System.arraycopy(etWifiNameBytes, 0, data, 4, etWifiNameBytes.length);
                data[4 + etWifiNameBytes.length] = 0x70;
                data[4 + etWifiNameBytes.length + 1] = (byte) etWifiPwdBytes.length; // 密码长度
                System.arraycopy(etWifiPwdBytes, 0, data, 4 + etWifiNameBytes.length + 2, etWifiPwdBytes.length);
                Bundle msgBundle = new Bundle();
                msgBundle.putParcelable("KEY_TAG", currentTag);
                msgBundle.putInt("KEY_NFC_OPERATIONAL_COMMAND", 258);
                msgBundle.putByteArray("data", data);
                App.getRepository().setMessageListener(NetWorkActivity.this);
                Message tempMsg = new Message();
                tempMsg.setData(msgBundle);
                // Unlike the first request, this write goes through NFC‑A and carries the built
                // bytes under command 258.
                tempMsg.obj = NfcTechType.NFCA;
                App.getRepository().setMessageListener(NetWorkActivity.this);
                NfcWorkerThread.getInstance().getNfcHandler().sendMessage(tempMsg);
                break;
            default:
                loadingDialog.dismiss();
                DialogHelper.showInfoToast(context, msg);
                break;
        }
    }

    /**
     * Request 100 returns the network picked in the list; password and PIN are cleared because
     * they belonged to the previous name. Request 101 returns from location settings, and the list
     * opens only if permission is now granted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (data != null) {
                    String wifi = data.getStringExtra("wifi");
                    etWifiName.setText(wifi);
                    etWifiPwd.setText("");
                    etWifiPin.setText("");
                }
                break;
            case 101:
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    openRecyclerView();
                }
                break;
        }
    }

    /**
     * Closes the explanation popup and records that a request has been made, which changes the
     * condition in showMsgPopup. It then opens the Wi‑Fi list when granted, or the settings dialog
     * when refused or when grantResults is empty.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101: // 位置权限的请求码
                if (msgPopup != null) {
                    msgPopup.dismiss(); // 关闭PopupView
                }
                PrefsHelper.putInt("LOCATION_REQUEST_CODE",101);
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 权限已授予
                    openRecyclerView();
                } else {
                    showLocationSettingsDialog();
                }
                break;
            default:
                // 其他权限的处理
                break;
        }
    }

    /**
     * Stores the current form as a history record, using the time in milliseconds as its sort key.
     * In normal mode info is left unset, and saveWifiRecord copies that onto any stored record
     * with the same name.
     */
    private void collectWifiInput() {
        wifiName = etWifiName.getText().toString();
        wifiPwd = etWifiPwd.getText().toString();

        RecordList.Record record = new RecordList.Record();
        record.setContent(wifiPwd);
        record.setType(wifiName);
        record.setSize(System.currentTimeMillis());
        if (rbCodeNetwork.isChecked()){
            record.setInfo(etWifiPin.getText().toString());
        }
        saveWifiRecord(record);
    }

    /**
     * Builds two records for the tag: one whose data and path are the same MIME-style string, with
     * priority 2, and one with data "android.com:pkg" and the app package as path, with priority
     * 4. Both message.what and NDEF_KEY are 6. The loading dialog is shown before sending and is
     * dismissed in onMessage.
     */
    private void writeNetworkRecord() {
        recordInfos = new ArrayList<>();
        RecordInfo recordInfo = new RecordInfo();
        recordInfo.setPriority((short) 2);
        recordInfo.setData("application/com.fmsh.nfctools.network".getBytes());
        recordInfo.setPath("application/com.fmsh.nfctools.network");
        recordInfos.add(recordInfo);

        RecordInfo recordInfo1 = new RecordInfo();
        recordInfo1.setPriority((short) 4);
        recordInfo1.setData("android.com:pkg".getBytes());
        recordInfo1.setPath("com.fm.nfctools");
        recordInfos.add(recordInfo1);

        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_TAG", currentTag);
        bundle.putInt("NDEF_KEY", 6);
        bundle.putParcelableArrayList("info", recordInfos);
        App.getRepository().setMessageListener(NetWorkActivity.this);
        Message message = new Message();
        message.what = 6;
        message.setData(bundle);
        loadingDialog.show();
        App.getRepository().setMessageListener(NetWorkActivity.this);
        NfcWorkerThread.getInstance().getNfcHandler().sendMessage(message);

    }

    /**
     * Posts the tag UID as hex and the device serial as JSON to the bind endpoint. Exceptions
     * while building or sending the request are printed and not passed on, and the callbacks take
     * no action.
     */
    private void bindDevice(){
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid",ByteUtils.bytesToHex(currentTag.getId()));
            jsonObject.put("devSn",DeviceUtil.getDeviceSn(this));
            ApiClient.post(ApiClient.bindUrl(), jsonObject.toString(), BaseResult.class, new ApiClient.ApiCallback<BaseResult>(context) {
                @Override
                public void onSuccess(BaseResult result) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Merges a record into the stored history by exact, case-sensitive name match. Each match gets
     * the new password, PIN and time; with no match the record is appended. The list is then
     * sorted newest first and written back. Example: stored [home t=100, office t=50]; saving home
     * at t=200 gives [home 200, office 50], then saving cafe at t=300 gives [cafe, home, office].
     */
    private void saveWifiRecord(RecordList.Record record) {
        String wifiStr = PrefsHelper.getString("wifi", "");

        Gson jsonParser = new Gson();

        if (!wifiStr.isEmpty()) {
            RecordList recordList = jsonParser.fromJson(wifiStr, RecordList.class);
            wifiRecords = recordList.getRecords();
            boolean isMatch = false;
            for (int i = 0; i < wifiRecords.size(); i++) {
                RecordList.Record r = wifiRecords.get(i);
                if (record.getType().equals(r.getType())) {
                    r.setContent(record.getContent());
                    r.setInfo(record.getInfo());
                    r.setSize(record.getSize());
                    isMatch = true;
                }
            }
            if (!isMatch) {
                wifiRecords.add(record);
            }

            // Descending by the time in size, so index 0 is the latest entry that initWifiPopup
            // loads into the form.
            Collections.sort(wifiRecords, new Comparator<RecordList.Record>() {
                @Override
                public int compare(RecordList.Record record1, RecordList.Record record2) {
                    if (record1.getSize() < record2.getSize()) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            });

            recordList.setRecords(wifiRecords);
            PrefsHelper.putString("wifi", jsonParser.toJson(recordList));
        } else {
            RecordList recordList = new RecordList();
            wifiRecords = new ArrayList<>();
            wifiRecords.add(record);
            recordList.setRecords(wifiRecords);
            PrefsHelper.putString("wifi",jsonParser.toJson(recordList));
        }
        // The adapter gets the updated list and the history icon is shown, since the history now
        // holds at least one record.
        mWifiAdapter.setItems(wifiRecords);
        imageWifiList.setVisibility(View.VISIBLE);
    }
}
