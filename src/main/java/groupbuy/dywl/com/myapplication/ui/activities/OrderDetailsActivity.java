/*
 * Shows the details of one group-buy order. initData reads an order summary from the launching
 * Intent and sets the bottom buttons and header rows from the action type. loadOrderInfo then asks
 * the server for full details and fills the shop, set-meal, amount and coupon-code sections. Views
 * sit in an XRecyclerView whose header and footer are inflated layouts, and whose rows are the
 * coupon codes. onClick picks the bottom-button action by matching the label set in initData, so
 * labels and handlers must change together. Shop phone and coordinates are cached from the
 * response for the dialer, the map and the branch list. EventBus is registered while views are
 * bound and unregistered in onDestroy; its events reload the details or close the screen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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

import dywl.baidu.map.MapLocationActivity;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.ComboDividerAdapter;
import groupbuy.dywl.com.myapplication.adapter.CouponDetailsAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.ComboBean;
import groupbuy.dywl.com.myapplication.model.bean.OrderDetailsBean;
import groupbuy.dywl.com.myapplication.model.bean.OrderListBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.OrderDetailFinishEvent;
import groupbuy.dywl.com.myapplication.model.messageEvent.OrderDetailsEvent;
import groupbuy.dywl.com.myapplication.model.messageEvent.OrderListEvent;
import groupbuy.dywl.com.myapplication.ui.controls.BasePopup;
import groupbuy.dywl.com.myapplication.ui.controls.BaseTipPopup;
import groupbuy.dywl.com.myapplication.ui.controls.CommonUnforcedInteractivePopup;
import groupbuy.dywl.com.myapplication.ui.controls.NoScrollListview;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 团购订单详情
 */
public class OrderDetailsActivity extends BaseLoadDataActivity implements View.OnClickListener {

    /**
     * Order summary from the "intent_data" extra. Most click handlers build their Intents from it,
     * and initData and loadOrderInfo read it directly, so it has to be present.
     */
    private OrderListBean.ListBean order;
    private String orderId;
    private String tuanId;//相关拼团id
    /**
     * Copied from or_tuan_type. Any value other than 1 hides the refund and status labels after
     * each load.
     */
    private int tuanType;
    /**
     * Read from "tu_type" with a default of 1. Other values hide the set-meal section in initData
     * until fillComboList decides again.
     */
    private int tuType;
    /**
     * Shown as the product price exactly as received, without money formatting.
     */
    private String singlePrice;
    /**
     * Filled only after a successful detail response; the dialer uses it.
     */
    private String shopTel;//商家电话
    /**
     * Shop coordinates come from the detail response and stay null until it arrives. The map click
     * checks them before parsing them as doubles.
     */
    private String shopLat;
    private String shopLng;
    private String shopName;
    private String shopAddr;
    private String shopId;
    /**
     * Read from the "intent_type" extra and shown after "实付" in the footer in place of any server
     * amount.
     */
    private String payAmount;
    private int actionType;//0待付款 1待消费 2待评价  3退款中  4已完成 5退款完成
    /**
     * Derived from pay_status and order_status in initData: 1 to pay, 2 for refund details, 3 for
     * review, 4 for refund progress. It stays 0 for other statuses, and then a tv_refund click
     * does nothing.
     */
    private int orderState;
    /**
     * With action types 3 and 5, a count above 1 hides the whole bottom action area.
     */
    private int refundCount;//退款次数
    private View headView;
    private XRecyclerView recyclerView;
    /**
     * Backing list shared with codeAdapter. It is changed in place and followed by
     * notifyDataSetChanged and is never replaced, so the adapter keeps seeing the same instance.
     */
    private List<OrderDetailsBean.ListBean.CodeBean> codes;
    private CouponDetailsAdapter codeAdapter;
    private LinearLayout hintLayout;
    private TextView hintText;
    private TextView skipText;
    private LinearLayout twoButtonLayout;
    private TextView leftText;
    private TextView rightText;
    private FrameLayout rootFrameLayout;

    private View footView;
    private TextView orderNumText;
    private TextView phoneNumText;
    private TextView timeText;
    private TextView numText;
    private TextView totalMoneyText;
    private TextView payMoneyText;
    private TextView reducePriceText;
    private TextView couponPriceText;
    private RelativeLayout phoneLayout;
    private RelativeLayout allBusinessLayout;
    private RelativeLayout businessLayout;
    private RelativeLayout picAndTextLayout;
    private RelativeLayout addrLayout;
    private RelativeLayout quanLayout;
    private RelativeLayout scoreLayout;
    private RelativeLayout couponRowLayout;//券码头布局
    private RelativeLayout pointLayout;//评价头布局
    private TextView shopInfoText;
    private TextView locationText;
    private TextView addrText;
    private TextView businessText;
    private RatingBar ratingBar;
    private TextView scoreText;
    private TextView typeText;
    private LinearLayout commentLayout;// 评价
    private ImageView photoImage;
    private TextView titleText;
    private TextView contentText;
    private TextView moneyText;
    private TextView timeLimitText;
    private TextView refundText;//退款
    private TextView commentScoreText;//评分
    private TextView marketPriceText;//门市价
    private RelativeLayout topLayout;//团购商品布局
    /**
     * At most one star is made visible per load, chosen by the truncated integer comment score.
     */
    private ImageView starImageOne, starImageTwo, starImageThree,
            starImageFour, starImageFive;

