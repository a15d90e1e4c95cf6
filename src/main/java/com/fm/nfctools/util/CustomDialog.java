/*
 * Dialog builder that supplies its own content view: either a layout inflated into the dialog root
 * or a view set with setCustomView.
 */
package com.fm.nfctools.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;

public class CustomDialog extends QMUIDialogBuilder<CustomDialog> {
    private int layoutResId = 0;
    private View customView;

    public CustomDialog(Context context) {
        super(context);
    }

    @Override
    protected View onCreateContent(QMUIDialog dialog, QMUIDialogView rootView, Context context) {
        // When a layout id is set, the inflated layout replaces any view given through
        // setCustomView; otherwise that view, or null, is returned.
        if (layoutResId != 0) {
            customView = LayoutInflater.from(context).inflate(layoutResId, rootView, false);
        }
        return customView;
    }

    public CustomDialog setCustomView(View customView) {
        this.customView = customView;
        // Returns the builder so calls can be chained.
        return this;
    }
}
