/*
 * Shows at most four maker tasks as RecyclerView rows with an icon, title, reward value, end date,
 * task category and claim button. Each bind stores the row position as a tag on both the button
 * and the row view. The holder registers the base adapter's shared click listener on each of them
 * with a code: 257 for the button and 256 for the row. The task's form decides which of the two is
 * clickable.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.MakerBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

/**
 * 创客任务适配器
 */

public class MakerTaskAdapter extends RecyclerAdapter {

    public MakerTaskAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public int getItemCount() {
        // Caps the row count at four: with 7 tasks only indices 0 to 3 are shown, and with 2 tasks
        // both are.
        return data.size()<=4?data.size():4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MakerTaskHolder createHolder(ViewGroup parent, int viewType) {
        MakerTaskHolder holder = new MakerTaskHolder(context, R.layout.item_maker);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MakerTaskHolder) holder, position);
    }

    public void bindHolder(MakerTaskHolder holder, int position) {
        // Positions are bound again on every bind because holders are recycled between tasks.
        ViewTagUtils.bindPosition(holder.getButton,position);
        ViewTagUtils.bindPosition(holder.itemView,position);
        MakerBean.ListBean.TaskBean  taskBean= (MakerBean.ListBean.TaskBean) data.get(position);
        if (taskBean!=null){
            GlideHelper.loadImageWithDefaultImage(holder.photoView,taskBean.icon);
            holder.titleView.setText(taskBean.title);
            holder.numView.setText(taskBean.value+"财富值");
            // Shrinks the last three characters, the 财富值 suffix, to 0.8 of the text size. For
            // example, "120财富值" has length 6, so the range 3 to 6 is scaled.
            StringUtils.setTextSizeType(holder.numView,0.8f,holder.numView.getText().length()-3,holder.numView.getText().length());
            holder.timeView.setText("结束时间: "+StringUtils.formatDateTimeFromString("yyyy-MM-dd",taskBean.end_time));
            // Form 2 marks the task as claimed: the button turns gray and stops being clickable,
            // and the whole row becomes clickable instead. Any other form shows a white-text claim
            // button on the aaa_focus_bg background and turns row clicks off.
            switch (taskBean.form){
                case 2:
                    holder.getButton.setText("已领取");
                    holder.getButton.setTextColor(0xff6b6b6b);
                    holder.getButton.setBackgroundResource(R.drawable.unlogin_shape_gray);
                    holder.getButton.setClickable(false);
                    holder.itemView.setClickable(true);
                    break;
                default:
                    holder.getButton.setClickable(true);
                    holder.itemView.setClickable(false);
                    holder.getButton.setText("领取任务");
                    holder.getButton.setTextColor(Color.WHITE);
                    holder.getButton.setBackgroundResource(R.drawable.aaa_focus_bg);
                    break;
            }
            // Types 1 and 2 name specific share categories; every other type, including 0, gets
            // the member share label.
            switch (taskBean.type){
                case 1:
                    holder.topView.setText("【推创客】推荐分享");
                    break;
                case 2:
                    holder.topView.setText("【推商家】推荐分享");
                    break;
                default:
                    holder.topView.setText("【推会员】推荐分享");
                    break;
            }
            // The divider is hidden only for the item at the last index of data and shown
            // otherwise, which resets it for recycled rows.
            if (position==data.size()-1){
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

        }

    }

    public class MakerTaskHolder extends RecyclerHolder {
        ImageView photoView;
        TextView numView,titleView,timeView,getButton,topView;
        View divider;
        public MakerTaskHolder(Context context, int resId) {
            super(context, resId);
            photoView= (ImageView) itemView.findViewById(R.id.iv_photo);
            numView= (TextView) itemView.findViewById(R.id.tv_num);
            titleView= (TextView) itemView.findViewById(R.id.tv_title);
            timeView= (TextView) itemView.findViewById(R.id.tv_time);
            getButton= (TextView) itemView.findViewById(R.id.tv_get);
            topView= (TextView) itemView.findViewById(R.id.tv_top);
            divider=itemView.findViewById(R.id.view);

            ViewTagUtils.setClickListenerWithCode(getButton, getOnClickListener(),257);
            ViewTagUtils.setClickListenerWithCode(itemView, getOnClickListener(),256);
        }
    }
}
