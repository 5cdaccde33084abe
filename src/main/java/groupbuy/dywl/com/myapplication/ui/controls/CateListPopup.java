/*
 * A category popup showing a caller-supplied RecyclerView adapter in a vertical list under an
 * anchor view. The constructor inflates the layout, sizes the window to full width and a height
 * derived from the screen height, then wires the views. A tap on the dismiss view closes it
 * through dismissWithAnimator. The show and dismiss animator hooks are empty and isEnableAnimator
 * returns false.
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
import android.view.ViewGroup;
import android.view.WindowManager;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.ScreenUtils;

public class CateListPopup extends BasePopup {

    private View viewBg;
    private RecyclerView recycler3;
    private RecyclerView.Adapter mAdapter;

    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * Returns this so it can be chained after construction; recycler3 exists only once the
     * constructor has run.
     */
    public CateListPopup setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        recycler3.setAdapter(mAdapter);
        return this;
    }

    public CateListPopup(Context context) {
        View view = View.inflate(context, R.layout.cate_list_popup, null);
        setFocusable(false);//设置不能获取焦点
        this.setAnimationStyle(R.anim.popup_in);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is the screen height minus 320 px; for example 1920 gives 1600.
        setHeight(ScreenUtils.getScreenHeight(context) - 150 - 50 - 120);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setBackKeyDismiss(true);
        initViews(context, view);
    }

    private void initViews(Context context, View view) {
        recycler3 = (RecyclerView) findViewById(view, R.id.recycler3);

        viewBg = findViewById(view, R.id.dismissView);
        viewBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnimator();
            }
        });
        // Registering a listener, even an empty one, makes the list clickable.
        recycler3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * Does nothing if the popup is already open. On API 24 and above it positions the window by
     * screen coordinates; for example, an anchor at y 300 with height 120 puts the top at 420.
     * Older versions use showAsDropDown.
     */
    public void showWithAnimator(View anchor) {
        if (!isShowing()) {
            if (Build.VERSION.SDK_INT >= 24) {
                // 显示在锚点控件的正下方
               int[] location=new int[2];
               anchor.getLocationOnScreen(location);
               int height=anchor.getHeight();
                int y=location[1]+height ;

                this.showAtLocation(anchor.getRootView(), Gravity.TOP, 0, y);
                this.update();

            } else {
                this.showAsDropDown(anchor);
            }
            showAnimator();
        }
    }

    @Override
    public boolean isEnableAnimator() {
        return false;
    }
}
