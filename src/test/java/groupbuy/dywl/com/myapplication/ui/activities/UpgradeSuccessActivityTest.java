/*
 * Checks the upgrade review screen, which reads the review state from the logged-in user's
 * is_approve value rather than from its intent. A value of 3 is expected to show the refusal text
 * and a visible button that opens CertifyUploadActivity with intent_type 25. A value of 1 is
 * expected to show the incomplete-data text and the error image.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 升级审核: the maker upgrade's review state of the logged-in user, after MakerUpgradeActivity. */
public class UpgradeSuccessActivityTest extends ShopServerTest {

    @Test
    public void refusedReviewOffersToSubmitAgain() {
        // Each test stores its own user with a different is_approve before starting the screen, so
        // there is no shared @Before.
        logIn("3");

        UpgradeSuccessActivity screen = startScreen(UpgradeSuccessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpgradeSuccessActivity.class));

        assertEquals("很抱歉", ((TextView) screen.findViewById(R.id.tv_gxn)).getText().toString());
        assertEquals("您的资料审核未通过，请重新提交", ((TextView) screen.findViewById(R.id.tv_success)).getText().toString());
        TextView again = (TextView) screen.findViewById(R.id.btn_success);
        assertEquals("重新提交", again.getText().toString());
        assertEquals(View.VISIBLE, again.getVisibility());
        again.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CertifyUploadActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing extra fails this check instead of matching.
        assertEquals(25, next.getIntExtra("intent_type", 0));
    }

    @Test
    public void incompleteDataAsksToCompleteIt() {
        logIn("1");

        UpgradeSuccessActivity screen = startScreen(UpgradeSuccessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpgradeSuccessActivity.class));

        assertEquals("资料不完善", ((TextView) screen.findViewById(R.id.tv_gxn)).getText().toString());
        assertEquals("请完善资料后再提交升级申请", ((TextView) screen.findViewById(R.id.tv_success)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_check_error).getVisibility());
    }

    /**
     * Writes a logged-in user with the given review state. insertOrReplace lets each test rewrite
     * the same user.
     */
    private static void logIn(String approve) {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIs_approve(approve);
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }
}
