/*
 * Shows a transaction from a TransactionDetailsViewModel as a logo, title, amount, content and
 * creation time. setModel registers the model and sets bit 0x1, and invalidateAll sets 0x2. Either
 * bit makes executeBindings read the five fields and write all five views at once. Change events
 * from the model count only when they carry field id 0, so the model has to report changes as a
 * whole for the views to update.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.binding.CustomViewBindings;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.viewModel.TransactionDetailsViewModel;
import groupbuy.dywl.com.myapplication.ui.controls.RoundImageView;

public class TransactionDetailsNormalBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // rl_title is found by id only and sits in slot 6, after the root and the five bound
        // views.
        sViewsWithIds.put(R.id.rl_title, 6);
    }
    // views
    public final RoundImageView ivLogo;
    public final RelativeLayout rlTitle;
    private final LinearLayout layoutRoot;
    private final TextView tvContent;
    public final TextView tvMoney;
    private final TextView tvTime;
    public final TextView tvTitle;
    // variables
    private TransactionDetailsViewModel model;
    /**
     * All bits are set until the constructor's invalidateAll resets them to 0x2.
     */
    private long mDirtyFlags = -1L;

    public TransactionDetailsNormalBinding(DataBindingComponent bindingComponent, View root) {
        // There is one observed local field, slot 0, which holds the model.
        super(bindingComponent, root, 1);
        // There are 7 slots: root 0, logo 1, title 2, money 3, content 4, time 5 and rl_title 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.tvContent = (TextView) bindings[4];
        this.tvContent.setTag(null);
        this.tvTime = (TextView) bindings[5];
        this.tvTime.setTag(null);
        this.rlTitle = (RelativeLayout) bindings[6];
        this.ivLogo = (RoundImageView) bindings[1];
        this.ivLogo.setTag(null);
        this.tvTitle = (TextView) bindings[2];
        this.tvTitle.setTag(null);
        this.tvMoney = (TextView) bindings[3];
        this.tvMoney.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x2 marks a first or forced full pass. The 0x3 mask in executeBindings accepts
                // it alongside the model bit.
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
            // Only variable id 15 is taken. Other ids return false.
            case 15 :
                setModel((TransactionDetailsViewModel) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setModel(TransactionDetailsViewModel model) {
        // Registers the model before storing it, so change events from the new model reach
        // onChangeModel. Null is accepted, and on the next pass every view is bound with null
        // values.
        updateRegistration(0, model);
        this.model = model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // requestRebind schedules one pass instead of binding at once.
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public TransactionDetailsViewModel getModel() {
        return model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((TransactionDetailsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(TransactionDetailsViewModel Model, int fieldId) {
        // Only field id 0, the all-properties change, marks the model dirty. Single-property
        // events return false and leave the views as they are.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshots and clears the bits under the lock, so changes made during the pass queue
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelLogo = null;
        java.lang.String modelTitle = null;
        java.lang.String modelCreateTime = null;
        java.lang.String modelMoney = null;
        java.lang.String modelContent = null;
        TransactionDetailsViewModel model = this.model;


            // Any pass with the model bit or the first-pass bit reads all five fields, since there
            // are no per-field bits.
            if ((dirtyFlags & 0x3L) != 0) {



                    // A null model leaves every value null.
                    if (model != null) {
                        // read model.logo
                        modelLogo = model.getLogo();
                        // read model.title
                        modelTitle = model.getTitle();
                        // read model.createTime
                        modelCreateTime = model.getCreateTime();
                        // read model.money
                        modelMoney = model.getMoney();
                        // read model.content
                        modelContent = model.getContent();
                    }
            }

        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvContent, modelContent);
            // The time view shows the model's createTime.
            TextViewBindingAdapter.setText(this.tvTime, modelCreateTime);
            CustomViewBindings.setImageSource(this.ivLogo, modelLogo, R.mipmap.logo);
            TextViewBindingAdapter.setText(this.tvTitle, modelTitle);
            TextViewBindingAdapter.setText(this.tvMoney, modelMoney);
        }
    }
    public static TransactionDetailsNormalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static TransactionDetailsNormalBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding from its root.
        return (TransactionDetailsNormalBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_transaction_details_normal, root, attachToRoot, bindingComponent);
    }
    public static TransactionDetailsNormalBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static TransactionDetailsNormalBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then bind checks the root's tag.
        return bind(inflater.inflate(R.layout.fragment_transaction_details_normal, null, false), bindingComponent);
    }
    public static TransactionDetailsNormalBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static TransactionDetailsNormalBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from another layout fails this tag check and throws before any slot is cast.
        if (!"layout/fragment_transaction_details_normal_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TransactionDetailsNormalBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
