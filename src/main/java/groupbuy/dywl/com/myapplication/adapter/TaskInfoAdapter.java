/*
 * Binds task reward records. Each row shows a time, the reward value with a plus sign, and a
 * sentence and heading chosen by the record's type. The rows are display-only, since no listeners
 * are attached.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.TaskInfoBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

/**
 * Adapter for task reward records. The list is taken untyped, so its elements must be TaskBean, or
 * the read in bindHolder throws ClassCastException.
 */
public class TaskInfoAdapter  extends RecyclerAdapter<TaskInfoAdapter.TaskInfoHolder, TaskInfoBean.ListBean.TaskBean> {
    public TaskInfoAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public TaskInfoHolder createHolder(ViewGroup parent, int viewType) {
        return new TaskInfoHolder(context, R.layout.item_taskinfo);
    }

    @Override
    public void bindHolder(TaskInfoHolder holder, int position) {
        TaskInfoBean.ListBean.TaskBean listBean = data.get(position);
        if (listBean != null) {
            holder.timeView.setText(StringUtils.getTimeToString(listBean.time));
            // value is concatenated after a "+" sign, so a value of 20 shows as "+20".
            holder.numView.setText("+"+listBean.value);
            // Types 1 and 2 name their own target group, and any other type falls to the member
            // wording. Every branch inserts number into the sentence; for example, number 3 in the
            // default case gives "成功推荐3成为乐享会员".
            switch (listBean.type){
                case 1:
                    holder.contentView.setText("成功推荐"+listBean.number+"成为乐享创客");
                    holder.typeView.setText("【推创客】 推荐分享");
                    break;
                case 2:
                    holder.contentView.setText("成功推荐"+listBean.number+"成为乐享商家");
                    holder.typeView.setText("【推商家】 推荐分享");
                    break;
                default:
                    holder.contentView.setText("成功推荐"+listBean.number+"成为乐享会员");
                    holder.typeView.setText("【推会员】 推荐分享");
                    break;
            }

        }

    }

    /**
     * Holds the four text views of item_taskinfo, looked up once per holder.
     */
    public class TaskInfoHolder extends RecyclerHolder {
        TextView typeView;
        TextView contentView;
        TextView timeView;
        TextView numView;

        public TaskInfoHolder(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            numView = (TextView) itemView.findViewById(R.id.tv_num);

        }
    }



}
