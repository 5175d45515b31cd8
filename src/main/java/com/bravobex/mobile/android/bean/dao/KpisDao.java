/*
 * Maps Kpis entities to the KPIS table for the greenDAO framework: it creates and drops the table,
 * binds an entity's fields into a prepared statement for writes, and rebuilds or refreshes
 * entities from cursor rows. Column positions are shared by the Properties ordinals, the CREATE
 * TABLE column list, the 1-based bind indices and the cursor offsets, so all four must change
 * together. The row key is the caller-supplied user id text, not a generated row id.
 */
package com.bravobex.mobile.android.bean.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class KpisDao extends AbstractDao<Kpis, String> {

    public static final String TABLENAME = "KPIS";

    /**
     * Properties of entity Kpis.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal doubles as the column index in the table and the cursor; the true flag marks
         * USER_ID as the primary key.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property K_speed = new Property(1, Double.class, "k_speed", false, "K_SPEED");
        public final static Property K_paceSpeed = new Property(2, Double.class, "k_paceSpeed", false, "K_PACE_SPEED");
        public final static Property K_distance = new Property(3, Double.class, "k_distance", false, "K_DISTANCE");
        public final static Property K_heartRate = new Property(4, Double.class, "k_heartRate", false, "K_HEART_RATE");
        public final static Property K_stampRate = new Property(5, Double.class, "k_stampRate", false, "K_STAMP_RATE");
        public final static Property K_powerRate = new Property(6, Double.class, "k_powerRate", false, "K_POWER_RATE");
        public final static Property K_altitude = new Property(7, Double.class, "k_altitude", false, "K_ALTITUDE");
        /**
         * Ordinal 8 puts TIME last, matching its position in createTable, bind index 9 and cursor
         * offset 8.
         */
        public final static Property Time = new Property(8, Long.class,"time",false,"TIME");
    };


    public KpisDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor used by DaoSession, which passes itself so this DAO works within that session.
     */
    public KpisDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "KPIS" (...), so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"KPIS\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"K_SPEED\" REAL," + // 1: k_speed
                "\"K_PACE_SPEED\" REAL," + // 2: k_paceSpeed
                "\"K_DISTANCE\" REAL," + // 3: k_distance
                "\"K_HEART_RATE\" REAL," + // 4: k_heartRate
                "\"K_STAMP_RATE\" REAL," + // 5: k_stampRate
                "\"K_POWER_RATE\" REAL," + // 6: k_powerRate
                "\"K_ALTITUDE\" REAL," + // 7: k_altitude
                "\"TIME\" INTEGER);"); // 8: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw; true turns
        // that case into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KPIS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Kpis entity) {
        // Clearing first leaves every parameter unbound, so a null field below stays SQL NULL
        // rather than keeping a value bound for an earlier entity.
        stmt.clearBindings();
        // Bind indices are 1-based, one above the property ordinal: userId (ordinal 0) binds at 1,
        // time (ordinal 8) at 9.
        stmt.bindString(1, entity.getUserId());

        Double k_speed = entity.getK_speed();
        if (k_speed != null) {
            stmt.bindDouble(2, k_speed);
        }
 
        Double k_paceSpeed = entity.getK_paceSpeed();
        if (k_paceSpeed != null) {
            stmt.bindDouble(3, k_paceSpeed);
        }
 
        Double k_distance = entity.getK_distance();
        if (k_distance != null) {
            stmt.bindDouble(4, k_distance);
        }
 
        Double k_heartRate = entity.getK_heartRate();
        if (k_heartRate != null) {
            stmt.bindDouble(5, k_heartRate);
        }
 
        Double k_stampRate = entity.getK_stampRate();
        if (k_stampRate != null) {
            stmt.bindDouble(6, k_stampRate);
        }
 
        Double k_powerRate = entity.getK_powerRate();
        if (k_powerRate != null) {
            stmt.bindDouble(7, k_powerRate);
        }
 
        Double k_altitude = entity.getK_altitude();
        if (k_altitude != null) {
            stmt.bindDouble(8, k_altitude);
        }
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(9,time);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, read at offset + 0.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Kpis readEntity(Cursor cursor, int offset) {
        // The offset lets the nine columns start anywhere in a wider row, e.g. with offset 3
        // userId is read from column 3 and time from column 11; each isNull check yields Java null
        // before a typed getter is called.
        Kpis entity = new Kpis( //
            cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // k_speed
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // k_paceSpeed
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // k_distance
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // k_heartRate
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // k_stampRate
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // k_powerRate
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // k_altitude
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset+8) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Kpis entity, int offset) {
        // Same column layout as the constructor-based read, but overwrites the fields of an
        // existing entity so a cached instance can be refreshed in place.
        entity.setUserId(cursor.getString(offset + 0));
        entity.setK_speed(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setK_paceSpeed(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setK_distance(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setK_heartRate(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setK_stampRate(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setK_powerRate(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setK_altitude(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setTime(cursor.isNull(offset+8)?null:cursor.getLong(offset+8));

     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Kpis entity, long rowId) {
        // The key is supplied by the caller, so the SQLite rowId is ignored and the entity's
        // existing userId is returned as its key.
        return entity.getUserId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Kpis entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    

}
