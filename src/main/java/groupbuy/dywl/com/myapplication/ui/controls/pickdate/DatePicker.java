/*
 * Builds its whole view tree in code in the constructor, but fills the wheels only in show(). The
 * year list comes from the range, the month list from the selected year and the range, and the day
 * list from the selected year and month. Turning a wheel stores its value and refills the wheels
 * below it, year then month then day. For that reason the range setters and setSelectedItem take
 * effect at the next show(). The selected values are kept as ints and given out as strings.
 */
package groupbuy.dywl.com.myapplication.ui.controls.pickdate;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.ui.controls.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期选择器: a dialog at the bottom of the screen with year, month and day wheels limited to a
 * date range, a title, and 取消/确定 buttons; 确定 reports the date as strings (month and day with
 * two digits).
 */
public class DatePicker extends Dialog {

    private final TextView mTitleView;
    private final WheelView mYearWheel;
    private final WheelView mMonthWheel;
    private final WheelView mDayWheel;
    /**
     * The values shown in the year, month and day wheels, in wheel order; a wheel listener's index
     * is looked up in these lists.
     */
    private final List<Integer> mYears = new ArrayList<>();
    private final List<Integer> mMonths = new ArrayList<>();
    private final List<Integer> mDays = new ArrayList<>();
    private final View mTopBar;

    private int mStartYear = 2000, mStartMonth = 1, mStartDay = 1;
    private int mEndYear = 2050, mEndMonth = 12, mEndDay = 31;
    private int mSelectedYear, mSelectedMonth, mSelectedDay;
    private boolean mResetWhileWheel = true;
    private OnYearMonthDayPickListener mOnDatePickListener;
    private OnWheelListener mOnWheelListener;

