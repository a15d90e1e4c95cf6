/*
 * Keeps one process-wide DaoMaster and DaoSession for the database file "nfctools", both created
 * on first use. init must run before the first getDaoMaster or getDaoSession call, because the
 * open helper takes the context it stores. The master and session are static, so a later init does
 * not reopen the database.
 */
package com.fm.nfctools.tools.sql;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseManager {
    private Context context;

    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private static DatabaseManager instance;

    private DatabaseManager() {

    }

    /**
     * 获取DatabaseManager单例
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取daoMaster对象
     */
    public DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            //创建DevOpenHelper 参数1：上下文   参数2:数据库名字    参数3:游标  一般为 null
            SQLiteOpenHelper helper = new DaoMaster.DevOpenHelper(context, "nfctools", null);
            // getWritableDatabase opens or creates the file. It runs onCreate on a fresh install,
            // and DevOpenHelper.onUpgrade, which drops all rows, when the stored version is older
            // than SCHEMA_VERSION.
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * 获取DaoSession对象
     */
    public DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }


    /**
     * 设置用于创建数据库的上下文
     *
     * @param context 上下文
     */
    public void init(Context context) {
        this.context = context;

    }

    public void release() {
    }


}
