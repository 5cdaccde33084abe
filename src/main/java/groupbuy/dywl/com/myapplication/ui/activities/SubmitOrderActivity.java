/*
 * Shows an order form for one group-buy item and places the order. initData reads the item's name,
 * unit money, unit points and goods type from the launching Intent and fills the labels. The
 * quantity field's TextWatcher and the plus and minus buttons both recompute the totals by
 * multiplying the unit money and score strings by the quantity. Submitting sends the item id and
 * quantity to HttpRequestHelper.placeOrder; if an order id comes back, it opens PayActivity with
 * the totals and closes. The screen also closes on a PayCompleteMessageEvent, which it can receive
 * because initViews registers it on the event bus.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.SubmitOrderBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.PayCompleteMessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubmitOrderActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout minusLayout, addLayout, shopLayout;
    private EditText numberEdit;
    private TextView nameText, unitPriceText, totalMoneyText, totalScoreText, phoneText, smallText, shopText;
    private ImageView minusImage;
    private ViewGroup scoreLayout, moneyLayout;
    /**
     * Unit price and unit points, kept as strings and parsed again on every recalculation.
     * initData replaces an empty or missing extra with "0" so the parses below always have a
     * number.
     */
    private String money, score;
    private String tuanId;
    private String productName;
    /**
     * Order quantity. It is rebuilt from numberEdit at the start of each click and in the
     * TextWatcher, and submitOrder sends it as it stands.
     */
    private int quantity;
    /**
     * 1 shows money only, 2 shows points only, and any other value shows both. Defaults to 1 when
     * the GOODS_TYPE extra is absent.
     */
    private int goodsType = 1;
    private String intentData;
    private String cityId;
    private String shopName;

    @Override
    protected int layoutResId() {
        return R.layout.activity_submit_order;
    }

    @Override
    protected void initViews() {
        // Registers with the event bus so the @Subscribe method onPayCompleteEvent can close this
        // screen.
        registerEventBus();
        setTitle(R.mipmap.app_back, "提交订单", "");
        bindViews();
    }

    private void bindViews() {
        minusLayout = (RelativeLayout) findViewById(R.id.rl_minus);
        addLayout = (RelativeLayout) findViewById(R.id.rl_add);
        shopLayout = (RelativeLayout) findViewById(R.id.layoutShop);
        numberEdit = (EditText) findViewById(R.id.et_num);
        // Places the cursor after any text the layout preloads in the quantity field.
        numberEdit.setSelection(numberEdit.getText().length());
        nameText = (TextView) findViewById(R.id.tv_name);
        smallText = (TextView) findViewById(R.id.tv_small);
        shopText = (TextView) findViewById(R.id.tv_shop);
        unitPriceText = (TextView) findViewById(R.id.tvUnitPrice);
        totalMoneyText = (TextView) findViewById(R.id.tv_total_money);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        minusImage = (ImageView) findViewById(R.id.iv_minus);
        scoreLayout = findView(R.id.layoutScore);
        moneyLayout = findView(R.id.layoutMoney);
        totalScoreText = findView(R.id.tv_total_core);


        minusLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        cityId = GreenDaoHelper.getInstance().getCurrentCityInfo().getCityid();
        productName = getIntent().getStringExtra("name");
        intentData = getIntent().getStringExtra("intent_data");
        money = getIntent().getStringExtra("money");
        shopName = getIntent().getStringExtra("shopName");
        if (TextUtils.isEmpty(money)) {
            money = "0";
        }
        tuanId = getIntent().getStringExtra("intent_id");
        goodsType = getIntent().getIntExtra("GOODS_TYPE", 1);
        score = getIntent().getStringExtra("SCORE");
        if (TextUtils.isEmpty(score)) {
            score = "0";
        }
        // Type 1 hides the points row and type 2 hides the money row; any other type keeps both.
        if (goodsType == 1) {
            scoreLayout.setVisibility(View.GONE);
        }
        if (goodsType == 2) {
            moneyLayout.setVisibility(View.GONE);
        }

        Logger.logErrorDefault("money-->" + money);
        Logger.logErrorDefault("tuan_id-->" + tuanId);
        // The shop row is shown only when the logged-in user has a phone number, which is
        // displayed in the form StringUtils.hindPhone returns.
        String phone = GreenDaoHelper.getInstance().getCurrentLoginedUser().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            phoneText.setText(StringUtils.hindPhone(phone));
            shopLayout.setVisibility(View.VISIBLE);
        } else {
            shopLayout.setVisibility(View.GONE);
        }
        nameText.setText(productName);
        // The initial labels describe one unit. For example, a type of 3 with score "10" and money
        // "5" gives "10积分+" followed by setMoney("5", 2) and "元".
        String uPrice = "";
        if (goodsType == 1) {
            uPrice = StringUtils.setMoney(money, 2) + "元";
        } else if (goodsType == 2) {
            uPrice = score + "积分";
        } else {
            uPrice = score + "积分+" + StringUtils.setMoney(money, 2) + "元";
        }
        unitPriceText.setText(uPrice);
        smallText.setText(uPrice);
        // The totals start at the single-unit values; the watcher replaces them once the quantity
        // text changes.
        totalMoneyText.setText("¥" + StringUtils.setMoney(money, 2));
        totalScoreText.setText(score);
        if (!TextUtils.isEmpty(shopName)) {
            shopText.setText(shopName);
        }

        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!numberEdit.getText().toString().equals("")) {
                    // Recomputes the totals from the typed text. For example, money "12.5", score
                    // "10" and quantity 3 pass the string "37.5" to setMoney and show 30 points.
                    quantity = Integer.parseInt(numberEdit.getText().toString());
                    // For type 2 the money total stays at this single-unit value, because the
                    // per-quantity update below is skipped for that type.
                    totalMoneyText.setText("¥" + StringUtils.setMoney(money, 2));
                    totalScoreText.setText(String.valueOf(Long.parseLong(score) * quantity));
                    String uPrices = "";
                    if (goodsType == 1) {
                        uPrices = StringUtils.setMoney("" + Float.parseFloat(money) * quantity, 2) + "元";
                    } else if (goodsType == 2) {
                        uPrices = Integer.parseInt(score) * quantity + "积分";
                    } else {
                        uPrices = Integer.parseInt(score) * quantity + "积分+" + StringUtils.setMoney("" + Float.parseFloat(money) * quantity, 2) + "元";
                    }
                    smallText.setText(uPrices);
                    if (goodsType != 2) {
                        totalMoneyText.setText("¥" + StringUtils.setMoney("" + Float.parseFloat(money) * quantity, 2));
                    }

                    // Setting text from inside afterTextChanged fires this watcher again. Clamping
                    // to 999 and clearing "0" therefore each start a second pass that recomputes
                    // the totals for the new text.
                    if (quantity > 999) {
                        numberEdit.setText("999");

                    }
                    if (numberEdit.getText().toString().equals("0")) {
                        numberEdit.setText("");
                    }
                    // At 999 the plus button stops taking clicks; any other value re-enables it.
                    if (numberEdit.getText().toString().equals("999")) {
                        addLayout.setClickable(false);
                    } else {
                        addLayout.setClickable(true);
                    }
                    // Keeps the cursor at the end after the setText calls above.
                    numberEdit.setSelection(numberEdit.getText().length());
                } else {
                    // Empty text sets quantity to 1 here, which only selects the jian icon below.
                    // onClick reads empty text as 0, so submitting still asks for a quantity.
                    quantity = 1;

                    totalMoneyText.setText("¥0.00");
                    totalScoreText.setText("0");
                    String u1Price = "";
                    if (goodsType == 1) {
                        u1Price = "0元";
                    } else if (goodsType == 2) {
                        u1Price = "0积分";
                    } else {
                        u1Price = "0积分+0元";
                    }
                    smallText.setText(u1Price);
                }
                // Quantities 0 and 1 use the jian icon and larger ones use jian1, matching the
                // minus button's rule that it only decreases above 1.
                if (quantity == 1 || quantity == 0) {
                    minusImage.setImageResource(R.mipmap.jian);
                } else {
                    minusImage.setImageResource(R.mipmap.jian1);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The quantity is re-read from the field on every click, so typed edits and the watcher's
        // clamping are picked up; empty text counts as 0.
        if (!numberEdit.getText().toString().equals("")) {
            quantity = Integer.parseInt(numberEdit.getText().toString());
        } else {
            quantity = 0;
        }
        switch (v.getId()) {
            case R.id.rl_add:
                // Adding from an empty field gives 1. The setText below also runs the watcher,
                // which recomputes the same labels and clamps values above 999.
                quantity++;
                minusImage.setImageResource(R.mipmap.jian1);
                numberEdit.setText(quantity + "");
                totalScoreText.setText(String.valueOf(Long.parseLong(score) * quantity));
                String u1Prices = "";
                if (goodsType == 1) {
                    u1Prices = StringUtils.setMoney("" + Float.parseFloat(money) * quantity, 2) + "元";
                } else if (goodsType == 2) {
                    u1Prices = Integer.parseInt(score) * quantity + "积分";
                } else {
                    u1Prices = Integer.parseInt(score) * quantity + "积分+" + StringUtils.setMoney("" + Float.parseFloat(money) * quantity, 2) + "元";
                }
                smallText.setText(u1Prices);
                if (goodsType != 2) {
                    totalMoneyText.setText("¥" + StringUtils.setMoney("" + Float.parseFloat(money) * quantity, 2));
                }
                break;
            case R.id.rl_minus:
                // The minus button never goes below 1; at 1 or 0 it only resets the icon.
                if (quantity > 1) {
                    quantity--;
                    numberEdit.setText(quantity + "");
                    totalMoneyText.setText("¥" + StringUtils.setMoney(money, 2));
                    totalScoreText.setText(String.valueOf(Long.parseLong(score) * quantity));
                    String u2Prices = "";
                    if (goodsType == 1) {
                        u2Prices = StringUtils.setMoney("" + Float.parseFloat(money) * quantity, 2) + "元";
                    } else if (goodsType == 2) {
                        u2Prices = Integer.parseInt(score) * quantity + "积分";
                    } else {
                        u2Prices = Integer.parseInt(score) * quantity + "积分+" + StringUtils.setMoney("" + Float.parseFloat(money) * quantity, 2) + "元";
                    }
                    smallText.setText(u2Prices);
                    if (goodsType != 2) {
                        totalMoneyText.setText("¥" + StringUtils.setMoney("" + Float.parseFloat(money) * quantity, 2));
                    }

                } else {
                    minusImage.setImageResource(R.mipmap.jian);
                }
                break;
            case R.id.tv_submit:
                // Blocks submission when the field is empty or parses to 0 and shows a prompt to
                // enter a quantity.
                if (quantity == 0) {
                    showMessage("请输入商品数量");
                    return;
                }
                submitOrder();
                break;
        }

    }

    /**
     * Places the order for tuanId and the current quantity using the logged-in user's id and
     * token. The loading indicator stays on from onPreExecute until onFinish.
     */
    private void submitOrder() {
        HttpRequestHelper.placeOrder(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(), tuanId, quantity, new CustomHttpResponseCallback<SubmitOrderBean>() {
                    @Override
                    public void onPreExecute() {
                        SubmitOrderActivity.this.setLoading(true);
                    }

                    @Override
                    public void onFinish() {
                        SubmitOrderActivity.this.setLoading(false);
                    }

                    @Override
                    public void onSuccess() {
                        if (isSuccess()) {
                            String orderId = getResponseBean().list.order_id;
                            // A successful response without an order id is reported as a response
                            // error instead of opening payment.
                            if (TextUtils.isEmpty(orderId)) {
                                SubmitOrderActivity.this.showMessage(getString(R.string.tip_responseError));
                            } else {
                                Intent intent = new Intent(SubmitOrderActivity.this, PayActivity.class);
                                intent.putExtra("intent_id", orderId);
                                intent.putExtra("orderNum", getResponseBean().list.order_num);
                                intent.putExtra("TUAN_ID", tuanId);
                                // The payment screen receives the total money as a raw float
                                // string, for example "37.5" for 12.5 × 3, along with the total
                                // points rather than the unit values.
                                intent.putExtra("money", "" + Float.valueOf(money) * quantity);
                                intent.putExtra("name", productName);
                                intent.putExtra("shopId", getResponseBean().list.shop_id);
                                intent.putExtra("intent_type", getResponseBean().list.order_type);
                                intent.putExtra("intent_data", intentData);
                                intent.putExtra("SCORE", String.valueOf(Long.parseLong(score) * quantity));
                                intent.putExtra("GOODS_TYPE", goodsType);
                                startActivity(intent);
                                // This screen closes once payment starts, so going back from
                                // PayActivity does not return to this form.
                                finish();
                            }
                        } else {
                            // Falls back to the generic response-error text when the server
                            // message is empty.
                            SubmitOrderActivity.this.showMessage(TextUtils.isEmpty(getResponseBean().getMsg()) ? getString(R.string.tip_responseError) : getResponseBean().getMsg());
                        }
                    }

                    @Override
                    public void onError(HttpRequestException e) {
                        SubmitOrderActivity.this.showMessage(R.string.tip_requestError);
                    }
                });
    }


    /**
     * Closes the form when a payment-complete event is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayCompleteEvent(PayCompleteMessageEvent payCompleteMessageEvent) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result 1 is passed back to this screen's caller as result 1 before
        // closing; other codes and results are ignored.
        switch (requestCode) {
            case 1:
                if (resultCode == 1) {
                    setResult(1, new Intent());
                    finish();
                }
                break;
        }
    }
}
