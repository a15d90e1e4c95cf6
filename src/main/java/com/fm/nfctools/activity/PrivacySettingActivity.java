/*
 * Privacy settings menu with three rows. Two rows open PersonalInfoActivity with type 1 or 2 in a
 * Bundle, choosing the device-info or personal-info mode. The third row opens PermissionActivity
 * without extras.
 */
package com.fm.nfctools.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fm.nfctools.R;
import com.fm.nfctools.base.BaseActivity;

import com.fm.nfctools.databinding.PrivacySettingBinding;

import com.fm.nfctools.util.AppUtils;

public class PrivacySettingActivity extends BaseActivity<PrivacySettingBinding> {

    @Override
    protected void setupMenu() {

    }

    @Override
    protected void setupView() {
        setTitle(AppUtils.getString(R.string.privacy_setting));

        back();

        LinearLayout deviceInfo = findViewById(R.id.ll_device_info);
        LinearLayout app_permission = findViewById(R.id.app_permission);
        LinearLayout personalInfo = findViewById(R.id.personalInfo);
        // Both info rows share one Bundle. Each click overwrites the type key just before opening,
        // so the value passed is the one for the row tapped last.
        Bundle bundle = new Bundle();

        deviceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putInt("type",1);
                openActivity(bundle, PersonalInfoActivity.class);
            }
        });

        personalInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putInt("type",2);
                openActivity(bundle, PersonalInfoActivity.class);
            }
        });

        app_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null sends no extras, and PermissionActivity reads none.
                openActivity(null, PermissionActivity.class);
            }
        });

    }

    @Override
    protected PrivacySettingBinding createBinding(LayoutInflater inflater) {
        return PrivacySettingBinding.inflate(inflater);
    }
}
