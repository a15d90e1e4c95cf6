/*
 * Inflates the permission layout with no parent attached and holds just the root view for getRoot;
 * callers find any child views themselves.
 */
package com.fm.nfctools.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.fm.nfctools.R;

/**
 * View binding of layout permission.
 */
public class PermissionBinding implements ViewBinding {
    private final View root;

    private PermissionBinding(View root) {
        this.root = root;
    }

    public static PermissionBinding inflate(LayoutInflater inflater) {
        return new PermissionBinding(inflater.inflate(R.layout.permission, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
