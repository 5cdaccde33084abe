/*
 * Holds shared string keys for stored user, login, city and cache values, plus three integer
 * request codes; nothing in this class reads or writes them.
 */
package groupbuy.dywl.com.myapplication.app;

public class AppConstants {
    public static final String LOGIN_FLAG_KEY = "isLogin";
    public static final String USER_PHONE_KEY = "userPhone";
    public static final String USER_ID_KEY = "userId";
    public static final String USER_TOKEN_KEY = "userToken";
    public static final String TIME_KEY = "time";
    public static final String CITY_KEY = "city";
    public static final String DAILI_CITY_KEY = "daili_city";
    public static final String PHONES_KEY = "phones";
    public static final String CACHE_KINDS_KEY = "cache_kinds";
    public static final String RATE_KEY = "rate";
    public static final String BUILDING_KEY = "building";
    /**
     * The three request codes are distinct (101, 102, 103), so a new code must not reuse any of
     * these values.
     */
    public static final int REQUEST_CODE_PRIMARY = 101;
    public static final int REQUEST_CODE_SECONDARY = 102;
    public static final int REQUEST_CODE_TERTIARY = 103;


}
