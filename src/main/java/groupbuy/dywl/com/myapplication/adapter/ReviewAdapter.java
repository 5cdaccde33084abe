/*
 * Lists orders awaiting review, showing a title and a payment date for each, and reports taps to
 * the ReviewListener given at construction.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.zenrofen.base.adapter.BaseCommonAdapter;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.OrderListBean;

import java.util.List;

public class ReviewAdapter extends BaseCommonAdapter<OrderListBean.ListBean> {

    private ReviewListener listener;

    public ReviewAdapter(@NonNull List<OrderListBean.ListBean> data, ReviewListener listener) {
        super(data);
        this.listener = listener;
    }

    @Override
    protected int layoutResId() {
        return R.layout.item_reviewok_more;
    }

    @Override
    protected void onBindView(ViewHolder holder,  int position) {
        final OrderListBean.ListBean bean = data.get(position);
        // Falls back to shop_name when title is null or empty.
        holder.setText(R.id.tvTitle, TextUtils.isEmpty(bean.title) ? bean.shop_name : bean.title);
        holder.setText(R.id.tvDate, StringUtils.formatDateTimeFromString("yyyy-MM-dd", String.valueOf(bean.pay_time) ));

        // One handler serves both the review button and the whole row, so either tap reports the
        // same bean. With a null listener, taps do nothing.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReview(bean);
                }
            }
        };
        holder.setOnClickListener(R.id.btnToReview, click);
        holder.setOnClickListener(click);
    }

    public interface ReviewListener {
        void onReview(OrderListBean.ListBean bean);
    }
}
