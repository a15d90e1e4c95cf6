/*
 * Shows short tip dialogs with different icon types that close themselves after a delay, and
 * creates a loading-style dialog that the caller shows and dismisses. One variant positions the
 * tip by gravity and a dp offset.
 */
package com.fm.nfctools.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class DialogHelper {

    private static QMUITipDialog currentDialog;

    private static void dismissDelayed(final QMUITipDialog dialog) {
        // A main-looper handler runs the dismissal on the UI thread whichever thread posted it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }, 1500);
    }

    public static void showInfoToast(Context context, String msg) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(context);
        builder.setIconType(3);
        builder.setTipWord(msg);
        QMUITipDialog dialog = builder.create();
        dialog.show();
        dismissDelayed(dialog);
    }

    public static QMUITipDialog showPersistentDialog(Context context) {
        // The dialog is stored and returned but not shown; the caller shows and dismisses it, and
        // a later call overwrites the stored one.
        currentDialog = createDialog(context, "");
        return currentDialog;
    }

    /**
     * Builds without showing, so the caller controls when it appears and disappears.
     */
    public static QMUITipDialog createDialog(Context context, String msg) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(context);
        builder.setIconType(1);
        builder.setTipWord(msg);
        return builder.create();
    }

    public static void showWarningToast(Context context, String msg) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(context);
        builder.setIconType(4);
        builder.setTipWord(msg);
        QMUITipDialog dialog = builder.create();
        dialog.show();
        dismissDelayed(dialog);
    }

    public static void showToastAt(Context context, String msg, int gravity, int y) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(context);
        builder.setIconType(4);
        builder.setTipWord(msg);
        QMUITipDialog dialog = builder.create();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The offset is given in dp, e.g. y = 50 at density 3.0 gives 150 px.
        lp.y = AppUtils.dpToPx(y);
        dialogWindow.setAttributes(lp);
        // Window position is set before show so the dialog first appears in place.
        dialogWindow.setGravity(gravity);
        dialog.show();
        dismissDelayed(dialog);
    }

    public static void showSuccessToast(Context context, String msg) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(context);
        builder.setIconType(2);
        builder.setTipWord(msg);
        QMUITipDialog dialog = builder.create();
        dialog.show();
        dismissDelayed(dialog);
    }
}
