/*
 * Shows a GroupBuyListBean.ListItem in one item view: its photo goes to an ImageView through
 * CustomViewBindings, its title and intro to two GoodsNameLable views and its use_integral to a
 * TextView. setItem registers the item as observed field 0, so its property changes arrive in
 * onFieldChange, and markDirty turns each one into one of three dirty bits; invalidateAll adds a
 * fourth. executeBindings then re-reads and rewrites only the views whose mask overlaps the
 * pending bits.
 */
package groupbuy.dywl.com.myapplication.binding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.binding.CustomViewBindings;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.bean.GroupBuyListBean;
import groupbuy.dywl.com.myapplication.ui.controls.GoodsNameLable;

public class ItemScoreFlashsalesBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private GroupBuyListBean.ListItem mItem;
    private final RelativeLayout mboundView0;
    public final ImageView photoView;
    private long mDirtyFlags = -1;
    public final RelativeLayout layoutLabel;
    public final GoodsNameLable introLabel;
    public final GoodsNameLable titleLabel;
    public final TextView integralText;

    static {
        // Only layoutLabel is placed by id, into slot 5, and it carries no binding expression.
        sViewsWithIds.put(R.id.layoutLabel01, 5);
    }

    public ItemScoreFlashsalesBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed-field slot, index 0, which setItem passes to
        // updateRegistration and onFieldChange switches on.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.photoView = (ImageView) bindings[1];
        this.photoView.setTag(null);
        this.layoutLabel = (RelativeLayout) bindings[5];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.introLabel = (GoodsNameLable) bindings[4];
        this.introLabel.setTag(null);
        this.titleLabel = (GoodsNameLable) bindings[2];
        this.titleLabel.setTag(null);
        this.integralText = (TextView) bindings[3];
        this.integralText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full-refresh bit and is part of all three masks in executeBindings, so
            // every view is rewritten.
            mDirtyFlags = 8;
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
                setItem((GroupBuyListBean.ListItem) variable);
                variableSet = true;
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setItem(GroupBuyListBean.ListItem Item) {
        // Moves the listener from the previous item to the new one before the field changes; a
        // null item only drops the registration.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public GroupBuyListBean.ListItem getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Only slot 0 exists; returning false for any other slot tells the base class that
                // no rebind is needed.
                return markDirty((GroupBuyListBean.ListItem) object, fieldId);
        }
        return false;
    }

    /**
     * Maps a property id on the observed item to a dirty bit: 0 to 0x1, 8 to 0x2 and 11 to 0x4;
     * any other id returns false and leaves the flags alone.
     */
    private boolean markDirty(GroupBuyListBean.ListItem object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1;
                }
                return true;
            }
            case 8: {
                synchronized (this) {
                    mDirtyFlags |= 0x2;
                }
                return true;
            }
            case 11: {
                synchronized (this) {
                    mDirtyFlags |= 0x4;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemPhoto = null;
        java.lang.String itemUse_integral = null;
        java.lang.String itemIntro = null;
        // Takes one snapshot of the item for this pass.
        groupbuy.dywl.com.myapplication.model.bean.GroupBuyListBean.ListItem item = mItem;
        java.lang.String itemTitle = null;

        // 0xf covers every bit, so this outer test skips the reads only when nothing at all is
        // pending.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xb is 0x1|0x2|0x8. When field 8 changes it sets 0x2, and 0x2 & 0xb = 2, so only the
            // photo is re-read, because 0x2 & 0x9 and 0x2 & 0xd are both 0.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (item != null) {
                        // read item.photo
                        itemPhoto = item.getPhoto();
                    }
            }
            // 0x9 is 0x1|0x8, so intro and use_integral refresh only on a new item, on id 0 or on
            // full invalidation.
            if ((dirtyFlags & 0x9L) != 0) {

                    if (item != null) {
                        // read item.use_integral
                        itemUse_integral = item.getUse_integral();
                        // read item.intro
                        itemIntro = item.getIntro();
                    }
            }
            // 0xd is 0x1|0x4|0x8, so a change to field 11 sets 0x4 and refreshes the title alone.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (item != null) {
                        // read item.title
                        itemTitle = item.getTitle();
                    }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // A null item passes a null photo string to setImageSource.
            CustomViewBindings.setImageSource(this.photoView, itemPhoto, 0);
        }
        // Each write uses the same mask as its read, so a view is updated only from a string
        // fetched in this pass.
        if ((dirtyFlags & 0x9L) != 0) {

            TextViewBindingAdapter.setText(this.introLabel, itemIntro);
            TextViewBindingAdapter.setText(this.integralText, itemUse_integral);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.titleLabel, itemTitle);
        }
    }

    public static ItemScoreFlashsalesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemScoreFlashsalesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemScoreFlashsalesBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_score_flashsales, root, attachToRoot, bindingComponent);
    }

    public static ItemScoreFlashsalesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemScoreFlashsalesBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_score_flashsales, null, false), bindingComponent);
    }

    public static ItemScoreFlashsalesBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static ItemScoreFlashsalesBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws when the tag is anything but this layout's marker, including null.
        if (!"layout/item_score_flashsales_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemScoreFlashsalesBinding(bindingComponent, view);
    }
}
