/*
 * Runs the order form for a group-buy item: the buyer picks a quantity, may spend points and one
 * coupon, sees the amount to pay, then submits the order and moves to the pay screen. Edits to the
 * quantity or points box recompute the amount through computePayAmount and write it into
 * realPayView, whose watcher copies it into the submit button label. The per-unit points cap comes
 * from the launching intent, the points balance and coupon list from a server call in initData,
 * and the chosen coupon from an EventBus post. Submitting runs onClick, then confirmSubmit, then
 * submitOrder, which opens PayActivity and closes this screen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.cache.images.GlideHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.KeyboardVisibilityHelper;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.common.utils.DecimalMath;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.model.bean.AvailableScoreBean;
import groupbuy.dywl.com.myapplication.model.bean.SubmitOrderBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.PayCompleteMessageEvent;
import groupbuy.dywl.com.myapplication.ui.controls.BasePopup;
import groupbuy.dywl.com.myapplication.ui.controls.CommonUnforcedInteractivePopup;
import groupbuy.dywl.com.myapplication.ui.controls.RoundImageView;
import groupbuy.dywl.com.myapplication.ui.controls.WPopupWindow;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Order screen that keeps quantity, points and coupon consistent through chained text watchers;
 * many setText calls inside watchers fire the same watcher again, and that repeat call is how a
 * corrected value settles.
 */
public class GroupBuyOrderActivity extends BaseLoadDataActivity implements View.OnClickListener {

    private RoundImageView shopImage;
    private TextView timeView;
    private TextView unitPriceView;
    private TextView nameView;
    private Button submitButton;
    private EditText numEdit;
    private EditText scoreEdit;
    private TextView deductScoreView;
    private TextView phoneView;
    private TextView realPayView;
    private TextView smallPriceView;
    private TextView notEnoughView;
    private RelativeLayout popLayout;
    private TextView scoreStateView;
    private RelativeLayout addLayout;
    private RelativeLayout minusLayout;
    private RelativeLayout ticketLayout;
    private TextView deductionView;
    private View verticalLine;
    private RelativeLayout inputLayout;
    private ImageView minusIcon;
    private TextView ticketInfoView;
    private ImageView ticketArrow;

    private String shopId;
    /**
     * Buy count, refreshed from numEdit at the start of each click and in the quantity watcher; 1
     * is used while the box is empty.
     */
    int quantity;
    int scoreCount;
    private String goodsPrice;
    private String goodsName;
    private WPopupWindow scorePopup;
    /**
     * Points balance from the server, 0 until the balance request succeeds; one of the two caps on
     * the points box.
     */
    private int userScore;
    /**
     * Coupon picked in the coupon list, or null; it is cleared when the subtotal drops below its
     * threshold.
     */
    private AvailableScoreBean.ListBean.CouponsBean selectedCoupon;
    /**
     * Amount to pay in yuan, set on submit and read by submitOrder and the pay screen.
     */
    private float payAmount;
    private String scoreToUse;
    /**
     * Points allowed per unit, from the intent; the points cap for the order is this times the
     * quantity, and 0 hides points input.
     */
    private int availableScore;
    private String intentData;
    private String tuanId;
    private int goodsType;
    private String scoreParam;
    /**
     * Server response with the balance and coupon list; null until the request succeeds, so the
     * coupon loop in the quantity watcher checks it first.
     */
    private AvailableScoreBean scoreBean;
    /**
     * Multiplier on points in computePayAmount; with the value 1, each point takes one yuan off,
     * which matches the "-¥N.00" label.
     */
    float scoreRatio = 1;
    /**
     * Coupon id sent with the order; "0" means no coupon.
     */
    private String couponUserId = "0";

