package groupbuy.dywl.com.myapplication.zxing.android;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫码用的相机：打开后置相机、在预览 Surface 上预览、按需取一帧预览数据交给解码。
 */
public class CameraManager {

    private Camera camera;
    private boolean previewing;

    /**
     * Opens the camera and shows its preview on the holder's surface.
     *
     * @throws IOException      when the preview surface cannot be used
     * @throws RuntimeException when there is no camera or it cannot be opened
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // A camera that is already open is reused and only pointed at the new holder.
        if (camera == null) {
            camera = Camera.open();
            // Camera.open() gives null when the device has no back-facing camera.
            if (camera == null) {
                throw new IOException("No camera");
            }
        }
        camera.setPreviewDisplay(holder);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Drops any pending one-shot request before stopping.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Hands the next preview frame to the callback, once.
     */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        // Ignored while closed or not previewing, so a request made before startPreview delivers
        // nothing.
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(callback);
        }
    }

    /**
     * Size of the preview frames, or null while the camera is closed.
     */
    public synchronized Camera.Size getPreviewSize() {
        return camera == null ? null : camera.getParameters().getPreviewSize();
    }

    /**
     * The square the user is asked to hold the code in: 5/8 of the shorter side, centred in a view
     * of the given size, a little above the middle.
     */
    public Rect getFramingRect(int viewWidth, int viewHeight) {
        // Example: a 1080×1920 view gives side 675, left 202 and top 415, i.e. Rect(202, 415, 877,
        // 1090). One third of the spare height is above the square and two thirds below.
        int side = Math.min(viewWidth, viewHeight) * 5 / 8;
        int left = (viewWidth - side) / 2;
        int top = (viewHeight - side) / 3;
        return new Rect(left, top, left + side, top + side);
    }
}