    // 套餐
    private LinearLayout comboLayout;
    private NoScrollListview comboListView;
    /**
     * Shared with comboAdapter, which was built on this same instance. fillComboList clears and
     * refills it rather than assigning a new list.
     */
    private List<ComboBean> comboList;
    private ComboDividerAdapter comboAdapter;
    private LinearLayout restCouponLayout;//查看剩余券码
    private TextView couponCountText;
    /**
     * Coupon-code frame in the header. It is hidden when the response has no codes or the order is
     * still unpaid.
     */
    private FrameLayout codeLayout;

    @Override
    protected int layoutResId() {
        return R.layout.activity_order_details;
    }

    /**
     * Sets the title, then binds every view. initData relies on the fields assigned here.
     */
    @Override
    protected void initViews() {
        setTitle(getString(R.string.title_OrderDetailsActivity));
        bindViews();
    }

    private void bindViews() {
        // Registration pairs with the unregister in onDestroy. The two @Subscribe methods below
        // only receive events between these calls.
        EventBus.getDefault().register(this);
        hintLayout = (LinearLayout) getView(R.id.ll_hint);
        hintText = (TextView) getView(R.id.tv_hint);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        // Header and footer are inflated with no parent. The recycler view adds them around the
        // code rows, with the header on top and the footer below.
        headView = LayoutInflater.from(OrderDetailsActivity.this).inflate(R.layout.head_order_details, null);
        footView = LayoutInflater.from(OrderDetailsActivity.this).inflate(R.layout.foot_order_details, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(OrderDetailsActivity.this, LinearLayoutManager.VERTICAL, false));
        // Header holds the product card, coupon row and score rows. Footer holds the shop,
        // set-meal and order-amount sections.
        recyclerView.addHeaderView(headView);
        recyclerView.addFootView(footView);
        recyclerView.setRefreshing(false);
        // These bottom-bar views are looked up from the activity, not from the header or footer.
        skipText = (TextView) findViewById(R.id.tv_skip);
        twoButtonLayout = (LinearLayout) findViewById(R.id.ll_two);
        leftText = (TextView) findViewById(R.id.left_tv);
        rightText = (TextView) findViewById(R.id.right_tv);
        rootFrameLayout = (FrameLayout) findViewById(R.id.fl);
        skipText.setOnClickListener(this);
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);

        // Must run after headView and footView are inflated, because both bind methods search
        // inside those views.
        bindHeadViews();

