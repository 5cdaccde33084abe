/*
 * Draws the scanning overlay above the camera preview. Each draw asks the CameraManager for the
 * square to frame, darkens everything outside it, marks its corners, moves a line down inside it
 * and prints a hint below. The line position is kept between draws in scanLineTop. Each draw
 * schedules the next redraw of the square 20 ms later, and that drives the animation.
 */
package groupbuy.dywl.com.myapplication.zxing.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫码框：框外半透明遮罩、四角标记、上下移动的扫描线和提示文字。The square comes from the
 * CameraManager given with {@link #setCameraManager(CameraManager)}; nothing is drawn before.
 */
public class AutoScannerView extends View {

    private static final int MASK_COLOR = 0x60000000;
    private static final int CORNER_COLOR = 0xfff74547;
    private static final long ANIMATION_DELAY = 20L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;
    /**
     * -1 lies above any square, so the first draw resets the line to the top.
     */
    private int scanLineTop = -1;

    public AutoScannerView(Context context) {
        super(context);
    }

    public AutoScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a camera manager, or before layout, there is no square. Returning here also
        // skips the postInvalidateDelayed at the end, so the animation starts only after
        // setCameraManager invalidates.
        if (cameraManager == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // For example, a 1080×1920 view gives side 675, left 202 and top 415, so the square spans
        // 202–877 across and 415–1090 down.
        Rect frame = cameraManager.getFramingRect(getWidth(), getHeight());
        int width = getWidth();
        int height = getHeight();
        float density = getResources().getDisplayMetrics().density;

        // 遮罩
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // Four bands are drawn: full width above and below the square, plus the strips to its left
        // and right, so the square itself stays clear.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // 四角
        int cornerLength = (int) (16 * density);
        // At density 3 the corner arms are 48 px long and 9 px thick.
        int cornerWidth = (int) (3 * density);
        paint.setColor(CORNER_COLOR);
        // Each corner is two bars, one horizontal and one vertical, starting from the same point.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        // 扫描线
        if (scanLineTop < frame.top || scanLineTop > frame.bottom - cornerWidth) {
            // The line wraps to the top once it would pass the bottom corner bars. With the
            // numbers above it runs from 415 up to 1081 in 6 px steps, about 112 draws per sweep.
            scanLineTop = frame.top;
        }
        // Uses the corner colour still set on the paint, and is inset by the corner width so it
        // stays between the vertical bars.
        canvas.drawRect(frame.left + cornerWidth, scanLineTop, frame.right - cornerWidth, scanLineTop + 2 * density, paint);
        scanLineTop += (int) (2 * density);

        // 提示文字
        paint.setColor(0xffffffff);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("将二维码放入框内，即可自动扫描", width / 2f, frame.bottom + 30 * density, paint);

        // Only the square is invalidated, since the mask, corners and hint outside it look the
        // same on every frame.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
