/*
 * Lists shops for a category near a location and lets the user open a shop or call it. initData
 * reads the category id, latitude and longitude extras and requests the list. On success it hands
 * the list to a ShopListAdapter2, with this activity as both click listeners. A phone click stores
 * the row in selectedPosition, then dials at once if CALL_PHONE is granted, or otherwise requests
 * the permission with code 6. onRequestPermissionsResult reads that stored row, because the
 * permission callback carries no position. A shop click opens BusinessActivity with the row's
 * shop_id.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.ShopListAdapter2;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.model.bean.BusinessListBean;
import groupbuy.dywl.com.myapplication.ui.controls.RecycleViewDivider;

import java.util.List;

/**
 * desc   : 商家列表
 */


public class BusinessListActivity extends BaseLoadDataActivity implements ShopListAdapter2.OnBusinessClickListener,
        ShopListAdapter2.OnPhoneClickListener {

    Context context;

    private RecyclerView recyclerView;//列表视图

    private List<BusinessListBean.ListBean> businessList;
    private ShopListAdapter2 adapter;

    private String intentId;

    private String categoryId;
    private String latitude;//纬度
    private String longitude;//经度

    private LinearLayout contentLayout;

    /**
     * Row whose phone was clicked last, kept so the permission result can dial the same shop.
     * Starts at 0.
     */
    int selectedPosition = 0;

    @Override
    protected int layoutResId() {
        return R.layout.activity_business_list;
    }

    @Override
    protected void initViews() {
        context = getContext();

        setTitle(getString(R.string.title_BusinessListActivity));

        initRecyclerView();
    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
        finish();
    }

     /**
     * 初始化列表视图
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(this));
    }

    @Override
    protected void initData() {
        categoryId = getIntent().getStringExtra("intent_id");
        latitude = getIntent().getStringExtra("lat");
        longitude = getIntent().getStringExtra("lng");


        HttpRequestHelper.getBusinessList(categoryId, latitude, longitude, new CustomHttpResponseCallback<BusinessListBean>() {
            @Override
            public void onSuccess() {
                // Called before the result is checked, so the loading state ends in every branch.
                // Those branches are: the list is shown, a toast appears for a null list, or
                // loadEmpty runs for a failed response.
                loadCompleted();

                if (isSuccess()) {
                    if (getResponseBean().list == null) {
                        ToastUtils.showToast(BusinessListActivity.this, "数据异常");
                    } else {
                        // Kept in the field because dial and onBusinessClick index into it by
                        // adapter position.
                        businessList = getResponseBean().list;

                        showList(businessList);
                    }
                } else {
                    loadEmpty(getResponseBean());
                }
            }
        });
    }

    private void showList(List<BusinessListBean.ListBean> list) {
        // A new adapter is built for each successful load, with this activity handling both
        // business clicks and phone clicks.
        adapter = new ShopListAdapter2(list, this, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 有拨打电话权限则拨打电话
     */
    private void dialIfPermitted(int position) {
        if (hasPermission(Manifest.permission.CALL_PHONE)) {
            dial(position);
        } else {
            // Request code 6 must match the case in onRequestPermissionsResult; when the
            // permission is granted, the dial happens there.
            requestPermission(6,
                    Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 6:
                // grantResults can be empty if the request is interrupted. Only index 0 is
                // checked, since a single permission was requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dial(selectedPosition);
                } else {
                    ToastUtils.showToast(this, "尚未开通打电话权限");
                }
                break;

            default:
                break;
        }
    }

    /**
     * 拨打电话
     */
    private void dial(final int position) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in. For example, a tel value of
        // 12345 becomes the URI tel:12345.
        Uri data = Uri.parse("tel:" + businessList.get(position).tel);
        intent.setData(data);
        startActivity(intent);
    }


    @Override
    public void onPhoneClick(View view, int position) {
        this.selectedPosition = position;
        dialIfPermitted(position);
    }

    @Override
    public void onBusinessClick(View view, int position) {
        Intent intent = new Intent(this, BusinessActivity.class);
        // The shop id is sent under the intent_type key.
        intent.putExtra("intent_type", businessList.get(position).shop_id);
        startActivity(intent);
    }
}
