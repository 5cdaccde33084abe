/*
 * RecyclerView view holder that can inflate its own item layout from a resource id and gives
 * subclasses a typed lookup of child views inside the item.
 */
package groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

public class RecyclerHolder extends RecyclerView.ViewHolder {
        public RecyclerHolder(View itemView) {
            super(itemView);
        }

    public RecyclerHolder(Context context, int resLayout) {
        super(LayoutInflater.from(context).inflate(resLayout, null));
    }


    protected <T extends View> T findViewById(int id) {
        // The cast is unchecked, so a wrong T shows up as a ClassCastException where the result is
        // assigned.
        return (T) itemView.findViewById(id);
    }

}
