/*
 * Shows the user's coupon pool: a header with a balance, a lifetime total and two buttons, above a
 * paged coupon list. onResume, retry, refresh and load-more all go through loadRecords using the
 * shared page counter. Its callback fills the header, appends coupons through appendCoupons and
 * sets the list's no-more state. page moves forward only after a page with coupons arrives, so the
 * next load-more asks for the following page. A scroll listener fades the title bar in as the
 * header scrolls away, and switches the back icon and text colours at the halfway point.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.DiscountAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.DiscountBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 */

public class DiscountsActivity extends BaseLoadDataActivity implements View.OnClickListener,
        XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    private View headerView;
    private RelativeLayout topLayout, emptyLayout;
    private TextView moneyView, totalView, transButton, checkTicketButton;
    private DiscountAdapter adapter;
    /**
     * The adapter is built on this same list, so it is changed in place and the adapter is
     * notified rather than the list being replaced.
     */
    private List<DiscountBean.ListBean.CouponListBean> coupons = new ArrayList<>();

    /**
     * The next page to request, starting at 1. It is reset to 1 by onResume, retry and onRefresh,
     * and advanced only in appendCoupons after a page with coupons arrives.
     */
    int page = 1;

    @Override
    protected int layoutResId() {
        return R.layout.activity_discount;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "优惠池", "");
        recyclerView = (XRecyclerView) getView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Inflated with the list as parent but not attached to it, so its layout params suit the
        // list; addHeaderView below adds it.
        headerView = LayoutInflater.from(this).inflate(R.layout.head_dicount, recyclerView, false);
        moneyView = (TextView) headerView.findViewById(R.id.tv_money);
        totalView = (TextView) headerView.findViewById(R.id.tv_total);
        transButton = (TextView) headerView.findViewById(R.id.trans_2_ticket);
        checkTicketButton = (TextView) headerView.findViewById(R.id.check_ticket);
        topLayout = (RelativeLayout) headerView.findViewById(R.id.rl_top);
        emptyLayout = (RelativeLayout) headerView.findViewById(R.id.rl_empty);
        transButton.setOnClickListener(this);
        checkTicketButton.setOnClickListener(this);
        recyclerView.addHeaderView(headerView);
        recyclerView.setLoadingListener(this);

        // Pull-to-refresh is off, so the list itself only triggers load-more; page 1 is reloaded
        // by onResume and retry.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setAdapter(adapter = new DiscountAdapter(coupons));
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logInfo("养乐多", "onresume");
        // Each return to this screen reloads from page 1, and appendCoupons then replaces the old
        // list rather than adding to it.
        page = 1;
        loadRecords();
    }

    /**
     * The error page's retry: the records load in onResume, not in initData, so they are asked
     * for again here.
     */
    @Override
    public void onRetryClick(View v) {
        super.onRetryClick(v);
        page = 1;
        loadRecords();
    }

    /**
     * 加载数据
     */
    private void loadRecords() {
        // Without a logged-in user the user id and token below cannot be read, so the error page
        // is shown and no request is made.
        if (!isLogin()) {
            loadError();
            showMessage("登录状态错误");
            return;
        }
        // The request is keyed by the current user's id and token plus the page number.
        HttpRequestHelper.getTrans2TicketRecord(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(), page,
                new CustomHttpResponseCallback<DiscountBean>() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Both indicators are stopped whichever way the request ends, so a failed
                        // load-more does not leave the footer spinning.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onSuccess() {
                        // Only a reply ends loading here: onFinish also runs after onError and
                        // would hide the error page that loadError shows.
                        loadCompleted();
                        // The header is updated only for status "1", using StringUtils.setMoney
                        // with 2. Any other status leaves the header's previous text.
                        if (getResponseBean().getStatus().equals("1")) {
                            moneyView.setText(StringUtils.setMoney(getResponseBean().list.property, 2));
                            totalView.setText("累计获得" + StringUtils.setMoney(getResponseBean().list.total_property, 2));
                        }
                        // The else branch covers a status other than "1" as well as an empty
                        // coupon list. On page 1 the coupons are not cleared here: if 5 coupons
                        // were already shown, they stay and the empty layout stays hidden.
                        if (getResponseBean().getStatus().equals("1") && !SystemUtils.isCollectionEmpty(getResponseBean().list.coupon_list)) {
                            appendCoupons(getResponseBean());
                        } else {
                            if (page == 1) {
                                if (SystemUtils.isCollectionEmpty(coupons))
                                    emptyLayout.setVisibility(View.VISIBLE);
                                else
                                    emptyLayout.setVisibility(View.GONE);
                                recyclerView.setNoMore(true);
                            } else
                                recyclerView.setNoMore(true);
                        }
                    }

                    @Override
                    public void onError(HttpRequestException e) {
                        super.onError(e);
                        //加载数据失败
                        // A later page that fails leaves the coupons already shown.
                        if (page == 1)
                            loadError();
                    }
                }
        );
    }


    /**
     * Called from onSuccess only when coupon_list is non-empty, so the else branch runs. For
     * example, after page 1 arrives page becomes 2, and the next onLoadMore requests page 2.
     */
    private void appendCoupons(DiscountBean response) {
        // Page 1 replaces what was shown; later pages are added after it.
        if (page == 1)
            coupons.clear();

        coupons.addAll(response.list.coupon_list);
        emptyLayout.setVisibility(View.GONE);

        if (SystemUtils.isCollectionEmpty(response.list.coupon_list) && page == 1) {
            recyclerView.setNoMore(true);
        } else if (SystemUtils.isCollectionEmpty(response.list.coupon_list)) {
            recyclerView.setNoMore(true);
        } else {
            page++;
            recyclerView.setNoMore(false);
        }
        // The list was changed in place, so the whole adapter is refreshed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trans_2_ticket:
                // An empty balance text is passed on as "0"; otherwise the header's formatted text
                // is passed to TransTicketActivity as it is.
                String myDiscount = moneyView.getText().toString().equals("") ? "0" : moneyView.getText().toString();
                openActivity(TransTicketActivity.class, myDiscount);
                break;
            case R.id.check_ticket:
                openActivity(TicketListActivity.class);
                break;
        }
    }

    /**
     * Fades the title bar's background from clear to opaque while the header's top block scrolls
     * under the title, and switches between white and dark icons and text.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // A running sum of vertical scroll deltas, used as the distance scrolled from the top.
        private int scrollOffset = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Before layout the measured height is 0, and the fade is skipped until the header has
            // been measured.
            int topLayoutHeight = topLayout.getMeasuredHeight();
            int titleHeight = title.getMeasuredHeight();
            if (topLayoutHeight > 0) {
                Drawable titleDrawable = getTitleDrawable();
                // RecyclerView calls onScrolled with dy 0 after a layout pass, which resets the
                // running offset to the top.
                if (dy == 0)
                    scrollOffset = 0;
                else
                    scrollOffset += dy;
                // For example, with a top block of 600 px and a title of 150 px this is 450. An
                // offset of 225 gives alpha (225/450*255+0.5) cast to 128, and since 225 ≥ 225 the
                // dark icon and text are used.
                float totalScrollHeight = topLayoutHeight - titleHeight;

                // Negative offsets are clamped to 0, leaving the bar clear with a white back icon
                // and title.
                if (scrollOffset <= 0) {
                    titleDrawable.setAlpha(0);
                    scrollOffset = 0;
                    setLeftTitle(R.mipmap.white_back);
                    setTitleTextColor(gColor(R.color.theme_white));
                } else if (scrollOffset <= totalScrollHeight) {
                    titleDrawable.setAlpha((int) ((scrollOffset) / totalScrollHeight * 255 + 0.5));

                    if (scrollOffset >= totalScrollHeight / 2) {
                        setLeftTitle(R.mipmap.app_back);
                        setTitleTextColor(gColor(R.color.theme_text));
                        title.setRightTextColor(gColor(R.color.theme_text));
                    } else {
                        setLeftTitle(R.mipmap.white_back);
                        setTitleTextColor(gColor(R.color.theme_white));
                        title.setRightTextColor(gColor(R.color.theme_white));
                    }
                } else {
                    // Past the fade range the bar stays fully opaque with dark icons and text.
                    titleDrawable.setAlpha(255);
                    setLeftTitle(R.mipmap.app_back);
                    setTitleTextColor(gColor(R.color.theme_text));
                    title.setRightTextColor(gColor(R.color.theme_text));
                }
            }
        }
    };

    @Override
    public void onRefresh() {
        // Restarts from page 1; appendCoupons clears the list when that page arrives.
        page = 1;
        loadRecords();
    }

    @Override
    public void onLoadMore() {
        // Uses page as appendCoupons last left it, which is the page after the last one loaded.
        loadRecords();
    }
}
