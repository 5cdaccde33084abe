/*
 * Shows a list of group-buy coupon codes, one row per GroupBuyDetailsBean.ListBean. Each row
 * prints the code and shows either a used marker or a QR code image of that code. RecyclerView
 * calls onCreateViewHolder and onBindViewHolder, which forward to createHolder and bindHolder. The
 * holder wires the adapter's click listener to the QR view once, and every bind re-tags that view
 * with its current position.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.GroupBuyDetailsBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;
import groupbuy.dywl.com.myapplication.zxing.qrcode.QrCodeUtils;

import java.util.List;

public class GroupBuyCouponAdapter extends RecyclerAdapter<RecyclerView.ViewHolder, GroupBuyDetailsBean.ListBean> {

    public GroupBuyCouponAdapter(Context context, List data) {
        super(context, data);
    }

    public CouponHolder createHolder(ViewGroup parent, int viewType) {
        return new CouponHolder(context, R.layout.item_groupbuy_details);
    }

    public void bindHolder(CouponHolder holder, int position) {
        CouponHolder viewHolder = holder;
        // Holders are reused for different rows, so the position tag on the QR view is refreshed
        // on every bind. It is set before the null check, so even a row with no bean carries its
        // current position.
        ViewTagUtils.setPositionTag(viewHolder.photoView, position);
        GroupBuyDetailsBean.ListBean bean = (GroupBuyDetailsBean.ListBean) data.get(position);
        // A null bean skips all view updates, leaving whatever the reused holder showed before.
        if (bean != null) {
            viewHolder.codeView.setText("团购券码:" + StringUtils.numAddSpace(bean.code));
            // An is_used value of 1 shows the used marker and hides the QR view; any other value
            // shows a freshly encoded QR code.
            if (bean.is_used == 1) {
                viewHolder.userView.setVisibility(View.VISIBLE);
                viewHolder.photoView.setVisibility(View.GONE);
            } else {
                viewHolder.userView.setVisibility(View.GONE);
                viewHolder.photoView.setVisibility(View.VISIBLE);

                // The code is encoded into a 350 by 350 bitmap on each bind, so scrolling back to
                // a row encodes it again.
                Bitmap qrCodeBitmap = QrCodeUtils.encodeQrCode(bean.code,350,350,null,true);

                viewHolder.photoView.setImageBitmap(qrCodeBitmap);


            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds CouponHolder instances.
        bindHolder((CouponHolder) holder, position);
    }

    public class CouponHolder extends RecyclerHolder {

        ImageView userView, photoView;
        TextView codeView;

        public CouponHolder(Context context, int layoutId) {
            super(context, layoutId);
            userView = itemView.findViewById(R.id.iv_user);
            photoView = itemView.findViewById(R.id.iv_phpto);
            codeView = itemView.findViewById(R.id.tv_num);

            // The click listener is bound once per holder here rather than on each bind; the
            // per-bind position tag is what changes between rows.
            ViewTagUtils.bindClickListener(photoView, GroupBuyCouponAdapter.this.getOnClickListener());
        }
    }
}
