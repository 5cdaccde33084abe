/*
 * Shows the logged-in user's points screen. A header row sits above a paged list of point records;
 * it holds the total, this month's earned and used figures, animated waves and a two-page pager.
 * initViews builds the header, the filter popup and the list, and initData requests page 1 through
 * loadScore; each load-more raises page and calls loadScore again. Each non-empty successful page
 * goes through showScore, which splits the records by type, inserts month header rows, appends
 * them to three running lists and copies the list chosen by filterMode into displayList, the
 * adapter's backing list. The popup's filter buttons swap displayList between those running lists
 * without a new request.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.ScoreRecordAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.ScoreBean;
import groupbuy.dywl.com.myapplication.ui.controls.BubblePopupWindow;
import groupbuy.dywl.com.myapplication.ui.controls.WaveHelper_After;
import groupbuy.dywl.com.myapplication.ui.controls.WaveHelper_Before;
import groupbuy.dywl.com.myapplication.ui.controls.WaveView;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 积分===我的积分
 */

public class MyScoreActivity extends BaseLoadDataActivity implements View.OnClickListener, XRecyclerView.LoadingListener {

    //头部
    TextView scoreText, classifyText;
    LinearLayout earnScoreLayout, exchangeScoreLayout;
    WaveView beforeWave, afterWave;
    ViewPager viewPager;
    RelativeLayout showPopLayout, headLayout;
    WaveHelper_After afterWaveHelper;
    WaveHelper_Before beforeWaveHelper;
    RelativeLayout usedPageLayout, earnedPageLayout;
    TextView usedScoreText, earnedScoreText;
    /**
     * Two prebuilt pages, used at index 0 and earned at index 1, shared with ScorePagerAdapter.
     */
    List<View> pageViews;//viewpager 的二级页面

    //分类弹窗
    TextView allText, useText, getText;//进行分类的按钮
    //将要显示的数据列表
    List<ScoreBean.ListBean> displayList;
    //适配器
    ScoreRecordAdapter scoreAdapter;
    //recycler
    XRecyclerView recyclerView;
    private BubblePopupWindow classifyPopup;
    //分页参数
    String userId, token, scoreType;
    /**
     * page is the next page to request and is rolled back when a load-more brings nothing or
     * fails; filterMode picks the shown list (1 all, 2 earned, 3 used); firstLoadFlag stays 1
     * until the first showScore call, then becomes -1.
     */
    int page = 1, filterMode = 1, firstLoadFlag = 1;
    private String currentMonth;

    /**
     * The three plain lists accumulate every page shown so far, header rows included, while each
     * *WithHeaders list is rebuilt in showScore from the latest page only and then appended to its
     * plain list.
     */
    List<ScoreBean.ListBean> earnedItems = new ArrayList(), usedItems = new ArrayList(), allItems = new ArrayList()
            , allItemsWithHeaders = new ArrayList(), earnedItemsWithHeaders = new ArrayList(), usedItemsWithHeaders = new ArrayList();

    @Override
    protected int layoutResId() {
        return R.layout.activity_myscore;
    }

