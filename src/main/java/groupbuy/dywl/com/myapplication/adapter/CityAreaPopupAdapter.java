/*
 * Supplies an area-and-business picker to TwoColumnListPopup: column 1 lists the areas in items,
 * and column 2 lists the business entries of the selected area. Three fields hold the selection,
 * and binding, clicks and preselection all share them: checkedStates flags the highlighted area
 * row, selectedIndex1 is that row, and selectedIndex2 is the highlighted business row or -1.
 * Clicks update these fields, call notifyDataSetChanged and report through OnSelectionListener.
 * selectBusiness and takeDefaultBusiness set the same fields from outside when the popup opens.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.SearchCityAreaBean;
import groupbuy.dywl.com.myapplication.ui.controls.TwoColumnListPopup;

import java.util.List;

/**
 * <p>Description:
 *  封装 二级联动列表数据的显示逻辑
 */
public class CityAreaPopupAdapter extends TwoColumnListPopup.TwoColumnAdapter {
    /**
     * Areas shown in column 1. The getBusiness() list of the selected area feeds column 2.
     */
    private List<SearchCityAreaBean.ListItem> items;
    private OnSelectionListener listener;
    /**
     * Maps a column-1 position to whether it is highlighted. A click clears every true entry
     * before setting the new one, so only one row is flagged after a click.
     */
    private SparseBooleanArray checkedStates;
    /**
     * Index of the selected area. Column 2's count and texts are read from
     * items.get(selectedIndex1), so it must stay inside items.
     */
    private int selectedIndex1 = 0;
    /**
     * Highlighted business row in column 2, or -1 when none. It is reset to -1 whenever a
     * different area is picked.
     */
    private int selectedIndex2 = -1;

    public CityAreaPopupAdapter(List<SearchCityAreaBean.ListItem> items, OnSelectionListener listener) {
        this.items = items;
        checkedStates = new SparseBooleanArray();
        // Row 0 starts flagged, matching the initial selectedIndex1 of 0, so the first area's
        // businesses are listed before any click.
        checkedStates.put(0, true);
        this.listener = listener;

    }

    @Override
    public int column1ItemTemplate() {
        return R.layout.item_popup_two_column01;
    }

    @Override
    public int column2ItemTemplate() {
        return R.layout.item_popup_two_column02;
    }

