package groupbuy.dywl.com.myapplication.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.zxing.android.BaseCaptureActivity;
import groupbuy.dywl.com.myapplication.zxing.android.CameraManager;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 扫一扫: with no preview surface no camera is opened and the screen just waits; once the
 * surface exists, a preview frame holding a QR code is handed back to the caller as "result".
 */
public class QRcodeActivityTest extends ShopServerTest {

    /**
     * getDeclaredField ignores inherited fields, so the field is looked up on BaseCaptureActivity
     * rather than QRcodeActivity.
     */
    private static CameraManager cameraOf(QRcodeActivity screen) throws Exception {
        Field field = BaseCaptureActivity.class.getDeclaredField("cameraManager");
        field.setAccessible(true);
        return (CameraManager) field.get(screen);
    }

    /** An NV21 frame whose luminance plane shows the text as a QR code. */
    private static byte[] frameShowing(String text, int width, int height) throws Exception {
        // This leaves a 20-pixel white margin on each side of the code. For a 640x480 frame, side
        // is 440, left is 100 and top is 20.
        int side = Math.min(width, height) - 40;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 is a full luminance plane followed by a half-size chroma plane. That gives
        // width*height*3/2 bytes. For 640x480 this is 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Every luminance byte is overwritten below. Only the chroma keeps 128, the neutral value
        // that adds no colour.
        Arrays.fill(frame, (byte) 128);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels outside the code square count as light, which gives the white quiet zone
                // around the code.
                boolean dark = x >= left && x < left + side && y >= top && y < top + side
                        && code.get(x - left, y - top);
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void withoutSurfaceOpensNoCameraAndWaits() throws Exception {
        // As FirstFragment, RegisterActivity and AddFriendActivity open it: no extras.
        QRcodeActivity screen = startScreen(QRcodeActivity.class, new Intent());
        // Without surfaceCreated the camera stays closed. Nothing is returned and the screen stays
        // open.
        assertFalse(cameraOf(screen).isOpen());
        assertFalse(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void scannedCodeIsReturnedToCaller() throws Exception {
        QRcodeActivity screen = startScreen(QRcodeActivity.class, new Intent());
        SurfaceView preview = (SurfaceView) screen.findViewById(R.id.preview_view);
        SurfaceHolder holder = preview.getHolder();
        // Handing the surface to every callback is what opens the camera.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = cameraOf(screen).getCamera();
        // The frame is built at the camera's reported preview size, so its layout matches the
        // preview.
        Camera.Size size = camera.getParameters().getPreviewSize();

        shadowOf(camera).invokePreviewCallback(frameShowing("REF777", size.width, size.height));
        // The frame is decoded on the scanner's own thread; wait (up to ~20 s) for the result.
        for (int i = 0; i < 40 && !screen.isFinishing(); i++) {
            settle();
        }

        // The decoded text comes back unchanged under "result", with RESULT_OK.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("REF777", shadowOf(screen).getResultIntent().getStringExtra("result"));
    }
}