    /**
     * The right title action opens WebActivity with an intent_type extra of 13.
     */
    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("intent_type", 13);
        startActivity(intent);
    }

    @Override
    protected void initViews() {
        // The title starts with alpha 0 and white text over the header; scrollListener changes
        // both as the list scrolls.
        setTitle(R.mipmap.white_back, "我的积分", "规则");
        title.setTitleAlpha(0);
        title.setTitleTextColor(gColor(R.color.theme_white));
        title.setRightTextColor(gColor(R.color.theme_white));
        initClassifyPopup();
        recyclerView = findViewById(R.id.recycler);
        // The header is inflated with no parent and added as the list's header row, so it scrolls
        // with the records, and bindHeader must look up its views on this inflated view.
        View header = LayoutInflater.from(this).inflate(R.layout.my_score_head, null);
        bindHeader(header);
        recyclerView.addHeaderView(header);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setLoadingListener(this);
        recyclerView.setLoadingMoreEnabled(true);
        // Pull-to-refresh is off, which is why onRefresh is empty; only load-more, through
        // onLoadMore, requests more data.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Looks up the header views, sets up the waves and the pager, and routes taps on the filter
     * label, earn, exchange and popup anchor to onClick.
     */
    private void bindHeader(View headView) {
        //head
        scoreText = headView.findViewById(R.id.score_tv);
        classifyText = headView.findViewById(R.id.classify);
        earnScoreLayout = headView.findViewById(R.id.earn_score);
        exchangeScoreLayout = headView.findViewById(R.id.exchange_score);
        beforeWave = headView.findViewById(R.id.wave_before);
        afterWave = headView.findViewById(R.id.wave_after);
        showPopLayout = headView.findViewById(R.id.showPop);
        headLayout = headView.findViewById(R.id.head);
        // invalidateScoreText is declared further down but is filled here along with the other
        // header views.
        invalidateScoreText = headView.findViewById(R.id.invalidate_score);
        initWaves();
        //viewpager
        viewPager = headView.findViewById(R.id.viewpager);
        // initPages needs viewPager to be assigned first.
        initPages();
        classifyText.setOnClickListener(this);
        exchangeScoreLayout.setOnClickListener(this);
        earnScoreLayout.setOnClickListener(this);
        showPopLayout.setOnClickListener(this);
    }

    /**
     * 装载viewpager
     */
    private void initPages() {
        pageViews = new ArrayList<>();
        View view = LayoutInflater.from(this).inflate(R.layout.item_myscore_viewpage_used, null);
        usedPageLayout = view.findViewById(R.id.change_page_used);
        // Both page layouts use the id score for their figure, so each is looked up on its own
        // inflated view.
        usedScoreText = view.findViewById(R.id.score);
        View view1 = LayoutInflater.from(this).inflate(R.layout.item_myscore_viewpage_earned, null);
        earnedPageLayout = view1.findViewById(R.id.change_page_earned);
        earnedScoreText = view1.findViewById(R.id.score);
        // Each page's root is clickable, and onClick answers by moving the pager to the other
        // page.
        usedPageLayout.setOnClickListener(this);
        earnedPageLayout.setOnClickListener(this);
        pageViews.add(view);
        pageViews.add(view1);
        viewPager.setAdapter(new ScorePagerAdapter(pageViews));
    }

    /**
     * 设置波浪
     */
    private void initWaves() {
        // Both waves are square with no border; the helpers drive their animation and are started
        // in onResume and cancelled in onPause.
        afterWave.setShapeType(WaveView.ShapeType.SQUARE);
        beforeWave.setShapeType(WaveView.ShapeType.SQUARE);
        beforeWave.setBorder(0, 0);
        afterWave.setBorder(0, 0);
        beforeWaveHelper = new WaveHelper_Before(beforeWave);
        afterWaveHelper = new WaveHelper_After(afterWave);
    }

    @Override
    protected void initData() {
        // displayList must exist before the adapter is built on it; showScore later refills this
        // same list object in place.
        displayList = new ArrayList<>();
        loadScore();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        // The current month as yyyy-MM text goes to the adapter here and again from showScore
        // while the all filter is active.
        currentMonth = format.format(new Date());
        recyclerView.setAdapter(scoreAdapter = new ScoreRecordAdapter(displayList, currentMonth));
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Running sum of dy since the last reset; it goes back to 0 whenever dy is 0 or the sum
        // drops to 0 or below.
        private int scrolledY = 0;//累计滑动距离

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int headHeight = headLayout.getMeasuredHeight();
            int titleHeight = title.getMeasuredHeight();

            // Until the header is measured its height is 0, and the title is left unchanged.
            if (headHeight > 0) {
                Drawable drawable = getTitleDrawable();
                if (dy == 0) {
                    scrolledY = 0;
                } else {
                    scrolledY += dy;
                }
                // distance is how far the list scrolls before the header is fully behind the title
                // bar.
                float distance = headHeight - titleHeight;
                if (scrolledY <= 0) {
                    drawable.setAlpha(0);
                    setLeftTitle(R.mipmap.white_back);
                    setTitleTextColor(gColor(R.color.theme_white));
                    scrolledY = 0;
                } else if (scrolledY <= distance) {        //滑动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
                    // Example: a 600 px header and a 150 px title give distance 450; scrolledY 225
                    // gives scale 0.5 and alpha 0.5*255+0.5 = 128, where the +0.5 rounds to the
                    // nearest integer.
                    float scale = (float) scrolledY / distance;
                    int alpha = (int) (scale * 255 + 0.5);
                    drawable.setAlpha(alpha);
                    // From half of distance onward (225 in that example), the back icon and both
                    // title texts switch from white to the theme text color.
                    if (scrolledY >= (distance / 2)) {
                        setLeftTitle(R.mipmap.app_back);
                        setTitleTextColor(gColor(R.color.theme_text));
                        title.setRightTextColor(gColor(R.color.theme_text));
                    } else {
                        setLeftTitle(R.mipmap.white_back);
                        setTitleTextColor(gColor(R.color.theme_white));
                        title.setRightTextColor(gColor(R.color.theme_white));
                    }
                } else {    //滑动到banner下面设置普通颜色
                    // Past distance the title bar is fully opaque.
                    drawable.setAlpha(255);
                    setLeftTitle(R.mipmap.app_back);
                    setTitleTextColor(gColor(R.color.theme_text));
                    title.setRightTextColor(gColor(R.color.theme_text));
                }
            }
        }
    };

    /**
     * Left empty because pull-to-refresh is disabled in initViews.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // page rises before the request; loadScore's callback lowers it again if this page comes
        // back empty, unsuccessful or in error, so the next load-more asks for the same page.
        page++;
        loadScore();
    }

    /**
     * 装载积分数据
     */
    private void loadScore() {
        // User id and token are read again from the stored login on every call, and scoreType is
        // always "0".
        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        scoreType = "0";
        HttpRequestHelper.getMyScoreData(userId, token, scoreType, page, new CustomHttpResponseCallback<ScoreBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the load-more footer state whatever the outcome.
                recyclerView.loadMoreComplete();
            }

            @Override
            public void onSuccess() {
                loadCompleted();
                if (isSuccess()) {
                    // An empty list only rolls page back; setNoMore is not called, so load-more
                    // can try the same page again.
                    if (SystemUtils.isCollectionEmpty(getResponseBean().list)) {//数据已加载完全
                        if (page > 1) {
                            page--;
                        }
                    } else {
                        if (page == 1) {
                        }
                        showScore(getResponseBean());
                    }

                } else {
                    // A failed status on page 1 shows the empty state; on later pages it is taken
                    // as the end of data and load-more is switched off.
                    if (page == 1) {
                        loadEmpty(getResponseBean());
                    } else {//可以显示无更多数据了
                        if (page > 1) {
                            page--;
                        }
                        recyclerView.setNoMore(true);
                    }

                }
            }

            @Override
            public void onError(HttpRequestException httpException) {
                super.onError(httpException);
                // An error on page 1 leaves page at 1, while later pages roll back by one.
                if (page > 1) {
                    page--;
                }
                loadError();
            }
        });
    }

    /**
     * Header text for points due to expire; it is assigned in bindHeader and filled in showScore.
     */
    TextView invalidateScoreText;

    private void showScore(ScoreBean responseBean) {
        // The header figures are overwritten by every shown page, so they reflect the latest
        // response.
        scoreText.setText(responseBean.total_integral + "");
        earnedScoreText.setText(responseBean.this_month.total_get + "");
        usedScoreText.setText(responseBean.this_month.total_use + "");
        invalidateScoreText.setText(responseBean.due_integral + "积分将在12月31号过期");

        String currentDate = responseBean.this_month.time_format;
        allItemsWithHeaders.clear();
        // allItemsWithHeaders starts as a copy of this page's records, and the loop below inserts
        // header rows into it.
        allItemsWithHeaders.addAll(responseBean.list);
        earnedItemsWithHeaders.clear();
        usedItemsWithHeaders.clear();
        //构造全部
        int insertPos = 0;//插入位移
        // Each record goes to earned if type is 1 and to used otherwise. When its time_format
        // differs from the previous record's, a second reference to the same record is inserted as
        // its group's header. insertPos counts earlier inserts, so i + insertPos is the record's
        // current index. Example: months [A, A, B, C] get an insert at 2 giving [A, A, B, B, C],
        // then at 3+1 = 4 giving [A, A, B, B, C, C]. The page's first record gets no header here.
        for (int i = 0; i < responseBean.list.size(); i++) {
            if (responseBean.list.get(i).type == 1) {
                earnedItemsWithHeaders.add(responseBean.list.get(i));
            } else {
                usedItemsWithHeaders.add(responseBean.list.get(i));
            }

            if (i >= 1) {
                if (!responseBean.list.get(i).time_format.equals(responseBean.list.get(i - 1).time_format)) {
                    //添加头部
                    allItemsWithHeaders.add(i + insertPos, responseBean.list.get(i));
                    insertPos++;
                }
            }
        }
        //统计获取数据的头部
        List<ScoreBean.ListBean> data = new ArrayList<>();
        data.addAll(earnedItemsWithHeaders);
        insertPos = 0;
        for (int i = 0; i < data.size(); i++) {
            if (i >= 1) {
                if (!data.get(i).time_format.equals(data.get(i - 1).time_format)) {
                    //添加头部
                    earnedItemsWithHeaders.add(i + insertPos, data.get(i));
                    insertPos++;
                }
            }
        }
        //统计使用数据的头部
        data = new ArrayList<>();
        // Same header pass for the used records.
        data.addAll(usedItemsWithHeaders);
        insertPos = 0;
        for (int i = 0; i < data.size(); i++) {
            if (i >= 1) {
                if (!data.get(i).time_format.equals(data.get(i - 1).time_format)) {
                    //添加头部
                    usedItemsWithHeaders.add(i + insertPos, data.get(i));
                    insertPos++;
                }
            }
        }
        // On the first shown page each list needs a header for its first month. For all it goes
        // straight into allItems, which is still empty here, while earned and used get a duplicate
        // of their first record at the front.
        if (firstLoadFlag == 1) {//第一次加载显示头部
            firstLoadFlag = -1;
            if (!responseBean.list.isEmpty())
                allItems.add(0, responseBean.list.get(0));
            if (!earnedItemsWithHeaders.isEmpty())
                earnedItemsWithHeaders.add(0, earnedItemsWithHeaders.get(0));
            if (!usedItemsWithHeaders.isEmpty())
                usedItemsWithHeaders.add(0, usedItemsWithHeaders.get(0));
        } else {
            //加载其他月份添加头部
            if (allItems.size() > 0 && allItemsWithHeaders.size() > 0)
                if (!allItems.get(allItems.size() - 1).time_format.equals(allItemsWithHeaders.get(0).time_format))
                    allItemsWithHeaders.add(0, allItemsWithHeaders.get(0));
            // For later pages (here and in the check just above for all), a list gets a leading
            // header only when its new first record's month differs from the last record already
            // accumulated, so a page continuing the same month adds none. An empty list on either
            // side skips the check.
            if (earnedItems.size() > 0 && earnedItemsWithHeaders.size() > 0)
                if (!earnedItems.get(earnedItems.size() - 1).time_format.equals(earnedItemsWithHeaders.get(0).time_format))
                    earnedItemsWithHeaders.add(0, earnedItemsWithHeaders.get(0));
            if (usedItems.size() > 0 && usedItemsWithHeaders.size() > 0)
                if (!usedItems.get(usedItems.size() - 1).time_format.equals(usedItemsWithHeaders.get(0).time_format))
                    usedItemsWithHeaders.add(0, usedItemsWithHeaders.get(0));
        }

        // Headers are settled before appending, so each accumulated list keeps record order across
        // pages.
        allItems.addAll(allItemsWithHeaders);
        earnedItems.addAll(earnedItemsWithHeaders);
        usedItems.addAll(usedItemsWithHeaders);


        // displayList is rebuilt from the whole accumulated list for the current filter, not just
        // the new page, and the adapter redraws everything.
        displayList.clear();
        //设置分类筛选
        if (filterMode == 1) {
            displayList.addAll(allItems);
            scoreAdapter.setCurrentDate(currentMonth);
        } else if (filterMode == 2) {
            displayList.addAll(earnedItems);
        } else if (filterMode == 3) {
            displayList.addAll(usedItems);
        }
        scoreAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.showPop:
                Log.i("showPOP", "onClick: ");
                // Shows the filter popup anchored below showPopLayout.
                classifyPopup.show(showPopLayout, Gravity.BOTTOM, 200.0F);
                break;
            case R.id.get://赚取记录
                classifyText.setText("获取");
                classifyPopup.dismiss();
                // The filter buttons set filterMode so that later pages in showScore keep the same
                // filter, then swap displayList to the matching accumulated list without a
                // request.
                filterMode = 2;
                displayList.clear();
                displayList.addAll(earnedItems);
                scoreAdapter.notifyDataSetChanged();
                Logger.logInfoDefault("赚取");
                break;
            case R.id.change_page_earned:
                // Tapping the earned page at index 1 moves to index 0 and tapping the used page
                // moves to index 1, so each tap shows the other page.
                viewPager.setCurrentItem(0);
                break;
            case R.id.change_page_used:
                viewPager.setCurrentItem(1);
                break;
            case R.id.earn_score:
                openActivity(GetScoreActivity.class);
                break;
            case R.id.exchange_score:
                // When the activity was started with a non-empty intent_type string extra, this
                // button closes the screen instead of opening ScoreMarketActivity on top of it.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("intent_type"))) {
                    finish();
                } else
                    openActivity(ScoreMarketActivity.class);
                break;
            case R.id.use://使用记录
                classifyText.setText("使用");
                classifyPopup.dismiss();
                filterMode = 3;
                displayList.clear();
                displayList.addAll(usedItems);
                scoreAdapter.notifyDataSetChanged();
                Logger.logInfoDefault("扣除");
                break;
            case R.id.all:
                classifyText.setText("全部");
                classifyPopup.dismiss();
                filterMode = 1;
                displayList.clear();
                displayList.addAll(allItems);
                scoreAdapter.notifyDataSetChanged();
                Logger.logInfoDefault("所有");
                break;
            default:
                break;
        }

    }

    /**
     * 初始化弹窗
     */
    private void initClassifyPopup() {
        View popup = LayoutInflater.from(this).inflate(R.layout.pop_score_classify, null);
        // The all, get and use buttons are handled in onClick, which also dismisses this popup
        // after each choice.
        allText = (TextView) popup.findViewById(R.id.all);
        getText = (TextView) popup.findViewById(R.id.get);
        useText = (TextView) popup.findViewById(R.id.use);
        getText.setOnClickListener(this);
        allText.setOnClickListener(this);
        useText.setOnClickListener(this);
        classifyPopup = new BubblePopupWindow(this);
        classifyPopup.setBubbleView(popup);
    }

    /**
     * Serves the fixed prebuilt pages: instantiateItem attaches the view at position and returns
     * it as its own key, isViewFromObject matches that key by identity, and destroyItem detaches
     * the view again.
     */
    class ScorePagerAdapter extends PagerAdapter {
        List<View> pageViews;

        public ScorePagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {//销毁一个页卡(第一个参数为父容器，第二个参数为要销毁的页卡的序号，第三个参数为页卡内容)
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {//对ViewPager页号为position的页卡进行初始化，将pageViews[position]添加到container中
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {//判断页卡是否由该对象生成
            return v == obj;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The wave animations run only while the screen is in front: they are cancelled here and
        // restarted in onResume.
        afterWaveHelper.cancel();
        beforeWaveHelper.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        afterWaveHelper.start();
        beforeWaveHelper.start();
    }
}
