/*
 * Ties the camera preview to a decode loop for a scanning screen. onResume makes a fresh
 * CameraManager and decode thread, then opens the camera at once if the surface already exists, or
 * else waits for surfaceCreated. onPause undoes all of this. Frames are taken one at a time: each
 * one-shot preview frame is decoded on the background thread, and the result comes back on the
 * main thread. There a failure asks for the next frame and a success goes to handleDecode. The
 * decoding flag lets results that arrive after a pause or success be dropped.
 */
package groupbuy.dywl.com.myapplication.zxing.android;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.Result;

import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.zxing.qrcode.QrCodeUtils;

/**
 * 扫码界面的基类：在子类给出的 SurfaceView 上预览相机，逐帧用 zxing 解码，解出二维码后交给
 * {@link #handleDecode(Result, Bitmap, float)}。A camera that cannot be opened is reported with a
 * toast and the screen closes.
 */
public abstract class BaseCaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    protected CameraManager cameraManager;
    /**
     * True between surfaceCreated and surfaceDestroyed, and kept across a pause, so a resume with
     * a live surface can open the camera without waiting for a callback.
     */
    private boolean hasSurface;
    /**
     * Frames are decoded only while this is set; a successful decode clears it.
     */
    private boolean decoding;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Results from the decode thread are posted here so they run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 预览用的 SurfaceView
     */
    public abstract SurfaceView getPreviewView();

    /**
     * 解码成功
     *
     * @param rawResult   解码结果
     * @param barcode     解码所用的图像，没有时为 null
     * @param scaleFactor 图像相对预览帧的缩放
     */
    public abstract void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor);

    @Override
    protected void initViews() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager = new CameraManager();
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        SurfaceHolder holder = getPreviewView().getHolder();
        // If the surface outlived the pause, no surfaceCreated will come, so the camera opens now.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // Cleared first, so a result already posted or still being decoded is ignored.
        decoding = false;
        mainHandler.removeCallbacksAndMessages(null);
        if (decodeThread != null) {
            // Quitting drops decode jobs that have not started. A decode already running still
            // posts its result, which the cleared flag then discards.
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
        // While the surface exists the callback stays registered, so surfaceDestroyed can still
        // clear hasSurface.
        if (!hasSurface) {
            getPreviewView().getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void initCamera(SurfaceHolder holder) {
        // Prevents a second open while the camera is already open, for example when the surface is
        // recreated while the screen stays resumed.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(holder);
            // Frame requests only take effect while previewing, so the request must follow
            // startPreview. The flag is set before the request so the first frame is accepted.
            cameraManager.startPreview();
            decoding = true;
            cameraManager.requestPreviewFrame(this);
        } catch (Exception e) {
            Logger.logErrorDefault(e);
            // Releases a camera that opened but failed at a later step, such as setPreviewDisplay.
            cameraManager.closeDriver();
            showMessage("无法打开相机，请检查相机权限");
            finish();
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Read before the guard; it is null once the camera is closed.
        final Camera.Size size = cameraManager.getPreviewSize();
        // A frame that arrives after a pause, or that has no data, is dropped without asking for
        // another.
        if (!decoding || data == null || size == null || decodeHandler == null) {
            return;
        }
        // Copied into finals so the decode job never touches the camera from the background
        // thread.
        final int width = size.width;
        final int height = size.height;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final Result result = QrCodeUtils.decodeQrCode(data, width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!decoding) {
                            return;
                        }
                        if (result != null) {
                            // No bitmap is kept and no scaling is applied, hence null and 1. No
                            // further frame is requested after a result, so the loop stops here.
                            handleDecode(result, null, 1f);
                        } else {
                            // A failure asks for exactly one more frame, so at most one frame is
                            // decoded at a time.
                            cameraManager.requestPreviewFrame(BaseCaptureActivity.this);
                        }
                    }
                });
            }
        });
    }

    /**
     * 解码成功后调用：不再解码后续的预览帧。
     */
    protected void onDecodeSuccess() {
        decoding = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first creation opens the camera; later calls before surfaceDestroyed are
        // ignored.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not closed here; that happens in onPause.
        hasSurface = false;
    }
}
