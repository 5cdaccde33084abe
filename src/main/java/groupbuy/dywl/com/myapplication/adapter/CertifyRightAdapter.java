/*
 * Fills each item_certify_right row with a title, a local image resource and a subtitle taken from
 * one CertifyRightBean.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.zenrofen.base.adapter.BaseRecycleAdapter;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.bean.CertifyRightBean;
import groupbuy.dywl.com.myapplication.ui.controls.RoundImageView;

import java.util.List;

/**
 * 认证页右侧说明列表的adapter
 */
public class CertifyRightAdapter extends BaseRecycleAdapter<CertifyRightBean>{
    public CertifyRightAdapter(@NonNull List<CertifyRightBean> list) {
        super(list);
    }

    @Override
    protected int layoutResId(int viewType) {
        return R.layout.item_certify_right;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCertifyItem((BaseRecycleAdapterHolder) holder, position);
    }

    /**
     * The cast expects the holder that BaseRecycleAdapter created, and getImgid must return a
     * drawable resource id because it goes straight to setImageResource.
     */
    public void bindCertifyItem(BaseRecycleAdapterHolder holder, int position) {
        holder.setText(R.id.title,data.get(position).getTitle());
        RoundImageView roundImageView= (RoundImageView) holder.getView(R.id.img); //右边说明图片
        roundImageView.setImageResource(data.get(position).getImgid());
        holder.setText(R.id.second_title,data.get(position).getSecond_title());
    }
}
