/*
 * Inflates the privacy_setting layout with no parent attached and keeps just the root view for
 * getRoot; callers find any child views themselves.
 */
package com.fm.nfctools.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.fm.nfctools.R;

/**
 * View binding of layout privacy_setting.
 */
public class PrivacySettingBinding implements ViewBinding {
    private final View root;

    private PrivacySettingBinding(View root) {
        this.root = root;
    }

    public static PrivacySettingBinding inflate(LayoutInflater inflater) {
        return new PrivacySettingBinding(inflater.inflate(R.layout.privacy_setting, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
