/*
 * Fills NfcInfoActivity's view fields by id from the given root, with no click handlers. Every
 * lookup is required, so a missing id or a view of the wrong type makes binding fail.
 */
package com.fm.nfctools.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fm.nfctools.R;
import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class NfcInfoActivity_ViewBinding implements Unbinder {

    public NfcInfoActivity_ViewBinding(NfcInfoActivity target, View source) {
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_mf, "field 'linearLayout'", LinearLayout.class);
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.ll, "field 'mLayout'", LinearLayout.class);
        target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    /**
     * Leaves every bound field set; nothing is cleared on unbind.
     */
    @Override
    public void unbind() {
    }
}
