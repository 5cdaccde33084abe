/*
 * Feeds TwoColumnListPopup with parent categories in column 1 and the child categories of the
 * selected parent in column 2. checkedStates, selectedIndex1 and selectedIndex2 hold the
 * highlighted parent and child (-1 for none). The bind code, the click handlers and the
 * preselection methods all read and write these fields. Clicks refresh with notifyDataSetChanged
 * and report to OnKindSelectionListener. selectKindChild and takeDefaultKindChild set the
 * highlight when the popup opens.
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
import groupbuy.dywl.com.myapplication.model.bean.KindsBean;
import groupbuy.dywl.com.myapplication.ui.controls.TwoColumnListPopup;

import java.util.List;

/**
 * <p>Description:
 *  封装 二级联动列表数据的显示逻辑
 */
public class KindsPopupAdapter extends TwoColumnListPopup.TwoColumnAdapter {
    /**
     * Parent categories; each item's kindChildInfos list fills column 2 while that parent is
     * selected.
     */
    private List<KindsBean.KindsItem> items;
    private OnKindSelectionListener listener;
    /**
     * Highlight flags by column-1 position. A parent click clears every true flag first, so only
     * one row stays flagged.
     */
    private SparseBooleanArray checkedStates;
    /**
     * Selected parent. Column 2 reads items.get(selectedIndex1), so it must index into items.
     */
    private int selectedIndex1 = 0;
    /**
     * Highlighted child row, or -1 for none. It returns to -1 whenever another parent is chosen.
     */
    private int selectedIndex2 = -1;

