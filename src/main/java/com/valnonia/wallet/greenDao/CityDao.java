/*
 * Maps the City entity to a four-column TEXT table named CITY that has no primary key, using
 * greenDAO. createTable and dropTable manage the schema. bindValues writes an entity's fields into
 * statement parameters 1 to 4, and the readEntity overloads read them back from a cursor starting
 * at a column offset. Because the key type is Void, every key method returns null or false, so
 * greenDAO has no key to identify a row by.
 */
package com.valnonia.wallet.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.City;
import unnamed.DaoSession;

/** 
 * DAO for table "CITY".
*/
public class CityDao extends AbstractDao<City, Void> {

    public static final String TABLENAME = "CITY";

    /**
     * Properties of entity City.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. It matches the column order in createTable and
         * the cursor offsets in readEntity, and no property is flagged as primary key.
         */
        public final static Property PCode = new Property(0, String.class, "pCode", false, "P_CODE");
        public final static Property Province = new Property(1, String.class, "province", false, "PROVINCE");
        public final static Property CCode = new Property(2, String.class, "cCode", false, "C_CODE");
        public final static Property City = new Property(3, String.class, "city", false, "CITY");
    }


    public CityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "CITY" (...), so running
        // it on a database that already has the table does nothing instead of raising an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CITY\" (" + //
                "\"P_CODE\" TEXT," + // 0: pCode
                "\"PROVINCE\" TEXT," + // 1: province
                "\"C_CODE\" TEXT," + // 2: cCode
                "\"CITY\" TEXT);"); // 3: city
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, City entity) {
        // Clearing first matters because statements are reused. A null field is simply left
        // unbound, which SQLite treats as NULL; without the clear, the previous entity's value
        // would stay in that slot.
        stmt.clearBindings();
 
        String pCode = entity.getPCode();
        if (pCode != null) {
            // Statement parameters are 1-based, so pCode binds to 1 while readEntity reads it at
            // offset + 0.
            stmt.bindString(1, pCode);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(2, province);
        }
 
        String cCode = entity.getCCode();
        if (cCode != null) {
            stmt.bindString(3, cCode);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(4, city);
        }
    }

    /**
     * Same binding for the raw Android SQLiteStatement path. Both overloads must change together
     * when a column is added or reordered.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, City entity) {
        stmt.clearBindings();
 
        String pCode = entity.getPCode();
        if (pCode != null) {
            stmt.bindString(1, pCode);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(2, province);
        }
 
        String cCode = entity.getCCode();
        if (cCode != null) {
            stmt.bindString(3, cCode);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(4, city);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public City readEntity(Cursor cursor, int offset) {
        // offset lets the columns start mid-row; with offset 2, pCode comes from column 2 and city
        // from column 5. The isNull check turns a SQL NULL into a null field.
        City entity = new City( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // pCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // province
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // city
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, City entity, int offset) {
        // Refills an existing entity in place, using the same column order and null handling as
        // the constructing overload.
        entity.setPCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProvince(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /**
     * The rowId from the insert is discarded, since the entity has no key field to receive it.
     */
    @Override
    protected final Void updateKeyAfterInsert(City entity, long rowId) {
        // The table has no primary key
        return null;
    }
    
    @Override
    public Void getKey(City entity) {
        return null;
    }

    /**
     * Always false, so greenDAO never treats a City as carrying a key.
     */
    @Override    
    public boolean hasKey(City entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
