/*
 * Backs a contact list view with a letter header above the first friend of each sort-letter group,
 * plus nickname, real name, avatar and a recommend button on each row. getView reuses convertView
 * through a tagged holder, compares each friend's sort letters with the previous friend's to
 * decide on the header, and sends recommend taps to the OnItemClickListener3. Headers come only
 * from that neighbour comparison, so the list must already be sorted by sort letters for each
 * letter to head a single group. getPositionForSection lets a letter index jump to the first
 * friend starting with that letter.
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
import groupbuy.dywl.com.myapplication.model.bean.BeMekerBean;

import java.util.List;

/**
 * @类描述：我的通讯录
 */
public class FriendAdapter extends BaseAdapter implements View.OnClickListener, SectionIndexer {
    private Context context;
    private OnItemClickListener3 listener;
    private List<BeMekerBean.FriendBean> friends;
    private int flag;

    public FriendAdapter(Context context, OnItemClickListener3 listener, List<BeMekerBean.FriendBean> friends) {
        this.context = context;
        this.listener = listener;
        this.friends = friends;
    }

    @Override
    public int getCount() {
        // The list is held by reference; replace it through setFriends so the view is told to
        // refresh.
        return friends.size();
    }

    public void setFriends(List<BeMekerBean.FriendBean> friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    public List<BeMekerBean.FriendBean> getFriends() {
        return friends;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FriendContactHolder holder;
        if (convertView == null) {
            holder = new FriendContactHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_contact_item, null);
            holder.headerView = (TextView) convertView.findViewById(R.id.header);
            holder.nicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.realnameView = (TextView) convertView.findViewById(R.id.tv_realname);
            holder.recommendView = (TextView) convertView.findViewById(R.id.tv_tuijian);
            holder.headView = (ImageView) convertView.findViewById(R.id.iv_head);
            convertView.setTag(holder);
        } else {
            holder = (FriendContactHolder) convertView.getTag();
        }
        BeMekerBean.FriendBean mContent = friends.get(position);
        // The first row always shows its letter; later rows show it only when it differs from the
        // row above, so A, A, B shows headers on rows 0 and 2.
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

        holder.recommendView.setVisibility(View.VISIBLE);
        BeMekerBean.FriendBean mFriend = friends.get(position);
        holder.nicknameView.setText(mFriend.nickname);
        holder.realnameView.setText("真实姓名: " + mFriend.realname);
        GlideHelper.loadImageWithDefaultImage(holder.headView, mFriend.headimg, R.mipmap.defult_head, R.mipmap.defult_head);
        // The position is stored on the button because onClick receives only the view; the
        // listener call itself passes that view and the constant 1.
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
        // No section list and section 0 for every position; only getPositionForSection does real
        // work.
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
        // Linear scan comparing the upper-cased first sort character with sectionIndex as a char
        // code; if the third friend starts with "b", section 'B' (66) returns 3, one past its
        // index. An empty sort string throws StringIndexOutOfBoundsException here.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = friends.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i + 1;
            }
        }

        // No friend's sort letters start with that character.
        return -1;
    }

    static final class FriendContactHolder {
        TextView headerView;
        TextView nicknameView;
        TextView realnameView;
        ImageView headView;
        TextView recommendView;

    }
}
