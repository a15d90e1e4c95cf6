package com.fm.nfctools.activity;

import com.fm.nfctools.base.BaseInterceptNFCActivity;

/**
 * (Skeleton: a later issue fills it in.)
 */
public class HistoryActivity extends BaseInterceptNFCActivity {
}
