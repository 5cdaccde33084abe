/*
 * Shows the logged-in user's agent title screen. It fills the avatar from the locally stored user
 * record. It then asks the server for agent details and styles the title card by the returned
 * agent level. findViews must run before loadUserInfo, because loadUserInfo and the response
 * callback write into the views it looks up. The userId and token fields are read once from the
 * stored user and reused as request parameters for the agent-info call.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;
import com.lzy.okhttputils.model.HttpParams;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.model.bean.MyDailiInfoBean;

/**
 * Description：个人头衔
 */

public class TouXianActivity extends BaseActivity {
    /**
     * Copied from the current logged-in user in loadUserInfo and sent as the userid and token
     * parameters in loadAgentInfo.
     */
    private String userId;
    private String token;

    private ImageView avatarView;
    private TextView nicknameView, industryView, unitPriceView;
    private RelativeLayout levelLayout;

    @Override
    protected int layoutResId() {
        return R.layout.activity_touxian;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "我的头衔", "");
        findViews();
        // Views are looked up first, because loadUserInfo immediately loads the avatar into
        // avatarView and starts the request whose callback fills the other views.
        loadUserInfo();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void registerViewEvent() {

    }

    private void findViews() {
        avatarView = (ImageView) findViewById(R.id.iv_headimg);
        unitPriceView = (TextView) findViewById(R.id.tvUnitPrice);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        industryView = (TextView) findViewById(R.id.tv_industryname);
        levelLayout = (RelativeLayout) findViewById(R.id.rl_touxian);
    }

    /**
     * Reads user id, avatar URL and token from the current logged-in user record. It loads the
     * avatar through Glide, using the default head image if the load fails, and then starts the
     * agent-info request.
     */
    private void loadUserInfo() {
        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        String avatar = GreenDaoHelper.getInstance().getCurrentLoginedUser().getHeadimg();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();

        Glide.with(this).
                setDefaultRequestOptions(new RequestOptions().error(R.mipmap.defult_head))
                .load(avatar).into(avatarView);

        loadAgentInfo();
    }

    /**
     * Posts userid and token to the ourFactor endpoint. On a successful response it sets the
     * nickname and the investment amount, then picks text colour, industry text and card
     * background from list.equlevel. An unsuccessful response only shows the server message as a
     * toast.
     */
    private void loadAgentInfo() {
        Logger.logErrorDefault("我的代理信息-----》https://api.shop.example/apiv200/Api/user/ourfactor/userid/" + userId + "/token/***");

        HttpParams params = new HttpParams();
        params.put("userid", userId);
        params.put("token", token);
        HttpRequestHelper.ourFactor(params, new CustomHttpResponseCallback<MyDailiInfoBean>() {
            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    //昵称
                    nicknameView.setText(getResponseBean().list.nickname);
                    //投资基金
                    unitPriceView.setText("投资基金：¥" + StringUtils.setMoney(getResponseBean().list.value, 2));
                    // Levels "1" to "5" each have their own colour and background. Any other value
                    // leaves the price colour, industry text and background as the layout defines
                    // them.
                    if (getResponseBean().list.equlevel.equals("1")) {//行代
                        unitPriceView.setTextColor(getResources().getColor(R.color.hangdai_text));
                        // Levels 1 and 2 show the first city entry followed by indname. With a
                        // null or empty city list the industry text is left unchanged, but the
                        // colour and background are still applied.
                        if (getResponseBean().list.city != null && getResponseBean().list.city.size() > 0) {
                            industryView.setText(getResponseBean().list.city.get(0) + getResponseBean().list.indname);
                        }
                        levelLayout.setBackgroundResource(R.mipmap.hangdai);
                    } else if (getResponseBean().list.equlevel.equals("5")) {//终端代理
                        unitPriceView.setTextColor(getResources().getColor(R.color.zhongdai_text));
                        // Level 5 uses fixed text and does not read city or indname at all.
                        industryView.setText("终端代理");
                        levelLayout.setBackgroundResource(R.mipmap.zhongdai);
                    } else if (getResponseBean().list.equlevel.equals("2")) {//省代
                        unitPriceView.setTextColor(getResources().getColor(R.color.shengdai_text));
                        if (getResponseBean().list.city != null && getResponseBean().list.city.size() > 0) {
                            industryView.setText(getResponseBean().list.city.get(0) + getResponseBean().list.indname);
                        }
                        levelLayout.setBackgroundResource(R.mipmap.shengdai);
                    } else if (getResponseBean().list.equlevel.equals("3")) {//市代
                        unitPriceView.setTextColor(getResources().getColor(R.color.shidai_text));
                        if (getResponseBean().list.city != null && getResponseBean().list.city.size() > 1) {
                            // Level 3 reads city.get(1) and city.get(0), so it needs at least
                            // two entries; a shorter list leaves the industry text as laid out.
                            industryView.setText(getResponseBean().list.city.get(1) + getResponseBean().list.city.get(0) + getResponseBean().list.indname);
                        }
                        levelLayout.setBackgroundResource(R.mipmap.shidai);
                    } else if (getResponseBean().list.equlevel.equals("4")) {//县代
                        unitPriceView.setTextColor(getResources().getColor(R.color.xiandai_text));
                        // Level 4 reads indexes 2, 1 and 0, so it needs at least three city
                        // entries. It joins them in reverse order with a fixed county-agent suffix
                        // instead of indname.
                        if (getResponseBean().list.city != null && getResponseBean().list.city.size() > 2) {
                            industryView.setText(getResponseBean().list.city.get(2) + getResponseBean().list.city.get(1)
                                    + getResponseBean().list.city.get(0) + "县区代理");
                        }
                        levelLayout.setBackgroundResource(R.mipmap.xiandai);
                    }
                } else {
                    ToastUtils.show(TouXianActivity.this, getResponseBean().getMsg());
                }
            }
        });
    }
}
