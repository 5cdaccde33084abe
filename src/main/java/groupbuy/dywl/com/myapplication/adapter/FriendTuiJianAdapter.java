/*
 * Renders recommender contacts from task info: rows grouped under sort-letter headers, each with
 * nickname, real name, avatar and a recommend button whose taps go to an OnItemClickListener3.
 * getView reuses convertView via a tagged TaskContactHolder and decides each header by comparing a
 * friend's sort letters with the previous friend's, which presumes a list already sorted by those
 * letters. getPositionForSection maps a letter index to a list position by scanning first
 * characters.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.OnItemClickListener3;
import groupbuy.dywl.com.myapplication.model.bean.TaskInfoBean;

import java.util.List;

/**
 * @类描述：推荐人
 */
public class FriendTuiJianAdapter extends BaseAdapter implements View.OnClickListener, SectionIndexer {
    private Context context;
    private OnItemClickListener3 listener;
    private List<TaskInfoBean.ListBean.FriendBean> friends;
    private int flag = 1;

    public FriendTuiJianAdapter(Context context, OnItemClickListener3 listener, List<TaskInfoBean.ListBean.FriendBean> friends) {
        this.context = context;
        this.listener = listener;
        this.friends = friends;
    }

    @Override
    public int getCount() {
        // Counts the list set in the constructor or by setFriends; a null list throws here.
        return friends.size();
    }

    /**
     * Swaps the backing list and calls notifyDataSetChanged so the view redraws from it.
     */
    public void setFriends(List<TaskInfoBean.ListBean.FriendBean> friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    public List<TaskInfoBean.ListBean.FriendBean> getFriends() {
        return friends;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TaskContactHolder holder;
        // A new row inflates my_contact_item once and stores its child views in the holder tag;
        // later binds read them back from the tag.
        if (convertView == null) {
            holder = new TaskContactHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_contact_item, null);
            holder.headerView = (TextView) convertView.findViewById(R.id.header);
            holder.nicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.realnameView = (TextView) convertView.findViewById(R.id.tv_realname);
            holder.recommendView = (TextView) convertView.findViewById(R.id.tv_tuijian);
            holder.headView = (ImageView) convertView.findViewById(R.id.iv_head);
            convertView.setTag(holder);
        } else {
            holder = (TaskContactHolder) convertView.getTag();
        }
        TaskInfoBean.ListBean.FriendBean mContent = friends.get(position);
        // Row 0 always shows its letter, and any later row shows it only on a change, so "A, B, B"
        // shows headers on rows 0 and 1.
        if (position == 0) {
            holder.headerView.setVisibility(View.VISIBLE);
            holder.headerView.setText(mContent.getSortLetters());
        } else {
            String lastCatalog = friends.get(position - 1).getSortLetters();
            if (mContent.getSortLetters().equals(lastCatalog)) {
                holder.headerView.setVisibility(View.GONE);
            } else {
                holder.headerView.setVisibility(View.VISIBLE);
                holder.headerView.setText(mContent.getSortLetters());
            }
        }

        // Reset on every bind because a recycled row may come from any position.
        holder.recommendView.setVisibility(View.VISIBLE);
        TaskInfoBean.ListBean.FriendBean mFriend = friends.get(position);
        holder.nicknameView.setText(mFriend.nickname);
        holder.realnameView.setText("真实姓名: " + mFriend.realname);
        GlideHelper.loadImageWithDefaultImage(holder.headView, mFriend.headimg, R.mipmap.defult_head, R.mipmap.defult_head);
        // onClick gets only the view, so the row position rides on its tag; the listener is called
        // with that view and the constant 1.
        holder.recommendView.setTag(position);
        holder.recommendView.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tuijian:
                listener.onItemClick2(v, 1);

                break;
        }
    }

    @Override
    public Object[] getSections() {
        // No section array is provided and every position reports section 0.
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // section '!' points to the top of the list
        if (sectionIndex == 33) {
            return 0;
        }
        // Scans in order and returns the first match plus one; a friend at index 0 whose sort
        // letters start with "c" answers section 'C' (67) with 1. Upper-casing lets lower-case
        // sort letters match, and an empty sort string throws StringIndexOutOfBoundsException.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = friends.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i + 1;
            }
        }

        // Returned when no friend's sort letters start with that character.
        return -1;
    }

    static final class TaskContactHolder {
        TextView headerView;
        TextView nicknameView;
        TextView realnameView;
        ImageView headView;
        TextView recommendView;

    }
}
