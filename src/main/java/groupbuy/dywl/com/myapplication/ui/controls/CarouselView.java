/*
 * A ViewPager that loops endlessly over a data list: in the default mode its adapter reports
 * Integer.MAX_VALUE pages, and each position maps to data index position % dataCount and to one of
 * three inflated views, position % 3. A TimerHandler advances one page per message and re-posts
 * itself with the delay chosen for the new page. Touch dispatch pauses auto-play during a
 * horizontal drag and resumes it on release. Visibility and window attach or detach also stop and
 * restart the timer. setResourceId and setCarouselPlan must come before refreshAdapter or
 * startPlay, because binding reads viewList and carouselPlan.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import groupbuy.dywl.com.myapplication.common.utils.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 自定义轮播图的无限轮播viewpager
 */

public class CarouselView extends ViewPager {

    public static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

    private boolean isBorderAnimation = true;

    // 分页缓存的页面
    private List<View> viewList;

    /**
     * Layout inflated three times by setResourceId to form the reusable pages.
     */
    private int resourceId;
    //轮播数据
    private List<Object> data;
    /**
     * Cached data size used as the modulus for every position; refreshed by size() and both
     * notifyDataSetChanged methods, so it can lag behind add() and clear().
     */
    private int dataCount;

    private TimerHandler timerHandler;

    private CarouselAdapter adapter;
    private CarouselPlan carouselPlan;
    private float touchX = 0.0F;
    private float downX = 0.0F;

    private int slideBorderMode = SLIDE_BORDER_MODE_CYCLE;

    /**
     * True gives a finite pager of exactly data.size() pages with no index offset; false gives the
     * endless mode.
     */
    private boolean hasEnd = false;

    /**
     * Set when the caller asks for auto-play and cleared only by stopPlay(), so touch, visibility
     * and attach handlers know whether to resume.
     */
    private boolean isAuto = false;

    /**
     * True while a MSG_NEXT is scheduled; it guards against posting a second timer chain.
     */
    private boolean isPlaying = false;

    private boolean stopScrollWhenTouch = true;
    /**
     * Marks that a horizontal drag paused auto-play, so ACTION_UP may restart it.
     */
    private boolean isStopByTouch = false;
    private int milliSecond = 3000;

    /**
     * Also refreshes dataCount as a side effect.
     */
    public int size() {
        dataCount = data != null ? data.size() : 0;
        return dataCount;
    }

    /**
     * Optional per-page delays indexed by logical page.
     */
    private int[] milliSeconds;

