/*
 * Shows one row per money property in a RecyclerView, mapping each numeric type to a fixed label
 * and an icon that Glide loads with a shared error image. All rows use one layout. Types 2 and 3
 * share a label and icon, and a type 3 row displays its own value plus the value of the first type
 * 2 row in the list. Type 2 rows hide the fund section, and each row is tagged with its position
 * and wired to the base adapter's click listener.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.MoneyBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class MoneyTotalAdapter extends RecyclerAdapter<RecyclerView.ViewHolder, MoneyBean.ListBean.PropertyBean> {

    /**
     * Position of the type 2 row found in the data when a type 3 row is bound, or -1 if none; it
     * starts at 0.
     */
    private int type2Position = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder builds only MoneyTotalHolder instances.
        bindHolder((MoneyTotalHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    public MoneyTotalAdapter(Context context, List<MoneyBean.ListBean.PropertyBean> data) {
        super(context, data);
    }

    public MoneyTotalHolder createHolder(ViewGroup viewGroup, int viewType) {
        // The parent and viewType are ignored; every row inflates item_my_total.
        return new MoneyTotalHolder(context, R.layout.item_my_total);
    }

    public void bindHolder(MoneyTotalHolder holder, int position) {
        MoneyTotalHolder h = holder;
        // The tag is set before the null check, so even a row for a null entry carries its
        // position.
        ViewTagUtils.setPositionTag(h.itemView, position);
        MoneyBean.ListBean.PropertyBean bean = data.get(position);
        if (bean != null) {
            // This default text applies to every type, and the type 3 branch below may overwrite
            // it. Concatenating with an empty string turns the numeric value into text for
            // setMoney.
            h.price.setText(StringUtils.setMoney(bean.value + "", 2));
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.defult_fail);
            // The error image applies to every load issued through this manager.
            RequestManager manager = Glide.with(context).setDefaultRequestOptions(options);
            // A type outside 1 to 9 leaves the label and image as the recycled holder last had
            // them.
            switch (bean.type) {
                case 1:
                    h.label.setText("余额");
                    manager.load(R.mipmap.yue).into(h.image);
                    break;
                case 2:
                    // There is no break here, so type 2 falls through to case 3 and takes the same
                    // label and icon.
                    type2Position = position;
                case 3:
                    h.label.setText("招商收益");
                    // A type 3 row looks up the type 2 row in the current data.
                    if (bean.type == 3) {
                        type2Position = -1;
                        // The scan starts at index 0, so with several type 2 rows the first one
                        // wins; null entries are skipped.
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i) != null && data.get(i).type == 2) {
                                type2Position = i;
                                break;
                            }
                        }
                        // With no type 2 row present, the type 3 row keeps showing only its own
                        // value.
                        if (type2Position != -1) {
                            // This adds the type 2 value, e.g. 100 + 50 shows 150.
                            long values = data.get(type2Position).value + data.get(position).value;
                            h.price.setText(StringUtils.setMoney(values + "", 2));
                        }
                    }
                    manager.load(R.mipmap.zhaoshang).into(h.image);
                    break;
                case 4:
                    h.label.setText("招商管理收益");
                    manager.load(R.mipmap.zhaoshang1).into(h.image);
                    break;
                case 5:
                    h.label.setText("市场产品收益");
                    manager.load(R.mipmap.shichang2).into(h.image);
                    break;
                case 6:
                    h.label.setText("市场区域收益");
                    manager.load(R.mipmap.shichang1).into(h.image);
                    break;
                case 7:
                    h.label.setText("市场管理收益");
                    manager.load(R.mipmap.shichang).into(h.image);
                    break;
                case 8:
                    h.label.setText("投资基金");
                    manager.load(R.mipmap.my_jijin).into(h.image);
                    break;
                case 9:
                    h.label.setText("店铺收益");
                    manager.load(R.mipmap.dianpu).into(h.image);
                    break;
            }
            // Both branches run because holders are recycled; otherwise a row reused after a type
            // 2 bind would keep the section hidden.
            if (bean.type == 2) {
                h.fundLayout.setVisibility(View.GONE);
            } else {
                h.fundLayout.setVisibility(View.VISIBLE);
            }

        }

    }


    /**
     * Field initializers run after the super constructor returns, so they read the itemView it has
     * already set up.
     */
    public class MoneyTotalHolder extends RecyclerHolder {
        ImageView image = (ImageView) itemView.findViewById(R.id.image);
        TextView label = (TextView) itemView.findViewById(R.id.tv_text);
        TextView price = (TextView) itemView.findViewById(R.id.tvUnitPrice);
        RelativeLayout fundLayout = (RelativeLayout) itemView.findViewById(R.id.rl_jijin);


        public MoneyTotalHolder(Context context, int res) {
            super(context, res);
            // The whole row receives the adapter's click listener when the holder is created.
            ViewTagUtils.bindClickListener(itemView, MoneyTotalAdapter.this.getOnClickListener());
        }
    }
}
