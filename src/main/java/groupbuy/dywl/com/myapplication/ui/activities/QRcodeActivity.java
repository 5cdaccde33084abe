/*
 * Shows a camera preview on top of BaseCaptureActivity's scanning, returns the first decoded text
 * to the caller, and lets the user toggle the torch. The scanned text goes back in a Bundle under
 * "result" with RESULT_OK, and the screen then closes. The torch button calls either turnOnFlash
 * or turnOffFlash depending on flashOn, which is true while the torch is off, so it means the next
 * tap turns the torch on. cameraOpenedHere records when turnOnFlash had to open its own camera, so
 * onDestroy releases only that one.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.Result;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.zxing.android.AutoScannerView;
import groupbuy.dywl.com.myapplication.zxing.android.BaseCaptureActivity;

/**
 * 描述：二维码扫描界面
 */

public class QRcodeActivity extends BaseCaptureActivity implements View.OnClickListener {

    private SurfaceView previewView;
    private LinearLayout flashLayout;

    private TextView flashText;
    private ImageView flashImage;

    private AutoScannerView scannerView;

    //打开，关闭闪光灯
    private Camera camera;
    private Camera.Parameters cameraParameters;
    private boolean cameraOpenedHere;
    private boolean flashOn = true;//标志闪光灯开或关

    @Override
    protected int layoutResId() {
        return R.layout.activity_qr_code;
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setTitle(R.mipmap.app_back, getString(R.string.title_QRcodeActivity), "");

        previewView = (SurfaceView) findViewById(R.id.preview_view);
        scannerView = (AutoScannerView) findViewById(R.id.autoscanner_view);

        flashLayout = (LinearLayout) findViewById(R.id.qr_code_ll_flash_light);
        flashImage = (ImageView) findViewById(R.id.qr_code_iv_flash_light);
        flashText = (TextView) findViewById(R.id.qr_code_tv_flash_light);
        flashLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // cameraManager comes from BaseCaptureActivity, and the overlay view is handed it again on
        // every resume rather than once in initViews.
        scannerView.setCameraManager(cameraManager);
    }

    @Override
    protected void onDestroy() {
        // Only a camera this class opened itself is released here; one taken from cameraManager is
        // not released by this method.
        if (cameraOpenedHere && camera != null) {
            camera.release();
            camera = null;
            cameraOpenedHere = false;
        }
        super.onDestroy();
    }

    @Override
    public SurfaceView getPreviewView() {
        // Falls back to a direct lookup while previewView is still null, so callers get the view
        // even before initViews has assigned the field.
        return previewView == null ? (SurfaceView) findViewById(R.id.preview_view) : previewView;
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        Logger.logErrorDefault("dealDecode ~~~~~ " + rawResult.getText() + " " + barcode + " " + scaleFactor);
        onDecodeSuccess();

        //将扫描到的结果返回前一个页面
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Callers read the scanned text from the "result" extra of the returned intent.
        bundle.putString("result", rawResult.getText());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 点击闪光灯
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qr_code_ll_flash_light://闪光灯
                if (flashOn) {
                    turnOnFlash();
                } else {
                    turnOffFlash();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开闪光灯
     */
    private void turnOnFlash() {
        // Uses the scanner's camera if it is already open. Otherwise the camera is opened here,
        // and that one is released in onDestroy.
        if (camera == null) {
            if (cameraManager.isOpen()) {
                camera = cameraManager.getCamera();
            } else {
                camera = Camera.open();
                cameraOpenedHere = true;
            }
        }

        // Torch mode followed by startPreview lights the flash. The label and icon then switch to
        // the close state, and flashOn becomes false so the next tap calls turnOffFlash.
        cameraParameters = camera.getParameters();
        cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(cameraParameters);
        camera.startPreview();
        flashOn = false;
        flashText.setText(getString(R.string.qr_code_close_flash_light));
        flashImage.setBackgroundResource(R.mipmap.flashlight_turn_off);
    }

    /**
     * 关闭闪光灯
     */
    private void turnOffFlash() {
        // camera is normally already set here, because this method runs only after turnOnFlash has
        // cleared flashOn and assigned camera.
        if (camera == null) {
            if (cameraManager.isOpen()) {
                camera = cameraManager.getCamera();
            } else {
                camera = Camera.open();
            }
        }

        cameraParameters = camera.getParameters();
        // Only the flash mode changes; the preview keeps running.
        cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(cameraParameters);

        flashOn = true;
        flashText.setText(getString(R.string.qr_code_open_flash_light));
        flashImage.setBackgroundResource(R.mipmap.flashlight_turn_on);
    }
}
