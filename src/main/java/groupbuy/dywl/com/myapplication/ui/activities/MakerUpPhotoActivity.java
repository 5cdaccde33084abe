/*
 * Collects one ID-card photo for the maker application and uploads it for real-name certification.
 * Tapping the photo area checks the camera permission, asking for it with request code 3 if it is
 * missing. It then opens the image chooser with a 2:1 crop and a limit of one picture. The
 * returned path is resized into photoFile and previewed. Tapping next requires a chosen photo,
 * uploads photoFile, saves is_approve "2" on the logged-in user and opens MakerUpgradeActivity
 * with the three maker extras this screen received. When that screen returns result code 1, this
 * one also returns 1 and finishes.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;
import com.wuwang.imagechooser.EntryActivity;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.DensityUtils;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.PhotoUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 创客申请
 * 上传身份证
 */

public class MakerUpPhotoActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvNext;
    private RelativeLayout rlPhoto;
    private ImageView ivPhoto;

    /**
     * Paths returned by the chooser. Only the first is used, and an empty list stops the next step
     * before any upload.
     */
    private List<String> selectedPhotos;//选中的图片
    /**
     * The file that is uploaded: the resized copy of the first chosen photo, or the original path
     * if resizing throws.
     */
    private File photoFile;

    /**
     * These three extras are read in initData and forwarded unchanged to MakerUpgradeActivity;
     * this screen does not parse them.
     */
    private String makerId;
    private String makerFees;
    private String makerMultiple;

    @Override
    protected int layoutResId() {
        return R.layout.activity_maker_up_photo;
    }

    @Override
    protected void initViews() {
        setTitle(getString(R.string.title_MakerUpPhotoActivity));
        bindViews();
    }

    private void bindViews() {
        tvNext = (TextView) findViewById(R.id.tv_next);

        rlPhoto = (RelativeLayout) findViewById(R.id.rl_photo);

        ivPhoto = (ImageView) findViewById(R.id.iv_photo);

        tvNext.setOnClickListener(this);
        rlPhoto.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        selectedPhotos = new ArrayList<>();

        makerId = getIntent().getStringExtra("maker_id");
        makerFees = getIntent().getStringExtra("maker_fees");
        makerMultiple = getIntent().getStringExtra("maker_multiple");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // The check is on selectedPhotos while the upload uses photoFile; onActivityResult
                // sets both together.
                if (SystemUtils.isCollectionEmpty(selectedPhotos)) {
                    showMessage("请上传身份证照片");
                    return;
                }
                submitCertification();
                break;

            case R.id.rl_photo:
                checkCameraPermission();
                break;
        }
    }

    //实名认证
    private void submitCertification() {
        setLoading(true);

        if (photoFile == null) {
            showMessage("图片错误");
            return;
        }
        HttpRequestHelper.certification(photoFile, new CustomHttpResponseCallback<BaseResponseBean>() {
            @Override
            public void onSuccess() {
                setLoading(false);
                if (isSuccess()) {
                    //更新数据库用户信息
                    GreenDaoHelper.getInstance().getCurrentLoginedUser().setIs_approve("2");
                    GreenDaoHelper.getInstance().saveUser();

                    Intent intent = new Intent(getCurrentActivity(), MakerUpgradeActivity.class);
                    intent.putExtra("maker_id", makerId);
                    intent.putExtra("maker_fees", makerFees);
                    intent.putExtra("maker_multiple", makerMultiple);
                    // The chooser uses the same request code 1, so onActivityResult tells the two
                    // apart by result code: RESULT_OK (-1) means the chooser returned a photo, and
                    // 1 means the upgrade screen finished.
                    startActivityForResult(intent, 1);
                } else {
                    showMessage(getResponseBean().getMsg());
                }
            }
        });
    }

    //选取图片
    private void checkCameraPermission() {
        if (hasPermission(Manifest.permission.CAMERA)) {
            if (SystemUtils.isCameraAvailable()) {
                startImageChooser();
            } else {
                showMessage(getString(R.string.cameraPermission));
            }
        } else {
            // Request code 3 is matched in onRequestPermissionsResult, which opens the chooser
            // once the permission is granted.
            requestPermission(3, Manifest.permission.CAMERA);
        }
    }

    //选取图片
    private void startImageChooser() {
        Intent intent = new Intent(this, EntryActivity.class);
        intent.putExtra("ic_final_crop_shape", 1);
        intent.putExtra("ic_final_is_crop", true);
        intent.putExtra("ic_final_crop_width", DensityUtils.getScreenWidth(this));
        // The crop height is half the screen width, so a 1080 px wide screen gives a 1080 x 540
        // crop frame.
        intent.putExtra("ic_final_crop_height", DensityUtils.getScreenWidth(this) / (float) 2);
        intent.putExtra("ic_final_max_pic", 1);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (resultCode) {
            case Activity.RESULT_OK:
                // The list is cleared first so a new pick replaces the earlier one instead of
                // adding to it.
                selectedPhotos.clear();
                selectedPhotos.addAll(intent.getStringArrayListExtra("ic_final_img"));
                if (selectedPhotos != null && selectedPhotos.size() > 0) {
                    photoFile = new File(selectedPhotos.get(0));
                } else {
                    break;
                }

                try {
                    // The resized image's path replaces photoFile. If an IOException is thrown,
                    // photoFile keeps the unresized original.
                    String newPath = PhotoUtils.revitionImageSize(photoFile.getPath(), getCurrentActivity());
                    photoFile = new File(newPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Glide.with(this)
                        .load(photoFile)
                        .into(ivPhoto);
                break;

        }

        // Passes result 1 from MakerUpgradeActivity back to whichever screen started this one.
        if (requestCode == 1 && resultCode == 1) {
            setResult(1, new Intent());
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3:
                // An empty grantResults array, as when the request is cancelled, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger.logErrorDefault("相机回调");
                    startImageChooser();
                } else {
                    ToastUtils.showToast(getCurrentActivity(), "尚未开通相机权限");
                }
                break;
        }
    }
}
