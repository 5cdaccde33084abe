/*
 * Lists phone contacts for an SMS invite, showing each contact's photo or a default head image,
 * the name, and an invite button styled by whether the contact was already invited. Only the
 * button takes clicks. Its position tag is refreshed on every bind so the shared listener can find
 * the contact.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.Contact;
import groupbuy.dywl.com.myapplication.ui.controls.RoundImageView;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class SmsShareAdapter extends RecyclerAdapter {

    public SmsShareAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SmsShareHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newHolder(parent, viewType);
    }

    public SmsShareHolder newHolder(ViewGroup parent, int viewType) {
        // The layout is always item_sms_share, and viewType is not used.
        return new SmsShareHolder(context, R.layout.item_sms_share);
    }

    public void bindHolder(SmsShareHolder holder, int position) {
        ViewTagUtils.setPositionTag(holder.requestButton, position);
        Contact.ListBean model = (Contact.ListBean) data.get(position);
        if (model != null) {
            holder.nameText.setText(model.getName());
            // A contact without a photo bitmap gets the default head image. It is set explicitly
            // so a recycled row does not keep another contact's photo.
            if (model.getHeadimg() == null) {
                holder.roundImage.setImageResource(R.mipmap.defult_head);
            } else {
                holder.roundImage.setImageBitmap(model.getHeadimg());
            }
            // Status 1 marks the contact as invited, with grey text on the sms_unshare background.
            // Any other value, such as 0, shows the red invite style on sms_share. Both branches
            // set all three properties, so recycled buttons never mix the two styles.
            if (model.getStatus() == 1) {
                holder.requestButton.setText("已邀请");
                holder.requestButton.setBackgroundResource(R.drawable.sms_unshare);
                holder.requestButton.setTextColor(0xff939393);
            } else {
                holder.requestButton.setText("邀请");
                holder.requestButton.setBackgroundResource(R.drawable.sms_share);
                holder.requestButton.setTextColor(0xffF74547);
            }
        }
    }

    public class SmsShareHolder extends RecyclerHolder {

        /**
         * itemView is set by the time these initializers run, because they follow the super
         * constructor call.
         */
        RoundImageView roundImage = (RoundImageView) itemView.findViewById(R.id.roundImage);
        TextView requestButton = (TextView) itemView.findViewById(R.id.tv_request);
        TextView nameText = (TextView) itemView.findViewById(R.id.tv_name);

        public SmsShareHolder(Context context, int viewType) {
            super(context, viewType);
            // The button is registered with code 0x101, the same code RequestListAdapter uses for
            // its accept button.
            ViewTagUtils.setTypedClickListener(requestButton, SmsShareAdapter.this.getOnClickListener(), 0x101);
        }

    }

}
