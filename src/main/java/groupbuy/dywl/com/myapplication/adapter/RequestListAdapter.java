/*
 * Shows a list of requests, each with an avatar, nickname, message and an accept button whose look
 * depends on the request status. The base RecyclerAdapter holds the context, the data list and a
 * shared click listener. Each holder attaches that listener to its button and its row once, and
 * every bind refreshes the position tags the listener can read to find the tapped item.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.RequestListBean;
import groupbuy.dywl.com.myapplication.ui.controls.RoundImageView;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class RequestListAdapter extends RecyclerAdapter {

    public RequestListAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RequestHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newHolder(parent, viewType);
    }

    public RequestHolder newHolder(ViewGroup parent, int viewType) {
        // viewType is ignored here. The layout resource id is passed as the holder's second
        // constructor argument, so every row uses item_request_list.
        return new RequestHolder(context, R.layout.item_request_list);
    }

    public void bindHolder(RequestHolder holder, int position) {
        // Position tags are rewritten on each bind because a recycled holder may now show a
        // different position.
        ViewTagUtils.setPositionTag(holder.agreeButton, position);
        ViewTagUtils.setPositionTag(holder.itemLayout, position);
        // For a null entry only the tags are updated, and the other views keep what the last bind
        // put in them.
        RequestListBean.ListBean model = (RequestListBean.ListBean) data.get(position);
        if (model != null) {
            GlideHelper.loadImageWithDefaultImage(holder.avatar, model.img, R.mipmap.defult_head, R.mipmap.defult_head);
            holder.nickname.setText(model.nickname);
            holder.message.setText(model.msg);
            // Status 1 gives white text on the login_btn_selector background and a clickable
            // button. Status 2 clears the background with 0, greys the text and makes the button
            // unclickable. Only these two values restyle the button.
            if (model.status == 1) {
                holder.agreeButton.setText("接受");
                holder.agreeButton.setTextColor(0xFFffffff);
                holder.agreeButton.setBackgroundResource(R.drawable.login_btn_selector);
                holder.agreeButton.setClickable(true);
            } else if (model.status == 2) {
                holder.agreeButton.setText("已接受");
                holder.agreeButton.setTextColor(0xff6B6B6B);
                holder.agreeButton.setBackgroundResource(0);
                holder.agreeButton.setClickable(false);
            }
            // The divider is hidden only under the last row, for example position 4 of 5 items. It
            // is set both ways because rows are recycled.
            if (position == data.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }

    }

    public class RequestHolder extends RecyclerHolder {

        /**
         * These initializers run after the super constructor returns, so itemView is already set
         * when findViewById is called.
         */
        RoundImageView avatar = (RoundImageView) itemView.findViewById(R.id.iv_head);
        TextView nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
        TextView message = (TextView) itemView.findViewById(R.id.tv_msg);
        TextView agreeButton = (TextView) itemView.findViewById(R.id.tv_agree);
        RelativeLayout itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        View divider = itemView.findViewById(R.id.v_line);

        public RequestHolder(Context context, int viewType) {
            super(context, viewType);
            // Both views share one listener but are registered with different codes: 0x101 for the
            // button and 0x100 for the whole row.
            ViewTagUtils.setTypedClickListener(agreeButton, RequestListAdapter.this.getOnClickListener(), 0x101);
            ViewTagUtils.setTypedClickListener(itemLayout, RequestListAdapter.this.getOnClickListener(), 0x100);
        }

    }

}
