/*
 * Lists ContactEntity items as rows with a round avatar, the contact's name, the contact's phone
 * number and one action button. The button's text, colour, background and clickability depend on
 * the entity type. Types 1 and 2 give the same active white-text style with different labels. Type
 * 3 gives a grey label with no background that cannot be clicked. Taps on the button go to the
 * listener from getOnClickListener() with type code 0x100, and only the button carries the row
 * position.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.ContactEntity;
import groupbuy.dywl.com.myapplication.ui.controls.RoundImageView;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class FriendRequestAdapter extends RecyclerAdapter<FriendRequestAdapter.FriendRequestHolder, ContactEntity>{

    public FriendRequestAdapter(Context context, List<ContactEntity> datas){
        super(context, datas);
    }

    @Override
    public FriendRequestHolder createHolder(ViewGroup parent, int viewType) {
        return new FriendRequestHolder(context, R.layout.item_request_list);
    }

    @Override
    public void bindHolder(FriendRequestHolder holder, int position) {
        // Set before the null check, so even a null entry leaves the button tagged with its
        // current position.
        ViewTagUtils.setPosition(holder.agreeButton, position);
        final ContactEntity entity = data.get(position);
        if(entity != null){
            // The default head image serves both as the placeholder while loading and as the image
            // shown when loading fails.
            GlideHelper.loadImageWithDefaultImage(holder.avatarView, entity.getImg(), R.mipmap.defult_head, R.mipmap.defult_head);
            holder.nicknameText.setText(entity.getName());
            holder.messageText.setText(entity.getPhone());

            // Only types 1, 2 and 3 restyle the button; for any other value this method leaves the
            // button's text and style untouched.
            if(entity.getType() == 1){
                holder.agreeButton.setText("加为好友");
                holder.agreeButton.setClickable(true);
                holder.agreeButton.setTextColor(Color.WHITE);
                holder.agreeButton.setBackgroundResource(R.drawable.login_btn_selector);
            }else if(entity.getType() == 2){
                holder.agreeButton.setText("推荐分享");
                holder.agreeButton.setClickable(true);
                holder.agreeButton.setTextColor(Color.WHITE);
                holder.agreeButton.setBackgroundResource(R.drawable.login_btn_selector);
            }else if(entity.getType() == 3) {
                holder.agreeButton.setText("已添加");
                holder.agreeButton.setClickable(false);
                holder.agreeButton.setTextColor(0xFF999999);
                // Resource id 0 removes the background drawable, so the label shows as plain text.
                holder.agreeButton.setBackgroundResource(0);
            }

        }
    }



    public class FriendRequestHolder extends RecyclerHolder{
        RoundImageView avatarView;
        TextView nicknameText;
        TextView messageText;
        TextView agreeButton;
        View lineView;

        public FriendRequestHolder(Context context, int layoutId){
            super(context, layoutId);
            avatarView = itemView.findViewById(R.id.iv_head);
            nicknameText = itemView.findViewById(R.id.tv_nickname);
            messageText = itemView.findViewById(R.id.tv_msg);
            agreeButton = itemView.findViewById(R.id.tv_agree);
            lineView = itemView.findViewById(R.id.v_line);
            ViewTagUtils.setClickListenerWithType(agreeButton, getOnClickListener(), 0x100);
        }
    }

}
