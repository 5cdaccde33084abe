/*
 * Shows one shop's detail page and routes the user from it to deals, reviews, chat, map, dialer
 * and payment. initViews binds the title bar and an inflated header holding the coupon,
 * group-deal, review and attribute lists, each backed by an empty list. initData, which depends on
 * the views initViews made, reads the shop id and sends two independent requests: shop details and
 * comment tags. The details callback refills the shared lists in place, notifies every adapter and
 * keeps businessBean, shopTel, shopUserId and youhuiPrice for later clicks. Login-only actions
 * check the stored user first and otherwise open the login screen, and EventBus events sync the
 * review filter and the pay button label.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import groupbuy.dywl.com.myapplication.adapter.CouponAdapter;
import groupbuy.dywl.com.myapplication.adapter.BusinessAttrAdapter;
import groupbuy.dywl.com.myapplication.adapter.AssessAdapter;
import groupbuy.dywl.com.myapplication.adapter.BusinessAdapter;
import groupbuy.dywl.com.myapplication.adapter.TuanAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.AccessDetailsBean;
import groupbuy.dywl.com.myapplication.model.bean.BusinessBean;
import groupbuy.dywl.com.myapplication.model.bean.CommentTagBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.CommentFilterSelectedEvent;
import groupbuy.dywl.com.myapplication.model.messageEvent.FirstBuyEventMessage;
import groupbuy.dywl.com.myapplication.ui.controls.HeadZoomScrollView;
import groupbuy.dywl.com.myapplication.ui.controls.MyGridView;
import groupbuy.dywl.com.myapplication.ui.controls.flowlayout.FlowLayout;
import groupbuy.dywl.com.myapplication.ui.controls.flowlayout.TagAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.flowlayout.TagFlowLayout;
import groupbuy.dywl.com.myapplication.ui.controls.largeImage.LargeImageThumbViewInfo;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商家详情
 */
public class BusinessActivity extends BaseLoadDataActivity implements View.OnClickListener {
    private RelativeLayout rlServer, rlPhone, rlCollect, rlMoreCoupon;
    private Button btnBuy;
    private ImageView ivCollect, ivShopPhoto;
    private TextView tvTitle, tvAddr, tvAveragePrice, tvCommentCount, tvTitleText, tvBusinessHours, tvPhotoNum;
    private RatingBar ratingBar;
    private XRecyclerView shopRecycler;
    /**
     * Handed to BusinessAdapter in initData; showShopInfo clears and refills the adapter's data
     * field rather than this reference, and nearTuanClickListener reads from that same field.
     */
    private List<BusinessBean.ListBean.NearTuanBean> nearTuanList;
    private BusinessAdapter nearTuanAdapter;
    private RecyclerView tuanRecycler, couponRecycler;
    private LinearLayout llTitleLeft;
    /**
     * Backs TuanAdapter. It is cleared and refilled in place, never reassigned, so the adapter
     * built in initTuanList keeps seeing the current rows.
     */
    private List<BusinessBean.ListBean.Tuan1Bean> tuanOneList;
    /**
     * Backs CouponAdapter. Like tuanOneList, it is only ever cleared and refilled, so the adapter
     * keeps the same instance.
     */
    private List<BusinessBean.ListBean.Tuan2Bean> tuanTwoList;
    private CouponAdapter couponAdapter;
    private TuanAdapter tuanAdapter;
    /**
     * shopId comes from the launching intent in initData. shopTel and shopName stay null until the
     * details response reaches showShopInfo.
     */
    private String shopId, shopTel, shopName, shopHeadImg, cityId;
    private View headView, titleLine;
    /**
     * Set in the details callback before its success check. onClick tests it for null before the
     * collect and address actions.
     */
    private BusinessBean businessBean;
    private RecyclerView accessRecycler;
    private List<AccessDetailsBean.ListBean> accessList;
    private AssessAdapter accessAdapter;
    private MyGridView moreGridView;
    private List<BusinessBean.ListBean.ShopBean.AttrBean> attrList;
    private BusinessAttrAdapter attrAdapter;
    private RelativeLayout rlAllAccess, rlMoreList, rlBusinessPhoto, rlTop;
    private LinearLayout llMore, llDiscount;
    private String shopAddr, shopUserId;
    private TextView tvGrade;
    /**
     * Per-order discount from the shop record. A value of 0 or 10 means no discount label is
     * shown, and it is reused when a first-buy event rewrites the pay button.
     */
    private float youhuiPrice;
    /**
     * Holds only the shop logo, which is why the photo click opens the viewer at index 0.
     */
    private ArrayList<LargeImageThumbViewInfo> thumbInfos;
    private HeadZoomScrollView headScrollView;
    private RadioGroup filterGroup;
    private RadioButton filterAllButton;
    private RadioButton filterImgButton;
    //为true时点击筛选按钮跳转评论详情
    private boolean skipFilterClick = true;

