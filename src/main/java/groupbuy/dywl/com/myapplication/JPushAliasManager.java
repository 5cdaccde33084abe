/*
 * Keeps a JPush alias registered for the logged-in user. refreshAlias builds the alias from the
 * stored user and passes it to setAlias. setAlias skips an alias equal to the last one queued;
 * otherwise it posts the alias to a Handler, whose message calls JPushInterface.setAliasAndTags
 * with no tags. The TagAliasCallback logs the result code. On a 6002 timeout it posts the same
 * alias back to the Handler after 60 seconds, so each retry takes the same message path.
 */
package groupbuy.dywl.com.myapplication;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import java.util.Set;

/**
 * 极光推送设置Alias
 */
public class JPushAliasManager {
    private String TAG = "JPush";

    /**
     * This field is static, so every instance shares it. It records the alias last queued, not the
     * last one JPush accepted.
     */
    private static String lastAlias;

    private static final int MSG_SET_ALIAS = 1001;

    private final TagAliasCallback aliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs = "";
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Logger.logErrorAll(TAG,logs);
                    break;
                // On the 6002 timeout the callback reposts the alias it was handed, after 1000 *
                // 60 = 60000 ms. It does this again on each further 6002.
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Logger.logErrorAll(TAG,logs);
                    // 延迟 60 秒来调用 Handler 设置别名
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);

                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Logger.logErrorAll(TAG,logs);
                    break;
            }

            StringUtils.showLog(logs);
        }

    };

    /**
     * Built with no Looper argument, so it posts to the Looper of the thread that constructs this
     * manager, and that thread must have one.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    // 调用 JPush 接口来设置别名
                    Logger.logErrorAll(TAG,"Set alias in handler.");
                    // context is read when the message is handled, which is after the constructor
                    // has set it.
                    JPushInterface.setAliasAndTags(context, (String) msg.obj, null, aliasCallback);
                    break;
                default:
                    Logger.logErrorAll(TAG,"Unhandled msg - " + msg.what);
            }
        }
    };

    private Context context;

    public JPushAliasManager(Context context) {
        this.context = context;
    }

    public void refreshAlias(){
        UserInfoEntity userEntity = GreenDaoHelper.getInstance().getCurrentLoginedUser();
        // Nothing is sent when no user is stored, the user is not logged in, or the token is
        // empty.
        if(userEntity!=null && userEntity.getIsLogin() && !TextUtils.isEmpty(userEntity.getToken())){
            // The alias is the user id followed by the first six characters of the token: id 42
            // with token "abcdef99" gives "42abcdef". The token must hold at least six characters,
            // or substring throws.
            setAlias(userEntity.getUserid() + userEntity.getToken().substring(0, 6));
        }
    }

    public void setAlias(String alias){
        if(!StringUtils.equal(JPushAliasManager.lastAlias,alias)) {
            handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, alias));
            // lastAlias is updated as soon as the message is queued. A second call with the same
            // alias does nothing, whether the first attempt is still pending or has already
            // failed.
            JPushAliasManager.lastAlias = alias;
        }
    }
}
