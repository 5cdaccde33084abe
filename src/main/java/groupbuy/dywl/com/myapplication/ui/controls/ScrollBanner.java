/*
 * Shows a vertically sliding ticker of sale items, one at a time, and also shows the user's avatar
 * and nickname when someone is logged in. A Runnable posted on a Handler drives it. Each tick
 * writes the next item into one of two overlapping containers, slides that container up into
 * place, brings it to the front and posts itself again, so the two containers take turns. The loop
 * runs while the view is visible and attached, and startScroll and stopScroll start and end it.
 * setDatas only swaps the list that the next tick reads. A tap on the banner opens the details
 * screen for the item last shown.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.app.MyApplicationLike;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.FirstDataBean;
import groupbuy.dywl.com.myapplication.ui.activities.ProductDetailsActivity;

import java.util.List;

public class ScrollBanner extends LinearLayout {
    private RelativeLayout rlBannerContainer;
    private TextView tvTitle;
    private TextView tvPrice;
    private TextView tvTitleCopy;
    private TextView tvPriceCopy;
    private View tagAllSale;
    private View tagAllSaleCopy;
    private View tagNewSale;
    private View tagNewSaleCopy;
    private ImageView ivGift;
    private RelativeLayout rlBannerContainerCopy;
    private ImageView ivGiftCopy;
    private Handler handler;
    /**
     * Index of the next item to display. It wraps to 0 once it reaches the list size, including
     * after a shorter list has been set.
     */
    private int position = 0;
    private List<FirstDataBean.SaleItem> list;
    private ViewGroup layoutUser;
    private ImageView ivProfile;
    private TextView tvNickname;
    /**
     * Index of the item now on screen, read by the click handler. It trails position by one after
     * each tick.
     */
    private int mPosition = 0;
    private Runnable runnable;
    /**
     * Delay in milliseconds between ticks, 3000 by default, changed through setTime.
     */
    private int time = 3000;
    /**
     * Slide length in ms. offsetY is the starting translationY in pixels, so each new container
     * moves from 100 px down to 0 over 300 ms.
     */
    private int speed = 300;
    private int offsetY = 100;
    /**
     * True when the first container was filled last, so the next tick fills the copy. The flag
     * flips on every tick.
     */
    private boolean mIsUsedFirst;

    public ScrollBanner(Context context) {
        this(context, null);
    }

    public ScrollBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollBanner(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_scroll_banner, this);
        rlBannerContainer = (RelativeLayout) view.findViewById(R.id.rlBannerContainer);
        tvTitle = (TextView) rlBannerContainer.findViewById(R.id.tvTitle);
        tvPrice = (TextView) rlBannerContainer.findViewById(R.id.tvPrice);
        tagAllSale = rlBannerContainer.findViewById(R.id.tagAllSale);
        tagNewSale = rlBannerContainer.findViewById(R.id.tagNewSale);
        ivGift = (ImageView) rlBannerContainer.findViewById(R.id.ivGift);
        rlBannerContainerCopy = (RelativeLayout) view.findViewById(R.id.rlBannerContainerCopy);
        tvTitleCopy = (TextView) rlBannerContainerCopy.findViewById(R.id.tvTitleCopy);
        tvPriceCopy = (TextView) rlBannerContainerCopy.findViewById(R.id.tvPriceCopy);
        tagAllSaleCopy = rlBannerContainerCopy.findViewById(R.id.tagAllSaleCopy);
        tagNewSaleCopy = rlBannerContainerCopy.findViewById(R.id.tagNewSaleCopy);
        ivGiftCopy = (ImageView) rlBannerContainerCopy.findViewById(R.id.ivGiftCopy);
        layoutUser = (ViewGroup) findViewById(R.id.layoutUser);
        ivProfile = (ImageView) findViewById(R.id.ivProfile);
        tvNickname = (TextView) findViewById(R.id.tvNickname);

        // The whole banner root is the click target, not the two containers on their own.
        view.findViewById(R.id.layoutBannerRoot).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list == null || list.size() <= 0 || mPosition >= list.size()) {
                    return;
                }
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                // mPosition can exceed the list bounds if setDatas swapped in a shorter list since
                // the last tick; the check above ignores such clicks.
                intent.putExtra("intent_type", list.get(mPosition).getTuan_id());
                context.startActivity(intent);
            }
        });
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // With no data the runnable returns without posting again, so the loop ends. It
                // resumes only on a later startScroll, for example from a visibility change or a
                // reattach, and not from setDatas.
                if (list == null || list.size() == 0) {
                    return;
                }
                // Wraps the cycle: with 3 items the ticks show 0, 1 and 2, then position 3 resets
                // to 0.
                if (position >= list.size()) {
                    position = 0;
                }
                mPosition = position;

                // alternate between the two containers, sliding the updated one in
                if (!mIsUsedFirst) {
                    tvTitle.setText(list.get(position).getTitle());
                    tvPrice.setText(StringUtils.setMoney(list.get(position).getTuan_price(), 1) + "元");
                    tagAllSale.setVisibility("1".equals(list.get(position).getAll_subtract()) ? VISIBLE : GONE);
                    tagNewSale.setVisibility("1".equals(list.get(position).getNew_enjoy()) ? VISIBLE : GONE);
                    GlideHelper.loadImageWithDefaultImage(ivGift, list.get(position).getPhoto(), R.mipmap.img_first_sale_loading, R.mipmap.img_first_sale_loading);
                    // translationY runs from offsetY to 0, so the container enters from below.
                    // bringToFront draws it over the other container, which is not animated and
                    // stays where it last stopped.
                    ObjectAnimator.ofFloat(rlBannerContainer, "translationY",
                            offsetY, 0f).setDuration(speed)
                            .start();
                    rlBannerContainer.bringToFront();
                    mIsUsedFirst = true;
                } else {
                    tvTitleCopy.setText(list.get(position).getTitle());
                    tvPriceCopy.setText(StringUtils.setMoney(list.get(position).getTuan_price(), 1) + "元");
                    tagAllSaleCopy.setVisibility("1".equals(list.get(position).getAll_subtract()) ? VISIBLE : GONE);
                    tagNewSaleCopy.setVisibility("1".equals(list.get(position).getNew_enjoy()) ? VISIBLE : GONE);
                    GlideHelper.loadImageWithDefaultImage(ivGiftCopy, list.get(position).getPhoto());
                    ObjectAnimator.ofFloat(rlBannerContainerCopy, "translationY",
                            offsetY, 0f)
                            .setDuration(speed)
                            .start();
                    rlBannerContainerCopy.bringToFront();
                    mIsUsedFirst = false;
                }
                // position advances only after the item is shown. The next tick is posted with the
                // current time value, so a setTime call takes effect from the following interval.
                position++;
                handler.postDelayed(runnable, time);
            }
        };

    }

    public void setTime(int time) {
        // Values outside 801 to 5,999,999 ms are ignored and the previous interval is kept.
        if (time > 800 && time < 6000000) {
            this.time = time;
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Both GONE and INVISIBLE stop the ticker. The callback also fires when an ancestor
        // changes visibility; changedView is then that ancestor.
        if (visibility != VISIBLE) {
            stopScroll();
        } else {
            startScroll();
            // The user strip shows only when the app instance exists and the stored current user
            // is flagged as logged in. Avatar and nickname are loaded only in that case.
            layoutUser.setVisibility(MyApplicationLike.getInstance() != null && GreenDaoHelper.getInstance().getCurrentLoginedUser()!=null&&
                    GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin() ?
                    VISIBLE : GONE);
            if (layoutUser.getVisibility() == VISIBLE) {
                GlideHelper.loadImageWithDefaultImage(ivProfile, GreenDaoHelper.getInstance().
                                getCurrentLoginedUser() == null ? "" : GreenDaoHelper.getInstance().getCurrentLoginedUser().getHeadimg()
                        , R.mipmap.defult_head, R.mipmap.defult_head);
                tvNickname.setText(GreenDaoHelper.getInstance().
                        getCurrentLoginedUser() == null ? "" : GreenDaoHelper.getInstance().getCurrentLoginedUser().getNickname());
            }
        }
    }

    public List<FirstDataBean.SaleItem> getList() {
        return list;
    }

    public void startScroll() {
        // Removing pending callbacks first keeps a single tick chain. Posting again without this
        // would run two chains and make ticks come twice as often.
        stopScroll();
        handler.post(runnable);
    }

    public void stopScroll() {
        handler.removeCallbacks(runnable);
    }

    public void setDatas(List<FirstDataBean.SaleItem> list) {
        // Keeps the caller's list reference without copying it. If the new list is equal by
        // SystemUtils.isListEqual, the old reference stays. Nothing here restarts or resets the
        // ticker.
        if (this.list == null) {
            this.list = list;
        } else {
            if (SystemUtils.isListEqual(this.list, list)) {
                return;
            } else {
                this.list = list;
            }
        }
    }
    public void clearData(){
        // Clears the stored list in place, which also empties the list object the caller passed to
        // setDatas. The next tick then ends the loop.
        if(list!=null){
            list.clear();
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only when data is present, because detaching removed the pending tick.
        if (getVisibility() == VISIBLE && !SystemUtils.isCollectionEmpty(list)) {
            startScroll();
        }
    }
}
