/*
 * Fills each recent-account row with a nickname, an avatar and a masked account string, and
 * forwards row taps to a listener set through setListener. Binding reads the base adapter's data
 * list by position, and the click handler captures that same position.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.zenrofen.base.adapter.BaseRecycleAdapter;
import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.OnItemClickListener2;
import groupbuy.dywl.com.myapplication.model.bean.RecentlyAccountBean;

import java.util.List;

public class AccountAdapter extends BaseRecycleAdapter<RecentlyAccountBean.ListBean> {

    /**
     * Receives row taps. It must be set before any row is clicked, because the click handler calls
     * it with no null check.
     */
    OnItemClickListener2 listener;

    public AccountAdapter(@NonNull List<RecentlyAccountBean.ListBean> data) {
        super(data);
    }

    @Override
    protected int layoutResId(int viewType) {
        return R.layout.item_account;
    }

    @Override
    public void bindItem(BaseRecycleAdapterHolder holder, final int position) {
        holder.setText(R.id.tv_name, data.get(position).nickname);
        GlideHelper.loadImageWithDefaultImage((ImageView) holder.getView(R.id.account_img), data.get(position).headimg, R.mipmap.img_guesslike_loading, R.mipmap.img_guesslike_loading);
        holder.setText(R.id.account_id,maskAccount(data.get(position).account));
        holder.getView(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }

    public void setListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    /**
     * Keeps the first three and last four characters and replaces the text between them with six
     * asterisks. For example, "13812345678" gives substring(3,7) = "1234" and the result
     * "138******5678". Input shorter than seven characters makes substring throw.
     */
    public String maskAccount(String account){
        String accountNumber = account;
        String accountFront = accountNumber.substring(3,accountNumber.length()-4);
        accountNumber = accountNumber.replace(accountFront,"******");
        return  accountNumber;
    }
}
