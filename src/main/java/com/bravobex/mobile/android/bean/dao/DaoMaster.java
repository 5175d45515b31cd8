/*
 * greenDAO master for schema version 1, covering the User, Localtion, Kpis, PaceSpeed and
 * TrackPoint DAOs. The create and drop helpers and the constructor's registrations name the same
 * five classes in the same order, so a new DAO must be added to all three. Sessions are built from
 * the registered configs over the one database.
 */
package com.bravobex.mobile.android.bean.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAO classes, creates their tables and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
        LocaltionDao.createTable(db, ifNotExists);
        KpisDao.createTable(db, ifNotExists);
        PaceSpeedDao.createTable(db, ifNotExists);
        TrackPointDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
        LocaltionDao.dropTable(db, ifExists);
        KpisDao.dropTable(db, ifExists);
        PaceSpeedDao.dropTable(db, ifExists);
        TrackPointDao.dropTable(db, ifExists);
    }

    /** Creates the tables on first use; an upgrade drops all tables and creates them again. */
    public static class DevOpenHelper extends SQLiteOpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // ifNotExists is false because onCreate only runs on a database with no tables yet.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change deletes all stored rows before recreating the tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDao.class);
        registerDaoClass(LocaltionDao.class);
        registerDaoClass(KpisDao.class);
        registerDaoClass(PaceSpeedDao.class);
        registerDaoClass(TrackPointDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope makes repeated loads of the same key within one session return the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
