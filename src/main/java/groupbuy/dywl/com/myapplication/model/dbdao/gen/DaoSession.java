/*
 * Holds one DAO per entity type over a shared database, each with its own copy of the DaoConfig
 * built by DaoMaster. The constructor clones each config, gives it an identity scope of the
 * requested type, builds the DAO on it and registers the DAO under its entity class, so generic
 * session calls can route an entity to its DAO. clear() empties those per-session caches. The
 * getters return the same DAO instances for the whole life of the session.
 */
package groupbuy.dywl.com.myapplication.model.dbdao.gen;

import java.util.Map;

import groupbuy.dywl.com.myapplication.model.bean.ContactEntity;
import groupbuy.dywl.com.myapplication.model.entiy.BankCardEntity;
import groupbuy.dywl.com.myapplication.model.entiy.CityDataEntity;
import groupbuy.dywl.com.myapplication.model.entiy.CityEntity;
import groupbuy.dywl.com.myapplication.model.entiy.CityListEntity;
import groupbuy.dywl.com.myapplication.model.entiy.DownloadEntity;
import groupbuy.dywl.com.myapplication.model.entiy.HotfixEntity;
import groupbuy.dywl.com.myapplication.model.entiy.LastVisitCityEntity;
import groupbuy.dywl.com.myapplication.model.entiy.SearchHistoryEntity;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The app's DAOs over one database connection. With IdentityScopeType.Session an entity loaded
 * twice is the same object while it is referenced.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies; clear() reaches each identity scope through these fields.
     */
    private final DaoConfig userInfoEntityDaoConfig;
    private final DaoConfig cityEntityDaoConfig;
    private final DaoConfig cityListEntityDaoConfig;
    private final DaoConfig lastVisitCityEntityDaoConfig;
    private final DaoConfig bankCardEntityDaoConfig;
    private final DaoConfig cityDataEntityDaoConfig;
    private final DaoConfig searchHistoryEntityDaoConfig;
    private final DaoConfig downloadEntityDaoConfig;
    private final DaoConfig hotfixEntityDaoConfig;
    private final DaoConfig contactEntityDaoConfig;

    /**
     * One DAO per entity, each created once in the constructor.
     */
    private final UserInfoEntityDao userInfoEntityDao;
    private final CityEntityDao cityEntityDao;
    private final CityListEntityDao cityListEntityDao;
    private final LastVisitCityEntityDao lastVisitCityEntityDao;
    private final BankCardEntityDao bankCardEntityDao;
    private final CityDataEntityDao cityDataEntityDao;
    private final SearchHistoryEntityDao searchHistoryEntityDao;
    private final DownloadEntityDao downloadEntityDao;
    private final HotfixEntityDao hotfixEntityDao;
    private final ContactEntityDao contactEntityDao;

    /**
     * daoConfigMap must contain an entry for every DAO class used below; DaoMaster's constructor
     * fills it. A missing entry makes get return null and the clone call throw
     * NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope, so two sessions from one DaoMaster do
        // not share cached entities. initIdentityScope(type) then creates the cache, or no cache
        // for IdentityScopeType.None.
        userInfoEntityDaoConfig = daoConfigMap.get(UserInfoEntityDao.class).clone();
        userInfoEntityDaoConfig.initIdentityScope(type);

        cityEntityDaoConfig = daoConfigMap.get(CityEntityDao.class).clone();
        cityEntityDaoConfig.initIdentityScope(type);

        cityListEntityDaoConfig = daoConfigMap.get(CityListEntityDao.class).clone();
        cityListEntityDaoConfig.initIdentityScope(type);

        lastVisitCityEntityDaoConfig = daoConfigMap.get(LastVisitCityEntityDao.class).clone();
        lastVisitCityEntityDaoConfig.initIdentityScope(type);

        bankCardEntityDaoConfig = daoConfigMap.get(BankCardEntityDao.class).clone();
        bankCardEntityDaoConfig.initIdentityScope(type);

        cityDataEntityDaoConfig = daoConfigMap.get(CityDataEntityDao.class).clone();
        cityDataEntityDaoConfig.initIdentityScope(type);

        searchHistoryEntityDaoConfig = daoConfigMap.get(SearchHistoryEntityDao.class).clone();
        searchHistoryEntityDaoConfig.initIdentityScope(type);

        downloadEntityDaoConfig = daoConfigMap.get(DownloadEntityDao.class).clone();
        downloadEntityDaoConfig.initIdentityScope(type);

        hotfixEntityDaoConfig = daoConfigMap.get(HotfixEntityDao.class).clone();
        hotfixEntityDaoConfig.initIdentityScope(type);

        contactEntityDaoConfig = daoConfigMap.get(ContactEntityDao.class).clone();
        contactEntityDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is ready, and each one receives this session.
        userInfoEntityDao = new UserInfoEntityDao(userInfoEntityDaoConfig, this);
        cityEntityDao = new CityEntityDao(cityEntityDaoConfig, this);
        cityListEntityDao = new CityListEntityDao(cityListEntityDaoConfig, this);
        lastVisitCityEntityDao = new LastVisitCityEntityDao(lastVisitCityEntityDaoConfig, this);
        bankCardEntityDao = new BankCardEntityDao(bankCardEntityDaoConfig, this);
        cityDataEntityDao = new CityDataEntityDao(cityDataEntityDaoConfig, this);
        searchHistoryEntityDao = new SearchHistoryEntityDao(searchHistoryEntityDaoConfig, this);
        downloadEntityDao = new DownloadEntityDao(downloadEntityDaoConfig, this);
        hotfixEntityDao = new HotfixEntityDao(hotfixEntityDaoConfig, this);
        contactEntityDao = new ContactEntityDao(contactEntityDaoConfig, this);

        // Maps each entity class to its DAO so that session-level insert, update, delete and load
        // calls can find the right DAO.
        registerDao(UserInfoEntity.class, userInfoEntityDao);
        registerDao(CityEntity.class, cityEntityDao);
        registerDao(CityListEntity.class, cityListEntityDao);
        registerDao(LastVisitCityEntity.class, lastVisitCityEntityDao);
        registerDao(BankCardEntity.class, bankCardEntityDao);
        registerDao(CityDataEntity.class, cityDataEntityDao);
        registerDao(SearchHistoryEntity.class, searchHistoryEntityDao);
        registerDao(DownloadEntity.class, downloadEntityDao);
        registerDao(HotfixEntity.class, hotfixEntityDao);
        registerDao(ContactEntity.class, contactEntityDao);
    }

    /**
     * Empties every entity cache. It is needed after rows change outside these DAOs, for example
     * through raw SQL or another session; otherwise loads keep returning the stale cached objects.
     * Entities callers already hold are left as they are.
     */
    public void clear() {
        userInfoEntityDaoConfig.clearIdentityScope();
        cityEntityDaoConfig.clearIdentityScope();
        cityListEntityDaoConfig.clearIdentityScope();
        lastVisitCityEntityDaoConfig.clearIdentityScope();
        bankCardEntityDaoConfig.clearIdentityScope();
        cityDataEntityDaoConfig.clearIdentityScope();
        searchHistoryEntityDaoConfig.clearIdentityScope();
        downloadEntityDaoConfig.clearIdentityScope();
        hotfixEntityDaoConfig.clearIdentityScope();
        contactEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the instance created in the constructor, so repeated calls give the same
     * object.
     */
    public UserInfoEntityDao getUserInfoEntityDao() {
        return userInfoEntityDao;
    }

    public CityEntityDao getCityEntityDao() {
        return cityEntityDao;
    }

    public CityListEntityDao getCityListEntityDao() {
        return cityListEntityDao;
    }

    public LastVisitCityEntityDao getLastVisitCityEntityDao() {
        return lastVisitCityEntityDao;
    }

    public BankCardEntityDao getBankCardEntityDao() {
        return bankCardEntityDao;
    }

    public CityDataEntityDao getCityDataEntityDao() {
        return cityDataEntityDao;
    }

    public SearchHistoryEntityDao getSearchHistoryEntityDao() {
        return searchHistoryEntityDao;
    }

    public DownloadEntityDao getDownloadEntityDao() {
        return downloadEntityDao;
    }

    public HotfixEntityDao getHotfixEntityDao() {
        return hotfixEntityDao;
    }

    public ContactEntityDao getContactEntityDao() {
        return contactEntityDao;
    }
}