    /**
     * Picks the delay for the current logical page and falls back to milliSecond when there is no
     * array, no data, no entry or an out-of-range value. Example: milliSeconds {2000, 500},
     * dataCount 2, current item 172801 gives position 1, and 500 < 800 so 3000 is used.
     */
    private int getRealyMilliSecond() {
        int time = 0;
        if (milliSeconds == null || dataCount == 0) {
            time = milliSecond;
        } else {
            // Per-page delays apply only once data is loaded, so dataCount is non-zero here.
            int position = getCurrentItem() % dataCount;
            if (milliSeconds.length > position) {
                time = milliSeconds[position];
                // Accepted range is 800 ms up to 6,000,000 ms.
                if (time > 100 * 60 * 1000 || time < 800) {
                    time = milliSecond;
                }
            } else {
                time = milliSecond;
            }
        }
        return time;
    }

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {

        data = new ArrayList<>();

        adapter = new CarouselAdapter();
        this.setAdapter(adapter);

        timerHandler = new TimerHandler(this);

        viewList = new ArrayList<>();

        // With no data, loopBase() is 172800, so the pager starts at that page.
        setCurrentItem(0);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The dataCount check avoids a modulo by zero; listeners receive the logical
                // index.
                if (carouselPlan != null && dataCount > 0) {
                    carouselPlan.onStateChange(i % dataCount);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }


    /**
     * Rebuilds the adapter in endless mode and posts MSG_REFRESH after 40 ms, which steps back one
     * page. It then starts the timer only if none is running.
     */
    public void startPlay(int milliSecond) {
        isAuto = true;
        refreshAdapter(false);
        timerHandler.sendEmptyMessageDelayed(MSG_REFRESH, 40);
        autoStartPlay(milliSecond);
    }

    /**
     * Binds up to the first three items into the cached views, so with non-empty data it needs
     * carouselPlan set and viewList filled. A fresh adapter makes the pager rebuild its pages.
     */
    public void refreshAdapter(boolean hasEnd) {
        this.hasEnd = hasEnd;
        for (int i = 0; i < 3 && i < data.size(); i++) {
            carouselPlan.onBindViewHolder(viewList.get(i), data.get(i));
        }
        adapter = new CarouselAdapter();
        this.setAdapter(adapter);
        // Must come before setCurrentItem so loopBase() sees the new dataCount. Example: 5 items
        // gives base 172800, and item 4 becomes page 172804, the last item.
        notifyDataSetChanged();
        setCurrentItem(data.size() - 1);
    }

    /**
     * Only the first call while stopped schedules a message and records the delay, so repeated
     * calls never stack timers.
     */
    private void autoStartPlay(int milliSecond) {
        if (!isPlaying) {
            this.milliSecond = milliSecond;
            timerHandler.sendEmptyMessageDelayed(MSG_NEXT, getRealyMilliSecond());
            isPlaying = true;
        }
    }

    /**
     * Restarts the chain with the stored delay but leaves isAuto unchanged.
     */
    public void startPlay() {
        if (isPlaying)
            autoStopPlay();
        timerHandler.sendEmptyMessageDelayed(MSG_NEXT, getRealyMilliSecond());
        isPlaying = true;
    }

    public void stopPlay() {
        isAuto = false;
        autoStopPlay();
    }

    /**
     * Removes both direction messages but keeps isAuto, so visibility or attach handlers can
     * resume play.
     */
    private void autoStopPlay() {
        if (isPlaying) {
            timerHandler.removeMessages(MSG_NEXT);
            timerHandler.removeMessages(MSG_LAST);
            isPlaying = false;
        }
    }

    /**
     * Does not notify the adapter; dataCount keeps its old value until size() or
     * notifyDataSetChanged runs.
     */
    public void clear() {
        data.clear();
        milliSeconds = null;
    }

    public void notifyDataSetChanged() {
        dataCount = data.size();
        adapter.notifyDataSetChanged();
        invalidate();
    }

    // 无限轮播时把位置偏移到中间，使向前滑动也有页面
    @Override
    public void setCurrentItem(int item) {
        // Indexes below the loop base (172800 rounded down to a multiple of the data size) are
        // shifted up so every logical index lives in the middle of the endless range; larger ones
        // are taken as already shifted.
        if (!hasEnd) {
            // Example: dataCount 5, item 2 becomes 172802, and 172802 % 5 = 2.
            if (item < loopBase())
                super.setCurrentItem(loopBase() + item);
            else
                super.setCurrentItem(item);
        } else {

            super.setCurrentItem(item);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (!hasEnd) {

            // Same offset rule as the one-argument form.
            if (item < loopBase())
                super.setCurrentItem(loopBase() + item, smoothScroll);
            else
                super.setCurrentItem(item, smoothScroll);

        } else
            super.setCurrentItem(item, smoothScroll);
    }

    /**
     * Rounds 172800 down to a multiple of dataCount, so the base maps to index 0. Example: with 7
     * items, 172800 % 7 = 5, giving 172795.
     */
    private int loopBase() {
        return dataCount > 0 ? 172800 - 172800 % dataCount : 172800;
    }

    /**
     * Bypasses the offset, for positions that are already absolute.
     */
    private void setPageItem(int item) {
        super.setCurrentItem(item);
    }

    public class CarouselAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return hasEnd ? data.size() : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * The pager keeps the current page and its neighbours, three consecutive positions whose
         * values mod 3 differ, so each uses its own cached view. Example: position 172804 with 5
         * items uses view 1 and item 4. It returns null when no views are inflated and returns an
         * unattached view when there is no data.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View v = null;
            if (position < 0)
                position += dataCount;
            if (viewList.size() > 0) {
                // 三个缓存页面循环复用
                v = viewList.get(position % 3);
                // Skips binding when data shrank below the cached count.
                if (dataCount > 0 && data.size() > position % dataCount) {
                    Object model = data.get(position % dataCount);
                    if (carouselPlan != null) {
                        carouselPlan.onBindViewHolder(v, model);
                    }
                    // 判断这个view是否有了父类
                    ViewGroup parent = (ViewGroup) v.getParent();
                    // destroyItem never detaches views, so a reused view may still sit in the
                    // container and must be removed before it is added again.
                    if (parent != null) {
                        // 移除孩子
                        parent.removeView(v);
                    }
                    container.addView(v);
                }
            }
            return v;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public void notifyDataSetChanged() {
            dataCount = data.size();
            super.notifyDataSetChanged();
        }

    }


    /**
     * Inflates three fresh copies with no parent, discarding the earlier ones.
     */
    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
        viewList.clear();
        for (int i = 0; i < 3; i++) {
            viewList.add(LayoutInflater.from(getContext()).inflate(resourceId, null));
        }
    }

