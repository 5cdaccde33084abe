package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 波浪视图: fills the view below a sine wave, drawn at a water level and shifted sideways by a
 * ratio that a helper ({@link WaveHelper_Before}, {@link WaveHelper_After}) animates.
 */
public class WaveView extends View {

    public enum ShapeType {
        SQUARE
    }

    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private ShapeType mShapeType = ShapeType.SQUARE;
    /**
     * Height of the water as a share of the view, 0 to 1.
     */
    private float mWaterLevelRatio = 0.5f;
    /**
     * Wave height as a share of the view height.
     */
    private float mAmplitudeRatio = 0.05f;
    /**
     * Sideways shift as a share of one wave length; 0 and 1 look the same.
     */
    private float mWaveShiftRatio;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWavePaint.setColor(0x4DFFFFFF);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setShapeType(ShapeType shapeType) {
        mShapeType = shapeType;
        invalidate();
    }

    /**
     * @param width border width in pixels, 0 for none
     */
    public void setBorder(int width, int color) {
        mBorderPaint.setStrokeWidth(width);
        mBorderPaint.setColor(color);
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        mWaveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        mWaterLevelRatio = waterLevelRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Nothing is drawn before layout; a zero width would also divide by zero in the wave
        // period below.
        if (width == 0 || height == 0) return;
        // Screen y grows downward: ratio 0.4 on a 500 px view puts the water line at y 300.
        float level = height * (1 - mWaterLevelRatio);
        float amplitude = height * mAmplitudeRatio;
        // One full sine period spans the view width, so shift ratio 0.25 on a 400 px view moves
        // the wave 100 px, a quarter wave.
        double angular = 2 * Math.PI / width;
        float shift = mWaveShiftRatio * width;
        mPath.reset();
        // The path starts and ends at the bottom corners so the closed shape fills everything
        // below the wave.
        mPath.moveTo(0, height);
        // x runs up to width inclusive so the last point reaches the right edge.
        for (int x = 0; x <= width; x++) {
            mPath.lineTo(x, (float) (level + amplitude * Math.sin((x + shift) * angular)));
        }
        mPath.lineTo(width, height);
        mPath.close();
        canvas.drawPath(mPath, mWavePaint);
        // A new Paint has stroke width 0, so no border is drawn until setBorder gives a positive
        // width.
        float borderWidth = mBorderPaint.getStrokeWidth();
        if (borderWidth > 0 && mShapeType == ShapeType.SQUARE) {
            // Inset by half the stroke so the whole border stays inside the view; it is drawn
            // after the wave so it lies on top.
            canvas.drawRect(borderWidth / 2, borderWidth / 2, width - borderWidth / 2, height - borderWidth / 2, mBorderPaint);
        }
    }
}
