/*
 * Renders a ranking list of WeekBean.ListBean.OtherBean entries in which list position is the
 * rank. Each row shows a circular avatar, the real name, a count and a phone number masked by
 * StringUtils.hindPhone. The first three positions show medal images and hide the rank text; later
 * positions show the 1-based rank number. The caller's list order therefore decides the ranking,
 * since nothing here sorts. This adapter's holder attaches no click listener.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.WeekBean;
import groupbuy.dywl.com.myapplication.ui.controls.GlideCircleTransform;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class WeekAdapter extends RecyclerAdapter<WeekAdapter.WeekHolder, WeekBean.ListBean.OtherBean> {

    public WeekAdapter(Context context, List<WeekBean.ListBean.OtherBean> datas) {
        super(context, datas);
    }


    @Override
    public WeekHolder createHolder(ViewGroup parent, int viewType) {
        return new WeekHolder(context, R.layout.item_week);
    }

    @Override
    public void bindHolder(WeekHolder holder, int position) {

        // A null entry skips the data fields but still gets its rank shown below.
        final WeekBean.ListBean.OtherBean bean = data.get(position);

        if (bean != null) {
            holder.nameText.setText(bean.realname);
            // An empty or null count shows "0" instead of a blank field.
            holder.countText.setText(TextUtils.isEmpty(bean.counts)?"0":bean.counts);
            holder.phoneText.setText(StringUtils.hindPhone(bean.phone));
            // The same loading image serves as both placeholder and error image, and
            // GlideCircleTransform crops the avatar to a circle.
            Glide.with(context).load(bean.headimg).apply(new RequestOptions().
                    placeholder(R.mipmap.roundimg_guesslike_loading).error(R.mipmap.roundimg_guesslike_loading).transform(new GlideCircleTransform(context))).into(holder.imageView);
        }

        // The first three places show a medal icon, the rest show their number
        switch (position) {
            // The rank depends only on position, so it is shown even for a null bean.
            case 0:
                holder.rankingIcon.setVisibility(View.VISIBLE);
                holder.rankingIcon.setImageResource(R.mipmap.first);
                holder.rankingText.setVisibility(View.GONE);
                break;
            case 1:
                holder.rankingIcon.setVisibility(View.VISIBLE);
                holder.rankingIcon.setImageResource(R.mipmap.two);
                holder.rankingText.setVisibility(View.GONE);

                break;
            case 2:
                holder.rankingIcon.setVisibility(View.VISIBLE);
                holder.rankingIcon.setImageResource(R.mipmap.three);
                holder.rankingText.setVisibility(View.GONE);

                break;
            default:
                // Each case sets the visibility of both views, so a recycled holder moving between
                // medal rows and numbered rows shows the right one.
                holder.rankingIcon.setVisibility(View.GONE);
                holder.rankingText.setVisibility(View.VISIBLE);
                // Evaluated left to right as (position + 1) + "", so position 3 shows "4" rather
                // than "31".
                holder.rankingText.setText(position + 1 + "");

                break;
        }
    }

    public class WeekHolder extends RecyclerHolder {
        ImageView rankingIcon;
        ImageView imageView;
        TextView rankingText;
        TextView countText;
        TextView nameText;
        TextView phoneText;

        /**
         * Only looks up views; rows from this adapter get no click wiring here.
         */
        public WeekHolder(Context context, int layoutId) {
            super(context, layoutId);
            imageView = itemView.findViewById(R.id.iv_image);
            rankingIcon = itemView.findViewById(R.id.iv_ranking);
            rankingText = itemView.findViewById(R.id.tv_ranking);
            countText = itemView.findViewById(R.id.tv_tum);
            nameText = itemView.findViewById(R.id.tv_name);
            phoneText = itemView.findViewById(R.id.tv_phone);

        }
    }
}