        bindFootViews();
    }

    private void bindHeadViews() {
        // couponRowLayout and quanLayout below are both looked up by rl_quan in the same header,
        // so they hold the same view. Hiding either hides the coupon row.
        couponRowLayout = (RelativeLayout) headView.findViewById(R.id.rl_quan);
        pointLayout = (RelativeLayout) headView.findViewById(R.id.rl_point);
        commentScoreText = (TextView) headView.findViewById(R.id.tv_point);

        starImageOne = (ImageView) headView.findViewById(R.id.iv_one);
        starImageTwo = (ImageView) headView.findViewById(R.id.iv_two);
        starImageThree = (ImageView) headView.findViewById(R.id.iv_three);
        starImageFour = (ImageView) headView.findViewById(R.id.iv_four);
        starImageFive = (ImageView) headView.findViewById(R.id.iv_five);


        // Looked up inside headView with the same id as rootFrameLayout, which is searched from
        // the activity content.
        codeLayout = (FrameLayout) headView.findViewById(R.id.fl);
        commentLayout = (LinearLayout) headView.findViewById(R.id.topingjia);
        commentLayout.setOnClickListener(this);
        photoImage = (ImageView) headView.findViewById(R.id.iv_photo);
        titleText = (TextView) headView.findViewById(R.id.tv_title);
        contentText = (TextView) headView.findViewById(R.id.tv_content);
        moneyText = (TextView) headView.findViewById(R.id.tv_money);
        timeLimitText = (TextView) headView.findViewById(R.id.tv_time);
        refundText = (TextView) headView.findViewById(R.id.tv_refund);
        topLayout = (RelativeLayout) headView.findViewById(R.id.rl_top);
        scoreLayout = (RelativeLayout) headView.findViewById(R.id.rl_score);
        quanLayout = (RelativeLayout) headView.findViewById(R.id.rl_quan);
        ratingBar = (RatingBar) headView.findViewById(R.id.ratingBar);
        scoreText = (TextView) headView.findViewById(R.id.tv_score);
        typeText = (TextView) headView.findViewById(R.id.tv_type);
        marketPriceText = (TextView) headView.findViewById(R.id.menshijia);
        // The refund label and the product card both go through this activity's onClick.
        refundText.setOnClickListener(this);
        topLayout.setOnClickListener(this);
    }

    private void bindFootViews() {
        restCouponLayout = (LinearLayout) footView.findViewById(R.id.ll_rest_coupe);
        couponCountText = (TextView) footView.findViewById(R.id.tv_coupe_count);
        shopInfoText = (TextView) footView.findViewById(R.id.shop_info);
        locationText = (TextView) footView.findViewById(R.id.location_info);
        addrText = (TextView) footView.findViewById(R.id.tv_addr);
        businessText = (TextView) footView.findViewById(R.id.tv_business);
        orderNumText = (TextView) footView.findViewById(R.id.tv_orderNum);
        phoneNumText = (TextView) footView.findViewById(R.id.tv_phoneNum);
        // tv_time here is searched in the footer; timeLimitText uses the same id in the header.
        timeText = (TextView) footView.findViewById(R.id.tv_time);
        numText = (TextView) footView.findViewById(R.id.tv_num);
        totalMoneyText = (TextView) footView.findViewById(R.id.tv_totalMoney);
        payMoneyText = (TextView) footView.findViewById(R.id.tv_payMoney);
        reducePriceText = (TextView) footView.findViewById(R.id.tv_reducePrice);
        couponPriceText = (TextView) footView.findViewById(R.id.tv_couponPrice);
        phoneLayout = (RelativeLayout) footView.findViewById(R.id.rl_phone);
        picAndTextLayout = (RelativeLayout) footView.findViewById(R.id.to_picandtext);
        addrLayout = (RelativeLayout) footView.findViewById(R.id.rl_addr);
        // 套餐
        comboLayout = (LinearLayout) footView.findViewById(R.id.combo);
        // The list is created before the adapter, so adapter and fillComboList share one instance.
        comboList = new ArrayList<>();
        comboListView = (NoScrollListview) footView.findViewById(R.id.no_scroll_listview);
        comboAdapter = new ComboDividerAdapter(OrderDetailsActivity.this, comboList);
        comboListView.setAdapter(comboAdapter);
        phoneLayout.setOnClickListener(this);
        picAndTextLayout.setOnClickListener(this);
        allBusinessLayout = (RelativeLayout) footView.findViewById(R.id.rl_all_business);
        businessLayout = (RelativeLayout) footView.findViewById(R.id.rl_business);
        allBusinessLayout.setOnClickListener(this);
        // The whole shop details row and the shop name both open the shop page with shopId.
        footView.findViewById(R.id.layoutShopDetails).setOnClickListener(this);
        shopInfoText.setOnClickListener(this);
        addrLayout.setOnClickListener(this);
        locationText.setOnClickListener(this);
    }

    /**
     * Fills the screen from the Intent before any network call: bottom buttons by action type,
     * orderState from the payment status, then the code adapter and product card, and finally it
     * starts the detail request.
     */
    @Override
    protected void initData() {
        order = (OrderListBean.ListBean) getIntent().getSerializableExtra("intent_data");
        payAmount = getIntent().getStringExtra("intent_type");
        singlePrice = getIntent().getStringExtra("singlePrice");
        // A missing "type_type" extra defaults to 0, so the screen treats the order as pending
        // payment.
        actionType = getIntent().getIntExtra("type_type", 0);
        tuType = getIntent().getIntExtra("tu_type", 1);
        // Dereferences order right away, so the "intent_data" extra is required.
        refundCount = order.refund_count;
        if (tuType != 1) {
            comboLayout.setVisibility(View.GONE);
        }
        // The hint banner appears only for pending payment.
        if (actionType == 0) {//待付款
            hintLayout.setVisibility(View.VISIBLE);
        } else {
            hintLayout.setVisibility(View.GONE);
        }
        // Market price comes from the summary's tu_price, formatted to two decimals by
        // StringUtils.setMoney.
        marketPriceText.setText("门市价¥" + StringUtils.setMoney(order.tu_price, 2));
        // For example, actionType 0 hides the skip button and shows two buttons labelled "取消订单"
        // and "立即付款". onClick compares against these exact strings.
        if (actionType == 0) {//待付款
            restCouponLayout.setVisibility(View.GONE);
            skipText.setVisibility(View.INVISIBLE);
            twoButtonLayout.setVisibility(View.VISIBLE);
            leftText.setText("取消订单");
            rightText.setText("立即付款");
        } else {
            // Paid but unused: the two-button bar keeps its layout visibility and offers a refund
            // or a view of the codes.
            if (actionType == 1) {
                skipText.setVisibility(View.INVISIBLE);
                leftText.setText("申请退款");
                rightText.setText("查看券码");
            } else if (actionType == 2) {
                skipText.setVisibility(View.VISIBLE);
                twoButtonLayout.setVisibility(View.INVISIBLE);
                commentLayout.setVisibility(View.VISIBLE);
                skipText.setText("马上评价");
            } else if (actionType == 3 || actionType == 5) {
                if (refundCount > 1) {
                    rootFrameLayout.setVisibility(View.GONE);
                    skipText.setVisibility(View.GONE);
                    twoButtonLayout.setVisibility(View.GONE);
                } else {
                    if (actionType == 3) {
                        skipText.setText("查看进度");
                    } else if (actionType == 5) {
                        skipText.setText("退款结果");
                    }
                    skipText.setVisibility(View.VISIBLE);
                    twoButtonLayout.setVisibility(View.INVISIBLE);
                }
            } else if (actionType == 4) {
                couponRowLayout.setVisibility(View.GONE);
                pointLayout.setVisibility(View.VISIBLE);
                skipText.setText("再来一单");
                skipText.setVisibility(View.VISIBLE);
                twoButtonLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (order != null) {
            orderId = order.order_id;
            tuanId = order.tuan_id;
            shopId = order.shop_id;
            tuanType = order.or_tuan_type;
            refundText.setVisibility(View.GONE);
            typeText.setVisibility(View.GONE);
            // Maps pay_status to orderState. For example, pay_status 2 with order_status 1 gives
            // 2, and pay_status 2 with order_status 2 gives 3. pay_status -2 and unlisted values
            // leave orderState at 0.
            switch (order.pay_status) {
                case -2:
                    refundText.setVisibility(View.GONE);
                    typeText.setText("退款完成");
                    typeText.setVisibility(View.GONE);
                    break;
                case -1:
                    refundText.setText("退款进度");
                    orderState = 4;
                    break;
                case 1:
                    orderState = 1;
                    refundText.setText("付款");
                    break;
                case 2:
                    switch (order.order_status) {
                        case 1:
                            orderState = 2;
                            refundText.setText("申请退款");
                            break;
                        case 2:
                            orderState = 3;
                            refundText.setText("待评价");
                            break;
                    }
                    break;
            }
            refundText.setVisibility(View.GONE);
        }


        // The list and adapter are created once here; loadOrderInfo only changes the list's
        // contents.
        codes = new ArrayList<>();
        codeAdapter = new CouponDetailsAdapter(OrderDetailsActivity.this, codes);
        recyclerView.setAdapter(codeAdapter);
        // position indexes into codes. Codes of type 3 open refund application details by code id
        // and order number, type 5 opens the refund result by order id, and other types do
        // nothing.
        codeAdapter.setOnClickListener(new ViewTagUtils.OnTaggedClickListener() {
            @Override
            public void onClick(View v, int section, int position, int tag) {
                if (codes.get(position).code_type == 3) {
                    Intent intent = new Intent(getCurrentActivity(), ApplyDetailsActivity.class);
                    intent.putExtra("intent_data", codes.get(position).code_id);
                    intent.putExtra("intent_type", order.order_num);
                    startActivity(intent);
                } else if (codes.get(position).code_type == 5) {
                    Intent intent = new Intent(getCurrentActivity(), RefundResultActivity.class);
                    intent.putExtra("intent_data", order.order_id);
                    startActivity(intent);
                }
            }
        });

        // The product card is shown at once from the summary, while the request fills in the rest.
        fillProductInfo();
        loadOrderInfo();
    }

    /**
     * 加载订单详情
     */
    private void loadOrderInfo() {
        // Each call reads the logged-in user and current city from GreenDaoHelper, so they must
        // exist before this screen loads.
        String userid = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        String token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        String latitude = GreenDaoHelper.getInstance().getCurrentCityInfo().getLatitude();
        String longitude = GreenDaoHelper.getInstance().getCurrentCityInfo().getLongitude();
        String cityid = GreenDaoHelper.getInstance().getCurrentCityInfo().getCityid();
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("token", token);
        params.put("lat", latitude);
        params.put("lng", longitude);
        params.put("city_id", cityid);
        params.put("order_id", orderId);
        // order_type comes from the Intent summary, not from a field of this class.
        params.put("order_type", order.order_type);

        // On success, the shop, set-meal and amount sections are filled from the response first,
        // then the codes. A failed response goes to loadEmpty.
        HttpRequestHelper.orderInfo(params, new CustomHttpResponseCallback<OrderDetailsBean>() {
            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    loadCompleted();
                    fillShopInfo(getResponseBean().list);
                    fillComboList(getResponseBean().list);
                    fillOrderInfo(getResponseBean().list);
                    // Cleared before refilling, so a reload triggered by OrderDetailsEvent does
                    // not duplicate code rows.
                    codes.clear();
                    if (!SystemUtils.isCollectionEmpty(getResponseBean().list.code)) {
                        if (!TextUtils.isEmpty(getResponseBean().list.comment_score)) {
                            // The score string is parsed as a float and truncated. "4.6" becomes 4
                            // and shows the fourth star; "0.5" becomes 0 and shows none. A
                            // non-numeric score throws NumberFormatException.
                            switch ((int) Float.parseFloat(getResponseBean().list.comment_score)) {
                                case 1:
                                    starImageOne.setVisibility(View.VISIBLE);
                                    break;
                                case 2:
                                    starImageTwo.setVisibility(View.VISIBLE);
                                    break;
                                case 3:
                                    starImageThree.setVisibility(View.VISIBLE);
                                    break;
                                case 4:
                                    starImageFour.setVisibility(View.VISIBLE);
                                    break;
                                case 5:
                                    starImageFive.setVisibility(View.VISIBLE);
                                    break;
                                default:
                                    break;
                            }
                        }
                        commentScoreText.setText(getResponseBean().list.comment_score + "分");

                        // Up to three codes are shown at first. With 5 codes, the first 3 appear
                        // with "查看剩余2张", and tapping that link swaps in all 5 and hides itself.
                        if (getResponseBean().list.code.size() <= 3) {
                            codes.addAll(getResponseBean().list.code);
                            restCouponLayout.setVisibility(View.GONE);
                        } else {
                            restCouponLayout.setVisibility(View.VISIBLE);
                            codes.addAll(getResponseBean().list.code.subList(0, 3));
                            couponCountText.setText("查看剩余" + (getResponseBean().list.code.size() - 3) + "张");
                            // The listener reads getResponseBean() when tapped, so it shows the
                            // codes from the response that set it up.
                            restCouponLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    codes.clear();
                                    restCouponLayout.setVisibility(View.GONE);
                                    codes.addAll(getResponseBean().list.code);
                                    codeAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                        // Pending-payment orders show no codes, even when the server returns some.
                        if (actionType == 0) {
                            codes.clear();
                            restCouponLayout.setVisibility(View.GONE);
                            codeAdapter.notifyDataSetChanged();
                            codeLayout.setVisibility(View.GONE);
                        }

                        // Index 0 exists here because this branch runs only when the code list is
                        // not empty. The first code's status picks the label.
                        switch (getResponseBean().list.code.get(0).status) {
                            case 1:
                                refundText.setVisibility(View.VISIBLE);
                                typeText.setVisibility(View.GONE);
                                break;
                            case 2:
                                typeText.setVisibility(View.VISIBLE);
                                refundText.setVisibility(View.GONE);
                                typeText.setText("退款中");
                                break;
                            case 3:
                                typeText.setVisibility(View.VISIBLE);
                                refundText.setVisibility(View.GONE);
                                typeText.setText("已退款");
                                break;

                        }
                        refundText.setVisibility(View.GONE);
                        typeText.setVisibility(View.GONE);

                    } else {
                        // With no codes, both the code frame and the "remaining" link are hidden.
                        codeLayout.setVisibility(View.GONE);
                        restCouponLayout.setVisibility(View.GONE);
                    }
                    if (tuanType != 1) {
                        refundText.setVisibility(View.GONE);
                        typeText.setVisibility(View.GONE);
                    }
                    // One notify after all changes to codes on this path.
                    codeAdapter.notifyDataSetChanged();
                    // Shop data is cached for the dialer, the map and the branch list. list.shop
                    // is dereferenced, so the response must include it.
                    shopTel = getResponseBean().list.shop.tel;
                    shopLat = getResponseBean().list.shop.lat;
                    shopLng = getResponseBean().list.shop.lng;
                    shopName = getResponseBean().list.shop.shop_name;
                    shopAddr = getResponseBean().list.shop.addr;
                } else {
                    loadEmpty(getResponseBean());
                }
            }
        });
    }

    /**
     * 填充商品信息
     */
    private void fillProductInfo() {
        // Uses only the Intent summary. end_coupon_date goes through StringUtils.getDateToString.
        if (order != null) {
            GlideHelper.loadImageWithDefaultImage(photoImage, order.photo);
            titleText.setText(order.title);
            timeLimitText.setText("有效期: " + StringUtils.getDateToString(order.end_coupon_date));
            contentText.setText(order.intro);
            moneyText.setText(singlePrice);
        }
    }

    /**
     * 填充商家信息
     */
    private void fillShopInfo(OrderDetailsBean.ListBean bean) {
        // When bean.order has a comment score, the score row replaces the coupon row. quanLayout
        // is the same view as couponRowLayout.
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.order.comment_score)) {
                quanLayout.setVisibility(View.GONE);
                scoreLayout.setVisibility(View.VISIBLE);
                scoreText.setText(bean.order.comment_score + "分");
                // "%1$.1s" keeps the first character of the score string: "4.5" gives "4", so the
                // rating is 4.0. A score that starts with a non-digit throws
                // NumberFormatException.
                ratingBar.setRating(Float.parseFloat(String.format("%1$.1s", bean.order.comment_score)));
            } else {
                scoreLayout.setVisibility(View.GONE);
                quanLayout.setVisibility(View.VISIBLE);
            }
            scoreLayout.setVisibility(View.GONE);
            shopInfoText.setText(bean.shop.shop_name);
            locationText.setText(bean.shop.addr);
            // The extra address row shows only when bean.shop.d is non-empty.
            if (!TextUtils.isEmpty(bean.shop.d)) {
                addrText.setText(bean.shop.d);
                addrLayout.setVisibility(View.VISIBLE);
            } else {
                addrLayout.setVisibility(View.GONE);
            }
            // For example, shop_num 3 shows "查看全部3家分店". A value of 0 or less hides the row.
            if (bean.shop.shop_num >= 1) {
                allBusinessLayout.setVisibility(View.VISIBLE);
                businessText.setText("查看全部" + bean.shop.shop_num + "家分店");
            } else {
                allBusinessLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 填充套餐
     */
    private void fillComboList(OrderDetailsBean.ListBean bean) {
        // Flattens the set meal into rows: a type-0 row per combo, followed by type-1 rows for
        // each combo_info with the same combo_id. Combos A(1) and B(2) with items x(1), y(2), z(1)
        // give A, x, z, B, y. combo_info must be non-null whenever combo is non-empty.
        if (bean != null) {
            List<ComboBean> list = new ArrayList<>();
            if (bean.set_meal != null && !SystemUtils.isCollectionEmpty(bean.set_meal.combo)) {
                for (int i = 0; i < bean.set_meal.combo.size(); i++) {
                    list.add(new ComboBean(0, bean.set_meal.combo.get(i).name, "", "", "", ""));
                    for (int j = 0; j < bean.set_meal.combo_info.size(); j++) {
                        if (bean.set_meal.combo.get(i).combo_id == bean.set_meal.combo_info.get(j).combo_id) {
                            list.add(new ComboBean(1, "", bean.set_meal.combo_info.get(j).name,
                                    "" + bean.set_meal.combo_info.get(j).num, bean.set_meal.combo_info.get(j).price, bean.set_meal.combo_info.get(j).unit));
                        }
                    }
                }
                // The shared list is replaced only when the response has combos; otherwise it
                // keeps its earlier contents.
                comboList.clear();
                comboList.addAll(list);
            }
            comboAdapter.notifyDataSetChanged();
        }
        // Visibility follows comboList's contents, so a non-empty list shows the section even
        // after initData hid it for tuType.
        if (!SystemUtils.isCollectionEmpty(comboList)) {
            comboLayout.setVisibility(View.VISIBLE);
        } else {
            comboLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 填充订单信息
     */
    private void fillOrderInfo(OrderDetailsBean.ListBean bean) {
        // Needs both bean and bean.order. The phone shown is the logged-in user's, or "无" when
        // that phone is empty.
        if (bean != null && bean.order != null) {
            orderNumText.setText("订单号:  " + bean.order.order_num);
            if (!TextUtils.isEmpty(GreenDaoHelper.getInstance().getCurrentLoginedUser().getPhone())) {
                phoneNumText.setText("手机号码:  " + GreenDaoHelper.getInstance().getCurrentLoginedUser().getPhone());
            } else {
                phoneNumText.setText("手机号码:  " + "无");
            }
            // Pending orders show the creation time; all others show the payment time.
            if (actionType == 0) {
                timeText.setText("下单时间:  " + StringUtils.getDateTimerToString(bean.order.create_time));
            } else {
                timeText.setText("付款时间:  " + StringUtils.getDateTimerToString(bean.order.pay_time));
            }
            numText.setText("购券数量:  " + bean.order.num);
            // Total, points deduction and coupon deduction are formatted to two decimals, with the
            // deductions prefixed by "-¥".
            totalMoneyText.setText("订单总价:  ¥" + StringUtils.setMoney(bean.order.total_price, 2));
            reducePriceText.setText("积分抵扣:  -¥" + StringUtils.setMoney(bean.order.reduce_price, 2));
            couponPriceText.setText("优惠券抵扣:  -¥" + StringUtils.setMoney(bean.order.coupon_discount, 2));
            payMoneyText.setText("实付:  ¥" + payAmount);
        }
    }

    /**
     * Bottom buttons act on their current label text, header and footer rows on their view id. The
     * Intents are built from the order summary or the cached shop fields.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:
                // "马上评价" opens the review screen and passes the title, falling back to the shop
                // name when the title is empty.
                if ("马上评价".equals(skipText.getText())) {
                    Intent intent = new Intent(OrderDetailsActivity.this, OrderReviewActivity.class);
                    intent.putExtra("intent_id", order.order_id);
                    if (!TextUtils.isEmpty(order.title)) {
                        intent.putExtra("intent_data", order.title);
                    } else {
                        intent.putExtra("intent_data", order.shop_name);
                    }
                    startActivity(intent);
                } else if ("查看进度".equals(skipText.getText())) {
                    Intent intent = new Intent(OrderDetailsActivity.this, ApplyDetailsActivity.class);
                    intent.putExtra("intent_id", order.refund_id);
                    startActivity(intent);
                } else if ("再来一单".equals(skipText.getText())) {
                    Intent intent = new Intent(OrderDetailsActivity.this, GroupBuyOrderActivity.class);
                    intent.putExtra("intent_type", order.tuan_id);
                    intent.putExtra("shop_id", order.shop_id);
                    intent.putExtra("shop_img", order.photo);
                    intent.putExtra("time_bucket", order.bg_available_date + "-" + order.end_available_date);
                    intent.putExtra("money", order.tu_tuan_price);
                    intent.putExtra("intent_id", order.tuan_id);
                    intent.putExtra("name", order.title);
                    intent.putExtra("intent_data", order.title);
                    intent.putExtra("SCORE", order.integral);
                    intent.putExtra("GOODS_TYPE", order.tuan_type);
                    intent.putExtra("available_score", order.available_score);
                    startActivity(intent);
                } else if ("退款结果".equals(skipText.getText())) {
                    Intent intent = new Intent(OrderDetailsActivity.this, RefundResultActivity.class);
                    intent.putExtra("intent_data", order.order_id);
                    startActivity(intent);
                }
                break;
            case R.id.left_tv://取消订单  申请退款
                // Cancelling asks for confirmation first; the request is sent from the popup's
                // listener.
                if ("取消订单".equals(leftText.getText())) {
                    showCancelDialog();
                } else if ("申请退款".equals(leftText.getText())) {
                    Intent intent = new Intent(OrderDetailsActivity.this, ApplyRefundActivity.class);
                    intent.putExtra("intent_id", orderId);
                    intent.putExtra("intent_type", order.order_num);
                    startActivity(intent);
                }
                break;
            case R.id.right_tv://立即付款//查看券码
                // Payment passes the summary's price, order number and deal id to PayActivity.
                if ("立即付款".equals(rightText.getText())) {
                    Intent intent = new Intent(OrderDetailsActivity.this, PayActivity.class);
                    intent.putExtra("money", order.price);
                    intent.putExtra("intent_id", order.order_id);
                    intent.putExtra("intent_data", order.title);
                    intent.putExtra("orderNum", order.order_num);
                    intent.putExtra("name", order.title);
                    intent.putExtra("SCORE", order.integral);
                    intent.putExtra("GOODS_TYPE", order.or_tuan_type);
                    intent.putExtra("TUAN_ID", order.tuan_id);
                    intent.putExtra("shopId", order.shop_id);
                    startActivity(intent);
                } else if ("查看券码".equals(rightText.getText())) {
                    Intent intent = new Intent(OrderDetailsActivity.this, GroupBuyDetailsActivity.class);
                    intent.putExtra("intent_data", order.title);
                    intent.putExtra("intent_id", order.order_id);
                    intent.putExtra("intent_type", order.or_tuan_type);
                    startActivity(intent);
                }
                break;
            case R.id.rl_phone:
                callShop();
                break;
            // The product card opens the product page with tuanId and the summary's tuan_type.
            case R.id.rl_top:
                Intent intent = new Intent(getCurrentActivity(), ProductDetailsActivity.class);
                intent.putExtra("intent_type", tuanId);
                intent.putExtra("intent_data", order.tuan_type);
                startActivity(intent);
                break;
            // Picture-and-text details for the deal, with intent_type 1.
            case R.id.to_picandtext:
                Intent intent1 = new Intent(this, PicAndTextActivity.class);
                intent1.putExtra("intent_id", tuanId);
                intent1.putExtra("intent_type", 1);
                startActivity(intent1);
                break;
            // Same review screen as the "马上评价" path, reached from the header comment entry.
            case R.id.topingjia:
                Intent intent2 = new Intent(this, OrderReviewActivity.class);
                intent2.putExtra("intent_id", order.order_id);
                if (!TextUtils.isEmpty(order.title)) {
                    intent2.putExtra("intent_data", order.title);
                } else {
                    intent2.putExtra("intent_data", order.shop_name);
                }
                startActivity(intent2);
                break;
            // Coordinates are null until the detail response arrives or when the server sends them
            // empty. The check shows a message and leaves without starting the map. Non-numeric
            // text would throw in parseDouble.
            case R.id.rl_addr:
            case R.id.location_info:
                Intent intent3 = new Intent(this, MapLocationActivity.class);
                if (TextUtils.isEmpty(shopLat) || TextUtils.isEmpty(shopLng)) {
                    showMessage("获取商家坐标信息失败");
                    break;
                }
                intent3.putExtra("map_lat", Double.parseDouble(shopLat));
                intent3.putExtra("map_lon", Double.parseDouble(shopLng));
                intent3.putExtra("shop_addr", shopId);
                intent3.putExtra("shop_name", shopName);
                intent3.putExtra("shop_addr", shopAddr);
                startActivity(intent3);
                break;
            // Acts on orderState from initData: 1 pays, 2 opens refund details by refund_id, 3
            // opens the review, 4 opens refund details by order_id, and 0 does nothing.
            case R.id.tv_refund:
                if (orderState == 1) {
                    Intent intent4 = new Intent(this, PayActivity.class);
                    intent4.putExtra("money", order.price);
                    intent4.putExtra("intent_id", order.order_id);
                    intent4.putExtra("intent_data", order.title);
                    intent4.putExtra("name", order.title);
                    intent4.putExtra("SCORE", order.integral);
                    intent4.putExtra("GOODS_TYPE", order.or_tuan_type);
                    intent4.putExtra("TUAN_ID", order.tuan_id);
                    startActivity(intent4);
                } else if (orderState == 2) {
                    Intent intent6 = new Intent(getCurrentActivity(), ApplyDetailsActivity.class);
                    intent6.putExtra("intent_id", order.refund_id);
                    intent6.putExtra("intent_type", order.order_num);
                    startActivity(intent6);
                } else if (orderState == 3) {
                    Intent intent7 = new Intent(getCurrentActivity(), OrderReviewActivity.class);
                    intent7.putExtra("intent_id", order.order_id);
                    if (!TextUtils.isEmpty(order.title)) {
                        intent7.putExtra("intent_data", order.title);
                    } else {
                        intent7.putExtra("intent_data", order.shop_name);
                    }
                    startActivity(intent7);
                } else if (orderState == 4) {
                    Intent intent8 = new Intent(getCurrentActivity(), ApplyDetailsActivity.class);
                    intent8.putExtra("intent_id", order.order_id);
                    startActivity(intent8);
                }


                break;
            // The shop details row and the shop name both open the shop page by shopId.
            case R.id.layoutShopDetails:
                Intent intentshop = new Intent(getCurrentActivity(), BusinessActivity.class);
                intentshop.putExtra("intent_type", shopId);
                startActivity(intentshop);
                break;
            case R.id.shop_info:
                Intent intentshopinfo = new Intent(getCurrentActivity(), BusinessActivity.class);
                intentshopinfo.putExtra("intent_type", shopId);
                startActivity(intentshopinfo);
                break;
            // The branch list gets the cached coordinates, which are null if the detail response
            // has not arrived.
            case R.id.rl_all_business:
                Intent intentall = new Intent(getCurrentActivity(), BusinessListActivity.class);
                intentall.putExtra("intent_id", shopId);
                intentall.putExtra("lat", shopLat);
                intentall.putExtra("lng", shopLng);
                startActivity(intentall);
                break;
        }
    }

    /**
     * 取消订单弹窗
     */
    private void showCancelDialog() {
        // Confirmation popup. Only one listener is supplied, and it calls cancelOrder.
        BaseTipPopup popup = new CommonUnforcedInteractivePopup(OrderDetailsActivity.this);
        popup.setContentTextStyle(R.style.Popup_ExitLogin);
        popup.setContent("确定取消该团购?");
        BasePopup.OnClickListener[] listeners = {
                new BasePopup.OnClickListener() {
                    @Override
                    public void onClick() {
                        cancelOrder();
                    }
                }
        };
        popup.setButtons(1, new String[]{"确定", "取消"}, listeners).showWithAnimator();
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // The loading state is turned off in onFinish, which runs after either outcome.
        setLoading(true);
        HttpRequestHelper.cancelOrder(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(), orderId,
                new CustomHttpResponseCallback<BaseResponseBean>() {
                    @Override
                    public void onSuccess() {
                        if (isSuccess()) {
                            // Posts OrderListEvent before finishing so that subscribed list
                            // screens can refresh. Either outcome shows the server's message.
                            EventBus.getDefault().post(new OrderListEvent());
                            showMessage(getResponseBean().getMsg());
                            finish();
                        } else {
                            showMessage(getResponseBean().getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        setLoading(false);
                    }
                });
    }

    /**
     * Dials at once if CALL_PHONE is granted; otherwise it requests it with code 6, which
     * onRequestPermissionsResult matches.
     */
    private void callShop() {
        if (hasPermission(Manifest.permission.CALL_PHONE)) {
            dialPhone();
        } else {
            requestPermission(6, Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 6 is the only request code handled; the dialer opens only on a grant.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 6://打电话
                //如果请求被取消，那么结果数组将会为空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialPhone();
                } else {
                    ToastUtils.show(OrderDetailsActivity.this, "尚未开通打电话权限");
                }
                break;
        }
    }

    /**
     * 打开dialer拨打电话
     */
    private void dialPhone() {

        // Opens the dialer with shopTel prefilled through a "tel:" URI; shopTel comes from the
        // detail response.
        String phone = shopTel;
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregisters what bindViews registered, so no events reach the destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * OrderDetailsEvent reloads the details; OrderDetailFinishEvent finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OrderDetailsEventMessage(OrderDetailsEvent event) {
        // Re-runs the detail request. The success path clears codes first, so code rows are
        // replaced, not appended.
        loadOrderInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OrderDetailFinishEvent(OrderDetailFinishEvent event) {
        // Closes this screen when the event is posted.
        finish();
    }

}
