/*
 * Adds a long toast with the reject_other_nfc_tips string after the parent's tag handling on every
 * new intent, so it also shows when the intent carries no tag.
 */
package com.fm.nfctools.base;

import android.content.Intent;
import android.widget.Toast;

import com.fm.nfctools.R;
import com.fm.nfctools.util.AppUtils;

/**
 * Activity以FOREGROUND_DISPATCH模式拦截NFC，其他NFC应用截取不到NFC信息
 */
public abstract class BaseInterceptNFCActivity extends BaseNFCActivity {

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Toast.makeText(context, AppUtils.getString(R.string.reject_other_nfc_tips), Toast.LENGTH_LONG).show();
    }
}
