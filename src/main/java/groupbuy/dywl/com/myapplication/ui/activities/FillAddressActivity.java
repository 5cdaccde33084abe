/*
 * Loads one order by the intent_id extra and shows its delivery address, goods and order fields,
 * then either submits a points exchange or opens the delivery info. initData calls
 * loadOrderDetail, whose successful reply goes to bindOrder. bindOrder picks the address, sets
 * killId and addressId, and switches the submit button between its two labels by order_status. An
 * address can also arrive as a ShippingAddressBean.ListBean on EventBus; handlerAddr shows it and
 * replaces addressId with its id. submitExchange sends killId, addressId and intentId, and on
 * success reloads the order, so bindOrder runs again with the new status.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.model.bean.OrderDetailBean;
import groupbuy.dywl.com.myapplication.model.bean.ScoreKillExchangeBean;
import groupbuy.dywl.com.myapplication.model.bean.ShippingAddressBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：填写配送地址
 */
public class FillAddressActivity extends BaseLoadDataActivity implements View.OnClickListener{

    private RelativeLayout addressLayout;
    private RelativeLayout addAddressLayout;
    /**
     * Order id from the intent; used by both requests and forwarded to DeliveryActivity.
     */
    private String intentId = "";
    private TextView nameView;
    private TextView typeView;
    private TextView goodsNameView;
    private TextView goodsInfoView;
    private TextView useScoreView;
    private TextView dealTimeView;
    private TextView postageView;
    private TextView deliveryView;
    private TextView orderIdView;
    private Button submitButton;
    private ImageView goodsImageView;
    private TextView addressView;
    private TextView payTypeView;
    /**
     * Filled by bindOrder from kill_id and sent with the exchange request.
     */
    private String killId;
    /**
     * Id of the address sent with the exchange; bindOrder resets it and handlerAddr overwrites it.
     */
    private String addressId;
    private TextView phoneView;
    private TextView userAddressView;
    private ImageView arrowIcon;

    @Override
    protected int layoutResId() {
        return R.layout.activity_fill_address;
    }

    @Override
    protected void initViews() {
        // Registered before any data loads, so handlerAddr can receive address events posted on
        // the default bus.
        EventBus.getDefault().register(this);
        title.setTitle(R.mipmap.app_back,"订单详情",null);

        addressLayout = (RelativeLayout) getView(R.id.rl_address);
        addAddressLayout = (RelativeLayout) getView(R.id.rl_add_address);
        addAddressLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        arrowIcon = (ImageView) getView(R.id.iv_arrow);
        nameView = (TextView) getView(R.id.name);
        phoneView = (TextView) getView(R.id.phone);
        userAddressView = (TextView) getView(R.id.user_address);
        typeView = (TextView) getView(R.id.tv_type);
        goodsNameView = (TextView) getView(R.id.goods_name);
        goodsInfoView = (TextView) getView(R.id.goods_info);
        goodsImageView = (ImageView) getView(R.id.goods_img);
        useScoreView = (TextView) getView(R.id.tv_use_score);
        dealTimeView = (TextView) getView(R.id.deal_time);
        postageView = (TextView) getView(R.id.tv_postage);
        deliveryView = (TextView) getView(R.id.tv_delivery);
        orderIdView = (TextView) getView(R.id.tv_order_id);
        submitButton = (Button) getView(R.id.submit);
        addressView = (TextView) getView(R.id.tv_address);
        payTypeView = (TextView) getView(R.id.pay_type);
        submitButton.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        intentId = getIntent().getStringExtra("intent_id");
        loadOrderDetail();
    }

