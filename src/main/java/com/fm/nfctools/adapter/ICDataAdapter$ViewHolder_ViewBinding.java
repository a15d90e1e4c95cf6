/*
 * Binds the block label and content TextViews into the holder by id; a missing view throws, and
 * unbind is empty.
 */
package com.fm.nfctools.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fm.nfctools.R;

public class ICDataAdapter$ViewHolder_ViewBinding implements Unbinder {
    public ICDataAdapter$ViewHolder_ViewBinding(ICDataAdapter.ViewHolder target, View source) {
        target.tvBlock = Utils.findRequiredViewAsType(source, R.id.tv_block, "field 'tvBlock'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'",
                TextView.class);
    }

    @Override
    public void unbind() {
    }
}
