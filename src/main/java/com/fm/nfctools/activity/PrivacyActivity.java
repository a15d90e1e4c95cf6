/*
 * Shows the privacy policy. initData sets the title and the top bar, then loads a fixed remote
 * page into the bound WebView, which needs network access; initView does nothing.
 */
package com.fm.nfctools.activity;

import android.webkit.WebView;

import butterknife.BindView;

import com.fm.nfctools.R;

import com.fm.nfctools.base.BaseActivity;
import com.fm.nfctools.util.AppUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected void initData() {
        // Angle brackets are stripped from the shared string before it becomes the title.
        setTopBarTitle(AppUtils.getString(R.string.privacy_policy).replace("<", "").replace(">", ""));
        initTopBar();
        String url = "https://rfid.vendor.example/nfcTools/static/privacy.html";
        webView.loadUrl(url);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }
}