    private void loadOrderDetail(){
        // onFinish closes the loading state. A reply flagged unsuccessful shows the empty state
        // and a request error shows the error state, so bindOrder only sees successful replies.
        HttpRequestHelper.getOrderDetail(
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(),
                intentId,
                new CustomHttpResponseCallback<OrderDetailBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadCompleted();
                        setLoading(false);
                    }

                    @Override
                    public void onSuccess() {
                        if (isSuccess()){
                            bindOrder(getResponseBean());
                        }else {
                            loadEmpty();
                        }
                    }

                    @Override
                    public void onError(HttpRequestException e) {
                        super.onError(e);
                        loadError();
                    }

                });

    }

    private void bindOrder(OrderDetailBean bean) {
        // Cleared first so a reload never keeps an id from an earlier bind; when the order already
        // carries an address, it stays empty.
        addressId = "";
        // An order address with a non-empty name wins over the saved address list.
        if (bean.list.address != null && !TextUtils.isEmpty(bean.list.address.name)){
            addressLayout.setVisibility(View.VISIBLE);
            addAddressLayout.setVisibility(View.GONE);
            // address_name and details are joined with no separator; the list path below shows
            // details only.
            addressView.setText(bean.list.address.address_name + bean.list.address.details);
            phoneView.setText(bean.list.address.phone);
            nameView.setText(bean.list.address.name);
        }
        if (bean.list.address == null || (bean.list.address != null && TextUtils.isEmpty(bean.list.address.name))){
            // With no saved addresses, only the add-address row is shown.
            if (bean.list.address_list == null || bean.list.address_list.size() == 0) {
                addAddressLayout.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.GONE);
            }else {
                boolean result = false;
                // Takes the first entry whose is_default is not 2; for is_default values [2, 1, 2]
                // that is index 1, and its address_id becomes addressId.
                for (int i = 0;i < bean.list.address_list.size();i++){
                    if (bean.list.address_list.get(i).is_default == 2){
                        continue;
                    }
                    nameView.setText(bean.list.address_list.get(i).name);
                    phoneView.setText(bean.list.address_list.get(i).phone);
                    addressView.setText(bean.list.address_list.get(i).details);
                    result = true;
                    addressId = bean.list.address_list.get(i).address_id + "";
                    addressLayout.setVisibility(View.VISIBLE);
                    addAddressLayout.setVisibility(View.GONE);
                    break;
                }
                // When every entry has is_default 2, the first entry is used instead.
                if (!result){
                    nameView.setText(bean.list.address_list.get(0).name);
                    phoneView.setText(bean.list.address_list.get(0).phone);
                    addressView.setText(bean.list.address_list.get(0).details);
                    addressId = bean.list.address_list.get(0).address_id + "";
                    addressLayout.setVisibility(View.VISIBLE);
                    addAddressLayout.setVisibility(View.GONE);
                }
            }
        }

        killId = bean.list.kill_id + "";
        useScoreView.setText(bean.list.integral);
        // create_time is turned into a string before it is formatted as yyyy-MM-dd HH:mm.
        dealTimeView.setText(StringUtils.formatDateTimeFromString("yyyy-MM-dd HH:mm",bean.list.create_time + ""));
        // postage must be an integer string: 0 shows the free-shipping label, any other number
        // shows the shipping-fee label, and a non-numeric value makes parseInt throw.
        postageView.setText(Integer.parseInt(bean.list.postage) == 0 ? "包邮" : "需要运费");
        deliveryView.setText(bean.list.delivery_type == 0 ? "普通快递" : "其他配送");
        orderIdView.setText(bean.list.order_num);
        goodsNameView.setText(bean.list.goods.name);
        goodsInfoView.setText(bean.list.goods.introduce);
        GlideHelper.loadImageWithDefaultImage(goodsImageView,
                bean.list.goods.photo,
                R.mipmap.img_guesslike_loading,
                R.mipmap.img_guesslike_loading);
        typeView.setText(bean.list.order_type == 1 ? "积分秒杀" : "积分秒杀");

        // Only order_status 1 keeps the order editable, with the confirm label, a clickable
        // address row and the arrow. Any other status turns the button into a link to the delivery
        // info and locks the address row.
        if (bean.list.order_status  != 1){
            submitButton.setText("查看配送信息");
            addressLayout.setClickable(false);
            arrowIcon.setVisibility(View.GONE);
        }else {
            submitButton.setText("确认提交");
            addressLayout.setClickable(true);
            arrowIcon.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // The address row and the add-address row open the same screen; they differ only in the
        // intent_type extra, 777 or 666.
        switch (v.getId()){
            case R.id.rl_address:
                intent = new Intent(FillAddressActivity.this,ShippingAddressActivity.class);
                intent.putExtra("intent_type",777);
                startActivity(intent);
                break;
            case R.id.rl_add_address:
                intent = new Intent(FillAddressActivity.this,ShippingAddressActivity.class);
                intent.putExtra("intent_type",666);
                startActivity(intent);
                break;
            case R.id.submit:
                // The branch follows the label that bindOrder set, so this text must match the one
                // set there exactly.
                if (submitButton.getText().equals("确认提交")){
                    // Only name and phone are checked before submitting.
                    if (TextUtils.isEmpty(nameView.getText().toString())
                            || TextUtils.isEmpty(phoneView.getText().toString())){
                        ToastUtils.showToast(this,"地址信息填写不完整");
                        return;
                    }
                    submitExchange();
                }else {
                    intent = new Intent(FillAddressActivity.this,DeliveryActivity.class);
                    intent.putExtra("intent_id",intentId);
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * Shows loading during the request. On success it switches the status layout to loading and
     * reloads the order, so bindOrder shows the new status. A rejected reply shows the server
     * message, and a request error shows the generic tip.
     */
    private void submitExchange() {
        setLoading(true);
        HttpRequestHelper.scoreExchange(
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(),
                killId,
                addressId,
                intentId,
                new CustomHttpResponseCallback<ScoreKillExchangeBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        setLoading(false);
                    }

                    @Override
                    public void onSuccess() {
                        if (isSuccess()){
                                statusLayoutManager.showLoading();
                                loadOrderDetail();

                        }else {
                            showMessage(getResponseBean().getMsg());
                        }
                    }

                    @Override
                    public void onError(HttpRequestException e) {
                        super.onError(e);
                        showMessage(getString(R.string.tip_requestError));
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerAddr(ShippingAddressBean.ListBean bean){
        addressLayout.setVisibility(View.VISIBLE);
        addAddressLayout.setVisibility(View.GONE);

        nameView.setText(bean.name);
        phoneView.setText(bean.phone);
        addressView.setText(bean.address_name + bean.details);
        // The next submitExchange sends this id instead of the one bindOrder chose.
        addressId = bean.address_id;
    }
}
