/*
 * Shows device model, Android version and screen resolution as one text block and lets the user
 * copy it to the clipboard. buildInfoText rebuilds the text each time it is displayed or copied.
 * An int extra named type picks the mode: 1 hides the copy button, and any other value shows it.
 * The first copy goes through a confirm dialog whose acceptance is stored in preferences; after
 * that, copies happen directly.
 */
package com.fm.nfctools.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fm.nfctools.R;
import com.fm.nfctools.base.BaseActivity;
import com.fm.nfctools.util.DeviceUtil;
import com.fm.nfctools.util.DialogHelper;
import com.fm.nfctools.util.PrefsHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import com.fm.nfctools.databinding.PersonalInfoBinding;

import com.fm.nfctools.util.AppUtils;

public class PersonalInfoActivity extends BaseActivity<PersonalInfoBinding> {

    private String buildInfoText() {
        // Each entry is the label, ": " and the value, followed by a blank line. For example, a
        // model value X gives the model label, ": X", then two newlines, and the whole text also
        // ends with two newlines.
        return new StringBuffer()
                .append(AppUtils.getString(R.string.device_model)).append(": ").append(DeviceUtil.getDeviceModel()).append("\n\n")
                .append(AppUtils.getString(R.string.android_version)).append(": ").append(DeviceUtil.getAndroidVersion()).append("\n\n")
                .append(AppUtils.getString(R.string.screen_resolution)).append(": ").append(DeviceUtil.getScreenResolution()).append("\n\n")
                .toString();
    }

    /**
     * Static so it can be called with any Context. It copies plain text under the given label and
     * confirms with an info toast.
     */
    public static void copyToClipboard(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service it shows a short toast and returns, so nothing is copied and
        // no success toast appears.
        if (clipboard == null) {
            Toast.makeText(context, "剪切板服务不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        ClipData clip = ClipData.newPlainText(label, text);
        clipboard.setPrimaryClip(clip);
        DialogHelper.showInfoToast(context, AppUtils.getString(R.string.cope_info_tip));
    }


    // Asks once before copying; the answer is remembered under "SPKEY_COPY"
    private void showCopyDialog() {
        new QMUIDialog.MessageDialogBuilder(context)
                .setTitle(AppUtils.getString(R.string.copy_hint))
                .setMessage(AppUtils.getString(R.string.copy_info))
                .addAction(AppUtils.getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(AppUtils.getString(R.string.confirm), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // The flag is written before copying, so once confirmed the dialog is
                        // skipped on later taps. Cancelling stores nothing, so the dialog appears
                        // again next time.
                        PrefsHelper.putBoolean("SPKEY_COPY", true);
                        String s = buildInfoText();
                        copyToClipboard(context, "", s);
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    protected void setupMenu() {

        TextView deviceInfo = findViewById(R.id.deviceInfo);
        // The device text is filled in here rather than in setupView, and it does not depend on
        // the type extra.
        deviceInfo.setText(buildInfoText());
    }

    @Override
    protected void setupView() {
        Button btnCopy = findViewById(R.id.btnCopy);

        back();

        Bundle bundle = getIntent().getExtras();

        // With no extras neither branch runs, so the title is not set here and the button keeps
        // the visibility from the layout.
        if (bundle != null) {
            if (bundle.getInt("type", 0) == 1) {
                setTitle(AppUtils.getString(R.string.app_device_info));
                btnCopy.setVisibility(View.GONE);
            } else {
                btnCopy.setVisibility(View.VISIBLE);
                setTitle(AppUtils.getString(R.string.app_personal_info));
            }
        }

        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PrefsHelper.getBoolean("SPKEY_COPY", false)) {
                    showCopyDialog();
                } else {
                    String already = buildInfoText();
                    copyToClipboard(context, "", already);
                }
            }
        });
    }

    @Override
    protected PersonalInfoBinding createBinding(LayoutInflater inflater) {
        return PersonalInfoBinding.inflate(inflater);
    }
}