    @Override
    protected int layoutResId() {
        return R.layout.activity_submit_order_gb;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "提交订单", "");
        shopImage = (RoundImageView) findViewById(R.id.shop_img);
        timeView = (TextView) findViewById(R.id.time);
        unitPriceView = (TextView) findViewById(R.id.tvUnitPrice);
        verticalLine = getView(R.id.vertical_line);
        ticketArrow = getView(R.id.ticket_arrow);
        deductionView = (TextView) findViewById(R.id.is_deduction);
        smallPriceView = (TextView) findViewById(R.id.tv_small);
        deductScoreView = (TextView) findViewById(R.id.tv_deduct_score);
        realPayView = (TextView) findViewById(R.id.real_pay_money);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        scoreStateView = (TextView) findViewById(R.id.score_state);
        numEdit = (EditText) findViewById(R.id.et_num);
        scoreEdit = (EditText) findViewById(R.id.et_score);
        popLayout = (RelativeLayout) findViewById(R.id.rl_pop);
        minusLayout = (RelativeLayout) findViewById(R.id.rl_minus);
        addLayout = (RelativeLayout) findViewById(R.id.rl_add);
        minusIcon = (ImageView) findViewById(R.id.iv_minus);
        nameView = (TextView) findViewById(R.id.tv_name);
        submitButton = (Button) findViewById(R.id.tv_submit);
        notEnoughView = (TextView) findViewById(R.id.notEnough);
        inputLayout = (RelativeLayout) findViewById(R.id.inputView);
        ticketLayout = (RelativeLayout) getView(R.id.rl_ticket);
        ticketLayout.setOnClickListener(this);
        ticketInfoView = getView(R.id.tv_ticket_info);

        submitButton.setOnClickListener(this);
        EventBus.getDefault().register(this);
        //实付款文本变化监听
        realPayView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // substring(1) drops the leading "¥" that every writer of realPayView prepends, so
                // "¥15.00" becomes the label "实付¥15.00 提交订单".
                submitButton.setText("实付¥" + realPayView.getText().toString().substring(1) + " 提交订单");
            }
        });
        //积分入口文本变化监听
        scoreEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The quantity box must hold digits here; an empty box would make parseInt throw.
                int qua = Integer.parseInt(numEdit.getText().toString());//当前购买数量
                //删除首位多余的0
                if (!"".equals(scoreEdit.getText().toString().trim()) && Float.parseFloat(scoreEdit.getText().toString().trim()) == 0 && scoreEdit.getText().length() > 1) {
                    scoreEdit.setText("0");
                }
                //空置调整数字0
                if ("".equals(scoreEdit.getText().toString().trim())) {
                    scoreEdit.setText("0");
                }
                //抵扣金额
                if ("0".equals(scoreEdit.getText().toString().trim()) || "".equals(scoreEdit.getText().toString().trim())) {
                    deductScoreView.setText("0");

                } else {
                    // Points are shown as whole yuan: 30 points gives "-¥30.00".
                    deductScoreView.setText("-¥" + scoreEdit.getText().toString().trim() + ".00");

                }
                // The total is recomputed before the clamp below; when the clamp rewrites the box,
                // the nested watcher run recomputes it again.
                realPayView.setText("¥" + computePayAmount());
                if (!"".equals(scoreEdit.getText().toString().trim())) {
                    int aimScore = Integer.parseInt(scoreEdit.getText().toString());//想抵扣积分
                    //抵扣分数大于可抵扣数
                    if (aimScore > (availableScore * qua)) {
                        ToastUtils.show(GroupBuyOrderActivity.this, "当前最多可抵扣" + availableScore * qua + "积分");
                        //假如说积分抵扣大于积分余额
                        scoreEdit.setText(((availableScore * qua) > userScore ? userScore : qua * availableScore) + "");

                        //抵扣分数大于积分余额
                    } else if (aimScore > userScore) {
                        ToastUtils.show(GroupBuyOrderActivity.this, "您的积分余额为" + userScore + "积分");
                        scoreEdit.setText(((availableScore * qua) > userScore ? userScore : qua * availableScore) + "");
                    }
                    // Keeps the cursor at the end after any rewrite of the box.
                    scoreEdit.setSelection(scoreEdit.getText().length());

                }

                //2次保险
                if (scoreEdit.getText().toString().trim().length() > 1 && scoreEdit.getText().toString().trim().startsWith("0")) {
                    scoreEdit.setText(scoreEdit.getText().toString().trim().substring(1));
                }

            }
        });
