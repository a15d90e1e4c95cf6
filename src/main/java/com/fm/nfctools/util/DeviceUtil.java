package com.fm.nfctools.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * Device facts shown on the personal info screen and sent when a device is bound.
 */
public class DeviceUtil {

    /**
     * The device's Android id, which stands for its serial number.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceSn(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Width x height in pixels, for example "1080x1920".
     */
    public static String getScreenResolution() {
        DisplayMetrics metrics = AppUtils.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
