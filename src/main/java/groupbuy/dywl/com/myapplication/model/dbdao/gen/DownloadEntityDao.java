/*
 * Maps DownloadEntity objects to tb_download rows for greenDAO, keeping the Properties ordinals,
 * createTable columns, 1-based bind indices and cursor offsets in one six-column order. bindValues
 * writes an entity into greenDAO's reused statements, readKey and readEntity read rows back, and
 * the key methods tell greenDAO whether an entity already has an _id. The completed flag is kept
 * as a 0 or 1 INTEGER and the size as a 64-bit INTEGER.
 */
package groupbuy.dywl.com.myapplication.model.dbdao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import groupbuy.dywl.com.myapplication.model.entiy.DownloadEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for tb_download; the caller chooses the Long id (a hash of the URL and thread).
 */
public class DownloadEntityDao extends AbstractDao<DownloadEntity, Long> {

    public static final String TABLENAME = "tb_download";

    public static class Properties {
        /**
         * A Long, so a download that has not been saved can carry a null id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DownloadUrl = new Property(1, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property SaveFileName = new Property(2, String.class, "saveFileName", false, "SAVE_FILE_NAME");
        /**
         * A long, so sizes above 2,147,483,647, the int limit, still fit.
         */
        public final static Property DownloadSize = new Property(3, long.class, "downloadSize", false, "DOWNLOAD_SIZE");
        public final static Property CurThread = new Property(4, int.class, "curThread", false, "CUR_THREAD");
        /**
         * A boolean held in an INTEGER column as 0 or 1.
         */
        public final static Property IsCompleted = new Property(5, boolean.class, "isCompleted", false, "IS_COMPLETED");
    }

    public DownloadEntityDao(DaoConfig config) {
        super(config);
    }

    public DownloadEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * The three primitive fields get NOT NULL columns because they always have a value. _id as
     * INTEGER PRIMARY KEY is the row id, so leaving it unbound lets SQLite choose one.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"tb_download\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"DOWNLOAD_URL\" TEXT," +
                "\"SAVE_FILE_NAME\" TEXT," +
                "\"DOWNLOAD_SIZE\" INTEGER NOT NULL," +
                "\"CUR_THREAD\" INTEGER NOT NULL," +
                "\"IS_COMPLETED\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_download\"";
        db.execSQL(sql);
    }

    /**
     * Binds in column order. An id that is set is bound as given, so the row takes that id; null
     * strings stay NULL; isCompleted is written as 1L or 0L.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadEntity entity) {
        // Clears the reused statement so a null field cannot inherit the previous row's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(2, downloadUrl);
        }
        String saveFileName = entity.getSaveFileName();
        if (saveFileName != null) {
            stmt.bindString(3, saveFileName);
        }
        stmt.bindLong(4, entity.getDownloadSize());
        stmt.bindLong(5, entity.getCurThread());
        stmt.bindLong(6, entity.getIsCompleted() ? 1L : 0L);
    }

    /**
     * Same bindings for the platform SQLiteStatement; the two overloads must match.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(2, downloadUrl);
        }
        String saveFileName = entity.getSaveFileName();
        if (saveFileName != null) {
            stmt.bindString(3, saveFileName);
        }
        stmt.bindLong(4, entity.getDownloadSize());
        stmt.bindLong(5, entity.getCurThread());
        stmt.bindLong(6, entity.getIsCompleted() ? 1L : 0L);
    }

    /**
     * Reads the key from the first column of this entity's slice; a NULL _id gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a download from columns offset to offset+5. IS_COMPLETED is read as a short and any
     * nonzero value counts as true, so 1 gives true and 0 gives false.
     */
    @Override
    public DownloadEntity readEntity(Cursor cursor, int offset) {
        return new DownloadEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.getLong(offset + 3),
            cursor.getInt(offset + 4),
            cursor.getShort(offset + 5) != 0
        );
    }

    /**
     * Refreshes an entity the caller already holds, in place, with the same offsets and the same
     * boolean rule.
     */
    @Override
    public void readEntity(Cursor cursor, DownloadEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDownloadUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSaveFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDownloadSize(cursor.getLong(offset + 3));
        entity.setCurThread(cursor.getInt(offset + 4));
        entity.setIsCompleted(cursor.getShort(offset + 5) != 0);
    }

    /**
     * Records the id the insert produced. If the entity already had id 42, the row is 42, rowId is
     * 42 and setId changes nothing; a null id is replaced by the new row id.
     */
    @Override
    protected final Long updateKeyAfterInsert(DownloadEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Null-safe: a null entity gives a null key.
     */
    @Override
    public Long getKey(DownloadEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A null id means not stored yet; a null entity throws, unlike in getKey.
     */
    @Override
    public boolean hasKey(DownloadEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
