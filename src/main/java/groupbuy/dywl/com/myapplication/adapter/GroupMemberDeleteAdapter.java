/*
 * Backs a ListView of team members to pick for removal. Each row shows a name, an avatar and a
 * check mark that reflects the member's isClick flag. Selection state lives in the MemberListbean
 * objects, not in the adapter, so a caller flips isClick and calls setMembers or
 * notifyDataSetChanged to redraw. Row taps go to the adapter's onClick, which forwards them to the
 * OnItemClickListener3 callback along with the row view, whose tag carries the position.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.images.GlideHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.OnItemClickListener3;
import groupbuy.dywl.com.myapplication.model.bean.MemberListbean;

import java.util.List;

public class GroupMemberDeleteAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;

    /**
     * getMembers returns this same list, so changes made through it show up here after a notify.
     */
    private List<MemberListbean> members;

    private int selectedIndex;

    private OnItemClickListener3 callback;

    public GroupMemberDeleteAdapter(Context context, OnItemClickListener3 callback, List<MemberListbean> members) {
        this.context = context;
        this.callback = callback;
        this.members = members;

    }

    @Override
    public int getCount() {
        return members.size();
    }

    /**
     * Replaces the list reference and redraws; a null list would make getCount throw.
     */
    public void setMembers(List<MemberListbean> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    public List<MemberListbean> getMembers() {
        return members;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberDeleteHolder holder;
        // Each row is inflated once and its views are cached in a tag holder, which recycled rows
        // then reuse.
        if (convertView == null) {
            holder = new MemberDeleteHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_detele, null);
            holder.nicknameView =  convertView.findViewById(R.id.tv_nickname);
            holder.itemLayout =  convertView.findViewById(R.id.rl_item);
            holder.headView = convertView.findViewById(R.id.iv_head);
            holder.checkView = convertView.findViewById(R.id.iv_yes);
            convertView.setTag(holder);
        } else {
            holder = (MemberDeleteHolder) convertView.getTag();
        }
        // The check view is made visible and its image set on every bind, so recycled rows never
        // keep another member's state.
        holder.checkView.setVisibility(View.VISIBLE);
        MemberListbean bean = members.get(position);
        NimUserInfo nimUserInfo = NIMClient.getService(UserService.class).getUserInfo(bean.teamMember.getAccount());

        if (bean.isClick) {
            holder.checkView.setImageResource(R.mipmap.yes);
        } else {
            holder.checkView.setImageResource(R.mipmap.no);

        }

        // Falls back to the account id when getUserInfo returns null.
        holder.nicknameView.setText(nimUserInfo != null ? nimUserInfo.getName() : bean.teamMember.getAccount());

        GlideHelper.loadImageWithDefaultImage(holder.headView, nimUserInfo != null ? nimUserInfo.getAvatar() : null, R.mipmap.defult_head, R.mipmap.defult_head);

        // The position goes in the tag because this one listener serves every row, and the
        // callback can only find the row through the view.
        holder.itemLayout.setTag(position);
        holder.itemLayout.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_item:
                // The fixed 1 is passed for every row; the clicked row is identified only by the
                // view and its position tag.
                callback.onItemClick2(v, 1);
                break;
        }

    }

    static final class MemberDeleteHolder {
        TextView nicknameView;
        /*** 选择对象 ***/
        RelativeLayout itemLayout;
        /*** 头像 ***/
        ImageView headView;
        /*** 选中标记 ***/
        ImageView checkView;
    }
}
