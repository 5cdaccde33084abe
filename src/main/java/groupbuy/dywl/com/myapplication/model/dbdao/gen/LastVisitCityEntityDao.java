/*
 * Maps LastVisitCityEntity objects to rows of tb_last_visit_city for the greenDAO base class,
 * which calls the hooks here. createTable and dropTable manage the schema, and the two bindValues
 * overloads copy an entity's fields into statement parameters. readKey and the two readEntity
 * methods rebuild keys and entities from a cursor, and updateKeyAfterInsert copies SQLite's new
 * row id back into the entity. Each column's position appears in four places (Properties, the
 * CREATE statement, the bind indexes and the cursor offsets), so adding or moving a field means
 * changing all four together.
 */
package groupbuy.dywl.com.myapplication.model.dbdao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import groupbuy.dywl.com.myapplication.model.entiy.LastVisitCityEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for tb_last_visit_city; the Long id is assigned by SQLite on insert, so ids follow the
 * order the cities were stored in.
 */
public class LastVisitCityEntityDao extends AbstractDao<LastVisitCityEntity, Long> {

    public static final String TABLENAME = "tb_last_visit_city";

    /**
     * Property ordinals are 0-based cursor positions after offset, while statement bind indexes
     * are 1-based, so Lat has ordinal 3, is bound at index 4 and is read from offset + 3.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CityID = new Property(1, String.class, "cityID", false, "CITY_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Lat = new Property(3, String.class, "lat", false, "LAT");
        public final static Property Lng = new Property(4, String.class, "lng", false, "LNG");
    }

    public LastVisitCityEntityDao(DaoConfig config) {
        super(config);
    }

    public LastVisitCityEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves it NULL gets a fresh
        // id from SQLite; the four text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_last_visit_city\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"CITY_ID\" TEXT," +
                "\"NAME\" TEXT," +
                "\"LAT\" TEXT," +
                "\"LNG\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_last_visit_city\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LastVisitCityEntity entity) {
        // Clearing first resets every parameter to NULL, so a null field skipped below is stored
        // as NULL rather than as a value bound earlier on the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, which lets SQLite choose the _id on insert;
        // updateKeyAfterInsert then puts that id into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String cityID = entity.getCityID();
        if (cityID != null) {
            stmt.bindString(2, cityID);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(4, lat);
        }
        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(5, lng);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LastVisitCityEntity entity) {
        // Same bindings as the DatabaseStatement overload above; the two must keep identical
        // indexes or the same entity is stored differently depending on which one is used.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String cityID = entity.getCityID();
        if (cityID != null) {
            stmt.bindString(2, cityID);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(4, lat);
        }
        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(5, lng);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor row, so the key sits at offset +
        // 0; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LastVisitCityEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order id, cityID, name, lat, lng, and each NULL column
        // becomes a null field.
        return new LastVisitCityEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4)
        );
    }

    @Override
    public void readEntity(Cursor cursor, LastVisitCityEntity entity, int offset) {
        // Fills an existing entity in place, including its id, instead of allocating a new one,
        // reading the same offsets as the two-argument form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCityID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLat(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLng(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(LastVisitCityEntity entity, long rowId) {
        // rowId is the _id SQLite assigned; under AUTOINCREMENT it is one past the largest _id the
        // table has ever used, so if that was 7 the entity leaves with id 8.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LastVisitCityEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LastVisitCityEntity entity) {
        // Unlike getKey, this dereferences entity, so the argument must not be null; it is true as
        // soon as an id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities of this class have setters, which updateKeyAfterInsert and the three-argument
        // readEntity use to change an existing object.
        return true;
    }
}