    public void setCarouselPlan(CarouselPlan carouselPlan) {
        this.carouselPlan = carouselPlan;

    }


    public static final int MSG_PAUSE = 3;
    public static final int MSG_NEXT = 6;
    public static final int MSG_LAST = 7;
    public static final int MSG_REFRESH = 8;
    public static final int MSG_STOP = 5;


    /**
     * Created without a Looper argument, so messages run on the thread that built the view.
     */
    public static class TimerHandler extends Handler {
        WeakReference<CarouselView> weak;
        CarouselView cvp;


        public TimerHandler(CarouselView carouselViewPager) {
            weak = new WeakReference<CarouselView>(carouselViewPager);
            cvp = weak.get();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NEXT:
                    // The delay is read after moving, so it belongs to the newly shown page.
                    cvp.setPageItem(cvp.getCurrentItem() + 1);
                    sendEmptyMessageDelayed(MSG_NEXT, cvp.getRealyMilliSecond());
                    break;
                case MSG_LAST:
                    cvp.setPageItem(cvp.getCurrentItem() - 1);
                    sendEmptyMessageDelayed(MSG_LAST, cvp.getRealyMilliSecond());
                    break;
                // A single step back with no follow-up message.
                case MSG_REFRESH:
                    cvp.setPageItem(cvp.getCurrentItem() - 1);
                    break;
            }
        }
    }


    /**
     * Does not notify the adapter; call notifyDataSetChanged or refreshAdapter afterwards.
     */
    public void add(Object model) {
        data.add(model);
    }

    public <T> void addAll(Collection<T> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setMilliSeconds(int[] milliSeconds) {
        this.milliSeconds = milliSeconds;
    }


    PointF downP = new PointF();
    PointF curP = new PointF();


    // 0: 未判定方向, 1: 水平滑动, 2: 垂直滑动
    int moveState = 0;

    /**
     * Decides the direction once per gesture after the finger moves past the
     * DensityUtils.dp2px(getContext(), 5f) threshold. Horizontal blocks parent interception and
     * pauses auto-play; vertical hands the gesture to the parent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                moveState = 0;
                downP.x = event.getX();// 获取手指按下时的坐标
                downP.y = event.getY();
                // Each gesture starts with the parent allowed to intercept.
                getParent().requestDisallowInterceptTouchEvent(false);

                break;
            case MotionEvent.ACTION_MOVE:
                curP.x = event.getX();// 获取手指移动的坐标
                curP.y = event.getY();
                if (moveState == 0) {
                    if (Math.sqrt(Math.pow(curP.x - downP.x, 2)
                            + Math.pow(curP.y - downP.y, 2)) > DensityUtils.dp2px(getContext(), 5f)) {
                        // Example: dx 12, dy 5 past the threshold counts as horizontal, since 12 >
                        // 5.
                        if (Math.abs(curP.x - downP.x) > Math.abs(curP.y
                                - downP.y)) {
                            getParent()
                                    .requestDisallowInterceptTouchEvent(true);
                            moveState = 1;
                            if (isAuto) {
                                isStopByTouch = true;
                                autoStopPlay();
                            }
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(
                                    false);
                            moveState = 2;
                        }
                    }
                } else if (moveState == 2) {
                    //垂直滑动，交给父控件处理
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (moveState == 1) {//水平滑动，不让父控件拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:// 手指松开
                // Resumes only after a horizontal drag that paused an auto-playing carousel.
                if (moveState == 1 && isStopByTouch && this.isAuto) {
                    autoStartPlay(milliSecond);
                }
                moveState = 0;
                break;
            default:
                break;
        }
        // The event always reaches ViewPager, so paging itself still works.
        return super.dispatchTouchEvent(event);

    }


    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Pauses when hidden and resumes only when visible with auto-play requested.
        if (visibility != View.VISIBLE && isAuto) {
            autoStopPlay();
        } else if (isAuto && !isPlaying) {
            timerHandler.sendEmptyMessageDelayed(MSG_NEXT, getRealyMilliSecond());
            isPlaying = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAuto && !isPlaying) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping first prevents queued messages from paging a detached view.
        autoStopPlay();
        super.onDetachedFromWindow();
    }

    /**
     * onBindViewHolder fills a reused page view on each instantiation; onStateChange receives the
     * logical selected index.
     */
    public interface CarouselPlan {

        void onBindViewHolder(View view, Object model);


        void onStateChange(int position);

    }
}
