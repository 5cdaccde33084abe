/*
 * Shows one group-buy product. initViews binds the views and reads the product id and purchase
 * type from the launching intent. initData then has loadProductDetails fetch the details and the
 * comment tags. The details success callback stores the response in productDetails and fills
 * prices, dates, notices, combos, comments and nearby deals from it. Click handlers read that
 * shared productDetails to toggle the favorite or open chat, the map, the dialer, reviews, shop
 * pages or the order page, and some of them check it for null first. Map and phone actions first
 * pass a runtime permission check, and an EventBus subscriber closes the page when a payment event
 * asks for it.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.cache.images.GlideHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;
import com.lzy.okhttputils.model.HttpParams;
import com.netease.nim.uikit.api.NimUIKit;

import dywl.baidu.map.MapLocationActivity;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.ComboAdapter;
import groupbuy.dywl.com.myapplication.adapter.ProductRecommendAdapter;
import groupbuy.dywl.com.myapplication.adapter.ItemTextAdapter;
import groupbuy.dywl.com.myapplication.adapter.AssessAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.AccountUtils;
import groupbuy.dywl.com.myapplication.model.bean.ComboBean;
import groupbuy.dywl.com.myapplication.model.bean.CommentTagBean;
import groupbuy.dywl.com.myapplication.model.bean.ProductDetailsBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.PayCompleteMessageEvent;
import groupbuy.dywl.com.myapplication.ui.controls.NoScrollListview;
import groupbuy.dywl.com.myapplication.ui.controls.flowlayout.FlowLayout;
import groupbuy.dywl.com.myapplication.ui.controls.flowlayout.TagAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.flowlayout.TagFlowLayout;
import groupbuy.dywl.com.myapplication.ui.controls.largeImage.LargeImageThumbViewInfo;
import groupbuy.dywl.com.myapplication.ui.controls.statusLayouy.StatusLayoutManager;
import groupbuy.dywl.com.myapplication.ui.controls.stickScrollView.StickyScrollView;
import groupbuy.dywl.com.myapplication.ui.controls.stickScrollView.StickyScrollViewCallbacks;
import groupbuy.dywl.com.myapplication.ui.controls.stickScrollView.StickyScrollViewGlobalLayoutListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles its own clicks: bindViews registers this activity as the listener for the clickable
 * views, and onClick dispatches on the view id.
 */
public class ProductDetailsActivity extends BaseLoadDataActivity implements View.OnClickListener {

    private ImageView collectImage;
    private RelativeLayout collectLayout;
    private RecyclerView recommendRecycler;
    private ProductRecommendAdapter nearTuanAdapter;

    /**
     * Holds the product photo as the single entry passed to showLargeImage; the success callback
     * clears and refills it on each load.
     */
    private ArrayList<LargeImageThumbViewInfo> thumbImages;
    private ImageView productImage;

    private TextView titleText,shopInfoText, locationInfoText,useDateText,invalidDateText;
    private TextView contentText;//简介
    private LinearLayout titleLeftLayout;//顶部左侧按钮
    private RelativeLayout allAccessLayout;//查看所有点评
    private RelativeLayout allBusinessLayout;//查看所有分店

    /**
     * Flattened combo rows from buildComboList, reassigned by fillShopAndCombo on each load; null
     * when the product has no combos.
     */
    List<ComboBean> comboList;

    private RecyclerView evaluationRecycler;//评价列表
    private StickyScrollView stickyScrollView;
    private RelativeLayout stickView;
    private RelativeLayout placeHolder;
    private StickyScrollViewCallbacks scrollCallbacks;

    private TextView recommendText;//推荐团购布局
    private TextView moneyText,unitPriceText,scoreText,assessText, soldNumText
            ,addressText,instructionsText, businessText,voucherText;
    private RatingBar ratingBar;
    private TextView buyButton;
    private RelativeLayout phoneLayout, mapLayout, addressLayout, picAndTextLayout, serverLayout;
    private LinearLayout soldLayout, comboLayout;

    //计价套餐
    NoScrollListview comboListView;

    private NoScrollListview textListView;

    /**
     * Taken from the "intent_type" extra and sent to both requests; nearby-deal taps reuse this
     * key to open another product.
     */
    private String productId;//商品ID
    /**
     * Read from the "intent_data" extra, defaulting to 1. 1 prices the product in money, 2 in
     * points ("积分"), and any other value shows money plus points. It is also forwarded to the
     * picture-and-text and order pages as GOODS_TYPE.
     */
    private int purchaseType = 1;//购买类型
    /**
     * Set from shop_info.tel once details load; dialPhone builds the tel: URI from it.
     */
    private String phoneNumber;//电话号码
    private String cityId;//城市ID
    /**
     * Reset to false in onResume. While true, details load without a user id and token, and the
     * buy button shows a forced-logout dialog instead of ordering.
     */
    private boolean skipUserInfo=false;//跳过获取用户信息;
    private View tagCoinView;
    private TextView noTextView;
    /**
     * Null until the first successful details response. The build and setup methods read it
     * without a null check, so they may run only from the success callback.
     */
    private ProductDetailsBean productDetails;

    @Override
    protected int layoutResId() {
        return R.layout.activity_product_detais;
    }

