/*
 * Renders transaction records in item_transactions rows. Each holder looks up the logo, gift icon,
 * type, title, price and time views once in its constructor and wires the base adapter's click
 * listener to the row. bindHolder tags the row with its position, loads the logo as a circular
 * image with Glide and fills the text views from the record. The gift icon's visibility reflects
 * the record's return status.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.TransactionBean;
import groupbuy.dywl.com.myapplication.ui.controls.GlideCircleTransform;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class TransactionAdapter2 extends RecyclerAdapter<RecyclerView.ViewHolder, TransactionBean.ListBean> {

    public TransactionAdapter2(Context context, List data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders always come from createHolder, so the cast to TransactionViewHolder holds for
        // every position.
        bindHolder((TransactionViewHolder) holder, position);
    }



    public class TransactionViewHolder extends RecyclerHolder {
        TextView type,time,unitPrice,title;
        ImageView image,giftIcon;
        public TransactionViewHolder( Context context, int layoutId) {
            super(context, layoutId);

            type = (TextView) itemView.findViewById(R.id.tv_type);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            unitPrice = (TextView) itemView.findViewById(R.id.tvUnitPrice);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            image = (ImageView) itemView.findViewById(R.id.image);
            giftIcon = (ImageView) itemView.findViewById(R.id.iv_gift);
            // The click listener is bound once per holder, while the position it reports comes
            // from the tag that bindHolder refreshes on each bind.
            ViewTagUtils.bindClickListener(itemView, getOnClickListener());

        }
    }

    /**
     * 创建 viewholder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public TransactionViewHolder createHolder(ViewGroup parent, int viewType) {
        return new TransactionViewHolder(context, R.layout.item_transactions);
    }

    /**
     * 绑定数据
     *
     * @param holder
     * @param position
     */
    public void bindHolder(TransactionViewHolder holder, int position) {
        // The tag is set before the null check, so even a row whose entry is null carries its
        // current position.
        ViewTagUtils.bindTag(holder.itemView, position);
        TransactionBean.ListBean bean = data.get(position);
        if (bean != null){
            // Glide shows the error image when the logo cannot be loaded, and the circle transform
            // crops whatever loads into a round shape.
            Glide.with(context)
                    .load(bean.logo)
                    .apply(new RequestOptions()
                            .error(R.mipmap.roundimg_guesslike_loading)
                            .transform(new GlideCircleTransform(context))
                    )
                    .into(holder.image);
            holder.type.setText(bean.deposit_note);
            holder.title.setText(bean.consume_note);
            holder.unitPrice.setText(bean.consume_fees);
            // bean.time is concatenated with an empty string so that it reaches the formatter as a
            // String, whatever its declared type.
            holder.time.setText(StringUtils.formatDateTimeFromString("MM-dd  HH:mm",bean.time+""));
            // A return_status of 1 shows the gift icon. Any other value hides it with INVISIBLE,
            // which keeps its space so the row layout does not shift.
            holder.giftIcon.setVisibility(bean.return_status == 1?View.VISIBLE :View.INVISIBLE);
        }
    }


}
