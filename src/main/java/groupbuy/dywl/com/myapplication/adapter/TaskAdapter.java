/*
 * Binds task rows with a heading, the reward value, an end date and a claim button. The button and
 * the row each carry the adapter's click listener, with type codes 257 and 256. bindHolder
 * switches which of the two is clickable based on the task's form, so a claimed task answers taps
 * on the row and an unclaimed one on the button.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.TaskListBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class TaskAdapter  extends RecyclerAdapter<TaskAdapter.TaskHolder, TaskListBean.ListBean> {


    public TaskAdapter(Context context, List<TaskListBean.ListBean> list) {
        super(context, list);
    }

    @Override
    public TaskHolder createHolder(ViewGroup parent, int viewType) {
        return new TaskHolder(context, R.layout.item_task);
    }

    @Override
    public void bindHolder(TaskHolder holder, int position) {
        // Both position tags are set before the null check, so a click still reports its position
        // for a null entry.
        ViewTagUtils.setPositionTag(holder.getButton,position);
        ViewTagUtils.setPositionTag(holder.itemView,position);
        TaskListBean.ListBean listBean = data.get(position);
        if (listBean != null) {
            holder.contentView.setText(listBean.title);
            holder.numView.setText(listBean.value);
            // end_time is formatted with the pattern yyyy-MM-dd, so only the date part appears
            // after the label.
            holder.timeView.setText("结束时间: "+StringUtils.formatDateTimeFromString("yyyy-MM-dd", listBean.end_time));
            // A form of 2 shows the claimed state in gray, with only the row clickable. Any other
            // value shows the claim button in white on the focus background, with only the button
            // clickable. Each branch sets text, color, background and both clickable flags,
            // because a recycled holder carries the other branch's values. Colors are ARGB ints,
            // so 0xFF6B6B6B is an opaque gray.
            switch (listBean.form){
                case 2:
                    holder.getButton.setText("已领取");
                    holder.getButton.setTextColor(0xFF6B6B6B);
                    holder.getButton.setBackgroundResource(R.drawable.unlogin_shape_gray);
                    holder.getButton.setClickable(false);
                    holder.itemView.setClickable(true);
                    break;
                default:
                    holder.getButton.setClickable(true);
                    holder.itemView.setClickable(false);
                    holder.getButton.setText("领取任务");
                    holder.getButton.setTextColor(0xFFFFFFFF);
                    holder.getButton.setBackgroundResource(R.drawable.aaa_focus_bg);
                    break;
            }
            // Types 1 and 2 have their own headings. Every other value, including 0 and unknown
            // codes, gets the member heading.
            switch (listBean.type){
                case 1:
                    holder.titleView.setText("【推创客】推荐分享");
                    break;
                case 2:
                    holder.titleView.setText("【推商家】推荐分享");
                    break;
                default:
                    holder.titleView.setText("【推会员】推荐分享");
                    break;
            }
        }
    }

    public class TaskHolder extends RecyclerHolder {
        TextView titleView;
        TextView numView;
        TextView timeView;
        TextView contentView;
        TextView getButton;

        public TaskHolder(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);

            getButton = (TextView) itemView.findViewById(R.id.tv_get);
            ViewTagUtils.setTypedClickListener(getButton, TaskAdapter.this.getOnClickListener(), 257);
            ViewTagUtils.setTypedClickListener(itemView, TaskAdapter.this.getOnClickListener(), 256);

        }
    }
}
