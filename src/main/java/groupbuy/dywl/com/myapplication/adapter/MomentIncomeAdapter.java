/*
 * Renders monthly earnings as a bar list: each row shows the month, the amount, and a bar sized
 * from the earnings and the ratio passed to the constructor. The bar's width is earnings divided
 * by ratio, times 70% of the display width.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zenrofen.base.adapter.BaseRecycleAdapter;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.DecimalMath;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.MomentIncomeBean;

import java.util.List;

/**
 * Description:时刻收益
 */

public class MomentIncomeAdapter extends BaseRecycleAdapter<MomentIncomeBean.ListBean> {

    /**
     * Recomputed on every bind from the display width, so it tracks the current display.
     */
    private int progressWidth;
    private String ratio;//当月最高点

    public MomentIncomeAdapter(@NonNull List<MomentIncomeBean.ListBean> data, String ratio) {
        super(data);
        this.ratio = ratio;
    }

    @Override
    protected int layoutResId(int viewType) {
        return R.layout.item_moment_income;
    }

    @Override
    public void onBindViewHolder(BaseRecycleAdapterHolder holder, int position) {
        //设置时间与金额
        holder.setText(R.id.tv_date, data.get(position).ym);
        holder.setText(R.id.tv_money, "¥" + StringUtils.setMoney(data.get(position).earnings, 2));
        //设置进度条
        View view_progress = holder.getView(R.id.v_progress);
        WindowManager wm = (WindowManager) holder.getContext().getSystemService(Context.WINDOW_SERVICE);
        if(wm!= null) {
            // A 1080-pixel-wide display gives a 756-pixel track, the same value used when no
            // WindowManager is available.
            progressWidth = (int) (wm.getDefaultDisplay().getWidth() * 0.7);
        }else progressWidth =756;
        int width = 0 ;
        // A null, empty or "0" ratio leaves the bar at zero width, so no division happens.
        if ((!TextUtils.isEmpty(ratio)&&!ratio.equals("0"))){
            // The quotient comes from DecimalMath.divideScaled with scale 2, then it is scaled to
            // the track: earnings 150 and ratio 300 give 0.50, and a 756-pixel track yields a
            // 378-pixel bar.
            width = (int) (Double.parseDouble(DecimalMath.divideScaled(data.get(position).earnings, ratio, 2)) * progressWidth);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_progress.getLayoutParams();
        // Only the width changes, so the bar keeps its other layout settings from
        // item_moment_income; the cast requires v_progress to sit in a RelativeLayout.
        layoutParams.width = width;
        view_progress.setLayoutParams(layoutParams);
    }
}
