/*
 * Maps TrackPoint objects to the TRACK_POINT table for greenDAO. Unlike the fix and pace tables,
 * every value column here may be NULL, so writing binds only non-null fields and reading turns
 * NULL columns back into null boxed values. Column order is id, longitude, latitude, loc_time,
 * coord_type, and the Properties ordinals, bind positions and cursor offsets all follow it.
 */
package com.bravobex.mobile.android.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class TrackPointDao extends AbstractDao<TrackPoint, Long> {

    public static final String TABLENAME = "TRACK_POINT";

    /**
     * Longitude comes before latitude here, the reverse of the other tables; swapping ordinals
     * without also changing binding and reading would silently exchange the two coordinates.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Longitude = new Property(1, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(2, Double.class, "latitude", false, "LATITUDE");
        public final static Property Loc_time = new Property(3, Long.class, "loc_time", false, "LOC_TIME");
        public final static Property Coord_type = new Property(4, Integer.class, "coord_type", false, "COORD_TYPE");
    }

    public TrackPointDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * No value column has NOT NULL, so a point may be stored with only some fields set.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TRACK_POINT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LONGITUDE\" REAL," + // 1: longitude
                "\"LATITUDE\" REAL," + // 2: latitude
                "\"LOC_TIME\" INTEGER," + // 3: loc_time
                "\"COORD_TYPE\" INTEGER);"); // 4: coord_type
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRACK_POINT\"");
    }

    /**
     * Each null field leaves its position unbound after clearBindings, which stores NULL; a null
     * id lets SQLite assign the key.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, TrackPoint entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(2, longitude);
        }
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(3, latitude);
        }
        Long loc_time = entity.getLoc_time();
        if (loc_time != null) {
            stmt.bindLong(4, loc_time);
        }
        Integer coord_type = entity.getCoord_type();
        if (coord_type != null) {
            // The Integer is widened to long for binding; reading uses getInt, so values must fit
            // an int to round-trip.
            stmt.bindLong(5, coord_type);
        }
    }

    /**
     * Reads the key from the first of this entity's columns, offset+0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Each column is checked with isNull before reading, because a NULL would otherwise come back
     * as a number rather than null.
     */
    @Override
    public TrackPoint readEntity(Cursor cursor, int offset) {
        return new TrackPoint( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // longitude
                cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // latitude
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // loc_time
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // coord_type
        );
    }

    @Override
    public void readEntity(Cursor cursor, TrackPoint entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLongitude(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setLatitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setLoc_time(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCoord_type(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    /**
     * Copies the row id SQLite assigned into the entity, so it can be updated or deleted
     * afterwards.
     */
    @Override
    protected Long updateKeyAfterInsert(TrackPoint entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TrackPoint entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