    @Override
    protected void initViews() {
        // Registration here lets onPayCompleteEvent receive PayCompleteMessageEvent while the page
        // is alive.
        registerEventBus();
        // Must run before the lines below, which use moneyText and, through initStickyScroll,
        // stickView, placeHolder and productImage.
        bindViews();
        setTitle(R.mipmap.app_back, "团购详情", "");
        soldLayout = (LinearLayout) getView(R.id.ll_sold);
        soldLayout.setVisibility(View.VISIBLE);
        moneyText.setVisibility(View.VISIBLE);
        purchaseType = getIntent().getIntExtra("intent_data", 1);
        // The product id arrives under "intent_type", the same key setupNearTuan uses when it
        // opens another product.
        productId = getIntent().getStringExtra("intent_type");
        // Kept for toggleFavorite, which sends it as city_id.
        cityId = GreenDaoHelper.getInstance().getCurrentCityInfo().getCityid();

        //粘性滚动
        initStickyScroll();
    }

    @Override
    protected void initData() {
        // loadProductDetails reads productId, which initViews sets, so initViews must have run
        // before this.
        loadProductDetails();
        // The sticky header follows the status layout: status -5 shows stickView, and -2, -4 or -1
        // hide it. Any other status leaves it as it was, so the INVISIBLE set in bindViews holds
        // until one of these arrives.
        setLayoutStatesChange(new StatusLayoutManager.OnStatusChangedListener() {
            @Override
            public void onStatusChanged(int status, int subStatus) {
                if (status==-5) {
                    stickView.setVisibility(View.VISIBLE);
                }else if(status==-2){
                    stickView.setVisibility(View.GONE);
                }else if(status==-4|| status==-1){
                    stickView.setVisibility(View.GONE);
                }
            }
        });
    }

    //绑定views
    private void bindViews() {
        placeHolder = (RelativeLayout) findViewById(R.id.placeHolder);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_address);
        stickView = (RelativeLayout) findViewById(R.id.stickView);
        //初始化加载内容为隐藏
        stickView.setVisibility(View.INVISIBLE);
        thumbImages = new ArrayList<>();
        buyButton = (TextView) findViewById(R.id.tv_buy);
        titleText = (TextView) findViewById(R.id.tv_title);
        contentText=(TextView)findViewById(R.id.tv_content);
        moneyText = (TextView) findViewById(R.id.tv_money_single);
        soldNumText = (TextView) findViewById(R.id.sold_num);
        unitPriceText = (TextView) findViewById(R.id.tvUnitPrice);
        scoreText = (TextView) findViewById(R.id.item_score);
        assessText = (TextView) findViewById(R.id.tv_asses);
        addressText = (TextView) findViewById(R.id.tv_addr);
        businessText = (TextView) findViewById(R.id.tv_business);
        instructionsText = (TextView) findViewById(R.id.instructions);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        productImage = (ImageView) findViewById(R.id.iv_image);
        useDateText = (TextView) findViewById(R.id.use_date);
        invalidDateText = (TextView) findViewById(R.id.invalid_date);
        noTextView = (TextView) findViewById(R.id.no_text);
        voucherText = (TextView) findViewById(R.id.voucher);
        phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
        allBusinessLayout = (RelativeLayout) findViewById(R.id.rl_all_business);
        allAccessLayout = (RelativeLayout) findViewById(R.id.rl_all_access);
        recommendText = (TextView) findViewById(R.id.recommend_text);
        evaluationRecycler = (RecyclerView) findView(R.id.evaluation);
        comboLayout=(LinearLayout)findViewById(R.id.combo);
        collectImage = (ImageView) findViewById(R.id.iv_collect);
        serverLayout = (RelativeLayout) findViewById(R.id.rl_server);
        collectLayout = (RelativeLayout) findViewById(R.id.rl_collect);
        titleLeftLayout = (LinearLayout) findViewById(R.id.title_left);
        textListView = (NoScrollListview) findViewById(R.id.lv_text);

