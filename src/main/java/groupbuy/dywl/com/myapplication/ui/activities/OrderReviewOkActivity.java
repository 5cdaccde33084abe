/*
 * Shows the page that confirms an order review was submitted, with any points earned and up to
 * three other orders from the user's order list that can be reviewed next. initViews fills in the
 * points line from the launching intent, and initData requests the order list. The request
 * callback fills the list adapter, and its finish step shows the "more orders" block only if an
 * adapter was set. Choosing an order opens OrderReviewActivity for it and closes this page. The
 * title bar's right button also closes the page.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.ReviewAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.OrderListBean;
import groupbuy.dywl.com.myapplication.ui.controls.NoScrollListview;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 订单评价完成页面
 */

public class OrderReviewOkActivity extends BaseLoadDataActivity {

    @Override
    protected int layoutResId() {
        return R.layout.activity_order_review_ok;
    }


    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "评价成功", "完成");

        // The earned points arrive as a long extra and default to 0 when absent.
        long score = getIntent().getLongExtra("intent_data", 0);
        setText(R.id.tvScore, String.format(getString(R.string.txt_reviewObtainScore), score));
        // Zero or negative points hide the points line entirely rather than showing a zero amount.
        setVisibility(R.id.tvScore, score <= 0 ? View.GONE : View.VISIBLE);
        setOnClickListener(R.id.viewToScoreMall, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the points mall on tap.
                openActivity(ScoreMarketActivity.class);
            }
        });
    }

    @Override
    protected void initData() {
        final NoScrollListview moreList = (NoScrollListview) getView(R.id.viewMoreOrder);
        // The user id and token come from the currently logged-in user. The literal 4 and 1 are
        // passed through to HttpRequestHelper.checkOrder unchanged.
        HttpRequestHelper.checkOrder(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid()
                , GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken()
                , 4
                , 1, new CustomHttpResponseCallback<OrderListBean>() {
                    @Override
                    public void onSuccess() {
                        // Nothing is set on the list when the call fails or the list is empty, so
                        // the adapter stays null and onFinish hides the container.
                        if (isSuccess() && !SystemUtils.isCollectionEmpty(getResponseBean().list)) {
                            List<OrderListBean.ListBean> items = new ArrayList<>();
                            // Lists of three or fewer are shown whole and in order. Longer lists
                            // get a random sample of exactly three.
                            if (getResponseBean().list.size() > 3) {
                                // pick three distinct random orders
                                int[] indexs = new int[3];
                                Random random = new Random();
                                int index;
                                boolean isAgain;
                                for (int i = 0, count = indexs.length; i < count; i++) {
                                    do {
                                        isAgain = false;
                                        index = random.nextInt(getResponseBean().list.size());
                                        // Only slots filled so far (j < i) are compared, so the
                                        // zero defaults in unfilled slots do not block index 0.
                                        // For example, with five orders and draws 2, 2, 4, the
                                        // second 2 matches indexs[0] and is redrawn. The loop
                                        // always ends because the list has more than three
                                        // entries.
                                        for (int j = 0; j < i; j++) {
                                            if (indexs[j] == index) {
                                                isAgain = true;
                                            }
                                        }
                                    } while (isAgain);

                                    indexs[i] = index;
                                    items.add(getResponseBean().list.get(index));
                                }
                            } else {
                                items.addAll(getResponseBean().list);
                            }

                            moreList.setAdapter(new ReviewAdapter(items, new ReviewAdapter.ReviewListener() {
                                @Override
                                public void onReview(OrderListBean.ListBean listBean) {
                                    Intent intent = new Intent(getCurrentActivity(), OrderReviewActivity.class);
                                    intent.putExtra("intent_id", listBean.order_id);
                                    // The review page receives the order title, or the shop name
                                    // when the title is empty.
                                    intent.putExtra("intent_data", TextUtils.isEmpty(listBean.title) ? listBean.shop_name : listBean.title);

                                    startActivity(intent);
                                    // This page closes so that going back from the review page
                                    // skips the confirmation.
                                    finish();
                                }
                            }));
                        }
                    }

                    @Override
                    public void onFinish() {
                        // This runs after both success and failure, so the loading state is always
                        // cleared.
                        loadCompleted();

                        // The block is visible only if onSuccess set an adapter, which needs a
                        // successful call with a non-empty list.
                        getView(R.id.viewMoreOrderContainer).setVisibility(moreList.getAdapter() == null ? View.GONE : View.VISIBLE);
                    }
                });
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);

        // The right title button, labelled as the done action, just closes the page.
        finish();
    }
}
