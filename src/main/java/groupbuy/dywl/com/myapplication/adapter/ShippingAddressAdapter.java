/*
 * Binds shipping-address rows with name, phone and address text, and marks the default address.
 * Two areas per row, the address area and the edit area, share the adapter's click listener with
 * type codes 256 and 257. bindHolder tags both areas with the row position before any null check,
 * so a null entry still reports its position when clicked.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.ShippingAddressBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class ShippingAddressAdapter extends RecyclerAdapter<ShippingAddressAdapter.ShippingAddressHolder, ShippingAddressBean.ListBean> {


    public ShippingAddressAdapter(Context context, List<ShippingAddressBean.ListBean> list) {
        super(context, list);

    }

    @Override
    public ShippingAddressHolder createHolder(ViewGroup parent, int viewType) {
        return new ShippingAddressHolder(context, R.layout.item_shipping_address);
    }

    @Override
    public void bindHolder(ShippingAddressHolder holder, int position) {
        ViewTagUtils.setPositionTag(holder.addressLayout, position);
        ViewTagUtils.setPositionTag(holder.editLayout, position);
        ShippingAddressBean.ListBean listBean = data.get(position);

        if (listBean != null) {
            holder.nameView.setText(listBean.name);
            holder.phoneView.setText(listBean.phone);
            // An is_default of 1 shows the default label and indents the address with leading
            // spaces; any other value hides the label. Both branches set visibility, so a recycled
            // holder never keeps the previous row's state. address_name and details are joined
            // with no separator.
            if (listBean.is_default == 1) {
                holder.defaultView.setVisibility(View.VISIBLE);
                holder.addressView.setText("                  "+listBean.address_name + listBean.details);
            } else {
                holder.defaultView.setVisibility(View.GONE);
                holder.addressView.setText(listBean.address_name+listBean.details );
            }
        }

    }

    /**
     * Resolves the row's views once when the holder is built. Listeners are attached here rather
     * than in bindHolder, so a click's position comes only from the tags set during binding.
     */
    public class ShippingAddressHolder extends RecyclerHolder {
        private TextView nameView;
        private TextView phoneView;
        private TextView addressView;
        private TextView defaultView;
        private LinearLayout editLayout;
        private LinearLayout addressLayout;

        public ShippingAddressHolder(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
            addressView = (TextView) itemView.findViewById(R.id.tv_address);
            defaultView = (TextView) itemView.findViewById(R.id.tv_default);
            editLayout = (LinearLayout) itemView.findViewById(R.id.ll_edit);
            addressLayout = (LinearLayout) findViewById(R.id.ll_address);

            ViewTagUtils.setTypedClickListener(addressLayout, ShippingAddressAdapter.this.getOnClickListener(), 256);
            ViewTagUtils.setTypedClickListener(editLayout, ShippingAddressAdapter.this.getOnClickListener(), 257);
        }
    }
}
