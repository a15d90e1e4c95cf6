package com.fm.nfctools.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import com.qmuiteam.qmui.widget.dialog.j;

public class DialogHelper {

    /**
     * Holds the dialog from the most recent showPersistentDialog call; each call replaces it.
     */
    private static j currentDialog;

    private static void dismissDelayed(final j dialog) {
        // Posted on the main looper, so the dismiss runs on the UI thread after 1500 ms whatever
        // thread called.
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

    /**
     * Shows at once and dismisses itself after 1.5 s; call from the main thread.
     */
    public static void showInfoToast(Context context, String msg) {
        j.a_2 builder = new j.a_2(context);
        builder.f(3);
        builder.g(msg);
        j dialog = builder.a();
        dialog.show();
        dismissDelayed(dialog);
    }

    public static j showPersistentDialog(Context context) {
        // Created with an empty message and not shown; the caller must show and dismiss it.
        currentDialog = createDialog(context, "");
        return currentDialog;
    }

    /**
     * Returns the dialog unshown and without auto-dismiss.
     */
    public static j createDialog(Context context, String msg) {
        j.a_2 builder = new j.a_2(context);
        builder.f(1);
        builder.g(msg);
        return builder.a();
    }

    public static void showWarningToast(Context context, String msg) {
        j.a_2 builder = new j.a_2(context);
        builder.f(4);
        builder.g(msg);
        j dialog = builder.a();
        dialog.show();
        dismissDelayed(dialog);
    }

    public static void showToastAt(Context context, String msg, int gravity, int y) {
        j.a_2 builder = new j.a_2(context);
        // Same builder settings as showWarningToast; only the window position differs.
        builder.f(4);
        builder.g(msg);
        j dialog = builder.a();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // y is in dp and converted to px, as an offset from the given gravity; set before show.
        lp.y = AppUtils.dpToPx(y);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(gravity);
        dialog.show();
        dismissDelayed(dialog);
    }

    public static void showSuccessToast(Context context, String msg) {
        j.a_2 builder = new j.a_2(context);
        builder.f(2);
        builder.g(msg);
        j dialog = builder.a();
        dialog.show();
        dismissDelayed(dialog);
    }
}
