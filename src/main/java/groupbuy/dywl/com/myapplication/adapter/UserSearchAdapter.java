/*
 * Lists users found by a search, showing nickname and avatar in item_user_search rows. A tap
 * starts one of two activities depending on the mode set with setType. In mode 666 it opens the
 * transfer screen, passing avatar, id, nickname, account and the score set through setScore. In
 * any other mode it opens the contact info screen with the user id. setType and setScore must be
 * called before a tap for their values to be sent.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.UserSearchBean;
import groupbuy.dywl.com.myapplication.ui.activities.ContactInfoActivity;
import groupbuy.dywl.com.myapplication.ui.activities.ZhuanZhangActivity;
import groupbuy.dywl.com.myapplication.ui.controls.RoundImageView;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class UserSearchAdapter extends RecyclerAdapter<RecyclerView.ViewHolder, UserSearchBean.ListBean> {
    /**
     * Passed on as intent_score in mode 666 only, and stays null until setScore is called.
     */
    private String score;
    /**
     * Defaults to 0, so unless setType is called, taps open the contact info screen.
     */
    private int type = 0;

    public UserSearchAdapter(Context context, List data) {
        super(context, data);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindUserSearch((UserSearchViewHolder) holder, position);
    }

    public class UserSearchViewHolder extends RecyclerHolder {
        private RoundImageView avatar;
        private TextView realName;
        private TextView nickname;
        private RelativeLayout itemLayout;

        public UserSearchViewHolder( Context context, int layoutId) {
            super(context, layoutId);
            avatar = (RoundImageView) itemView.findViewById(R.id.iv_head);
            realName = (TextView) itemView.findViewById(R.id.tv_realname);
            nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            // Registers the base adapter's click listener on the inner item layout rather than on
            // itemView, using the extra argument 256.
            ViewTagUtils.bindClickListener(itemLayout, getOnClickListener(),256);
        }
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * 创建 viewholder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public UserSearchViewHolder createHolder(ViewGroup parent, int viewType) {
        return new UserSearchViewHolder(context, R.layout.item_user_search);
    }

    /**
     * 绑定数据
     *
     * @param holder
     * @param position
     */
    public void bindUserSearch(UserSearchViewHolder holder, int position) {
        // The tag goes on itemLayout, the same view that receives the click listeners.
        ViewTagUtils.bindTag(holder.itemLayout, position);
        // Declared final so that the click listener below can capture the entry bound at this
        // moment.
        final UserSearchBean.ListBean bean = data.get(position);
        if (bean != null) {
            holder.nickname.setText(bean.nickname);
            // GlideHelper receives defult_head as both the default and the error image, so a
            // missing or failing avatar shows the default head.
            GlideHelper.loadImageWithDefaultImage(holder.avatar, bean.img , R.mipmap.defult_head, R.mipmap.defult_head);
        }
        // setOnClickListener replaces any click listener set on itemLayout before this bind, so
        // this listener is the one that runs on a tap.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null entry was not bound above, and tapping its row does nothing.
                if (bean == null) {
                    return;
                }
                // Only the exact value 666 selects the transfer screen, and every other type value
                // falls through to the contact info screen.
                if (type == 666) {
                    Intent intent = new Intent(context, ZhuanZhangActivity.class);
                    intent.putExtra("intent_img",bean.img);
                    intent.putExtra("intent_id",bean.userID);
                    intent.putExtra("intent_name",bean.nickname);
                    intent.putExtra("intent_data",bean.account);
                    intent.putExtra("intent_score",score);
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context,ContactInfoActivity.class);
                    // The contact info screen receives only the user id, under the fuserid key.
                    intent.putExtra("fuserid",bean.userID);
                    context.startActivity(intent);
                }
            }
        });
    }


}
