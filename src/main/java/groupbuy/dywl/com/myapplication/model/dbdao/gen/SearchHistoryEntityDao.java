/*
 * Maps SearchHistoryEntity objects to tb_search_history rows holding a String key, USERID and TAG,
 * following the same greenDAO hook pattern as the other DAOs. bindValues writes the fields into
 * parameters 1 to 3, and readKey and readEntity read cursor columns offset to offset + 2. Because
 * the key is text supplied by the caller, not a row id, nothing is generated on insert and the key
 * has to be set before the entity is stored.
 */
package groupbuy.dywl.com.myapplication.model.dbdao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import groupbuy.dywl.com.myapplication.model.entiy.SearchHistoryEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for tb_search_history, keyed by the caller's String id.
 */
public class SearchHistoryEntityDao extends AbstractDao<SearchHistoryEntity, String> {

    public static final String TABLENAME = "tb_search_history";

    /**
     * Ordinals 0 to 2 are cursor positions relative to offset; the matching bind indexes are each
     * one higher.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "USERID");
        public final static Property Tag = new Property(2, String.class, "tag", false, "TAG");
    }

    public SearchHistoryEntityDao(DaoConfig config) {
        super(config);
    }

    public SearchHistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is TEXT PRIMARY KEY NOT NULL, so inserting an entity whose id is null fails on the
        // constraint, and a plain insert of an id that already exists fails as a duplicate key.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_search_history\" (" +
                "\"_id\" TEXT PRIMARY KEY NOT NULL," +
                "\"USERID\" TEXT," +
                "\"TAG\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_search_history\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistoryEntity entity) {
        // Clearing first makes every parameter NULL, so a skipped null userid or tag is written as
        // NULL, not as a value left from an earlier bind.
        stmt.clearBindings();

        String id = entity.getId();
        // A null id leaves parameter 1 NULL, which the NOT NULL key column rejects.
        if (id != null) {
            stmt.bindString(1, id);
        }
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(3, tag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryEntity entity) {
        // Mirror of the DatabaseStatement overload; both must bind the same fields at the same
        // indexes.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(3, tag);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as a string from the first column of this entity's block, or null when
        // that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SearchHistoryEntity readEntity(Cursor cursor, int offset) {
        return new SearchHistoryEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)
        );
    }

    @Override
    public void readEntity(Cursor cursor, SearchHistoryEntity entity, int offset) {
        // Overwrites the given entity's fields, id included, from the same offsets the
        // two-argument readEntity passes to the constructor.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(SearchHistoryEntity entity, long rowId) {
        // The SQLite rowId is ignored, because with a TEXT primary key the row id is a separate
        // internal number; the entity's own id is the key.
        return entity.getId();
    }

    @Override
    public String getKey(SearchHistoryEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchHistoryEntity entity) {
        // Needs a non-null entity; any non-null id counts, even one that was never stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // The entity has setters, so an existing object can be refilled by the three-argument
        // readEntity.
        return true;
    }
}
