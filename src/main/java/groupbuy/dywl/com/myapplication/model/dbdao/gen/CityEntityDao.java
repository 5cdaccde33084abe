/*
 * Maps CityEntity objects to rows of the SQLite table tb_city through greenDAO, which calls these
 * methods when it inserts, loads, updates or deletes. Properties fixes each field's column
 * position, and that same order is used by createTable, both bindValues overloads and both
 * readEntity methods. The id is the key: a row inserted with a null id gets its key from SQLite,
 * and updateKeyAfterInsert writes that key back into the entity. Only type is a primitive, so only
 * it is stored as NOT NULL and read without a null check.
 */
package groupbuy.dywl.com.myapplication.model.dbdao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import groupbuy.dywl.com.myapplication.model.entiy.CityEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for tb_city, the current city; the Long id is assigned by SQLite on insert.
 */
public class CityEntityDao extends AbstractDao<CityEntity, Long> {

    public static final String TABLENAME = "tb_city";

    public static class Properties {
        /**
         * The first number is the column's position. bindValues binds that position plus one,
         * because statement parameters start at 1, and readEntity reads offset plus the position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property City = new Property(1, String.class, "city", false, "CITY");
        public final static Property Cityid = new Property(2, String.class, "cityid", false, "CITYID");
        public final static Property Sub = new Property(3, String.class, "sub", false, "SUB");
        public final static Property Subid = new Property(4, String.class, "subid", false, "SUBID");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property Country = new Property(6, String.class, "country", false, "COUNTRY");
        public final static Property State = new Property(7, String.class, "state", false, "STATE");
        public final static Property Street = new Property(8, String.class, "street", false, "STREET");
        public final static Property Latitude = new Property(9, String.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(10, String.class, "longitude", false, "LONGITUDE");
        public final static Property CurrentCity = new Property(11, String.class, "currentCity", false, "CURRENT_CITY");
    }

    public CityEntityDao(DaoConfig config) {
        super(config);
    }

    public CityEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run on
        // a database that already has the table without failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tb_city\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"CITY\" TEXT," +
                "\"CITYID\" TEXT," +
                "\"SUB\" TEXT," +
                "\"SUBID\" TEXT," +
                "\"TYPE\" INTEGER NOT NULL," +
                "\"COUNTRY\" TEXT," +
                "\"STATE\" TEXT," +
                "\"STREET\" TEXT," +
                "\"LATITUDE\" TEXT," +
                "\"LONGITUDE\" TEXT," +
                "\"CURRENT_CITY\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_city\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CityEntity entity) {
        // The compiled statement is reused from one entity to the next. Clearing it first means
        // that every field skipped below for being null is stored as NULL instead of the value
        // bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, so NULL reaches the INTEGER PRIMARY KEY
            // AUTOINCREMENT column and SQLite picks a new row id.
            stmt.bindLong(1, id);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(2, city);
        }
        String cityid = entity.getCityid();
        if (cityid != null) {
            stmt.bindString(3, cityid);
        }
        String sub = entity.getSub();
        if (sub != null) {
            stmt.bindString(4, sub);
        }
        String subid = entity.getSubid();
        if (subid != null) {
            stmt.bindString(5, subid);
        }
        // Bound without a null check because getType() returns an int. Type has position 5, so it
        // goes to parameter 6.
        stmt.bindLong(6, entity.getType());
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(7, country);
        }
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(8, state);
        }
        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(9, street);
        }
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(10, latitude);
        }
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(11, longitude);
        }
        String currentCity = entity.getCurrentCity();
        if (currentCity != null) {
            stmt.bindString(12, currentCity);
        }
    }

    /**
     * Does the same binding for a plain Android SQLiteStatement. Any column change must be made
     * here and in the overload above alike.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CityEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(2, city);
        }
        String cityid = entity.getCityid();
        if (cityid != null) {
            stmt.bindString(3, cityid);
        }
        String sub = entity.getSub();
        if (sub != null) {
            stmt.bindString(4, sub);
        }
        String subid = entity.getSubid();
        if (subid != null) {
            stmt.bindString(5, subid);
        }
        stmt.bindLong(6, entity.getType());
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(7, country);
        }
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(8, state);
        }
        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(9, street);
        }
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(10, latitude);
        }
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(11, longitude);
        }
        String currentCity = entity.getCurrentCity();
        if (currentCity != null) {
            stmt.bindString(12, currentCity);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column of the entity, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CityEntity readEntity(Cursor cursor, int offset) {
        // Values are read in the constructor's argument order, which must match the column
        // positions. The offset lets the entity's columns start later in the cursor: with offset
        // 3, city is read from cursor column 4.
        return new CityEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.getInt(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11)
        );
    }

    @Override
    public void readEntity(Cursor cursor, CityEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCityid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSub(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Read with getInt and no isNull check, since the column is NOT NULL.
        entity.setType(cursor.getInt(offset + 5));
        entity.setCountry(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setState(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStreet(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLatitude(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLongitude(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCurrentCity(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(CityEntity entity, long rowId) {
        // Stores the row id SQLite assigned, so later updates and deletes of this same object can
        // find its row by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CityEntity entity) {
        // A null entity gives a null key here, whereas hasKey below reads the id directly and so
        // needs a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CityEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements for this entity as well as inserts
        // and deletes.
        return true;
    }
}
