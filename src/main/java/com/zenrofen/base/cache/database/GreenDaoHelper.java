package com.zenrofen.base.cache.database;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.umeng.analytics.MobclickAgent;

import groupbuy.dywl.com.myapplication.JPushAliasManager;
import groupbuy.dywl.com.myapplication.model.dbdao.gen.BankCardEntityDao;
import groupbuy.dywl.com.myapplication.model.dbdao.gen.CityDataEntityDao;
import groupbuy.dywl.com.myapplication.model.dbdao.gen.CityEntityDao;
import groupbuy.dywl.com.myapplication.model.dbdao.gen.CityListEntityDao;
import groupbuy.dywl.com.myapplication.model.dbdao.gen.DaoMaster;
import groupbuy.dywl.com.myapplication.model.dbdao.gen.DaoSession;
import groupbuy.dywl.com.myapplication.model.dbdao.gen.LastVisitCityEntityDao;
import groupbuy.dywl.com.myapplication.model.dbdao.gen.UserInfoEntityDao;
import groupbuy.dywl.com.myapplication.model.entiy.BankCardEntity;
import groupbuy.dywl.com.myapplication.model.entiy.CityDataEntity;
import groupbuy.dywl.com.myapplication.model.entiy.CityEntity;
import groupbuy.dywl.com.myapplication.model.entiy.CityListEntity;
import groupbuy.dywl.com.myapplication.model.entiy.LastVisitCityEntity;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;
import groupbuy.dywl.com.myapplication.model.messageEvent.LoginMessageEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's local database (greenDAO over SQLite): the logged-in user, the current city, the city
 * lists, recently visited cities and the user's bank cards; other tables through getDaoSession().
 * initDatabase must run first (MyApplicationLike does it at start-up).
 */
public class GreenDaoHelper {
    /**
     * Changing the file name opens a new, empty database; the old data stays behind unread.
     */
    private static final String DATABASE_NAME = "tuanli.db";

    /** Levels of the agent city tree (CityDataEntity.type). */
    private static final int CITY_LEVEL_PROVINCE = 2;
    private static final int CITY_LEVEL_CITY = 3;
    private static final int CITY_LEVEL_AREA = 4;

    private static GreenDaoHelper instance;

    private DaoSession mDaoSession;
    /**
     * The user last returned by getCurrentLoginedUser. Holding it keeps the session's cached copy
     * alive, so changes a caller makes to it stay until saveUser() writes them.
     */
    private UserInfoEntity mCurrentUser;
    private CityEntity mCurrentCity;

    private GreenDaoHelper() {
    }

