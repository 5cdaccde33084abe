/*
 * Shows income totals in a grid, one cell per IncomeAssetBean.ListBean, each with a name and an
 * amount that can be masked. A HideShowMoneyEvent delivered through EventBus switches the masking
 * and redraws every cell. Such events arrive only while the adapter is registered with EventBus.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.support.annotation.NonNull;

import com.zenrofen.base.adapter.BaseCommonAdapter;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.IncomeAssetBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.HideShowMoneyEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IncomeAssetAdapter extends BaseCommonAdapter<IncomeAssetBean.ListBean> {

    private boolean showMoney = true;

    public IncomeAssetAdapter(@NonNull List<IncomeAssetBean.ListBean> data) {
        super(data);
    }

    @Override
    protected int layoutResId() {
        return R.layout.income_grid_item;
    }

    @Override
    protected void onBindView(ViewHolder viewHolder, int position) {

        // Cell 5 is always left blank, whatever the data holds at that index.
        if (position != 5) {
            viewHolder.setText(R.id.title, data.get(position).name);
            // Shown amounts carry a yuan sign and two decimals via setMoney; hidden amounts become
            // four asterisks.
            if (showMoney)
                viewHolder.setText(R.id.tv_money, "¥" + StringUtils.setMoney(data.get(position).grand_total, 2));
            else
                viewHolder.setText(R.id.tv_money, "****");
        } else {
            viewHolder.setText(R.id.title, "");
            viewHolder.setText(R.id.tv_money, "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerShow(HideShowMoneyEvent event) {
        // Delivered on the main thread, where notifyDataSetChanged must be called.
        showMoney = event.isShow;
        notifyDataSetChanged();
    }
}
