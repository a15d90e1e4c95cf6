/*
 * Static helpers that reach the application-wide context, resources, handler and repository held
 * by App. They read colours, strings and drawables, convert dp to pixels, inflate views, build a
 * device summary string and send Handler messages.
 */
package com.fm.nfctools.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fm.nfctools.App;

public class AppUtils {

    public static int getColor(int color) {
        return getResources().getColor(color);
    }

    public static Context getContext() {
        return App.getContext();
    }

    public static int dpToPx(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28.0, so 28 px.
        int px = (int) (dp * scale + 0.5f);
        return px;
    }

    public static Drawable getDrawable(int id) {
        return getResources().getDrawable(id);
    }

    public static Handler getHandler() {
        return App.getHandler();
    }

    public static String getDeviceInfo(Context context) {
        // Stays empty when the package lookup fails, so the summary still prints, with a blank
        // software version.
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context
                    .getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        StringBuffer sb = new StringBuffer();
        sb.append("\n" + "手机型号:" + Build.MODEL);
        sb.append("\n" + "系统版本:" + Build.VERSION.RELEASE);
        sb.append("\n" + "软件版本:" + versionName);
        return sb.toString();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static View inflateView(Context context, int res, ViewGroup root) {
        // Passing false keeps root only for layout parameters; the caller must attach the returned
        // view itself.
        return LayoutInflater.from(context).inflate(res, root, false);
    }

    public static void sendMessageTo(Object object, int type, Handler handler) {
        // Does nothing when no handler is given; otherwise the object travels in obj and the type
        // in what.
        if (handler != null) {
            Message msg = new Message();
            msg.obj = object;
            msg.what = type;
            handler.sendMessage(msg);
        }
    }

    /**
     * Type and text go into the message Bundle under the keys "type" and "msg" rather than into
     * what and obj, so the receiver must read getData().
     */
    public static void sendTypedMessage(int type, String msgStr) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("msg", msgStr);
        Message msg = new Message();
        msg.setData(bundle);
        // With no repository the message is dropped without notice.
        if (App.getRepository() != null) {
            App.getRepository().sendMessage(msg);
        }
    }

    public static void setMainHandler(Handler handler) {
        App.setHandler(handler);
    }
}
