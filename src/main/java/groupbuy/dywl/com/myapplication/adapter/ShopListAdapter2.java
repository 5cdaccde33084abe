/*
 * Lists shops with name, distance and address, built directly on RecyclerView.Adapter instead of
 * the project's base adapters. Phone and business taps go to two listener interfaces passed to the
 * constructor. onBindViewHolder sets fresh click handlers on every bind, each capturing the
 * position of that bind.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.bean.BusinessListBean;

import java.util.List;

public class ShopListAdapter2 extends RecyclerView.Adapter {

    /**
     * Backing list. It may be null, in which case getItemCount reports zero and no row is ever
     * bound.
     */
    List<BusinessListBean.ListBean> shops;
    /**
     * 接口回调拇监听事件
     */
    OnPhoneClickListener phoneListener;
    OnBusinessClickListener businessListener;

    /**
     * Both listeners are invoked without null checks, so each must be non-null for any row whose
     * phone or business area can be tapped.
     */
    public ShopListAdapter2(List<BusinessListBean.ListBean> shops, OnPhoneClickListener phoneListener, OnBusinessClickListener businessListener) {
        this.shops = shops;
        this.phoneListener = phoneListener;
        this.businessListener = businessListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shops_item, parent, false);
        ShopViewHolder shopViewHolder = new ShopViewHolder(view);
        return shopViewHolder;
    }

    /**
     * The cast to ShopViewHolder holds because onCreateViewHolder creates only that type.
     * Replacing both click handlers on every bind keeps the captured position in step with the row
     * a recycled holder now shows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ShopViewHolder) holder).phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneListener.onPhoneClick(v, position);
            }
        });

        ((ShopViewHolder) holder).businessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                businessListener.onBusinessClick(v, position);
            }
        });

        ((ShopViewHolder) holder).distanceView.setText(shops.get(position).d);
        ((ShopViewHolder) holder).locationView.setText(shops.get(position).addr);
        ((ShopViewHolder) holder).shopNameView.setText(shops.get(position).shop_name);
    }

    @Override
    public int getItemCount() {
        return shops == null ? 0 : shops.size();
    }

    /**
     * Caches the five views of shops_item so that binding avoids repeated findViewById lookups.
     */
    class ShopViewHolder extends RecyclerView.ViewHolder {
        TextView shopNameView;
        TextView distanceView;
        TextView locationView;
        RelativeLayout phoneLayout;
        RelativeLayout businessLayout;

        public ShopViewHolder(View view) {
            super(view);
            shopNameView = (TextView) view.findViewById(R.id.shop_name);
            distanceView = (TextView) view.findViewById(R.id.shop_distance);
            locationView = (TextView) view.findViewById(R.id.shop_location);
            phoneLayout = (RelativeLayout) view.findViewById(R.id.rl_phone);
            businessLayout = (RelativeLayout) view.findViewById(R.id.to_business);
        }
    }

    public interface OnPhoneClickListener {
        void onPhoneClick(View v, int position);
    }

    public interface OnBusinessClickListener {
        void onBusinessClick(View v, int position);
    }
}
