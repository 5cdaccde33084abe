/*
 * Shows one type of order as a paged list with pull-to-refresh and load-more, and routes taps on
 * rows and row buttons to the matching screens. initViews registers the fragment on EventBus,
 * takes the order type from the arguments, and binds an OrderAdapter to orderList. loadOrders
 * requests the current page: page 1 replaces the list, and later pages append to it. A failed
 * later page moves the page counter back and stops further loading. Row taps are told apart by
 * tag, and button taps by the button's label text. Cancelling an order goes through a confirm
 * popup and then cancelOrder, which removes the row and posts an OrderListEvent; this fragment's
 * own subscriber then reloads from page 1. The fragment unregisters from EventBus in onDestroy.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.OrderAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataFragment;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.OrderListBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.OrderListEvent;
import groupbuy.dywl.com.myapplication.ui.activities.ApplyDetailsActivity;
import groupbuy.dywl.com.myapplication.ui.activities.ApplyRefundActivity;
import groupbuy.dywl.com.myapplication.ui.activities.GroupBuyDetailsActivity;
import groupbuy.dywl.com.myapplication.ui.activities.GroupBuyOrderActivity;
import groupbuy.dywl.com.myapplication.ui.activities.OrderDetailsActivity;
import groupbuy.dywl.com.myapplication.ui.activities.OrderReviewActivity;
import groupbuy.dywl.com.myapplication.ui.activities.PayActivity;
import groupbuy.dywl.com.myapplication.ui.activities.PayRecordActivity;
import groupbuy.dywl.com.myapplication.ui.activities.PreferentialPayActivity;
import groupbuy.dywl.com.myapplication.ui.activities.RefundResultActivity;
import groupbuy.dywl.com.myapplication.ui.controls.BasePopup;
import groupbuy.dywl.com.myapplication.ui.controls.BaseTipPopup;
import groupbuy.dywl.com.myapplication.ui.controls.CommonUnforcedInteractivePopup;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：订单列表页面
 */
public class OrderListFragment extends BaseLoadDataFragment implements XRecyclerView.LoadingListener {
    /**
     * Created once in initViews and passed to OrderAdapter; loadOrders only clears it and appends
     * to it and never reassigns the field.
     */
    private List<OrderListBean.ListBean> orderList;
    private XRecyclerView recyclerView;
    private OrderAdapter adapter;
    /*-----------------------接口返回数据对象----------------------------*/
    private OrderListBean orderListBean;

    /*-----------------------请求参数---------------------------*/
    private int orderType;
    /**
     * One-based page number of the next or last request. onLoadMore raises it before requesting,
     * and failure paths lower it back so the same page is asked for again.
     */
    private int page = 1;

    @Override
    protected int layoutResId() {
        return R.layout.fragment_tab0;
    }

