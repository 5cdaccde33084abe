/*
 * Tests the review screen's rating rules against a scripted server. TAGS holds one complaint tag
 * in tag1 and two praise tags in tag2. openReview registers that reply before starting the screen
 * with an order id and a title. One test rates 4, writes text and publishes, then checks the sent
 * fields, the points passed on and that the screen closes. The other checks that publishing
 * without a rating sends nothing, and that the tag layout switches sets as the rating changes.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;
import groupbuy.dywl.com.myapplication.ui.controls.ReviewRatingView;
import groupbuy.dywl.com.myapplication.ui.controls.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 评价: the rating picks the tag set; publishing sends the rating and text, then shows the points. */
public class OrderReviewActivityTest extends ShopServerTest {

    /**
     * The two sets differ in size, so the shown set can be told by child count: 1 means tag1, 2
     * means tag2.
     */
    private static final String TAGS = "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"prefixion\":\"review/\","
            + "\"tag1\":[{\"id\":\"11\",\"name\":\"太慢了\"}],"
            + "\"tag2\":[{\"id\":\"21\",\"name\":\"好吃\"},{\"id\":\"22\",\"name\":\"实惠\"}]}}";

    @Before
    public void login() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserid("10086");
        user.setToken("token-abc");
        user.setIsLogin(true);
        GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().insertOrReplace(user);
    }

    /** As OrderDetailsActivity opens it: the order id and the deal's title. */
    private static OrderReviewActivity openReview() {
        // Registered before the screen starts, because the tag request carries the order id that
        // the test checks right after opening.
        server.reply("/apiv200/tuan/evaluate_score", TAGS);
        return startScreen(OrderReviewActivity.class,
                new Intent().putExtra("intent_id", "O77").putExtra("intent_data", "双人套餐"));
    }

    @Test
    public void publishesRatingAndTextThenShowsPoints() {
        server.reply("/apiv200/tuan/tuan_evaluate", "{\"status\":\"1\",\"msg\":\"\",\"list\":{\"num\":\"20\"}}");
        OrderReviewActivity screen = openReview();
        // The tag request names the order as orderid, while the review request uses order_id.
        assertEquals("O77", server.lastRequest("/apiv200/tuan/evaluate_score").form.get("orderid"));

        ReviewRatingView rating = (ReviewRatingView) screen.findViewById(R.id.ratingView);
        rating.setRate(4);
        TagFlowLayout tags = (TagFlowLayout) screen.findViewById(R.id.tagView);
        assertEquals(View.VISIBLE, tags.getVisibility());
        // Rating 4 shows tag2, the two-tag set.
        assertEquals(2, tags.getChildCount());
        ((EditText) screen.findViewById(R.id.et_content)).setText("很好吃");

        screen.onRightClick(null);
        settle();

        ShopServer.Request sent = server.lastRequest("/apiv200/tuan/tuan_evaluate");
        assertEquals("O77", sent.form.get("order_id"));
        assertEquals("4", sent.form.get("score"));
        assertEquals("很好吃", sent.form.get("contents"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderReviewOkActivity.class.getName(), next.getComponent().getClassName());
        // The reply's num "20" reaches the success screen as a long extra, 20L.
        assertEquals(20L, next.getLongExtra("intent_data", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void lowRatingShowsComplaintTagsAndNoRatingSendsNothing() {
        OrderReviewActivity screen = openReview();
        // Publishing with no rating only shows a toast, and no review request reaches the server.
        screen.onRightClick(null);
        settle();
        assertEquals("请评分后再试", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("/apiv200/tuan/tuan_evaluate"));

        ReviewRatingView rating = (ReviewRatingView) screen.findViewById(R.id.ratingView);
        // Rating 2 shows the one complaint tag. Moving to 5 swaps back to the two-tag set, so the
        // set follows each rating change.
        rating.setRate(2);
        TagFlowLayout tags = (TagFlowLayout) screen.findViewById(R.id.tagView);
        assertEquals(1, tags.getChildCount());
        rating.setRate(5);
        assertEquals(2, tags.getChildCount());
    }
}
