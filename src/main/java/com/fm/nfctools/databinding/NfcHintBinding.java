/*
 * Inflates the nfc_hint layout without a parent, then looks up its toolbar, drawer layout and
 * navigation view once in the constructor and exposes them as final fields next to the root that
 * getRoot returns.
 */
package com.fm.nfctools.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.fm.nfctools.R;
import com.google.android.material.navigation.NavigationView;

/**
 * View binding of layout nfc_hint.
 */
public class NfcHintBinding implements ViewBinding {
    private final View root;
    public final Toolbar toolbar;
    public final DrawerLayout drawerLayout;
    public final NavigationView navigationView;

    private NfcHintBinding(View root) {
        this.root = root;
        // findViewById returns null for an id the layout lacks, so such a field stays null rather
        // than failing here.
        toolbar = root.findViewById(R.id.toolbar);
        drawerLayout = root.findViewById(R.id.drawer_layout);
        navigationView = root.findViewById(R.id.navigation_view);
    }

    public static NfcHintBinding inflate(LayoutInflater inflater) {
        return new NfcHintBinding(inflater.inflate(R.layout.nfc_hint, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
