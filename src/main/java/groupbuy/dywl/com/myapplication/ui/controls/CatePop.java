/*
 * A plain PopupWindow that lists categories from a given CateAdapter in a vertical RecyclerView.
 * It has a white background, full width and a fixed 548 px height, and does not take focus.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.CateAdapter;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;

public class CatePop extends PopupWindow {
    Context mContext;
    CateAdapter mCateKindAdapter;

    public CatePop(Context context, CateAdapter cateKindAdapter) {
        this.mContext = context;
        this.mCateKindAdapter = cateKindAdapter;
        View view = LayoutInflater.from(context).inflate(R.layout.cate_pop, null);
        RecyclerView cate_kind_recycler = (RecyclerView) view.findViewById
                (R.id.cate_kind_recycler);
        // A null adapter only shows a toast; construction continues and the list gets no adapter.
        if (mCateKindAdapter == null)
            ToastUtils.show(mContext, "获取分类异常");
        cate_kind_recycler.setLayoutManager(new LinearLayoutManager
                (mContext));
        cate_kind_recycler.setAdapter(mCateKindAdapter);
        this.setFocusable(false);//设置不能获取焦点
        // 白色背景
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        this.setBackgroundDrawable(dw);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A fixed pixel height, not scaled by screen density.
        this.setHeight(548);
        this.setContentView(view);
    }
}
