/*
 * Lets the user view and edit profile fields: nickname, sex and avatar, with the account and phone
 * shown read-only. initData copies the cached current user's fields into the activity once, and
 * edits then take three routes. Sex goes through a popup and changeUserinfo, and the nickname
 * comes back as ChangeNameActivity's result. The avatar goes through a camera-permission check,
 * the image chooser, resizing by PhotoUtils and an upload through changeUserImg. Successful sex
 * and avatar changes are written into the cached user and saved with saveUser, so screens that
 * read that user, such as the account hub on resume, see them. The userId and token set in
 * initData are sent with every request.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.cache.images.GlideHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;
import com.lzy.okhttputils.model.HttpParams;
import com.wuwang.imagechooser.EntryActivity;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.PhotoUtils;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.ChangeHeadImgBean;
import groupbuy.dywl.com.myapplication.ui.controls.WPopupWindow;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ManagePersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout nameLayout;
    private RelativeLayout sexLayout;
    private ImageView headImage;
    private TextView sexText;
    private TextView nameText;
    private TextView accountText;
    private TextView phoneText;

    /**
     * Holds the paths returned by the image chooser; uploadHeadImg's success handler displays the
     * first entry, so the list must still hold the picked image when the upload completes.
     */
    private List<String> selectedImages;

    /**
     * userId and token are captured once in initData and sent with both the sex change and the
     * avatar upload.
     */
    private String userId;
    private String token;
    private String sex;
    private String nickname;
    private String headImg;
    private String phone;
    private String account;

    @Override
    protected int layoutResId() {
        return R.layout.activity_manage_personal_info;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "个人信息", "");
        bindViews();
    }

    private void bindViews() {
        selectedImages = new ArrayList<>();
        nameLayout = (RelativeLayout) findViewById(R.id.rl_name);
        sexLayout = (RelativeLayout) findViewById(R.id.rl_sex);
        headImage = (ImageView) findViewById(R.id.iv_head);
        sexText = (TextView) findViewById(R.id.tv_sex);
        nameText = (TextView) findViewById(R.id.tv_name);
        accountText = (TextView) findViewById(R.id.tv_account);
        phoneText = (TextView) findViewById(R.id.tv_phone);

        sexLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        headImage.setOnClickListener(this);
        // The QR-code row has no field; it is wired directly here and handled by its id in
        // onClick.
        findViewById(R.id.rlQrCode).setOnClickListener(this);//二维码名片
    }

    @Override
    protected void initData() {
        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        sex = GreenDaoHelper.getInstance().getCurrentLoginedUser().getSex();
        nickname = GreenDaoHelper.getInstance().getCurrentLoginedUser().getNickname();
        headImg = GreenDaoHelper.getInstance().getCurrentLoginedUser().getHeadimg();
        phone = GreenDaoHelper.getInstance().getCurrentLoginedUser().getPhone();
        account = GreenDaoHelper.getInstance().getCurrentLoginedUser().getAccount();
        if (!TextUtils.isEmpty(account)) {
            accountText.setText(account);
        }
        if (!TextUtils.isEmpty(phone)) {
            // The phone is shown through StringUtils.hindPhone rather than as the raw value.
            phoneText.setText(StringUtils.hindPhone(phone));
        }

        //设置头像
        GlideHelper.loadImageWithDefaultImage(headImage, headImg, R.mipmap.defult_head, R.mipmap.defult_head);
        if (!TextUtils.isEmpty(nickname)) {
            nameText.setText(nickname);
        }

        // Sex is stored as a string code: "1" maps to 男, "2" maps to 女, and null, empty or any
        // other value maps to 保密. changeSex writes the same codes back.
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("2")) {
                sexText.setText("女");
            } else if (sex.equals("1")) {
                sexText.setText("男");
            } else {
                sexText.setText("保密");
            }
        } else {
            sexText.setText("保密");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:// 头像修改
                checkCameraPermission();
                break;
            case R.id.rl_name:// 用户名
                String name = nameText.getText().toString().trim();
                Intent intent = new Intent(this, ChangeNameActivity.class);
                if (!TextUtils.isEmpty(name)) {
                    intent.putExtra("name", name);
                }
                // Uses request code 2. The new nickname comes back through onActivityResult, which
                // matches on a result code of 2 rather than on this request code.
                startActivityForResult(intent, 2);
                break;
            case R.id.rl_sex:// 性别
                showSexPopup();
                break;
            case R.id.rlQrCode:// 二维码名片
                openActivity(PersonalQRActivity.class);
                break;
        }
    }

    /**
     * 性别选择
     */
    private void showSexPopup() {
        View popupView = LayoutInflater.from(ManagePersonalInfoActivity.this).inflate(R.layout.pop_sax, null);
        ImageView imageViewBoy = (ImageView) popupView.findViewById(R.id.iv_boy_gou);
        ImageView imageViewGril = (ImageView) popupView.findViewById(R.id.iv_girl_gou);
        // The current choice is read from the label text, not from the sex field, so it reflects a
        // change made earlier in this visit; with 保密 neither tick is shown.
        if (sexText.getText().toString().trim().equals("男")) {
            imageViewBoy.setVisibility(View.VISIBLE);
        } else if (sexText.getText().toString().trim().equals("女")) {
            imageViewGril.setVisibility(View.VISIBLE);
        }

        // The popup reference is final so the click handlers below can dismiss it. It is dismissed
        // only on cancel or after a successful change, so a failed request leaves it open for
        // another try.
        final WPopupWindow popupWindow = new WPopupWindow(popupView);
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        View bollLayout = popupView.findViewById(R.id.ll_boy);
        bollLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSex(1, popupWindow);
            }
        });

        View girlLayout = popupView.findViewById(R.id.ll_girl);
        girlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSex(2, popupWindow);
            }
        });

        popupView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 性别修改
     */
    private void changeSex(final int sex, final WPopupWindow popupWindow) {
        // The loading state is cleared in the callback's onFinish override.
        setLoading(true);
        HttpParams params = new HttpParams();
        params.put("userid", userId, new boolean[0]);
        params.put("token", token, new boolean[0]);
        // The int code is sent as the form value; for example, choosing 女 sends sex=2.
        params.put("sex", sex, new boolean[0]);
        HttpRequestHelper.changeUserinfo(params, new CustomHttpResponseCallback<BaseResponseBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                setLoading(false);
            }

            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    popupWindow.dismiss();
                    showMessage(getResponseBean().getMsg());
                    // The cached user gets the code as a string ("1" or "2") and saveUser persists
                    // it, so initData maps it to the right label the next time this screen opens.
                    GreenDaoHelper.getInstance().getCurrentLoginedUser().setSex(sex + "");
                    GreenDaoHelper.getInstance().saveUser();

                    // The popup passes in only 1 or 2, so any value other than 1 is shown as 女.
                    if (sex == 1) {
                        sexText.setText("男");
                    } else {
                        sexText.setText("女");
                    }
                } else {
                    showMessage(getResponseBean().getMsg());
                }
            }
        });
    }

    /**
     * 头像上传
     */
    private void uploadHeadImg(File file) {
        setLoading(true);
        HttpParams params = new HttpParams();
        params.put("userid", userId, new boolean[0]);
        params.put("token", token, new boolean[0]);
        // The image file, resized if PhotoUtils succeeded, is attached as the headimg field.
        params.put("headimg", file);

        HttpRequestHelper.changeUserImg(params, new CustomHttpResponseCallback<ChangeHeadImgBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                setLoading(false);
            }

            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    showMessage(getResponseBean().getMsg());
                    // The server's new head image is stored in the cached user only when list is
                    // present, but the on-screen avatar below is refreshed either way.
                    if (getResponseBean().list != null) {
                        GreenDaoHelper.getInstance().getCurrentLoginedUser().setHeadimg(getResponseBean().list.headimg);
                        GreenDaoHelper.getInstance().saveUser();
                    }
                    // Loads the locally picked file rather than the server URL, using disk cache
                    // strategy NONE so Glide neither writes this bitmap to its disk cache nor
                    // reads it from there.
                    Glide.with(ManagePersonalInfoActivity.this)
                            .setDefaultRequestOptions(new RequestOptions()
                                    .centerCrop()
                                    .error(R.mipmap.defult_head)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE))
                            .asBitmap()
                            .load(selectedImages.get(0))
                            .into(headImage);
                } else {
                    showMessage(getResponseBean().getMsg());
                }
            }
        });
    }


    /**
     * 打开选择图片页面
     */
    private void openImageChooser() {
        Intent intent = new Intent(ManagePersonalInfoActivity.this, EntryActivity.class);
        // Passes 1 as ic_final_max_pic; onActivityResult uses only the first returned path in any
        // case.
        intent.putExtra("ic_final_max_pic", 1);
        startActivityForResult(intent, 1);
    }

    /**
     * 调取相机
     */
    private void checkCameraPermission() {
        // There are three outcomes. If the permission is held and the camera is available, the
        // chooser opens. If the permission is held but the camera is unavailable, the
        // cameraPermission string is shown. Without the permission, it is requested with code 3,
        // and the flow continues in onRequestPermissionsResult.
        if (hasPermission(Manifest.permission.CAMERA)) {
            if (SystemUtils.isCameraAvailable()) {
                openImageChooser();
            } else {
                showMessage(getString(R.string.cameraPermission));
            }
        } else {
            requestPermission(3, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3:
                // An empty grantResults array, as Android returns for an interrupted request, is
                // treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger.logErrorDefault("相机回调");
                    // On this path the camera-availability check done in checkCameraPermission is
                    // not repeated.
                    openImageChooser();
                } else {
                    showMessage("尚未开通相机权限");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode: RESULT_OK is read as the image chooser
        // returning its ic_final_img list, and 2 is read as the name screen returning a "name"
        // extra.
        switch (resultCode) {
            case RESULT_OK:
                selectedImages.clear();
                selectedImages.addAll(data.getStringArrayListExtra("ic_final_img"));
                // 头像压缩 上传
                File file = null;
                if (selectedImages != null && selectedImages.size() > 0) {
                    file = new File(selectedImages.get(0));
                } else {
                    // Nothing was picked, so no upload is made.
                    break;
                }
                try {
                    // revitionImageSize returns the path of a processed image. If it throws
                    // IOException, file still points at the original picked image, and that image
                    // is uploaded instead.
                    String path = PhotoUtils.revitionImageSize(file.getPath(), ManagePersonalInfoActivity.this);
                    file = new File(path);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                uploadHeadImg(file);
                break;
            case 2:// 返回修改的昵称
                if (data != null) {
                    // The nickname is updated only in this field and label; this screen does not
                    // write it to the cached user.
                    nickname = data.getStringExtra("name");
                    if (!TextUtils.isEmpty(nickname)) {
                        nameText.setText(nickname);
                    }
                }
                break;
        }
    }
}
