/*
 * A five-step rating control whose layout is inflated with data binding and reads the observable
 * fields and click command exposed here. A click hands its value to the command, which calls
 * setRate. setRate sets exactly one of the five flags and the label, then tells the listener the
 * new and old values. rate starts at 0, so no flag is set and ratingLabel holds null until the
 * first rating.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zenrofen.base.binding.command.BaseCommand;
import com.zenrofen.base.binding.command.ICommand;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.binding.ViewReviewRatingBinding;

/**
 * 评分控件
 *
 */
public class ReviewRatingView extends LinearLayout {
    /**
     * Indexed by rate - 1, so rate 1 maps to the first label and 5 to the last.
     */
    private String[] ratingLabels = new String[] {"非常差","较差", "一般", "较好","非常好"};
    public ObservableField<String> ratingLabel;
    public ObservableBoolean rating1;
    public ObservableBoolean rating2;
    public ObservableBoolean rating3;
    public ObservableBoolean rating4;
    public ObservableBoolean rating5;
    private OnRatingChangedListener mOnRatingChangedListener;
    private ICommand mBorderClickCommand;
    /**
     * 分值
     */
    private int rate;

    public ReviewRatingView(Context context) {
        this(context, null);
    }

    public ReviewRatingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReviewRatingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ReviewRatingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        ratingLabel= new ObservableField<>();
        rating1 = new ObservableBoolean();
        rating2 = new ObservableBoolean();
        rating3= new ObservableBoolean();
        rating4 = new ObservableBoolean();
        rating5 = new ObservableBoolean();

        // Adds the inflated layout as children of this LinearLayout and registers this view as a
        // binding variable; the observables are created first so the bindings find them non-null.
        ViewReviewRatingBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_review_rating, ReviewRatingView.this,true);
        binding.setVariable(3, this);
    }

    /**
     * Built lazily once and reused, so the layout gets the same command instance on every request.
     */
    public ICommand getBorderClickCommand(){
        if (mBorderClickCommand == null){
            mBorderClickCommand = new BaseCommand<Integer>() {
                @Override
                public void execute(Integer param) {
                    setRate(param);
                }
            };
        }
        return mBorderClickCommand;
    }

    private void updateBindingField(){
        // Only the flag equal to rate becomes true, so a single step is marked.
        rating1.set(rate == 1);
        rating2.set(rate == 2);
        rating3.set(rate == 3);
        rating4.set(rate == 4);
        rating5.set(rate == 5);
        // rate must be 1 to 5 here; any other value indexes outside ratingLabels and throws.
        ratingLabel.set(ratingLabels[rate-1]);
    }
    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        // Setting the current value again does nothing, so the listener fires only on a change,
        // e.g. going from 3 to 5 passes (5, 3).
        if(this.rate != rate){
            int lastRate = this.rate;
            this.rate = rate;
            updateBindingField();

            if(mOnRatingChangedListener!=null)
                mOnRatingChangedListener.onRateChanged(rate,lastRate);
        }
    }

    public void setOnRatingChangedListener(OnRatingChangedListener onRatingChangedListener) {
        mOnRatingChangedListener = onRatingChangedListener;
    }

    public interface OnRatingChangedListener {
        void onRateChanged(int rate, int lastRate);
    }
}
