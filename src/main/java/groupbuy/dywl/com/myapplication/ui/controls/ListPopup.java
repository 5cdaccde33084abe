/*
 * Shows a full-width, white drop-down popup holding a vertical RecyclerView, built on BasePopup
 * and placed under an anchor view. The constructor inflates list_popup and wires its two children.
 * Tapping the dismissView area closes the popup. The list shows whatever adapter is passed to
 * setAdapter. showWithAnimator places the window, while the animator hooks are empty and
 * isEnableAnimator returns false.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import groupbuy.dywl.com.myapplication.R;

/**
 * 下拉式popup
 */

public class ListPopup extends BasePopup {

    private View viewBg;

    private RecyclerView recycler3;

    private RecyclerView.Adapter mAdapter;

    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * recycler3 is found in the constructor, so this works any time after construction; returns
     * this so calls can be chained.
     */
    public ListPopup setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        recycler3.setAdapter(mAdapter);
        return this;
    }

    public ListPopup(Context context) {
        View view = View.inflate(context, R.layout.list_popup, null);
        // Not focusable, so the popup does not take input focus from the window below; the
        // keyboard mode leaves the layout unresized.
        setFocusable(false);
        setAnimationStyle(R.anim.popup_in);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setBackKeyDismiss(true);

        initViews(context, view);
    }

    private void initViews(Context context, View contentView) {
        recycler3 = (RecyclerView) findViewById(contentView, R.id.recycler3);
        viewBg = findViewById(contentView, R.id.dismissView);

        // Tapping the dismissView area closes the popup through BasePopup's dismissWithAnimator.
        viewBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnimator();
            }
        });
        // The empty listener makes the list itself clickable, so taps on it are consumed by it.
        recycler3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 屏蔽点击事件
            }
        });

        recycler3.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void showAnimator() {

    }

    @Override
    protected void dismissAnimator() {

    }

    public void showWithAnimator(View anchor) {
        // Does nothing when already showing, so repeated calls do not reposition the popup.
        if (!isShowing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);

                final int paddingHeight = anchor.getHeight();
                // The y is the anchor's bottom edge in screen coordinates: an anchor at screen y
                // 200 with height 48 puts the popup top at 248.
                final int y = location[1] + paddingHeight;
                // Android N及以上版本显示在锚点view的正下方
                showAtLocation(anchor.getRootView(), Gravity.TOP, 0, y);
                update();
            } else {
                // Before Android N the standard drop-down placement below the anchor is used.
                showAsDropDown(anchor);
            }
            showAnimator();
        }
    }

    @Override
    public boolean isEnableAnimator() {
        return false;
    }
}
