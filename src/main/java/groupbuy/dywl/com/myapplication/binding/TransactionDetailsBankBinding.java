/*
 * Shows the details of one bank transaction from a TransactionDetailsViewModel, including a status
 * icon, status colors and a failure panel chosen from the model's status. setModel and change
 * events from the model set the dirty bit and ask for a rebind. executeBindings then reads every
 * field and turns the status into two flags: 3 counts as failed and 1 as success. It then writes
 * all bound views in one pass, so the icon, colors and panel visibility are worked out only there
 * and never stored. The static inflate and bind helpers all end in the constructor.
 */
package groupbuy.dywl.com.myapplication.binding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrofen.base.binding.CustomViewBindings;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.viewModel.TransactionDetailsViewModel;

/**
 * Binds a TransactionDetailsViewModel to fragment_transaction_details_bank. Bit 0x1 marks the
 * model as dirty and bit 0x2 requests a full first pass. The higher bits are set only inside
 * executeBindings(), to record which branch the status took.
 */
public class TransactionDetailsBankBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Four views are found by id only, in slots 17 to 20 after the bound views in 0 to 16.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tvFailNote, 17);
        sViewsWithIds.put(R.id.tvLabel, 18);
        sViewsWithIds.put(R.id.ivStep1, 19);
        sViewsWithIds.put(R.id.ivStep2, 20);
    }
    // views
    public final ImageView ivStep1;
    public final ImageView ivStep2;
    public final ImageView ivStatus;
    private final ScrollView scrollView;
    private final TextView tvTitle;
    private final TextView tvStatus;
    private final TextView tvUpdateTime;
    private final TextView tvBankCard;
    private final TextView tvCreateTime;
    private final TextView tvOrderNum;
    private final TextView tvMoney;
    private final TextView tvStatusStr;
    private final RelativeLayout layoutFail;
    private final TextView tvFailNoteValue;
    private final TextView tvContent;
    private final TextView tvTimeValue;
    private final TextView tvTimeLabelValue;
    public final TextView tvFailNote;
    public final TextView tvLabel;
    public final View viewLine;
    public final View viewDivider;
    // variables
    private TransactionDetailsViewModel model;
    /**
     * All bits are set until invalidateAll in the constructor replaces them with 0x2.
     */
    private long mDirtyFlags = -1L;

    public TransactionDetailsBankBinding(DataBindingComponent bindingComponent, View root) {
        // There is one observed local field: the model, registered in setModel.
        super(bindingComponent, root, 1);
        // There are 21 slots. Each bound view's tag is cleared after its cast, while the four
        // id-only views are only cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.ivStep1 = (ImageView) bindings[19];
        this.ivStep2 = (ImageView) bindings[20];
        this.ivStatus = (ImageView) bindings[11];
        this.ivStatus.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag(null);
        this.tvStatus = (TextView) bindings[12];
        this.tvStatus.setTag(null);
        this.tvUpdateTime = (TextView) bindings[13];
        this.tvUpdateTime.setTag(null);
        this.tvBankCard = (TextView) bindings[14];
        this.tvBankCard.setTag(null);
        this.tvCreateTime = (TextView) bindings[15];
        this.tvCreateTime.setTag(null);
        this.tvOrderNum = (TextView) bindings[16];
        this.tvOrderNum.setTag(null);
        this.tvMoney = (TextView) bindings[2];
        this.tvMoney.setTag(null);
        this.tvStatusStr = (TextView) bindings[3];
        this.tvStatusStr.setTag(null);
        this.layoutFail = (RelativeLayout) bindings[4];
        this.layoutFail.setTag(null);
        this.tvFailNoteValue = (TextView) bindings[5];
        this.tvFailNoteValue.setTag(null);
        this.tvContent = (TextView) bindings[6];
        this.tvContent.setTag(null);
        this.tvTimeValue = (TextView) bindings[7];
        this.tvTimeValue.setTag(null);
        this.tvTimeLabelValue = (TextView) bindings[9];
        this.tvTimeLabelValue.setTag(null);
        this.tvFailNote = (TextView) bindings[17];
        this.tvLabel = (TextView) bindings[18];
        this.viewLine = (View) bindings[8];
        this.viewLine.setTag(null);
        this.viewDivider = (View) bindings[10];
        this.viewDivider.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Replaces the bits instead of adding to them. A full pass already rewrites every
                // view, including the viewLine color that needs 0x2.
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
            // Variable id 15 is the model. Other ids return false.
            case 15 :
                setModel((TransactionDetailsViewModel) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setModel(TransactionDetailsViewModel model) {
        // Registers the new model first, so its change events reach onChangeModel. A null model
        // gives status 0, which is neither success nor failure, and null texts.
        updateRegistration(0, model);
        this.model = model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public TransactionDetailsViewModel getModel() {
        return model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the model, is observed.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((TransactionDetailsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(TransactionDetailsViewModel Model, int fieldId) {
        // Only field id 0, the all-properties change, marks the model dirty. Single-property
        // events return false and cause no rebind, so the model has to signal its changes as a
        // whole for the screen to update.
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
        // Takes and clears the bits under the lock. A change during the pass adds bits and queues
        // another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when no pass reads the model: null text, false flags, color 0 and
        // status 0.
        java.lang.String modelStatusStr = null;
        java.lang.String modelOrderNum = null;
        boolean modelIsFailed = false;
        java.lang.String modelBankCardDetails = null;
        java.lang.String modelTitle = null;
        boolean modelIsSuccess = false;
        java.lang.String modelFailNote = null;
        java.lang.String modelUpdateTime = null;
        java.lang.String modelCreateTime = null;
        java.lang.String modelMoney = null;
        java.lang.String modelContent = null;
        int modelTvStatusAndroidColorThemeTextLight = 0;
        int modelViewDividerAndroidColorThemeTextLig = 0;
        TransactionDetailsViewModel model = this.model;
        int viewIsSuccessIvStatusAndroidDrawableImgCbNormalHollowTvStatusIsSuccessViewIsFailedViewIsSuccess0 = 0;
        int layoutFailViewIsFailedViewVISIBLEViewGONE = 0;
        int modelStatus = 0;

        // 0x3 means model change or first pass, and every value below depends on one of them.
        if ((dirtyFlags & 0x3L) != 0) {



                if (model != null) {
                    // read model.statusStr
                    modelStatusStr = model.getStatusStr();
                    // read model.orderNum
                    modelOrderNum = model.getOrderNum();
                    // read model.bankCardDetails
                    modelBankCardDetails = model.getBankCardDetails();
                    // read model.title
                    modelTitle = model.getTitle();
                    // read model.failNote
                    modelFailNote = model.getFailNote();
                    // read model.status
                    modelStatus = model.getStatus();
                    // read model.updateTime
                    modelUpdateTime = model.getUpdateTime();
                    // read model.createTime
                    modelCreateTime = model.getCreateTime();
                    // read model.money
                    modelMoney = model.getMoney();
                    // read model.content
                    modelContent = model.getContent();
                }

                // Example: status 3 gives failed true and success false. Status 1 gives the
                // reverse. Status 0 from a null model, or any other value, gives both false.
                modelIsFailed = modelStatus == 3;
                modelIsSuccess = modelStatus == 1;

            // The branch bits from 0x10 to 0x800 go only into this local copy of the flags. Of
            // these, only 0x4 is read again later in this pass.
            if ((dirtyFlags & 0x3L) != 0) {
                if (modelIsFailed) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x4L) != 0) {
                if (modelIsFailed) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            // Any status other than 1 sets 0x4 here, and 0x4 is what picks the checked or disabled
            // icon below.
            if ((dirtyFlags & 0x3L) != 0) {
                if(modelIsSuccess) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x400L;
                }
            }
                // The failure panel is visible only for status 3.
                layoutFailViewIsFailedViewVISIBLEViewGONE = modelIsFailed ? View.VISIBLE : View.GONE;
                // Success gives theme_text_light for tvStatus and theme_text_lig for the divider.
                // Every other status, including a null model, gives theme_focus for both.
                modelTvStatusAndroidColorThemeTextLight = modelIsSuccess ? getColorFromResource(tvStatus, R.color.theme_text_light) : getColorFromResource(tvStatus, R.color.theme_focus);
                modelViewDividerAndroidColorThemeTextLig = modelIsSuccess ? getColorFromResource(viewDivider, R.color.theme_text_lig) : getColorFromResource(viewDivider, R.color.theme_focus);
        }
        // flag 0x4 is only set above when the status is not "success"
        viewIsSuccessIvStatusAndroidDrawableImgCbNormalHollowTvStatusIsSuccessViewIsFailedViewIsSuccess0 = (dirtyFlags & 0x4L) != 0 ? (modelIsFailed ? R.mipmap.img_cb_checked_hollow : R.mipmap.img_cb_disable_hollow) : 0;
        // Worked through: status 1 leaves 0x4 clear, so the line above gives 0, and this branch
        // then sets img_cb_normal_hollow. Status 3 sets 0x4 and failed, giving
        // img_cb_checked_hollow. Status 2 sets 0x4 but not failed, giving img_cb_disable_hollow.
        // With neither the model bit nor the first-pass bit the id is 0, but then nothing below
        // uses it.
        if ((dirtyFlags & 0x3L) != 0) {
            if (modelIsSuccess) {
                viewIsSuccessIvStatusAndroidDrawableImgCbNormalHollowTvStatusIsSuccessViewIsFailedViewIsSuccess0 = R.mipmap.img_cb_normal_hollow;
            }
        } else {
            viewIsSuccessIvStatusAndroidDrawableImgCbNormalHollowTvStatusIsSuccessViewIsFailedViewIsSuccess0 = 0;
        }

        // Every model-derived view is written together, so a change to any model field rewrites
        // all of them.
        if ((dirtyFlags & 0x3L) != 0) {
            CustomViewBindings.setBackgroundRes(this.ivStatus, viewIsSuccessIvStatusAndroidDrawableImgCbNormalHollowTvStatusIsSuccessViewIsFailedViewIsSuccess0);
            TextViewBindingAdapter.setText(this.tvBankCard, modelBankCardDetails);
            TextViewBindingAdapter.setText(this.tvContent, modelContent);
            TextViewBindingAdapter.setText(this.tvCreateTime, modelCreateTime);
            this.layoutFail.setVisibility(layoutFailViewIsFailedViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.tvFailNoteValue, modelFailNote);
            TextViewBindingAdapter.setText(this.tvMoney, modelMoney);
            TextViewBindingAdapter.setText(this.tvOrderNum, modelOrderNum);
            TextViewBindingAdapter.setText(this.tvStatusStr, modelStatusStr);
            this.tvStatus.setTextColor(modelTvStatusAndroidColorThemeTextLight);
            // createTime fills three views: tvCreateTime, tvTimeValue and tvTimeLabelValue.
            TextViewBindingAdapter.setText(this.tvTimeValue, modelCreateTime);
            TextViewBindingAdapter.setText(this.tvTimeLabelValue, modelCreateTime);
            TextViewBindingAdapter.setText(this.tvTitle, modelTitle);
            TextViewBindingAdapter.setText(this.tvUpdateTime, modelUpdateTime);
            // The color int is wrapped in a ColorDrawable and set as the divider's background.
            ViewBindingAdapter.setBackground(this.viewDivider, Converters.convertColorToDrawable(modelViewDividerAndroidColorThemeTextLig));
        }
        // The viewLine color does not depend on the model, so it is applied only on the pass that
        // follows invalidateAll().
        if ((dirtyFlags & 0x2L) != 0) {
            ViewBindingAdapter.setBackground(this.viewLine, Converters.convertColorToDrawable(getColorFromResource(this.viewLine, R.color.theme_focus)));
        }
    }
    public static TransactionDetailsBankBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static TransactionDetailsBankBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding from its root.
        return (TransactionDetailsBankBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_transaction_details_bank, root, attachToRoot, bindingComponent);
    }
    public static TransactionDetailsBankBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static TransactionDetailsBankBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then bind checks the root's tag.
        return bind(inflater.inflate(R.layout.fragment_transaction_details_bank, null, false), bindingComponent);
    }
    public static TransactionDetailsBankBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static TransactionDetailsBankBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects views whose root tag does not name this layout, before any slot is cast.
        if (!"layout/fragment_transaction_details_bank_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TransactionDetailsBankBinding(bindingComponent, view);
    }
}
