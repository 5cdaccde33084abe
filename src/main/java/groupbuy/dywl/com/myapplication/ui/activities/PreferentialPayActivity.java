/*
 * Runs a discounted checkout for one shop identified by the intent_id extra. loadPreferentialInfo
 * fetches the shop name, address and discount rate, and it sets the shared discount field. The two
 * text watchers read that field to recompute the payable amount and the discount each time the
 * total or the excluded amount changes. submitPreferentialPay validates the inputs, sends the
 * amounts multiplied by 100 using the discountedMoney the watchers last computed, and on success
 * opens PayActivity and closes this screen. A PayCompleteMessageEvent from the event bus also
 * closes it.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.DecimalMath;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.PreferentialInfoBean;
import groupbuy.dywl.com.myapplication.model.bean.PreferentialSubmitBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.PayCompleteMessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//优惠买单
public class PreferentialPayActivity extends BaseLoadDataActivity {

    private TextView addressView;
    private EditText allMoneyInput;
    private EditText noMoneyInput;
    private Button payButton;
    private String shopName;
    private String address;
    private TextView discountView;
    private TextView countMoneyView;
    private TextView payMoneyView;
    private RelativeLayout countLayout;
    private RelativeLayout noMoneyLayout;
    private String intentId;
    /**
     * Discount rate on a scale of ten (8.5 means pay 85%); 10 means no discount, and a server
     * value of 0 is turned into 10.
     */
    private float discount;
    /**
     * Part of the discountable amount removed by the discount, shown with a leading minus.
     */
    private String discountAmount;
    /**
     * Holds the raw total text, then the total minus the excluded amount after a calculation.
     */
    private String inputMoney;
    /**
     * Amount to pay: the discounted part plus the excluded amount; submit and PayActivity use this
     * value.
     */
    private String discountedMoney;
    /**
     * Excluded amount used in the last calculation, or "0" when that field is empty.
     */
    private String noMoneyValue;
    private TextView firstDiscountView;
    /**
     * Set in submit to the entered total, then overwritten with that total multiplied by 100.
     */
    private String allMoney;
    /**
     * Excluded amount text at submit time, or "0" if empty.
     */
    private String noMoney;

    @Override
    protected int layoutResId() {
        return R.layout.activity_preferential_pay;
    }

    @Override
    protected void initViews() {
        // Registering here is what lets onPayComplete receive the payment event.
        registerEventBus();
        intentId = getIntent().getStringExtra("intent_id");
        loadPreferentialInfo();
        title.setTitle(R.mipmap.app_back, "优惠买单", "");
        addressView = (TextView) findViewById(R.id.tv_address);
        countLayout = (RelativeLayout) findViewById(R.id.rl_count);
        noMoneyLayout = (RelativeLayout) findViewById(R.id.rl_noMoney);
        discountView = (TextView) findViewById(R.id.tv_count);
        countMoneyView = (TextView) findViewById(R.id.tv_countMoney);
        payMoneyView = (TextView) findViewById(R.id.tv_payMoney);
        firstDiscountView = (TextView) findViewById(R.id.tv_first_discount);
        allMoneyInput = (EditText) findViewById(R.id.et_allMoney);
        noMoneyInput = (EditText) findViewById(R.id.et_noMoney);
        payButton = (Button) findViewById(R.id.btn_pay);
    }


    /**
     * The right title text reads 优惠说明 only when a discount applies; tapping it opens WebActivity
     * with intent_type 9.
     */
    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        Intent intent = new Intent(PreferentialPayActivity.this, WebActivity.class);
        intent.putExtra("intent_type", 9);
        startActivity(intent);
    }

    @Override
    protected void initData() {


        allMoneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                // Recalculation happens only when StringUtils.setInputTypetoMoney returns true for
                // this field.
                if (StringUtils.setInputTypetoMoney(allMoneyInput, 1)) {


                    // Example with a total of 100, an excluded amount of 20 and a discount of 8.5:
                    // the subtraction gives 80.0, the rate 8.5 / 10 gives 0.85, and the product is
                    // 68.00. The discount shown is 80.0 - 68.00 = 12.00, and the payable amount is
                    // 68.00 + 20 = 88.00.
                    noMoneyValue = noMoneyInput.getText().toString();

                    if (!TextUtils.isEmpty(s)) {
                        payButton.setClickable(true);
                        payButton.setBackgroundResource(R.drawable.btn_redradius_bgselector);

                        inputMoney = s.toString();

                        if (TextUtils.isEmpty(noMoneyValue)) {
                            noMoneyValue = "0";
                        }

                        // When the excluded amount exceeds the total, both displays show zero and
                        // no calculation runs.
                        if (Float.parseFloat(inputMoney) < Float.parseFloat(noMoneyValue)) {
                            countMoneyView.setText("-0");
                            payMoneyView.setText("0");
                        } else {

                            inputMoney = DecimalMath.subtractScaled(inputMoney, noMoneyValue, 1);


                            discountedMoney = DecimalMath.multiplyScaled(DecimalMath.divideDoubleScaled(discount, 10.0, 2) + "", inputMoney, 2);

                            discountAmount = DecimalMath.subtractScaled(inputMoney, discountedMoney, 2);
                            discountedMoney = DecimalMath.addScaled(discountedMoney, noMoneyValue, 2);
                            payMoneyView.setText(discountedMoney);
                            countMoneyView.setText("-" + discountAmount);
                        }

                    } else {
                        // An empty total disables the pay button, swaps to the inactive background
                        // and shows zero for both values.
                        payButton.setClickable(false);
                        payButton.setBackgroundResource(R.drawable.btn_code_selector);

                        countMoneyView.setText("-" + 0);
                        payMoneyView.setText("0");

                    }

                }
            }
        });

        noMoneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                if (StringUtils.setInputTypetoMoney(noMoneyInput, 1)) {


                    inputMoney = allMoneyInput.getText().toString();


                    // The full calculation runs only when both fields hold text, using the same
                    // steps as the total watcher.
                    if (!TextUtils.isEmpty(inputMoney) && !TextUtils.isEmpty(s)) {
                        if (Float.parseFloat(inputMoney) < Float.parseFloat(s.toString())) {
                            countMoneyView.setText("-0");
                            payMoneyView.setText("0");
                        } else {
                            noMoneyValue = s.toString();
                            inputMoney = DecimalMath.subtractScaled(inputMoney, noMoneyValue, 1);

                            discountedMoney = DecimalMath.multiplyScaled(DecimalMath.divideDoubleScaled(discount, 10.0, 2) + "", inputMoney, 2);

                            discountAmount = DecimalMath.subtractScaled(inputMoney, discountedMoney, 2);
                            discountedMoney = DecimalMath.addScaled(discountedMoney, noMoneyValue, 2);

                            payMoneyView.setText(discountedMoney);
                            countMoneyView.setText("-" + discountAmount);
                        }

                    } else {

                        // With either field empty, nothing is excluded and the whole total is
                        // discounted; for example, a total of 50 at discount 9 shows 45.00 to pay
                        // and -5.00 off, and an empty total is treated as 0.
                        if (TextUtils.isEmpty(inputMoney)) {

                            inputMoney = "0";
                        }

                        discountedMoney = DecimalMath.multiplyScaled(DecimalMath.divideDoubleScaled(discount, 10.0, 2) + "", inputMoney, 2);

                        discountAmount = DecimalMath.subtractScaled(inputMoney, discountedMoney, 2);

                        payMoneyView.setText(discountedMoney);
                        countMoneyView.setText("-" + discountAmount);

                    }

                }


            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or zero total is rejected here, so submit can parse allMoney without an
                // empty check.
                if (TextUtils.isEmpty(allMoneyInput.getText().toString()) || Double.parseDouble(allMoneyInput.getText().toString()) == 0) {
                    showMessage("请输入消费总额");
                } else {
                    submitPreferentialPay();
                }
            }
        });
    }

    /**
     * The request is authenticated with the current user's id and token and keyed by intentId. The
     * success callback reveals the title, address, discount text and the discount rows.
     */
    public void loadPreferentialInfo() {

        HttpRequestHelper.PreferentialInfo(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(), intentId,
                new CustomHttpResponseCallback<PreferentialInfoBean>() {

                    @Override
                    public void onSuccess() {
                        if (isSuccess()) {
                            loadCompleted();
                            shopName = getResponseBean().list.shop_name;
                            title.setTitle(R.mipmap.app_back, shopName, "");
                            address = getResponseBean().list.addr;
                            addressView.setText(address);
                            discount = getResponseBean().list.discount;
                            // A first-order discount replaces the regular rate only when is_first
                            // is "1" and the first-order value is positive; the first-discount
                            // label is shown in that case.
                            if ("1".equals(getResponseBean().list.is_first) && getResponseBean().list.first_order_discount > 0) {
                                firstDiscountView.setVisibility(View.VISIBLE);
                                discount = getResponseBean().list.first_order_discount;
                                title.setTitle(R.mipmap.app_back, shopName, "优惠说明");
                                countLayout.setVisibility(View.VISIBLE);
                                noMoneyLayout.setVisibility(View.VISIBLE);
                                discountView.setText(StringUtils.subZeroAndDot(discount+"") + "折");
                            } else {
                                firstDiscountView.setVisibility(View.GONE);
                                // A rate of 0 or 10 counts as no discount. Forcing discount to 10
                                // makes the watchers multiply by 10 / 10 = 1.0, so the amount to
                                // pay equals the total. The right title text and both discount
                                // rows are hidden.
                                if (discount == 0 || discount == 10) {
                                    title.setRightText("");
                                    countLayout.setVisibility(View.GONE);
                                    discount = 10;
                                    discountView.setText("无");
                                    noMoneyLayout.setVisibility(View.GONE);
                                } else {
                                    title.setTitle(R.mipmap.app_back, shopName, "优惠说明");
                                    countLayout.setVisibility(View.VISIBLE);
                                    noMoneyLayout.setVisibility(View.VISIBLE);
                                    discountView.setText(StringUtils.subZeroAndDot(discount+"") + "折");
                                }
                            }

                        } else {
                            // A non-success response is handed to loadEmpty along with the
                            // response bean.
                            loadEmpty(getResponseBean());
                        }
                    }
                });

    }



    /**
     * Checks run in this order: a total below 1 is rejected, an empty excluded amount becomes "0",
     * and a total below the excluded amount is rejected. Only then are the amounts multiplied by
     * 100 and sent.
     */
    public void submitPreferentialPay() {

        allMoney = allMoneyInput.getText().toString();
        noMoney = noMoneyInput.getText().toString();

            if (Double.parseDouble(allMoney) < 1) {
                showMessage("消费总额不能低于1块钱哦");
            } else {
                if (TextUtils.isEmpty(noMoney)) {
                    noMoney = "0";
                }
                if (Double.parseDouble(allMoney) < Double.parseDouble(noMoney)) {
                    showMessage("消费总额不能低于不参与优惠金额");
                } else {
                    // For example, 88.00 becomes 8800.00 at scale 2; the same scaled total is
                    // later passed to PayActivity as allMoney.
                    allMoney = DecimalMath.multiplyScaled(allMoney,"100",2);
                    setLoading(true);
                    HttpRequestHelper
                            .PreferentialSubmit(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                                    GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(), intentId, allMoney,DecimalMath.multiplyScaled(discountedMoney,"100",2) + "",DecimalMath.multiplyScaled(noMoney,"100",2) + "",
                                    new CustomHttpResponseCallback<PreferentialSubmitBean>() {

                                        // Clears the loading indicator that was turned on just
                                        // before the request.
                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            setLoading(false);
                                        }

                                        @Override
                                        public void onSuccess() {
                                            if (isSuccess()) {
                                                // PayActivity receives the amount to pay and the
                                                // excluded amount each multiplied by 100, along with
                                                // GOODS_TYPE 1, the shop name, the shop id and
                                                // intent_type 2. This screen then finishes.
                                                Intent intent = new Intent(PreferentialPayActivity.this, PayActivity.class);

                                                intent.putExtra("money", DecimalMath.multiplyScaled(Double.valueOf(discountedMoney)+"","100",2));
                                                intent.putExtra("allMoney", allMoney);
                                                intent.putExtra("GOODS_TYPE", 1);
                                                intent.putExtra("name", shopName);
                                                intent.putExtra("noMoney", DecimalMath.multiplyScaled(Double.valueOf(noMoney)+"","100",2));
                                                intent.putExtra("shopId", intentId);
                                                intent.putExtra("intent_type", 2);
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                showMessage(getResponseBean().getMsg());
                                            }
                                        }

                                        @Override
                                        public void onError(HttpRequestException error) {
                                            super.onError(error);
                                            // On a request error the user sees the generic
                                            // request-error string rather than a server message.
                                            showMessage(getString(R.string.tip_requestError));
                                        }

                                    });
                }
            }

    }
    /**
     * Delivered on the main thread once registerEventBus has run; a completed payment closes this
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayComplete(PayCompleteMessageEvent event) {
        finish();

    }

}
