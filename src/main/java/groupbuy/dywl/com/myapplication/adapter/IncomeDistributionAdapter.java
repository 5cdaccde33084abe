/*
 * Lists analysis entries, each showing a title and content from
 * IncomeDistributionBean.ListBean.AnalyzeBean. onBindViewHolder casts the holder to
 * BaseRecycleAdapterHolder and hands it to bindHolder.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.zenrofen.base.adapter.BaseRecycleAdapter;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.bean.IncomeDistributionBean;

import java.util.List;

public class IncomeDistributionAdapter extends BaseRecycleAdapter {

    public IncomeDistributionAdapter(@NonNull List data) {
        super(data);
    }

    @Override
    protected int layoutResId(int viewType) {
        return R.layout.item_income_distribution;
    }

    public void bindHolder(BaseRecycleAdapterHolder holder, int position) {
        // Each element is cast to AnalyzeBean, so the raw list must hold only that type.
        holder.setText(R.id.tv_title,  ((IncomeDistributionBean.ListBean.AnalyzeBean) data.get(position)).title);
        holder.setText(R.id.tv_content, ((IncomeDistributionBean.ListBean.AnalyzeBean) data.get(position)).content);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseRecycleAdapterHolder) holder,position);
    }
}
