/*
 * Entry point to the app's greenDAO database. createAllTables builds each entity table, the
 * constructor records a DaoConfig for each DAO class, and newSession passes those configs to a
 * fresh DaoSession. OpenHelper opens the database at SCHEMA_VERSION and creates the tables when
 * the database is new.
 */
package groupbuy.dywl.com.myapplication.model.dbdao.gen;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Creates the app's tables and opens {@link DaoSession}s on the database (schema version 1).
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the master and to OpenHelper; the wrapped SQLiteOpenHelper compares it with
     * the version stored in the file to decide between creating and upgrading.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates the tables; with ifNotExists true, existing tables are left as they are. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        UserInfoEntityDao.createTable(db, ifNotExists);
        CityEntityDao.createTable(db, ifNotExists);
        CityListEntityDao.createTable(db, ifNotExists);
        LastVisitCityEntityDao.createTable(db, ifNotExists);
        BankCardEntityDao.createTable(db, ifNotExists);
        CityDataEntityDao.createTable(db, ifNotExists);
        SearchHistoryEntityDao.createTable(db, ifNotExists);
        DownloadEntityDao.createTable(db, ifNotExists);
        HotfixEntityDao.createTable(db, ifNotExists);
        ContactEntityDao.createTable(db, ifNotExists);
    }

    /**
     * Each registered class gets a DaoConfig in daoConfigMap. DaoSession looks up all ten, so a
     * DAO added here must also be added there and in createAllTables.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserInfoEntityDao.class);
        registerDaoClass(CityEntityDao.class);
        registerDaoClass(CityListEntityDao.class);
        registerDaoClass(LastVisitCityEntityDao.class);
        registerDaoClass(BankCardEntityDao.class);
        registerDaoClass(CityDataEntityDao.class);
        registerDaoClass(SearchHistoryEntityDao.class);
        registerDaoClass(DownloadEntityDao.class);
        registerDaoClass(HotfixEntityDao.class);
        registerDaoClass(ContactEntityDao.class);
    }

    /**
     * Uses the Session identity scope by default; the overload below lets callers choose another,
     * such as None.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens the database and creates the tables on first use.
     */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * Runs when the database is first created, so ifNotExists is false and an existing table
         * would make it throw.
         */
        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }
}