    public KindsPopupAdapter(List<KindsBean.KindsItem> items, OnKindSelectionListener listener) {
        this.items = items;
        checkedStates = new SparseBooleanArray();
        // Flagging row 0 matches selectedIndex1's start value, so the first parent's children are
        // listed at once.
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

        // A flagged row also sets selectedIndex1 while drawing, which keeps the index aligned with
        // flags changed by selectKindChild after a redraw.
        if (checkedStates.get(position)) {
            selectedIndex1 = position;
            //绘制选择时 第一列Item的状态
            content.setTextColor(ContextCompat.getColor(content.getContext(), R.color.theme_focus));
            ll.setBackgroundColor(ContextCompat.getColor(content.getContext(), R.color.popup_Column1CheckedBackground));
        } else {
            content.setTextColor(ContextCompat.getColor(content.getContext(), R.color.theme_text));
            ll.setBackgroundColor(ContextCompat.getColor(content.getContext(), R.color.theme_white));
        }
        content.setText(items.get(position).kindPTitle);
        // The arrow shows only for parents that have children.
        holder.getView(R.id.iv_right).setVisibility(SystemUtils.isCollectionEmpty(items.get(position).kindChildInfos) ? View.GONE : View.VISIBLE);
        holder.setOnCLickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A repeat click on the selected parent resets only for the all-kinds row (title
                // equal to txt_searchKindAllTxt, empty kindPId) or for a parent without children.
                // Other parents ignore it.
                if (selectedIndex1 == position) {  //点击当前选择的一级列表项 -child列表为空时直接调用onReset()
                    if (content.getContext().getString(R.string.txt_searchKindAllTxt).equals(items.get(position).kindPTitle)
                            && TextUtils.isEmpty(items.get(position).kindPId)) {
                        if (listener != null) listener.onReset();  //匹配 全部    空条件
                    } else if (SystemUtils.isCollectionEmpty(items.get(position).kindChildInfos)) {
                        if (listener != null) listener.onReset();  //匹配  第一列中的 分类(kindPTitle)
                    }
                } else {   //点击了未选中的条目时 直接调用onKindChildSelected
                    selectedIndex1 = position; //切换一级选中的选项
                    //点击一级时重置二级的选中索引
                    selectedIndex2 = -1;
                    // Clears every true flag, using keyAt to turn storage indexes into position
                    // keys.
                    for (int i = checkedStates.size() - 1; i >= 0; i--) {
                        if (checkedStates.get(checkedStates.keyAt(i)))
                            checkedStates.put(checkedStates.keyAt(i), false);
                    }
                    checkedStates.put(position, true);
                    notifyDataSetChanged();//刷新一级列表
                    // After the switch, the all-kinds row reports null, and a childless parent
                    // reports a KindChildInfo built from its own title and id. A parent with
                    // children reports nothing until a child is clicked.
                    if (content.getContext().getString(R.string.txt_searchKindAllTxt).equals(items.get(position).kindPTitle)
                            && TextUtils.isEmpty(items.get(position).kindPId)) {
                        if (listener != null) listener.onKindChildSelected(null);  //匹配 全部      空条件
                    } else if (SystemUtils.isCollectionEmpty(items.get(position).kindChildInfos)) {
                        if (listener != null)
                            listener.onKindChildSelected(new KindsBean.KindChildInfo(items.get(position).kindPTitle, items.get(position).kindPId));  //匹配 第一列中的 分类(kindPTitle)
                    }
                }
            }
        });
    }

    @Override
    public void onBindColumn2ItemViewHolder(TwoColumnListPopup.TwoColumnAdapterHolder holder, final int position) {
        final TextView content = (TextView) holder.getView(R.id.content);
        content.setTextColor(ContextCompat.getColor(content.getContext(), position == selectedIndex2 ? R.color.theme_focus : R.color.theme_text));
        // Reads from the selected parent's children, so position must be below
        // getColumn2ItemCount.
        content.setText(items.get(selectedIndex1).kindChildInfos.get(position).kindName);

        holder.setOnCLickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click neither highlights nor reports.
                if (listener != null) {
                    // Clicking the highlighted child again resets and returns before the refresh.
                    if (selectedIndex2 == position) {
                        listener.onReset();
                        return;
                    } else
                        selectedIndex2 = position;
                    notifyDataSetChanged(); //刷新二级列表
                    KindsBean.KindChildInfo kindChildInfo = items.get(selectedIndex1).kindChildInfos.get(position);
                    // A "全部" child whose kindId equals the parent's kindPId stands for the whole
                    // parent. It is reported as a new KindChildInfo with the parent's title and
                    // that id.
                    if ("全部".equals(kindChildInfo.kindName) && kindChildInfo.kindId.equals(items.get(selectedIndex1).kindPId)) {
                        listener.onKindChildSelected(new KindsBean.KindChildInfo(items.get(selectedIndex1).kindPTitle, kindChildInfo.kindId));
                    } else {
                        listener.onKindChildSelected(kindChildInfo);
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
        // Zero when no parent is selected or its child list is null; an empty list also gives zero
        // through size().
        return selectedIndex1 >= 0 ? items.get(selectedIndex1).kindChildInfos != null ? items.get(selectedIndex1).kindChildInfos.size() : 0 : 0;
    }

    /***********************************选择器弹出的时候，默认选中的选项********************** *****************************/
    public void selectKindChild(KindsBean.KindChildInfo childInfo) {
        // Preselects the parent and child matching childInfo. It edits the fields only and does
        // not call notifyDataSetChanged. A null argument or empty items leaves the state as it is.
        if (childInfo == null || SystemUtils.isCollectionEmpty(items))
            return;
        boolean isSelected = false;
        // Scans parents from last to first, so the highest matching index wins. Each parent is
        // first compared to childInfo itself with equals; a hit selects that parent with child row
        // 0. Otherwise each child is compared, and a hit at child 1 of parent 2 gives
        // selectedIndex1 = 2 and selectedIndex2 = 1.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (childInfo.equals(items.get(i))) {
                // Clears only the previously selected row's flag.
                if (selectedIndex1 >= 0) checkedStates.put(selectedIndex1, false);
                checkedStates.put(i, true);
                selectedIndex1 = i;
                selectedIndex2 = 0;
                isSelected = true;
                break;
            }
            if (!SystemUtils.isCollectionEmpty(items.get(i).kindChildInfos)) {
                for (int j = items.get(i).kindChildInfos.size() - 1; j >= 0; j--) {
                    if (childInfo.equals(items.get(i).kindChildInfos.get(j))) {
                        if (selectedIndex1 >= 0) checkedStates.put(selectedIndex1, false);
                        checkedStates.put(i, true);
                        selectedIndex1 = i;
                        selectedIndex2 = j;
                        isSelected = true;
                        break;
                    }
                }
            }
            // Ends the parent scan once the inner loop has matched a child.
            if (isSelected) break;
        }
    }

    /**
     * When the selected parent has children but none is highlighted, this highlights child 0,
     * redraws and returns a KindChildInfo for the parent. Otherwise it returns null.
     */
    public KindsBean.KindChildInfo takeDefaultKindChild() {
        //没有选中二级条目时，二级默认选中第一项，并返回一级选中条目自身
        if (selectedIndex1 >= 0 && selectedIndex2 < 0 && !SystemUtils.isCollectionEmpty(items.get(selectedIndex1).kindChildInfos)) {
            selectedIndex2 = 0;
            notifyDataSetChanged(); //刷新二级列表
            return new KindsBean.KindChildInfo(items.get(selectedIndex1).kindPTitle, items.get(selectedIndex1).kindPId);
        }
        return null;
    }

    /**
     * onReset fires on a repeat click of the current choice. onKindChildSelected receives the
     * chosen child, or null for the all-kinds row.
     */
    public interface OnKindSelectionListener {
        void onReset();

        void onKindChildSelected(KindsBean.KindChildInfo child);
    }

}