    public static GreenDaoHelper getInstance() {
        if (instance == null) {
            synchronized (GreenDaoHelper.class) {
                if (instance == null) {
                    instance = new GreenDaoHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Opens (and on first use creates) the database.
     */
    public void initDatabase(Context context) {
        // The application context keeps the helper from holding an activity.
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), DATABASE_NAME);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        // Drops the cached user and city so nothing from an earlier session is returned.
        mCurrentUser = null;
        mCurrentCity = null;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    /**
     * The stored user: the one logged in last, or else the last one stored (then getIsLogin() is
     * false); null when no user was ever stored.
     */
    public UserInfoEntity getCurrentLoginedUser() {
        // Logged-in rows (true) sort before logged-out ones, then the highest id wins. For
        // example, with ids 3 (logged out) and 5 (logged in), 5 is returned. With both logged out,
        // 5 is returned.
        List<UserInfoEntity> users = mDaoSession.getUserInfoEntityDao().queryBuilder()
                .orderDesc(UserInfoEntityDao.Properties.IsLogin, UserInfoEntityDao.Properties.Id)
                .limit(1)
                .list();
        mCurrentUser = users.isEmpty() ? null : users.get(0);
        return mCurrentUser;
    }

    /**
     * Writes the changes made to the current user.
     */
    public void saveUser() {
        // Re-querying returns the entity the session caches, the one a caller changed, so update
        // writes those changes.
        UserInfoEntity user = getCurrentLoginedUser();
        if (user != null) {
            mDaoSession.getUserInfoEntityDao().update(user);
        }
    }

    /**
     * Logs the current user out: marks the stored users as logged out, signs out of the IM
     * service, the push alias and the analytics profile, and posts a LoginMessageEvent asking the
     * screens that need a login to close.
     */
    public void exitCurrentLoginedUser(Context context) {
        UserInfoEntityDao dao = mDaoSession.getUserInfoEntityDao();
        // Every row still marked logged in is reset, not just the current user, so no user stays
        // marked.
        List<UserInfoEntity> loggedIn = dao.queryBuilder()
                .where(UserInfoEntityDao.Properties.IsLogin.eq(true)).list();
        for (UserInfoEntity user : loggedIn) {
            user.setIsLogin(false);
        }
        // All rows are written in one transaction.
        dao.updateInTx(loggedIn);
        NIMClient.getService(AuthService.class).logout();
        new JPushAliasManager(context.getApplicationContext()).setAlias("");
        MobclickAgent.onProfileSignOff();
        // Posted last, after the database shows no logged-in user, so screens reacting to it read
        // the logged-out state.
        EventBus.getDefault().post(new LoginMessageEvent().setNeedLogout(true));
    }

    /**
     * The city the app shows, or null before one was chosen or located.
     */
    public CityEntity getCurrentCityInfo() {
        // Read once and then kept. saveCityInfo keeps the cache and the table, which holds at most
        // one row, in step.
        if (mCurrentCity == null) {
            List<CityEntity> cities = mDaoSession.getCityEntityDao().loadAll();
            mCurrentCity = cities.isEmpty() ? null : cities.get(0);
        }
        return mCurrentCity;
    }

    /**
     * Makes the given city the current one and stores it.
     */
    public void saveCityInfo(CityEntity cityEntity) {
        CityEntityDao dao = mDaoSession.getCityEntityDao();
        // Clearing the table keeps it to a single row.
        dao.deleteAll();
        // A null id lets the insert assign a fresh key instead of reusing the caller's.
        cityEntity.setId(null);
        dao.insert(cityEntity);
        mCurrentCity = cityEntity;
    }

    /**
     * The server's city list as last stored.
     */
    public List<CityListEntity> getFirstCityList() {
        return mDaoSession.getCityListEntityDao().loadAll();
    }

    /**
     * Replaces the stored city list.
     */
    public void setFirstCityList(List<CityListEntity> cities) {
        CityListEntityDao dao = mDaoSession.getCityListEntityDao();
        // Clearing first drops cities the new list no longer has. Within the list, a duplicate key
        // keeps the last entry.
        dao.deleteAll();
        dao.insertOrReplaceInTx(cities);
    }

    /**
     * The recently visited cities in the order they were stored.
     */
    public List<LastVisitCityEntity> getLastVisitCity() {
        return mDaoSession.getLastVisitCityEntityDao().queryBuilder()
                .orderAsc(LastVisitCityEntityDao.Properties.Id).list();
    }

    /**
     * Replaces the recently visited cities, keeping the list's order.
     */
    public void setLastVisitCity(List<LastVisitCityEntity> cities) {
        LastVisitCityEntityDao dao = mDaoSession.getLastVisitCityEntityDao();
        dao.deleteAll();
        for (LastVisitCityEntity city : cities) {
            // Null ids make the inserts assign new keys in list order, which getLastVisitCity
            // sorts by.
            city.setId(null);
        }
        dao.insertInTx(cities);
    }

    /**
     * The logged-in user's bank cards as last stored.
     */
    public List<BankCardEntity> getCurrentBankCards() {
        return mDaoSession.getBankCardEntityDao().queryBuilder()
                .where(BankCardEntityDao.Properties.IdInUserTable.eq(getCurrentLoginedUser().getUserid())).list();
    }

    /**
     * Replaces the logged-in user's stored bank cards.
     */
    public void setCurrentBankCards(List<BankCardEntity> cards) {
        String userid = getCurrentLoginedUser().getUserid();
        BankCardEntityDao dao = mDaoSession.getBankCardEntityDao();
        // Deletes only this user's cards. The delete leaves the session's cached entities in
        // place, so detachAll follows to keep deleted cards from coming back out of the cache.
        dao.queryBuilder().where(BankCardEntityDao.Properties.IdInUserTable.eq(userid))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        dao.detachAll();
        for (BankCardEntity card : cards) {
            // Ties every card to the current user, whatever the list carried.
            card.setIdInUserTable(userid);
        }
        // A card whose key already exists is replaced.
        dao.insertOrReplaceInTx(cards);
    }

    /**
     * Stores the agent city tree (provinces, cities and areas), replacing entries with the same id.
     */
    public void setCityData(List<CityDataEntity> cities) {
        // Nothing is deleted first; entries missing from the list stay stored.
        mDaoSession.getCityDataEntityDao().insertOrReplaceInTx(cities);
    }

    public List<CityDataEntity> getProvinceData() {
        return getCityDataOfLevel(CITY_LEVEL_PROVINCE);
    }

    public List<CityDataEntity> getAllCityData() {
        return getCityDataOfLevel(CITY_LEVEL_CITY);
    }

    public List<CityDataEntity> getAllAreaData() {
        return getCityDataOfLevel(CITY_LEVEL_AREA);
    }

    /**
     * The entries whose parent is the given city (the cities of a province, the areas of a city).
     */
    public List<CityDataEntity> getCityData(long parentId) {
        // Matches parentId against PID.
        return mDaoSession.getCityDataEntityDao().queryBuilder()
                .where(CityDataEntityDao.Properties.PID.eq(parentId)).list();
    }

    /**
     * The province with the given id, or null.
     */
    public CityDataEntity getProvince(int cityId) {
        // Gives null when nothing matches; unique() throws if more than one row matches.
        return mDaoSession.getCityDataEntityDao().queryBuilder()
                .where(CityDataEntityDao.Properties.CityID.eq(cityId),
                        CityDataEntityDao.Properties.Type.eq(CITY_LEVEL_PROVINCE)).unique();
    }

    /**
     * The entry with the given id, or null.
     */
    public CityDataEntity getCityInfo(int cityId) {
        // Loads by primary key; the int id is widened to the long key.
        return mDaoSession.getCityDataEntityDao().load((long) cityId);
    }

    /**
     * level is one of CITY_LEVEL_PROVINCE, CITY_LEVEL_CITY and CITY_LEVEL_AREA (2, 3, 4).
     */
    private List<CityDataEntity> getCityDataOfLevel(int level) {
        return mDaoSession.getCityDataEntityDao().queryBuilder()
                .where(CityDataEntityDao.Properties.Type.eq(level)).list();
    }
}
