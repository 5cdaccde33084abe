/*
 * Binds review rows: each row shows the reviewer's nickname or an anonymous label, a star score, a
 * formatted time, optional review text, an optional merchant reply, a circular avatar and a grid
 * of review photos. The layoutMode given to the constructor stays fixed for the adapter's life. It
 * decides whether the grid is folded to three photos with a total-count badge, or shows every
 * photo. Tapping a grid photo refills the shared thumbInfos list from all of that review's photos
 * and opens LargeImageActivity at the tapped index. Each optional view gets its visibility set in
 * both branches, because a recycled holder still carries the state of its previous row.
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

/**
 * 评论列表适配器
 */
public class CommentAdapter extends RecyclerAdapter {
    /**
     * A new AccessImageAdapter replaces this on each bind that has photos, so it only ever refers
     * to the grid of the row bound most recently.
     */
    private AccessImageAdapter gridAdapter;
    // 大图浏览使用的图片列表
    private ArrayList<LargeImageThumbViewInfo> thumbInfos = new ArrayList<>();
    //评论样式：1-图片折叠(最多显示3张), 其他-显示全部图片
    private int layoutMode;

    /**
     * Elements of data must be AccessDetailsBean.ListBean, because onBindViewHolder casts each one
     * to that type.
     */
    public CommentAdapter(Context context, List<AccessDetailsBean.ListBean> data, int mode) {
        super(context, data);
        layoutMode = mode;
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new CommentHolder(context, R.layout.item_accsee_details);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentHolder mHolder = (CommentHolder) holder;
        // The position tag is refreshed on every bind rather than in the holder constructor,
        // because one holder is reused for many positions.
        ViewTagUtils.setPositionTag(mHolder.itemView, position);
        // The entry, its user and its score must be non-null, since they are read below without
        // checks. The score must also parse as a float for the rating bar.
        final AccessDetailsBean.ListBean bean = (AccessDetailsBean.ListBean) data.get(position);
        //评论图片
        if (bean.pic != null && bean.pic.size() > 0) {
            mHolder.picBorder.setVisibility(View.VISIBLE);
            List<AccessDetailsBean.ListBean.PicBean> mList;
            // Folding copies only the first three photos into a new list, so five photos in mode 1
            // give a three-cell grid. bean.pic itself stays whole, so the viewer and the count
            // badge still see all five.
            if (layoutMode == 1 && bean.pic.size() > 3) {
                mList = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    mList.add(bean.pic.get(i));
                }
            } else {
                mList = bean.pic;
            }
            gridAdapter = new AccessImageAdapter(context, mList);
            mHolder.picGrid.setAdapter(gridAdapter);
            if (layoutMode == 1) { //展示3列
                mHolder.picGrid.setNumColumns(3);
            } else {
                // Outside mode 1 the column count is the photo count capped at three: one photo
                // gives one column, two give two, and seven give three columns over three rows.
                mHolder.picGrid.setNumColumns(bean.pic.size() > 3 ? 3 : bean.pic.size());
            }

            // The listener is created again on each bind so that it captures this row's final bean
            // rather than another row's.
            mHolder.picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (bean == null) return;
                    if (SystemUtils.isCollectionEmpty(bean.pic)) return;
                    if (thumbInfos == null) {
                        thumbInfos = new ArrayList<>();
                    }
                    // thumbInfos is shared by all rows, so it is cleared and refilled from the
                    // tapped row's full photo list on each tap. The folded grid holds the first
                    // three photos in their original order, so grid index i is also the right
                    // index into this full list.
                    thumbInfos.clear();
                    for (int j = 0; j < bean.pic.size(); j++) {
                        thumbInfos.add(new LargeImageThumbViewInfo(bean.pic.get(j).url));
                    }
                    Intent intent = new Intent(context, LargeImageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putParcelableArrayListExtra(LargeImageActivity.IMAGE_SOURCES_KEY, thumbInfos);
                    // The viewer opens at the tapped photo; tapping the third cell passes 2.
                    intent.putExtra(LargeImageActivity.POSITION_KEY, i);
                    context.startActivity(intent);
                }
            });
            if (layoutMode == 1) {
                // The badge shows the full count, not the three cells shown, and only when photos
                // were hidden: four or more photos show it, three or fewer hide it.
                mHolder.picCountText.setText(String.valueOf(bean.pic.size()));
                mHolder.picCountText.setVisibility(bean.pic.size() > 3 ? View.VISIBLE : View.GONE);
            }
        } else {
            // Hidden explicitly so a holder recycled from a row with photos stops showing them.
            mHolder.picBorder.setVisibility(View.GONE);
        }
        //用户昵称（默认显示匿名）
        if (!TextUtils.isEmpty(bean.user.nickname)) {
            mHolder.nameText.setText(bean.user.nickname);
        } else {
            mHolder.nameText.setText("匿名");
        }
        //商家回复
        if (!TextUtils.isEmpty(bean.reply)) {
            mHolder.replyText.setVisibility(View.VISIBLE);
            mHolder.lineView.setVisibility(View.VISIBLE);
            // The colour range 0 to 5 applied right after this covers exactly this prefix, four
            // characters plus the colon. If the prefix changes, that range has to change with it.
            mHolder.replyText.setText("商家回复: " + bean.reply);
            //字体颜色设置
            StringUtils.setTextColor(mHolder.replyText.getText().toString(), 0, 5, R.color.theme_focus, mHolder.replyText);
        } else {
            // The reply and its divider line are always shown or hidden together.
            mHolder.replyText.setVisibility(View.GONE);
            mHolder.lineView.setVisibility(View.GONE);
        }
        //评论时间
        mHolder.timeText.setText(StringUtils.getDaToString(bean.create_time));
        //星级设置
        mHolder.ratingBar.setRating(Float.parseFloat(bean.score));

        //评语内容
        if (!TextUtils.isEmpty(bean.contents)) {
            mHolder.contentText.setVisibility(View.VISIBLE);
            mHolder.contentText.setText(bean.contents);
        } else {
            mHolder.contentText.setVisibility(View.GONE);
        }
        //评论用户头像（圆形）
        Glide.with(context).load(bean.user.headimg)
                .apply(new RequestOptions()
                .error(R.mipmap.img_guesslike_loading)//默认图片
                .transform(new GlideCircleTransform(context)))
                .into(mHolder.avatar);
    }

    /**
     * Looks up every child view once, when the holder is created, and attaches the adapter's click
     * listener to the row view, so each bind only sets content.
     */
    public class CommentHolder extends RecyclerHolder {

        ImageView avatar;
        GridView picGrid;
        TextView nameText;
        TextView timeText;
        TextView contentText;
        TextView replyText;
        RatingBar ratingBar;
        View picBorder, lineView;
        TextView picCountText;

        public CommentHolder(Context context, int layoutId) {
            super(context, layoutId);
            avatar = (ImageView) itemView.findViewById(R.id.roundImage);
            picGrid = (GridView) itemView.findViewById(R.id.myGridView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            contentText = (TextView) itemView.findViewById(R.id.my_assess);
            replyText = (TextView) itemView.findViewById(R.id.tv_reply);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar_person);
            picBorder = itemView.findViewById(R.id.viewPicBorder);
            lineView = itemView.findViewById(R.id.v_line);
            picCountText = (TextView) itemView.findViewById(R.id.tvPicCount);

            ViewTagUtils.setClickListener(itemView, CommentAdapter.this.getOnClickListener());
        }
    }

}
