/*
 * Lets the logged-in user pick front and back identity card photos, upload each one, and then
 * submit both image URLs as a certification request. initData fetches the current certification
 * record, shows any stored images, and locks or unlocks the image views and upload button
 * according to its autonym value. Tapping an image sets imageSide and goes through the camera
 * permission check to the image picker. onActivityResult resizes the chosen file and hands it to
 * uploadImage, which stores the returned URL in the imageUrls slot that imageSide selects.
 * submitCertify needs both slots filled; whenever its response reports success, saveUploadResult
 * overwrites imageUrls with the server's values and posts the result list on the default EventBus.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.wuwang.imagechooser.EntryActivity;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.PhotoUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.model.bean.CertifyStatusBean;
import groupbuy.dywl.com.myapplication.model.bean.UploadFielBean;
import groupbuy.dywl.com.myapplication.model.bean.UploadImgBean;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CertifyUploadActivity extends BaseLoadDataActivity implements View.OnClickListener {

    private ImageView frontImage, backImage;
    private TextView photoGuideText, tipText;
    private Button uploadButton;
    private String realName;
    private UploadFielBean uploadResult;
    private CertifyStatusBean certifyStatus;
    /**
     * Points to the external cache directory when it is usable, otherwise the internal one, with
     * "/identify/" appended; saveBitmapsToCache recomputes it before writing.
     */
    private String identifyDir;
    /**
     * Paths returned by the image picker; only the first entry is ever read.
     */
    private List<String> selectedImages = new ArrayList<>();
    /**
     * 1 selects the front photo and 2 the back; set in onClick before the picker opens and read
     * when the upload response arrives to choose the slot and view.
     */
    private int imageSide = 1;
    File[] imageFiles = new File[2];
    /**
     * Index 0 holds the front image URL and index 1 the back; both must be non-empty before
     * submitCertify sends anything.
     */
    String[] imageUrls = new String[2];

    @Override
    protected int layoutResId() {
        return R.layout.activity_certify_upload;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "实名认证", "");
        realName = getIntent().getStringExtra("real_name");
        // Built before the null check, so it only reaches the screen in the else branch where
        // realName is set.
        String text = "请上传" + realName + "身份证正反面照片";
        frontImage = (ImageView) findViewById(R.id.iv_front);
        backImage = (ImageView) findViewById(R.id.iv_back);
        uploadButton = (Button) findViewById(R.id.upload);
        tipText = (TextView) findViewById(R.id.tv);
        // Kept hidden until the status response in initData decides whether uploading is allowed.
        uploadButton.setVisibility(View.INVISIBLE);
        identifyDir = getIdentifyCacheDir(CertifyUploadActivity.this) + "/identify/";
        photoGuideText = (TextView) findViewById(R.id.tv_one);
        photoGuideText.setOnClickListener(this);
        if (realName == null) {
            tipText.setText("请上传身份证正反面照片");
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
            // Colours the first occurrence of the name red; for a two-character name right after
            // the three-character prefix, the span runs from index 3 to the exclusive end 5.
            builder.setSpan(span, text.indexOf(realName), text.indexOf(realName) + realName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipText.setText(builder);
        }
        frontImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Fetches the stored certification record with type argument 2, using the user id and
        // token of the locally saved logged-in user.
        HttpRequestHelper.getCertifyStatus(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(), GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(), 2, new CustomHttpResponseCallback<CertifyStatusBean>() {
            @Override
            public void onSuccess() {
                // Called before isSuccess is checked, so the loading state ends even when the
                // server reports failure.
                loadCompleted();
                if (isSuccess()) {
                    certifyStatus = getResponseBean();
                    Logger.logInfo("养乐多", certifyStatus.getList().getFront_card());
                    // When autonym is 3, no stored image is loaded and both views keep what the
                    // layout gives them.
                    if (certifyStatus.getList().getAutonym() != 3) {
                        // A hand_card value other than "0" or empty means a single held-card
                        // image: it fills the front view and the back view is hidden. Otherwise
                        // the front and back URLs are loaded separately, each with its own error
                        // drawable.
                        if (!"0".equals(certifyStatus.getList().getHand_card()) && !"".equals(certifyStatus.getList().getHand_card())) {
                            Glide.with(CertifyUploadActivity.this).setDefaultRequestOptions(new RequestOptions().error(R.mipmap.certify_front)).load(certifyStatus.getList().getHand_card()).into(frontImage);
                            backImage.setVisibility(View.INVISIBLE);
                        } else {
                            backImage.setVisibility(View.VISIBLE);
                            Glide.with(CertifyUploadActivity.this).setDefaultRequestOptions(new RequestOptions().error(R.mipmap.certify_front)).load(certifyStatus.getList().getFront_card()).into(frontImage);
                            Glide.with(CertifyUploadActivity.this).setDefaultRequestOptions(new RequestOptions().error(R.mipmap.certify_back)).load(certifyStatus.getList().getBack_card()).into(backImage);
                        }
                    }
                    // autonym 2 or 4 locks the screen: the button is hidden and unclickable and
                    // the images ignore taps, so no new pick can start. Any other value, 3
                    // included, re-enables all three.
                    if (certifyStatus.getList().getAutonym() == 2 || certifyStatus.getList().getAutonym() == 4) {
                        uploadButton.setVisibility(View.INVISIBLE);
                        uploadButton.setClickable(false);
                        uploadButton.setBackgroundResource(R.drawable.upload_button_checked);
                        frontImage.setClickable(false);
                        backImage.setClickable(false);
                    } else {
                        uploadButton.setVisibility(View.VISIBLE);
                        uploadButton.setClickable(true);
                        uploadButton.setBackgroundResource(R.drawable.upload_button_uncheckd);
                        backImage.setClickable(true);
                        frontImage.setClickable(true);
                    }
                } else {
                    ToastUtils.showToast(CertifyUploadActivity.this, getResponseBean().getMsg());
                }
            }

            @Override
            public void onError(HttpRequestException exception) {
                super.onError(exception);
                loadError();
                ToastUtils.showToast(CertifyUploadActivity.this, "获取数据异常");
            }
        });
    }

    /**
     * 读取本地图片，文件不存在时返回null
     */
    public Bitmap decodeLocalBitmap(String localPath) {
        // decodeFile also yields null when the file exists but cannot be decoded, so callers get
        // null both for a missing file and for an unreadable one.
        Bitmap localBitmap = null;
        try {
            File file = new File(localPath);
            if (file.exists()) {
                localBitmap = BitmapFactory.decodeFile(localPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localBitmap;
    }

    @Override
    public void onClick(View v) {
        // Both image views run the same pick flow and differ only in the imageSide value they set
        // first.
        switch (v.getId()) {
            case R.id.upload:
                submitCertify();
                break;
            case R.id.iv_front:
                imageSide = 1;
                takePhoto();
                break;
            case R.id.iv_back:
                imageSide = 2;
                takePhoto();
                break;
            case R.id.tv_one:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("intent_data", "拍照要求");
                intent.putExtra("intent_url", "https://api.groupshop.example/apiv200/web/currency_not/viewname/certifications");
                startActivity(intent);
                break;
        }
    }

    public void takePhoto() {
        checkCameraPermissionAndOpen();
    }

    public void checkCameraPermissionAndOpen() {
        // Request code 3 must match the case in onRequestPermissionsResult, which opens the picker
        // once the permission is granted. With permission held but no usable camera, a message is
        // shown instead.
        if (hasPermission(Manifest.permission.CAMERA)) {
            if (SystemUtils.isCameraAvailable()) {
                startImagePicker();
            } else {
                showMessage(getString(R.string.cameraPermission));
            }
        } else {
            requestPermission(3, Manifest.permission.CAMERA);
        }
    }

    /**
     * 启动图片获取器
     */
    public void startImagePicker() {
        // The extra limits the picker to a single image; onActivityResult dispatches on the result
        // code rather than this request code 1.
        Intent intent = new Intent(this, EntryActivity.class);
        intent.putExtra("ic_final_max_pic", 1);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 3:
                //相机
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //允许授权
                    Logger.logErrorDefault("相机回调");
                    startImagePicker();

                } else {
                    ToastUtils.showToast(CertifyUploadActivity.this, "尚未开通相机权限");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // Cleared first so only paths from this pick remain; the picker's list goes in as
                // given.
                selectedImages.clear();
                selectedImages.addAll(data.getStringArrayListExtra("ic_final_img"));
                File f = null;
                if (selectedImages != null && selectedImages.size() > 0) {
                    f = new File(selectedImages.get(0));
                } else {
                    break;
                }
                try {
                    // If resizing throws IOException, the original file is uploaded instead. If no
                    // image was picked, nothing is uploaded.
                    String newPath = PhotoUtils.revitionImageSize(f.getPath(), this, "landscape");
                    f = new File(newPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Receives the resized file, or the original when resizing threw.
                uploadImage(f);
                break;
        }
    }


    /**
     * 上传身份证照片
     */
    private void uploadImage(File f) {
        // The loading indicator stays on until the callback's onFinish turns it off.
        setLoading(true);
        HttpRequestHelper.upload0ss(f, new CustomHttpResponseCallback<UploadImgBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                setLoading(false);
            }

            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    // The first returned image URL goes to the slot imageSide selects; for
                    // example, after tapping the back view (imageSide 2) it lands in imageUrls[1]
                    // and is shown in backImage.
                    if (imageSide == 1) {
                        imageUrls[0] = getResponseBean().list.get(0).img;
                        Glide.with(getCurrentActivity()).setDefaultRequestOptions(new RequestOptions().error(R.mipmap.defult_head)).load(imageUrls[0]).into(frontImage);
                    } else {
                        imageUrls[1] = getResponseBean().list.get(0).img;
                        Glide.with(getCurrentActivity()).setDefaultRequestOptions(new RequestOptions().error(R.mipmap.defult_head)).load(imageUrls[1]).into(backImage);
                    }
                }
                // The server message is shown whether or not the upload succeeded.
                showMessage(getResponseBean().getMsg());
            }
        });
    }


    public void submitCertify() {
        // TextUtils.isEmpty treats null as empty, so a side that was never uploaded stops the
        // submit before any request is made.
        if (TextUtils.isEmpty(imageUrls[0]) || TextUtils.isEmpty(imageUrls[1])) {
            showMessage("请选择身份证照片");
            return;
        }
        setLoading(true);
        HttpRequestHelper.uploadFile(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(), GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(), imageUrls[0], imageUrls[1], new CustomHttpResponseCallback<UploadFielBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                setLoading(false);
            }

            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    uploadResult = getResponseBean();
                    // A status of "0" keeps the screen open with a failure message; any other
                    // status locks the button and closes the activity.
                    if (("0").equals(uploadResult.getStatus())) {
                        showMessage("图片上传失败");
                    } else {
                        showMessage("图片上传成功");
                        uploadButton.setClickable(false);
                        uploadButton.setBackgroundResource(R.drawable.upload_button_checked);
                        uploadButton.setVisibility(View.INVISIBLE);
                        finish();
                    }
                    // Runs in both status branches; after finish() it still executes, because
                    // finish only schedules the activity's teardown.
                    saveUploadResult(uploadResult);
                } else {
                    ToastUtils.showToast(CertifyUploadActivity.this, getResponseBean().getMsg());
                }
            }

            @Override
            public void onError(HttpRequestException exception) {
                super.onError(exception);
                showMessage("获取数据异常");
            }
        });
    }

    /**
     * Writes the first two bitmaps as front_id.jpg and back_id.jpg under the identify directory,
     * creating it if needed; the array must hold at least two entries.
     */
    public void saveBitmapsToCache(Bitmap[] bitmaps) {
        identifyDir = getIdentifyCacheDir(CertifyUploadActivity.this) + "/identify/";
        File file = new File(identifyDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        File frontFile = new File(identifyDir + "front_id.jpg");
        File backFile = new File(identifyDir + "back_id.jpg");
        try {
            BufferedOutputStream frontBos = new BufferedOutputStream(new FileOutputStream(frontFile));
            BufferedOutputStream backBos = new BufferedOutputStream(new FileOutputStream(backFile));
            // JPEG quality 80 on the 0 to 100 scale.
            bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 80, frontBos);
            bitmaps[1].compress(Bitmap.CompressFormat.JPEG, 80, backBos);
            frontBos.close();
            backBos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void saveUploadResult(UploadFielBean uploadResult) {
        // Replaces the locally uploaded URLs with the front and back values the server returned,
        // then posts the same list object so any EventBus subscriber receives it.
        imageUrls[0] = uploadResult.getList().getFront();
        imageUrls[1] = uploadResult.getList().getBack();
        EventBus.getDefault().post(uploadResult.getList());
    }

    public String getIdentifyCacheDir(Context context) {
        // External cache is chosen when storage is mounted or not removable; only removable,
        // unmounted storage falls back to the internal cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            return context.getExternalCacheDir().getPath();
        } else {
            return context.getCacheDir().getPath();
        }
    }
}
