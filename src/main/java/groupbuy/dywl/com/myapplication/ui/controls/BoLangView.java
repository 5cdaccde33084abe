/*
 * Draws a filled white wave across the bottom of the view and, on a tap, makes it roll sideways
 * while its height dies out. onSizeChanged creates the path and works out the wave count. onDraw
 * builds the curve from the current offset and amplitude. A repeating ValueAnimator moves the
 * offset and lowers the amplitude on each cycle until it reaches zero and the animator is
 * cancelled.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 自定义控件
 */


public class BoLangView extends View implements View.OnClickListener {

    private Paint mPaint;
    private Path mPath;
    private int mScreenHeight;
    private int mScreenWidth;
    private ValueAnimator mValueAnimatior;
    private int mCenterHeight;
    /**
     * Length in pixels of one full wave, a trough plus a crest. It is also the animator's end
     * value, so one cycle shifts the wave by exactly one wave length and the loop looks seamless.
     */
    private int mWaveLength;
    /**
     * Horizontal shift in pixels, from 0 to mWaveLength, written by the animator's update
     * listener.
     */
    private int offset;
    private int mCenterY;
    /**
     * Amplitude lost on each animator repeat.
     */
    private int minus = 6;
    private int mWaveCount;

    public BoLangView(Context context) {
        super(context);
        init();
    }

    //在xml中使用这个构造
    public BoLangView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BoLangView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    //初始化画笔和波宽
    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(8);
        mPaint.setColor(Color.WHITE);
        mWaveLength = 800;
    }

    /**
     * 尺寸变化时回调
     * @param w            Current width of this view.
     * @param h             Current height of this view.
     * @param oldw         Old width of this view.
     * @param oldh         Old height of this view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPath = new Path();
        mScreenHeight = h;
        mScreenWidth = w;
        // The wave's rest line sits 40 px above the bottom edge.
        mCenterY = h - 40;
        // The integer division is taken first. For a width of 1080, 1080 / 800 = 1, plus 1.5 gives
        // 2.5, which rounds to 3 waves; the curve then runs from -800 to at least 1600, past the
        // right edge for any offset.
        mWaveCount = (int) Math.round(mScreenWidth / mWaveLength + 1.5);
        //点击时开始动画
        setOnClickListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPath.reset();
        // Starting one wave length left of the view keeps the curve's left end off screen as
        // offset moves it right.
        mPath.moveTo(-mWaveLength, mCenterY);

        //波形数量
        for (int i = 0; i < mWaveCount; i++) {   //正弦曲线，根据波宽绘制波形

            // The first half of each wave bends toward mCenterY + mCenterHeight, which is downward
            // on screen, and the second half bends the other way; each half ends back on the rest
            // line.
            mPath.quadTo(-mWaveLength * 3 / 4 + i * mWaveLength + offset, mCenterY + mCenterHeight, -mWaveLength / 2 + i * mWaveLength + offset, mCenterY);    //2/4圆弧

            mPath.quadTo(-mWaveLength / 4 + i * mWaveLength + offset, mCenterY - mCenterHeight, i * mWaveLength + offset, mCenterY);      //4/4圆弧

        }
        //按坐标顺序拐角
        mPath.lineTo(mScreenWidth, mScreenHeight);
        // Going to the bottom-right and bottom-left corners, then closing back to the start point,
        // fills everything below the curve.
        mPath.lineTo(0, mScreenHeight);
        // 封闭
        mPath.close();
        canvas.drawPath(mPath, mPaint);

    }

    @Override
    public void onClick(View v) {
        startAnimation();
    }

    public void startAnimation() {

        //取消之前的动画
        if (mValueAnimatior != null) {
            // Cancelling stops the old animator, so only one writes offset at a time.
            mValueAnimatior.cancel();
        }
        // Each start resets the amplitude to 20 px.
        mCenterHeight = 20;
        //偏移量动画
        animation();
        //峰值动画监听
        mValueAnimatior.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Starting at 20, the repeats give 14, 8, 2 and then -4. On the next repeat the
                // value is not above 0, so it is set to 0 and the animator is cancelled after
                // about five cycles of 1500 ms.
                if (mCenterHeight > 0) {
                    mCenterHeight -= minus;
                } else {
                    mCenterHeight = 0;
                    if (mValueAnimatior != null) {
                        mValueAnimatior.cancel();
                    }
                }
            }
        });

    }

    /**
     * 动画偏移
     */
    private void animation() {
        // Animates from 0 to one wave length; each update stores the value in offset and
        // invalidates the view, so onDraw redraws the shifted wave.
        mValueAnimatior = ValueAnimator.ofInt(0, mWaveLength);   //参数设置波宽
        mValueAnimatior.setDuration(1500);
        mValueAnimatior.setInterpolator(new LinearInterpolator());      //线性插补器，匀速动画
        mValueAnimatior.setRepeatCount(ValueAnimator.INFINITE);     //无限循环
        mValueAnimatior.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (int) animation.getAnimatedValue();
                invalidate();
            }
        });

        mValueAnimatior.start();


    }
}