    @Override
    protected int layoutResId() {
        return R.layout.activity_business;
    }

    @Override
    protected void initViews() {
        // Registers this activity so the two @Subscribe methods at the end receive filter and
        // first-buy events.
        registerEventBus();

        btnBuy = (Button) findViewById(R.id.tvBuy);
        shopRecycler = (XRecyclerView) findViewById(R.id.recyclerView);
        // Inflated with no parent, so every header view is looked up through headView.findViewById
        // rather than the activity until the header is attached below.
        headView = LayoutInflater.from(this).inflate(R.layout.head_business, null);
        // Title controls live in the activity layout, so they are found with the activity's
        // findViewById. The header controls come next from headView.
        bindTitleViews();

        bindHeadViews();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BusinessActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);

        shopRecycler.setLayoutManager(linearLayoutManager);
        // The whole shop header is the recycler's header view, and the nearby deals fill the rows
        // under it.
        shopRecycler.addHeaderView(headView);
        shopRecycler.setHasFixedSize(true);
        shopRecycler.setNestedScrollingEnabled(false);
        // Pull-to-refresh and load-more are off, so the list holds only what one details request
        // returns.
        shopRecycler.setPullRefreshEnabled(false);
        shopRecycler.setLoadingMoreEnabled(false);
        btnBuy.setOnClickListener(this);
        btnBuy.setBackgroundColor(gColor(R.color.theme_focus));

    }

    @Override
    protected boolean hasTitle() {
        // Returns false because the layout supplies its own title bar (rl_top, title_left,
        // title_text).
        return false;
    }

    private void bindTitleViews() {
        rlTop = (RelativeLayout) findViewById(R.id.rl_top);
        llTitleLeft = (LinearLayout) findViewById(R.id.title_left);
        rlServer = (RelativeLayout) findViewById(R.id.rl_server);
        rlCollect = (RelativeLayout) findViewById(R.id.rl_collect);

        ivCollect = (ImageView) findViewById(R.id.iv_collect);

        tvTitleText = (TextView) findViewById(R.id.title_text);
        titleLine = findViewById(R.id.v_line);

        // All three title controls route to this class's onClick switch.
        llTitleLeft.setOnClickListener(this);
        rlCollect.setOnClickListener(this);
        rlServer.setOnClickListener(this);
    }

    /**
     * 绑定头部控件
     */
    private void bindHeadViews() {
        ivShopPhoto = (ImageView) headView.findViewById(R.id.imageView2);
        tvTitle = (TextView) headView.findViewById(R.id.tv_title);
        tvAddr = (TextView) headView.findViewById(R.id.tv_addr);
        tvPhotoNum = (TextView) headView.findViewById(R.id.tv_photoNum);
        tvAveragePrice = (TextView) headView.findViewById(R.id.item_score);
        tvCommentCount = (TextView) headView.findViewById(R.id.tv_num);
        tvBusinessHours = (TextView) headView.findViewById(R.id.tv_time);
        ratingBar = (RatingBar) headView.findViewById(R.id.ratingBar);
        rlPhone = (RelativeLayout) headView.findViewById(R.id.rl_phone);
        llMore = (LinearLayout) headView.findViewById(R.id.ll_more);
        rlBusinessPhoto = (RelativeLayout) headView.findViewById(R.id.rl_businessPhoto);
        rlAllAccess = (RelativeLayout) headView.findViewById(R.id.rl_all_access);
        rlMoreCoupon = (RelativeLayout) headView.findViewById(R.id.rl_moreCoupon);
        rlMoreList = (RelativeLayout) headView.findViewById(R.id.rl_moreList);
        // rlTuan is declared further down with the scroll-related fields and wraps the whole
        // group-deal section.
        rlTuan = (RelativeLayout) headView.findViewById(R.id.rl_tuan);
        tvGrade = (TextView) headView.findViewById(R.id.tv_grade);

        rlPhone.setOnClickListener(this);
        rlBusinessPhoto.setOnClickListener(this);
        rlAllAccess.setOnClickListener(this);
        rlMoreCoupon.setOnClickListener(this);
        rlMoreList.setOnClickListener(this);
        ivShopPhoto.setOnClickListener(this);
        tvAddr.setOnClickListener(this);
        // Shown or hidden in showShopInfo according to the shop's is_integral flag.
        llDiscount = (LinearLayout) headView.findViewById(R.id.ll_bs_discount);//优惠

        //评论筛选按钮
        headView.findViewById(R.id.viewToMoreComment).setOnClickListener(this);
        filterGroup = (RadioGroup) headView.findViewById(R.id.viewTopFilter);
        filterAllButton = (RadioButton) headView.findViewById(R.id.viewFilterAll);
        filterImgButton = (RadioButton) headView.findViewById(R.id.viewFilterImg);
        // Declared final so both filter listeners can capture it. The comment-tag callback looks
        // the same view up again on its own.
        final TagFlowLayout tagLayout = (TagFlowLayout) headView.findViewById(R.id.viewCommentTag);

        // The "All" filter shows the tag row only when tags were loaded. It then either opens the
        // review list with intent_data 1 or just consumes the suppression flag.
        filterAllButton.setOnClickListener(new ViewTagUtils.OnTaggedClickListener() {
            @Override
            public void onClick(View view, int position, int tag, int extra) {
                if (tagLayout.getAdapter() != null && tagLayout.getAdapter().getCount() > 0) {
                    tagLayout.setVisibility(View.VISIBLE);
                }
                if (skipFilterClick) {
                    Intent intent = new Intent(getCurrentActivity(), AccessDetailsActivity.class);
                    intent.putExtra("intent_id", shopId);
                    intent.putExtra("intent_data", (byte) 1);
                    startActivity(intent);
                } else {
                    skipFilterClick = true;
                }
            }
        });

        // The image filter hides the tag row (when tags exist) and, unless suppressed, opens the
        // review list with intent_data 2.
        filterImgButton.setOnClickListener(new ViewTagUtils.OnTaggedClickListener() {
            @Override
            public void onClick(View view, int position, int tag, int extra) {
                if (tagLayout.getAdapter() != null && tagLayout.getAdapter().getCount() > 0) {
                    tagLayout.setVisibility(View.GONE);
                }
                if (skipFilterClick) {
                    Intent intent = new Intent(getCurrentActivity(), AccessDetailsActivity.class);
                    intent.putExtra("intent_id", shopId);
                    intent.putExtra("intent_data", (byte) 2);
                    startActivity(intent);
                } else {
                    skipFilterClick = true;
                }
            }
        });

        // Each init method creates an empty list, wraps it in its adapter and attaches it.
        // showShopInfo later fills these lists in place.
        initCouponList();
        initTuanList();
        initAccessList();
        initAttrGrid();
    }

    private void initAttrGrid() {
        // MyGridView shows the shop attribute items. llMore, which wraps it, is shown or hidden
        // from the attribute count after loading.
        moreGridView = (MyGridView) headView.findViewById(R.id.moreGridView);
        attrList = new ArrayList<>();
        attrAdapter = new BusinessAttrAdapter(this, attrList);
        moreGridView.setAdapter(attrAdapter);
    }

    private void initAccessList() {
        accessRecycler = (RecyclerView) headView.findViewById(R.id.accessRecyclerView);
        accessRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        accessList = new ArrayList<>();
        accessAdapter = new AssessAdapter(this, accessList);
        accessRecycler.setAdapter(accessAdapter);
    }

    private void initTuanList() {
        tuanRecycler = (RecyclerView) headView.findViewById(R.id.listView);
        tuanRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        tuanOneList = new ArrayList<>();
        tuanAdapter = new TuanAdapter(this, tuanOneList);
        tuanRecycler.setAdapter(tuanAdapter);
        // Row taps and buy-button taps from this adapter both arrive at tuanOneClickListener,
        // which tells them apart by position.
        tuanAdapter.setOnClickListener(tuanOneClickListener);
    }

    private void initCouponList() {
        couponRecycler = (RecyclerView) headView.findViewById(R.id.couponRecyclerView);
        couponRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        tuanTwoList = new ArrayList<>();
        couponAdapter = new CouponAdapter(this, tuanTwoList);
        couponRecycler.setAdapter(couponAdapter);
        couponAdapter.setOnClickListener(tuanTwoClickListener);
    }

    /**
     * The tag argument indexes tuanTwoList, and the coupon's tuan_id is passed under the
     * "intent_type" key, the same key this activity reads for its own shop id.
     */
    ViewTagUtils.OnTaggedClickListener tuanTwoClickListener = new ViewTagUtils.OnTaggedClickListener() {
        @Override
        public void onClick(View view, int position, int tag, int extra) {
            Intent intent = new Intent(getCurrentActivity(), ProductDetailsActivity.class);
            intent.putExtra("intent_type", tuanTwoList.get(tag).tuan_id);
            startActivity(intent);
        }
    };

    /**
     * The adapter reports which control was tapped in position and the row index in tag. The buy
     * branch needs a stored user whose isLogin flag is true, and it passes the deal's price, title
     * and id plus shopName to SubmitOrderActivity.
     */
    ViewTagUtils.OnTaggedClickListener tuanOneClickListener = new ViewTagUtils.OnTaggedClickListener() {
        @Override
        public void onClick(View view, int position, int tag, int extra) {
            switch (position) {
                case 256://点击条目
                    Intent intent = new Intent(BusinessActivity.this, ProductDetailsActivity.class);
                    intent.putExtra("intent_type", tuanOneList.get(tag).tuan_id);
                    startActivity(intent);
                    break;
                case 257://点击购买
                    if (GreenDaoHelper.getInstance().getCurrentLoginedUser() == null
                            || !GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin()) {
                        openActivity(LoginByPwdActivity.class);
                    } else {
                        Intent i = new Intent(BusinessActivity.this, SubmitOrderActivity.class);
                        i.putExtra("money", tuanOneList.get(tag).tuan_price);
                        i.putExtra("name", shopName);
                        i.putExtra("intent_data", tuanOneList.get(tag).title);
                        i.putExtra("intent_id", tuanOneList.get(tag).tuan_id);
                        startActivity(i);
                    }
                    break;
            }
        }
    };

    /**
     * Reads from nearTuanAdapter.data, the list that showShopInfo refills, using tag as the row
     * index.
     */
    ViewTagUtils.OnTaggedClickListener nearTuanClickListener = new ViewTagUtils.OnTaggedClickListener() {
        @Override
        public void onClick(View view, int position, int tag, int extra) {
            Intent i = new Intent(BusinessActivity.this, ProductDetailsActivity.class);
            i.putExtra("intent_type", nearTuanAdapter.data.get(tag).tuan_id);
            startActivity(i);
        }
    };

    @Override
    protected void initData() {
        thumbInfos = new ArrayList<>();
        cityId = GreenDaoHelper.getInstance().getCurrentCityInfo().getCityid();
        // The shop id arrives under "intent_type" and is reused as "intent_id" for every screen
        // this activity opens.
        shopId = getIntent().getStringExtra("intent_type");

        nearTuanList = new ArrayList<>();
        // The row adapter is attached here rather than in initViews, so shopRecycler must already
        // be bound when initData runs.
        nearTuanAdapter = new BusinessAdapter(this, nearTuanList);
        shopRecycler.setAdapter(nearTuanAdapter);
        nearTuanAdapter.setOnClickListener(nearTuanClickListener);

        // A logged-out visitor sends empty strings for both user id and token, so the details
        // still load without an account.
        loadShopData(GreenDaoHelper.getInstance().getCurrentLoginedUser() == null ? "" :
                        GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser() == null ? "" :
                        GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken());
    }

    /**
     * Sends the details and comment-tag requests back to back. Their callbacks can arrive in
     * either order, and the tag callback relies only on headView, shopId and filterGroup.
     */
    private void loadShopData(String userId, String token) {
        // Without current city info, latitude and longitude are sent as empty strings.
        String latitude = GreenDaoHelper.getInstance().getCurrentCityInfo() == null ? "" :
                GreenDaoHelper.getInstance().getCurrentCityInfo().getLatitude();
        String longitude = GreenDaoHelper.getInstance().getCurrentCityInfo() == null ? "" :
                GreenDaoHelper.getInstance().getCurrentCityInfo().getLongitude();
        HttpRequestHelper.shopDetails(userId, token, shopId, cityId, latitude, longitude,
                new CustomHttpResponseCallback<BusinessBean>() {
                    @Override
                    public void onSuccess() {
                        // loadCompleted runs before the success check, so the loading state ends
                        // whether the response succeeds or not.
                        loadCompleted();
                        businessBean = getResponseBean();
                        if (isSuccess()) {
                            showShopInfo(getResponseBean());
                        } else {
                            // A failed response goes to the base class's empty state, and the
                            // header is left unfilled.
                            loadEmpty(getResponseBean());
                        }
                    }
                }
        );
        HttpRequestHelper.commentTagList(2, shopId, new CustomHttpResponseCallback<CommentTagBean>() {
            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    // The tag row is set up only when the tag list has items. Otherwise its
                    // visibility stays as the layout and the filter listeners leave it.
                    if (!SystemUtils.isCollectionEmpty(getResponseBean().getList())) {
                        final TagFlowLayout tagLayout = (TagFlowLayout) headView.findViewById(R.id.viewCommentTag);
                        tagLayout.setVisibility(View.VISIBLE);
                        // Selection count is capped at 0, and the checkboxes below are disabled,
                        // so a tag tap only opens the review list.
                        tagLayout.setMaxSelectCount(0);
                        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                            @Override
                            public boolean onTagClick(View view, int position, FlowLayout parent) {
                                Intent intent = new Intent(getCurrentActivity(), AccessDetailsActivity.class);
                                intent.putExtra("intent_id", shopId);
                                // position indexes the same response list the adapter displays.
                                // The filter byte is 2 when the image filter is checked and 1
                                // otherwise, matching the filter buttons.
                                intent.putExtra("TAG_ID", getResponseBean().getList().get(position).getId());
                                intent.putExtra("intent_data",
                                        (byte) (filterGroup.getCheckedRadioButtonId() == R.id.viewFilterImg ? 2 : 1));
                                startActivity(intent);
                                return true;
                            }
                        });
                        final LayoutInflater inflater = LayoutInflater.from(getCurrentActivity());
                        tagLayout.setAdapter(new TagAdapter<CommentTagBean.TagItem>
                                (getResponseBean().getList()) {
                            @Override
                            public View getView(FlowLayout parent, int position, CommentTagBean.TagItem item) {
                                return createTagView(parent, position, item);
                            }

                            public View createTagView(FlowLayout parent, int position, CommentTagBean.TagItem item) {
                                CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.item_review_tagview,
                                        tagLayout, false);
                                // The label appends the count only when it is positive. For
                                // example, name "Clean" with count 12 gives "Clean 12", and with
                                // count 0 gives "Clean".
                                checkBox.setText(item.getName() + (item.getCount() > 0 ? " " + item.getCount() : ""));
                                // The checkbox is disabled so it never toggles itself, leaving
                                // clicks to the layout's tag listener.
                                checkBox.setClickable(false);
                                checkBox.setEnabled(false);
                                checkBox.setFocusableInTouchMode(false);
                                return checkBox;
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 显示数据
     */
    private void showShopInfo(BusinessBean bean) {
        // Cleared first so a repeated load keeps exactly one logo entry at index 0.
        thumbInfos.clear();
        thumbInfos.add(new LargeImageThumbViewInfo(bean.list.shop.logo));
        //加载图片
        GlideHelper.loadImageWithDefaultImage(ivShopPhoto,
                bean.list.shop.logo, R.mipmap.img_banner_loading, R.mipmap.img_banner_loading);

        shopUserId = bean.list.shop.user_id;

        // ap_num is the photo count, shown with the "张" unit suffix.
        tvPhotoNum.setText(bean.list.shop.ap_num + "张");
        shopName = bean.list.shop.shop_name;
        shopHeadImg = bean.list.shop.headimg;
        shopAddr = bean.list.shop.addr;
        tvTitle.setText(shopName);
        tvAddr.setText(bean.list.shop.addr);

        //优惠是否开启
        if (bean.list.shop.is_integral == 0) {
            llDiscount.setVisibility(View.GONE);
        } else {
            llDiscount.setVisibility(View.VISIBLE);
        }

        // The customer-service button appears only when is_chat is non-empty and not "0".
        if (bean == null || TextUtils.isEmpty(bean.list.is_chat) || "0".equals(bean.list.is_chat)) {
            rlServer.setVisibility(View.GONE);
        } else {
            rlServer.setVisibility(View.VISIBLE);
        }

        // The second rating bar mirrors the first. Score "4.5" sets both bars to 4.5 and the grade
        // text to formatScoreAvg(4.5), while an empty or zero score shows "0" and empty bars.
        RatingBar ratingBar1 = (RatingBar) headView.findViewById(R.id.ratingBar1);
        if (TextUtils.isEmpty(bean.list.shop.score) || Float.parseFloat(bean.list.shop.score) == 0) {
            tvGrade.setText("0");
            ratingBar.setRating(0);
            ratingBar1.setRating(0);
        } else {
            tvGrade.setText(StringUtils.formatScoreAvg(Double.parseDouble(bean.list.shop.score)));
            ratingBar.setRating(Float.parseFloat(bean.list.shop.score));
            ratingBar1.setRating(ratingBar.getRating());
        }

        // An empty or zero average_price hides the price label, else it
        // shows e.g. "人均: ¥" plus the value formatted to 1 place.
        if (TextUtils.isEmpty(bean.list.shop.average_price) || Float.parseFloat(bean.list.shop.average_price) == 0) {
            tvAveragePrice.setVisibility(View.GONE);
        } else {
            tvAveragePrice.setText("人均: ¥" + StringUtils.setMoney(bean.list.shop.average_price, 1));
        }
        // score_num is the number of reviewers, followed by the "人评价" suffix.
        tvCommentCount.setText(bean.list.shop.score_num + "人评价");
        tvTitleText.setText(bean.list.shop.shop_name);

        shopTel = bean.list.shop.tel;
        // Every list is cleared before refilling, so a second load replaces the rows instead of
        // appending to them.
        nearTuanAdapter.data.clear();
        tuanOneList.clear();
        tuanTwoList.clear();
        attrList.clear();
        accessList.clear();

        tuanOneList.addAll(bean.list.tuan_1);
        nearTuanAdapter.data.addAll(bean.list.near_tuan);
        tuanTwoList.addAll(bean.list.tuan_2);

        // An empty business_hours leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(bean.list.shop.business_hours)) {
            tvBusinessHours.setText(bean.list.shop.business_hours);
        }

        if (SystemUtils.isCollectionEmpty(bean.list.shop.attr)) {
            llMore.setVisibility(View.GONE);
        } else {
            llMore.setVisibility(View.VISIBLE);
        }
        // shop.attr is added only when present; a null list adds nothing.
        if (bean.list.shop.attr != null) {
            attrList.addAll(bean.list.shop.attr);
        }
        accessList.addAll(bean.list.dianping);

        // Each adapter is notified only after all five lists are refilled, so no list is drawn
        // half-updated.
        tuanAdapter.notifyDataSetChanged();
        nearTuanAdapter.notifyDataSetChanged();
        couponAdapter.notifyDataSetChanged();
        attrAdapter.notifyDataSetChanged();
        accessAdapter.notifyDataSetChanged();

        // The final visibility follows the filled attrList.
        if (SystemUtils.isCollectionEmpty(attrList)) {
            llMore.setVisibility(View.GONE);
        } else {
            llMore.setVisibility(View.VISIBLE);
        }

        // With is_discount "1", a positive discount such as 8.5 gives "首单优惠(" +
        // subZeroAndDot("8.5") + "折）", and -1 falls back to the per-order youhui rule. Any other
        // discount value gives "首单免费". Without first-order pricing, a youhui of 0 or 10 shows a
        // plain "买单".
        youhuiPrice = bean.list.shop.youhui;
        if ("1".equals(bean.list.shop.is_discount)) {//是否开启首单优惠
            if (bean.list.shop.discount > 0) {
                btnBuy.setText("首单优惠" + "(" + StringUtils.subZeroAndDot(bean.list.shop.discount + "") + "折）");
            } else if (bean.list.shop.discount == -1) {//每单优惠
                if (youhuiPrice == 0 || youhuiPrice == 10) {
                    btnBuy.setText("买单");
                } else {
                    btnBuy.setText("优惠买单" + "(" + StringUtils.subZeroAndDot(youhuiPrice + "") + "折）");
                }
            } else {
                btnBuy.setText("首单免费");
            }
        } else {
            if (youhuiPrice == 0 || youhuiPrice == 10) {
                btnBuy.setText("买单");
            } else {
                btnBuy.setText("优惠买单" + "(" + StringUtils.subZeroAndDot(youhuiPrice + "") + "折）");
            }
        }

        // "More coupons" appears only with two or more coupons. Tapping it expands the adapter and
        // hides the button until the next load.
        if (!SystemUtils.isCollectionEmpty(tuanTwoList)) {
            if (tuanTwoList.size() > 1) {
                rlMoreCoupon.setVisibility(View.VISIBLE);
            } else {
                rlMoreCoupon.setVisibility(View.GONE);
            }
        } else {
            rlMoreCoupon.setVisibility(View.GONE);
        }

        // "More deals" appears only with three or more deals, and the whole deal section hides
        // when there are none.
        if (!SystemUtils.isCollectionEmpty(tuanOneList)) {
            if (tuanOneList.size() > 2) {
                rlMoreList.setVisibility(View.VISIBLE);
            } else {
                rlMoreList.setVisibility(View.GONE);
            }
            rlTuan.setVisibility(View.VISIBLE);
        } else {
            rlTuan.setVisibility(View.GONE);
            rlMoreList.setVisibility(View.GONE);
        }

        // Only favorites "1" shows the collected icon. The collect click acts only on "1" or "2",
        // so any other value leaves a tap doing nothing.
        if ("1".equals(bean.list.favorites)) {
            ivCollect.setImageResource(R.mipmap.collection);
        } else {
            ivCollect.setImageResource(R.mipmap.uncollection);
        }
    }

    private RelativeLayout rlTuan;

    private Drawable titleDrawable;
    private int scrollThreshold = 432;

    //根据滚动距离调整标题栏
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        private int scrolledY = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrolledY += dy;
            if (scrolledY > scrollThreshold) {
                titleDrawable.setAlpha(255);
                tvTitleText.setVisibility(View.VISIBLE);
                titleLine.setVisibility(View.VISIBLE);
            } else {
                titleLine.setVisibility(View.GONE);
                if (scrolledY > scrollThreshold / 4 && scrolledY < scrollThreshold / 2) {
                    titleDrawable.setAlpha(255);
                    tvTitleText.setVisibility(View.GONE);
                } else if (scrolledY > scrollThreshold / 2) {
                    tvTitleText.setVisibility(View.VISIBLE);
                }
                if (scrolledY <= 0) {
                    titleDrawable.setAlpha(0);
                    tvTitleText.setVisibility(View.GONE);
                } else {
                    titleDrawable.setAlpha(scrolledY * 255 / scrollThreshold);
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Login state is read once per click. A missing stored user counts as logged out.
        boolean isLoggedIn = GreenDaoHelper.getInstance().getCurrentLoginedUser() == null ? false : GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin();
        hideSoftKeyboard();

        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.rl_server:
                if (!isLoggedIn) {
                    openActivity(LoginByPwdActivity.class);
                    showMessage(getString(R.string.tip_unlogin));
                    break;
                }
                // Opens a chat with the shop owner's user id in lowercase. shopUserId is set only
                // by showShopInfo.
                NimUIKit.startP2ShopSession(getContext(), shopUserId.toLowerCase());
                break;
            case R.id.rl_collect:
                if (businessBean != null) {
                    if (!isLoggedIn) {
                        showMessage(getString(R.string.tip_unlogin));
                        openActivity(LoginByPwdActivity.class);
                        break;
                    }
                    // "2" means not followed and sends type 2, which marks the shop followed on
                    // success. "1" sends type 1, which unfollows it.
                    if ("2".equals(businessBean.list.favorites)) {//未关注
                        toggleCollect(2);
                    } else if ("1".equals(businessBean.list.favorites)) {//已关注
                        toggleCollect(1);
                    }
                }
                break;
            case R.id.tvBuy:
                boolean isLogin = GreenDaoHelper.getInstance().getCurrentLoginedUser() == null ? false : GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin();
                if (!(isLogin)) {
                    openActivity(LoginByPwdActivity.class);
                    showMessage(getString(R.string.tip_unlogin));
                } else {
                    // Payment needs only the shop id, and the pay screen works out the amount on
                    // its own.
                    Intent intent = new Intent(this, PreferentialPayActivity.class);
                    intent.putExtra("intent_id", shopId);
                    startActivity(intent);
                }
                break;
            case R.id.tv_addr://商家地址跳转
                if (businessBean == null) {
                    break;
                }
                Intent intent = new Intent(this, MapLocationActivity.class);
                if (businessBean.list.shop.lat == null || businessBean.list.shop.lng == null) {
                    showMessage("获取商家坐标信息失败");
                }
                // An empty coordinate is sent as an empty string. Otherwise it is parsed and sent
                // as a Double, both under Serializable extras, so the map screen gets one of two
                // types.
                intent.putExtra("map_lat", TextUtils.isEmpty(businessBean.list.shop.lat) ? "" : (Serializable) Double.valueOf(Double.parseDouble(businessBean.list.shop.lat)));
                intent.putExtra("map_lon", TextUtils.isEmpty(businessBean.list.shop.lng) ? "" : (Serializable) Double.valueOf(Double.parseDouble(businessBean.list.shop.lng)));
                intent.putExtra("shop_name", businessBean.list.shop.shop_name);
                intent.putExtra("shop_addr", businessBean.list.shop.addr);
                startActivity(intent);
                break;
            case R.id.imageView2://商家图片
                showLargeImage(thumbInfos, 0);
                break;
            case R.id.rl_phone:
                callShop();
                break;
            case R.id.viewToMoreComment:
            case R.id.rl_all_access:
                // The filter byte sent matches the currently checked radio button: 2 for images,
                // otherwise 1.
                Intent toAssessIntent = new Intent(this, AccessDetailsActivity.class);
                toAssessIntent.putExtra("intent_id", shopId);
                toAssessIntent.putExtra("intent_data", (byte) (filterGroup.getCheckedRadioButtonId() == R.id.viewFilterImg ? 2 : 1));
                startActivity(toAssessIntent);
                break;
            case R.id.rl_businessPhoto:
                Intent intent0 = new Intent(this, BusinessPhotoActivity.class);
                intent0.putExtra("intent_id", shopId);
                startActivity(intent0);
                break;
            case R.id.rl_moreCoupon:
                // Switches the coupon adapter to display mode 1 and hides the button, so expanding
                // works one way only.
                couponAdapter.setDisplayMode(1);
                rlMoreCoupon.setVisibility(View.GONE);
                break;
            case R.id.rl_moreList:
                tuanAdapter.setDisplayMode(1);
                rlMoreList.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Called only after onClick has confirmed a logged-in user, since it reads that user's id and
     * token directly. Both directions hit the same collect endpoint, and type decides only the
     * local icon, the stored favorites value and the toast.
     */
    private void toggleCollect(int type) {
        String userid = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        String token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        HttpParams params = new HttpParams();
        params.put("userid", userid);
        params.put("token", token);
        params.put("city_id", cityId);
        params.put("shop_id", shopId);
        HttpRequestHelper.collectShop(params, new CustomHttpResponseCallback<BaseResponseBean>() {
            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    if (type == 1) { //取消
                        ivCollect.setImageResource(R.mipmap.uncollection);
                        // Updating favorites makes the next tap send the opposite type without
                        // reloading the page.
                        businessBean.list.favorites = "2";
                        ToastUtils.show(BusinessActivity.this, "取消关注");

                    } else {
                        ivCollect.setImageResource(R.mipmap.collection);
                        businessBean.list.favorites = "1";
                        ToastUtils.show(BusinessActivity.this, "关注成功");
                    }
                } else {
                    showMessage(getResponseBean().getMsg());
                }
            }
        });
    }


    /**
     * 打电话
     */
    private void callShop() {
        // Request code 6 ties this request to the matching case in onRequestPermissionsResult.
        if (this.hasPermission(Manifest.permission.CALL_PHONE)) {
            dialPhone();
        } else {
            requestPermission(6, Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 6:
                // An empty grantResults array (an interrupted request) is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialPhone();
                } else {
                    ToastUtils.show(this, "尚未开通打电话权限");
                }
                break;
        }
    }

    private void dialPhone() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in, and the user still has to place
        // the call.
        Uri data = Uri.parse("tel:" + shopTel);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 监听处理评论列表筛选
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopFilterSelectedEventMessage(CommentFilterSelectedEvent event) {
        // filterGroup is null until initViews runs, so an event arriving earlier is ignored.
        if (filterGroup != null) {
            //由事件引起的切换不跳转,防止重复跳转
            skipFilterClick = false;
            // Event type 2 checks the image filter, and any other value checks "All". The flag is
            // cleared first, so the next filter-button click resets it instead of opening the
            // review list.
            filterGroup.check(
                    event.getSelectedType() == 2 ? R.id.viewFilterImg : R.id.viewFilterAll);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void firstBuyEventMessage(FirstBuyEventMessage message) {
        // When is_first is 1, the label falls back to the per-order rule: youhui 0 or 10 shows
        // "买单", and for example 9.5 shows "优惠买单(" + subZeroAndDot("9.5") + "折）".
        if (message.is_first == 1) {
            if (youhuiPrice == 0 || youhuiPrice == 10) {
                btnBuy.setText("买单");
            } else {
                btnBuy.setText("优惠买单" + "(" + StringUtils.subZeroAndDot(youhuiPrice + "") + "折）");
            }
        }
    }
}
