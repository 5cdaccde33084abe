/*
 * Expandable recycler adapter whose group rows inflate treasure_title and whose child rows inflate
 * item_treasure_list_item_first. The base class creates views through getGroupView and
 * getChildView, then wraps them in a TreasureExpandableViewHolder, which tells it that R.id.group
 * and R.id.child are the group and child containers. Group callbacks cast the item to a String
 * title and child callbacks cast it to a TreasureBean before passing them to bindGroup and
 * bindChild. canExpandAll returns true.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.bean.TreasureBean;
import groupbuy.dywl.com.myapplication.ui.controls.expandablerecyclerview.adapter.BaseRecyclerViewAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.expandablerecyclerview.holder.BaseViewHolder;

import java.util.List;

public class TreasureExpandableAdapter extends BaseRecyclerViewAdapter {
    private Context context;
    private LayoutInflater inflater;

    public TreasureExpandableAdapter(Context context, List data) {
        super(context, data);
        // Only the inflater is set up here; it is reused by both getGroupView and getChildView.
        inflater = LayoutInflater.from(context);
    }



    @Override
    public BaseViewHolder createRealViewHolder(Context mContext, View view, int viewType) {

        return createHolder(mContext, view, viewType);
    }

    @Override
    public void onBindGroupHolder(BaseViewHolder holder, int groupPosition, int flatPosition, Object object) {

        // A group item that is not a String fails at this cast.
        bindGroup((TreasureExpandableViewHolder) holder, groupPosition, flatPosition, (String) object);
    }

    @Override
    public void onBindChildpHolder(BaseViewHolder holder, int groupPosition, int childPosition, int childIndex, Object object) {

        // A child item that is not a TreasureBean fails at this cast.
        bindChild((TreasureExpandableViewHolder) holder, groupPosition, childPosition, childIndex, (TreasureBean) object);
    }

    @Override
    public View getGroupView(ViewGroup parent) {
        // Inflated with attachToRoot false, so the parent supplies layout parameters while the
        // base adapter attaches the view itself.
        return inflater.inflate(R.layout.treasure_title, parent, false);
    }

    @Override
    public View getChildView(ViewGroup parent) {
        return inflater.inflate(R.layout.item_treasure_list_item_first, parent, false);
    }

    @Override
    public boolean canExpandAll() {
        return true;
    }

    /**
     * The two ids returned here must exist in the inflated layouts for the base holder to find its
     * group and child areas.
     */
    class TreasureExpandableViewHolder extends BaseViewHolder{

        public TreasureExpandableViewHolder(Context context, View itemView, int viewType) {
            super(context, itemView, viewType);
        }

        @Override
        public int getGroupViewResId() {
            return R.id.group;
        }

        @Override
        public int getChildViewResId() {
            return R.id.child;
        }
    }

    /**
     * 创建 viewholder
     *
     * @param mContext
     * @param view
     * @param viewType
     * @return
     */
    public TreasureExpandableViewHolder createHolder(Context mContext, View view, int viewType) {
        return new TreasureExpandableViewHolder(mContext, view, viewType);
    }


    public void bindGroup(TreasureExpandableViewHolder holder, int groupPosition, int flatPosition, String title) {

    }

    public void bindChild(TreasureExpandableViewHolder holder, int groupPosition, int childPosition, int childIndex, TreasureBean treasureBean) {

    }


}
