/*
 * Binds review entries to RecyclerView rows, each showing the reviewer's avatar and name, a star
 * rating, a date, the review text, an optional merchant reply and an optional picture grid.
 * onCreateViewHolder and onBindViewHolder forward to createHolder and bindReview, which casts
 * entries of the inherited untyped data list to review beans. Tapping a grid picture refills the
 * shared thumbInfos list from that review's picture urls and opens LargeImageActivity at the
 * tapped index. Whole-row taps go to the listener supplied by RecyclerAdapter.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.AccessDetailsBean;
import groupbuy.dywl.com.myapplication.ui.activities.LargeImageActivity;
import groupbuy.dywl.com.myapplication.ui.controls.GlideCircleTransform;
import groupbuy.dywl.com.myapplication.ui.controls.largeImage.LargeImageThumbViewInfo;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

public class AssessAdapter extends RecyclerAdapter {
    /**
     * Refers only to the grid adapter made by the most recent bind; each bind with pictures
     * replaces it.
     */
    private AccessPicAdapter picAdapter;
    /**
     * Shared by every row; it is cleared and refilled on each picture tap just before being put in
     * the intent.
     */
    private ArrayList<LargeImageThumbViewInfo> thumbInfos = new ArrayList<>();

    public AssessAdapter(Context context, List list) {
        super(context, list);
    }


    public ReviewHolder createHolder(ViewGroup parent, int viewType) {
        return new ReviewHolder(context, R.layout.item_accsee_details);
    }


    public void bindReview(ReviewHolder holder, int position) {
        // The tag is rewritten on every bind because a holder is reused for other positions.
        ViewTagUtils.setPositionTag(holder.itemView, position);
        final AccessDetailsBean.ListBean listBean = (AccessDetailsBean.ListBean) data.get(position);
        if (!SystemUtils.isCollectionEmpty(listBean.pic)) {
            holder.picBorder.setVisibility(View.VISIBLE);

            // Copies the pictures into a new list for this row's grid; a review with 5 pictures
            // yields a 5-cell grid.
            List<AccessDetailsBean.ListBean.PicBean> tiles = new ArrayList<>();
            for (int i = 0; i < listBean.pic.size(); i++) {

                tiles.add(listBean.pic.get(i));
            }
            picAdapter = new AccessPicAdapter(context, tiles);
            holder.picGrid.setAdapter(picAdapter);
            // The listener is set again on each bind, so it captures the review now shown in this
            // row rather than one from an earlier position.
            holder.picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listBean != null && !SystemUtils.isCollectionEmpty(listBean.pic)) {
                        if (thumbInfos == null) {
                            thumbInfos = new ArrayList<>();
                        }
                        thumbInfos.clear();
                        // Rebuilt from the review's own pictures, so the viewer gets exactly this
                        // review's images in grid order.
                        for (int i = 0; i < listBean.pic.size(); i++) {
                            thumbInfos.add(new LargeImageThumbViewInfo(listBean.pic.get(i).url));
                        }
                        Intent intent = new Intent(context, LargeImageActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putParcelableArrayListExtra(LargeImageActivity.IMAGE_SOURCES_KEY, thumbInfos);
                        // This position is the tapped grid cell, which shadows the row position,
                        // so the viewer opens on the picture that was tapped.
                        intent.putExtra(LargeImageActivity.POSITION_KEY, position);
                        context.startActivity(intent);
                    }
                }
            });
            holder.picCountText.setText(String.valueOf(listBean.pic.size()));
            // The count label shows only beyond three pictures: 4 pictures show "4", while 3 hide
            // the label.
            holder.picCountText.setVisibility(listBean.pic.size() > 3 ? View.VISIBLE : View.GONE);
        } else {
            holder.picBorder.setVisibility(View.GONE);
        }
        // The user object is read without a null check; an empty or null nickname falls back to a
        // fixed anonymous label.
        if (!TextUtils.isEmpty(listBean.user.nickname)) {
            holder.nameText.setText(listBean.user.nickname);
        } else {
            holder.nameText.setText("匿名");
        }
        // Reply text and its divider appear and disappear together, so a row without a reply shows
        // neither.
        if (!TextUtils.isEmpty(listBean.reply)) {
            holder.replyText.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.replyText.setText("商家回复: " + listBean.reply);
            // Recolors the span from index 0 to 5 of the shown text, which is where the reply
            // prefix sits.
            StringUtils.setTextColor(holder.replyText.getText().toString(), 0, 5, R.color.theme_focus, holder.replyText);
        } else {
            holder.replyText.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }


        holder.timeText.setText(StringUtils.getDaToString(listBean.create_time));
        // Float.parseFloat throws on a null or non-numeric score, so the score must be numeric
        // text such as "4.5".
        holder.ratingBar.setRating(Float.parseFloat(listBean.score));
        if (!TextUtils.isEmpty(listBean.contents)) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(listBean.contents);
        } else {
            holder.contentText.setVisibility(View.GONE);
        }
        // The options apply to this avatar load only, not to other loads through the context's
        // request manager.
        Glide.with(context).load(listBean.user.headimg).apply(
                new RequestOptions()
                        .placeholder(R.mipmap.roundimg_guesslike_loading)
                        .error(R.mipmap.roundimg_guesslike_loading)
                        .transform(new GlideCircleTransform(context))
        )
                .into(holder.avatar);
    }


    /**
     * Looks up every row view once when the holder is created, so binding only sets values.
     */
    public class ReviewHolder extends RecyclerHolder {
        ImageView avatar;
        GridView picGrid;
        TextView nameText;
        TextView timeText;
        TextView contentText;
        TextView replyText;
        RatingBar ratingBar;
        View picBorder;
        View divider;
        TextView picCountText;

        public ReviewHolder(Context context, int layoutId) {
            super(context, layoutId);
            avatar = itemView.findViewById(R.id.roundImage);
            picGrid = itemView.findViewById(R.id.myGridView);
            nameText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time);
            contentText = itemView.findViewById(R.id.my_assess);
            replyText = itemView.findViewById(R.id.tv_reply);
            ratingBar = itemView.findViewById(R.id.ratingBar_person);
            picBorder = itemView.findViewById(R.id.viewPicBorder);
            divider = itemView.findViewById(R.id.v_line);
            picCountText = itemView.findViewById(R.id.tvPicCount);

            // Each holder registers the adapter's click listener once, at creation, rather than on
            // every bind.
            ViewTagUtils.setClickListener(itemView, AssessAdapter.this.getOnClickListener());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever makes ReviewHolder instances.
        bindReview((ReviewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
