/*
 * Fills one list row from a ScoreHistoryBean.ListItem: the details, time and outlay-score texts
 * come from the item's show methods, and the describe view is only looked up. setItem stores the
 * item, marks bit 0x1 dirty and requests a rebind; executeBindings later reads the three strings
 * and writes them to the TextViews. The item is not registered as an observable, so edits inside
 * it reach the views only when setItem or invalidateAll runs again.
 */
package groupbuy.dywl.com.myapplication.binding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.bean.ScoreHistoryBean;

public class ItemScoreExchangedOutlayHistoryBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Kept as given; executeBindings copies it into a local so that one pass reads from a single
     * item.
     */
    private ScoreHistoryBean.ListItem mItem;
    private final TextView detailsText;
    private long mDirtyFlags = -1;
    private final RelativeLayout mRoot;
    public final TextView timeText;
    public final TextView describeText;
    public final TextView outlayScoreText;

    static {
        // Only the describe view is found by id, in slot 4; the other bound views fill slots 1 to
        // 3 without an id entry, and slot 0 is the root.
        sViewsWithIds.put(R.id.tvDescribe, 4);
    }

    public ItemScoreExchangedOutlayHistoryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root and four TextViews.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.detailsText = (TextView) bindings[1];
        this.detailsText.setTag(null);
        this.timeText = (TextView) bindings[3];
        this.timeText.setTag(null);
        // Its tag is left in place, unlike the three data-bound views around it, and no expression
        // writes to it.
        this.describeText = (TextView) bindings[4];
        this.outlayScoreText = (TextView) bindings[2];
        this.outlayScoreText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 marks full invalidation, separate from the 0x1 that setItem sets; both bits
            // lie inside the 0x3 mask that executeBindings tests.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 5:
                // A value of another type makes this cast throw ClassCastException; a null item is
                // accepted and leaves all three strings null on the next pass.
                setItem((ScoreHistoryBean.ListItem) variable);
                variableSet = true;
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setItem(ScoreHistoryBean.ListItem Item) {
        this.mItem = Item;
        synchronized (this) {
            // The OR keeps any invalidation bit that is still pending.
            mDirtyFlags |= 0x1;
        }
        // Notifies this binding's own property listeners of id 5 before scheduling
        // executeBindings.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public ScoreHistoryBean.ListItem getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemShowTime = null;
        java.lang.String itemShowDetails = null;
        java.lang.String itemShowOutlayScore = null;
        groupbuy.dywl.com.myapplication.model.bean.ScoreHistoryBean.ListItem item = mItem;

        // Either bit triggers a read: after setItem the flags are 0x1, and 0x1 & 0x3 = 1, so all
        // three strings are re-read from the current item.
        if ((dirtyFlags & 0x3) != 0) {


            // With a null item the strings stay null, and the three TextViews are set to null
            // below.
            if (item != null) {
                // read item.showOutlayScore()
                itemShowOutlayScore = item.showOutlayScore();
                // read item.showDetails()
                itemShowDetails = item.showDetails();
                // read item.showTime()
                itemShowTime = item.showTime();
            }
        }
        // Uses the same mask as the read, so a text is written only from a string re-read in this
        // pass.
        if ((dirtyFlags & 0x3) != 0) {

            TextViewBindingAdapter.setText(this.detailsText, itemShowDetails);
            TextViewBindingAdapter.setText(this.timeText, itemShowTime);
            TextViewBindingAdapter.setText(this.outlayScoreText, itemShowOutlayScore);
        }
    }

    public static ItemScoreExchangedOutlayHistoryBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemScoreExchangedOutlayHistoryBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemScoreExchangedOutlayHistoryBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_score_exchanged_outlay_history, root, attachToRoot,
                bindingComponent);
    }

    public static ItemScoreExchangedOutlayHistoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemScoreExchangedOutlayHistoryBinding inflate(LayoutInflater inflater,
            android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_score_exchanged_outlay_history, null, false), bindingComponent);
    }

    public static ItemScoreExchangedOutlayHistoryBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemScoreExchangedOutlayHistoryBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's tag is accepted; anything else throws with the tag in
        // the message.
        if (!"layout/item_score_exchanged_outlay_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemScoreExchangedOutlayHistoryBinding(bindingComponent, view);
    }
}
