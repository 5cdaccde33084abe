/*
 * Shows a help-center list with three fixed contact rows: phone, email and QQ. initData binds the
 * adapter to the services list that setupList creates, then loadServiceItems fills it. Tapping the
 * first row checks the CALL_PHONE permission and then opens the phone dialer with the hotline
 * number. The other rows do nothing when tapped.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.ServiceAdapter;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.model.bean.ServiceBean;

import java.util.ArrayList;
import java.util.List;

public class ServiceActivity extends BaseActivity {
    private ListView serviceList;
    private ServiceAdapter serviceAdapter;
    private List<ServiceBean> services;

    @Override
    protected int layoutResId() {
        return R.layout.activity_service;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back,"帮助中心","");
        setupList();
    }

    @Override
    protected void registerViewEvent() {

    }

    private void setupList() {
        // initData passes this list to the adapter and loadServiceItems fills it, so both depend
        // on setupList having run first.
        services = new ArrayList<>();
        serviceList = (ListView) findViewById(R.id.listView);
        serviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the phone row responds. It must stay first in loadServiceItems, because the
                // check is on position 0.
                if(position == 0){
                    callHotline();
                }
            }
        });
    }

    @Override
    protected void initData() {
        serviceAdapter = new ServiceAdapter(this,services);
        serviceList.setAdapter(serviceAdapter);
        loadServiceItems();
    }

    private void callHotline(){
        if(hasPermission(Manifest.permission.CALL_PHONE)){
            dialPhone();
        }else{
            // Request code 6 is matched in onRequestPermissionsResult, which dials once the
            // permission is granted and otherwise shows a toast.
            requestPermission(6,Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 6:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    dialPhone();
                }else{
                    ToastUtils.showToast(this,"尚未开通打电话权限");
                }
                break;
        }
    }

    /**
     * 联系客服拨打电话
     */
    private void dialPhone(){
        // ACTION_DIAL opens the dialer with the number filled in. The user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:13000000000");
        intent.setData(data);
        startActivity(intent);
    }


    private void loadServiceItems(){
        // The order rows are added here is the display order: phone, email, QQ.
        ServiceBean servicePhone = new ServiceBean();
        servicePhone.setImg(R.mipmap.service_phone);
        servicePhone.setTitle("客服电话");
        servicePhone.setNum("(13000000000)");
        servicePhone.setContent("周一至周六 (8:30-16:00) 平台客服为您服务");
        services.add(servicePhone);

        ServiceBean serviceEmail = new ServiceBean();
        serviceEmail.setImg(R.mipmap.email);
        serviceEmail.setTitle("客服邮箱");
        serviceEmail.setNum("(support@shop.example)");
        serviceEmail.setContent("欢迎发邮件告诉我们您的反馈");
        services.add(serviceEmail);

        ServiceBean serviceQq = new ServiceBean();
        serviceQq.setImg(R.mipmap.service_qq);
        serviceQq.setTitle("客服QQ");
        serviceQq.setNum("(100000000)");
        serviceQq.setContent("欢迎您随时咨询我们");
        services.add(serviceQq);

        // Tells the adapter to redraw after the three rows are added to the services list it was
        // given.
        serviceAdapter.notifyDataSetChanged();
    }
}