        // Each view registered here is dispatched by id in onClick, so a new clickable view needs
        // both a listener here and a case there.
        collectLayout.setOnClickListener(this);
        serverLayout.setOnClickListener(this);
        titleLeftLayout.setOnClickListener(this);
        productImage.setOnClickListener(this);
        shopInfoText = (TextView) findViewById(R.id.shop_info);
        locationInfoText = (TextView) findViewById(R.id.location_info);
        mapLayout = (RelativeLayout) findViewById(R.id.toMap);
        mapLayout.setOnClickListener(this);
        picAndTextLayout=(RelativeLayout)findViewById(R.id.to_picandtext);
        picAndTextLayout.setOnClickListener(this);
        comboListView=(NoScrollListview)findViewById(R.id.no_scroll_listview);
        phoneLayout.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        allAccessLayout.setOnClickListener(this);
        allBusinessLayout.setOnClickListener(this);
        getView(R.id.viewToMoreComment).setOnClickListener(this);
        tagCoinView=findView(R.id.tagCoin);
        findViewById(R.id.layoutShopDetails).setOnClickListener(this);
    }

    //初始化效果滚动
    private void initStickyScroll() {
        // Depends on bindViews. productImage goes to setScale, and stickView and placeHolder go to
        // one shared callbacks object, which is registered both for scroll events and as a global
        // layout listener.
        stickyScrollView = (StickyScrollView) findViewById(R.id.statusLayoutContainer);
        stickyScrollView.setScale(productImage);
        scrollCallbacks = new StickyScrollViewCallbacks(stickView, placeHolder, stickyScrollView);
        stickyScrollView.addCallbacks(scrollCallbacks);
        stickyScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new StickyScrollViewGlobalLayoutListener(scrollCallbacks));
    }

    //构造计价套餐
    private List<ComboBean> buildComboList(){
        // Flattens combos into rows for ComboAdapter: each combo gives a type-0 header row with
        // its name, followed by a type-1 row for every combo_info whose combo_id equals that
        // combo's. Example: combos A (id 1) and B (id 2) with infos x (1), y (2) and z (1) give A,
        // x, z, B, y. Each header scans the whole combo_info list, and info rows matching no combo
        // are left out.
        List<ComboBean> comboBeans = new ArrayList<>();
        if (productDetails.list.combo != null && (productDetails.list.combo.combo.size() != 0)) {
            for (int i = 0; i < productDetails.list.combo.combo.size(); i++) {
                comboBeans.add(new ComboBean(0, productDetails.list.combo.combo.get(i).name, "", "", "", ""));
                for (int j = 0; j < productDetails.list.combo.combo_info.size(); j++) {
                    if (productDetails.list.combo.combo_info.get(j).combo_id == (productDetails.list.combo.combo.get(i).combo_id)) {
                        comboBeans.add(new ComboBean(1, "", productDetails.list.combo.combo_info.get(j).name, productDetails.list.combo.combo_info.get(j).num + "", productDetails.list.combo.combo_info.get(j).price, productDetails.list.combo.combo_info.get(j).unit));
                    }
                }
            }
        } else {
            // Returns null rather than an empty list when there are no combos; fillShopAndCombo
            // treats null and empty alike as nothing to show.
            comboBeans=null;
        }
        return comboBeans;
    }

    //评价列表
    public void setupCommentList(){
        // With no reviews the recycler gets no layout manager or adapter, so the list stays empty.
        if(productDetails.list.dianping!=null&&productDetails.list.dianping.size()>0){
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            evaluationRecycler.setLayoutManager(layoutManager);
            AssessAdapter assessAdapter = new AssessAdapter(this, productDetails.list.dianping);
            evaluationRecycler.setAdapter(assessAdapter);
        }
    }

    //加载商品详情
    private void loadProductDetails() {
        // User id and token are sent empty when no user is stored, the stored user is not logged
        // in, or skipUserInfo is set; otherwise the stored user's values are used.
        final String userId=((GreenDaoHelper.getInstance().getCurrentLoginedUser() == null)||(GreenDaoHelper.getInstance().getCurrentLoginedUser()!=null&& !GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin()) || skipUserInfo) ? "" : GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        final String token = ((GreenDaoHelper.getInstance().getCurrentLoginedUser() == null)||(GreenDaoHelper.getInstance().getCurrentLoginedUser()!=null&& !GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin()) || skipUserInfo) ? "" : GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        // City id, latitude and longitude go out empty when no current city is stored; onSuccess
        // below handles the response.
        HttpRequestHelper.getProductDetails((GreenDaoHelper.getInstance().getCurrentCityInfo() == null) ? "" : GreenDaoHelper.getInstance().getCurrentCityInfo().getCityid(), productId, userId, token, (GreenDaoHelper.getInstance().getCurrentCityInfo() == null) ? "" : GreenDaoHelper.getInstance().getCurrentCityInfo().getLatitude(), (GreenDaoHelper.getInstance().getCurrentCityInfo() == null) ? "" : GreenDaoHelper.getInstance().getCurrentCityInfo().getLongitude(),new CustomHttpResponseCallback<ProductDetailsBean>(){
            @Override
            public void onSuccess() {
                // Only a successful response stores productDetails and fills the page; a failed
                // one is handed to loadEmpty along with its bean.
                if (isSuccess()) {
                    loadCompleted();
                    productDetails = getResponseBean();
                    // is_chat 1 shows the customer-service entry, which opens chat in onClick; any
                    // other value hides it.
                    if (productDetails.list.is_chat == 1) {
                        serverLayout.setVisibility(View.VISIBLE);
                    }else{
                        serverLayout.setVisibility(View.GONE);
                    }
                    // Clearing first keeps exactly one photo in the list, so showLargeImage at
                    // index 0 shows the current product even after a reload.
                    thumbImages.clear();
                    thumbImages.add(new LargeImageThumbViewInfo(productDetails.list.photo));
                    GlideHelper.loadImageWithDefaultImage(productImage, productDetails.list.photo,R.mipmap.img_banner_loading,R.mipmap.img_banner_loading);
                    titleText.setText(productDetails.list.title);
                    contentText.setText(productDetails.list.intro);
                    // 2 means favorited and 1 means not, matching toggleFavorite; other values
                    // leave the icon unchanged.
                    if (productDetails.list.is_favorites == 2) {
                        collectImage.setImageResource(R.mipmap.favorite_on);
                    } else if (productDetails.list.is_favorites == 1) {
                        collectImage.setImageResource(R.mipmap.favorite_off);
                    }

                    // Shows a branch-count row when son_num is present and not "0"; for example,
                    // son_num "3" gives "查看全部3家分店".
                    if (productDetails.list != null && productDetails.list.shop_info != null && productDetails.list.shop_info.son_num != null && !productDetails.list.shop_info.son_num.equals("0")) {
                        allBusinessLayout.setVisibility(View.VISIBLE);
                        businessText.setText("查看全部" + productDetails.list.shop_info.son_num + "家分店");
                    } else {
                        allBusinessLayout.setVisibility(View.GONE);
                    }
                    allBusinessLayout.setVisibility(View.GONE);//隐藏分店功能
                    tagCoinView.setVisibility(purchaseType==1? View.GONE: View.VISIBLE);
                    tagCoinView.setVisibility(View.GONE);//隐藏金币购买
                    String temp;//协助使用，保存当前需要设置的购买方式文本
                    //按购买方式设置价格文本
                    if (purchaseType == 1) {
                        temp = "¥" + StringUtils.setMoney(productDetails.list.tuan_price, 2);
                    } else if (purchaseType == 2) {
                        temp = productDetails.list.use_integral+"积分";
                    } else {
                        temp = "¥"+StringUtils.setMoney(productDetails.list.tuan_price, 2) + "+" + productDetails.list.use_integral+"积分";
                    }
                    // tuan_type "2" labels the price with "代:" and "1" with "门市价:"; any other type
                    // leaves voucherText as laid out.
                    if ("2".equals(productDetails.list.tuan_type)) {
                        voucherText.setText("代:" + StringUtils.setMoney(productDetails.list.price, 1) + "元");
                    } else if ("1".equals(productDetails.list.tuan_type)) {
                        voucherText.setText("门市价:" + StringUtils.setMoney(productDetails.list.price, 1) + "元");
                    }
                    // Only money-first texts get the span; a points-only text from purchaseType 2
                    // is shown plain.
                    if (temp.startsWith("¥")) {
                        Spannable spannable = new SpannableString(temp);
                        // Shrinks only the first character, the "¥", to 62.5% of the text size;
                        // with 16sp text the symbol draws at 10sp.
                        spannable.setSpan(new RelativeSizeSpan(0.625f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//缩小货币符号
                        unitPriceText.setText(spannable);
                    } else {
                        unitPriceText.setText(temp);
                    }
                    moneyText.setText("¥"+StringUtils.setMoney(productDetails.list.sold_num,1));
                    // Shows sold_num as received, or "0" when it is null or empty.
                    if (productDetails.list.sold_num != null && !"".equals(productDetails.list.sold_num)) {
                        moneyText.setText(productDetails.list.sold_num);
                    } else {
                        moneyText.setText("0");
                    }
                    //已售出商品
                    soldNumText.setText("已售" + (productDetails.list.sold_num == null ? "0" : productDetails.list.sold_num));
                    soldNumText.setVisibility(View.GONE);
                    //显示商品综合打分
                    if (TextUtils.isEmpty(productDetails.list.score) || Float.parseFloat(productDetails.list.score) == 0) {
                        scoreText.setText("0分");
                        ratingBar.setRating(0);
                    } else {
                        scoreText.setText(StringUtils.formatScoreAvg(Double.parseDouble(productDetails.list.score)) + "分");
                        ratingBar.setRating(Float.parseFloat(productDetails.list.score));
                    }
                    //人总打分数
                    assessText.setText(productDetails.list.score_num + "人评价");

                    // HTML text with the validity range, unavailable dates and a rule heading; the
                    // "&nbsp;" runs indent each value under its label.
                    String availableText = "<font color ='#FF8F8F8F'> 有效日期:</font><br/><br/>&nbsp;&nbsp;&nbsp;&nbsp;" +
                            productDetails.list.bg_date + "至" +
                            productDetails.list.end_date + "<br/><br/>" +
                            "<font color = '#ffa921'> 不可用日期:</font><br/><br/>" + "&nbsp;&nbsp;&nbsp;&nbsp;" + buildUnavailableText() + "<br/><br/>" +
                            "<font color = '#ffa921'>使用规则</font><br/><br/>  ";

                    setupNotices();//加载商家通知

                    //有效时间dates
                    String s=buildValidDateText();
                    // The qualifier from buildValidDateText is wrapped in parentheses after the
                    // date range, for example "(法定假日通用、周末不可用)"; an empty qualifier adds nothing.
                    s=s.equals("")?"":"(" + s + ")";
                    // bg_date and end_date are reformatted as yyyy.MM.dd by StringUtils before
                    // being joined with " 至 ".
                    useDateText.setText(StringUtils.formatDateTimeFromString("yyyy.MM.dd",productDetails.list.bg_date) + " 至 " + StringUtils.formatDateTimeFromString("yyyy.MM.dd",productDetails.list.end_date) +s );

                    //有效时间times
                    invalidDateText.setText(StringUtils.formatDateTimeFromString("HH:mm",productDetails.list.bg_available_date) + " 至 " +StringUtils.formatDateTimeFromString("HH:mm",productDetails.list.end_available_date));

                    instructionsText.setText(Html.fromHtml(productDetails.list.description== null ? "" : productDetails.list.description));

                    instructionsText.setText(Html.fromHtml(availableText));
                    // The distance text comes from shop_info.d; the address row below is hidden
                    // when getDistance returns an empty string.
                    addressText.setText(" " + StringUtils.getDistance(productDetails.list.shop_info.d));

                    if (!TextUtils.isEmpty(StringUtils.getDistance(productDetails.list.shop_info.d))) {
                        addressLayout.setVisibility(View.VISIBLE);
                    } else {
                        addressLayout.setVisibility(View.GONE);
                    }

                    // Stored for dialPhone, which may run later, after a permission grant.
                    phoneNumber = productDetails.list.shop_info.tel;
                    // These three read productDetails, so they must stay after the assignment
                    // above.
                    fillShopAndCombo();//计价套餐
                    setupCommentList();//加载评论列表
                    setupNearTuan();//附近的人也买了
                }
                //服务错误处理
                else {
                    loadEmpty(getResponseBean());
                }
            }
        });

        //加载评论标签
        HttpRequestHelper.commentTagList(1,productId,new CustomHttpResponseCallback<CommentTagBean>() {
            @Override
            public void onSuccess() {
                // Tags appear only for a successful response with a non-empty list; otherwise
                // viewCommentTag keeps its layout visibility.
                if(isSuccess()){
                    if(!SystemUtils.isCollectionEmpty(getResponseBean().getList())){
                        final TagFlowLayout tagFlowLayout=(TagFlowLayout) getView(R.id.viewCommentTag);
                        tagFlowLayout.setVisibility(View.VISIBLE);
                        tagFlowLayout.setMaxSelectCount(0);
                        //标签点击跳转
                        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                            @Override
                            public boolean onTagClick(View view, int position, FlowLayout parent) {
                                // The position indexes the same response list the adapter draws
                                // from, so a tap opens review details for this product filtered by
                                // that tag's id.
                                Intent intent=new Intent(getCurrentActivity(),AccessDetailsActivity.class);
                                intent.putExtra("intent_type",productId);
                                intent.putExtra("TAG_ID",getResponseBean().getList().get(position).getId());
                                startActivity(intent);
                                return true;
                            }
                        });


                        final LayoutInflater inflater = LayoutInflater.from(getCurrentActivity());
                        tagFlowLayout.setAdapter(new TagAdapter<CommentTagBean.TagItem>(getResponseBean().getList()) {
                            @Override
                            public View getView(FlowLayout parent, int position, CommentTagBean.TagItem s) {
                                CheckBox textView = (CheckBox) inflater.inflate(R.layout.item_review_tagview,
                                        tagFlowLayout, false);
                                // The label is the tag name, plus a space and the count when the
                                // count is positive: "Tasty" with 3 gives "Tasty 3", and with 0
                                // just "Tasty".
                                textView.setText(new StringBuilder().append(s.getName()).append(s.getCount()>0?" "+s.getCount():"").toString());    // 设置内容
                                // Disabling the CheckBox stops it toggling on a tap; taps are
                                // handled by the flow layout's tag listener instead.
                                textView.setClickable(false);
                                textView.setEnabled(false);
                                return textView;
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Builds the qualifier shown after the date range. is_day_off gives the holiday rule ("0"
     * usable, anything else not), is_week gives the weekend rule joined with "、", and a custom
     * unavailable date or range is added when is_custom.is_custom is "1". Example: is_day_off "0",
     * is_week "1" and no custom dates give "法定假日通用、周末不可用"; both null with no custom dates give "".
     */
    private @NonNull String buildValidDateText() {
        String s= "";
        if(productDetails.list.is_day_off!= null){
            if("0".equals(productDetails.list.is_day_off)){
                s=s + "法定假日通用";
            }else{
                s=s + "法定假日不可用";
            }
        }

        if(productDetails.list.is_week!=null){
            if("0".equals(productDetails.list.is_week)){
                // The "、" separator is added only when a holiday rule came first.
                if("".equals(s)){
                    s=s + "周末通用";
                }else{
                    s=s + "、周末通用";
                }
            }else{
                if("".equals(s)){
                    s=s + "周末不可用";
                }else{
                    s=s + "、周末不可用";
                }
            }
        }

        // Equal begin and end dates print one unavailable day; otherwise a "begin至end" range is
        // printed. Both forms are formatted as yyyy.MM.dd and preceded by a space.
        if(productDetails.list.is_custom!=null&&"1".equals(productDetails.list.is_custom.is_custom)){
            if(productDetails.list.is_custom.is_custom_bg_date!= null&&productDetails.list.is_custom.is_custom_bg_date.equals(productDetails.list.is_custom.is_custom_end_date)){
                s=s +" " +StringUtils.formatDateTimeFromString("yyyy.MM.dd",productDetails.list.is_custom.is_custom_bg_date) + "不可用";
            }else{
                s=s + " "+StringUtils.formatDateTimeFromString("yyyy.MM.dd",productDetails.list.is_custom.is_custom_bg_date) + "至" + StringUtils.formatDateTimeFromString("yyyy.MM.dd",productDetails.list.is_custom.is_custom_end_date)+"不可用";
            }
        }
        return s;
    }

    //填充商家不可用时间范围
    public  String buildUnavailableText() {
        // Builds the unavailable-dates line of the HTML block: "节假日 " when is_day_off is "0", "周末
        // " when is_week is "0", then the raw custom dates. A null flag counts as "".
        String isLeave = productDetails.list.is_day_off== null ? "" : productDetails.list.is_day_off;
        String isWeekend = productDetails.list.is_week== null ? "" : productDetails.list.is_week;
        String leave = "";
        String weekend = "";
        String custom="";
        leave = "0".equals(isLeave) ? "节假日 " : "";
        weekend = "0".equals(isWeekend) ? "周末 " : "";
        // Custom dates count only when both fields are non-null. Both non-empty give "begin至end",
        // for example "A" and "B" give "A至B". One empty field leaves just the other, and both
        // empty give "".
        if((productDetails.list.is_custom!=null&&(productDetails.list.is_custom.is_custom_bg_date!= null&&productDetails.list.is_custom.is_custom_end_date!=null))){
            if ((productDetails.list.is_custom!=null&&((!productDetails.list.is_custom.is_custom_bg_date.equals(""))&&(!productDetails.list.is_custom.is_custom_end_date.equals(""))))) {
                custom = productDetails.list.is_custom.is_custom_bg_date + "至" + productDetails.list.is_custom.is_custom_end_date;
            } else if (productDetails.list.is_custom!=null) {
                if (productDetails.list.is_custom.is_custom_bg_date== null || productDetails.list.is_custom.is_custom_bg_date.equals("")) {
                    custom = (productDetails.list.is_custom.is_custom_end_date.equals("")) ? "" : productDetails.list.is_custom.is_custom_end_date;
                }
                if (productDetails.list.is_custom.is_custom_end_date== null || productDetails.list.is_custom.is_custom_end_date.equals("")) {
                    custom = productDetails.list.is_custom.is_custom_bg_date.equals("") ? "" : productDetails.list.is_custom.is_custom_bg_date;
                }
            }
        }
        String s = leave + weekend + custom;
        // An empty or one-character result becomes "无"; for example, non-"0" flags and no custom
        // dates give "" and then "无".
        if ("".equals(s) || s.length() == 1) {
            s = "无";
        }
        return s;
    }

    /**
     * Fills the shop name and address and the combo section. The section and the picture-and-text
     * entry are hidden when buildComboList yields no rows or tuan_type is "2"; otherwise
     * ComboAdapter gets the rows.
     */
    public void fillShopAndCombo(){
        comboList=buildComboList();
        shopInfoText.setText(productDetails.list.shop_info.shop_name);
        locationInfoText.setText(productDetails.list.shop_info.addr);
        if (comboList == null || (comboList.size() == 0)||("2".equals(productDetails.list.tuan_type))) {
            comboLayout.setVisibility(View.GONE);//隐藏套餐布局
            picAndTextLayout.setVisibility(View.GONE);
        } else {
            comboLayout.setVisibility(View.VISIBLE);//显示套餐布局
            picAndTextLayout.setVisibility(View.VISIBLE);
            ComboAdapter comboAdapter = new ComboAdapter(ProductDetailsActivity.this, comboList);
            comboListView.setAdapter(comboAdapter);

        }
    }
    //附近团购
    public void setupNearTuan(){
        // A tap on a nearby deal opens this same activity for that deal's tuan_id under
        // "intent_type". The intent sets no "intent_data" extra, so the new page's purchaseType
        // defaults to 1.
        recommendRecycler = (RecyclerView) findViewById(R.id.recommend_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        if (productDetails.list.near_tuan != null && productDetails.list.near_tuan.size() > 0) {//推荐团购
            recommendText.setVisibility(View.VISIBLE);
            recommendRecycler.setVisibility(View.VISIBLE);
            nearTuanAdapter = new ProductRecommendAdapter();
            nearTuanAdapter.setItems(productDetails.list.near_tuan);
            nearTuanAdapter.setOnItemClickListener(
                    new ProductRecommendAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent intent = new Intent(ProductDetailsActivity.this, ProductDetailsActivity.class);
                            intent.putExtra("intent_type", productDetails.list.near_tuan.get(position).tuan_id);
                            startActivity(intent);
                        }
                    });

            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            linearLayoutManager.setSmoothScrollbarEnabled(true);
            linearLayoutManager.setAutoMeasureEnabled(true);
            recommendRecycler.setLayoutManager(linearLayoutManager);
            recommendRecycler.setHasFixedSize(true);
            recommendRecycler.setNestedScrollingEnabled(false);
            recommendRecycler.setAdapter(nearTuanAdapter);
        } else {
            recommendText.setVisibility(View.GONE);
            recommendRecycler.setVisibility(View.GONE);
        }
    }

    //显示商家通知
    public String setupNotices(){
        // The notice list is fed by each notice's front_show and each shop_notice's front_style,
        // and no_text shows only when both give nothing. The returned HTML holds only the notice
        // lines, each indented by four &nbsp; and ended by <br/>.
        StringBuilder stringBuilder = new StringBuilder();
        List<String> noticeItemList = new ArrayList<>();
        if (productDetails.list.notice != null) {
            for (int i = 0; i < productDetails.list.notice.size(); i++) {
                noticeItemList.add(productDetails.list.notice.get(i).front_show);
                stringBuilder.append("&nbsp;&nbsp;&nbsp;&nbsp;" + productDetails.list.notice.get(i).front_show);
                stringBuilder.append("<br/>");
            }
        }

        if (productDetails.list.shop_notice != null) {
            for (int i = 0; i < productDetails.list.shop_notice.size(); i++) {
                noticeItemList.add(productDetails.list.shop_notice.get(i).front_style);
            }
        }

        if (noticeItemList.size() > 0) {
            noTextView.setVisibility(View.GONE);
        } else {
            noTextView.setVisibility(View.VISIBLE);
        }

        ItemTextAdapter noticeAdapter = new ItemTextAdapter(ProductDetailsActivity.this, noticeItemList);
        textListView.setAdapter(noticeAdapter);
        return stringBuilder.toString();
    }

    @Override
    public void onClick(View view) {
        // Login state is read once per click: false when no user is stored, otherwise the stored
        // user's flag.
        boolean isLogin=(GreenDaoHelper.getInstance().getCurrentLoginedUser()==null) ?false:GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin();
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.rl_collect:
                if(!isLogin){
                    showMessage(getString(R.string.tip_unlogin));
                    openActivity(LoginByPwdActivity.class);
                }else{
                    if (productDetails != null && productDetails.list != null) {
                        // The current favorite state chooses the toggle: 2 (favorited) passes 2
                        // and 1 passes 1, while any other value sends no request.
                        if (productDetails.list.is_favorites == 2) {
                            toggleFavorite( 2);
                        } else if (productDetails.list.is_favorites == 1) {
                            toggleFavorite( 1);
                        }
                    }
                }
                break;

            case R.id.rl_server:
                if (!isLogin) {
                    startActivity(new Intent(this, LoginByPwdActivity.class));
                } else {
                    if (productDetails != null && productDetails.list != null) {
                        // Chat is opened with the shop owner's user id in lower case.
                        NimUIKit.startP2ShopSession(getContext(),productDetails.list.shop_info.user_id.toLowerCase());
                    }
                }
                break;

                //图片浏览
            case R.id.iv_image:
                // Index 0 is the only entry, the product photo added on load.
                showLargeImage(thumbImages, 0);
                break;

                //拨打电话
            case R.id.rl_phone:
                callPhone();
                break;


            //跳转到分店信息
            case R.id.layoutShopDetails:
                if(productDetails!=null) {
                    // A missing list or an empty shop_id shows an error rather than opening a shop
                    // page with no id.
                    if(TextUtils.isEmpty(productDetails.list==null?"":productDetails.list.shop_id)){
                        showMessage(R.string.tip_shopInfoError);
                    }else {
                        Intent intent = new Intent(getCurrentActivity(), BusinessActivity.class);
                        intent.putExtra("intent_type", productDetails.list.shop_id);
                        startActivity(intent);
                    }
                }else{
                    showMessage(R.string.tip_dadaNoLoaded);
                }
                break;


            //打开百度地图
            case R.id.toMap:
                // Request code 5 brings the grant result back to openMap through
                // onRequestPermissionsResult.
                if(hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)){
                    openMap();
                }else{
                    requestPermission(5,Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                break;

                //查看全部分店
            case R.id.rl_all_business://查看全部分店
                // This intent variable stays in scope for the rest of the switch body; the review
                // case below assigns it instead of declaring a new one.
                Intent intent = new Intent(this,BusinessListActivity.class);
                intent.putExtra("intent_id",productDetails.list.shop_id);
                intent.putExtra("lat", productDetails.list.lat);
                intent.putExtra("lng", productDetails.list.lng);
                startActivity(intent);
                break;

                //进入图文混排
            case R.id.to_picandtext: {
                    // The braces keep intent1 local to this case, so the tv_buy case can declare
                    // its own.
                    Intent intent1 = new Intent(this, PicAndTextActivity.class);
                    intent1.putExtra("money", productDetails.list.tuan_price);
                    intent1.putExtra("shop_img", productDetails.list.photo);
                    intent1.putExtra("shop_id", productDetails.list.shop_id);
                    // time_bucket joins the available start and end times as "start-end".
                    intent1.putExtra("time_bucket", productDetails.list.bg_available_date + "-" + productDetails.list.end_available_date);//服务时段
                    intent1.putExtra("settlement_price", productDetails.list.price == null ? "" : productDetails.list.price);
                    intent1.putExtra("intent_data", productDetails.list.intro);
                    intent1.putExtra("intent_id", productDetails.list.tuan_id);
                    intent1.putExtra("name", productDetails.list.title);
                    intent1.putExtra("SCORE", productDetails.list.use_integral);
                    intent1.putExtra("GOODS_TYPE", purchaseType);
                    intent1.putExtra("shopName", productDetails.list.shop_info.shop_name);
                    intent1.putExtra("tuan_type", productDetails.list.tuan_type);
                    intent1.putExtra("available_score", productDetails.list.is_integral);
                    startActivity(intent1);
                break;
            }

                //查看更多点评
            case R.id.viewToMoreComment:
            case R.id.rl_all_access:
                // Both the viewToMoreComment entry and the rl_all_access row open the full review
                // list keyed by tuan_id, once details have loaded.
                if(productDetails==null){
                    showMessage(R.string.tip_dadaNoLoaded);
                }else{
                    intent = new Intent(this, AccessDetailsActivity.class);
                    intent.putExtra("intent_type", productDetails.list.tuan_id);
                    startActivity(intent);
                }
                break;

                //立即购买
            case R.id.tv_buy:
                // Checks run in order: login, then skipUserInfo, then stock. num null or "0"
                // blocks buying, and any other value passes.
                if(!isLogin){
                    showMessage(getString(R.string.tip_unlogin));
                    openActivity(LoginByPwdActivity.class);
                }else if(skipUserInfo){
                    AccountUtils.showForcedLogout(getCurrentActivity(),0);
                }else{
                    if(productDetails!=null&&productDetails.list!=null&&(productDetails.list.num==null||"0".equals(productDetails.list.num))){
                        showMessage("库存不足,无法购买");
                    }else{
                        if(productDetails!=null) {
                            if(productDetails.list==null){
                                showMessage("数据异常");
                            }else {
                                // Carries the same product fields as the picture-and-text page,
                                // except settlement_price and tuan_type.
                                Intent intent1 = new Intent(this, GroupBuyOrderActivity.class);
                                intent1.putExtra("shop_id", productDetails.list.shop_id);
                                intent1.putExtra("shop_img", productDetails.list.photo);
                                intent1.putExtra("time_bucket", productDetails.list.bg_available_date + "-" + productDetails.list.end_available_date);//服务时段
                                intent1.putExtra("money", productDetails.list.tuan_price);
                                intent1.putExtra("intent_data", productDetails.list.intro);
                                intent1.putExtra("intent_id", productDetails.list.tuan_id);
                                intent1.putExtra("name", productDetails.list.title);
                                intent1.putExtra("shopName", productDetails.list.shop_info.shop_name);
                                intent1.putExtra("SCORE", productDetails.list.use_integral);
                                intent1.putExtra("GOODS_TYPE", purchaseType);
                                intent1.putExtra("available_score", productDetails.list.is_integral);
                                startActivity(intent1);
                            }
                        }else{
                            showMessage(R.string.tip_dadaNoLoaded);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Opens MapLocationActivity at the shop's coordinates. It is reached directly when location
     * permission is held, or after the permission is granted. Details not yet loaded, or a null
     * lat or lng, shows a message and stops. The coordinate strings go through Double.parseDouble,
     * which throws on a non-numeric value.
     */
    private void openMap(){
        if (productDetails == null || productDetails.list == null) {
            showMessage(R.string.tip_dadaNoLoaded);
            return;
        }
        Intent intent = new Intent(this, MapLocationActivity.class);
        if (productDetails.list.lat == null || productDetails.list.lng == null) {//经度，纬度是否为空
            showMessage("获取商家坐标信息失败");
            return;
        }
        intent.putExtra("map_lat", Double.parseDouble(productDetails.list.lat));
        intent.putExtra("map_lon", Double.parseDouble(productDetails.list.lng));
        intent.putExtra("shop_name", productDetails.list.shop_info.shop_name);
        intent.putExtra("shop_addr", productDetails.list.shop_info.addr);
        startActivity(intent);
    }

    //收藏或取消收藏
    private void toggleFavorite(final int type){
        // The request carries no type, only user, token, city and tuan_id. type only decides which
        // state the success branch applies: 1 marks the product favorited (2), and anything else
        // sets it back to 1.
        final String userId = (GreenDaoHelper.getInstance().getCurrentLoginedUser()==null)?"":GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        final String token = (GreenDaoHelper.getInstance().getCurrentLoginedUser()==null)?"":GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        HttpParams cancelFavoriteParams = new HttpParams();
        cancelFavoriteParams.put("userid", userId);
        cancelFavoriteParams.put("token", token);
        cancelFavoriteParams.put("city_id", cityId);
        cancelFavoriteParams.put("tuan_id", productDetails.list.tuan_id);
        HttpRequestHelper.collect(cancelFavoriteParams,new CustomHttpResponseCallback<BaseResponseBean>(){
            @Override
            public void onSuccess() {
                // On failure the server's message is shown, and is_favorites and the icon keep
                // their values.
                if(isSuccess()){
                    if (type ==1) {
                        productDetails.list.is_favorites = 2;
                        collectImage.setImageResource(R.mipmap.favorite_on);
                        showMessage("收藏成功");
                    } else {
                        productDetails.list.is_favorites = 1;
                        collectImage.setImageResource(R.mipmap.favorite_off);
                        showMessage("取消收藏");
                    }
                }else{
                    showMessage(getResponseBean().getMsg());
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the page clears the flag, so a later buy tap goes through the normal
        // order path.
        skipUserInfo=false;//不跳过用户信息
    }

    //拨打电话
    private void callPhone() {
        // Request code 6 brings the grant result back to dialPhone.
        if(hasPermission(Manifest.permission.CALL_PHONE)){
            dialPhone();
        }else{
            requestPermission(6,Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 5:
                // An empty grantResults counts as denied, as does a denial of the first
                // permission.
                if(grantResults.length>0&&grantResults[0]==PermissionChecker.PERMISSION_GRANTED){
                    openMap();
                }else{
                    showMessage("尚未开启定位权限");
                }
                break;

            case 6:
                if(grantResults.length>0&&grantResults[0]==PermissionChecker.PERMISSION_GRANTED){
                    dialPhone();
                }else{
                    showMessage("尚未开通打电话权限");
                }
                break;

            default:
                break;

        }
    }

    private void dialPhone() {
        // ACTION_DIAL opens the dialer with the number filled in, and the user places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Runs on the main thread for each PayCompleteMessageEvent posted while the page is
     * registered; the page closes only when the event asks for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayCompleteEvent(PayCompleteMessageEvent event){
        if(event.isCloseDetails()) {
            finish();
        }
    }
}
