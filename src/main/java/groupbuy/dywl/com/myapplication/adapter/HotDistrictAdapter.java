/*
 * Binds hot business districts through BaseCommonAdapter, showing each district's photo, business
 * name and distance in item_first_hot_district.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zenrofen.base.adapter.BaseCommonAdapter;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.bean.FirstDataBean;

import java.util.List;

public class HotDistrictAdapter extends BaseCommonAdapter<FirstDataBean.HotDistrictItem>{

    public HotDistrictAdapter(@NonNull List<FirstDataBean.HotDistrictItem> data) {
        super(data);
    }

    @Override
    protected int layoutResId() {
        return R.layout.item_first_hot_district;
    }

    @Override
    protected void onBindView(ViewHolder holder, int position) {
        holder.setImage(R.id.iv_image, data.get(position).getPhoto());
        holder.setText(R.id.tvAddr, data.get(position).getBusiness_name());
        // An empty or null distance hides the distance text through setTextInVisible instead of
        // showing a blank.
        if(!TextUtils.isEmpty(data.get(position).getD())){
            holder.setText(R.id.tvDistance, data.get(position).getD());
        }else{
            holder.setTextInVisible(R.id.tvDistance);
        }
    }
}
