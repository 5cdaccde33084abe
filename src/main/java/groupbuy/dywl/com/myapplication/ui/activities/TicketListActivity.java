/*
 * Shows coupons in two groups, usable and unusable, in one of two modes chosen by the intent's
 * intent_type extra. When it is 666, the coupons come from the intent's list extra. They are split
 * by their available flag and by limit_money against goods_money times goods_count, and shown in
 * one recycler whose list is swapped between the groups. Tapping a usable coupon posts it on
 * EventBus and closes the activity. In any other mode the recycler is hidden, the fragment
 * container is shown, and a ViewPager pages between two TicketFragment instances. Tab taps and
 * page swipes both recolor the tab labels and underlines, and currentTab records which group the
 * recycler holds.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.CouponAdapter2;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.AvailableScoreBean;
import groupbuy.dywl.com.myapplication.model.bean.TicketListBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;
import groupbuy.dywl.com.myapplication.ui.fragments.TicketFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TicketListActivity extends BaseLoadDataActivity implements View.OnClickListener, XRecyclerView.LoadingListener {

    private RelativeLayout usefulLayout;
    private RelativeLayout unusableLayout;
    private TextView usefulText;
    private TextView unusableText;
    private View usefulLine;
    private View unusableLine;

    private XRecyclerView recyclerView;
    private FrameLayout fragmentContainer;
    private ViewPager viewPager;

    private List<AvailableScoreBean.ListBean.CouponsBean> allCoupons;
    private List<AvailableScoreBean.ListBean.CouponsBean> usableCoupons;
    private List<AvailableScoreBean.ListBean.CouponsBean> unusableCoupons;
    /**
     * The adapter holds this list, so a tab switch clears and refills it in place and then
     * notifies the same adapter; the other lists only feed it.
     */
    private List<AvailableScoreBean.ListBean.CouponsBean> displayedCoupons;
    private CouponAdapter2 couponAdapter;
    private CouponAdapter2.OnItemClickListener2 couponClickListener;
    private String intentData;
    /**
     * Per-item amount; multiplied by goodsCount it gives the order total that each coupon's
     * limit_money is compared against.
     */
    private String goodsMoney;
    private int goodsCount;

    private int page = 1;
    private int pageSize = 1;

    /**
     * Index matches pager position: 0 holds the fragment built with type 1, 1 the one with type 2.
     */
    private TicketFragment[] fragments = new TicketFragment[2];


    @Override
    protected int layoutResId() {
        return R.layout.activity_ticket_list;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "优惠券", "");
        // The type argument follows the same numbering as currentTab: 1 for the first page, 2 for
        // the second.
        fragments[0] = new TicketFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        fragments[0].setArguments(bundle);
        fragments[1] = new TicketFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 2);
        fragments[1].setArguments(bundle1);

        unusableLayout = (RelativeLayout) getView(R.id.unusable);
        usefulLayout = (RelativeLayout) getView(R.id.useful);
        unusableLayout.setOnClickListener(this);
        usefulLayout.setOnClickListener(this);

        viewPager = (ViewPager) getView(R.id.viewpager);
        viewPager.setAdapter(new TicketPagerAdapter(getSupportFragmentManager()));
        // Mirrors onClick so that swiping and tapping leave the tab styling and the recycler
        // contents in the same state.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    usefulText.setTextColor(gColor(R.color.theme_focus));
                    unusableText.setTextColor(gColor(R.color.theme_text));
                    usefulLine.setVisibility(View.VISIBLE);
                    unusableLine.setVisibility(View.INVISIBLE);
                    // The currentTab test swaps the list only on a real change, so selecting the
                    // current tab again does nothing. The intent_type test is needed because the
                    // coupon lists exist only in that mode.
                    if (currentTab == 2 && getIntent().getIntExtra("intent_type", 0) == 666) {
                        currentTab = 1;
                        displayedCoupons.clear();
                        displayedCoupons.addAll(usableCoupons);
                        couponAdapter.notifyDataSetChanged();
                        // An empty group puts the base screen into its empty state; otherwise it
                        // shows the loaded content.
                        if (usableCoupons.size() == 0) {
                            loadEmpty();
                        } else {
                            loadCompleted();
                        }
                    }
                } else {
                    unusableText.setTextColor(gColor(R.color.theme_focus));
                    usefulText.setTextColor(gColor(R.color.theme_text));
                    usefulLine.setVisibility(View.INVISIBLE);
                    unusableLine.setVisibility(View.VISIBLE);
                    if (currentTab == 1 && getIntent().getIntExtra("intent_type", 0) == 666) {
                        currentTab = 2;
                        displayedCoupons.clear();
                        displayedCoupons.addAll(unusableCoupons);
                        couponAdapter.notifyDataSetChanged();
                        if (unusableCoupons.size() == 0) {
                            loadEmpty();
                        } else {
                            loadCompleted();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        fragmentContainer = (FrameLayout) getView(R.id.fragment_container);

        // These views are looked up after the page listener is registered; that is fine because
        // the listener only reads them when a page changes, after initViews has finished.
        usefulText = (TextView) getView(R.id.tv_useful);
        unusableText = (TextView) getView(R.id.tv_unuseful);
        usefulLine = getView(R.id.use_line);
        unusableLine = getView(R.id.un_use_line);
        recyclerView = (XRecyclerView) getView(R.id.recycler);
        recyclerView.setLoadingListener(this);
        // Pull-to-refresh and load-more are both off because the whole list arrives with the
        // intent and is never fetched here.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        couponClickListener = new CouponAdapter2.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // Only taps on the usable tab act; position then indexes usableCoupons, which
                // matches displayedCoupons while currentTab is 1.
                if (currentTab == 1) {
                    // The same rule as the split in initData. Example: limit 100, goodsMoney 30,
                    // goodsCount 3 gives a total of 90, and 100 > 90 shows the message; with
                    // goodsCount 4 the total is 120 and the coupon is taken.
                    if (Float.parseFloat(StringUtils.setMoney(usableCoupons.get(position).coupon.limit_money, 2)) > Float.parseFloat(StringUtils.setMoney(goodsMoney, 2)) * goodsCount) {
                        showMessage("此券未达到满减金额");
                    } else {
                        // The chosen coupon bean itself is the event, posted on the default
                        // EventBus just before the activity finishes.
                        EventBus.getDefault().post(usableCoupons.get(position));
                        finish();
                    }
                }
            }
        };
    }

    @Override
    protected void initData() {
        intentData = getIntent().getStringExtra("intent_data");
        goodsMoney = getIntent().getStringExtra("goods_money");
        // A missing goods_count becomes 0, making the total 0, so only coupons with a limit of 0
        // or less count as usable; a non-numeric value throws NumberFormatException.
        goodsCount = Integer.parseInt(getIntent().getStringExtra("goods_count") == null ? "0" : getIntent().getStringExtra("goods_count"));
        if (getIntent().getIntExtra("intent_type", 0) == 666) {
            recyclerView.setVisibility(View.VISIBLE);
            fragmentContainer.setVisibility(View.GONE);
            displayedCoupons = new ArrayList<>();
            usableCoupons = new ArrayList<>();
            unusableCoupons = new ArrayList<>();
            // The extra may be absent; the null check then leaves both groups empty and the
            // recycler starts with nothing.
            allCoupons = getIntent().getParcelableArrayListExtra("list");
            if (allCoupons != null && !allCoupons.isEmpty()) {
                for (int i = 0; i < allCoupons.size(); i++) {
                    // A coupon is usable only if available is 1 and its limit is within the total;
                    // an available coupon above the limit goes to the unusable group too.
                    if (allCoupons.get(i).available == 1 && Float.parseFloat(StringUtils.setMoney(allCoupons.get(i).coupon.limit_money, 2)) <= Float.parseFloat(StringUtils.setMoney(goodsMoney, 2)) * goodsCount) {
                        usableCoupons.add(allCoupons.get(i));
                    } else {
                        unusableCoupons.add(allCoupons.get(i));
                    }
                }
            }
            // The recycler starts on the usable group, matching currentTab's initial value of 1.
            displayedCoupons.addAll(usableCoupons);
            couponAdapter = new CouponAdapter2(displayedCoupons);
            couponAdapter.setOnItemClickListener(couponClickListener);
            recyclerView.setAdapter(couponAdapter);
            couponAdapter.notifyDataSetChanged();
            loadCompleted();
        } else {
            // In pager mode the fragments supply the content, so the activity marks loading done
            // at once.
            loadCompleted();
            recyclerView.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);
        }
    }

    private void loadTicketList() {
        HttpRequestHelper.getMyTicketList(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(),
                page,
                pageSize,
                new CustomHttpResponseCallback<TicketListBean>() {
                    @Override
                    public void onSuccess() {

                    }
                });
    }

    /**
     * 1 means the usable group is shown, 2 the unusable group; the page listener and click handler
     * both read and update it.
     */
    int currentTab = 1;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.useful:
                usefulText.setTextColor(gColor(R.color.theme_focus));
                unusableText.setTextColor(gColor(R.color.theme_text));
                usefulLine.setVisibility(View.VISIBLE);
                unusableLine.setVisibility(View.INVISIBLE);
                if (currentTab == 2 && getIntent().getIntExtra("intent_type", 0) == 666) {
                    currentTab = 1;
                    displayedCoupons.clear();
                    displayedCoupons.addAll(usableCoupons);
                    couponAdapter.notifyDataSetChanged();
                    if (usableCoupons.size() == 0) {
                        loadEmpty();
                    } else {
                        loadCompleted();
                    }
                }
                // In pager mode the tap only moves the pager; its onPageSelected then applies the
                // same tab styling.
                if (getIntent().getIntExtra("intent_type", 0) != 666) {
                    viewPager.setCurrentItem(0);
                }
                break;

            case R.id.unusable:
                unusableText.setTextColor(gColor(R.color.theme_focus));
                usefulText.setTextColor(gColor(R.color.theme_text));
                usefulLine.setVisibility(View.INVISIBLE);
                unusableLine.setVisibility(View.VISIBLE);
                if (currentTab == 1 && getIntent().getIntExtra("intent_type", 0) == 666) {
                    currentTab = 2;
                    displayedCoupons.clear();
                    displayedCoupons.addAll(unusableCoupons);
                    couponAdapter.notifyDataSetChanged();
                    if (unusableCoupons.size() == 0) {
                        loadEmpty();
                    } else {
                        loadCompleted();
                    }
                }
                if (getIntent().getIntExtra("intent_type", 0) != 666) {
                    viewPager.setCurrentItem(1);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    public class TicketPagerAdapter extends FragmentPagerAdapter {

        public TicketPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragments built in initViews instead of new ones; FragmentPagerAdapter
            // asks for a position only when it holds no fragment for it.
            return fragments[position];
        }

        @Override
        public int getCount() {
            // Two pages, one per tab.
            return fragments.length;
        }
    }
}
