/*
 * Inflates the personal_info layout with no parent attached and holds just the root view for
 * getRoot; callers find any child views themselves.
 */
package com.fm.nfctools.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.fm.nfctools.R;

/**
 * View binding of layout personal_info.
 */
public class PersonalInfoBinding implements ViewBinding {
    private final View root;

    private PersonalInfoBinding(View root) {
        this.root = root;
    }

    public static PersonalInfoBinding inflate(LayoutInflater inflater) {
        return new PersonalInfoBinding(inflater.inflate(R.layout.personal_info, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
