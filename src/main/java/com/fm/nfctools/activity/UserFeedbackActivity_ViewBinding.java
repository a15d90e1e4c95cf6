/*
 * Fills UserFeedbackActivity's view fields by looking each id up in the source view; ButterKnife's
 * required lookups throw when a view is missing or has the wrong type, and the quoted field name
 * appears in that error. The upload view is also given a click listener that calls the activity's
 * onClick. unbind does nothing, so fields and listener stay attached.
 */
package com.fm.nfctools.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fm.nfctools.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class UserFeedbackActivity_ViewBinding implements Unbinder {
    public UserFeedbackActivity_ViewBinding(UserFeedbackActivity target, View source) {
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'",
                QMUITopBarLayout.class);
        target.rbAbnormal = Utils.findRequiredViewAsType(source, R.id.rb_abnormal, "field 'rbAbnormal'",
                RadioButton.class);
        target.rbProduct = Utils.findRequiredViewAsType(source, R.id.rb_product, "field 'rbProduct'",
                RadioButton.class);
        target.rbOther = Utils.findRequiredViewAsType(source, R.id.rb_other, "field 'rbOther'", RadioButton.class);
        target.etDescribe = Utils.findRequiredViewAsType(source, R.id.et_describe, "field 'etDescribe'",
                EditText.class);
        target.inputNumber = Utils.findRequiredViewAsType(source, R.id.inputNumber, "field 'inputNumber'",
                TextView.class);
        // Looked up once and then cast, because the same view serves as both the field and the
        // click source.
        View uploadImage = Utils.findRequiredView(source, R.id.upload_image,
                "field 'uploadImage' and method 'onClick'");
        target.uploadImage = Utils.castView(uploadImage, R.id.upload_image, "field 'uploadImage'",
                RelativeLayout.class);
        // ButterKnife's debouncing listener ignores further taps until the main thread re-enables
        // it, so a quick double tap opens the picker once.
        uploadImage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
        target.imageContainer = Utils.findRequiredViewAsType(source, R.id.image_container, "field 'imageContainer'",
                LinearLayout.class);
    }

    @Override
    public void unbind() {
    }
}
