/*
 * Displays points-mall search results with an image, title, intro and points, plus either a sign
 * icon or an added cash price depending on the activity id. The holder attaches the shared click
 * listener once when it is created, and each bind tags the row with its current position so the
 * listener can find the item.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.ScoreSearchBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class ScoreSearchAdapter extends RecyclerAdapter {

    public ScoreSearchAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ScoreSearchHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newHolder(parent, viewType);
    }


    public ScoreSearchHolder newHolder(ViewGroup parent, int viewType) {
        // The layout is always item_score_flashsales_search, whatever viewType is passed.
        return new ScoreSearchHolder(context, R.layout.item_score_flashsales_search);
    }


    public void bindHolder(ScoreSearchHolder holder, int position) {
        ViewTagUtils.setPositionTag(holder.itemView, position);

        // Null entries are skipped, so the recycled row keeps its previous content apart from the
        // position tag.
        ScoreSearchBean.ListBean model = (ScoreSearchBean.ListBean) data.get(position);

        if (model != null) {
            // This GlideHelper overload is called without placeholder images, unlike the other
            // adapters here.
            GlideHelper.loadImageWithDefaultImage(holder.logo, model.photo);
            holder.content.setText(model.intro);
            holder.label.setText(model.title);
            // act_id 1 shows the points with the sign icon and hides the price. Any other value
            // shows the points plus the price text. Both branches set the visibility of sign and
            // price, so a reused row never keeps the other branch's state.
            if(model.act_id == 1) {
                holder.integral.setText(model.integral);
                holder.sign.setVisibility(View.VISIBLE);
                holder.price.setVisibility(View.GONE);
            }else{
                holder.integral.setText(model.integral);
                // An empty price shows as "0"; otherwise setMoney with 1 is applied and trailing
                // zeros and the dot are removed, so a price like "500" would read " +5元".
                holder.price.setText(" +" + (TextUtils.isEmpty(model.price) ? "0" : StringUtils.subZeroAndDot(StringUtils.setMoney(model.price,1))) + "元");
                holder.sign.setVisibility(View.GONE);
                holder.price.setVisibility(View.VISIBLE);
            }
        }
    }

    public class ScoreSearchHolder extends RecyclerHolder {
        /**
         * Field initializers run after the super constructor returns, so itemView exists when
         * these lookups run.
         */
        ImageView logo = (ImageView) itemView.findViewById(R.id.ivLogo);
        ImageView sign = (ImageView) itemView.findViewById(R.id. iv_sign);
        TextView label = (TextView) itemView.findViewById(R.id.tvLabel);
        TextView price = (TextView) itemView.findViewById(R.id.tvPrice);
        TextView content =  (TextView) itemView.findViewById(R.id.tv_content);
        TextView integral = (TextView) itemView.findViewById(R.id.tvIntegral);

        public ScoreSearchHolder(Context context, int viewType) {
            super(context, viewType);
            // Only the whole row is clickable. The listener finds the item through the position
            // tag set in bindHolder.
            ViewTagUtils.setClickListener(itemView, ScoreSearchAdapter.this.getOnClickListener());
        }
    }

}
