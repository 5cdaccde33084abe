/*
 * Binds guess-you-like deal items to recycler rows: image, title, distance, intro, sales count, a
 * struck-through original price, an enlarged coloured group price and a one-decimal rating. The
 * adapter's click listener is attached once per holder, and each bind records the row position on
 * the item view so that one shared listener can tell rows apart. setShowSold switches the sales
 * count on or off for all rows from the next bind onward.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.FirstDataBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;
import java.util.Locale;

public class FirstGuessLikeAdapter extends RecyclerAdapter<FirstGuessLikeAdapter.GuessLikeHolder, FirstDataBean.GuessLikeItem> {

    /**
     * Zero, the default, hides the sales count; any other value shows it.
     */
    private int showSold;

    public FirstGuessLikeAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public GuessLikeHolder createHolder(ViewGroup parent, int viewType) {
        return new GuessLikeHolder(context, R.layout.item_first);
    }

    public void setShowSold(int showSold) {
        this.showSold = showSold;
    }

    @Override
    public void bindHolder(GuessLikeHolder holder, int position) {
        // Set on every bind because a holder moves between positions when rows are recycled.
        ViewTagUtils.setPositionTag(holder.itemView, position);

        FirstDataBean.GuessLikeItem item = (FirstDataBean.GuessLikeItem) data.get(position);

        GlideHelper.loadImageWithDefaultImage(holder.imageView, item.getPhoto());
        holder.nameView.setText(item.getTitle());
        holder.distanceView.setText(item.getD());
        // An empty or null sold count is shown as "已售0".
        String sold = TextUtils.isEmpty(item.getSold_num()) ? "0" : item.getSold_num();
        holder.soldView.setText("已售"+sold);
        holder.msgView.setText(item.getIntro());
        if (showSold == 0) {
            holder.soldView.setVisibility(View.INVISIBLE);
        } else {
            holder.soldView.setVisibility(View.VISIBLE);
        }

        holder.singleView.setText("¥" + StringUtils.setMoney(item.getPrice(), 1));
        // setFlags replaces the paint's whole flag set with strike-through rather than adding to
        // the existing flags.
        holder.singleView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        String moneyText = "¥" + StringUtils.setMoney(item.getTuan_price(), 1);
        SpannableString builder = new SpannableString(moneyText);
        // The size span starts at index 1 so only the amount grows by 1.5 and the leading ¥ keeps
        // normal size; for "¥12.5" it covers "12.5", while the colour span below covers all five
        // characters.
        builder.setSpan(new RelativeSizeSpan(1.5f), 1, moneyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.moneyView.getContext(), R.color.theme_focus)), 0, moneyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.moneyView.setText(builder);

        // Same Locale.US one-decimal round trip so parseFloat never meets a comma; a score of 3.75
        // gives "3.8" and then 3.8f on the bar.
        holder.scoreBar.setRating(Float.parseFloat(String.format(Locale.US, "%1$.1f", item.getScore())));
        holder.scoreView.setText(StringUtils.formatScoreAvg(item.getScore()) + "分");
    }

    public class GuessLikeHolder extends RecyclerHolder {

        RatingBar scoreBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
        TextView listItemView = (TextView) itemView.findViewById(R.id.list_item);
        TextView nameView = (TextView) itemView.findViewById(R.id.item_name);
        TextView scoreView = (TextView) itemView.findViewById(R.id.item_score);
        TextView distanceView = (TextView) itemView.findViewById(R.id.item_distance);
        TextView msgView = (TextView) itemView.findViewById(R.id.item_msg);
        TextView moneyView = (TextView) itemView.findViewById(R.id.item_money);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.item_image);
        TextView singleView = (TextView) itemView.findViewById(R.id.item_single1);
        TextView soldView = (TextView) itemView.findViewById(R.id.tvSold);

        public GuessLikeHolder(Context context, int createViewByResId) {
            super(context, createViewByResId);
            // The listener is read once when the holder is built, so one set on the adapter later
            // reaches only holders created after that.
            ViewTagUtils.setClickListener(itemView, FirstGuessLikeAdapter.this.getOnClickListener());
        }
    }
}
