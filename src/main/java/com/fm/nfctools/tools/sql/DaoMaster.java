package com.fm.nfctools.tools.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * The schema version is passed to both the helper and the master. Raising it makes existing
 * installs run DevOpenHelper.e, which discards all stored rows.
 */
public class DaoMaster extends g.a.a.b_2 {
    /**
     * 数据库结构版本号
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * 生成对应数据库表
     */
    public static void createAllTables(org.greenrobot.greendao.database.a_2 db, boolean ifNotExists) {
        NdefMessageBeanDao.createTable(db, ifNotExists);
    }

    /**
     * 删除对应数据库表
     */
    public static void dropAllTables(org.greenrobot.greendao.database.a_2 db, boolean ifExists) {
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
        public void e(org.greenrobot.greendao.database.a_2 db, int oldVersion, int newVersion) {
            // The upgrade keeps no data: every table, with all saved NDEF messages, is dropped.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            //删除所有表，然后重新生成表
            dropAllTables(db, true);
            // Must follow the drop. c creates the tables without IF NOT EXISTS, so it fails if a
            // table is still there.
            c(db);
        }
    }

    public static abstract class OpenHelper extends org.greenrobot.greendao.database.b_2 {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void c(org.greenrobot.greendao.database.a_2 db) {
            // Passes false, so this is meant only for a database with no tables yet.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            //创建所有表
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new org.greenrobot.greendao.database.f_2(db));
    }

    /**
     * 注册所有的DAO对象
     */
    public DaoMaster(org.greenrobot.greendao.database.a_2 db) {
        super(db, SCHEMA_VERSION);
        // Only NdefMessageBeanDao is registered. A new DAO needs registering here as well as in
        // createAllTables and dropAllTables.
        a(NdefMessageBeanDao.class);
    }

    public DaoSession newSession() {
        // Each call makes a separate session; DatabaseManager keeps just one.
        return new DaoSession(a, g.a.a.h.d_2.Session, b);
    }
}
