/*
 * Shows the group-buy codes of a paid order, numbered from one, with each code split after its
 * fourth character to make it easier to read. Tapping a row's QR icon opens a centred popup. The
 * popup holds a QR code generated from that same spaced string and closes from its delete icon or
 * the rl view.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenrofen.base.adapter.BaseRecycleAdapter;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.bean.OrderPayedStatusBean;
import groupbuy.dywl.com.myapplication.ui.controls.WPopupWindow;
import groupbuy.dywl.com.myapplication.zxing.qrcode.QrCodeUtils;

import java.util.List;

public class PaySuccessCodeAdapter extends BaseRecycleAdapter<OrderPayedStatusBean.ListBean.TuanCodeBean> {

    public PaySuccessCodeAdapter(@NonNull List<OrderPayedStatusBean.ListBean.TuanCodeBean> data) {
        super(data);
    }

    @Override
    protected int layoutResId(int viewType) {
        return R.layout.item_paysuccesscodelist;
    }

    @Override
    public void onBindViewHolder(final BaseRecycleAdapterHolder holder, final int position) {
        // Labels count from one, so position 0 shows 券码1.
        holder.setText(R.id.tv_id, "券码" + (position + 1));
        // Each code needs at least four characters for substring. For example, 12345678 shows as
        // 1234 5678, and a four-character code ends with a trailing space.
        holder.setText(R.id.tv_code, data.get(position).code.substring(0, 4) + " " + data.get(position).code.substring(4));
        holder.setOnClickListener(R.id.iv_qrCode, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup encodes the spaced form, space included, not the raw code. The
                // position used is the one captured at bind time.
                showCodePopup(holder.getContext(), data.get(position).code.substring(0, 4) + " " + data.get(position).code.substring(4));
            }
        });
    }

    private void showCodePopup(Context context, String code) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_code, null);
        final WPopupWindow popupWindow = new WPopupWindow(contentView);
        popupWindow.showAtLocation(contentView,
                Gravity.CENTER, 0, 0);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_code);
        // The bitmap's width and height come from the layout params declared for iv_code, not from
        // a measured size.
        Bitmap bitmap = QrCodeUtils.encodeQrCode(code,
                imageView.getLayoutParams().width, imageView.getLayoutParams().height, null, true);
        imageView.setImageBitmap(bitmap);
        // The tv view is hidden in this popup.
        contentView.findViewById(R.id.tv).setVisibility(View.GONE);
        contentView.findViewById(R.id.iv_detele).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // Tapping rl also dismisses the popup, as the delete icon does.
        contentView.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }
}
