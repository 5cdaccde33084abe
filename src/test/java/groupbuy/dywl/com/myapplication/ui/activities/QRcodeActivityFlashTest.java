/*
 * Starts the scanner screen, fires every registered surface callback so a camera gets opened, and
 * reaches the camera through the private cameraManager field. Two taps on the flash control are
 * then checked against the camera's flash mode and the label text. Each tap's effect is visible at
 * once, without settle.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.ShopServerTest;
import groupbuy.dywl.com.myapplication.zxing.android.BaseCaptureActivity;
import groupbuy.dywl.com.myapplication.zxing.android.CameraManager;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 扫一扫, the flash light: a tap turns the scanning camera's torch on, the next one off. */
public class QRcodeActivityFlashTest extends ShopServerTest {

    @Test
    public void tapsSwitchTheTorch() throws Exception {
        QRcodeActivity screen = startScreen(QRcodeActivity.class, new Intent());
        SurfaceView preview = (SurfaceView) screen.findViewById(R.id.preview_view);
        // Robolectric creates no real surface, so these callbacks are called by hand. Without them
        // no camera is opened and getCamera has nothing to return.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // getDeclaredField finds only fields declared on the class itself, so it must be looked up
        // on BaseCaptureActivity, which declares cameraManager.
        Field field = BaseCaptureActivity.class.getDeclaredField("cameraManager");
        field.setAccessible(true);
        Camera camera = ((CameraManager) field.get(screen)).getCamera();
        TextView label = (TextView) screen.findViewById(R.id.qr_code_tv_flash_light);

        // The first tap sets torch mode and switches the label to 关闭闪光灯.
        screen.findViewById(R.id.qr_code_ll_flash_light).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertEquals("关闭闪光灯", label.getText().toString());

        // The second tap sets the mode to off and restores the 打开闪光灯 label.
        screen.findViewById(R.id.qr_code_ll_flash_light).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertEquals("打开闪光灯", label.getText().toString());
    }
}
