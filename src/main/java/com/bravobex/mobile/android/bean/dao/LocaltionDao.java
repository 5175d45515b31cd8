/*
 * Maps Localtion objects to the LOCALTION table for greenDAO: the base class runs inserts, queries
 * and updates and calls back here to bind fields to statement positions and to build entities from
 * cursor columns. Both directions use one column order, id, latitude, longitude, time, so each
 * Property ordinal, cursor offset and bind position minus one must agree.
 */
package com.bravobex.mobile.android.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class LocaltionDao extends AbstractDao<Localtion, Long> {

    public static final String TABLENAME = "LOCALTION";

    /**
     * The first number is the column ordinal used for cursor reads and the last string the SQL
     * column name; only Id is flagged as primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Latitude = new Property(1, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(2, double.class, "longitude", false, "LONGITUDE");
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
    }

    public LocaltionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOCALTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LATITUDE\" REAL NOT NULL ," + // 1: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 2: longitude
                "\"TIME\" INTEGER NOT NULL );"); // 3: time
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCALTION\"");
    }

    /**
     * Bind positions are 1-based, so position n holds ordinal n-1; clearing first keeps a previous
     * entity's id from staying bound when the statement is reused.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Localtion entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves position 1 unbound, so NULL is inserted and SQLite assigns the next row
        // id to the AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindDouble(2, entity.getLatitude());
        stmt.bindDouble(3, entity.getLongitude());
        stmt.bindLong(4, entity.getTime());
    }

    /**
     * offset is where this entity's columns start in the row, so a query with other columns first
     * still reads it; with offset 0 the key is column 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Localtion readEntity(Cursor cursor, int offset) {
        return new Localtion( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getDouble(offset + 1), // latitude
                cursor.getDouble(offset + 2), // longitude
                cursor.getLong(offset + 3) // time
        );
    }

    @Override
    public void readEntity(Cursor cursor, Localtion entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLatitude(cursor.getDouble(offset + 1));
        entity.setLongitude(cursor.getDouble(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
    }

    /**
     * Copies the new row id into the entity, so the same object can be updated or deleted right
     * after the insert.
     */
    @Override
    protected Long updateKeyAfterInsert(Localtion entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Localtion entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
