/*
 * Binds the sector label TextView and the memory_content AppCompatTextView into the holder by id;
 * a missing or wrongly typed view throws, and unbind is empty.
 */
package com.fm.nfctools.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fm.nfctools.R;

public class MifareDataAdapter$ViewHolder_ViewBinding implements Unbinder {
    public MifareDataAdapter$ViewHolder_ViewBinding(MifareDataAdapter.ViewHolder target,
                                                    View source) {
        target.sector = Utils.findRequiredViewAsType(source, R.id.sector, "field 'sector'", TextView.class);
        target.memoryContent = Utils.findRequiredViewAsType(source, R.id.memory_content, "field 'memoryContent'",
                AppCompatTextView.class);
    }

    @Override
    public void unbind() {
    }
}
