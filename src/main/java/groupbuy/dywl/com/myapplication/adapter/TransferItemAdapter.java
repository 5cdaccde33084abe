/*
 * Binds rows of the transfer_item layout through the base recycler adapter, writing the name and
 * sub-name text views and loading the user image through GlideHelper. The same loading image
 * serves as both the default and the error image.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.zenrofen.base.adapter.BaseRecycleAdapter;
import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;

import java.util.List;

public class TransferItemAdapter extends BaseRecycleAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast depends on the base adapter creating BaseRecycleAdapterHolder instances for
        // layoutResId.
        bindTransferItem((BaseRecycleAdapterHolder) holder, position);
    }

    public TransferItemAdapter(@NonNull List data) {
        super(data);
    }

    @Override
    protected int layoutResId(int viewType) {
        return R.layout.transfer_item;
    }

    public void bindTransferItem(BaseRecycleAdapterHolder holder, int position) {
        //TODO 绑定数据
        holder.setText(R.id.tv_name, "");
        holder.setText(R.id.sub_name, "");
        GlideHelper.loadImageWithDefaultImage((ImageView) holder.getView(R.id.user_img),
                "", R.mipmap.img_guesslike_loading, R.mipmap.img_guesslike_loading);
    }

}
