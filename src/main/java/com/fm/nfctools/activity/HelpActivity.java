/*
 * Shows the static help layout; initView sets the title first, then adds the top bar's back
 * button.
 */
package com.fm.nfctools.activity;

import com.fm.nfctools.R;
import com.fm.nfctools.base.BaseInterceptNFCActivity;
import com.fm.nfctools.util.AppUtils;

/**
 * Plain help text, opened from the about screen.
 */
public class HelpActivity extends BaseInterceptNFCActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void initView() {
        setTopBarTitle(AppUtils.getString(R.string.help));
        initTopBar();
    }
}