    @Override
    public void onBindColumn1ItemViewHolder(TwoColumnListPopup.TwoColumnAdapterHolder holder, final int position) {
        final TextView content = (TextView) holder.getView(R.id.content);
        ViewGroup ll = (ViewGroup) holder.getView(R.id.rl);

        // Binding also moves selectedIndex1 to whichever row is flagged. After selectBusiness
        // changes the flags, the index follows on the next redraw.
        if (checkedStates.get(position)) {
            selectedIndex1 = position;
            //绘制选择时 第一列Item的状态
            content.setTextColor(ContextCompat.getColor(content.getContext(), R.color.theme_focus));
            ll.setBackgroundColor(ContextCompat.getColor(content.getContext(), R.color.popup_Column1CheckedBackground));
        } else {
            content.setTextColor(ContextCompat.getColor(content.getContext(), R.color.theme_text));
            ll.setBackgroundColor(ContextCompat.getColor(content.getContext(), R.color.theme_white));
        }
        content.setText(items.get(position).getArea_name());

        // The arrow shows only on areas that have business entries to open in column 2.
        holder.getView(R.id.iv_right).setVisibility(SystemUtils.isCollectionEmpty(items.get(position).getBusiness())?View.GONE:View.VISIBLE);
        holder.setOnCLickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the already selected area resets only in two cases: it is the
                // whole-city row (its name equals txt_searchCityAllTxt and its area id is empty),
                // or it has no businesses. An area with businesses does nothing here, and the
                // choice is left to column 2.
                if (selectedIndex1 == position) {  //点击当前选择的一级列表项 -child列表为空时直接调用onReset()
                    if(content.getContext().getString(R.string.txt_searchCityAllTxt).equals(items.get(position).getArea_name())
                            &&TextUtils.isEmpty(items.get(position).getArea_id())){
                        if (listener != null) listener.onReset();  //匹配 全城    空条件
                    }else if(SystemUtils.isCollectionEmpty(items.get(position).getBusiness())){
                        if (listener != null) listener.onReset();  //匹配  第一列中的 区域名称(area_name)
                    }
                } else {   //点击了未选中的条目时 直接调用onItemSelected
                    selectedIndex1 = position; //切换一级选中的选项
                    //点击一级时重置二级的选中索引
                    selectedIndex2 = -1;
                    // Walks the sparse array by storage index and turns off every true flag. keyAt
                    // is needed because the stored keys are positions, not storage indexes.
                    for (int i = checkedStates.size() - 1; i >= 0; i--) {
                       if (checkedStates.get(checkedStates.keyAt(i)))
                           checkedStates.put(checkedStates.keyAt(i), false);
                    }
                    checkedStates.put(position, true);
                    notifyDataSetChanged();//刷新一级列表
                    // After the switch, the whole-city row reports null, and a childless area
                    // reports a BusinessItem built from its own name and id. An area with
                    // businesses reports nothing until one of its businesses is clicked.
                    if(content.getContext().getString(R.string.txt_searchCityAllTxt).equals(items.get(position).getArea_name())
                            &&TextUtils.isEmpty(items.get(position).getArea_id())){
                        if (listener != null) listener.onItemSelected(null);  //匹配 全城    空条件
                    }else if(SystemUtils.isCollectionEmpty(items.get(position).getBusiness())){
                        if (listener != null) listener.onItemSelected(new SearchCityAreaBean.BusinessItem(items.get(position).getArea_name(), items.get(position).getArea_id()));  //匹配 第一列中的 区域名称(area_name)
                    }
                }
            }
        });
    }
    @Override
    public void onBindColumn2ItemViewHolder(TwoColumnListPopup.TwoColumnAdapterHolder holder, final int position) {
        final TextView content = (TextView) holder.getView(R.id.content);
        // The row is read from the selected area's business list, so position must be below
        // getColumn2ItemCount for the current selectedIndex1.
        content.setTextColor(ContextCompat.getColor(content.getContext(),position == selectedIndex2?R.color.theme_focus:R.color.theme_text));
        content.setText(items.get(selectedIndex1).getBusiness().get(position).getBusiness_name());

        holder.setOnCLickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the click changes nothing, not even the highlight.
                if (listener != null) {
                    // A second click on the highlighted business resets. The return skips the
                    // refresh, so the highlight stays as it was.
                    if (selectedIndex2 == position){
                        listener.onReset();
                        return;
                    }else
                        selectedIndex2 = position;
                     notifyDataSetChanged(); //刷新二级列表
                     SearchCityAreaBean.BusinessItem businessItem = items.get(selectedIndex1).getBusiness().get(position);
                    // An entry named "全部" with an empty business id stands for the whole area. It
                    // is reported as a new BusinessItem carrying the area's name and the entry's
                    // area id, not as the entry itself.
                    if ("全部".equals(businessItem.getBusiness_name())&&TextUtils.isEmpty(businessItem.getBusiness_id())){
                        listener.onItemSelected(new SearchCityAreaBean.BusinessItem(items.get(selectedIndex1).getArea_name(),businessItem.getArea_id()));  //匹配  第一列中的 区域名称(area_name)
                    }else{
                        listener.onItemSelected(businessItem);
                    }
                }
            }
        });

    }

    @Override
    public int getColumn1ItemCount() {
        return items.size();
    }

    @Override
    public int getColumn2ItemCount() {
        // Zero when selectedIndex1 is negative or the selected area's business list is empty.
        return selectedIndex1 >= 0 ?( SystemUtils.isCollectionEmpty(items.get(selectedIndex1).getBusiness())? 0 :items.get(selectedIndex1).getBusiness().size()): 0;
    }

    /***********************************选择器弹出的时候，默认选中的选项********************** *****************************/
    public void selectBusiness(SearchCityAreaBean.BusinessItem business) {
         // Preselects an area and business pair matching the argument. It only edits the fields
         // and does not call notifyDataSetChanged itself. A null argument or an empty area list
         // leaves the state unchanged.
         if(business==null||SystemUtils.isCollectionEmpty(items))
               return;

        boolean isSelected = false;
        // Scans areas from last to first and stops at the first hit, so with duplicates the
        // highest index wins. For each area it first tests for an area-level item: empty business
        // id, with name and area id equal to the area's. That selects the area with business row
        // 0. Otherwise it looks for a business equal to the argument; for example, a match at
        // business 2 of area 3 gives selectedIndex1 = 3 and selectedIndex2 = 2.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (TextUtils.isEmpty(business.getBusiness_id()) && TextUtils.equals(business.getBusiness_name(), items.get(i).getArea_name())
                    && TextUtils.equals(business.getArea_id(), items.get(i).getArea_id())) {
                // Only the previously selected row's flag is cleared here, whereas a click clears
                // every flag.
                if (selectedIndex1 >= 0) checkedStates.put(selectedIndex1, false);
                checkedStates.put(i, true);
                selectedIndex1 = i;
                selectedIndex2 = 0;
                isSelected = true;
                break;
            }
            if (!SystemUtils.isCollectionEmpty(items.get(i).getBusiness())){
                for (int j = items.get(i).getBusiness().size() - 1; j >= 0; j--) {
                    if (business.equals(items.get(i).getBusiness().get(j))) {
                        if (selectedIndex1 >= 0) checkedStates.put(selectedIndex1, false);
                        checkedStates.put(i, true);
                        selectedIndex1 = i;
                        selectedIndex2 = j;
                        isSelected = true;
                        break;
                    }
                }
            }
            // The inner break only leaves the business loop; this break ends the area scan.
            if (isSelected) break;
        }
    }
    /**
     * When the selected area has businesses but none is highlighted, this highlights business row
     * 0 and returns a BusinessItem for the area itself. Otherwise it returns null and changes
     * nothing.
     */
    public SearchCityAreaBean.BusinessItem takeDefaultBusiness(){
        //没有选中二级条目时，二级默认选中第一项，并返回一级选中条目自身
        if(selectedIndex1 >= 0&&selectedIndex2<0&&!SystemUtils.isCollectionEmpty(items.get(selectedIndex1).getBusiness())){
            selectedIndex2=0;
            notifyDataSetChanged(); //刷新二级列表
            return new SearchCityAreaBean.BusinessItem(items.get(selectedIndex1).getArea_name(),items.get(selectedIndex1).getArea_id());
        }
        return null;
    }
    /**
     * Callbacks to the owner: onReset when the current choice is clicked again, and onItemSelected
     * with the chosen item, or null for the whole-city row.
     */
    public interface OnSelectionListener {
        void onReset();

        void onItemSelected(SearchCityAreaBean.BusinessItem business);
    }

}
