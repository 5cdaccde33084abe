/*
 * Shows a contact-card chat message and opens that contact's profile when it is tapped. The base
 * class inflates the layout from getContentResId, inflateContentView finds the avatar and name
 * views, and bindContentView fills them from the message's InfoCardAttachment. onItemClick reads
 * the same attachment again to start ContactInfoActivity with the card's account.
 */
package groupbuy.dywl.com.myapplication.nim.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenrofen.base.cache.images.GlideHelper;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.nim.custom.InfoCardAttachment;
import groupbuy.dywl.com.myapplication.ui.activities.ContactInfoActivity;
import groupbuy.dywl.com.myapplication.ui.controls.RoundImageView;

/**
 * 描述 名片
 */
public class InfoCardViewHolder extends MsgViewHolderBase {
    private RoundImageView avatarView;
    private TextView nameView;
    private InfoCardAttachment attachment;

    public InfoCardViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.message_item_infocard;
    }

    @Override
    protected void inflateContentView() {
        avatarView = (RoundImageView)view.findViewById(R.id.iv_head);
        nameView = (TextView) view.findViewById(R.id.tv_nickname);
    }

    @Override
    protected void bindContentView() {
        // If there is no attachment, or its account is empty, the avatar and name keep whatever
        // they showed before.
        if (message.getAttachment() != null) {
            attachment = (InfoCardAttachment) message.getAttachment();
            if (!TextUtils.isEmpty(attachment.getAccount())) {
                // The default head image serves both as the placeholder while loading and as the
                // image shown when loading fails.
                GlideHelper.loadImageWithDefaultImage(avatarView, attachment.getAvatar(), R.mipmap.defult_head,R.mipmap.defult_head);
                nameView.setText(attachment.getName());
            }
        }
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        // The attachment is read again from the current message, so the click uses the card that
        // is bound now.
        attachment = (InfoCardAttachment) message.getAttachment();
        if (!TextUtils.isEmpty(attachment.getAccount())) {
            Intent intent = new Intent(context, ContactInfoActivity.class);
            // The card's account is passed to the profile screen under the "fuserid" key.
            intent.putExtra("fuserid", attachment.getAccount());
            context.startActivity(intent);
        }
    }
}
