/*
 * Collects a contact name, a phone number and an ID-card photo for a merchant application, then
 * submits them with the region and industry picks passed in as a SellerBean. Submission is two
 * chained requests. First the photo is resized and uploaded, then the returned image URL is sent
 * with the form fields to the certification endpoint. The photo comes from the image chooser after
 * a camera permission check, and its path is kept in listPath. On success the screen posts a
 * MeMessageEvent, opens Seller1Activity and returns result code 1001 to its caller.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.model.HttpParams;
import com.wuwang.imagechooser.EntryActivity;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.HttpManager;
import groupbuy.dywl.com.myapplication.common.utils.JsonUtils;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.PhotoUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.model.bean.Imgbean;
import groupbuy.dywl.com.myapplication.model.bean.SellerBean;
import groupbuy.dywl.com.myapplication.model.bean.TypeBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.MeMessageEvent;
import groupbuy.dywl.com.myapplication.ui.controls.RoundImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 成为卖家提交资料
 */

public class SellerSubmitActivity extends BaseActivity implements View.OnClickListener{
    private EditText et_name;
    private EditText et_phone;
    private RoundImageView iv_logo;
    private TextView tvSubmit;
    /**
     * Paths returned by the image chooser. Only the first one is shown and uploaded.
     */
    private ArrayList<String> listPath;
    private String userId;
    private String token;
    private String userName;
    private String mobile;
    private File fil;
    private String picUrl;

    /**
     * The region, industry, street, coordinates and address chosen on the previous screen, sent
     * unchanged in httpPost.
     */
    private SellerBean sellerBean;

