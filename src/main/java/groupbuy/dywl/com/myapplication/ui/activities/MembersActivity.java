/*
 * Member-level page that shows the avatar and nickname from the cached user. It then fetches the
 * level record with memberLevel and fills in the level, the water-drop count, progress toward the
 * next level and the text naming that level. Both the progress bar percent and the horizontal
 * position of the current-count label are derived from the response's num, value_below and
 * value_up. hasTitle returns false, so the back action is the title_left view handled in onClick.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.cache.images.GlideHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.ScreenUtils;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.MembersLevelBean;

public class MembersActivity extends BaseLoadDataActivity implements View.OnClickListener {

    private ImageView headImage;
    private ProgressBar levelProgressBar;
    private TextView moreText, nameText, levelText, totalText, currentNumText, numText, nextLevelText;
    private RelativeLayout shareLayout, recordLayout, manualLayout, waitLayout, waterDropLayout;
    private LinearLayout titleLeftLayout;

    /**
     * Left margin in pixels for the current-count label, recomputed for each response as 662/1080
     * of the screen width, scaled by progressPercent.
     */
    private int progressOffset;
    /**
     * Drives both the bar's progress and the choice between right-aligning and shifting the count
     * label.
     */
    private int progressPercent;

    @Override
    protected int layoutResId() {
        return R.layout.activity_members;
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void initViews() {
        bindViews();
    }

    private void bindViews() {
        headImage = (ImageView) findViewById(R.id.iv_head);
        levelProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        moreText = (TextView) findViewById(R.id.tv_more);
        nameText = (TextView) findViewById(R.id.tv_name);
        levelText = (TextView) findViewById(R.id.tv_level);
        totalText = (TextView) findViewById(R.id.tv_total);
        currentNumText = (TextView) findViewById(R.id.tv_currentNum);
        numText = (TextView) findViewById(R.id.tv_num);
        nextLevelText = (TextView) findViewById(R.id.tv_next_level);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        recordLayout = (RelativeLayout) findViewById(R.id.rl_jilu);
        manualLayout = (RelativeLayout) findViewById(R.id.rl_shouce);
        waitLayout = (RelativeLayout) findViewById(R.id.rl_wait);
        waterDropLayout = (RelativeLayout) findViewById(R.id.rl_shuidi);
        titleLeftLayout = (LinearLayout) findViewById(R.id.title_left);

        moreText.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        manualLayout.setOnClickListener(this);
        waterDropLayout.setOnClickListener(this);
        waitLayout.setOnClickListener(this);
        titleLeftLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        String headImg = GreenDaoHelper.getInstance().getCurrentLoginedUser().getHeadimg();
        String nickname = GreenDaoHelper.getInstance().getCurrentLoginedUser().getNickname();
        String userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        String token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();

        GlideHelper.loadImageWithDefaultImage(headImage, headImg, R.mipmap.defult_head, R.mipmap.defult_head);
        if (!TextUtils.isEmpty(nickname)) {
            nameText.setText(nickname);
        }

        HttpRequestHelper.memberLevel(userId, token, new CustomHttpResponseCallback<MembersLevelBean>() {

            @Override
            public void onFinish() {
                super.onFinish();
                loadCompleted();
            }

            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    levelText.setText(getResponseBean().getList().getId());

                    //设置进度条
                    progressOffset = ScreenUtils.getScreenWidth(getCurrentActivity()) * 662 / 1080;
                    // Integer division drops the last two digits, so a num of "12345" becomes 123.
                    int currentNum = (StringUtils.tryParseInt(getResponseBean().getList().getNum())) / 100;
                    currentNumText.setText(currentNum + "");

                    // Compares level_max and id as strings. When they differ there is a next
                    // level, named V(id + 1); for example, id "3" gives V4.
                    if (!getResponseBean().getList().getLevel_max().equals(getResponseBean().getList().getId())) {
                        nextLevelText.setText("再获取" + getResponseBean().getList().getNeed_num() + "水滴升级为V" + (StringUtils.tryParseInt(getResponseBean().getList().getId()) + 1) + "会员");
                        // Share of the current band that has been covered: with value_below 100,
                        // value_up 500 and currentNum 300, the result is (300 - 100) * 100 / 400 =
                        // 50.
                        progressPercent = (currentNum - StringUtils.tryParseInt(getResponseBean().getList().getValue_below())) * 100 / (StringUtils.tryParseInt(getResponseBean().getList().getValue_up()) - StringUtils.tryParseInt(getResponseBean().getList().getValue_below()));

                        // Scales the track width by the percent; at 662 px and 50%, the offset is
                        // 331 px.
                        progressOffset = progressOffset * progressPercent / 100;
                        totalText.setText(getResponseBean().getList().getValue_up());
                    } else {
                        nextLevelText.setText("您已经是最高等级");
                        // At the top level the bar is full and the total shows value_below.
                        // progressOffset keeps the unscaled width, which is not applied because
                        // 100 is above 85.
                        progressPercent = 100;
                        totalText.setText(getResponseBean().getList().getValue_below());
                    }

                    levelProgressBar.setProgress(progressPercent);

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) currentNumText.getLayoutParams();
                    // Above 85% the label is right-aligned and keeps its existing margins;
                    // otherwise it is left-aligned and pushed right by progressOffset.
                    if (progressPercent > 85) {
                        currentNumText.setGravity(Gravity.RIGHT);
                    } else {
                        params.setMargins(progressOffset, 0, 0, 0);
                        currentNumText.setGravity(Gravity.LEFT);
                    }
                    // Setting the params back on the view is what applies the margin changed
                    // through setMargins.
                    currentNumText.setLayoutParams(params);

                    // num / 100 is shown with 2 decimals here, unlike the whole-number count
                    // above.
                    numText.setText(StringUtils.setMoney(getResponseBean().getList().getNum(), 2));
                } else {
                    // A failed response passes the bean to loadEmpty, and loadCompleted in
                    // onFinish still ends the load.
                    loadEmpty(getResponseBean());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more:// 更多规则
                openActivity(MembersShareActivity.class);
                break;
            case R.id.rl_share:// 邀请好友
                openActivity(MembersShareActivity.class);
                break;
            case R.id.rl_jilu:// 水滴记录
            // The record row and the water-drop row fall through to the same screen.
            case R.id.rl_shuidi:
                openActivity(DiscountsActivity.class);
                break;
            case R.id.rl_shouce:// 水滴说明
                Intent intent = new Intent(this, WebActivity.class);
                // The value 28 under intent_type is passed as-is for WebActivity to read.
                intent.putExtra("intent_type", 28);
                startActivity(intent);
                break;
            case R.id.title_left:
                finish();
                break;
        }
    }
}
