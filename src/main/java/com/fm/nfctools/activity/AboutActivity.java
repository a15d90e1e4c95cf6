/*
 * Shows the about screen: initView titles the top bar from two string resources and shows the
 * installed version name, and onClick routes the privacy, update and help rows to their screens or
 * to the update check. The versionCode read in initView is what onClick passes to
 * UpdateChecker.checkVersion. When that check asks for storage permission with request code 101,
 * onRequestPermissionsResult here opens the download dialog.
 */
package com.fm.nfctools.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fm.nfctools.R;
import com.fm.nfctools.base.BaseInterceptNFCActivity;
import com.fm.nfctools.update.UpdateChecker;
import com.fm.nfctools.util.AppUtils;
import com.fm.nfctools.util.DialogHelper;
import com.fm.nfctools.util.PrefsHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AboutActivity extends BaseInterceptNFCActivity {

    @BindView(R.id.linear_layout)
    LinearLayout linearLayout;
    @BindView(R.id.ll_help)
    LinearLayout llHelp;
    @BindView(R.id.ll_update)
    LinearLayout llUpdate;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.text_privacy)
    TextView textPrivacy;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.version)
    TextView version;

    /**
     * Stays 0 if the package lookup in initView fails, so an update check would then treat any
     * server version above 0 as newer.
     */
    private int versionCode;
    private String versionName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initListeners() {

    }


    /**
     * Uptime milliseconds of the last five switchBeta clicks, oldest at index 0.
     */
    long[] clickTimes = new long[5];

    /**
     * Shifts the window left by one and stores now at the end; if the oldest of the five is within
     * 2000 ms of now, the whole window is cleared. For taps at 0, 400, 800, 1200 and 1600 ms,
     * index 0 holds 0, which is at or above 1600 - 2000, so the array resets.
     */
    private void recordClick() {
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();

        if (clickTimes[0] >= SystemClock.uptimeMillis() - 2000L) {
            clickTimes = new long[5];
        }
    }


    @Override
    protected void initView() {
        DialogHelper.showPersistentDialog(context);

        PrefsHelper.getBoolean("build_key", false);

        String currentTitle = AppUtils.getString(R.string.about);
        setTopBarTitle(currentTitle + AppUtils.getString(R.string.app_name));

        initTopBar();



        try {
            // Flags 0 asks only for the basic package fields, which already include versionCode
            // and versionName.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(),0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;

            version.setText("Version:" + versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_privacy:
                 openActivity(null, PrivacyActivity.class);
                break;
            case R.id.ll_update:
                UpdateChecker.checkVersion(context, versionCode, true);
                break;
            case R.id.ll_help:
                openActivity(null, HelpActivity.class);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults){
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);

        // 101 is the request code UpdateChecker uses when it asks for storage permission before a
        // download; the dialog opens whatever grantResults holds.
        switch (requestCode){
            case 101:
                UpdateChecker.showDownloadDialog(context);
                break;

        }
    }

    public void switchBeta(View view) {
        recordClick();

    }
}
