/*
 * Tinker entry Application that names MyApplicationLike as its lifecycle delegate and TinkerLoader
 * as its loader.
 */
package groupbuy.dywl.com.myapplication.app;

import com.tencent.tinker.loader.app.TinkerApplication;

public class MyApplication extends TinkerApplication {
    public MyApplication() {
        super(7,
                "groupbuy.dywl.com.myapplication.app.MyApplicationLike"
                , "com.tencent.tinker.loader.TinkerLoader",false);
    }

}
