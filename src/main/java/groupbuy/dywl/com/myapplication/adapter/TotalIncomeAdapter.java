/*
 * Lists income records in item_total_income rows through the base recycler adapter. The same list
 * is held both by the base and by the public items field, and bindIncome reads each record's time,
 * source name and fees from items.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.zenrofen.base.adapter.BaseRecycleAdapter;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.ToTalIncomeBean;

import java.util.List;

public class TotalIncomeAdapter extends BaseRecycleAdapter {

    public List<ToTalIncomeBean.ListBean> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindIncome((BaseRecycleAdapterHolder) holder, position);
    }

    public TotalIncomeAdapter(@NonNull List items) {
        super(items);
        // items refers to the list passed to the base, so changes made through either reference
        // are seen by both.
        this.items = items;
    }

    @Override
    protected int layoutResId(int viewType) {
        return R.layout.item_total_income;
    }

    public void bindIncome(BaseRecycleAdapterHolder holder, int position) {
        // The time string is reformatted to the yyyy.MM.dd pattern, and fees are formatted by
        // StringUtils.setMoney with argument 2 behind a yen sign.
        holder.setText(R.id.tv_time, StringUtils.formatDateTimeFromString("yyyy.MM.dd", items.get
                (position).time));
        holder.setText(R.id.tv_info, items.get(position).source_name);
        holder.setText(R.id.tv_money, "¥" + StringUtils.setMoney(items.get(position).fees, 2));
    }
}
