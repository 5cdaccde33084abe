/*
 * Binds the phone-binding screen to a BindPhoneViewModel: two-way text for the phone and code
 * fields, the two commands on the buttons and editor actions, and the enabled states. Changes
 * arrive through setViewModel, or through observers registered with updateRegistration that reach
 * onFieldChange; each sets bits in dirtyFlags and leads to requestRebind. executeBindings then
 * snapshots and clears those bits, and only reads and applies the expressions whose mask overlaps
 * them. Text typed into either field flows back to the view model through the two
 * InverseBindingListeners.
 */
package groupbuy.dywl.com.myapplication.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.binding.CustomViewBindings;
import com.zenrofen.base.binding.command.ICommand;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.viewModel.BindPhoneViewModel;
import groupbuy.dywl.com.myapplication.ui.controls.ClearEditText;

public class ActivityBindPhoneBinding extends ViewDataBinding  {

    /**
     * Writes the phone field's text back into the view model on each text change. When no view
     * model is set, the text stays only in the view.
     */
    private InverseBindingListener phoneWatcher = new InverseBindingListener() {
        public void onChange() {
            String phoneNumTmp = TextViewBindingAdapter.getTextString(ActivityBindPhoneBinding.this.etPhone);
            BindPhoneViewModel viewModel = ActivityBindPhoneBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setPhoneNum(phoneNumTmp);
            }
        }
    };

    /**
     * The code field's text follows the same inverse path into validCode.
     */
    private InverseBindingListener validCodeWatcher = new InverseBindingListener() {
        public void onChange() {
            String validCodeTmp = TextViewBindingAdapter.getTextString(ActivityBindPhoneBinding.this.etValidCode);
            BindPhoneViewModel viewModel = ActivityBindPhoneBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setValidCode(validCodeTmp);
            }
        }
    };

    /**
     * Bits: 0x1 BindPhoneCommand, 0x2 GetValidCodeCommand, 0x4 viewModel, 0x8
     * isValidCodeButtonEnable, 0x10 txtGetValidCode, 0x20 phoneNum, 0x40 validCode, 0x80
     * everything. 0x100 and 0x200 are set only on the local copy inside executeBindings. The
     * initial -1 marks every bit until the constructor's invalidateAll narrows it to 0x80.
     */
    private long dirtyFlags = -1L;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no binding expressions, mapped to slots 5 to 8 of the bindings array
     * so the constructor can pick them up.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layoutPhone, 5);
        sViewsWithIds.put(R.id.phone, 6);
        sViewsWithIds.put(R.id.layoutPasswd, 7);
        sViewsWithIds.put(R.id.tv_pwd, 8);
    }
    public final Button btnBind;
    public final TextView tvGetValidCode;
    public final ClearEditText etPhone;
    public final ClearEditText etValidCode;
    public final LinearLayout layoutPasswd;
    public final RelativeLayout layoutPhone;
    private BindPhoneViewModel viewModel;
    private final LinearLayout rootLayout;
    public final TextView tvPhone;
    public final TextView tvPwd;
    public ActivityBindPhoneBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the number of observable slots: 0 for BindPhoneCommand, 1 for GetValidCodeCommand,
        // 2 for the view model, matching the cases in onFieldChange.
        super(bindingComponent, root, 3);
        // Fills 9 slots: 0 to 4 hold the root and the views with expressions, and 5 to 8 come from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.btnBind = (Button) bindings[4];
        this.btnBind.setTag(null);
        this.tvGetValidCode = (TextView) bindings[1];
        this.tvGetValidCode.setTag(null);
        this.etPhone = (ClearEditText) bindings[2];
        this.etPhone.setTag(null);
        this.etValidCode = (ClearEditText) bindings[3];
        this.etValidCode.setTag(null);
        this.layoutPasswd = (LinearLayout) bindings[7];
        this.layoutPhone = (RelativeLayout) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvPhone = (TextView) bindings[6];
        this.tvPwd = (TextView) bindings[8];
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags instead of ORing them. 0x80 alone is enough because every
                // mask in executeBindings includes it.
                dirtyFlags = 0x80L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the view model's id is accepted. Any other id returns false, telling the caller
        // this layout has no such variable.
        boolean variableSet = true;
        switch(variableId) {
            case 15 : // viewModel
                setViewModel((BindPhoneViewModel) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(BindPhoneViewModel viewModel) {
        // Moves observable slot 2 onto the new view model and drops the old one, so property
        // changes of the current model reach onViewModelChange.
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public BindPhoneViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onBindPhoneCommandChange((ICommand) object, fieldId);
            case 1 :
                return onGetValidCodeCommandChange((ICommand) object, fieldId);
            case 2 :
                return onViewModelChange((BindPhoneViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onBindPhoneCommandChange(ICommand BindPhoneCommand, int fieldId) {
        // Only fieldId 0, a change of the whole object, marks the command dirty. Any other
        // property change on the command is ignored.
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onGetValidCodeCommandChange(ICommand GetValidCodeCommand, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onViewModelChange(BindPhoneViewModel viewModel, int fieldId) {
        switch (fieldId) {
            // fieldId 0 means any property may have changed, so it sets 0x4. That bit is in every
            // mask except the one that attaches the text watchers, so every value is read again.
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            case 12 : // txtGetValidCode
                synchronized(this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            case 13 : // validCode
                synchronized(this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            case 14 : // isValidCodeButtonEnable
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            case 7 : // phoneNum
                synchronized(this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
        }
        // Returning false tells the framework that properties this layout does not use need no
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a change that arrives while bindings run sets
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean viewModelIsValidCodeButtonEnable = false;
        java.lang.String phoneNum = null;
        ICommand BindPhoneCommand = null;
        java.lang.String viewModelTxtGetValidCode = null;
        java.lang.String viewModelValidCode = null;
        boolean validCodeIsEmpty = false;
        ICommand GetValidCodeCommand = null;
        BindPhoneViewModel viewModel = this.viewModel;
        int phoneNumIsEmptyViewCnt = 0;
        boolean phoneNumIsEmpty = false;

        if ((dirtyFlags & 0xffL) != 0) {


                // Example: a txtGetValidCode change sets 0x10, which of the inner masks only 0x94
                // contains, so only the button text is read and set again.
                if ((dirtyFlags & 0x94L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.txtGetValidCode
                            viewModelTxtGetValidCode = viewModel.getTxtGetValidCode();
                        }
                }
                if ((dirtyFlags & 0xc4L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.validCode
                            viewModelValidCode = viewModel.getValidCode();
                        }
                }
                if ((dirtyFlags & 0x85L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.BindPhoneCommand
                            BindPhoneCommand = viewModel.BindPhoneCommand;
                        }
                        // Registration runs again on each read, so slot 0 follows a replaced
                        // command object and is cleared when the view model or command is null.
                        updateRegistration(0, BindPhoneCommand);
                }
                if ((dirtyFlags & 0x86L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.GetValidCodeCommand
                            GetValidCodeCommand = viewModel.GetValidCodeCommand;
                        }
                        updateRegistration(1, GetValidCodeCommand);
                }
                if ((dirtyFlags & 0x8cL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isValidCodeButtonEnable
                            viewModelIsValidCodeButtonEnable = viewModel.isValidCodeButtonEnable();
                        }
                }
                // Runs on a view model, phoneNum or validCode change. Whether phoneNum is empty
                // decides if validCode has to be read below.
                if ((dirtyFlags & 0xe4L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.phoneNum
                            phoneNum = viewModel.getPhoneNum();
                        }


                        // read TextUtils.isEmpty(viewModel.phoneNum)
                        phoneNumIsEmpty = TextUtils.isEmpty(phoneNum);
                    if((dirtyFlags & 0xe4L) != 0) {
                        if(phoneNumIsEmpty) {
                                // 0x200 and 0x100 are local-only bits that record whether the
                                // phone number was empty. Only 0x100, meaning non-empty, leads to
                                // reading the code below.
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }

                }
        }
        if ((dirtyFlags & 0x100L) != 0) {


                // With an empty phone number this block is skipped, and validCodeIsEmpty stays
                // false.
                if (viewModel != null) {
                    // read viewModel.validCode
                    viewModelValidCode = viewModel.getValidCode();
                }


                // read TextUtils.isEmpty(viewModel.validCode)
                validCodeIsEmpty = TextUtils.isEmpty(viewModelValidCode);
        }
        if ((dirtyFlags & 0xe4L) != 0) {

            // the bind button is enabled only when both phone number and valid code are filled in
            phoneNumIsEmptyViewCnt = ((phoneNumIsEmpty) ? (0) : (1));
            // Both booleans are reused with new meanings. Phone "138" with code "1234" gives a
            // count of 1, then phoneNumIsEmpty = !false = true, then validCodeIsEmpty = true,
            // which enables the button. An empty phone gives a count of 0 and validCodeIsEmpty =
            // false.
            phoneNumIsEmpty = ((phoneNumIsEmpty) ? (false) : (!validCodeIsEmpty));
            validCodeIsEmpty = ((phoneNumIsEmptyViewCnt != 0) ? (phoneNumIsEmpty) : (false));
        }
        if ((dirtyFlags & 0xe4L) != 0) {

            this.btnBind.setEnabled(validCodeIsEmpty);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            // The same command serves both the bind button and the code field's editor action.
            CustomViewBindings.bindViewCommand(this.btnBind, BindPhoneCommand);
            CustomViewBindings.setOnEditorAction(this.etValidCode, BindPhoneCommand);
        }
        if ((dirtyFlags & 0x8cL) != 0) {

            this.tvGetValidCode.setEnabled(viewModelIsValidCodeButtonEnable);
        }
        if ((dirtyFlags & 0x94L) != 0) {

            TextViewBindingAdapter.setText(this.tvGetValidCode, viewModelTxtGetValidCode);
        }
        if ((dirtyFlags & 0x86L) != 0) {

            // The code-request command is shared by its text view and the phone field's editor
            // action.
            CustomViewBindings.bindViewCommand(this.tvGetValidCode, GetValidCodeCommand);
            CustomViewBindings.setOnEditorAction(this.etPhone, GetValidCodeCommand);
        }
        if ((dirtyFlags & 0xa4L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when the text already matches,
            // so echoing back what phoneWatcher just stored does not loop.
            TextViewBindingAdapter.setText(this.etPhone, phoneNum);
        }
        // Attached only on a full rebind, since the watchers depend on no data.
        if ((dirtyFlags & 0x80L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.etPhone, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, phoneWatcher);
            TextViewBindingAdapter.setTextWatcher(this.etValidCode, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, validCodeWatcher);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            TextViewBindingAdapter.setText(this.etValidCode, viewModelValidCode);
        }
    }
    public static ActivityBindPhoneBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil creates the binding for activity_bind_phone, and the cast relies on that
        // layout mapping to this class.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBindPhoneBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
        return (ActivityBindPhoneBinding)DataBindingUtil.inflate(inflater, R.layout.activity_bind_phone, root, attachToRoot, component);
    }
    public static ActivityBindPhoneBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBindPhoneBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        // Inflates with no parent and binds the new root directly.
        return bind(inflater.inflate(R.layout.activity_bind_phone, null, false), component);
    }
    public static ActivityBindPhoneBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityBindPhoneBinding bind(View view, DataBindingComponent component) {
        // Only a root carrying this layout's tag is accepted. Any other view throws a
        // RuntimeException that names the tag it found.
        if (!"layout/activity_bind_phone_0".equals(view.getTag())) {throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityBindPhoneBinding(component, view);
    }
}
