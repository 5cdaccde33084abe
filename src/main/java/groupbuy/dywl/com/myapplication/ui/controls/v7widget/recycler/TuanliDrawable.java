/*
 * Drawable that renders the refresh animation: an image scaled to a fixed size, with a
 * theme-coloured wave multiplied over it whose filled area rises from the bottom. One animator
 * slides the wave sideways through mOffset and triggers redraws, and the other moves the wave's
 * baseline mCenterY upward. Each draw builds the image and wave in a private bitmap of the same
 * size and then copies it to the target canvas, so the MULTIPLY blend mixes only with the header
 * image. start and stop run both animators together.
 */
package groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.animation.LinearInterpolator;

import groupbuy.dywl.com.myapplication.R;

/**
 * 下拉刷新头特效
 */
public class TuanliDrawable extends Drawable {

    /**
     * Offscreen buffer of width by height pixels; mCanvas draws into it.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;

    private Bitmap mBitmapNormal;
    private int mWidth;
    private int mHeight;
    private int mOffset;
    /**
     * Y of the wave's resting line: mHeight puts it on the bottom edge, 0 on the top edge.
     */
    private int mCenterY;
    private Paint mWavePaint;
    private Paint bitmapPaint;
    private Path mPath;

    private final ValueAnimator mAnimatorWave;
    private final ValueAnimator mAnimatorProgress;
    private final int mWaveCount;
    private final int mWaveLength = 700;
    private final int mWaveHeight = 20;

    private final float waveBit = 0.25f;

    public TuanliDrawable(Context context, int width, int height) {
        mWidth = width;
        mHeight = height;

        mCenterY = mHeight;

        mBitmap  = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        // changeSize reads mWidth and mHeight, so both must be set before this call.
        mBitmapNormal = changeSize(((BitmapDrawable) ContextCompat.getDrawable(context,
                R.mipmap.img_refresh_header_tuanli_normal)).getBitmap());
        mCanvas = new Canvas(mBitmap);

        // mWidth / mWaveLength is integer division, so for any width under 700 this is
        // round(1.5) = 2 wavelengths.
        mWaveCount = (int) Math.round(mWidth / mWaveLength + 1.5);

        mWavePaint = new Paint();
        bitmapPaint = new Paint();
        mWavePaint.setColor(ContextCompat.getColor(context, R.color.theme_focus));

        mPath = new Path();

        bitmapPaint.setAntiAlias(true);
        mWavePaint.setAntiAlias(true);
        // MULTIPLY tints the image beneath with the theme colour instead of covering it.
        mWavePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

        // mOffset sweeps 0 to 700 and back each second, sliding the wave right and then left by
        // one wavelength.
        mAnimatorWave = ValueAnimator.ofInt(0, mWaveLength);
        mAnimatorWave.setDuration(1000);
        mAnimatorWave.setRepeatMode(ValueAnimator.REVERSE);
        mAnimatorWave.setRepeatCount(ValueAnimator.INFINITE);
        mAnimatorWave.setInterpolator(new LinearInterpolator());
        mAnimatorWave.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (int) animation.getAnimatedValue();
                invalidateSelf();
            }
        });

        // Runs up to 700 + 20 * 4 = 780 over 3 s and restarts. Past 700 the baseline rises above
        // the top, so the fill covers the whole image for the end of each cycle.
        mAnimatorProgress = ValueAnimator.ofInt(0, mWaveLength + mWaveHeight * 4);
        mAnimatorProgress.setDuration(3000);
        mAnimatorProgress.setInterpolator(new LinearInterpolator());
        mAnimatorWave.setRepeatMode(ValueAnimator.REVERSE);
        mAnimatorWave.setRepeatCount(ValueAnimator.INFINITE);
        mAnimatorProgress.setRepeatCount(ValueAnimator.INFINITE);
        mAnimatorProgress.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Measures the baseline up from the bottom: with mHeight 100, a value of 350 gives
                // 100 - (int)(50 + 0.5) = 50, and a value of 700 gives 0.
                mCenterY = mHeight - (int) ((value / (float) mWaveLength) * mHeight + 0.5);
            }
        });
    }

    /**
     * 开始动画
     */
    public void start() {
        // Checks only the wave animator, since start and stop always start and cancel both
        // together.
        if (!mAnimatorWave.isRunning()) {
            mAnimatorWave.start();
            mAnimatorProgress.start();
        }
    }

    /**
     * 停止动画
     */
    public void stop() {
        if (mAnimatorWave.isRunning()) {
            mAnimatorWave.cancel();
            mAnimatorProgress.cancel();
            // Rest pose: with mOffset 700 the path starts at x 0, and mCenterY = mHeight leaves
            // the wave on the bottom edge so only its crests reach into the image.
            mOffset = mWaveLength;
            mCenterY = mHeight;
            invalidateSelf();
        }
    }

    /**
     * Scales to exactly mWidth by mHeight, ignoring aspect ratio; a 350x140 source for a 700x280
     * drawable gets factors 2 and 2.
     */
    public Bitmap changeSize(Bitmap bitmap) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float scaleWidth = ((float) mWidth) / width;
        float scaleHeight = ((float) mHeight) / height;

        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The buffer is cleared to transparent each frame so earlier wave fills don't pile up
        // under MULTIPLY.
        mBitmap.eraseColor(Color.parseColor("#00000000"));

        mPath.reset();
        // The path starts one wavelength left of mOffset. Each loop pass adds one half-wavelength
        // curve bending 20 px below the baseline and one bending 20 px above, so mWaveCount passes
        // reach past the right edge for any offset from 0 to 700.
        mPath.moveTo(mOffset - mWaveLength, mCenterY);

        for (int i = 0; i < mWaveCount; i++) {
            mPath.quadTo((-mWaveLength * (3f / 4) + (i * mWaveLength) + mOffset), mCenterY + mWaveHeight,
                    (-mWaveLength / 2 + (i * mWaveLength) + mOffset), mCenterY);
            mPath.quadTo((-mWaveLength * (1f / 4) + (i * mWaveLength) + mOffset), mCenterY - mWaveHeight,
                    (i * mWaveLength + mOffset), mCenterY);
        }

        // Closing along the bottom corners fills the area under the wave line.
        mPath.lineTo(mWidth, mHeight);
        mPath.lineTo(0, mHeight);
        mPath.close();
        if (mBitmapNormal != null) {
            mCanvas.drawBitmap(mBitmapNormal, 0, 0, bitmapPaint);
        }
        mCanvas.drawPath(mPath, mWavePaint);

        canvas.drawBitmap(mBitmap, 0, 0, null);
    }

    public int getOnceDisplayTime(){
        // 3000 ms, one full rise of the progress animator.
        return (int) mAnimatorProgress.getDuration();
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
