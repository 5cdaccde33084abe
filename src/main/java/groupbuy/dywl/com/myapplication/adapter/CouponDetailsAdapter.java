/*
 * Lists an order's coupon codes, one row each, with a numbered label, the code with spaces added
 * and a status. The status comes from code_type. Pending-use, pending-review and reviewed rows use
 * the light text colour and hide the right image. Refunding and refunded rows use the yellow
 * colour and show it. Any other code_type blanks the status and hides the image, and a null entry
 * leaves the recycled row's views unchanged.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.OrderDetailsBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 订单详情--优惠券详情
 */

public class CouponDetailsAdapter extends RecyclerAdapter {
    /**
     * data is untyped here; onBindViewHolder casts each element to
     * OrderDetailsBean.ListBean.CodeBean.
     */
    public CouponDetailsAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public CouponDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponDetailHolder(context, R.layout.item_order_details);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CouponDetailHolder couponHolder = (CouponDetailHolder) holder;
        // The tag is set before the null check, so even a null entry gets its position tag.
        ViewTagUtils.setPositionTag(couponHolder.itemView, position);
        OrderDetailsBean.ListBean.CodeBean itemBean = (OrderDetailsBean.ListBean.CodeBean) data.get(position);
        if (itemBean != null) {
            // The 000 pattern pads the one-based number to at least three digits: position 0 gives
            // 001, position 11 gives 012, and position 999 gives 1000.
            DecimalFormat df = new DecimalFormat("000");
            int num = position + 1;
            couponHolder.numText.setText("券码" + df.format(num) + ":" + StringUtils.numAddSpace(itemBean.code));
            // Each case sets both the label and the image visibility, so a recycled row never
            // keeps the previous row's status.
            switch (itemBean.code_type) {
                //1：待使用  2：待评价 3：退款中 4：已评价 5：已退款
                case 1:
                    couponHolder.typeText.setText("待使用");
                    couponHolder.typeText.setTextColor(context.getResources().getColor(R.color.theme_text_light));
                    couponHolder.rightImage.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    couponHolder.typeText.setText("待评价");
                    couponHolder.typeText.setTextColor(context.getResources().getColor(R.color.theme_text_light));
                    couponHolder.rightImage.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    couponHolder.typeText.setText("退款中");
                    couponHolder.typeText.setTextColor(context.getResources().getColor(R.color.theme_yellow));
                    // The right image is made visible only in the two refund states, 3 and 5.
                    couponHolder.rightImage.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    couponHolder.typeText.setText("已评价");
                    couponHolder.rightImage.setVisibility(View.INVISIBLE);
                    couponHolder.typeText.setTextColor(context.getResources().getColor(R.color.theme_text_light));
                    break;
                case 5:
                    couponHolder.typeText.setText("已退款");
                    couponHolder.rightImage.setVisibility(View.VISIBLE);
                    couponHolder.typeText.setTextColor(context.getResources().getColor(R.color.theme_yellow));
                    break;
                default:
                    // Unknown values blank the label and hide the image.
                    couponHolder.typeText.setText("");
                    couponHolder.rightImage.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * Holds the right image, number and status views, and attaches the adapter's click listener to
     * the whole row.
     */
    public class CouponDetailHolder extends RecyclerHolder {
        ImageView rightImage;
        TextView numText;
        TextView typeText;

        public CouponDetailHolder(Context context, int layoutId) {
            super(context, layoutId);
            rightImage = (ImageView) itemView.findViewById(R.id.iv_right);
            numText = (TextView) itemView.findViewById(R.id.tv_num);
            typeText = (TextView) itemView.findViewById(R.id.tv_type);
            ViewTagUtils.setClickListener(itemView, CouponDetailsAdapter.this.getOnClickListener());
        }
    }

}
