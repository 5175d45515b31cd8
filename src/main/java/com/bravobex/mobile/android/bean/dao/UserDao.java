/*
 * Maps User objects to the USER table for greenDAO, keyed by the userId string instead of a
 * generated number. bindValues writes the five columns in the order USER_ID, LOG_NAME, PASSWORD,
 * PHONE, ACTIVATE, and both readEntity forms read them back at offset+0 to offset+4, so that order
 * must stay in step with Properties and the table.
 */
package com.bravobex.mobile.android.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class UserDao extends AbstractDao<User, String> {

    public static final String TABLENAME = "USER";

    /**
     * UserId is the primary key and maps to USER_ID, not to the _id column the other tables use.
     */
    public static class Properties {
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property LogName = new Property(1, String.class, "logName", false, "LOG_NAME");
        public final static Property Password = new Property(2, String.class, "password", false, "PASSWORD");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property Activate = new Property(4, Integer.class, "activate", false, "ACTIVATE");
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * USER_ID is TEXT PRIMARY KEY NOT NULL, so inserting a second row with an existing user id
     * fails unless the insert replaces it.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"LOG_NAME\" TEXT," + // 1: logName
                "\"PASSWORD\" TEXT," + // 2: password
                "\"PHONE\" TEXT," + // 3: phone
                "\"ACTIVATE\" INTEGER);"); // 4: activate
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
        // Bound without a null check: userId must be set, as SQLiteStatement.bindString throws
        // IllegalArgumentException for a null value.
        stmt.bindString(1, entity.getUserId());
        String logName = entity.getLogName();
        // A null optional field stays unbound after clearBindings, so NULL is stored.
        if (logName != null) {
            stmt.bindString(2, logName);
        }
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
        Integer activate = entity.getActivate();
        if (activate != null) {
            stmt.bindLong(5, activate);
        }
    }

    /**
     * No isNull check is needed, because USER_ID is NOT NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        return new User( //
                cursor.getString(offset + 0), // userId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // logName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // password
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // activate
        );
    }

    /**
     * Refills an existing User in place, using the same null rules as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setUserId(cursor.getString(offset + 0));
        entity.setLogName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setActivate(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    /**
     * The row id is ignored since the key is the userId string the entity already carries.
     */
    @Override
    protected String updateKeyAfterInsert(User entity, long rowId) {
        return entity.getUserId();
    }

    @Override
    public String getKey(User entity) {
        return entity != null ? entity.getUserId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
