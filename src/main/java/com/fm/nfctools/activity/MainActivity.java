/*
 * Builds the main screen in initView: three top bar buttons that open other screens, and a
 * ViewPager holding the Read, Write and Other fragments, tied to a tab strip whose tabs get custom
 * views from the adapter.
 */
package com.fm.nfctools.activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fm.nfctools.R;
import com.fm.nfctools.adapter.TabPagerAdapter;
import com.fm.nfctools.base.BaseNFCActivity;
import com.fm.nfctools.fragment.OtherFragment;
import com.fm.nfctools.fragment.ReadFragment;
import com.fm.nfctools.fragment.WriteFragment;
import com.fm.nfctools.util.AppUtils;
import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;

/**
 * The main screen: the Read, Write and Other tabs, and top bar buttons for the MIFARE key,
 * feedback and about screens.
 */
public class MainActivity extends BaseNFCActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);
        setTopBarTitle(AppUtils.getString(R.string.app_name));
        topbar.addRightImageButton(R.mipmap.about, R.id.btn_about)
                .setOnClickListener(v -> openActivity(null, AboutActivity.class));
        topbar.addRightImageButton(R.mipmap.user_feedback, R.id.btn_feedback)
                .setOnClickListener(v -> openActivity(null, UserFeedbackActivity.class));
        topbar.addRightImageButton(R.mipmap.key, R.id.btn_key)
                .setOnClickListener(v -> openActivity(null, SettingKeysActivity.class));

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new ReadFragment());
        fragments.add(new WriteFragment());
        fragments.add(new OtherFragment());
        TabPagerAdapter adapter = new TabPagerAdapter(context, getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The limit equals the fragment count, 3, so all three tab fragments stay alive while
        // switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The tabs are created from the adapter here, so the custom views can only be set after
        // this call.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Each tab's default view is replaced with the adapter's view for the same index.
            tabLayout.getTabAt(i).setCustomView(adapter.createTabView(i));
        }
    }
}
