/*
 * Finds tv_content as an MTextView in the item view and stores it in the holder's tvContent; a
 * missing view throws, and unbind is empty.
 */
package com.fm.nfctools.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fm.nfctools.R;
import com.fm.nfctools.view.MTextView;

public class CommandAdapter$ViewHolder_ViewBinding implements Unbinder {
    public CommandAdapter$ViewHolder_ViewBinding(CommandAdapter.ViewHolder target, View source) {
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'",
                MTextView.class);
    }

    @Override
    public void unbind() {
    }
}