    @Override
    protected int layoutResId() {
        return R.layout.activity_sellersubmit;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "成为商家", "");
        findViews();
    }

    @Override
    protected void registerViewEvent() {

    }

    private void findViews() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        iv_logo = (RoundImageView) findViewById(R.id.iv_logo);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        iv_logo.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        sellerBean = (SellerBean) getIntent().getSerializableExtra("intent_data");
        listPath = new ArrayList<>();
        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, including a tap on the logo, so they hold the
        // latest text when upLoad chains into httpPost.
        userName = et_name.getText().toString().trim();
        mobile = et_phone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_logo:
                checkCameraPermission();
                break;
            case R.id.tv_submit:
                if (TextUtils.isEmpty(userName)) {
                    ToastUtils.showToast(this, "请填写姓名");
                    return;
                }
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showToast(this, "请填写联系电话");
                    return;
                }
                // Checks run in the order name, phone, photo. The first missing one shows its
                // toast and nothing is sent.
                if (listPath == null || listPath.size() == 0) {
                    ToastUtils.showToast(this, "请上传身份证正面证件照");
                    return;
                }
                upLoad();
                break;
        }
    }

    private void upLoad() {
        // The loading indicator stays on across both requests. It is turned off only when the
        // upload fails or when the certification request answers.
        setLoading(true);
        if (listPath != null && listPath.size() > 0) {
            fil = new File(listPath.get(0));
        }
        try {
            // The picture is resized into a new file. If that throws IOException, fil keeps
            // pointing at the original photo.
            String s = PhotoUtils.revitionImageSize(fil.getPath(), this);
            fil= new File(s);
        } catch (IOException e) {
            e.printStackTrace();
        }
        HttpParams httpParams = new HttpParams();
        // The upload sends type 3 with the file under card_img, and the URL is read back from the
        // card_img list in the response.
        httpParams.put("type", 3);
        httpParams.put("card_img", fil);
        Logger.logErrorDefault("上传图片url-->" + "https://api.shop.example/sapiv100/app/upload/shop_uploadify");
        HttpManager.executePost(this, "https://api.shop.example/sapiv100/app/upload/shop_uploadify", httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.logErrorDefault("s--->" + s);
                Imgbean imgbean = JsonUtils.fromJson(s, Imgbean.class);
                if (imgbean != null && imgbean.status == 1) {
                    // The first uploaded image URL becomes pic for the certification request,
                    // which starts only after this upload succeeds.
                    picUrl = imgbean.list.card_img.get(0).img;
                    httpPost();
                } else {
                    setLoading(false);
                    // A response that cannot be parsed gives a null bean, so the toast gets null
                    // instead of a server message.
                    ToastUtils.showToast(SellerSubmitActivity.this, imgbean == null ? null : imgbean.msg);
                }
            }
        });
    }

    private void httpPost() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("userid", userId);
        httpParams.put("token", token);
        httpParams.put("user_name", userName);
        httpParams.put("mobile", mobile);
        httpParams.put("pic", picUrl);
        // Each SellerBean field is sent under its server key, for example industry_id and
        // business_id.
        httpParams.put("industry_id", sellerBean.industry_id);
        httpParams.put("city_id", sellerBean.city_id);
        httpParams.put("area_id", sellerBean.area_id);
        httpParams.put("business_id", sellerBean.business_id);
        httpParams.put("lng", sellerBean.lng);
        httpParams.put("lat",sellerBean.lat);
        httpParams.put("addr", sellerBean.addr);
        Logger.logErrorDefault("商家资料提交url--->" + "https://api.shop.example/apiv200/api/MerchantCertification/Certification"
                + "/userid" + "/" + userId + "/token" + "/" + "/user_name" + "/" + userName + "/mobile" + "/"
                + mobile + "/industry_id" + "/" + sellerBean.industry_id + "/city_id" + "/" + sellerBean.city_id + "/area_id" + "/" + sellerBean.area_id
                + "/business_id" + "/" + sellerBean.business_id + "/lng" + "/" + sellerBean.lng + "/lat" + "/" + sellerBean.lat + "/addr"
                + "/" + sellerBean.addr + "/pic" + "/" + picUrl);
        HttpManager.executePost(this, "https://api.shop.example/apiv200/api/MerchantCertification/Certification", httpParams, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                setLoading(false);
                Logger.logErrorDefault("s--->" + s);
                TypeBean typeBean = JsonUtils.fromJson(s, TypeBean.class);
                if (typeBean != null && typeBean.status == 1) {
                    // The event, the new screen and result 1001 are all issued before finish().
                    // SellerActivity finishes itself when it sees 1001.
                    EventBus.getDefault().post(new MeMessageEvent());
                    Intent intent = new Intent(SellerSubmitActivity.this, Seller1Activity.class);
                    startActivity(intent);
                    Intent data = new Intent();
                    setResult(1001, data);
                    finish();
                } else {
                    ToastUtils.showToast(SellerSubmitActivity.this, typeBean == null ? null : typeBean.msg);
                }
            }
        });
    }

    private void openCamera() {
        Intent intent = new Intent(this, EntryActivity.class);
        // Limits the chooser to one picture. Request code 1 starts it.
        intent.putExtra("ic_final_max_pic", 1);
        startActivityForResult(intent, 1);
    }


    private void checkCameraPermission() {
        if (hasPermission(Manifest.permission.CAMERA)) {
            openCamera();
        } else {
            // Request code 3 is matched in onRequestPermissionsResult, which opens the chooser
            // once the camera permission is granted.
            requestPermission(3, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 同意打开相有权限
                    Logger.logErrorDefault("相机回调");
                    openCamera();
                } else {
                    ToastUtils.showToast(this, "尚未开通相机权限");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matched on resultCode alone. The chooser started by openCamera is the only activity
        // started for a result here.
        switch (resultCode){
            case Activity.RESULT_OK:
                // Clearing first keeps a single current photo. The first path is shown in the logo
                // view, with defult_fail shown if it fails to load.
                listPath.clear();
                listPath.addAll(data.getStringArrayListExtra("ic_final_img"));
                Glide.with(this).setDefaultRequestOptions(new RequestOptions().error(R.mipmap.defult_fail)).load(listPath.get(0)).into(iv_logo);
                break;
        }
    }
}
