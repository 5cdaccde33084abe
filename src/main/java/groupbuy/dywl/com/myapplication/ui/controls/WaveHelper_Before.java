package groupbuy.dywl.com.myapplication.ui.controls;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Moves the front wave of a {@link WaveView}: one wave length to the left every second, at a
 * higher water level than the back wave.
 */
public class WaveHelper_Before {

    private final WaveView mWaveView;
    private ObjectAnimator mAnimator;

    public WaveHelper_Before(WaveView waveView) {
        mWaveView = waveView;
        mWaveView.setWaterLevelRatio(0.4f);
    }

    public void start() {
        if (mAnimator == null) {
            // The property name reaches setWaveShiftRatio by reflection at runtime, so renaming
            // that setter stops the wave without an error. The shift runs over one wave length, so
            // each repeat joins seamlessly.
            mAnimator = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setDuration(1000);
            mAnimator.setInterpolator(new LinearInterpolator());
        }
        // Calling start() again on the same animator restarts it from shift 0.
        mAnimator.start();
    }

    public void cancel() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }
}
