/*
 * Maps CityListEntity objects to rows of tb_city_list for greenDAO. The Properties ordinals, the
 * createTable columns, the 1-based bind indices and the cursor offsets all follow one eight-column
 * order, so adding or moving a column means changing all four. greenDAO fills its reused insert
 * and update statements through bindValues, turns query rows back into entities through readKey
 * and readEntity, and uses the key methods to cache entities and to choose between insert and
 * update. The key is a String that the entity itself carries, not a SQLite row id.
 */
package groupbuy.dywl.com.myapplication.model.dbdao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import groupbuy.dywl.com.myapplication.model.entiy.CityListEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for tb_city_list, keyed by the server's String cityID.
 */
public class CityListEntityDao extends AbstractDao<CityListEntity, String> {

    /**
     * Same name as the one quoted inside createTable and dropTable; all three must change
     * together.
     */
    public static final String TABLENAME = "tb_city_list";

    /**
     * Column metadata: 0-based ordinal, Java type, property name, primary-key flag, column name.
     * The ordinal equals the column's position, so CityID is 0 and First_letter is 7; query
     * conditions such as Properties.Name.eq(...) are built from these.
     */
    public static class Properties {
        public final static Property CityID = new Property(0, String.class, "cityID", true, "CITY_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property PID = new Property(2, String.class, "PID", false, "PID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property City = new Property(4, String.class, "city", false, "CITY");
        public final static Property Lat = new Property(5, String.class, "lat", false, "LAT");
        public final static Property Lng = new Property(6, String.class, "lng", false, "LNG");
        public final static Property First_letter = new Property(7, String.class, "first_letter", false, "FIRST_LETTER");
    }

    public CityListEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Session-aware constructor used by DaoSession; the one-argument form above has no session.
     */
    public CityListEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Plain CREATE TABLE throws if the table already exists; ifNotExists adds IF NOT EXISTS so the
     * call can be repeated. TYPE is NOT NULL because it holds a primitive int that always has a
     * value.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tb_city_list\" (" +
                "\"CITY_ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"NAME\" TEXT," +
                "\"PID\" TEXT," +
                "\"TYPE\" INTEGER NOT NULL," +
                "\"CITY\" TEXT," +
                "\"LAT\" TEXT," +
                "\"LNG\" TEXT," +
                "\"FIRST_LETTER\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_city_list\"";
        db.execSQL(sql);
    }

    /**
     * Binds parameters 1 to 8 in column order; a null String field is left unbound, which SQLite
     * treats as NULL. A null cityID therefore breaks the NOT NULL primary key and the insert is
     * rejected.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CityListEntity entity) {
        // Statements are reused from row to row; without clearing, a field that is null now would
        // keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        String cityID = entity.getCityID();
        if (cityID != null) {
            stmt.bindString(1, cityID);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String PID = entity.getPID();
        if (PID != null) {
            stmt.bindString(3, PID);
        }
        // Always bound, since a primitive int cannot be null, matching the NOT NULL column.
        stmt.bindLong(4, entity.getType());
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(5, city);
        }
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(6, lat);
        }
        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(7, lng);
        }
        String first_letter = entity.getFirst_letter();
        if (first_letter != null) {
            stmt.bindString(8, first_letter);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement; the two overloads must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CityListEntity entity) {
        stmt.clearBindings();

        String cityID = entity.getCityID();
        if (cityID != null) {
            stmt.bindString(1, cityID);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String PID = entity.getPID();
        if (PID != null) {
            stmt.bindString(3, PID);
        }
        stmt.bindLong(4, entity.getType());
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(5, city);
        }
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(6, lat);
        }
        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(7, lng);
        }
        String first_letter = entity.getFirst_letter();
        if (first_letter != null) {
            stmt.bindString(8, first_letter);
        }
    }

    /**
     * The key is the first column of this entity's slice of the cursor, and offset is where that
     * slice starts.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Builds a new entity from columns offset to offset+7; with offset 3, Name comes from cursor
     * column 4 and First_letter from column 10. TEXT columns go through isNull so NULL becomes
     * null, while TYPE is read directly because its column is NOT NULL.
     */
    @Override
    public CityListEntity readEntity(Cursor cursor, int offset) {
        return new CityListEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.getInt(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7)
        );
    }

    /**
     * Overwrites every field of an entity the caller already holds, using the same offsets as the
     * constructor form, so a cached object is refreshed in place.
     */
    @Override
    public void readEntity(Cursor cursor, CityListEntity entity, int offset) {
        entity.setCityID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setCity(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLat(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLng(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFirst_letter(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * rowId is ignored: the key is CITY_ID, which the entity already carries, so it is returned
     * unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(CityListEntity entity, long rowId) {
        return entity.getCityID();
    }

    /**
     * Returns null for a null entity instead of throwing.
     */
    @Override
    public String getKey(CityListEntity entity) {
        if (entity != null) {
            return entity.getCityID();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity, so a null argument throws NullPointerException. A
     * null cityID counts as having no key.
     */
    @Override
    public boolean hasKey(CityListEntity entity) {
        return entity.getCityID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