    public DatePicker(Activity activity) {
        super(activity);
        // Dialog requires window features to be requested before any content is set, so this call
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Calendar today = Calendar.getInstance();
        mSelectedYear = today.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, while the picker counts months from 1.
        mSelectedMonth = today.get(Calendar.MONTH) + 1;
        mSelectedDay = today.get(Calendar.DATE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        RelativeLayout topBar = new RelativeLayout(activity);
        int padding = ConvertUtils.toPx(activity, 12);
        topBar.setPadding(padding, 0, padding, padding);
        TextView cancelView = newText(activity, "取消", 0xFF666666);
        TextView confirmView = newText(activity, "确定", 0xFFFF5A00);
        mTitleView = newText(activity, "", 0xFF333333);
        RelativeLayout.LayoutParams lpCancel = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpCancel.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        topBar.addView(cancelView, lpCancel);
        RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
        topBar.addView(mTitleView, lpTitle);
        RelativeLayout.LayoutParams lpConfirm = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpConfirm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        topBar.addView(confirmView, lpConfirm);
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTopBar = topBar;
        // Reads mTopBar, so it must follow the assignment above; it replaces only the top padding
        // of 0 that was set on the bar.
        setTopPadding(padding);

        LinearLayout wheels = new LinearLayout(activity);
        mYearWheel = new WheelView(activity);
        mMonthWheel = new WheelView(activity);
        mDayWheel = new WheelView(activity);
        // A width of 0 with weight 1 gives the three wheels equal thirds of the row.
        wheels.addView(mYearWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(mMonthWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(mDayWheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCycleDisable(true);

        setContentView(root);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Bottom gravity with a MATCH_PARENT width makes the dialog a full-width panel along the
        // bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnDatePickListener != null) {
                    mOnDatePickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
                }
            }
        });
        mYearWheel.setOnWheelChangedListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onWheelChanged(int index) {
                mSelectedYear = mYears.get(index);
                // The month list depends on the year, and fillMonths also goes on to refill the
                // days.
                fillMonths();
                if (mOnWheelListener != null) mOnWheelListener.onYearWheeled(index, getSelectedYear());
            }
        });
        mMonthWheel.setOnWheelChangedListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onWheelChanged(int index) {
                mSelectedMonth = mMonths.get(index);
                // Only the days depend on the month, so the year wheel is left alone.
                fillDays();
                if (mOnWheelListener != null) mOnWheelListener.onMonthWheeled(index, getSelectedMonth());
            }
        });
        mDayWheel.setOnWheelChangedListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onWheelChanged(int index) {
                mSelectedDay = mDays.get(index);
                if (mOnWheelListener != null) mOnWheelListener.onDayWheeled(index, getSelectedDay());
            }
        });
    }

    private static TextView newText(Activity activity, String text, int color) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return textView;
    }

    /**
     * @param px space above the buttons and title, in pixels
     */
    public void setTopPadding(int px) {
        mTopBar.setPadding(mTopBar.getPaddingLeft(), px, mTopBar.getPaddingRight(), mTopBar.getPaddingBottom());
    }

    /**
     * @param cycleDisable false lets each wheel turn past its last value back to its first
     */
    public void setCycleDisable(boolean cycleDisable) {
        // setCyclic takes the opposite sense, so true here means no wheel wraps around.
        mYearWheel.setCyclic(!cycleDisable);
        mMonthWheel.setCyclic(!cycleDisable);
        mDayWheel.setCyclic(!cycleDisable);
    }

    /**
     * Only stored here; the wheels are rebuilt from the range at the next show().
     */
    public void setRangeStart(int year, int month, int day) {
        mStartYear = year;
        mStartMonth = month;
        mStartDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        mEndYear = year;
        mEndMonth = month;
        mEndDay = day;
    }

    /**
     * Also only stored. show() clamps the year into the range and the fill methods clamp the month
     * and day; e.g. day 31 in an April inside the range becomes 30 on show().
     */
    public void setSelectedItem(int year, int month, int day) {
        mSelectedYear = year;
        mSelectedMonth = month;
        mSelectedDay = day;
    }

    /**
     * @param resetWhileWheel true moves the month and day wheels back to their first value when a
     *                        wheel above them turns; false keeps their values where the range allows
     */
    public void setResetWhileWheel(boolean resetWhileWheel) {
        mResetWhileWheel = resetWhileWheel;
    }

    public void setTitleText(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        mOnDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        mOnWheelListener = listener;
    }

    public String getSelectedYear() {
        return String.valueOf(mSelectedYear);
    }

    public String getSelectedMonth() {
        return twoDigits(mSelectedMonth);
    }

    public String getSelectedDay() {
        return twoDigits(mSelectedDay);
    }

    private static String twoDigits(int value) {
        // Locale.US keeps ASCII digits whatever the default locale is. %02d pads one digit to two
        // (3 → 03) and leaves four-digit years unchanged.
        return String.format(Locale.US, "%02d", value);
    }

    @Override
    public void show() {
        // Rebuilt on every show(), so range changes made while the dialog is hidden are picked up.
        mYears.clear();
        for (int year = mStartYear; year <= mEndYear; year++) {
            mYears.add(year);
        }
        // With a 2000–2050 range, a selected year of 2060 becomes 2050 and 1990 becomes 2000.
        mSelectedYear = Math.max(mStartYear, Math.min(mEndYear, mSelectedYear));
        fill(mYearWheel, mYears, mSelectedYear);
        fillMonths();
        // super.show() comes last: while the lists are filled, isShowing() is still false, so pick
        // keeps the set values instead of resetting them.
        super.show();
    }

    private void fillMonths() {
        mMonths.clear();
        // Only the range's first and last years are cut short; e.g. a range starting 2000-03-15
        // gives months 3 to 12 when 2000 is selected.
        int first = mSelectedYear == mStartYear ? mStartMonth : 1;
        int last = mSelectedYear == mEndYear ? mEndMonth : 12;
        for (int month = first; month <= last; month++) {
            mMonths.add(month);
        }
        mSelectedMonth = pick(mMonths, mSelectedMonth);
        fill(mMonthWheel, mMonths, mSelectedMonth);
        // The days are refilled only after mSelectedMonth is final, because the day range depends
        // on it.
        fillDays();
    }

    private void fillDays() {
        mDays.clear();
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, the month (0-based, hence - 1)
        // and day 1 set next count. getActualMaximum then gives that month's length, e.g. 29 for
        // February 2024.
        calendar.clear();
        calendar.set(mSelectedYear, mSelectedMonth - 1, 1);
        // The start day applies only when both year and month match the range's start; the end day
        // follows the same rule.
        int first = mSelectedYear == mStartYear && mSelectedMonth == mStartMonth ? mStartDay : 1;
        int last = mSelectedYear == mEndYear && mSelectedMonth == mEndMonth
                ? mEndDay : calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = first; day <= last; day++) {
            mDays.add(day);
        }
        mSelectedDay = pick(mDays, mSelectedDay);
        fill(mDayWheel, mDays, mSelectedDay);
    }

    /**
     * The value to keep selected in a refilled wheel: the first one when resetting, otherwise the
     * old value brought into the new range.
     */
    private int pick(List<Integer> values, int selected) {
        // Resets only while the dialog is showing, so a wheel turn resets the lower wheels but
        // show() does not. values must not be empty, or get(0) throws.
        if (mResetWhileWheel && isShowing()) return values.get(0);
        // Otherwise the old value is clamped into the list's span; e.g. day 31 becomes 28 when the
        // month moves to February 2023.
        return Math.max(values.get(0), Math.min(values.get(values.size() - 1), selected));
    }

    /**
     * Each wheel item gets a zero-padded label and its int value.
     */
    private static void fill(WheelView wheel, List<Integer> values, int selected) {
        wheel.clearData();
        for (Integer value : values) {
            wheel.addData(twoDigits(value), value);
        }
        // selected comes from pick or from the year clamp in show(), so it lies within the span of
        // this contiguous list and indexOf finds it.
        wheel.setCenterItem(values.indexOf(selected));
    }

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    /**
     * index is the position in that wheel's list, and the value is formatted the same way the
     * getters format it.
     */
    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }
}
