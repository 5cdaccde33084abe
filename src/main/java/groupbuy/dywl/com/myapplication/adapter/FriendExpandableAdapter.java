/*
 * Feeds an expandable list of friend groups: each group row shows an expand or collapse icon, the
 * group name and a member count, and each child row shows a member's nickname and avatar.
 * groupList and childList are parallel, so childList.get(i) holds the members of groupList.get(i),
 * and every count and lookup relies on that pairing. Views are reused when convertView is given
 * and inflated otherwise, with child views looked up again on each call.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.bean.MsgGroupsBean;

import java.util.List;

public class FriendExpandableAdapter extends BaseExpandableListAdapter {
    private List<MsgGroupsBean.ListBean> groupList;
    /**
     * Must hold one inner list per group, in group order; a missing inner list makes
     * getChildrenCount throw IndexOutOfBoundsException.
     */
    private List<List<MsgGroupsBean.UserBean>> childList;
    private Context context;

    public FriendExpandableAdapter(Context context, List<MsgGroupsBean.ListBean> groupList, List<List<MsgGroupsBean.UserBean>> childList) {
        this.groupList = groupList;
        this.childList = childList;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and hasStableIds returns false, so the list cannot track rows by
        // id across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View groupView = convertView;
        if (groupView == null) {
            groupView = LayoutInflater.from(context).inflate(R.layout.layout_group, null);
        }
        ImageView groupImg = (ImageView) groupView.findViewById(R.id.group_icon);
        TextView groupText = (TextView) groupView.findViewById(R.id.group_title);
        TextView tvNum = (TextView) groupView.findViewById(R.id.tv_num);
        MsgGroupsBean.ListBean group = groupList.get(groupPosition);
        // The icon follows the bean's own isClick field rather than the isExpanded argument, so
        // the caller has to keep isClick in step with expansion.
        if (group.isClick) {
            groupImg.setImageResource(R.mipmap.unexpand);
        } else {
            groupImg.setImageResource(R.mipmap.expand);
        }
        groupText.setText(group.name);
        tvNum.setText("" + group.num);
        return groupView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View childView = convertView;
        if (childView == null) {
            childView = LayoutInflater.from(context).inflate(R.layout.layout_child, null);
        }
        ImageView headView = (ImageView) childView.findViewById(R.id.group_icon);
        TextView nameView = (TextView) childView.findViewById(R.id.group_title);
        // With no child lists at all, the reused or freshly inflated view is returned without
        // binding.
        if (childList == null || childList.size() <= 0) {
            return childView;
        }
        MsgGroupsBean.UserBean entity = childList.get(groupPosition).get(childPosition);
        nameView.setText(entity.nickname);
        // Avatars with a URL load as bitmaps with the default head as placeholder and error image;
        // rows without one set it directly, so a reused view never keeps another member's picture.
        if (!TextUtils.isEmpty(entity.headimg))
            Glide.with(context).setDefaultRequestOptions(
                    new RequestOptions().error(R.mipmap.defult_head)
                            .placeholder(R.mipmap.defult_head)
            ).asBitmap().load(entity.headimg).into(headView);
        else {
            headView.setImageResource(R.mipmap.defult_head);
        }
        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
