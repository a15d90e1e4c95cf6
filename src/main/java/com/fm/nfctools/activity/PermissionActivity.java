/*
 * Status screen for NFC, Bluetooth and fine location. Tapping a row opens the matching system
 * settings page. onResume re-reads each state and writes open or close text, so the labels are
 * current when the user returns from settings. The status fields are set in setupView and read in
 * onResume, so onResume must not run before setupView.
 */
package com.fm.nfctools.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fm.nfctools.R;
import com.fm.nfctools.base.BaseActivity;

import com.fm.nfctools.databinding.PermissionBinding;

import androidx.core.content.ContextCompat;

import com.fm.nfctools.util.AppUtils;

public class PermissionActivity extends BaseActivity<PermissionBinding> implements View.OnClickListener {


    /**
     * These are kept as fields because onResume, not setupView, fills them in.
     */
    private TextView nfcStatus, bluetoothStatus, locationStatus;

    @Override
    protected void setupMenu() {

    }

    @Override
    protected void setupView() {
        setTitle(AppUtils.getString(R.string.app_permission));

        back();

        LinearLayout llLocation = findViewById(R.id.ll_location);
        LinearLayout llNfc = findViewById(R.id.ll_nfc);
        LinearLayout llBle = findViewById(R.id.ll_ble);
        bluetoothStatus = findViewById(R.id.bluetoothStatus);
        nfcStatus = findViewById(R.id.nfcStatus);
        locationStatus = findViewById(R.id.locationStatus);

        llLocation.setOnClickListener(this);
        llNfc.setOnClickListener(this);
        llBle.setOnClickListener(this);
    }

    @Override
    protected PermissionBinding createBinding(LayoutInflater inflater) {
        return PermissionBinding.inflate(inflater);
    }

    @Override
    public void onClick(View v) {
        // Views without a case here are ignored; only the three rows registered in setupView use
        // this listener.
        switch (v.getId()) {
            case R.id.ll_nfc:
                startActivity(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));
                break;
            case R.id.ll_ble:
                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                break;
            case R.id.ll_location:
                // Location permission is managed on the app's system details page
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                final String scheme = "package";
                // Builds a package URI from the app's own package name, which the details settings
                // action needs in order to know which app to show.
                Uri uri = Uri.fromParts(scheme, context.getApplicationContext().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                break;

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only fine location is checked, so a grant of coarse location alone shows as closed.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationStatus.setText(AppUtils.getString(R.string.open));
        } else {
            locationStatus.setText(AppUtils.getString(R.string.close));
        }

        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        // getDefaultAdapter returns null on devices without NFC hardware, and that case is shown
        // the same as NFC being off.
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            nfcStatus.setText(AppUtils.getString(R.string.open));
        } else {
            nfcStatus.setText(AppUtils.getString(R.string.close));
        }

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means the device has no Bluetooth, and it is reported as closed, the same
        // as a disabled adapter.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            bluetoothStatus.setText(AppUtils.getString(R.string.open));
        } else {
            bluetoothStatus.setText(AppUtils.getString(R.string.close));
        }
    }


}
