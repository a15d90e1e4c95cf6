/*
 * Inflates the info_list layout without attaching it to a parent and keeps only its root view,
 * which getRoot returns; no child views are looked up.
 */
package com.fm.nfctools.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.fm.nfctools.R;

/**
 * View binding of layout info_list.
 */
public class InfoListBinding implements ViewBinding {
    private final View root;

    private InfoListBinding(View root) {
        this.root = root;
    }

    public static InfoListBinding inflate(LayoutInflater inflater) {
        return new InfoListBinding(inflater.inflate(R.layout.info_list, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
