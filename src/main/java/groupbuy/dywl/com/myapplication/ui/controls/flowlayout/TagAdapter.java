package groupbuy.dywl.com.myapplication.ui.controls.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Makes the tag views of a {@link TagFlowLayout} from a list of items.
 */
public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;
    private final Set<Integer> mPreCheckedList = new HashSet<>();
    private TagFlowLayout mTagFlowLayout;

    /**
     * The list is kept, not copied: change it, then call {@link #notifyDataChanged()}.
     */
    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        // A null list counts as no tags.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * The tags shown selected; applied now if the adapter is already in a layout.
     */
    public void setSelectedList(int... positions) {
        // Replaces the selection rather than adding to it; repeated positions count once, and no
        // positions clears it.
        mPreCheckedList.clear();
        for (int position : positions) {
            mPreCheckedList.add(position);
        }
        notifyDataChanged();
    }

    Set<Integer> getPreCheckedList() {
        // The live set, not a copy.
        return mPreCheckedList;
    }

    /**
     * Rebuilds the tag views; the selection goes back to the one set by setSelectedList.
     */
    public void notifyDataChanged() {
        if (mTagFlowLayout != null) {
            mTagFlowLayout.onDataChanged();
        }
    }

    void attach(TagFlowLayout tagFlowLayout) {
        // Only the most recently attached layout is told of changes.
        mTagFlowLayout = tagFlowLayout;
    }
}
