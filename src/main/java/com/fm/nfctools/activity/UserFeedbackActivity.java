/*
 * Collects a feedback report and mails it in the background. The report holds a type taken from
 * three radio buttons, a description with a live character count, a contact email and optional
 * picked images. The top-bar submit button validates the inputs, shows a loading dialog and asks
 * the API for mail account details. On success the returned password is rearranged in place and
 * FeedbackMailer runs on a new thread. Each picked image is copied into the cache directory, and
 * its preview in imageContainer carries the file path as its tag so the sender can find
 * attachments. The dialog closes on an API error, or when a broadcast registered under "email"
 * arrives; onDestroy unregisters that receiver.
 */
package com.fm.nfctools.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fm.nfctools.R;
import com.fm.nfctools.base.BaseInterceptNFCActivity;
import com.fm.nfctools.card.mail.FeedbackMailer;
import com.fm.nfctools.card.api.ApiClient;
import com.fm.nfctools.tools.network.result.EmailInfo;
import com.fm.nfctools.util.AppUtils;
import com.fm.nfctools.util.BroadcastHelper;
import com.fm.nfctools.util.DialogHelper;
import com.fm.nfctools.util.NfcLog;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class UserFeedbackActivity extends BaseInterceptNFCActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.rb_abnormal)
    RadioButton rbAbnormal;
    @BindView(R.id.rb_product)
    RadioButton rbProduct;
    @BindView(R.id.rb_other)
    RadioButton rbOther;
    @BindView(R.id.et_describe)
    EditText etDescribe;
    @BindView(R.id.inputNumber)
    TextView inputNumber;
    @BindView(R.id.upload_image)
    RelativeLayout uploadImage;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.image_container)
    LinearLayout imageContainer;
    private QMUITipDialog loadingDialog;
    /**
     * Rebuilt from the container's view tags on every send with images; it is cleared first so a
     * second submit does not add the same paths twice.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    protected void initListeners() {
        //输入多少字计数
        etDescribe.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 300, e.g. 12 typed characters give "12/300";
                // this listener only displays the count and does not cut the text.
                inputNumber.setText(String.format("%s/300", s.length()));

            }
        });
        // The tag has no '/', so if this view is among imageContainer's children, the path filter
        // in sendFeedback skips it.
        uploadImage.setTag("uploadImage");
    }


    @Override
    protected void initView() {
        setTopBarTitle(AppUtils.getString(R.string.feedback_title));
        initTopBar();
        QMUIStatusBarHelper.translucent(this, AppUtils.getColor(R.color.status_bar));
        loadingDialog = DialogHelper.createDialog(context, AppUtils.getString(R.string.feedback_sending));
        // Adds the submit text button at size 17; all validation and sending start from its click.
        topbar.addRightTextButton(R.string.feedback_submit, 17).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three checks chain, so a checked Other wins over Product, which wins over
                // Abnormal; with none checked the type stays "" and the toast below stops the
                // submit.
                String abnormalType = rbAbnormal.isChecked() ? rbAbnormal.getText().toString() : "";
                String productType = rbProduct.isChecked() ? rbProduct.getText().toString() : abnormalType;
                String type = rbOther.isChecked() ? rbOther.getText().toString() : productType;
                if (type.isEmpty()) {
                    DialogHelper.showWarningToast(context, AppUtils.getString(R.string.feedback_no_type));
                    return;
                }
                String detail = etDescribe.getText().toString().trim();
                if (detail.isEmpty()) {
                    DialogHelper.showWarningToast(context, AppUtils.getString(R.string.feedback_no_detail));
                    return;
                }
                String email = etEmail.getText().toString().trim();
                if (email.isEmpty()) {
                    DialogHelper.showWarningToast(context, AppUtils.getString(R.string.feedback_no_email));
                    return;
                }
                String fmt = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
                if (!email.matches(fmt)) {
                    DialogHelper.showWarningToast(context, AppUtils.getString(R.string.feedback_bad_email));
                    return;
                }
                // Shown before the request; it is dismissed by onFailure, a non-zero code, an
                // exception, or the "email" broadcast, and onComplete leaves it alone.
                loadingDialog.show();
                ApiClient.ApiCallback<EmailInfo> apiCallback = new ApiClient.ApiCallback<EmailInfo>(context) {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSuccess(EmailInfo data) {
                        try {
                            // Only code 0 is treated as success; any other code shows the server's
                            // message instead.
                            if (data.getCode() == 0) {
                                char[] old = data.getData().getPassword().toCharArray();
                                // old.length / 2 equals the count of odd indices for both
                                // parities, e.g. length 7 gives 3 slots for indices 1, 3, 5;
                                // filling from the end puts index 1 in slot 2 and index 5 in slot
                                // 0.
                                char[] trim = new char[old.length / 2];
                                int num = 0;
                                // 取奇数位字符并倒序排列，得到真实密码
                                for (int i = 0; i < old.length; i++) {
                                    if (i % 2 != 0) {
                                        trim[trim.length - num - 1] = old[i];
                                        num++;
                                    }
                                }
                                // The password is replaced on the same data object that is then
                                // handed to the mailer.
                                data.getData().setPassword(new String(trim));
                                //邮件发送内容
                                new Thread(() -> sendFeedback(email, type, detail, data)).start();

                            } else {
                                loadingDialog.dismiss();
                                DialogHelper.showInfoToast(UserFeedbackActivity.this.context, data.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                            DialogHelper.showInfoToast(UserFeedbackActivity.this.context, AppUtils.getString(R.string.feedback_failed));
                        }
                    }

                    @Override
                    public void onFailure() {
                        loadingDialog.dismiss();
                        DialogHelper.showInfoToast(UserFeedbackActivity.this.context, AppUtils.getString(R.string.network_error));
                    }

                    // Builds the mail body from the sender email, type, detail and device info,
                    // then sends it with or without attachments.
                    private void sendFeedback(String email, String type, String detail, EmailInfo data) {
                        String content = "发送者邮箱: " + email + "\n"
                                + "问题类型: " + type + "\n"
                                + "详细描述: " + detail + "\n"
                                + AppUtils.getDeviceInfo(UserFeedbackActivity.this.context);
                        NfcLog.debug(content);
                        // More than one child counts as having images; only String tags that
                        // contain '/' are collected, and these are the cache paths set in
                        // onActivityResult.
                        if (imageContainer.getChildCount() > 1) {
                            imagePaths.clear();
                            for (int i = 0; i < imageContainer.getChildCount(); i++) {
                                String value = (String) imageContainer.getChildAt(i).getTag();
                                NfcLog.debug(value);
                                if (value != null) {
                                    if (value.contains("/")) {
                                        imagePaths.add((String) imageContainer.getChildAt(i).getTag());
                                    }
                                }
                            }
                            //发送带图片的邮件
                            FeedbackMailer.sendWithImages("NFC标签助手反馈建议", content, data.getData(), imagePaths);
                        } else {
                            //发送不带有图片的邮件
                            FeedbackMailer.send("NFC标签助手反馈建议", content, data.getData());
                        }
                    }
                };
                // The empty second argument is passed as is; the response is parsed as EmailInfo
                // and delivered to apiCallback.
                ApiClient.request("nfcTools/api/emailinfo", "", EmailInfo.class, apiCallback);
            }
        });
        // Registered under the key "email", which onDestroy uses to unregister; the extra
        // "boolean" decides the toast, and an absent extra counts as failure.
        BroadcastHelper.getInstance(context).register("email",
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        loadingDialog.dismiss();
                        if (intent.getBooleanExtra("boolean", false)) {
                            DialogHelper.showSuccessToast(UserFeedbackActivity.this.context, AppUtils.getString(R.string.feedback_sent));
                        } else {
                            DialogHelper.showInfoToast(UserFeedbackActivity.this.context, AppUtils.getString(R.string.feedback_failed));
                        }
                    }
                });
    }

    @OnClick(R.id.upload_image)
    public void onClick() {
        // Request code 102 links this picker to the check in onActivityResult.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, cancelled picks and results without a content URI.
        if (requestCode != 102 || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        // The mail attaches files, so the picked image is copied to one; its path is the view's tag.
        File file = new File(getCacheDir(), "feedback_" + System.currentTimeMillis());
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            e.printStackTrace();
            // On a copy failure no preview is added, so that image is never attached.
            return;
        }
        ImageView image = (ImageView) AppUtils.inflateView(context, R.layout.item_image, imageContainer);
        image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        image.setTag(file.getPath());
        // Index 0 puts the newest image first, ahead of any views already in the container.
        imageContainer.addView(image, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastHelper.getInstance(context).unregister("email");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_feedback;
    }
}
