/*
 * Shows delivery details for one order. initData requests the order named by the "intent_id"
 * extra, using the logged-in user's id and token, and showOrderDetail copies the reply into the
 * views that initViews looked up. Any reply ends the loading state, while a request error switches
 * to the error page.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.cache.images.GlideHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.model.bean.OrderDetailBean;

/**
 * 配送信息详细
 */

public class DeliveryActivity extends BaseLoadDataActivity{
    private ImageView goodsImage;
    private TextView typeView,nameView,infoView,countView,orderIdView,statusView,companyView,deliveryIdView;
    private String orderId;

    @Override
    protected int layoutResId() {
        return R.layout.activity_delivery;
    }

    @Override
    protected void initViews() {
        title.setTitle(R.mipmap.app_back,"配送详情",null);
        goodsImage = (ImageView) getView(R.id.goods_img);
        typeView = (TextView) getView(R.id.tv_type);
        nameView = (TextView) getView(R.id.goods_name);
        infoView = (TextView) getView(R.id.goods_info);
        countView = (TextView) getView(R.id.count);
        orderIdView = (TextView) getView(R.id.tv_order_id);
        statusView = (TextView) getView(R.id.tv_status);
        companyView = (TextView) getView(R.id.tv_delivery_company);
        deliveryIdView = (TextView) getView(R.id.delivery_id);

    }

    @Override
    protected void initData() {
        // Null if the extra is absent; the value goes into the request as it is.
        orderId = getIntent().getStringExtra("intent_id");
        HttpRequestHelper.getOrderDetail(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(),orderId,
                new CustomHttpResponseCallback<OrderDetailBean>() {

                    @Override
                    public void onSuccess() {
                        // Only a reply ends loading here: onFinish also runs after onError and
                        // would hide the error page that loadError shows.
                        loadCompleted();
                        // A reply that reports failure leaves every view with its layout default.
                        if (!isSuccess()) {
                            return;
                        }
                        showOrderDetail(getResponseBean());

                    }

                    @Override
                    public void onError(HttpRequestException e) {
                        super.onError(e);
                        //加载数据失败
                        loadError();
                    }
                }
        );

    }

    private void showOrderDetail(OrderDetailBean orderDetailBean) {
        // The same placeholder image is given for both of the helper's fallback slots.
        GlideHelper.loadImageWithDefaultImage(goodsImage, orderDetailBean.list.goods.photo, R.mipmap.img_guesslike_loading, R.mipmap.img_guesslike_loading);
        nameView.setText(orderDetailBean.list.goods.name);
        infoView.setText(orderDetailBean.list.goods.introduce);
        orderIdView.setText(orderDetailBean.list.order_num);
        // order_status 1 shows that the delivery address is not completed and 2 shows awaiting
        // shipment; any other value, such as 3 or 0, is shown as shipped.
        statusView.setText(orderDetailBean.list.order_status==1?"未完善收货地址":(orderDetailBean.list.order_status==2?"待发货":"已发货"));
        // Carrier and tracking number are written only when non-empty, so an order that has not
        // shipped keeps whatever text the layout defines.
        if(!TextUtils.isEmpty(orderDetailBean.list.send_firm))
        companyView.setText(orderDetailBean.list.send_firm);
        if(!TextUtils.isEmpty(orderDetailBean.list.delivery_number))
            deliveryIdView.setText(orderDetailBean.list.delivery_number);
    }
}
