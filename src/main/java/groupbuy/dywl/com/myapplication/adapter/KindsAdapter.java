/*
 * Builds a sectioned grid of categories from a list of KindsBean.KindsItem. Each section has a
 * title header with an icon, a run of child-category cells and an empty spacer footer. A section
 * with more than twelve children shows only twelve cells until it is expanded. Other sections, and
 * expanded ones, are padded up to a multiple of four with blank, disabled cells. In a collapsed
 * section the twelfth cell becomes an expand toggle labelled "其他" with a down-arrow drawable;
 * tapping it flips that section's flag in expandedStates and redraws the whole list. Tapping any
 * other filled cell starts SearchActivity with a title and the child's kindId.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.bean.KindsBean;
import groupbuy.dywl.com.myapplication.ui.activities.SearchActivity;

import java.util.List;

public class KindsAdapter extends SectionRecyclerAdapter {


    /**
     * The adapter holds the caller's list itself, not a copy. The section count and every bind
     * read it directly.
     */
    public List<KindsBean.KindsItem> kindsItems;
    /**
     * Maps a section index to its expanded flag. A section never stored here reads as false, so
     * every section starts collapsed.
     */
    private SparseBooleanArray expandedStates = new SparseBooleanArray();

    public KindsAdapter(List<KindsBean.KindsItem> items) {
        kindsItems = items;
    }

    @Override
    protected int getSectionCount() {
        // A null list yields zero sections, so no other callback reads it.
        return kindsItems == null ? 0 : kindsItems.size();
    }

    @Override
    protected int getItemCountInSection(int section) {
        // Collapsed sections show at most 12 cells; otherwise pad to full rows of four
        int count = kindsItems.get(section).kindChildInfos.size();
        // Examples: 15 children collapsed give 12 cells; expanded, 15 rounds up to 16, so one
        // blank cell completes the last row of four. 7 children give 8 cells, and 12 children give
        // exactly 12.
        if (count > 12 && !expandedStates.get(section)) {
            count = 12;
        } else {
            if (count % 4 != 0) {
                count = count + (4 - count % 4);
            }
        }
        return kindsItems == null ? 0 : count;
    }

    @Override
    protected boolean hasFooter(int section) {
        // Every section gets a footer, so a spacer row follows each section.
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return createTitleHolder(parent, viewType);

    }

    protected KindTitleHolder createTitleHolder(ViewGroup parent, int viewType) {
        return new KindTitleHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_kinds_title, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createContentHolder(parent, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View v = new View(parent.getContext());
        // The width of 0 and the height taken from theme_padding_first mean the footer only adds a
        // vertical gap between sections.
        v.setLayoutParams(new ViewGroup.LayoutParams(0,
                parent.getContext().getResources().getDimensionPixelSize(R.dimen.theme_padding_first)));
        return new SpacerHolder(v);
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int sectionPosition) {
        bindTitle((KindTitleHolder) holder, sectionPosition);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int section, final int itemPosition) {

        bindContent((KindContentHolder) holder, section, itemPosition);
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int sectionPosition) {

    }


    protected KindContentHolder createContentHolder(ViewGroup parent, int viewType) {
        return new KindContentHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_kinds_content, parent, false));
    }

    protected void bindTitle(final KindTitleHolder holder, int sectionPosition) {
        holder.titleText.setText(kindsItems.get(sectionPosition).kindPTitle);
        // Header taps do nothing; only content cells react.
        holder.itemView.setClickable(false);
        String url = kindsItems.get(sectionPosition).Icon;
        GlideHelper.loadImageWithDefaultImage(holder.iconImage, url);
    }

    protected void bindContent(final KindContentHolder holder, final int section, int itemPosition) {
        // Read first so the top, right and bottom drawables from the layout are kept when only the
        // left drawable is replaced below.
        Drawable[] drawables = holder.kindNameText.getCompoundDrawables();
        if (itemPosition >= kindsItems.get(section).kindChildInfos.size()) {
            // Padding cell
            holder.kindNameText.setText("");
            // Text, clickability, enabled state and left drawable are all reset here. A recycled
            // holder may previously have shown a real category or the toggle.
            holder.itemView.setClickable(false);
            holder.itemView.setEnabled(false);
            holder.kindNameText.setCompoundDrawables(null, drawables[1], drawables[2], drawables[3]);
        } else {
            final boolean expanded = expandedStates.get(section);
            // itemPosition 11 is the twelfth cell. This branch runs whenever the section is
            // collapsed and has at least twelve children, including exactly twelve. In that case
            // the toggle stands in for the twelfth child until the section is expanded.
            if (!expanded && itemPosition == 11) {
                // Last cell of a collapsed section becomes the expand toggle
                Drawable drawable = ContextCompat.getDrawable(holder.kindNameText.getContext(), R.mipmap.img_arrow_down);
                // setCompoundDrawables draws the drawable within its bounds, so they are set to
                // its intrinsic minimum size first.
                drawable.setBounds(0, 0,
                        drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.kindNameText.setCompoundDrawables(drawable, drawables[1], drawables[2], drawables[3]);
                holder.kindNameText.setText("其他");
            } else {
                holder.kindNameText.setText(kindsItems.get(section).kindChildInfos.get(itemPosition).kindName);
                holder.kindNameText.setCompoundDrawables(null, drawables[1], drawables[2], drawables[3]);
            }
            holder.itemView.setClickable(true);
            holder.itemView.setEnabled(true);
            final int position = itemPosition;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle is recognised by its label together with a left drawable. A real
                    // child named "其他" has its left drawable cleared, so tapping it still opens a
                    // search.
                    if ("其他".equals(holder.kindNameText.getText()) && holder
                            .kindNameText.getCompoundDrawables()[0] != null) {
                        // expanded was captured when this cell was bound. notifyDataSetChanged
                        // rebinds every cell with a new listener, so the captured value again
                        // matches the stored flag.
                        expandedStates.put(section, !expanded);
                        notifyDataSetChanged();
                    } else {
                        Intent intent = new Intent(v.getContext(), SearchActivity.class);
                        // If the child is named "全部" and its kindId equals the section's kindPId,
                        // the section title kindPTitle is sent. Otherwise the child's own name is
                        // sent.
                        intent.putExtra("intent_type", "全部".equals(kindsItems.get(section).kindChildInfos.get(position).kindName) && kindsItems.get(section).kindPId.equals(kindsItems.get(section).kindChildInfos.get(position).kindId) ? kindsItems.get(section).kindPTitle : kindsItems.get(section).kindChildInfos.get(position).kindName);
                        intent.putExtra("intent_id", kindsItems.get(section).kindChildInfos.get(position).kindId);
                        v.getContext().startActivity(intent);
                    }

                }
            });
        }
    }


    public static class KindTitleHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public ImageView iconImage;

        public KindTitleHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            titleText = itemView.findViewById(R.id.tvKindTitle);
            iconImage = itemView.findViewById(R.id.ivKindIcon);
        }
    }

    public static class KindContentHolder extends RecyclerView.ViewHolder {

        public TextView kindNameText;

        public KindContentHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            kindNameText = itemView.findViewById(R.id.tvKindName);
        }
    }

    public static class SpacerHolder extends RecyclerView.ViewHolder {

        public SpacerHolder(View itemView) {
            super(itemView);
        }
    }

}
