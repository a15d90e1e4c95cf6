/*
 * Shows the update prompt and opens the system package installer for a downloaded APK.
 * showUpdateDialog reports the user's confirm through ConfirmListener, which UpdateChecker uses to
 * start the permission check and download. installApk is the last step of that download.
 */
package com.fm.nfctools.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import androidx.core.content.FileProvider;

import com.fm.nfctools.R;
import com.fm.nfctools.util.ActivityStack;
import com.fm.nfctools.util.AppUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.File;

public class UpdateHelper {

    public static void installApk(Context context, File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Grants read access on the content URI so the installer can open the file it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The authority is the package name plus ".FileProvider" and must match a provider
        // declared in the manifest whose paths cover the file; FileProvider throws otherwise.
        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".FileProvider", file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Launched from the top activity of ActivityStack rather than from the passed context.
        ActivityStack.instance.top().startActivity(intent);
    }

    public static void showUpdateDialog(Context context, int versionStatus, final ConfirmListener listener) {


        final QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
        builder.setTitle(AppUtils.getString(R.string.update_title));

        // Status 1 is the required case and gets no later button; any other value adds it.
        if (versionStatus == 1) {
            builder.setMessage(AppUtils.getString(R.string.update_required));
        } else {
            builder.setMessage(AppUtils.getString(R.string.update_available));
            builder.addAction(AppUtils.getString(R.string.update_later), new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                }
            });
        }

        // Dismisses first, then calls the listener only if one was given.
        builder.addAction(AppUtils.getString(R.string.update_now), new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        final QMUIDialog dialog = builder.create(R.style.DialogTheme2);
        dialog.show();
        // Outside touches are ignored and the back key is consumed, so the dialog closes only
        // through its buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

    }


    /**
     * Called once when the user picks the update-now button.
     */
    public interface ConfirmListener {
        void onConfirm();
    }

}
