/*
 * Shows the points mall: it fetches the mall data for the current user, fills a profile header and
 * three product grids, and sends taps to detail, list, login and game screens. requestScoreMall
 * runs from initData and again on every onResume, sending an empty user id and token when nobody
 * is logged in. Its success callback stores the response in mallData and hands it to showMallData.
 * showMallData switches the header between logged-in and logged-out states, writes the returned
 * points back to the stored user, and builds an adapter and click handler for each non-empty list.
 * The click handlers and onClick read mallData to pass the user's current points to the screen
 * they open.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.cache.images.GlideHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.IntegralMallAdapter2;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.model.bean.BackToScoreMarketBean;
import groupbuy.dywl.com.myapplication.model.bean.ScoreMallBean;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;
import groupbuy.dywl.com.myapplication.ui.controls.MyGridView;
import groupbuy.dywl.com.myapplication.ui.controls.RoundImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScoreMarketActivity extends BaseLoadDataActivity implements View.OnClickListener {
    private ImageView shakeBanner,arrowView, iconView;
    private RoundImageView userAvatar;
    private TextView userNameText,infoText, integralText, scoreRecordText, unloginText;
    private LinearLayout newGoodsLayout, scoreKillLayout, giftBagLayout, shakeLayout;
    private RelativeLayout newGoodsTitle, scoreKillTitle, giftBagTitle;
    private MyGridView newGoodsGrid, scoreKillGrid, giftBagGrid;
    /**
     * Holds the last successful response and is null until the first request succeeds. It keeps
     * the old response when a later request fails. Click handlers read its user points from here,
     * and when it or its user block is null they add no intent_data extra.
     */
    private ScoreMallBean mallData;
    private RelativeLayout headInfoLayout;

    @Override
    protected int layoutResId() {
        return R.layout.activity_score_market;
    }

    @Override
    protected void initViews() {
        // Registered here so handlerLoginBack receives BackToScoreMarketBean events on the main
        // thread.
        EventBus.getDefault().register(this);
        title.setTitle(R.mipmap.app_back, "积分商城", null);
        shakeBanner = (ImageView) getView(R.id.shake_banner);
        shakeBanner.setOnClickListener(this);
        arrowView = (ImageView) getView(R.id.arrow);
        iconView = (ImageView) getView(R.id.iv);
        userAvatar = (RoundImageView) getView(R.id.user_avatar);
        userNameText = (TextView) getView(R.id.user_name);
        unloginText = (TextView) getView(R.id.tv_unlogin);
        userNameText.setOnClickListener(this);
        infoText = (TextView) getView(R.id.info);
        headInfoLayout = (RelativeLayout) getView(R.id.rl_head_info);
        headInfoLayout.setOnClickListener(this);
        integralText = (TextView) findViewById(R.id.score);
        scoreRecordText = (TextView) getView(R.id.score_record);
        integralText.setOnClickListener(this);
        scoreRecordText.setOnClickListener(this);
        newGoodsLayout = (LinearLayout) getView(R.id.newGoods);
        scoreKillLayout = (LinearLayout) getView(R.id.scoreKill);
        giftBagLayout = (LinearLayout) getView(R.id.ll_giftBag);
        shakeLayout = (LinearLayout) getView(R.id.ll_shake);
        newGoodsLayout.setOnClickListener(this);
        scoreKillLayout.setOnClickListener(this);
        giftBagLayout.setOnClickListener(this);
        shakeLayout.setOnClickListener(this);
        newGoodsGrid = (MyGridView) getView(R.id.gv_newgoods);
        scoreKillGrid = (MyGridView) getView(R.id.gv_scorekill);
        giftBagGrid = (MyGridView) getView(R.id.gv_giftbag);
        newGoodsTitle = (RelativeLayout) getView(R.id.title_newgoods);
        scoreKillTitle = (RelativeLayout) getView(R.id.title_score);
        giftBagTitle = (RelativeLayout) getView(R.id.title_bag);
        newGoodsTitle.setOnClickListener(this);
        scoreKillTitle.setOnClickListener(this);
        giftBagTitle.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        requestScoreMall();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so when the login screen or any other screen
        // opened from here closes, the header and grids are rebuilt from a fresh response.
        requestScoreMall();
    }

    private void requestScoreMall() {
        String userId, token;
        // A stored user who is not flagged as logged in is treated like no user at all: both cases
        // send empty strings for the id and the token.
        if (GreenDaoHelper.getInstance().getCurrentLoginedUser() == null) {
            userId = "";
            token = "";
        } else {
            userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin() ? GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid() : "";
            token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin() ? GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken() : "";
        }
        HttpRequestHelper.getScoreMallDate(userId, token, new CustomHttpResponseCallback<ScoreMallBean>() {
            @Override
            public void onSuccess() {
                // isSuccess chooses between rendering the data and the empty state. When it is
                // false, mallData is left as it was.
                if (isSuccess()) {
                    loadCompleted();
                    // Stored before rendering so the click handlers built in showMallData can read
                    // the user's points from mallData.
                    mallData = getResponseBean();
                    showMallData(getResponseBean());
                } else {
                    loadEmpty();
                }
            }

            @Override
            public void onError(HttpRequestException e) {
                // Keeps the base callback's onError behaviour, then switches the screen to its
                // error state.
                super.onError(e);
                loadError();
            }
        });
    }

    /**
     * Renders one response and runs after each successful request, so it sets every visibility it
     * touches rather than relying on earlier state. The today, coupon and kill lists are sized
     * without a null check, so each must be non-null.
     */
    public void showMallData(ScoreMallBean mallBean) {
        // A null user block means the logged-out header. The points, expiry text, arrow, icon and
        // record link are hidden with INVISIBLE, so they keep their space, and the header becomes
        // clickable so it can open login.
        if (mallBean.user != null) {
            integralText.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
            scoreRecordText.setVisibility(View.VISIBLE);
            integralText.setText(mallBean.user.integral + "积分");
            infoText.setText(mallBean.user.due_integral + "积分将在12月31号过期");
            userNameText.setText(mallBean.user.nickname);
            unloginText.setVisibility(View.GONE);
            // Logged-in users get a header that can't be clicked. onClick also returns early for
            // them, so tapping the header does nothing.
            headInfoLayout.setClickable(false);
            GlideHelper.loadImageWithDefaultImage(userAvatar, mallBean.user.headimg, R.mipmap.img_guesslike_loading, R.mipmap.img_guesslike_loading);
            // Copies the server's point total into the stored user record and persists it through
            // the DAO, so the local record holds the same balance the header shows.
            UserInfoEntity currentLoginedUser = GreenDaoHelper.getInstance().getCurrentLoginedUser();
            if (currentLoginedUser != null) {
                currentLoginedUser.setIntegral(mallBean.user.integral);
                GreenDaoHelper.getInstance().getDaoSession().getUserInfoEntityDao().update(currentLoginedUser);
            }
        } else {
            unloginText.setVisibility(View.VISIBLE);
            integralText.setVisibility(View.INVISIBLE);
            infoText.setVisibility(View.INVISIBLE);
            arrowView.setVisibility(View.INVISIBLE);
            iconView.setVisibility(View.INVISIBLE);
            headInfoLayout.setClickable(true);
            scoreRecordText.setVisibility(View.INVISIBLE);
            GlideHelper.loadImageWithDefaultImage(userAvatar, "", R.mipmap.img_guesslike_loading, R.mipmap.img_guesslike_loading);
        }
        //设置appGoods
        if (mallBean.today.size() == 0) {
            newGoodsGrid.setVisibility(View.GONE);
            newGoodsTitle.setVisibility(View.GONE);
        } else {
            newGoodsGrid.setVisibility(View.VISIBLE);
            newGoodsTitle.setVisibility(View.VISIBLE);
            // Each today entry is either a goods item (goods_type 1) or a coupon. The type decides
            // which nested object is read, so a goods entry needs a non-null goods object and any
            // other type needs a non-null coupon object.
            newGoodsGrid.setAdapter(new IntegralMallAdapter2<ScoreMallBean.TodayBean>(mallBean.today) {
                @Override
                public void bindItem(IntegralMallAdapter2<ScoreMallBean.TodayBean>.ViewHolder holder, List<ScoreMallBean.TodayBean> list, int position) {
                    // Example: goods_type 1 shows the tag and the goods photo and hides the coupon
                    // block. goods_type 2 hides the photo and shows the coupon block, with the
                    // money formatted by StringUtils.setMoney(money, 0) and the range and limit
                    // joined by a space.
                    if (mallBean.today.get(position).goods_type == 1) {
                        holder.goodsTag.setVisibility(View.VISIBLE);
                        GlideHelper.loadImageWithDefaultImage(holder.goodsImage, mallBean.today.get(position).goods.photo, R.mipmap.img_guesslike_loading, R.mipmap.img_guesslike_loading);
                        holder.nameText.setText(mallBean.today.get(position).goods.name);
                        holder.couponLayout.setVisibility(View.INVISIBLE);
                        holder.goodsImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.goodsTag.setVisibility(View.INVISIBLE);
                        GlideHelper.loadImageWithDefaultImage(holder.goodsImage, mallBean.today.get(position).coupon.photo, R.mipmap.img_guesslike_loading, R.mipmap.img_guesslike_loading);
                        holder.nameText.setText(mallBean.today.get(position).coupon.coupon_name);
                        holder.couponLayout.setVisibility(View.VISIBLE);
                        holder.goodsImage.setVisibility(View.INVISIBLE);
                        holder.moneyText.setText("¥" + StringUtils.setMoney(mallBean.today.get(position).coupon.money, 0));
                        holder.limitText.setText(mallBean.today.get(position).coupon.range_type + " " + mallBean.today.get(position).coupon.use_limit);
                    }
                    // Set after both branches, since every entry carries its own points price
                    // whatever its type.
                    holder.integralText.setText(mallBean.today.get(position).integral);
                }

            });
        }
        // Attached whether or not the list is empty. It uses the same goods_type test as the
        // binder: goods entries go to GoodsDetailActivity with their name, and coupon entries go
        // to TicketDetailWebActivity without one. Positions index mallBean.today, the list the
        // adapter was built from.
        newGoodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mallBean.today.get(position).goods_type == 1) {
                    Intent intent = new Intent(ScoreMarketActivity.this, GoodsDetailActivity.class);
                    intent.putExtra("intent_id", mallBean.today.get(position).kill_id);
                    intent.putExtra("intent_name", mallBean.today.get(position).goods.name);
                    intent.putExtra("intent_score", mallBean.today.get(position).integral);
                    // intent_data is added only when a user block was loaded. Otherwise the opened
                    // screen receives no points extra.
                    if (mallData != null && mallData.user != null) {
                        intent.putExtra("intent_data", mallData.user.integral);
                    }
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ScoreMarketActivity.this, TicketDetailWebActivity.class);
                    intent.putExtra("intent_id", mallBean.today.get(position).kill_id);
                    intent.putExtra("intent_score", mallBean.today.get(position).integral);
                    if (mallData != null && mallData.user != null) {
                        intent.putExtra("intent_data", mallData.user.integral);
                    }
                    startActivity(intent);
                }
            }
        });
        //设置礼包的值
        if (mallBean.coupon.size() == 0) {
            giftBagGrid.setVisibility(View.GONE);
            giftBagTitle.setVisibility(View.GONE);
        } else {
            giftBagGrid.setVisibility(View.VISIBLE);
            giftBagTitle.setVisibility(View.VISIBLE);
            // Gift bags are always coupons, so every cell uses the coupon layout and reads coupon
            // fields without checking a type.
            giftBagGrid.setAdapter(new IntegralMallAdapter2<ScoreMallBean.CouponBeanXX>(mallBean.coupon) {
                @Override
                public void bindItem(IntegralMallAdapter2<ScoreMallBean.CouponBeanXX>.ViewHolder holder, List<ScoreMallBean.CouponBeanXX> list, int position) {
                    GlideHelper.loadImageWithDefaultImage(holder.goodsImage, mallBean.coupon.get(position).coupon.photo, R.mipmap.img_guesslike_loading, R.mipmap.img_guesslike_loading);
                    holder.goodsTag.setVisibility(View.INVISIBLE);
                    holder.nameText.setText(mallBean.coupon.get(position).coupon.coupon_name);
                    holder.integralText.setText(mallBean.coupon.get(position).integral);
                    holder.couponLayout.setVisibility(View.VISIBLE);
                    holder.goodsImage.setVisibility(View.INVISIBLE);
                    holder.moneyText.setText("¥" + StringUtils.setMoney(mallBean.coupon.get(position).coupon.money, 0));
                    holder.limitText.setText(mallBean.coupon.get(position).coupon.range_type + " " + mallBean.coupon.get(position).coupon.use_limit);
                }
            });
            // Opens the coupon detail page for the tapped bundle, passing its kill_id and points
            // price by position in mallBean.coupon.
            giftBagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Logger.log("养乐多", "券礼包" + position);
                    Intent intent = new Intent(ScoreMarketActivity.this, TicketDetailWebActivity.class);
                    intent.putExtra("intent_id", mallBean.coupon.get(position).kill_id);
                    intent.putExtra("intent_score", mallBean.coupon.get(position).integral);
                    if (mallData != null && mallData.user != null) {
                        intent.putExtra("intent_data", mallData.user.integral);
                    }
                    startActivity(intent);
                }
            });
        }
        //设置秒杀的值
        if (mallBean.kill.size() == 0) {
            scoreKillGrid.setVisibility(View.GONE);
            scoreKillTitle.setVisibility(View.GONE);
        } else {
            scoreKillGrid.setVisibility(View.VISIBLE);
            scoreKillTitle.setVisibility(View.VISIBLE);
            // Flash-sale entries are always goods. Photo, tag and name come from goods, and the
            // coupon block is hidden.
            scoreKillGrid.setAdapter(new IntegralMallAdapter2<ScoreMallBean.KillBean>(mallBean.kill) {
                @Override
                public void bindItem(IntegralMallAdapter2<ScoreMallBean.KillBean>.ViewHolder holder, List<ScoreMallBean.KillBean> list, int position) {
                    GlideHelper.loadImageWithDefaultImage(holder.goodsImage, mallBean.kill.get(position).goods.photo, R.mipmap.img_guesslike_loading, R.mipmap.img_guesslike_loading);
                    holder.goodsTag.setVisibility(View.VISIBLE);
                    holder.nameText.setText(mallBean.kill.get(position).goods.name);
                    holder.integralText.setText(mallBean.kill.get(position).integral);
                    holder.couponLayout.setVisibility(View.INVISIBLE);
                    holder.goodsImage.setVisibility(View.VISIBLE);
                }
            });
            // Flash-sale taps always go to the goods detail screen, with the same extras the goods
            // branch of the today grid uses.
            scoreKillGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(ScoreMarketActivity.this, GoodsDetailActivity.class);
                    intent.putExtra("intent_id", mallBean.kill.get(position).kill_id);
                    intent.putExtra("intent_name", mallBean.kill.get(position).goods.name);
                    intent.putExtra("intent_score", mallBean.kill.get(position).integral);
                    if (mallData != null && mallData.user != null) {
                        intent.putExtra("intent_data", mallData.user.integral);
                    }
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Remembers the section that was tapped: 1 for new goods, 2 for gift bags, 3 for flash sale.
     * Only those three cases set it and then break out of the switch. Every other case returns
     * first.
     */
    int listType = 1;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_head_info:
                // Only a stored user who is flagged as logged in is ignored here. A stored but
                // logged-out user is sent to the password login screen, the same as no user.
                if (GreenDaoHelper.getInstance().getCurrentLoginedUser() != null && GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin()) {
                    return;
                }
                startActivity(new Intent(this, LoginByPwdActivity.class));
                return;
            case R.id.score_record:
                startActivity(new Intent(this, ScoreExchangeRecordActivity.class));
                return;
            case R.id.user_name:
                if (GreenDaoHelper.getInstance().getCurrentLoginedUser() != null && GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin()) {
                    return;
                }
                startActivity(new Intent(this, LoginByPwdActivity.class));
                return;
            case R.id.score:
                Intent intent = new Intent(this, MyScoreActivity.class);
                // MyScoreActivity receives intent_type as the string "1", while
                // IntegralListActivity below receives listType as an int extra.
                intent.putExtra("intent_type", "1");
                startActivity(intent);
                return;
            case R.id.newGoods:
            case R.id.title_newgoods:
                listType = 1;
                break;
            case R.id.ll_giftBag:
            case R.id.title_bag:
                listType = 2;
                break;
            case R.id.scoreKill:
            case R.id.title_score:
                listType = 3;
                break;
            case R.id.shake_banner:
            case R.id.ll_shake:
                openActivity(GameSlotActivity.class);
                return;
        }
        Intent intent2 = new Intent(this, IntegralListActivity.class);
        intent2.putExtra("intent_type", listType);
        if (mallData != null && mallData.user != null) {
            intent2.putExtra("intent_data", mallData.user.integral);
        }
        startActivity(intent2);
        Logger.log("养乐多", "typeID:" + listType);
    }

    /**
     * Receives the event on the main thread but only logs it. The screen's data is refreshed by
     * onResume, not by this handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerLoginBack(BackToScoreMarketBean bean) {
        Logger.print("------->>登录返回");
    }
}
