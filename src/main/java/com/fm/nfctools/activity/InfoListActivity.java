/*
 * Shows a fixed remote HTML page in a WebView on a titled screen with a back action. The layout
 * comes from the inflated binding, and the WebView is looked up by id.
 */
package com.fm.nfctools.activity;

import android.net.http.SslError;
import android.view.LayoutInflater;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fm.nfctools.R;
import com.fm.nfctools.base.BaseActivity;

import com.fm.nfctools.databinding.InfoListBinding;

import com.fm.nfctools.util.AppUtils;

public class InfoListActivity extends BaseActivity<InfoListBinding> {

    @Override
    protected void setupMenu() {

    }

    @Override
    protected void setupView() {
        setTitle(AppUtils.getString(R.string.app_info_list));

        back();

        WebView webView = findViewById(R.id.web_view);
        // The custom client only handles TLS certificate errors. Cancelling the handler stops that
        // load rather than showing a page whose certificate check failed.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        webView.loadUrl("https://app.example/m1/static/infoList.html");

    }

    @Override
    protected InfoListBinding createBinding(LayoutInflater inflater) {
        return InfoListBinding.inflate(inflater);
    }
}
