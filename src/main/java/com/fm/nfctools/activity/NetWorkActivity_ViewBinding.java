/*
 * Binds NetWorkActivity's views by id from the given root view into the activity's fields, and
 * sends clicks on the confirm and device buttons to the activity's single onClick handler. Every
 * lookup is required, so binding fails if the layout lacks any of these ids or holds a view of
 * another type.
 */
package com.fm.nfctools.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fm.nfctools.R;
import com.google.android.material.textfield.TextInputLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class NetWorkActivity_ViewBinding implements Unbinder {

    public NetWorkActivity_ViewBinding(NetWorkActivity target, View source) {
        target.etWifiName = Utils.findRequiredViewAsType(source, R.id.et_wifi_name, "field 'etWifiName'", EditText.class);
        target.llWifiName = Utils.findRequiredViewAsType(source, R.id.ll_wifi_name, "field 'llWifiName'", LinearLayout.class);
        target.etWifiPwd = Utils.findRequiredViewAsType(source, R.id.et_wifi_pwd, "field 'etWifiPwd'", EditText.class);
        // The button is fetched once as a plain View and then cast, because the same view both
        // fills the field and receives the click listener.
        View view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        // The debouncing listener drops a click that follows another too quickly. Both buttons
        // call the same onClick, which has to tell them apart by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        View view2 = Utils.findRequiredView(source, R.id.btn_device, "field 'btnDevice' and method 'onClick'");
        target.btnDevice = Utils.castView(view2, R.id.btn_device, "field 'btnDevice'", Button.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.imageWifiList = Utils.findRequiredViewAsType(source, R.id.image_wifi_list, "field 'imageWifiList'", ImageView.class);
        target.rbNetwork = Utils.findRequiredViewAsType(source, R.id.rb_network, "field 'rbNetwork'", RadioButton.class);
        target.rbCodeNetwork = Utils.findRequiredViewAsType(source, R.id.rb_code_network, "field 'rbCodeNetwork'", RadioButton.class);
        target.rg = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'rg'", RadioGroup.class);
        target.etWifiPin = Utils.findRequiredViewAsType(source, R.id.et_wifi_pin, "field 'etWifiPin'", EditText.class);
        target.pinLayout = Utils.findRequiredViewAsType(source, R.id.pin_layout, "field 'pinLayout'", TextInputLayout.class);
    }

    /**
     * Nothing is released here: the bound fields and the click listeners stay in place after
     * unbinding.
     */
    @Override
    public void unbind() {
    }
}