    @Override
    protected void initViews() {
        // Pairs with the unregister in onDestroy; registration is needed for orderEventMassage to
        // receive OrderListEvent.
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument is shifted by one: an intent_type of 0 requests orderType 1. Without
            // arguments orderType stays 0.
            orderType = bundle.getInt("intent_type") + 1;
        }

        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        orderList = new ArrayList<>();
        adapter = new OrderAdapter(getActivity(), orderList);
        recyclerView.setAdapter(adapter);
        adapter.setOnClickListener(itemClickListener);
        // This fragment receives the list's onRefresh and onLoadMore callbacks, which drive the
        // page field.
        recyclerView.setLoadingListener(this);
    }

    @Override
    protected void loadData() {
        // The first load uses page as it stands, which is 1 until a refresh or load-more changes
        // it.
        loadOrders();
    }

    /**
     * 功能：加载订单接口请求
     */
    private void loadOrders() {
        // Expects a logged-in user; getCurrentLoginedUser is called on each request, and if it
        // returns null the getUserid call throws before anything is sent.
        HttpRequestHelper.checkOrder(
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(),
                orderType,
                page,
                new CustomHttpResponseCallback<OrderListBean>() {
                    @Override
                    public void onSuccess() {
                        loadCompleted();
                        orderListBean = getResponseBean();
                        if (isSuccess()) {
                            // Page 1 means a fresh load, so old rows are dropped; a later page
                            // keeps them and ends the load-more spinner before appending.
                            if (page == 1) {
                                orderList.clear();
                            } else {
                                recyclerView.loadMoreComplete();
                            }
                            orderList.addAll(orderListBean.list);
                        } else {
                            // A failed first page leaves the list empty. A failed later page is
                            // undone, for example page 3 becomes 2, and load-more is switched off.
                            if (page == 1) {
                                orderList.clear();
                            }
                            if (page > 1) {
                                --page;
                                recyclerView.setNoMore(true);
                            }
                        }
                        // The empty state is shown only when no rows remain, so a failed later
                        // page keeps the rows already on screen.
                        if (SystemUtils.isCollectionEmpty(orderList)) {
                            loadEmpty(getResponseBean());
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(HttpRequestException e) {
                        super.onError(e);
                        // The same page rules as a failed response: page 1 clears the list and
                        // shows the empty state, while a later page is rolled back and load-more
                        // stops.
                        if (page == 1) {
                            orderList.clear();
                            // 加载空信息
                            loadEmpty(getResponseBean());
                        }
                        if (page > 1) {
                            --page;
                            recyclerView.setNoMore(true);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Ends the pull-to-refresh indicator once the request is over.
                        recyclerView.refreshComplete();
                    }
                });
    }

    /**
     * 功能：item的点击事件，按tag区分
     * <p>
     * 256 -->  点击订单条目
     * 257 -->  点击订单按钮，按按钮文字区分
     */
    private ViewTagUtils.OnTaggedClickListener itemClickListener = new ViewTagUtils.OnTaggedClickListener() {
        @Override
        public void onClick(View view, int tag, int page, int postion) {
            switch (tag) {
                /*** tag -->  订单条目 */
                case 256:
                    // Orders with order_type 2 open the pay record for their order_id whatever
                    // their order_status, and the break at the end of this block skips the details
                    // screen.
                    if (adapter.data.get(page).order_type == 2) {
                        switch (adapter.data.get(page).order_status) {
                            case 3:
                                Intent payRecord = new Intent(getActivity(), PayRecordActivity.class);
                                payRecord.putExtra("intent_type", adapter.data.get(page).order_id);
                                startActivity(payRecord);
                                break;
                            default:
                                Intent payRecord1 = new Intent(getActivity(), PayRecordActivity.class);
                                payRecord1.putExtra("intent_type", adapter.data.get(page).order_id);
                                startActivity(payRecord1);
                                break;
                        }
                        break;
                    }

                    // A group buy with tu_status 2 only shows a message, and the details screen is
                    // not opened.
                    if (adapter.data.get(page).tu_status == 2) {
                        showMessage("该团购已经下线");
                        break;
                    }
                    // The paid-amount label depends on or_tuan_type: 1 gives money only, 2 gives
                    // points only, and anything else gives both. For example, type 2 with integral
                    // 50 gives "50积分".
                    String intent_type = "";
                    OrderListBean.ListBean listBean = adapter.data.get(page);
                    /*--------根据订单的类型传入支付的价格---------*/
                    if (listBean.or_tuan_type == 1) {
                        intent_type = StringUtils.setMoney(listBean.price, 2) + "元";
                    } else if (listBean.or_tuan_type == 2) {
                        intent_type = listBean.integral + "积分";
                    } else {
                        intent_type = listBean.integral + "积分+" + StringUtils.setMoney(listBean.price, 2) + "元";
                    }
                    /*-----------团购单价----------*/
                    String singlePrice = "";
                    // The unit-price label uses the tuan_type and tu_ fields in the same three-way
                    // split, so it can differ from the paid amount above.
                    if (listBean.tuan_type == 1) {
                        singlePrice = StringUtils.setMoney(listBean.tu_tuan_price, 2) + "元";
                    } else if (listBean.tuan_type == 2) {
                        singlePrice = listBean.tu_integral + "积分";
                    } else {
                        singlePrice = listBean.tu_integral + "积分+" + StringUtils.setMoney(listBean.tu_tuan_price, 2) + "元";
                    }

                    Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                    // The whole row bean goes to the details screen as a Serializable extra, along
                    // with the two labels and the type fields.
                    intent.putExtra("intent_data", (Serializable) adapter.data.get(page));
                    intent.putExtra("intent_type", intent_type);
                    intent.putExtra("singlePrice", singlePrice);
                    intent.putExtra("tu_type", adapter.data.get(page).tu_type);
                    intent.putExtra("type_type", adapter.data.get(page).type);
                    startActivity(intent);
                    break;

                /*** tag -->  订单按钮 */
                case 257:
                    // Button taps do nothing when the adapter has no data list.
                    if (adapter.data != null) {
                        TextView textView = (TextView) view.findViewById(R.id.item);
                        // The action is chosen by the button's displayed text, so these strings
                        // must match the adapter's labels exactly; text that matches no case does
                        // nothing.
                        switch (textView.getText().toString()) {
                            /*** tag -->  取消订单 */
                            case "取消订单":
                                // Cancelling is not sent at once: a confirm popup calls
                                // cancelOrder only from its listener.
                                showCancelConfirm(page);
                                break;
                            /*** tag -->  再来一单 */
                            case "再来一单":
                                // A tuan_id equal to "2" stops here with a message, and the order
                                // screen is not opened.
                                if ("2".equals(adapter.data.get(page).tuan_id)) {
                                    showMessage("tuan_id错误");
                                    break;
                                }
                                // Ordering again passes tuan_id as both intent_type and intent_id,
                                // and title as both name and intent_data.
                                Intent toMoreOne = new Intent(getActivity(), GroupBuyOrderActivity.class);
                                toMoreOne.putExtra("intent_type", adapter.data.get(page).tuan_id);
                                toMoreOne.putExtra("shop_id", adapter.data.get(page).shop_id);
                                toMoreOne.putExtra("shop_img", adapter.data.get(page).photo);
                                // The available period is sent as the start date, a hyphen, and
                                // the end date.
                                toMoreOne.putExtra("time_bucket", adapter.data.get(page).bg_available_date + "-" + adapter.data.get(page).end_available_date);
                                toMoreOne.putExtra("money", adapter.data.get(page).tu_tuan_price);
                                toMoreOne.putExtra("intent_id", adapter.data.get(page).tuan_id);
                                toMoreOne.putExtra("name", adapter.data.get(page).title);
                                toMoreOne.putExtra("intent_data", adapter.data.get(page).title);
                                toMoreOne.putExtra("SCORE", adapter.data.get(page).integral);
                                toMoreOne.putExtra("GOODS_TYPE", adapter.data.get(page).tuan_type);
                                toMoreOne.putExtra("available_score", adapter.data.get(page).available_score);
                                startActivity(toMoreOne);
                                break;
                            /*** tag -->  马上评价 */
                            case "马上评价":
                                Intent intent3 = new Intent(getActivity(), OrderReviewActivity.class);
                                intent3.putExtra("intent_id", adapter.data.get(page).order_id);
                                // The title is preferred, and shop_name is used when the title is
                                // null or empty.
                                if (!TextUtils.isEmpty(adapter.data.get(page).title)) {
                                    intent3.putExtra("intent_data", adapter.data.get(page).title);
                                } else {
                                    intent3.putExtra("intent_data", adapter.data.get(page).shop_name);
                                }
                                startActivity(intent3);
                                break;
                            /*** tag -->  继续买单 */
                            case "继续买单":
                                Intent intent1 = new Intent(getActivity(), PreferentialPayActivity.class);
                                intent1.putExtra("intent_id", adapter.data.get(page).shop_id);
                                startActivity(intent1);
                                break;
                            /*** tag -->  立即付款 */
                            case "立即付款":   // 支付页面
                                // The same offline check as a row tap, applied before paying.
                                if (adapter.data.get(page).tu_status == 2) {
                                    showMessage("该团购已经下线");
                                    break;
                                }
                                Intent toPay = new Intent(getActivity(), PayActivity.class);
                                toPay.putExtra("money", adapter.data.get(page).price);
                                toPay.putExtra("intent_id", adapter.data.get(page).order_id);
                                toPay.putExtra("intent_data", adapter.data.get(page).title);
                                toPay.putExtra("orderNum", adapter.data.get(page).order_num);
                                toPay.putExtra("name", adapter.data.get(page).title);
                                toPay.putExtra("SCORE", adapter.data.get(page).integral);
                                // The payment screen gets or_tuan_type as GOODS_TYPE, whereas
                                // ordering again passes tuan_type under that key.
                                toPay.putExtra("GOODS_TYPE", adapter.data.get(page).or_tuan_type);
                                toPay.putExtra("TUAN_ID", adapter.data.get(page).tuan_id);
                                toPay.putExtra("shopId", adapter.data.get(page).shop_id);
                                startActivity(toPay);
                                break;
                            /*** tag -->  查看券码 */
                            case "查看券码":
                                Intent toCode = new Intent(getActivity(), GroupBuyDetailsActivity.class);
                                toCode.putExtra("intent_data", adapter.data.get(page).title);
                                toCode.putExtra("intent_id", adapter.data.get(page).order_id);
                                toCode.putExtra("intent_type", adapter.data.get(page).or_tuan_type);
                                startActivity(toCode);
                                break;
                            /*** tag -->  申请退款 */
                            case "申请退款":
                                Intent toRefund = new Intent(getActivity(), ApplyRefundActivity.class);
                                toRefund.putExtra("intent_id", adapter.data.get(page).order_id);
                                toRefund.putExtra("intent_type", adapter.data.get(page).order_num);
                                startActivity(toRefund);
                                break;
                            /*** tag -->  查看进度*/
                            case "查看进度":
                                // With zero or one refund, the single refund's progress opens by
                                // refund_id. With two or more, for example refund_count 2, the
                                // order details screen opens instead.
                                if (adapter.data.get(page).refund_count <= 1) {
                                    Intent toLook = new Intent(getActivity(), ApplyDetailsActivity.class);
                                    toLook.putExtra("intent_id", adapter.data.get(page).refund_id);
                                    startActivity(toLook);
                                    break;
                                }
                                // 订单详情
                                String intent_type1 = "";
                                OrderListBean.ListBean toData = adapter.data.get(page);
                                /*--------根据订单的类型传入支付的价格---------*/
                                if (toData.or_tuan_type == 1) {
                                    intent_type1 = StringUtils.setMoney(toData.price, 2) + "元";
                                } else if (toData.or_tuan_type == 2) {
                                    intent_type1 = toData.integral + "积分";
                                } else {
                                    intent_type1 = toData.integral + "积分+" + StringUtils.setMoney(toData.price, 2) + "元";
                                }
                                /*-----------团购单价----------*/
                                String singlePrice1 = "";
                                if (toData.tuan_type == 1) {
                                    singlePrice1 = StringUtils.setMoney(toData.tu_tuan_price, 2) + "元";
                                } else if (toData.tuan_type == 2) {
                                    singlePrice1 = toData.tu_integral + "积分";
                                } else {
                                    singlePrice1 = toData.tu_integral + "积分+" + StringUtils.setMoney(toData.tu_tuan_price, 2) + "元";
                                }

                                // Builds the same labels as a row tap but omits tu_type and adds
                                // refund_count for the details screen.
                                Intent intent2 = new Intent(getActivity(), OrderDetailsActivity.class);
                                intent2.putExtra("intent_data", (Serializable) adapter.data.get(page));
                                intent2.putExtra("intent_type", intent_type1);
                                intent2.putExtra("singlePrice", singlePrice1);
                                intent2.putExtra("type_type", adapter.data.get(page).type);
                                intent2.putExtra("refund_count", adapter.data.get(page).refund_count);
                                startActivity(intent2);
                                break;
                            /*** tag -->  退款结果 */
                            case "退款结果":
                                Intent intent4 = new Intent(getActivity(), RefundResultActivity.class);
                                intent4.putExtra("intent_data", adapter.data.get(page).order_id);
                                startActivity(intent4);
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 功能：弹出对话框
     *
     * @param page 传入的点击的位置
     */
    private void showCancelConfirm(final int page) {
        // Confirm dialog for cancelling the group buy at the given row index.
        BaseTipPopup popup = new CommonUnforcedInteractivePopup(getActivity());
        popup.setContentTextStyle(R.style.Popup_ExitLogin);
        //Popup的内容
        popup.setContent("确定取消该团购?");
        BaseTipPopup.OnClickListener clickListener = new BasePopup.OnClickListener() {
            @Override
            public void onClick() {
                cancelOrder(page);
            }
        };
        BasePopup.OnClickListener[] clickListeners = {clickListener};
        // Only one listener is supplied; it calls cancelOrder with the row index captured when the
        // popup was built.
        popup.setButtons(1, new String[]{"确定", "取消"}, clickListeners).showWithAnimator();
    }

    /**
     * 功能：取消订单接口
     *
     * @param page 要取消的订单所在的位置
     */
    private void cancelOrder(final int page) {
        // The loading overlay is turned off in onFinish, after either outcome.
        setLoading(true);
        HttpRequestHelper.cancelOrder(
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(),
                adapter.data.get(page).order_id,
                new CustomHttpResponseCallback<BaseResponseBean>() {
                    @Override
                    public void onSuccess() {
                        if (isSuccess()) {
                            // On success the row at that index is removed and the list redrawn.
                            // The OrderListEvent that follows is also received by this fragment,
                            // which then reloads from page 1.
                            adapter.data.remove(page);
                            adapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new OrderListEvent());
                            showMessage(getResponseBean().getMsg());
                        } else {
                            // A rejected cancel keeps the row and shows the server's message.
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

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next successful response replace the list instead of appending
        // to it.
        page = 1;
        loadOrders();
    }

    @Override
    public void onLoadMore() {
        // Example: page 1 becomes 2 before the request; if page 2 fails it goes back to 1 and no
        // more loading is offered.
        ++page;
        loadOrders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus no longer delivers OrderListEvent to this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any OrderListEvent, including the one posted by cancelOrder, reloads the list from page 1 on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderEventMassage(OrderListEvent orderListEvent) {
        page = 1;
        loadOrders();
    }

}
