/*
 * Keeps the views of the item_score_discount layout in step with one GroupBuyListBean.ListItem.
 * setItem stores the item, registers it as observed slot 0 and marks bit 0x1. The item's own
 * property events reach onFieldChange and then onChangeItem, which mark 0x1, 0x2 or 0x4. Setters
 * and events only set bits in mDirtyFlags under a lock and ask for a rebind. executeBindings later
 * takes and clears those bits and refreshes only the views whose masks match. The static inflate
 * and bind helpers all end in the constructor, which maps the views by slot and forces a first
 * full pass.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.binding.CustomViewBindings;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.model.bean.GroupBuyListBean;
import groupbuy.dywl.com.myapplication.ui.controls.GoodsNameLable;

public class ItemScoreDiscountBinding extends ViewDataBinding {

    /**
     * No included layouts are bound, so mapBindings gets null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array from mapBindings. These two views are found by id only
     * and sit after the tagged views in slots 0 to 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layoutLabel01, 6);
        sViewsWithIds.put(R.id.layoutPrice, 7);
    }
    public final ImageView ivPhoto;
    public final RelativeLayout layoutLabel;
    public final RelativeLayout layoutPrice;
    private final RelativeLayout rootLayout;
    public final GoodsNameLable tvGoodsNameTop;
    public final GoodsNameLable tvGoodsName;
    public final TextView tvPrice;
    public final TextView tvScore;
    // variables
    private GroupBuyListBean.ListItem item;
    /**
     * Starts with every bit set. The constructor's invalidateAll replaces this with the first-pass
     * bit before any binding runs.
     */
    private long mDirtyFlags = -1L;

    public ItemScoreDiscountBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of observed local fields. Slot 0 is the item, which setItem
        // registers.
        super(bindingComponent, root, 1);
        // 8 is the slot count: the root is in 0, the bound views are in 1 to 5, and the id-only
        // views are in 6 and 7. Each bound view's tag is cleared after the cast, which removes the
        // marker mapBindings used to find it.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.ivPhoto = (ImageView) bindings[1];
        this.ivPhoto.setTag(null);
        this.layoutLabel = (RelativeLayout) bindings[6];
        this.layoutPrice = (RelativeLayout) bindings[7];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvGoodsNameTop = (GoodsNameLable) bindings[3];
        this.tvGoodsNameTop.setTag(null);
        this.tvGoodsName = (GoodsNameLable) bindings[2];
        this.tvGoodsName.setTag(null);
        this.tvPrice = (TextView) bindings[5];
        this.tvPrice.setTag(null);
        this.tvScore = (TextView) bindings[4];
        this.tvScore.setTag(null);
        // Links the root view to this binding, so DataBindingUtil can find the binding again from
        // the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // The first-pass bit here is 0x8. It appears in every mask in executeBindings(), so
                // the first pass sets every view.
                mDirtyFlags = 0x8L;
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
                setItem((GroupBuyListBean.ListItem) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setItem(GroupBuyListBean.ListItem item) {
        // Registers the new item before storing it, so its property changes mark bits through
        // onChangeItem. Null is accepted, and on the next pass every bound view gets null.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it now, so several changes
        // made together lead to one pass.
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public GroupBuyListBean.ListItem getItem() {
        return item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the item, is observed. Returning true tells the base class that a
        // rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((GroupBuyListBean.ListItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(GroupBuyListBean.ListItem Item, int fieldId) {
        // Field id 0 is data binding's code for a change to all properties, so it marks the whole
        // item dirty. Photo and title events mark only their own bits, and other field ids are
        // ignored and return false.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // photo
            case 8: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // title
            case 11: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the bits in one locked step. A change that arrives while views are
        // being set adds new bits and another pass, so it is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemPhoto = null;
        java.lang.String itemDiscountShowPrice = null;
        GroupBuyListBean.ListItem item = this.item;
        java.lang.String itemTitle = null;
        java.lang.String itemIntro = null;
        java.lang.String itemDiscountShowScore = null;

        // 0xf covers all four bits, so a pass with no bit set reads nothing from the item.
        if ((dirtyFlags & 0xfL) != 0) {


                // Mask 0xb means item, photo or first pass. Example: an event for photo alone
                // leaves dirtyFlags at 0x2. 0x2 & 0xb is nonzero, but 0x2 & 0x9 and 0x2 & 0xd are
                // zero, so only the photo is read and only ivPhoto is reloaded.
                if ((dirtyFlags & 0xbL) != 0) {
                    if (item != null) {
                        // read item.photo
                        itemPhoto = item.getPhoto();
                    }
                }
                // Price, score and intro have no field bits of their own. They refresh only when
                // the item is replaced or marked wholly changed, or on the first pass.
                if ((dirtyFlags & 0x9L) != 0) {
                    if (item != null) {
                        // read item.discountShowPrice
                        itemDiscountShowPrice = item.getDiscountShowPrice();
                        // read item.discountShowScore
                        itemDiscountShowScore = item.getDiscountShowScore();
                        // read item.intro
                        itemIntro = item.getIntro();
                    }
                }
                // Mask 0xd means item, title or first pass.
                if ((dirtyFlags & 0xdL) != 0) {
                    if (item != null) {
                        // read item.title
                        itemTitle = item.getTitle();
                    }
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // With a null item, itemPhoto stays null and is still passed on, so the image view is
            // set for a missing item too.
            CustomViewBindings.setImageSource(this.ivPhoto, itemPhoto, 0);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // tvGoodsNameTop shows the intro, not the title. tvGoodsName gets the title below.
            TextViewBindingAdapter.setText(this.tvGoodsNameTop, itemIntro);
            TextViewBindingAdapter.setText(this.tvPrice, itemDiscountShowPrice);
            TextViewBindingAdapter.setText(this.tvScore, itemDiscountShowScore);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.tvGoodsName, itemTitle);
        }
    }
    public static ItemScoreDiscountBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemScoreDiscountBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding for its root.
        return (ItemScoreDiscountBinding)DataBindingUtil.inflate(inflater, R.layout.item_score_discount, root, attachToRoot, bindingComponent);
    }
    public static ItemScoreDiscountBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemScoreDiscountBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then bind checks the root's tag.
        return bind(inflater.inflate(R.layout.item_score_discount, null, false), bindingComponent);
    }
    public static ItemScoreDiscountBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemScoreDiscountBinding bind(View view, DataBindingComponent bindingComponent) {
        // Data binding's layout processing sets this tag on the root. Any other view, including
        // one from a different layout, throws here before any slot is cast.
        if (!"layout/item_score_discount_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemScoreDiscountBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): item.photo
        flag 2 (0x4L): item.title
        flag 3 (0x8L): null
    flag mapping end*/
}
