/*
 * Entry screen that tells the user whether NFC is switched on, and hosts a navigation drawer.
 * setupMenu starts a version check with the installed version code and hides the drawer entries
 * this screen does not offer. It then wires the toolbar to the drawer and routes the remaining
 * entries to other screens or exits the process. setupView writes the NFC state text once.
 */
package com.fm.nfctools.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;

import com.fm.nfctools.R;
import com.fm.nfctools.base.BaseActivity;
import com.google.android.material.navigation.NavigationView;

import com.fm.nfctools.databinding.NfcHintBinding;

import com.fm.nfctools.update.UpdateChecker;

import com.fm.nfctools.util.AppUtils;

public class NFCHintActivity extends BaseActivity<NfcHintBinding> {

    @Override
    protected void setupMenu() {
        try {
            // Flags 0 asks only for basic package data, and versionCode is all that is used here.
            // A NameNotFoundException for the app's own package only prints the trace, so the
            // screen still loads without the check.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            UpdateChecker.checkVersion(context, packageInfo.versionCode,false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Entries not offered on this screen
        binding.navigationView.getMenu().findItem(R.id.loginItem).setVisible(false);
        binding.navigationView.getMenu().findItem(R.id.scannerLog).setVisible(false);
        binding.navigationView.getMenu().findItem(R.id.serialPortLog).setVisible(false);
        binding.navigationView.getMenu().findItem(R.id.privacySetting).setVisible(false);
        binding.navigationView.getMenu().findItem(R.id.autoUpdate).setVisible(false);

        setSupportActionBar(binding.toolbar);

        // The toggle links the toolbar's drawer button to the drawer, and syncState sets the icon
        // to match the drawer's current state. The two 0 arguments are the open and close
        // accessibility description resource ids.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.drawerLayout, binding.toolbar, 0, 0);
        binding.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        binding.navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.privacyPolicy:
                        openActivity(null, PrivacyActivity.class);
                        break;
                    case R.id.aboutApp:
                        openActivity(null, AboutActivity.class);
                        break;
                    // System.exit ends the process, so the fall-through into default and the
                    // drawer close after it are not reached.
                    case R.id.exitApp:
                        System.exit(0);
                    default:
                        break;
                }
                binding.drawerLayout.closeDrawers();
                // Returning false keeps the tapped entry from being shown as selected in the
                // drawer.
                return false;
            }
        });
    }


    @Override
    protected void setupView() {
        setTitle(AppUtils.getString(R.string.hint));

        TextView nfcHint = findViewById(R.id.nfcHint);
        // This runs only here, not in onResume, so the text does not change if NFC is toggled
        // while the screen stays open.
        if (!isNfcEnabled(this)) {
            nfcHint.setText(AppUtils.getString(R.string.nfc_not_enable));
        } else {
            nfcHint.setText(AppUtils.getString(R.string.nfc_enable));
        }

    }

    @Override
    protected NfcHintBinding createBinding(LayoutInflater inflater) {
        return NfcHintBinding.inflate(inflater);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
