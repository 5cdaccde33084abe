/*
 * Drawable for the pull-to-refresh header that, on each draw, fills the whole canvas with opaque
 * red and paints the large bitmap at its top-left corner.
 */
package groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 下拉刷新头特效
 */
public class TransformDrawable extends Drawable {
    private Bitmap mLargeImg;
    private Bitmap mNormalImg;
    private int mOffset;

    public TransformDrawable(Bitmap large, Bitmap normal) {
        this.mLargeImg = large;
        this.mNormalImg = normal;
    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawColor(0xffff0000);
        canvas.drawBitmap(mLargeImg, 0, 0, null);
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

    public void offsetTopAndBottom(int offset) {
        // Offsets add up across calls, so calls of 10 and then -4 leave mOffset at 6;
        // invalidateSelf then asks the host to redraw.
        mOffset += offset;
        invalidateSelf();
    }
}
