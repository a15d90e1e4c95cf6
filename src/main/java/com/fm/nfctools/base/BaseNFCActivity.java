/*
 * Routes NFC tags to the foreground activity. onStart looks up the default adapter, opens NFC
 * settings if it is off, and builds a pending intent that relaunches this same class as single
 * top. onResume enables foreground dispatch and onPause disables it, so tags arrive through
 * onNewIntent only while the activity is in front. Each tag is stored in currentTag, passed to the
 * registered listener and then broadcast under "KEY_TAG" through BroadcastHelper. A notice dialog
 * is built lazily and reused.
 */
package com.fm.nfctools.base;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.provider.Settings;

import com.fm.nfctools.R;
import com.fm.nfctools.util.AppUtils;
import com.fm.nfctools.util.BroadcastHelper;
import com.fm.nfctools.util.NfcLog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public abstract class BaseNFCActivity extends BaseActivity {

    /**
     * Replaced on every new intent and becomes null when that intent carries no tag extra.
     */
    public Tag currentTag;

    private OnTagListener tagListener;
    private PendingIntent pendingIntent;
    private NfcAdapter nfcAdapter;
    private QMUIDialog dialog;

    @Override
    protected void onStart() {
        super.onStart();
        checkNfcEnabled();
        if (nfcAdapter != null) {
            // Single top makes the system deliver tags to onNewIntent on this instance;
            // FLAG_MUTABLE lets the system fill the tag extras into the intent.
            pendingIntent = PendingIntent.getActivity(
                    this,
                    0,
                    new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                    PendingIntent.FLAG_MUTABLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null filters and tech lists make foreground dispatch deliver every discovered tag to
        // this activity.
        if (nfcAdapter != null)
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dispatch must be turned off before the activity leaves the foreground, which is why it
        // is paired with the enable in onResume.
        if (nfcAdapter != null) nfcAdapter.disableForegroundDispatch(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastHelper.getInstance(context).unregister("KEY_TAG");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NfcLog.debug("nfc_tag");
        currentTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // The listener is called before the broadcast, and neither happens for an intent without a
        // tag.
        if (tagListener != null && currentTag != null) tagListener.onTagDiscovered(currentTag);

        if (currentTag != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_TAG", currentTag);
            BroadcastHelper.getInstance(context).sendBroadcast("KEY_TAG", bundle);
        }
    }

    private void checkNfcEnabled() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // A device without NFC gets a null adapter, and every dispatch step is then skipped; an
        // adapter that is off sends the user to the system NFC settings.
        if (nfcAdapter != null && !nfcAdapter.isEnabled()) {
            Intent nfcIntent = new Intent(Settings.ACTION_NFC_SETTINGS);
            startActivity(nfcIntent);
        }
    }

    public void showDialog() {
        if (dialog == null) {
            QMUIDialog.CustomDialogBuilder builder = new QMUIDialog.CustomDialogBuilder(context);
            builder.setLayout(R.layout.dialog_nfc_notice);
            builder.addAction(AppUtils.getString(R.string.cancel), new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog kg3Dialog, int pos) {
                    kg3Dialog.dismiss();
                }
            });
            dialog = builder.create(R.style.QMUI_Dialog);
            dialog.show();
        } else dialog.show();
    }

    /**
     * 判断弹窗窗体是否展示中
     */
    public boolean isDialogShowing() {
        // Returns false until showDialog has built the dialog.
        return dialog != null ? dialog.isShowing() : false;
    }

    /**
     * 取消弹窗
     */
    public void dismissDialog() {
        if (dialog != null) dialog.dismiss();
    }

    public void setOnTagListener(OnTagListener l) {
        this.tagListener = l;
    }

    public interface OnTagListener {
        void onTagDiscovered(Tag tag);
    }
}
