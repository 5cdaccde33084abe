/*
 * Builds a vertical layout of a scrollable tab row, a one-pixel divider and a list, and steps
 * through the levels with them. A list tap goes to onCityChosen, which renames the current tab,
 * trims or grows the tabs through showTabs and moves the current index through selectTab.
 * mCurrentIndex is the state these share with each tab's click handler. The list changes only
 * through setCities, so after each choice or tab change the caller must supply that level's items.
 */
package groupbuy.dywl.com.myapplication.ui.controls.citySelector;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择器: a row of level tabs (province, city, area...) over the list of the current level.
 * Choosing an item names its tab after it and opens the next tab; the caller then gives the next
 * level's list with {@link #setCities(List)}. Tapping an earlier tab goes back to it. Items are
 * shown by their public {@code name} field, or by toString() if they have none.
 */
public class AddressSelector extends LinearLayout {

    private static final String TAB_HINT = "请选择";
    private static final int COLOR_SELECTED = 0xFFFF5A00;
    private static final int COLOR_NORMAL = 0xFF333333;

    private final LinearLayout mTabLayout;
    private final ListView mListView;
    private final List<Tab> mTabs = new ArrayList<>();
    /**
     * Kept beside the adapter, which holds only names, so that a tapped position maps back to the
     * caller's object.
     */
    private List<?> mCities = new ArrayList<>();
    private int mTabAmount = 3;
    /**
     * Index of the selected tab; it is also the tab that the next list choice renames.
     */
    private int mCurrentIndex;
    private OnItemClickListener mOnItemClickListener;
    private OnTabSelectedListener mOnTabSelectedListener;

    public AddressSelector(Context context) {
        this(context, null);
    }

    public AddressSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        HorizontalScrollView tabScroll = new HorizontalScrollView(context);
        tabScroll.setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        tabScroll.addView(mTabLayout);
        addView(tabScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        mListView = new ListView(context);
        // Height 0 with weight 1 gives the list all the height left under the tabs and divider,
        // which relies on the exact height that onMeasure sets.
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCityChosen(position);
            }
        });
        // Creates the first tab, showing the hint, and makes it current.
        showTabs(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a fixed height from the layout the selector takes 360dp (or less if bounded),
        // so the list has room.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // For example, at density 2 this is 720 px; under an AT_MOST bound of 500 px the
            // height becomes 500.
            int height = (int) (360 * getResources().getDisplayMetrics().density);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The most levels that can be opened.
     */
    public void setTabAmount(int tabAmount) {
        // Read only when an item is chosen, so tabs already shown stay until the next choice. With
        // the default 3, a choice on tab 2 opens no new tab.
        mTabAmount = tabAmount;
    }

    /**
     * The list of the current tab's level.
     */
    public void setCities(List<?> cities) {
        mCities = cities;
        // Names are taken once, here, so later changes to the items are not shown until this is
        // called again.
        List<String> names = new ArrayList<>();
        for (Object city : cities) {
            names.add(nameOf(city));
        }
        mListView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mOnTabSelectedListener = listener;
    }

    private static String nameOf(Object item) {
        try {
            // getField finds only public fields, inherited ones included; a missing or
            // inaccessible field falls back to String.valueOf of the item.
            Object name = item.getClass().getField("name").get(item);
            return String.valueOf(name);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return String.valueOf(item);
        }
    }

    private void onCityChosen(int position) {
        Object item = mCities.get(position);
        // Captured before showTabs moves mCurrentIndex, so the listener is told the level the item
        // came from.
        int tabIndex = mCurrentIndex;
        mTabs.get(tabIndex).setText(nameOf(item));
        // The tabs after the chosen one are dropped; the next one opens unless the last level is
        // reached.
        showTabs(Math.min(tabIndex + 1, mTabAmount - 1));
        // A kept tab could still show an earlier choice, so the next tab is reset to the hint. For
        // example, a choice on tab 0 while tabs 0 to 2 exist drops tab 2 and resets tab 1.
        if (tabIndex + 1 < mTabAmount) {
            mTabs.get(tabIndex + 1).setText(TAB_HINT);
        }
        if (mOnItemClickListener != null) {
            mOnItemClickListener.itemClick(this, item, tabIndex, position);
        }
    }

    /**
     * Keeps tabs 0 to lastIndex, adding missing ones, and makes lastIndex the current tab.
     */
    private void showTabs(int lastIndex) {
        // mTabs and the layout's children are removed and added in step, so a tab's position in
        // both stays equal to its index.
        while (mTabs.size() > lastIndex + 1) {
            mTabs.remove(mTabs.size() - 1);
            mTabLayout.removeViewAt(mTabLayout.getChildCount() - 1);
        }
        while (mTabs.size() <= lastIndex) {
            // A new tab's index is its position in the list, which selectTab and the click handler
            // compare with mCurrentIndex.
            Tab tab = new Tab(mTabs.size());
            mTabs.add(tab);
            mTabLayout.addView(tab.mTextView);
        }
        selectTab(lastIndex);
    }

    private void selectTab(int index) {
        mCurrentIndex = index;
        for (Tab tab : mTabs) {
            // Only the colour marks the current tab; all the others go back to the normal colour.
            tab.mTextView.setTextColor(tab.getIndex() == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    /**
     * One level tab.
     */
    public class Tab {
        private final int mIndex;
        private final TextView mTextView;

        Tab(int index) {
            mIndex = index;
            mTextView = new TextView(getContext());
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            mTextView.setPadding(padding, padding, padding, padding);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mTextView.setText(TAB_HINT);
            mTextView.setBackgroundColor(Color.TRANSPARENT);
            mTextView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Worked out before selectTab changes mCurrentIndex, which would otherwise
                    // make every tap count as a reselection.
                    boolean reselected = mIndex == mCurrentIndex;
                    // Only moves the current index and colours. Later tabs and the list stay as
                    // they are until the caller calls setCities or an item is chosen.
                    selectTab(mIndex);
                    if (mOnTabSelectedListener != null) {
                        if (reselected) {
                            mOnTabSelectedListener.onTabReselected(AddressSelector.this, Tab.this);
                        } else {
                            mOnTabSelectedListener.onTabSelected(AddressSelector.this, Tab.this);
                        }
                    }
                }
            });
        }

        public int getIndex() {
            return mIndex;
        }

        void setText(CharSequence text) {
            mTextView.setText(text);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(AddressSelector addressSelector, Tab tab);

        void onTabReselected(AddressSelector addressSelector, Tab tab);
    }
}
