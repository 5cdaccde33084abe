/*
 * Lists maker-circle members in RecyclerView rows showing an avatar, a level badge, two names, a
 * city, a count and an action button. Whether the member is a friend (is_friend equal to "1")
 * decides the button. Friends get a send-message button that opens a peer-to-peer session through
 * NimUIKit; others get an add-friend button that opens SendRequestMsgActivity. Tapping the avatar
 * opens ContactInfoActivity for the member's userID.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenrofen.base.adapter.BaseRecycleAdapter;
import com.netease.nim.uikit.api.NimUIKit;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.bean.MakerCircleBean;
import groupbuy.dywl.com.myapplication.ui.activities.ContactInfoActivity;
import groupbuy.dywl.com.myapplication.ui.activities.SendRequestMsgActivity;

import java.util.List;

/**
 * 创客圈
 */

public class MakerCircleAdapter extends BaseRecycleAdapter<MakerCircleBean.ListBean> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((BaseRecycleAdapterHolder) holder, position);
    }

    public MakerCircleAdapter(@NonNull List data) {
        super(data);
    }

    @Override
    protected int layoutResId(int viewType) {
        return R.layout.item_makercircle;
    }

    public void bindView(BaseRecycleAdapterHolder holder, final int position) {
        MakerCircleBean.ListBean bean = (MakerCircleBean.ListBean) data.get(position);

        if (bean != null) {
            // The same loading drawable is passed as both the placeholder and the error image.
            holder.setImage(holder.getContext(), R.id.user_icon, bean.headimg,R.mipmap.roundimg_guesslike_loading,R.mipmap.roundimg_guesslike_loading);
            ImageView levelView = (ImageView) holder.getView(R.id.user_level);
            // Only levels 2, 3, 4 and 6 set a badge, and the mapping runs in reverse: level 2
            // shows level4 and level 6 shows level1. Other levels leave the image view untouched.
            switch (bean.level) {
                case 2:
                    levelView.setImageResource(R.mipmap.level4);
                    break;
                case 3:
                    levelView.setImageResource(R.mipmap.level3);
                    break;
                case 4:
                    levelView.setImageResource(R.mipmap.level2);
                    break;
                case 6:
                    levelView.setImageResource(R.mipmap.level1);
                    break;
                default:
                    break;
            }
            holder.setText(R.id.user_nickname, bean.nickname);
            holder.setText(R.id.user_name, bean.realname);
            holder.setText(R.id.user_address,bean.cityname);
            // count is joined to an empty string so that setText receives a String.
            holder.setText(R.id.tv_number,bean.count+"");
            // TextUtils.isEmpty guards against null before equals is called, so a missing
            // is_friend goes to the add-friend branch.
            if (!TextUtils.isEmpty(bean.is_friend)&&bean.is_friend.equals("1")){
                holder.setText(R.id.btn_maker,"发消息");
                holder.setOnClickListener(R.id.btn_maker, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listeners capture the position passed to bindView, so they read data
                        // at the index the row had when it was bound.
                        NimUIKit.startP2PSession(holder.getContext(),data.get(position).userID);
                    }
                });
            } else {
                holder.setText(R.id.btn_maker,"加好友");
                holder.setOnClickListener(R.id.btn_maker, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(holder.getContext(), SendRequestMsgActivity.class);
                        intent.putExtra("fuserid",data.get(position).userID);
                        holder.getContext().startActivity(intent);
                    }
                });
            }
        }
        // The avatar listener is set even when bean is null, and it looks up userID through
        // data.get(position) rather than through bean.
        holder.setOnClickListener(R.id.user_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(holder.getContext(),ContactInfoActivity.class);
                intent.putExtra("fuserid",data.get(position).userID);
                holder.getContext().startActivity(intent);
            }
        });

    }
}
