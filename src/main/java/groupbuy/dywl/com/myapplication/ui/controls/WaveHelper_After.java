package groupbuy.dywl.com.myapplication.ui.controls;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Moves the back wave of a {@link WaveView}: one wave length to the right every 1.5 seconds, a
 * little lower than the front wave.
 */
public class WaveHelper_After {

    private final WaveView mWaveView;
    private ObjectAnimator mAnimator;

    public WaveHelper_After(WaveView waveView) {
        mWaveView = waveView;
        mWaveView.setWaterLevelRatio(0.35f);
    }

    public void start() {
        // Built once. Later calls restart the same animator.
        if (mAnimator == null) {
            // ObjectAnimator finds this property through a setter named setWaveShiftRatio, so the
            // string and the setter must match.
            mAnimator = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 1f, 0f);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setDuration(1500);
            mAnimator.setInterpolator(new LinearInterpolator());
        }
        mAnimator.start();
    }

    public void cancel() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }
}
