/*
 * Shows the user's contacts as a letter-grouped ListView for picking one or several people. Each
 * my_contact_item row gets a letter header when its sort letter differs from the row above. It
 * also gets a nickname and avatar from nimUserInfo, a remark line and, in multi-select mode, a
 * check icon that reflects ContactBean.isClick. Row taps go to the OnItemClickListener3 with the
 * position in the row's tag. This class only reads isClick and never changes it.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.OnItemClickListener3;
import groupbuy.dywl.com.myapplication.model.bean.ContactBean;

import java.util.List;

/**
 * 通讯录界面的适配器
 */
public class ContactAdapter extends BaseAdapter implements View.OnClickListener, SectionIndexer {
    private Context context;
    private OnItemClickListener3 clickListener;
    private List<ContactBean> contacts;
    private int mode;//单选：0， 多选：1
    /**
     * Scratch value for the trimmed remark of the row being bound.
     */
    private String remark;

    public ContactAdapter(Context context, OnItemClickListener3 clickListener, List<ContactBean> contacts, int mode) {
        this.context = context;
        this.clickListener = clickListener;
        this.contacts = contacts;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void updateContacts(List<ContactBean> list) {
        this.contacts = list;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    public List<ContactBean> getContacts() {
        return contacts;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        if (convertView == null) {
            holder = new ContactViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.my_contact_item, null);
            holder.headerView = (TextView) convertView
                    .findViewById(R.id.header);//字母View
            holder.nicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.realnameView = (TextView) convertView.findViewById(R.id.tv_realname);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.headImage = (ImageView) convertView.findViewById(R.id.iv_head);//头像
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_yes);//多选时的选中标志
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        ContactBean contact = contacts.get(position);
        if (position == 0) {
            holder.headerView.setVisibility(View.VISIBLE);
            holder.headerView.setText(contact.getSortLetters());
        } else {
            String lastHeader = contacts.get(position - 1).getSortLetters();
            // Example: sort letters B, B, C show the header on rows 0 and 2.
            if (contact.getSortLetters().equals(lastHeader)) {
                holder.headerView.setVisibility(View.GONE);
            } else {
                 holder.headerView.setVisibility(View.VISIBLE);
                 holder.headerView.setText(contact.getSortLetters());
            }
        }

        //多选单选
        if(mode == 1){//多选
           holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        // The icon image follows isClick in both modes, but only mode 1 makes it visible; any
        // other mode hides it.
        ContactBean cb = contacts.get(position);
        if(cb.isClick){//多选时的选中标志的变更
            holder.checkIcon.setImageResource(R.mipmap.yes);
        }else {
            holder.checkIcon.setImageResource(R.mipmap.no);
        }

        //昵称
        holder.nicknameView.setText(cb.nimUserInfo.getName());
        // remark and nimUserInfo must be non-null. A remark of only spaces counts as empty and
        // shows 无备注.
        remark = cb.remark.trim();
        if(TextUtils.isEmpty(remark)){
            holder.realnameView.setText("无备注");
        }else {
            holder.realnameView.setText("备注: "+remark);
        }
        //头像
        GlideHelper.loadImageWithDefaultImage(holder.headImage,cb.nimUserInfo.getAvatar(),R.mipmap.defult_head, R.mipmap.defult_head);

        // The position tag on rl_item is how the listener learns the row, since onClick always
        // passes 1.
        holder.itemLayout.setTag(Integer.valueOf(position));
        holder.itemLayout.setOnClickListener(this);
        return convertView;
    }

    final static class ContactViewHolder {
        TextView headerView, nicknameView, realnameView;
        RelativeLayout itemLayout;
        ImageView headImage, checkIcon;
    }



    /**
     * Only rl_item taps reach the listener; other ids fall through unhandled.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_item:
                clickListener.onItemClick2(view, 1);//通过回调
                 break;
        }
    }

    /**
     * No section list is offered, and all positions report section 0.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * '!' maps to 0. Otherwise the first row whose upper-cased first sort letter equals section
     * yields its index plus one, and no match yields -1.
     */
    @Override
    public int getPositionForSection(int section) {
        switch (section) {
            case '!':
                return 0;
            default:
                for (int i = 0; i < this.getCount(); i++)
                    if (contacts.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                        return i + 1;
                    }
                return -1;
        }
    }
}
