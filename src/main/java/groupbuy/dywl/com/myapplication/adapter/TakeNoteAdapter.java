/*
 * Binds a list of records in which each row shows a phone number passed through
 * StringUtils.hindPhone and a register time formatted by StringUtils.getDateToString. No click
 * listeners are wired, so the rows are display-only.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.TakeNoteBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class TakeNoteAdapter extends RecyclerAdapter<TakeNoteAdapter.TakeNoteHolder, TakeNoteBean.ListBean> {

    public TakeNoteAdapter(Context context, List<TakeNoteBean.ListBean> list) {
        super(context, list);
    }

    @Override
    public TakeNoteHolder createHolder(ViewGroup parent, int viewType) {
        return new TakeNoteHolder(context, R.layout.item_take_notes);
    }

    @Override
    public void bindHolder(TakeNoteHolder holder, int position) {
        // Null entries are skipped, and their views are left untouched.
        TakeNoteBean.ListBean listBean = data.get(position);
        if (listBean != null) {
            holder.phoneView.setText(StringUtils.hindPhone(listBean.phone));
            holder.timeView.setText(StringUtils.getDateToString(listBean.register_time));
        }
    }

    /**
     * Looks up the three views of item_take_notes once per holder.
     */
    public class TakeNoteHolder extends RecyclerHolder {
        /**
         * typeImage is looked up in the holder but never set in bindHolder, so it keeps whatever the
         * layout defines.
         */
        ImageView typeImage;
        TextView phoneView;
        TextView timeView;
        public TakeNoteHolder(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
            typeImage = (ImageView) itemView.findViewById(R.id.iv_type);
            phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
