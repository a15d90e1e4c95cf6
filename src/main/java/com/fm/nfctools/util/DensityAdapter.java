/*
 * Overrides each new activity's display density so that the configured design width fills the
 * screen width. init records the original density and font scale once and hooks activity creation
 * and configuration changes. Each activity created afterwards gets density, scaledDensity and
 * densityDpi derived from the screen width.
 */
package com.fm.nfctools.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * 按设计宽度调整每个Activity的屏幕密度
 */
public class DensityAdapter {
    private static float designWidth;
    private static DisplayMetrics displayMetrics;
    private static float baseScaledDensity;
    private static float baseDensity;

    private static void registerLifecycleCallbacks(Application application) {
        // Only creation is used, so activities that already exist when init runs are not adjusted.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                adjustActivityDensity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }


    private static void adjustDensity(Activity activity) {
        float appDensity = 0;
        try {
            // Width in pixels over the design width, e.g. 1080 px with a design width of 360 gives
            // density 3.0.
            appDensity = displayMetrics.widthPixels / designWidth;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Keeps the user's font scale ratio, e.g. base scaledDensity 3.3 over base density 3.0,
        // times 3.0, gives 3.3.
        float appScaleDensity = baseScaledDensity / baseDensity * appDensity;

        DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();

        // The activity's metrics object is changed in place, so its views measure with the new
        // values from then on.
        activityDisplayMetrics.density = appDensity;
        activityDisplayMetrics.scaledDensity = appScaleDensity;
        // 160 is the baseline dpi, so density 3.0 gives densityDpi 480.
        activityDisplayMetrics.densityDpi = (int) (160 * appDensity);
    }

    private static void adjustActivityDensity(Activity activity) {
        adjustDensity(activity);
    }

    /**
     * Must run before activities are created, since the adjustment happens only in
     * onActivityCreated.
     */
    public static void init(final Application application, float designWidth) {
        DensityAdapter.displayMetrics = application.getResources().getDisplayMetrics();
        DensityAdapter.designWidth = designWidth;

        // Every call registers another lifecycle callback, while the base values below are
        // captured only on the first call.
        registerLifecycleCallbacks(application);

        if (DensityAdapter.baseDensity != 0.0f) {
            return;
        }
        DensityAdapter.baseDensity = DensityAdapter.displayMetrics.density;
        DensityAdapter.baseScaledDensity = DensityAdapter.displayMetrics.scaledDensity;

        application.registerComponentCallbacks(new ComponentCallbacks() {

            @Override
            public void onConfigurationChanged(Configuration newConfig) { // 一旦字体大小改变，重新获取系统的 scaledDensity
                // A font size change refreshes the base scaledDensity, which only activities
                // created afterwards pick up.
                if (newConfig != null && newConfig.fontScale > 0.0f) {
                    baseScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                }
            }

            @Override
            public void onLowMemory() {

            }
        });
    }
}
