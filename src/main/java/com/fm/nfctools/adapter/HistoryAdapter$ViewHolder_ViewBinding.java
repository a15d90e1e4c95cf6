/*
 * Binds the history row's icon, title and hint views and its record type and time TextViews into
 * the holder; a missing or wrongly typed view throws, and unbind is empty.
 */
package com.fm.nfctools.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fm.nfctools.R;

public class HistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    public HistoryAdapter$ViewHolder_ViewBinding(HistoryAdapter.ViewHolder target, View source) {
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        target.hint = Utils.findRequiredViewAsType(source, com.fm.nfctools.R.id.hint, "field 'hint'", TextView.class);
        target.tvRecordType = Utils.findRequiredViewAsType(source, com.fm.nfctools.R.id.tv_record_type, "field 'tvRecordType'",
                TextView.class);
        target.tvRecordTime = Utils.findRequiredViewAsType(source, com.fm.nfctools.R.id.tv_record_time, "field 'tvRecordTime'",
                TextView.class);
    }

    @Override
    public void unbind() {
    }
}
