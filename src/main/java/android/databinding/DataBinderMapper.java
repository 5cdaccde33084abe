/*
 * Translates between layout resources, root view tags and generated binding classes for the data
 * binding runtime. getLayoutId turns a root tag into a layout id. getDataBinder passes that id and
 * the inflated root to the matching binding class's static bind. convertBrIdToString names a
 * binding variable id by indexing BR_NAMES. The class holds no state, so the methods can be called
 * in any order, but the two switches must list the same fifteen layouts: a layout in only one of
 * them makes its lookup end in 0 or null.
 */
package android.databinding;

import android.view.View;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.binding.ActivityBindPhoneBinding;
import groupbuy.dywl.com.myapplication.binding.ActivityLargeImageBinding;
import groupbuy.dywl.com.myapplication.binding.FragmentBlankBinding;
import groupbuy.dywl.com.myapplication.binding.FragmentLargeImageBinding;
import groupbuy.dywl.com.myapplication.binding.FragmentScoreDiscountBinding;
import groupbuy.dywl.com.myapplication.binding.FragmentScoreExchangedIncomeHistoryBinding;
import groupbuy.dywl.com.myapplication.binding.FragmentScoreExchangedOutlayHistoryBinding;
import groupbuy.dywl.com.myapplication.binding.FragmentScoreFlashSalesBinding;
import groupbuy.dywl.com.myapplication.binding.ItemScoreDiscountBinding;
import groupbuy.dywl.com.myapplication.binding.ItemScoreExchangedIncomeHistoryBinding;
import groupbuy.dywl.com.myapplication.binding.ItemScoreExchangedOutlayHistoryBinding;
import groupbuy.dywl.com.myapplication.binding.ItemScoreFlashsalesBinding;
import groupbuy.dywl.com.myapplication.binding.TransactionDetailsBankBinding;
import groupbuy.dywl.com.myapplication.binding.TransactionDetailsNormalBinding;
import groupbuy.dywl.com.myapplication.binding.ViewReviewRatingBinding;

/**
 * The mapper the data binding compiler generates and DataBindingUtil instantiates: it maps each
 * binding layout of the app (root tagged "layout/&lt;name&gt;_0") to its binding class in
 * groupbuy.dywl.com.myapplication.binding.
 */
class DataBinderMapper {
    /** The app's minSdkVersion; ViewDataBinding keeps its bookkeeping in view tags from 14 on. */
    final static int TARGET_MIN_SDK = 15;

    public DataBinderMapper() {
    }

    /**
     * Picks the binding class from layoutId and lets its static bind walk the given root view,
     * with bindingComponent passed through unchanged. The view must be the root inflated from that
     * same layout. For example, R.layout.item_score_flashsales yields
     * ItemScoreFlashsalesBinding.bind(view, bindingComponent).
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_bind_phone:
                return ActivityBindPhoneBinding.bind(view, bindingComponent);
            case R.layout.activity_large_image:
                return ActivityLargeImageBinding.bind(view, bindingComponent);
            case R.layout.fragment_blank:
                return FragmentBlankBinding.bind(view, bindingComponent);
            case R.layout.fragment_large_image:
                return FragmentLargeImageBinding.bind(view, bindingComponent);
            case R.layout.fragment_score_discount:
                return FragmentScoreDiscountBinding.bind(view, bindingComponent);
            case R.layout.fragment_score_exchanged_income_history:
                return FragmentScoreExchangedIncomeHistoryBinding.bind(view, bindingComponent);
            case R.layout.fragment_score_exchanged_outlay_history:
                return FragmentScoreExchangedOutlayHistoryBinding.bind(view, bindingComponent);
            case R.layout.fragment_score_flash_sales:
                return FragmentScoreFlashSalesBinding.bind(view, bindingComponent);
            case R.layout.item_score_discount:
                return ItemScoreDiscountBinding.bind(view, bindingComponent);
            case R.layout.item_score_exchanged_income_history:
                return ItemScoreExchangedIncomeHistoryBinding.bind(view, bindingComponent);
            case R.layout.item_score_exchanged_outlay_history:
                return ItemScoreExchangedOutlayHistoryBinding.bind(view, bindingComponent);
            case R.layout.item_score_flashsales:
                return ItemScoreFlashsalesBinding.bind(view, bindingComponent);
            // Here the binding class name drops the Fragment prefix of the layout name, so find a
            // layout's binding class through this mapping, not by its name.
            case R.layout.fragment_transaction_details_bank:
                return TransactionDetailsBankBinding.bind(view, bindingComponent);
            case R.layout.fragment_transaction_details_normal:
                return TransactionDetailsNormalBinding.bind(view, bindingComponent);
            case R.layout.view_review_rating:
                return ViewReviewRatingBinding.bind(view, bindingComponent);
        }
        // Any layout id without a case ends here and yields null, including the 0 that getLayoutId
        // returns for unknown tags.
        return null;
    }

    /**
     * No binding layout of the app has a merge root, so there is never more than one root view.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Reads the tag a binding layout's root carries and returns the matching R.layout id, or 0
     * when the tag belongs to no binding layout. The match is exact:
     * "layout/item_score_discount_0" gives R.layout.item_score_discount, while the same name with
     * another suffix gives 0.
     */
    int getLayoutId(String tag) {
        // Needed because a switch on a null String throws NullPointerException; views without a
        // tag take this path.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_bind_phone_0":
                return R.layout.activity_bind_phone;
            case "layout/activity_large_image_0":
                return R.layout.activity_large_image;
            case "layout/fragment_blank_0":
                return R.layout.fragment_blank;
            case "layout/fragment_large_image_0":
                return R.layout.fragment_large_image;
            case "layout/fragment_score_discount_0":
                return R.layout.fragment_score_discount;
            case "layout/fragment_score_exchanged_income_history_0":
                return R.layout.fragment_score_exchanged_income_history;
            case "layout/fragment_score_exchanged_outlay_history_0":
                return R.layout.fragment_score_exchanged_outlay_history;
            case "layout/fragment_score_flash_sales_0":
                return R.layout.fragment_score_flash_sales;
            case "layout/item_score_discount_0":
                return R.layout.item_score_discount;
            case "layout/item_score_exchanged_income_history_0":
                return R.layout.item_score_exchanged_income_history;
            case "layout/item_score_exchanged_outlay_history_0":
                return R.layout.item_score_exchanged_outlay_history;
            case "layout/item_score_flashsales_0":
                return R.layout.item_score_flashsales;
            case "layout/fragment_transaction_details_bank_0":
                return R.layout.fragment_transaction_details_bank;
            case "layout/fragment_transaction_details_normal_0":
                return R.layout.fragment_transaction_details_normal;
            case "layout/view_review_rating_0":
                return R.layout.view_review_rating;
        }
        return 0;
    }

    /**
     * Returns the name of a binding variable or property id, or null when the id has no name here.
     * The id is the array index: 8 gives "photo", 1 gives null from an empty slot, and 16 or -1
     * gives null from the bounds check.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= BR_NAMES.length) {
            return null;
        }
        // Because the id is used as the index, each name must stay at the position of its id;
        // inserting a name would shift every later one.
        return BR_NAMES[id];
    }

    /**
     * The binding variable and property ids the binding classes and view models use as literals
     * (viewModel 15, item 5, ratingView 3, phoneNum 7 ...); ids none of them uses stay null.
     */
    private static final String[] BR_NAMES = {
            "_all", null, null, "ratingView", null, "item", null, "phoneNum", "photo", "price", null,
            "title", "txtGetValidCode", "validCode", "validCodeButtonEnable", "viewModel"};
}
