package com.fm.nfctools;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import androidx.appcompat.app.AppCompatDelegate;

import com.fm.nfctools.card.repository.AppRepository;
import com.fm.nfctools.tools.sql.DatabaseManager;
import com.fm.nfctools.util.DensityAdapter;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;

/**
 * 入口
 *
 */
public class App extends Application {
    private static AppRepository repository = AppRepository.getInstance();
    private static Context appContext;
    private static Handler mainHandler;

    public static AppRepository getRepository() {
        return repository;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Handler getHandler() {
        return mainHandler;
    }

    private void initDatabase() {
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        databaseManager.init(this);
        databaseManager.release();
    }


    public static void setHandler(Handler handler) {
        App.mainHandler = handler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.appContext = this;
        DensityAdapter.init(this, 360.0F);//屏幕适配门槛
        QMUISwipeBackActivityManager.init(this);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        initDatabase();
    }
}
