/*
 * Binds ReadFragment's four annotated view fields to views found by ID in the inflated layout, and
 * clears them again on unbind.
 */
package com.fm.nfctools.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fm.nfctools.R;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class ReadFragment_ViewBinding implements Unbinder {

    private ReadFragment target;

    public ReadFragment_ViewBinding(ReadFragment target, View source) {
        this.target = target;
        // A required lookup fails at bind time if the layout lacks the view or it has a different
        // type.
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.groupList = Utils.findRequiredViewAsType(source, R.id.groupList, "field 'groupList'", QMUIGroupListView.class);
        target.nfcLinearLayout = Utils.findRequiredViewAsType(source, R.id.nfcLinearLayout, "field 'nfcLinearLayout'", LinearLayout.class);
        target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    }

    @Override
    public void unbind() {
        ReadFragment target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;
        target.tvContent = null;
        target.groupList = null;
        target.nfcLinearLayout = null;
        target.iv_logo = null;
    }
}
