package com.fm.nfctools.tools.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * The schema version is passed to both the helper and the master. Raising it makes existing
 * installs run DevOpenHelper.onUpgrade, which discards all stored rows.
 */
public class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {
    /**
     * 数据库结构版本号
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * 生成对应数据库表
     */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        NdefMessageBeanDao.createTable(db, ifNotExists);
    }

    /**
     * 删除对应数据库表
     */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        NdefMessageBeanDao.dropTable(db, ifExists);
    }

    /**
     * 数据库升级
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            // The upgrade keeps no data: every table, with all saved NDEF messages, is dropped.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            //删除所有表，然后重新生成表
            dropAllTables(db, true);
            // Must follow the drop. onCreate creates the tables without IF NOT EXISTS, so it fails if a
            // table is still there.
            onCreate(db);
        }
    }

    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            // Passes false, so this is meant only for a database with no tables yet.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            //创建所有表
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new org.greenrobot.greendao.database.StandardDatabase(db));
    }

    /**
     * 注册所有的DAO对象
     */
    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // Only NdefMessageBeanDao is registered. A new DAO needs registering here as well as in
        // createAllTables and dropAllTables.
        registerDaoClass(NdefMessageBeanDao.class);
    }

    public DaoSession newSession(org.greenrobot.greendao.identityscope.IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public DaoSession newSession() {
        // Each call makes a separate session; DatabaseManager keeps just one.
        return new DaoSession(db, org.greenrobot.greendao.identityscope.IdentityScopeType.Session, daoConfigMap);
    }
}
