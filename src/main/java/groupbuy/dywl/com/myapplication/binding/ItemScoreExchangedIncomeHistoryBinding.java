/*
 * Fills the three text views of item_score_exchanged_income_history from one
 * ScoreHistoryBean.ListItem. setItem only stores the item: nothing registers it for change events.
 * The views follow it only when setItem is called again or the binding is invalidated. Both paths
 * set a bit in mDirtyFlags under a lock and ask for a rebind. executeBindings then reads the three
 * display strings from the item's show methods and writes them together.
 */
package groupbuy.dywl.com.myapplication.binding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.bean.ScoreHistoryBean;

public class ItemScoreExchangedIncomeHistoryBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The view with id tvDescribe is found by id only and goes to slot 4, which the
        // constructor stores in tvTitle.
        sViewsWithIds.put(R.id.tvDescribe, 4);
    }
    // views
    private final RelativeLayout rootLayout;
    private final TextView tvDetails;
    public final TextView tvIncome;
    public final TextView tvTime;
    public final TextView tvTitle;
    // variables
    private ScoreHistoryBean.ListItem item;
    /**
     * Starts with all bits set. invalidateAll in the constructor resets it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemScoreExchangedIncomeHistoryBinding(DataBindingComponent bindingComponent, View root) {
        // There are no observed local fields: the item is never registered, and onFieldChange
        // always returns false.
        super(bindingComponent, root, 0);
        // There are 5 slots: the root in 0, the bound text views in 1 to 3, and the id-only view
        // in 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvDetails = (TextView) bindings[1];
        this.tvDetails.setTag(null);
        this.tvIncome = (TextView) bindings[2];
        this.tvIncome.setTag(null);
        this.tvTime = (TextView) bindings[3];
        this.tvTime.setTag(null);
        this.tvTitle = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x2 is the first-pass bit. One executeBindings clears it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 5 :
                setItem((ScoreHistoryBean.ListItem) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the item without registering it, so later changes inside the same item do not reach
     * this binding. Call setItem again to refresh the views. Null is accepted and clears all three
     * texts on the next pass.
     */
    public void setItem(ScoreHistoryBean.ListItem item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // requestRebind schedules one pass instead of binding at once.
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public ScoreHistoryBean.ListItem getItem() {
        return item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the bits in one locked step, so a setItem during binding schedules
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemDetails = null;
        java.lang.String itemShowTime = null;
        ScoreHistoryBean.ListItem item = this.item;
        java.lang.String itemShowIncomeScore = null;

        // 0x3 means item or first pass, the only two bits this binding uses, so any pending pass
        // reads and writes all three views.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item all three strings stay null, and the views are given null text.
                if (item != null) {
                    // read item.showDetails()
                    itemDetails = item.showDetails();

                    // read item.showTime()
                    itemShowTime = item.showTime();
                    // read item.showIncomeScore()
                    itemShowIncomeScore = item.showIncomeScore();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvDetails, itemDetails);
            TextViewBindingAdapter.setText(this.tvIncome, itemShowIncomeScore);
            TextViewBindingAdapter.setText(this.tvTime, itemShowTime);
        }
    }
    public static ItemScoreExchangedIncomeHistoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemScoreExchangedIncomeHistoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding from the inflated root.
        return (ItemScoreExchangedIncomeHistoryBinding)DataBindingUtil.inflate(inflater, R.layout.item_score_exchanged_income_history, root, attachToRoot, bindingComponent);
    }
    public static ItemScoreExchangedIncomeHistoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemScoreExchangedIncomeHistoryBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then bind checks the root's tag.
        return bind(inflater.inflate(R.layout.item_score_exchanged_income_history, null, false), bindingComponent);
    }
    public static ItemScoreExchangedIncomeHistoryBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemScoreExchangedIncomeHistoryBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose root tag is not this layout's, before the constructor casts the
        // slots.
        if (!"layout/item_score_exchanged_income_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemScoreExchangedIncomeHistoryBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
