/*
 * Lists the logged-in user's shipping addresses in a vertical RecyclerView and fetches them from
 * the server again each time the screen resumes. The adapter is bound to the addresses list, and
 * the network callback clears and refills that same list before notifying it. The "intent_type"
 * extra read at startup decides behavior: 666 also opens the add screen at once, and 666 or 777
 * makes a tap on an item post that address on the EventBus and close. The title's right action and
 * an item's edit tap both open AddAddressActivity, the edit tap passing the chosen address as
 * "intent_data".
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.ShippingAddressAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.AccountUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.ShippingAddressBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShippingAddressActivity extends BaseLoadDataActivity {
    private RecyclerView recyclerView;
    private ShippingAddressAdapter adapter;
    /**
     * Shared with the adapter by reference, so its contents are changed in place and the field is
     * never reassigned.
     */
    private List<ShippingAddressBean.ListBean> addresses;
    /**
     * Read from "intent_type" in initViews, 0 when the extra is absent, and checked again by the
     * click listener.
     */
    private int type;
    @Override
    protected int layoutResId() {
        return R.layout.activity_shipping_address;
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        startActivity(new Intent(this, AddAddressActivity.class));
    }



    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back,"收货地址","添加");
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        addresses=new ArrayList<>();
        adapter=new ShippingAddressAdapter(this,addresses);
        recyclerView.setAdapter(adapter);
        adapter.setOnClickListener(itemClickListener);
        type= getIntent().getIntExtra("intent_type",0);
        // The add screen opens on top at once; when it closes, onResume reloads the list.
        if(type==666){
            startActivity(new Intent(this,AddAddressActivity.class));
        }
    }

    @Override
    protected void initData() {
        loadAddresses();
    }
    private void loadAddresses(){
        // With no logged-in user no request is sent; the forced-logout prompt is shown and the
        // list is left as it is.
        if(GreenDaoHelper.getInstance().getCurrentLoginedUser()==null){
            AccountUtils.showForcedLogout(this,0);
            return;
        }
        HttpRequestHelper.AddressList(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(),new CustomHttpResponseCallback<ShippingAddressBean>(){
            @Override
            public void onSuccess() {
                // Called before the result is inspected, so the loading state ends for empty and
                // failed responses too.
                loadCompleted();
                if(isSuccess()){
                    // When the helper reports the list empty, the empty state is shown instead of
                    // updating the adapter.
                    if(!SystemUtils.isCollectionEmpty(getResponseBean().list)){
                        addresses.clear();
                        addresses.addAll(getResponseBean().list);
                        adapter.notifyDataSetChanged();
                    }else {
                        loadEmpty();
                    }
                }else {
                    // A failed response hands its bean to the empty-state handler.
                    loadEmpty(getResponseBean());
                }
            }

            @Override
            public void onError(HttpRequestException e) {
                super.onError(e);
                // The base callback's error handling runs first, then the screen switches to its
                // error state.
                loadError();
            }
        });
    }

    /**
     * Dispatches on the view type the adapter tags onto the clicked view; position indexes
     * addresses directly.
     */
    ViewTagUtils.OnTaggedClickListener itemClickListener = new ViewTagUtils.OnTaggedClickListener() {

        @Override
        public void onClick(View view, int viewType, int position, int data) {
            switch (viewType) {
                case 256:
                    // 从选择地址入口进来时，点击条目即返回所选地址
                    if(type==666||type==777){
                        // The ListBean itself is the event, so subscribers receive the tapped
                        // address object.
                        EventBus.getDefault().post(addresses.get(position));
                        finish();
                    }
                    break;
                case 257:
                    Intent intent=new Intent(getContext(),AddAddressActivity.class);
                    // The cast throws ClassCastException at runtime if ListBean does not implement
                    // Serializable.
                    intent.putExtra("intent_data", (Serializable) addresses.get(position));
                    startActivity(intent);
                    break;

            }
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so additions or edits made in AddAddressActivity appear on return;
        // together with initData it also fetches on first start.
        loadAddresses();
    }
}
