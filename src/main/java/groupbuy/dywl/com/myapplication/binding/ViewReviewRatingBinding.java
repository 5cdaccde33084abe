/*
 * Binds a five-box rating row to a ReviewRatingView. Each checkbox mirrors one ObservableBoolean
 * both ways, a text view shows the ObservableField label, and five border frames share one
 * command, each passing its own position from 1 to 5. setRatingView supplies the object.
 * executeBindings registers its observable fields under slots 0 to 6, and their change
 * notifications arrive in onFieldChange and set bits in dirtyFlags. requestRebind leads to
 * executeBindings, which snapshots and clears those bits and only reads and applies the parts
 * whose mask overlaps them. Checkbox toggles travel back to the ratingView through the five
 * inverse listeners.
 */
package groupbuy.dywl.com.myapplication.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.zenrofen.base.binding.CustomViewBindings;
import com.zenrofen.base.binding.command.ICommand;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ui.controls.ReviewRatingView;

public class ViewReviewRatingBinding extends ViewDataBinding  {

    /**
     * Copies checkBox5's state into ratingView.rating5, which is observed through slot 1 and bit
     * 0x2. Nothing is written when no ratingView is set or its rating5 is null.
     */
    private InverseBindingListener rating5Listener = new InverseBindingListener() {
        public void onChange() {
            boolean checkBox5IsChecked = ViewReviewRatingBinding.this.checkBox5.isChecked();
            ReviewRatingView ratingView = ViewReviewRatingBinding.this.ratingView;
            boolean ratingViewJavaLangObjectNull = (ratingView) != (null);
            boolean ratingViewRating5AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanNonNull = false;
            android.databinding.ObservableBoolean ratingViewRating5 = null;
            if (ratingViewJavaLangObjectNull) {
                ratingViewRating5 = ratingView.rating5;

                ratingViewRating5AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanNonNull = (ratingViewRating5) != (null);
                if (ratingViewRating5AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanNonNull) {
                    ratingViewRating5.set(checkBox5IsChecked);
                }
            }
        }
    };

    /**
     * Same inverse path for checkBox1. The set call notifies slot 2, which marks 0x4 and applies
     * the same state back to the box.
     */
    private InverseBindingListener rating1Listener = new InverseBindingListener() {
        public void onChange() {
            boolean checkBox1IsChecked = ViewReviewRatingBinding.this.checkBox1.isChecked();
            ReviewRatingView ratingView = ViewReviewRatingBinding.this.ratingView;
            boolean ratingViewJavaLangObjectNull = (ratingView) != (null);
            boolean ratingViewRating1AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanNonNull = false;
            android.databinding.ObservableBoolean ratingViewRating1 = null;
            if (ratingViewJavaLangObjectNull) {
                ratingViewRating1 = ratingView.rating1;

                ratingViewRating1AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanNonNull = (ratingViewRating1) != (null);
                if (ratingViewRating1AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanNonNull) {
                    ratingViewRating1.set(checkBox1IsChecked);
                }
            }
        }
    };

    /**
     * For checkBox2 and rating2, observed through slot 0 and bit 0x1.
     */
    private InverseBindingListener rating2Listener = new InverseBindingListener() {
        public void onChange() {
            boolean checkBox2IsChecked = ViewReviewRatingBinding.this.checkBox2.isChecked();
            ReviewRatingView ratingView = ViewReviewRatingBinding.this.ratingView;
            boolean ratingViewJavaLangObjectNull = (ratingView) != (null);
            boolean ratingViewRating2AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanNonNull = false;
            android.databinding.ObservableBoolean ratingViewRating2 = null;
            if (ratingViewJavaLangObjectNull) {
                ratingViewRating2 = ratingView.rating2;

                ratingViewRating2AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanNonNull = (ratingViewRating2) != (null);
                if (ratingViewRating2AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanNonNull) {
                    ratingViewRating2.set(checkBox2IsChecked);
                }
            }
        }
    };

    /**
     * For checkBox3 and rating3, observed through slot 5 and bit 0x20.
     */
    private InverseBindingListener rating3Listener = new InverseBindingListener() {
        public void onChange() {
            boolean checkBox3IsChecked = ViewReviewRatingBinding.this.checkBox3.isChecked();
            ReviewRatingView ratingView = ViewReviewRatingBinding.this.ratingView;
            boolean ratingViewJavaLangObjectNull = (ratingView) != (null);
            boolean ratingViewRating3AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanNonNull = false;
            android.databinding.ObservableBoolean ratingViewRating3 = null;
            if (ratingViewJavaLangObjectNull) {
                ratingViewRating3 = ratingView.rating3;

                ratingViewRating3AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanNonNull = (ratingViewRating3) != (null);
                if (ratingViewRating3AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanNonNull) {
                    ratingViewRating3.set(checkBox3IsChecked);
                }
            }
        }
    };

