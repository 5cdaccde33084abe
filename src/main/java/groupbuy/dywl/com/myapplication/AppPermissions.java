/*
 * Holds the custom permission name strings for broadcast notifications and JPush messages, grouped
 * in one nested constant class.
 */
package groupbuy.dywl.com.myapplication;

public final class AppPermissions {

    public static final class PermissionNames {
        /**
         * 广播通知权限
         */
        public static final String RECEIVE_MSG =  "groupbuy.dywl.com.myapplication.permission.RECEIVE_MSG";
        /**
         * 极光推送权限
         */
        public static final String JPUSH_MESSAGE = "groupbuy.dywl.com.myapplication.permission.JPUSH_MESSAGE";

    }
}
