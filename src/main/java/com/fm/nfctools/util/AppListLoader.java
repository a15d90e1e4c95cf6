/*
 * Builds a list of AppInfo entries from the package manager, one for each installed package,
 * holding its display label, package name and icon.
 */
package com.fm.nfctools.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fm.nfctools.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppListLoader {
    /**
     * Returns an array list of all installed apps.
     */

    //获取APP列表
    public static List<AppInfo> getInstalledApps(Context context) {
        List<AppInfo> appList = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        // Flag 0 asks for no extra package detail; only the label, name and icon below are read.
        List<PackageInfo> installPackInfo = packageManager.getInstalledPackages(0);
        for (PackageInfo info : installPackInfo) {
            AppInfo appInfo = new AppInfo();
            // Label and icon are loaded for every package, so the call gets slower as the device
            // has more apps installed.
            appInfo.setName(info.applicationInfo.loadLabel(context.getPackageManager()).toString());
            appInfo.setInfo(info.applicationInfo.packageName);
            appInfo.setImage(info.applicationInfo.loadIcon(context.getPackageManager()));
            appList.add(appInfo);
        }
        return appList;
    }
}
