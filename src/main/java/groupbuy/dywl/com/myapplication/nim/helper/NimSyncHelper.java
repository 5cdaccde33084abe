package groupbuy.dywl.com.myapplication.nim.helper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

import groupbuy.dywl.com.myapplication.nim.NimCache;

/**
 * Follows the IM data sync after login: NimCache is ready once the account's friends, teams and
 * users have been synced to this device, and not ready while a sync runs.
 */
public class NimSyncHelper {
    /**
     * One shared instance, so setup(true) and setup(false) work on the same observer.
     */
    private static final NimSyncHelper instance = new NimSyncHelper();

    public static NimSyncHelper getInstance() {
        return instance;
    }

    /**
     * Kept in a field because unregistering needs the same object that was registered.
     */
    private final Observer<LoginSyncStatus> syncStatusObserver = new Observer<LoginSyncStatus>() {
        @Override
        public void onEvent(LoginSyncStatus status) {
            // Other statuses leave the ready flag as it is.
            if (status == LoginSyncStatus.BEGIN_SYNC) {
                NimCache.setReady(false);
            } else if (status == LoginSyncStatus.SYNC_COMPLETED) {
                NimCache.setReady(true);
            }
        }
    };

    /**
     * true starts following the sync, false stops.
     */
    public void setup(boolean register) {
        // Each true call should be paired with a false one on logout, or the observer stays
        // registered.
        NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(syncStatusObserver, register);
    }
}
