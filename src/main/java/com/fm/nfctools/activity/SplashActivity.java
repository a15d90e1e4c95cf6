/*
 * Decides where the app goes on launch. It first removes the stored Mifare key and sector, then
 * checks the launcher flag: until the user agrees to the privacy dialog, that dialog is shown, and
 * refusing exits the process. After agreement it requires NFC to be on, offering the NFC settings
 * screen or exit, and checks again when that screen returns. With NFC on it opens MainActivity and
 * finishes, after a 1 s pause on normal launches.
 */
package com.fm.nfctools.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fm.nfctools.R;
import com.fm.nfctools.base.BaseActivity;
import com.fm.nfctools.util.AppUtils;
import com.fm.nfctools.util.NfcLog;
import com.fm.nfctools.util.PrefsHelper;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

public class SplashActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        // Android 12 and later use their own splash theme; the theme is applied before the layout
        // id is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setTheme(R.style.SplashThemeAndroidS);
        } else {
            setTheme(R.style.SplashTheme);
        }
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {
        decideNextStep();
    }

    @Override
    protected void initWidget() {
        //清除上次的key
        PrefsHelper.remove("key_mifare");
        PrefsHelper.remove("key_mifare_sector");
    }

    private void decideNextStep() {
        // 0, the default, means the privacy terms were never accepted; agreeing stores 1.
        int firstLauncher = PrefsHelper.getInt("launcher", 0);
        if (firstLauncher == 0) {
            showPrivacyDialog();
        } else if (!isNfcEnabled(this)) {
            NfcLog.debug("nfc dialog");
            // Each branch waits before moving on: 0.5 s before the NFC prompt and 1 s before
            // opening MainActivity.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNfcDialog();
                }
            }, 500);

        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openActivity(null, MainActivity.class);
                    finish();
                }
            }, 1000);
        }
    }

    /*******************
     * 显示隐私政策协议弹框
     *******************/
    private void showPrivacyDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.PrivacyDialog)
                .create();
        View noticeView = AppUtils.inflateView(context, R.layout.dialog_launcher, null);
        Button btn_refuse = (Button) noticeView.findViewById(R.id.btn_cancel);
        Button btn_agree = (Button) noticeView.findViewById(R.id.btn_confirm);
        btn_agree.setText(AppUtils.getString(R.string.hint_agree));
        TextView agreement = (TextView) noticeView.findViewById(R.id.tv_privacy_notice);
        // The heading shows the agreement title with any angle brackets removed, while
        // buildPrivacyLinks searches the body for the title exactly as stored.
        agreement.setText(AppUtils.getString(R.string.agreement_title).replace("<", "").replace(">", ""));
        btn_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                System.exit(0);
            }
        });
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //记录首次进入APP的标识
                PrefsHelper.putInt("launcher", 1);
                dialog.dismiss();
                // After agreeing, the same NFC check as in decideNextStep runs, but without the
                // delays.
                if (!isNfcEnabled(SplashActivity.this)) {
                    showNfcDialog();
                } else {
                    openActivity(null, MainActivity.class);
                    finish();
                }

            }
        });
        QMUISpanTouchFixTextView privacyText = noticeView.findViewById(R.id.tv_privacy_notice_content);
        privacyText.setMovementMethodDefault();
        SpannableString privacySpanString = buildPrivacyLinks(AppUtils.getString(R.string.may_contents));
        privacyText.setText(privacySpanString);
        dialog.setView(noticeView);
        // Neither an outside touch nor back closes the dialog, so only the two buttons leave it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Marks every occurrence of the agreement title in content as a link to PrivacyActivity. Each
     * search starts just past the previous match, so matches do not overlap, and the loop returns
     * once indexOf reports -1. For example, a 6-character title found at 10 gets a span over 10 to
     * 16, and the next search begins at 16.
     */
    private SpannableString buildPrivacyLinks(String content) {
        String hint = AppUtils.getString(R.string.agreement_title);
        SpannableString spannableString = new SpannableString(content);
        int start = 0;
        while (true) {
            int index = content.indexOf(hint, start);
            if (index > -1) {
                start = index + hint.length();
                com.qmuiteam.qmui.span.QMUITouchableSpan clickSpan = new com.qmuiteam.qmui.span.QMUITouchableSpan(
                        AppUtils.getColor(R.color.holo_blue_dark),
                        AppUtils.getColor(R.color.holo_blue_dark),
                        AppUtils.getColor(R.color.primary_hex),
                        AppUtils.getColor(R.color.primary_hex)) {

                    @Override
                    public void onSpanClick(View widget) {
                        // 打开隐私政策
                        openActivity(null, PrivacyActivity.class);
                    }
                };
                // INCLUSIVE_EXCLUSIVE lets text inserted at the start of the span join it, but not
                // text inserted at its end.
                spannableString.setSpan(clickSpan, index, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                return spannableString;
            }
        }
    }

    private void showNfcDialog() {
        // Confirm leads to the NFC settings screen and cancel ends the process, so the user cannot
        // go on with NFC off.
        new XPopup.Builder(context).asConfirm(AppUtils.getString(R.string.warning_not_support_nfc),
                AppUtils.getString(R.string.goto_setting),
                AppUtils.getString(R.string.action_exit),
                AppUtils.getString(R.string.action_ok),
                new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        openNfcSettings();
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        System.exit(0);
                    }
                }, false
        ).show();
    }

    /**
     * 开启NFC设置
     */
    private void openNfcSettings() {
        // 直接跳转设置页面
        try {
            // onActivityResult matches request code 100 and checks NFC again instead of reading
            // the result code.
            startActivityForResult(new Intent(Settings.ACTION_NFC_SETTINGS), 100);
        } catch (final Throwable e) {
            e.printStackTrace();
            // When the settings screen cannot be opened, the prompt is shown again.
            showNfcDialog();
        }
    }

    /**
     * 判断nfc是否开启
     */
    public boolean isNfcEnabled(Activity activity) {
        NfcManager mNfcManager = (NfcManager) activity.getSystemService(Context.NFC_SERVICE);
        NfcAdapter mNfcAdapter = mNfcManager.getDefaultAdapter();
        // False both on a device without NFC, where the adapter is null, and when NFC is switched
        // off.
        return mNfcAdapter != null && mNfcAdapter.isEnabled();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (!isNfcEnabled(this)) {
                showNfcDialog();
            } else {
                openActivity(null, MainActivity.class);
                finish();
            }
        }
    }
}
