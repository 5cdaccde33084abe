/*
 * Shows a user's referral tasks in a RecyclerView, one row per task. The finish state picks the
 * icon, progress and time line, while the task type picks the title and a goal sentence that
 * includes the target head count. Each row is tagged with its position, and the base adapter's
 * click listener is attached when the holder is built.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.MyTaskBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class MyTaskAdapter extends RecyclerAdapter<RecyclerView.ViewHolder, MyTaskBean.ListBean> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder builds only MyTaskHolder instances.
        bindHolder((MyTaskHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    public MyTaskAdapter(Context context, List<MyTaskBean.ListBean> data) {
        super(context, data);
    }

    public MyTaskHolder createHolder(ViewGroup viewGroup, int viewType) {
        // Every row uses item_my_maker, whatever the viewType.
        return new MyTaskHolder(context, R.layout.item_my_maker);
    }

    public void bindHolder(MyTaskHolder holder, int position) {
        MyTaskHolder h = holder;
        ViewTagUtils.setPositionTag(h.itemView, position);
        MyTaskBean.ListBean bean = data.get(position);
        if (bean != null) {
            // A state outside 1 to 3 leaves the icon, progress and time text as the recycled
            // holder last showed them.
            switch (bean.is_finish) {
                case 1:
                    // For a finished task, the time text comes from StringUtils.getDistanceTime
                    // applied to finish_time and time.
                    String key = StringUtils.getDistanceTime(bean.finish_time, bean.time);
                    h.typeIcon.setImageResource(R.mipmap.wancheng);
                    h.progressBar.setProgress(100);
                    h.timeLeft.setText("完成时间: " + key);
                    break;
                case 2:
                    String left = StringUtils.getDistanceTime(bean.last_time, bean.time);
                    h.typeIcon.setImageResource(R.mipmap.jinxing);
                    // Integer percentage, multiplied before dividing so it is not truncated to
                    // zero. For example, 3 referred out of 8 gives 300 / 8 = 37.
                    h.progressBar.setProgress(bean.number * 100 / bean.sum);
                    h.timeLeft.setText("剩余时间: " + left);
                    break;
                case 3:
                    h.typeIcon.setImageResource(R.mipmap.taskguoqi);
                    // An expired task shows a fixed 80 percent bar and zero hours left, whatever
                    // its number and sum.
                    h.progressBar.setProgress(80);
                    h.timeLeft.setText("剩余时间: 0小时 ");
                    break;
            }
            // These two lines run for every finish state.
            h.recommendCount.setText("已推荐" + bean.number + "人");
            h.number.setText(bean.value + "财富值/任务");
            // Types 1 and 2 have their own texts; any other type falls to the member texts.
            switch (bean.type) {
                case 1:
                    h.title.setText("【推创客】推荐分享");
                    h.content.setText("成功推荐" + bean.sum + "人成为团利创客");
                    break;
                case 2:
                    h.title.setText("【推商家】推荐分享");
                    h.content.setText("成功推荐" + bean.sum + "人成为团利商家");
                    break;
                default:
                    h.title.setText("【推会员】推荐分享");
                    h.content.setText("成功推荐" + bean.sum + "人成为团利会员");
                    break;
            }
        }
    }


    public class MyTaskHolder extends RecyclerHolder {
        TextView title = (TextView) itemView.findViewById(R.id.tv_title);
        TextView number = (TextView) itemView.findViewById(R.id.tv_num);
        TextView recommendCount = (TextView) itemView.findViewById(R.id.tv_tuijian_num);
        TextView timeLeft = (TextView) itemView.findViewById(R.id.tv_time);
        TextView content = (TextView) itemView.findViewById(R.id.tv_content);
        ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
        ImageView typeIcon = (ImageView) itemView.findViewById(R.id.iv_type);

        public MyTaskHolder(Context context, int res) {
            super(context, res);
            // The whole row receives the adapter's click listener when the holder is created.
            ViewTagUtils.bindClickListener(itemView, MyTaskAdapter.this.getOnClickListener());
        }

    }
}
