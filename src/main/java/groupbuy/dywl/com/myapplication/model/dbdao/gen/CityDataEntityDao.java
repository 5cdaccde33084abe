/*
 * Maps CityDataEntity objects to rows of tb_city_data through greenDAO, keyed by a long cityID
 * stored in the _id column. Apart from name, every field is a primitive int or long. They are
 * bound without null checks and read back with plain getInt and getLong, which matches the NOT
 * NULL constraints in createTable. Property ordinals, the CREATE column order, bind indexes and
 * cursor offsets must stay aligned.
 */
package groupbuy.dywl.com.myapplication.model.dbdao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import groupbuy.dywl.com.myapplication.model.entiy.CityDataEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CityDataEntityDao extends AbstractDao<CityDataEntity, Long> {

    public static final String TABLENAME = "tb_city_data";

    public static class Properties {
        /**
         * Mapped to _id, declared INTEGER PRIMARY KEY in createTable, which SQLite treats as an
         * alias for the table's rowid.
         */
        public final static Property CityID = new Property(0, long.class, "cityID", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property PID = new Property(3, int.class, "PID", false, "PID");
        public final static Property SwitchX = new Property(4, int.class, "switchX", false, "SWITCH_X");
        public final static Property Time = new Property(5, int.class, "time", false, "TIME");
    }


    public CityDataEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CityDataEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only NAME may hold NULL; the int columns are NOT NULL because the entity fields cannot
        // be null.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_city_data\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," +
                "\"NAME\" TEXT," +
                "\"TYPE\" INTEGER NOT NULL ," +
                "\"PID\" INTEGER NOT NULL ," +
                "\"SWITCH_X\" INTEGER NOT NULL ," +
                "\"TIME\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_city_data\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CityDataEntity entity) {
        stmt.clearBindings();
        // cityID is a primitive, so it is always bound. An entity whose cityID was never set is
        // stored with _id 0 rather than receiving a new rowid.
        stmt.bindLong(1, entity.getCityID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getPID());
        stmt.bindLong(5, entity.getSwitchX());
        stmt.bindLong(6, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CityDataEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCityID());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getPID());
        stmt.bindLong(5, entity.getSwitchX());
        stmt.bindLong(6, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed because _id is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public CityDataEntity readEntity(Cursor cursor, int offset) {
        CityDataEntity entity = new CityDataEntity(
            cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.getInt(offset + 2),
            cursor.getInt(offset + 3),
            cursor.getInt(offset + 4),
            cursor.getInt(offset + 5)
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CityDataEntity entity, int offset) {
        entity.setCityID(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setPID(cursor.getInt(offset + 3));
        entity.setSwitchX(cursor.getInt(offset + 4));
        entity.setTime(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CityDataEntity entity, long rowId) {
        // Because _id aliases the rowid, the rowId returned by the insert is the stored key, and
        // writing it back keeps the entity in step with its row.
        entity.setCityID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CityDataEntity entity) {
        if(entity != null) {
            return entity.getCityID();
        } else {
            return null;
        }
    }


    @Override
    public boolean hasKey(CityDataEntity entity) {
        // Always throws, so greenDAO code paths that ask whether a CityDataEntity has a key cannot
        // be used with this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
