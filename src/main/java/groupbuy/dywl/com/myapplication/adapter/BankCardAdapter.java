/*
 * Binds a list of BankCardEntity items into rows built from R.layout.item_bank. Each row shows the
 * bank name, the display form of the card number and a fixed card icon. The mode passed to the
 * constructor decides, for every row, whether the delete view is shown. Row taps and delete taps
 * both go to the listener from getOnClickListener(). The delete view is registered with type code
 * 0x101 so its taps can be told apart from plain row taps.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.entiy.BankCardEntity;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.RecyclerHolder;

import java.util.List;

public class BankCardAdapter extends RecyclerAdapter<BankCardAdapter.BankCardHolder, BankCardEntity> {

    /**
     * Fixed at construction. Only the value 1 changes behaviour; any other value leaves the delete
     * view visible on every row.
     */
    private int mode;

    public BankCardAdapter(Context context, List<BankCardEntity> datas,int mode){
        super(context, datas);
        this.mode=mode;
    }

    @Override
    public BankCardHolder createHolder(ViewGroup parent, int viewType) {
        return new BankCardHolder(context, R.layout.item_bank);
    }

    @Override
    public void bindHolder(BankCardHolder holder, final int position) {

        // Both the row and the delete view are wired to the holder's click listener, so each gets
        // the current position. Rebinding a recycled holder overwrites the position from its
        // previous row.
        ViewTagUtils.setPosition(holder.itemView, position);
        ViewTagUtils.setPosition(holder.deleteText, position);

        final BankCardEntity entity = data.get(position);

        holder.titleText.setText(entity.getCardBankName());
        holder.numberText.setText(entity.getShowCardNum());
        holder.bankIcon.setImageResource(R.mipmap.card);
        // Mode 1 hides the delete action
        if(mode==1){
            holder.deleteText.setVisibility(View.GONE);
        }else{
            holder.deleteText.setVisibility(View.VISIBLE);
        }

    }

    public class BankCardHolder extends RecyclerHolder {
        ImageView bankIcon;
        TextView titleText;
        TextView numberText;
        TextView deleteText;

        public BankCardHolder(Context context, int layoutId) {
            super(context, layoutId);
            bankIcon = itemView.findViewById(R.id.iv_bank);
            titleText = itemView.findViewById(R.id.tv_title);
            numberText = itemView.findViewById(R.id.tv_num);
            deleteText = itemView.findViewById(R.id.tv_detele);
            // Listeners are wired once per holder here, while the position tags are refreshed on
            // each bind.
            ViewTagUtils.setClickListener(itemView, getOnClickListener());
            ViewTagUtils.setClickListenerWithType(deleteText, getOnClickListener(), 0x101);

        }
    }

}
