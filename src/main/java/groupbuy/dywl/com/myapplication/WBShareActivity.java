/*
 * Subclasses WBShareCallBackActivity unchanged, so Weibo share callbacks are handled wholly by
 * that base class.
 */
package groupbuy.dywl.com.myapplication;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