    /**
     * For checkBox4 and rating4, observed through slot 3 and bit 0x8.
     */
    private InverseBindingListener rating4Listener = new InverseBindingListener() {
        public void onChange() {
            boolean checkBox4IsChecked = ViewReviewRatingBinding.this.checkBox4.isChecked();
            ReviewRatingView ratingView = ViewReviewRatingBinding.this.ratingView;
            boolean ratingViewJavaLangObjectNull = (ratingView) != (null);
            boolean ratingViewRating4AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanNonNull = false;
            android.databinding.ObservableBoolean ratingViewRating4 = null;
            if (ratingViewJavaLangObjectNull) {
                ratingViewRating4 = ratingView.rating4;

                ratingViewRating4AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanNonNull = (ratingViewRating4) != (null);
                if (ratingViewRating4AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanNonNull) {
                    ratingViewRating4.set(checkBox4IsChecked);
                }
            }
        }
    };

    /**
     * Bits: 0x1 rating2, 0x2 rating5, 0x4 rating1, 0x8 rating4, 0x10 ratingLabel, 0x20 rating3,
     * 0x40 border command, 0x80 the ratingView variable, 0x100 everything. The initial -1 marks
     * every bit until invalidateAll narrows it to 0x100.
     */
    private long dirtyFlags = -1L;
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No id-only views are needed, so mapBindings fills the twelve slots from the layout's
        // tags alone.
        sViewsWithIds = null;
    }

    private final LinearLayout rootLayout;
    private final android.widget.FrameLayout border1;
    private final android.widget.CheckBox checkBox5;
    private final android.widget.TextView ratingLabel;
    private final android.widget.CheckBox checkBox1;
    private final android.widget.FrameLayout border2;
    private final android.widget.CheckBox checkBox2;
    private final android.widget.FrameLayout border3;
    private final android.widget.CheckBox checkBox3;
    private final android.widget.FrameLayout border4;
    private final android.widget.CheckBox checkBox4;
    private final android.widget.FrameLayout border5;
    // variables
    private ReviewRatingView ratingView;
    public ViewReviewRatingBinding(DataBindingComponent bindingComponent, View root) {
        // 7 observable slots: 0 rating2, 1 rating5, 2 rating1, 3 rating4, 4 ratingLabel, 5
        // rating3, 6 the border command.
        super(bindingComponent, root, 7);
        // Slot 0 is the root. Slots 1 to 9 alternate border frames and checkboxes starting with
        // border1, slot 10 is checkBox5 and slot 11 the label.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.border1 = (android.widget.FrameLayout) bindings[1];
        this.border1.setTag(null);
        this.checkBox5 = (android.widget.CheckBox) bindings[10];
        this.checkBox5.setTag(null);
        this.ratingLabel = (android.widget.TextView) bindings[11];
        this.ratingLabel.setTag(null);
        this.checkBox1 = (android.widget.CheckBox) bindings[2];
        this.checkBox1.setTag(null);
        this.border2 = (android.widget.FrameLayout) bindings[3];
        this.border2.setTag(null);
        this.checkBox2 = (android.widget.CheckBox) bindings[4];
        this.checkBox2.setTag(null);
        this.border3 = (android.widget.FrameLayout) bindings[5];
        this.border3.setTag(null);
        this.checkBox3 = (android.widget.CheckBox) bindings[6];
        this.checkBox3.setTag(null);
        this.border4 = (android.widget.FrameLayout) bindings[7];
        this.border4.setTag(null);
        this.checkBox4 = (android.widget.CheckBox) bindings[8];
        this.checkBox4.setTag(null);
        this.border5 = (android.widget.FrameLayout) bindings[9];
        this.border5.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 alone is enough, since every mask in executeBindings includes it. The
                // listener setup runs on this bit only.
                dirtyFlags = 0x100L;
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
        // Only the ratingView id is accepted. Any other id returns false, telling the caller this
        // layout has no such variable.
        boolean variableSet = true;
        switch(variableId) {
            case 3 : // ratingView
                setRatingView((ReviewRatingView) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setRatingView(ReviewRatingView ratingView) {
        // The ratingView itself gets no observable slot. Only its fields are registered, as
        // executeBindings reads them.
        this.ratingView = ratingView;
        synchronized(this) {
            // 0x80 is in the mask of every field block, so a new ratingView reads all seven fields
            // again and re-registers their slots.
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public ReviewRatingView getRatingView() {
        return ratingView;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot order follows registration in executeBindings, not the numbers in the field
        // names: slot 0 is rating2 and slot 2 is rating1.
        switch (localFieldId) {
            case 0 :
                return onRating2Change((ObservableBoolean) object, fieldId);
            case 1 :
                return onRating5Change((ObservableBoolean) object, fieldId);
            case 2 :
                return onRating1Change((ObservableBoolean) object, fieldId);
            case 3 :
                return onRating4Change((ObservableBoolean) object, fieldId);
            case 4 :
                return onRatingLabelChange((ObservableField<String>) object, fieldId);
            case 5 :
                return onRating3Change((ObservableBoolean) object, fieldId);
            case 6 :
                return onBorderClickCommandChange((ICommand) object, fieldId);
        }
        return false;
    }
    private boolean onRating2Change(ObservableBoolean rating2, int fieldId) {
        // Here and in the handlers below, only fieldId 0 sets the bit. That is the whole-object
        // notification ObservableBoolean.set and ObservableField.set send.
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onRating5Change(ObservableBoolean rating5, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onRating1Change(ObservableBoolean rating1, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    private boolean onRating4Change(ObservableBoolean rating4, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }
    private boolean onRatingLabelChange(ObservableField<String> ratingLabel, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }
    private boolean onRating3Change(ObservableBoolean rating3, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
        }
        return false;
    }
    private boolean onBorderClickCommandChange(ICommand BorderClickCommand, int fieldId) {
        // Only a whole-object change of the command marks 0x40. Its other properties are ignored.
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot, then clear under the lock, so a notification during the pass sets bits for the
        // next one rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Each local is applied only under the same mask that reads it. Its default null or false
        // reaches a view only when the ratingView or that field is null.
        android.databinding.ObservableBoolean rating2 = null;
        boolean rating2AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanGet = false;
        boolean rating5AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanGet = false;
        ReviewRatingView ratingView = this.ratingView;
        boolean rating1AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanGet = false;
        boolean rating3AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanGet = false;
        java.lang.String ratingLabelAndroidDatabindingObservablePojoObservableFieldsJavaLangStringGet = null;
        boolean rating4AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanGet = false;
        android.databinding.ObservableBoolean rating5 = null;
        com.zenrofen.base.binding.command.ICommand borderClickCommand = null;
        android.databinding.ObservableField<java.lang.String> ratingLabel = null;
        android.databinding.ObservableBoolean rating3 = null;
        android.databinding.ObservableBoolean rating1 = null;
        android.databinding.ObservableBoolean rating4 = null;

        if ((dirtyFlags & 0x1ffL) != 0) {


                // Example: checking checkBox2 makes rating2Listener set rating2 to true. Slot 0
                // notifies and bit 0x1 is set. Of the masks, only 0x181 contains 0x1, so rating2
                // alone is read again and checkBox2 set to true.
                if ((dirtyFlags & 0x181L) != 0) {


                        if (ratingView != null) {
                            // read ratingView.rating2
                            rating2 = ratingView.rating2;
                        }
                        // Registration runs again on each read, so slot 0 follows the object the
                        // ratingView currently holds and is cleared when that is null.
                        updateRegistration(0, rating2);


                        // A null field leaves the local false, so the box is shown unchecked.
                        if (rating2 != null) {
                            // read ratingView.rating2.get()
                            rating2AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanGet = rating2.get();
                        }
                }
                if ((dirtyFlags & 0x182L) != 0) {


                        if (ratingView != null) {
                            // read ratingView.rating5
                            rating5 = ratingView.rating5;
                        }
                        updateRegistration(1, rating5);


                        if (rating5 != null) {
                            // read ratingView.rating5.get()
                            rating5AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanGet = rating5.get();
                        }
                }
                if ((dirtyFlags & 0x184L) != 0) {


                        if (ratingView != null) {
                            // read ratingView.rating1
                            rating1 = ratingView.rating1;
                        }
                        updateRegistration(2, rating1);


                        if (rating1 != null) {
                            // read ratingView.rating1.get()
                            rating1AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanGet = rating1.get();
                        }
                }
                if ((dirtyFlags & 0x188L) != 0) {


                        if (ratingView != null) {
                            // read ratingView.rating4
                            rating4 = ratingView.rating4;
                        }
                        updateRegistration(3, rating4);


                        if (rating4 != null) {
                            // read ratingView.rating4.get()
                            rating4AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanGet = rating4.get();
                        }
                }
                // Example: ratingLabel.set("Good") notifies slot 4 and sets 0x10. Only the 0x190
                // mask matches, so the label alone is read and set.
                if ((dirtyFlags & 0x190L) != 0) {


                        if (ratingView != null) {
                            // read ratingView.ratingLabel
                            ratingLabel = ratingView.ratingLabel;
                        }
                        updateRegistration(4, ratingLabel);


                        // With no ratingView or no label field, null text is passed to the label.
                        if (ratingLabel != null) {
                            // read ratingView.ratingLabel.get()
                            ratingLabelAndroidDatabindingObservablePojoObservableFieldsJavaLangStringGet = ratingLabel.get();
                        }
                }
                if ((dirtyFlags & 0x1a0L) != 0) {


                        if (ratingView != null) {
                            // read ratingView.rating3
                            rating3 = ratingView.rating3;
                        }
                        updateRegistration(5, rating3);


                        if (rating3 != null) {
                            // read ratingView.rating3.get()
                            rating3AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanGet = rating3.get();
                        }
                }
                // 0x1c0 covers a new ratingView, a full rebind or a change notification from the
                // command.
                if ((dirtyFlags & 0x1c0L) != 0) {


                        if (ratingView != null) {
                            // read ratingView.getBorderClickCommand()
                            borderClickCommand = ratingView.getBorderClickCommand();
                        }
                        // Slot 6 observes the object returned by getBorderClickCommand, so its
                        // change notification rebinds all five borders.
                        updateRegistration(6, borderClickCommand);
                }
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            // Each border passes the shared command a fixed parameter, from 1 for border1 up to 5
            // for border5, so the command can tell the five frames apart.
            CustomViewBindings.bindViewCommandWithParameter(this.border1, borderClickCommand, 1);
            CustomViewBindings.bindViewCommandWithParameter(this.border2, borderClickCommand, 2);
            CustomViewBindings.bindViewCommandWithParameter(this.border3, borderClickCommand, 3);
            CustomViewBindings.bindViewCommandWithParameter(this.border4, borderClickCommand, 4);
            CustomViewBindings.bindViewCommandWithParameter(this.border5, borderClickCommand, 5);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            // CompoundButtonBindingAdapter.setChecked does nothing when the box already has that
            // state, so the write-back from an inverse listener does not loop.
            CompoundButtonBindingAdapter.setChecked(this.checkBox5, rating5AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanGet);
        }
        if ((dirtyFlags & 0x100L) != 0) {

            // Attached only on a full rebind, because the listeners depend on no data. null means
            // no extra OnCheckedChangeListener besides the inverse one.
            CompoundButtonBindingAdapter.setListeners(this.checkBox5, (CompoundButton.OnCheckedChangeListener)null, rating5Listener);
            CompoundButtonBindingAdapter.setListeners(this.checkBox1, (CompoundButton.OnCheckedChangeListener)null, rating1Listener);
            CompoundButtonBindingAdapter.setListeners(this.checkBox2, (CompoundButton.OnCheckedChangeListener)null, rating2Listener);
            CompoundButtonBindingAdapter.setListeners(this.checkBox3, (CompoundButton.OnCheckedChangeListener)null, rating3Listener);
            CompoundButtonBindingAdapter.setListeners(this.checkBox4, (CompoundButton.OnCheckedChangeListener)null, rating4Listener);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            TextViewBindingAdapter.setText(this.ratingLabel, ratingLabelAndroidDatabindingObservablePojoObservableFieldsJavaLangStringGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            // Each checkbox update runs only when its own field bit, 0x80 or 0x100 is set, so
            // toggling one box leaves the other four untouched.
            CompoundButtonBindingAdapter.setChecked(this.checkBox1, rating1AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanGet);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.checkBox2, rating2AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanGet);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.checkBox3, rating3AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanGet);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.checkBox4, rating4AndroidDatabindingObservablePojoObservableFieldsJavaLangBooleanGet);
        }
    }
    public static ViewReviewRatingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewReviewRatingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
        // DataBindingUtil creates the binding for view_review_rating, and the cast relies on that
        // layout mapping to this class.
        return (ViewReviewRatingBinding)DataBindingUtil.inflate(inflater, R.layout.view_review_rating, root, attachToRoot, component);
    }
    public static ViewReviewRatingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ViewReviewRatingBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        // Inflates with no parent and binds the new root directly.
        return bind(inflater.inflate(R.layout.view_review_rating, null, false), component);
    }
    public static ViewReviewRatingBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewReviewRatingBinding bind(View view, DataBindingComponent component) {
        // Only a root carrying this layout's tag is accepted. Any other view throws a
        // RuntimeException that names the tag it found.
        if (!"layout/view_review_rating_0".equals(view.getTag())) {throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewReviewRatingBinding(component, view);
    }
}
