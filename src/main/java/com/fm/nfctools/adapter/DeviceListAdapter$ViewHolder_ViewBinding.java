/*
 * Binds the device row's UID and connection TextViews and its open and close LED Buttons into the
 * holder by id; a missing or wrongly typed view throws, and unbind is empty.
 */
package com.fm.nfctools.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fm.nfctools.R;

public class DeviceListAdapter$ViewHolder_ViewBinding implements Unbinder {
    public DeviceListAdapter$ViewHolder_ViewBinding(DeviceListAdapter.ViewHolder target,
                                                    View source) {
        target.tvUid = Utils.findRequiredViewAsType(source, R.id.tv_uid, "field 'tvUid'", TextView.class);
        target.tvConnect = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'tvConnect'",
                TextView.class);
        target.btnOpenLed = Utils.findRequiredViewAsType(source, R.id.btn_open_led, "field 'btnOpenLed'",
                Button.class);
        target.btnCloseLed = Utils.findRequiredViewAsType(source, R.id.btn_close_led, "field 'btnCloseLed'",
                Button.class);
    }

    @Override
    public void unbind() {
    }
}
