/*
 * Binds WriteFragment's RecyclerView field to the view with ID recycler and clears it on unbind; a
 * second unbind returns early because the target is already cleared.
 */
package com.fm.nfctools.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fm.nfctools.R;

public class WriteFragment_ViewBinding implements Unbinder {

    private WriteFragment target;

    public WriteFragment_ViewBinding(WriteFragment target, View source) {
        this.target = target;
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        WriteFragment target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;
        target.recycler = null;
    }

}
