/*
 * Maps HotfixEntity objects to tb_hotfix rows for greenDAO: three TEXT fields, an installed flag
 * kept as 0 or 1, and an installDate long, with _id as the SQLite row id. The Properties ordinals,
 * createTable columns, 1-based binds and cursor offsets share one order, so a column change
 * touches all of them. Inserting an entity with a null id lets SQLite assign one, and
 * updateKeyAfterInsert writes it back so that later updates target that row.
 */
package groupbuy.dywl.com.myapplication.model.dbdao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import groupbuy.dywl.com.myapplication.model.entiy.HotfixEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for tb_hotfix, the downloaded patches; the Long id is assigned by SQLite on insert, so a
 * larger id is a later patch.
 */
public class HotfixEntityDao extends AbstractDao<HotfixEntity, Long> {

    public static final String TABLENAME = "tb_hotfix";

    public static class Properties {
        /**
         * A Long, so null can mark an entity that has not been inserted yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VerApk = new Property(1, String.class, "verApk", false, "VER_APK");
        public final static Property VerPatch = new Property(2, String.class, "verPatch", false, "VER_PATCH");
        public final static Property PathPatch = new Property(3, String.class, "pathPatch", false, "PATH_PATCH");
        /**
         * A boolean held as 0 or 1 in an INTEGER NOT NULL column.
         */
        public final static Property IsInstalled = new Property(4, boolean.class, "isInstalled", false, "IS_INSTALLED");
        /**
         * A primitive long, so it is never null and is read back without a null check.
         */
        public final static Property InstallDate = new Property(5, long.class, "installDate", false, "INSTALL_DATE");
    }

    public HotfixEntityDao(DaoConfig config) {
        super(config);
    }

    public HotfixEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Plain CREATE TABLE throws if the table exists, unless ifNotExists adds IF NOT EXISTS. The
     * flag and the date are NOT NULL because both come from primitives.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tb_hotfix\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"VER_APK\" TEXT," +
                "\"VER_PATCH\" TEXT," +
                "\"PATH_PATCH\" TEXT," +
                "\"IS_INSTALLED\" INTEGER NOT NULL," +
                "\"INSTALL_DATE\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_hotfix\"";
        db.execSQL(sql);
    }

    /**
     * Binds _id at 1 through INSTALL_DATE at 6. A null id or null string stays unbound, i.e. NULL,
     * so a new row gets an id from SQLite.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HotfixEntity entity) {
        // Clears the reused statement; without this, a null field would keep the previous row's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String verApk = entity.getVerApk();
        if (verApk != null) {
            stmt.bindString(2, verApk);
        }
        String verPatch = entity.getVerPatch();
        if (verPatch != null) {
            stmt.bindString(3, verPatch);
        }
        String pathPatch = entity.getPathPatch();
        if (pathPatch != null) {
            stmt.bindString(4, pathPatch);
        }
        // true becomes 1 and false becomes 0; the install date is bound unchanged.
        stmt.bindLong(5, entity.getIsInstalled() ? 1L : 0L);
        stmt.bindLong(6, entity.getInstallDate());
    }

    /**
     * Same bindings for the platform SQLiteStatement; keep both overloads identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HotfixEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String verApk = entity.getVerApk();
        if (verApk != null) {
            stmt.bindString(2, verApk);
        }
        String verPatch = entity.getVerPatch();
        if (verPatch != null) {
            stmt.bindString(3, verPatch);
        }
        String pathPatch = entity.getPathPatch();
        if (pathPatch != null) {
            stmt.bindString(4, pathPatch);
        }
        stmt.bindLong(5, entity.getIsInstalled() ? 1L : 0L);
        stmt.bindLong(6, entity.getInstallDate());
    }

    /**
     * The key is the first column of this entity's slice; a NULL _id gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Reads columns offset to offset+5 into a new entity; with offset 0 the flag is column 4 and
     * the date column 5. Any nonzero flag value reads as true.
     */
    @Override
    public HotfixEntity readEntity(Cursor cursor, int offset) {
        return new HotfixEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.getShort(offset + 4) != 0,
            cursor.getLong(offset + 5)
        );
    }

    /**
     * Refreshes an existing entity in place, using the same offsets and the same flag rule as the
     * constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, HotfixEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVerApk(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVerPatch(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPathPatch(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsInstalled(cursor.getShort(offset + 4) != 0);
        entity.setInstallDate(cursor.getLong(offset + 5));
    }

    /**
     * Copies the assigned row id into the entity. Because AUTOINCREMENT never reuses ids,
     * inserting rows 1 and 2 and then deleting 2 means the next insert gets 3, not 2.
     */
    @Override
    protected final Long updateKeyAfterInsert(HotfixEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Null-safe: a null entity gives a null key.
     */
    @Override
    public Long getKey(HotfixEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A null id means the record is not stored yet; a null entity throws here, unlike in getKey.
     */
    @Override
    public boolean hasKey(HotfixEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