//购买数量文本变化监听
        numEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box skips this branch and goes to the else branch, which shows zero
                // totals but counts the quantity as 1.
                if (!numEdit.getText().toString().equals("")) {
                    quantity = Integer.parseInt(numEdit.getText().toString());
                    // Values above 999 are rewritten to 999; the nested run then handles the
                    // capped value.
                    if (quantity > 999) {
                        numEdit.setText("999");
                    }
                    // "0" is cleared to empty, so the nested run takes the empty branch; the focus
                    // and keyboard listeners later restore "1".
                    if (numEdit.getText().toString().equals("0")) {
                        numEdit.setText("");
                    } else {
                        // Subtotal is unit price times quantity, with no points or coupon taken
                        // off.
                        smallPriceView.setText("¥" + StringUtils.setMoney("" + Float.parseFloat(goodsPrice) * quantity, 2));
                        realPayView.setText("¥" + computePayAmount());
                        // The points hint shows min(availableScore × quantity, userScore); for
                        // example, 5 per unit, quantity 3 and a balance of 12 give "最多抵扣12积分".
                        if (scoreStateView.getVisibility() == View.VISIBLE) {//积分可用才算保险
                            scoreStateView.setText("当前可用积分" + userScore + "分最多抵扣" + (((availableScore * quantity) > userScore ? userScore : availableScore * quantity)) + "积分");
                        }


                    }
                    // At 999 the plus button stops taking clicks, so it cannot go past the cap.
                    if (numEdit.getText().toString().equals("999")) {
                        addLayout.setClickable(false);
                    } else {
                        addLayout.setClickable(true);
                    }

                    numEdit.setSelection(numEdit.getText().length());
                    //数量变化时，优惠券会相应的变化，因此要重新检测是否有可用优惠券
                    float subtotal = Float.parseFloat(goodsPrice) * Integer.parseInt(numEdit.getText().toString().equals("") ? "1" : numEdit.getText().toString());
                    // A selected coupon whose threshold limit_money is above the new subtotal is
                    // dropped, and the total is recomputed without it.
                    if (selectedCoupon != null && subtotal < Float.parseFloat(selectedCoupon.coupon.limit_money)) {
                        selectedCoupon = null;//当新的购买数量与选中的优惠券额度不符时取消优惠券选择
                        ticketInfoView.setText(couponHintNone);
                        realPayView.setText("¥" + computePayAmount());
                    }
                    boolean hasAvailable = false;
                    // Finds the first coupon marked available with a threshold the subtotal meets;
                    // one match is enough to enable the coupon row.
                    for (int i = 0; scoreBean != null && i < scoreBean.list.coupons.size(); i++) {
                        if (scoreBean.list.coupons.get(i).available  == 1 &&
                                subtotal >= Float.parseFloat(scoreBean.list.coupons.get(i).coupon.limit_money)) {
                            // Only the label set by handlerticket starts with "优惠"; neither hint
                            // constant does, so a chosen coupon's label is kept while the other
                            // hint is replaced.
                            if (!ticketInfoView.getText().toString().startsWith("优惠")) {
                                ticketInfoView.setText(couponHintAvailable);
                                ticketInfoView.setTextColor(gColor(R.color.theme_focus));
                            }
                            ticketArrow.setVisibility(View.VISIBLE);
                            ticketLayout.setClickable(true);
                            hasAvailable = true;
                            break;
                        }
                    }
                    // With no usable coupon, the row is disabled, any selection is dropped and
                    // both total labels are rewritten.
                    if (!hasAvailable) {
                        ticketInfoView.setText(couponHintNone);
                        ticketInfoView.setTextColor(gColor(R.color.theme_text_gray_666));
                        selectedCoupon = null;//当新的购买数量与选中的优惠券额度不符时取消优惠券选择
                        ticketLayout.setClickable(false);
                        ticketArrow.setClickable(false);//如果可用优惠券为空图标不可用
                        realPayView.setText("¥" + computePayAmount());
                        submitButton.setText("实付¥" + computePayAmount() + " 提交订单");//矫正实付金额
                    }
                } else {
                    // An empty box counts as quantity 1 for later clicks, but the totals read
                    // ¥0.00 until a value is entered.
                    quantity = 1;
                    smallPriceView.setText("¥0.00");
                    realPayView.setText("¥0.00");
                }
                // The minus icon switches to the jian image at quantity 0 or 1 and to jian1 above
                // 1.
                if (quantity == 1 || quantity == 0) {
                    minusIcon.setImageResource(R.mipmap.jian);
                } else {
                    minusIcon.setImageResource(R.mipmap.jian1);
                }

                //购买数量变动，矫正积分数量使其不能大于最大可抵扣积分
                if (!"".equals(scoreEdit.getText().toString()) && !"".equals(numEdit.getText().toString())) {
                    // Lowering the quantity can leave the points above the new cap; rewriting the
                    // box clamps it, and its watcher then applies the balance cap as well.
                    if (Integer.parseInt(scoreEdit.getText().toString()) > availableScore * Integer.parseInt(numEdit.getText().toString())) {
                        scoreEdit.setText(availableScore * Integer.parseInt(numEdit.getText().toString()) + "");
                    }
                }
            }
        });
        ticketInfoView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The handler fires on both gaining and losing focus; in either case an empty box is reset
        // to "1".
        numEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if ("".equals(numEdit.getText().toString())) {
                    numEdit.setText("1");
                }
            }
        });

        //键盘隐藏时若购买数量为空则恢复为1
        KeyboardVisibilityHelper.observe(this, new KeyboardVisibilityHelper.KeyboardVisibilityListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {

            }


            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                Logger.log("隐藏键盘");
                if (numEdit.getText().toString().length() == 0) {
                    numEdit.setText("1");

                }
            }
        });
        minusLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        popLayout.setOnClickListener(this);

        // The popup is built once here and only shown or hidden afterwards.
        createScorePopup();
    }

    /**
     * 计算实付金额
     */
    public String computePayAmount() {
        String priceAmount = goodsPrice == null ? "0" : StringUtils.setMoney(goodsPrice, 2);
        double priceAmount1 = Double.parseDouble(priceAmount);
        int quantity = TextUtils.isEmpty(numEdit.getText().toString()) ? 0 : Integer.parseInt(numEdit
                .getText().toString());
        double score = TextUtils.isEmpty(scoreEdit.getText().toString()) ? 0 : Double.parseDouble(scoreEdit
                .getText().toString());
        // The coupon amount is turned into yuan with 2 places and then parsed as a float. It is
        // subtracted in the same units as the price.
        double couponAmount = selectedCoupon == null ? 0 : Float.parseFloat(StringUtils.setMoney(selectedCoupon
                .coupon.money, 2));
        // Subtotal in yuan minus points times scoreRatio minus coupon, formatted to 2 places. With
        // price 1000 fen, quantity 2, 3 points and a 200 fen coupon: 20 - 3 - 2 = 15, returned as
        // "15.00".
        return DecimalMath.roundString("" + DecimalMath.roundDouble(priceAmount1 * quantity
                - scoreRatio * score - couponAmount, 2), 2);
    }

    /**
     * 积分状态介绍恢复弹框
     */
    private void createScorePopup() {
        // The info popup has a single button, which closes it and restores full window brightness.
        View popView = LayoutInflater.from(GroupBuyOrderActivity.this).inflate(R.layout.score_state_pop, null);
        scorePopup = new WPopupWindow(popView);
        TextView know = (TextView) popView.findViewById(R.id.know);
        know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scorePopup.dismiss();
                setWindowAlpha(1f);
            }
        });
    }

    @Override
    protected void initData() {
        ticketLayout.setClickable(false);
        ticketArrow.setVisibility(View.INVISIBLE);
        // Extras read here: shop id, image, time range, price, name, passthrough data, order id
        // and type, and the per-unit points cap.
        shopId = getIntent().getStringExtra("shop_id");
        String phone = GreenDaoHelper.getInstance().getCurrentLoginedUser().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            phoneView.setText(StringUtils.hindPhone(phone));
        }
        GlideHelper.loadImageWithDefaultImage(shopImage, getIntent().getStringExtra("shop_img"),
                R.mipmap.img_guesslike_loading, R.mipmap.img_guesslike_loading);

        timeView.setText(getIntent().getStringExtra("time_bucket"));

        goodsPrice = getIntent().getStringExtra("money");
        goodsName = getIntent().getStringExtra("name");
        intentData = getIntent().getStringExtra("intent_data");
        scoreParam = getIntent().getStringExtra("SCORE");
        tuanId = getIntent().getStringExtra("intent_id");
        goodsType = getIntent().getIntExtra("GOODS_TYPE", 0);
        availableScore = getIntent().getIntExtra("available_score", 0);
        unitPriceView.setText("¥" + StringUtils.setMoney(goodsPrice, 2));
        nameView.setText(goodsName);
        // A per-unit cap of 0 means the deal accepts no points, so the input, hint, divider and
        // label are hidden and the unsupported notice is shown.
        if (availableScore == 0) {
            notEnoughView.setText("该团购不支持积分抵扣功能");
            notEnoughView.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.INVISIBLE);
            scoreStateView.setVisibility(View.GONE);
            verticalLine.setVisibility(View.INVISIBLE);
            deductionView.setVisibility(View.INVISIBLE);
        } else {
            notEnoughView.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            scoreStateView.setVisibility(View.VISIBLE);
            verticalLine.setVisibility(View.VISIBLE);
            deductionView.setVisibility(View.VISIBLE);
        }
        // The first subtotal and total assume quantity 1 with no points or coupon.
        smallPriceView.setText("¥" + StringUtils.setMoney("" + Float.parseFloat(goodsPrice), 2));

        realPayView.setText("¥" + StringUtils.setMoney(goodsPrice, 2));


        // Uses the current logged-in user's id and token; on failure the load-error state is shown
        // and points stay at 0.
        HttpRequestHelper.getAvailabeScore(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid()
                , GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(), shopId, new CustomHttpResponseCallback<AvailableScoreBean>() {
            @Override
            public void onSuccess() {
                loadCompleted();
                if (isSuccess()) {
                    scoreBean = getResponseBean();
                    // The balance is read before the coupon hint is refreshed; both come from the
                    // same response.
                    userScore = ((AvailableScoreBean) getResponseBean()).list.integral;
                    Logger.logTagged("养乐多", ((AvailableScoreBean) getResponseBean()).list.integral);
                    //刷新可用优惠券数量提示
                    refreshCouponHint(getResponseBean());
                    // A balance of 0 hides the points input whatever the per-unit cap is.
                    if (userScore == 0) {
                        inputLayout.setVisibility(View.INVISIBLE);
                        notEnoughView.setVisibility(View.VISIBLE);
                        scoreStateView.setVisibility(View.GONE);
                    } else {
                        // The first hint shows the per-unit cap, which fits quantity 1; the
                        // quantity watcher later replaces it with the capped figure.
                        if (availableScore != 0) {
                            scoreStateView.setVisibility(View.VISIBLE);
                            scoreStateView.setText("当前可用积分" + userScore + "分最多抵扣" + availableScore + "积分");
                            inputLayout.setVisibility(View.VISIBLE);
                            notEnoughView.setVisibility(View.INVISIBLE);
                        }

                    }

                }
            }

            @Override
            public void onError(HttpRequestException e) {
                Logger.logTagged("__", e.getMessage());

                loadError();
                showMessage("获取积分余额失败");
            }
        });
    }

    /**
     * Resets the hint to "none" and then looks for the first coupon marked available whose
     * threshold is at most one unit's price. A match turns the hint to the focus colour and
     * enables the row and its arrow.
     */
    public void refreshCouponHint(AvailableScoreBean responseBean) {
        ticketInfoView.setText(couponHintNone);
        ticketInfoView.setTextColor(gColor(R.color.theme_text_gray_666));
        for (int i = 0; i < responseBean.list.coupons.size(); i++) {
            if (Float.parseFloat(responseBean.list.coupons.get(i).coupon.limit_money)
                    <= Float.parseFloat(goodsPrice) && responseBean.list.coupons.get(i).available == 1) {
                ticketInfoView.setText(couponHintAvailable);
                ticketInfoView.setTextColor(gColor(R.color.theme_focus));
                ticketLayout.setClickable(true);
                ticketArrow.setVisibility(View.VISIBLE);//优惠券图标显示
                break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (!numEdit.getText().toString().equals("")) {
            quantity = Integer.parseInt(numEdit.getText().toString());
        } else {
            quantity = 0;
        }
        String scoreCountStr = scoreEdit.getText().toString();
        if (TextUtils.isEmpty(scoreCountStr)) {
            scoreCount = 0;
        } else {
            scoreCount = Integer.parseInt(scoreCountStr);
        }
        switch (v.getId()) {
            case R.id.rl_minus:
                // The button never writes a value below 1; at 1 it only refreshes the icon.
                quantity--;
                if (quantity >= 1) {
                    numEdit.setText(quantity + "");

                } else {
                    minusIcon.setImageResource(R.mipmap.jian);

                }


                break;
            case R.id.rl_add:
                // The rewrite goes through the quantity watcher, which caps it at 999 and updates
                // totals and coupons.
                quantity++;

                minusIcon.setImageResource(R.mipmap.jian1);
                numEdit.setText(quantity + "");
                break;
            case R.id.rl_pop:
                // Showing the popup dims the window to half; the popup button or Back restores it.
                if (scorePopup != null && !scorePopup.isShowing()) {
                    scorePopup.showAtLocation(getContentView(), Gravity.CENTER, 0, 0);
                    setWindowAlpha(0.5f);
                }
                break;
            case R.id.rl_ticket:
                // Opens the coupon list; the choice comes back as a CouponsBean posted on EventBus
                // to handlerticket, not as an activity result.
                Intent intent1 = new Intent(this, TicketListActivity.class);
                intent1.putExtra("intent_type", 666);
                // With points entered, the amount passed is price × quantity minus points × 100,
                // formatted to two places; with the box empty, it is one unit's price.
                intent1.putExtra("intent_data",
                        scoreEdit.getText().toString().length() > 0 ?
                                StringUtils.setMoney(Float.parseFloat(goodsPrice) * Integer.parseInt(numEdit.getText().toString()) - Integer.parseInt(scoreEdit.getText().toString()) * 100 + "", 2)
                                : Float.parseFloat(StringUtils.setMoney(goodsPrice, 2)) + "");    //商品数据
                intent1.putExtra("goods_money", goodsPrice);
                intent1.putExtra("goods_count", numEdit.getText().toString());
                // scoreBean is read without a null check; both places that enable the coupon row
                // run only after scoreBean has been set.
                intent1.putParcelableArrayListExtra("list", (ArrayList) scoreBean.list.coupons);
                startActivity(intent1);
                break;
            case R.id.tv_submit:
                // quantity was taken from the box at the top of onClick, so an empty box is
                // reported here.
                if (quantity == 0) {
                    showMessage("请输入商品数量");
                } else {
                    scoreToUse = "";
                    // payAmount holds the amount in yuan. submitOrder multiplies it by 100 before
                    // sending, and the pay screen receives payAmount * 100.
                    payAmount = Float.parseFloat(computePayAmount() + "");
                    // A total of zero or less, for example when points and coupon cover the whole
                    // price, blocks submission.
                    if (payAmount <= 0) {
                        showMessage("实付金额必须大于0");
                        break;
                    } else if ("".equals(scoreEdit.getText().toString().trim())) {
                        scoreToUse = "0";
                    } else {
                        scoreToUse = scoreEdit.getText().toString().trim();
                    }
                    confirmSubmit();
                }

                break;

        }
    }

    /***
     * 确认提交订单
     */
    private void confirmSubmit() {
        // Spending any points or a coupon asks for confirmation first, since they are not refunded
        // once the order is placed; otherwise the order is sent at once.
        if ((scoreEdit.getText().toString().length() > 0 && Float.parseFloat(scoreEdit.getText().toString()) > 0) || selectedCoupon != null) {//使用积分后或使用优惠券后弹窗提示风险
            //弹窗
            CommonUnforcedInteractivePopup popup = new CommonUnforcedInteractivePopup(this);
            popup.setContent("确认使用积分或优惠券抵扣?\n一旦提交订单积分与优惠券不予退还");

            // The cancel button has no listener, so cancelling just closes the prompt.
            popup.setButtons(new String[]{"取消", "确认"}, new BasePopup.OnClickListener[]{
                    null,
                    new BasePopup.OnClickListener() {
                        @Override
                        public void onClick() {
                            submitOrder();
                        }
                    }
            });
            popup.show();
        } else {
            submitOrder();
        }
    }

    /**
     * 提交预约订单
     */
    private void submitOrder() {
        // The id comes from the current selection at send time; a coupon dropped by the quantity
        // watcher sends "0".
        if (selectedCoupon == null) {
            couponUserId = "0";
        } else {
            couponUserId = selectedCoupon.user_coupon_id;
        }
        // The quantity box is parsed again here, and payAmount is sent in cents at scale 0: 15.0
        // yuan is sent as 1500.
        HttpRequestHelper.createOrder(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid()
                , GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(), tuanId,
                Integer.parseInt(numEdit.getText().toString().trim())
                , DecimalMath.multiplyScaled(payAmount + "", "100", 0),
                scoreToUse, couponUserId,
                new CustomHttpResponseCallback<SubmitOrderBean>() {
                    @Override
                    public void onPreExecute() {
                        setLoading(true);
                    }

                    @Override
                    public void onFinish() {
                        setLoading(false);
                    }

                    @Override
                    public void onSuccess() {
                        if (isSuccess()) {
                            String orderId = getResponseBean().list.order_id;
                            // A success response without an order id is treated as a failure, and
                            // the screen stays open.
                            if (TextUtils.isEmpty(orderId)) {
                                showMessage("生成订单失败,请稍后再试");
                            } else {
                                Intent intent1 = new Intent(GroupBuyOrderActivity.this, PayActivity.class);
                                intent1.putExtra("intent_id", orderId);
                                intent1.putExtra("TUAN_ID", tuanId);
                                intent1.putExtra("orderNum", getResponseBean().list.order_num);
                                // The pay screen gets the float product as text, so 15.0 yuan
                                // arrives as "1500.0".
                                intent1.putExtra("money", payAmount * 100 + "");
                                intent1.putExtra("name", goodsName);
                                intent1.putExtra("shopId", getResponseBean().list.shop_id);
                                intent1.putExtra("intent_type", getResponseBean().list.order_type);
                                intent1.putExtra("intent_data", intentData);
                                intent1.putExtra("SCORE", scoreToUse);
                                intent1.putExtra("GOODS_TYPE", goodsType);
                                startActivity(intent1);
                                // This screen closes once the pay screen is started, so Back does
                                // not return to a form that was already submitted.
                                finish();
                            }
                        } else {
                            showMessage(TextUtils.isEmpty(getResponseBean().getMsg()) ?
                                    getString(R.string.tip_responseError) : getResponseBean().getMsg());
                        }
                    }

                    @Override
                    public void onError(HttpRequestException e) {
                        showMessage(getString(R.string.tip_requestError));
                    }
                });
    }

    /**
     * Changes the alpha of the whole window; 0.5 dims the screen behind the popup, and 1 restores
     * it.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Hint texts for the coupon row; neither starts with "优惠", which the quantity watcher uses to
     * spot a chosen coupon's label.
     */
    public final String couponHintAvailable = "有可用优惠券";
    public final String couponHintNone = "暂无可用优惠券";

    /**
     * 支付完成后关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayCompleteEvent(PayCompleteMessageEvent event) {
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: {
                // A result code of 1 for request 1 is passed on to this screen's caller as result
                // 1, and the screen closes.
                if (resultCode == 1) {
                    setResult(1, new Intent());
                    finish();
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open info popup and restores brightness; only when none is showing
        // does it leave the screen.
        if (scorePopup != null && scorePopup.isShowing()) {
            scorePopup.dismiss();
            setWindowAlpha(1f);
        } else {
            super.onBackPressed();
        }
    }

    /*
       选了优惠券
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerticket(AvailableScoreBean.ListBean.CouponsBean couponsBean) {
        // Shows "优惠¥" plus the coupon amount; that prefix is what makes the quantity watcher keep
        // this label.
        ticketInfoView.setText("优惠¥" + StringUtils.setMoney(couponsBean.coupon.money, 2));
        couponUserId = couponsBean.user_coupon_id;
        selectedCoupon = couponsBean;
        realPayView.setText("¥" + computePayAmount());
    }


}
