// Stand-in for the NetEase IM UI kit:
// com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase, the base of a chat message
// row. The chat screen is not rebuilt; bind runs a row's steps as its list would.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * A chat message row: a subclass names its content layout, finds its views, fills them from the
 * message and handles a tap on the row.
 */
public abstract class MsgViewHolderBase {
    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    protected View view;
    protected IMMessage message;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    /**
     * Finds the content's views in view, once after it is inflated.
     */
    protected abstract void inflateContentView();

    /**
     * Fills the content from message.
     */
    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    /**
     * Shows message in this row: on the first call the content layout is inflated into parent
     * and taps go to onItemClick.
     */
    public View bind(ViewGroup parent, IMMessage message) {
        this.message = message;
        if (view == null) {
            context = parent.getContext();
            view = LayoutInflater.from(context).inflate(getContentResId(), parent, false);
            parent.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick();
                }
            });
            inflateContentView();
        }
        bindContentView();
        return view;
    }
}
