/*
 * A fragment for the user's own page shows one of two layouts: a logged-out panel, or a
 * pull-to-refresh list whose header holds the avatar, nickname and order badges and whose rows are
 * menu entries. On resume it checks the stored login user, and if one is logged in it fetches that
 * user's profile over HTTP. loadUserInfo writes the profile fields back into the GreenDao user,
 * and refreshUserView then reads them from there to fill the header and rebuild the rows. The same
 * fetch runs on pull-to-refresh and on each MeMessageEvent received on the main thread. Header
 * views and list rows both route clicks to other activities, and some routes depend on the
 * attestation and userType strings.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import groupbuy.dywl.com.myapplication.adapter.MeAdapter;
import groupbuy.dywl.com.myapplication.base.BaseFragment;
import groupbuy.dywl.com.myapplication.common.utils.BindPhonePopup;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.MeBean;
import groupbuy.dywl.com.myapplication.model.bean.MyBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.MeMessageEvent;
import groupbuy.dywl.com.myapplication.ui.activities.BeMakerActivity;
import groupbuy.dywl.com.myapplication.ui.activities.GroupOrderActivity;
import groupbuy.dywl.com.myapplication.ui.activities.LoginByPwdActivity;
import groupbuy.dywl.com.myapplication.ui.activities.MakerActivity;
import groupbuy.dywl.com.myapplication.ui.activities.ManageAccountActivity;
import groupbuy.dywl.com.myapplication.ui.activities.ManagePersonalInfoActivity;
import groupbuy.dywl.com.myapplication.ui.activities.MembersActivity;
import groupbuy.dywl.com.myapplication.ui.activities.MyCollectionActivity;
import groupbuy.dywl.com.myapplication.ui.activities.MyMoneyActivity;
import groupbuy.dywl.com.myapplication.ui.activities.SetActivity;
import groupbuy.dywl.com.myapplication.ui.activities.WebActivity;
import groupbuy.dywl.com.myapplication.ui.controls.BoLangView;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment implements View.OnClickListener, XRecyclerView.LoadingListener {
    private LinearLayout unloginLayout;
    private RelativeLayout unloginTopLayout;
    private ImageView photoView;
    private ImageView setView;
    private TextView nameView;
    private RelativeLayout managerLayout, changeNameLayout, moneyLayout, collectLayout, helpLayout;
    /**
     * Four clickable order entries but only three badges: slots 0 to 2 of orderLayouts pair with
     * the same slots of orderCountViews, and slot 3 is the all-orders entry, which has no count.
     */
    private RelativeLayout[] orderLayouts = new RelativeLayout[4];
    private TextView[] orderCountViews = new TextView[3];
    private LinearLayout orderLayout;
    private XRecyclerView recyclerView;
    private View headerView;
    private BoLangView bolangView;
    private MeAdapter adapter;
    private List<MeBean> meItems;
    /**
     * Set only by refreshLoginState; onResume reads it right after that call to choose which
     * layout stays visible.
     */
    private boolean loggedIn;
    private String token,userId;
    private MyBean userInfo;
    private String realName;
    /**
     * integral comes from the last successful fetch and goes to the wallet screen; phone is
     * refreshed in onResume and decides whether the maker row opens BeMakerActivity or the
     * bind-phone popup.
     */
    private String integral,pid,phone;
    /**
     * Filled by sumProperties from the profile's property list and passed as strings to
     * MyMoneyActivity when the wallet row is tapped.
     */
    private long totalProperty,intentType,intentId;
    private String ptype;
    /**
     * attestation and userType choose which optional menu rows buildMenuItems adds, and which
     * screen the maker and member rows open.
     */
    private String attestation;
    private String userType;

    @Override
    protected int layoutResId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initViews() {
        setupViews();
    }

    @Override
    protected void initData() {
        // Needs recyclerView, which initRecyclerView assigns, so this must run after initViews. At
        // this point attestation and userType are still null, so buildMenuItems adds only the
        // wallet, collection and help rows, three in all, until a profile arrives.
        meItems = new ArrayList<>();
        adapter = new MeAdapter(getActivity(), meItems);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnClickListener(itemClickListener);
        buildMenuItems();
    }

    private void setupViews() {
        // The list must exist before bindHeaderViews, which hands the header's BoLangView to it
        // and looks up views inside headerView, which is inflated here.
        initRecyclerView();
        bindHeaderViews();
    }

    private void initRecyclerView() {
        //注册eventbus
        EventBus.getDefault().register(this);
        // Registration happens once per fragment instance here, and onDestroy undoes it; EventBus
        // refuses a second registration of the same subscriber, so this method must not run twice
        // for one instance.
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.head_me, null);
        recyclerView.addHeaderView(headerView);
        // Only pull-to-refresh is used; onLoadMore just closes the indicator.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(this);
        findViewById(R.id.iv_set_unlogin).setOnClickListener(this);
    }


    /**
     * Ids looked up through headerView live in the list header, and the rest are looked up in the
     * fragment's own layout. A missing id leaves a null field, and the setOnClickListener calls
     * below would then throw.
     */
    private void bindHeaderViews() {
        bolangView = (BoLangView) headerView.findViewById(R.id.bolangView);
        photoView = (ImageView) headerView.findViewById(R.id.iv_photo);
        setView = (ImageView) headerView.findViewById(R.id.iv_set);

        nameView = (TextView) headerView.findViewById(R.id.tv_name);

        changeNameLayout = (RelativeLayout) headerView.findViewById(R.id.rl_change_name);
        managerLayout = (RelativeLayout) headerView.findViewById(R.id.rl_manager);

        orderLayouts[0] = (RelativeLayout) headerView.findViewById(R.id.rl_wait_pay);
        orderLayouts[1] = (RelativeLayout) headerView.findViewById(R.id.rl_wait_user);
        orderLayouts[2] = (RelativeLayout) headerView.findViewById(R.id.rl_wait_access);
        orderLayouts[3] = (RelativeLayout) headerView.findViewById(R.id.rl_order);

        orderCountViews[0] = (TextView) headerView.findViewById(R.id.tv_no_paid);
        orderCountViews[1] = (TextView) headerView.findViewById(R.id.tv_no_used);
        orderCountViews[2] = (TextView) headerView.findViewById(R.id.tv_no_evaluated);

        moneyLayout = (RelativeLayout) findViewById(R.id.rl_money);
        unloginTopLayout = (RelativeLayout) findViewById(R.id.rl_unlogin_top);
        unloginLayout = (LinearLayout) findViewById(R.id.ll_un_login);
        orderLayout = (LinearLayout) findViewById(R.id.ll_order);
        collectLayout = (RelativeLayout) findViewById(R.id.rl_collect);
        helpLayout = (RelativeLayout) findViewById(R.id.rl_help);


        changeNameLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        setView.setOnClickListener(this);
        photoView.setOnClickListener(this);
        moneyLayout.setOnClickListener(this);
        unloginTopLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        managerLayout.setOnClickListener(this);
        // All four order entries, including the all-orders one at index 3, share onClick, which
        // tells them apart by view id.
        for (int i = 0; i < orderLayouts.length; i++) {
            orderLayouts[i].setOnClickListener(this);
        }
        recyclerView.setBolang(bolangView);
    }

    private void refreshLoginState() {
        // Treated as logged out when there is no stored current user or its isLogin flag is false.
        loggedIn = GreenDaoHelper.getInstance().getCurrentLoginedUser() == null ? false : GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin();
        if (loggedIn) {
            unloginLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Only this branch fetches the profile, which matters because loadUserInfo reads the
            // current user without a null check.
            loadUserInfo();
        } else {
            recyclerView.setVisibility(View.GONE);
            unloginLayout.setVisibility(View.VISIBLE);
            // Resets the avatar so the picture of a user who has logged out does not stay on
            // screen.
            photoView.setImageResource(R.mipmap.defult_head);
        }
    }

    /**
     * Expects a stored current user, because it reads userid and token from it directly; the
     * callers here are refreshLoginState when logged in, pull-to-refresh and the message event.
     */
    private void loadUserInfo() {
        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        HttpRequestHelper.userindex(userId, token, new CustomHttpResponseCallback<MyBean>() {
            @Override
            public void onSuccess() {
                // A reply that is not successful changes no state, but it still falls through to
                // refreshUserView and refreshComplete, so the header is redrawn from stored data
                // and the refresh spinner stops.
                if (isSuccess()) {
                    userInfo = getResponseBean();
                    // The wallet totals are recomputed from scratch on every successful fetch, so
                    // a property that has disappeared from the reply does not keep its old value.
                    sumProperties(userInfo);

                    // refreshUserView reads nickname, headimg, attestation, type, PID and ptype
                    // back from the stored user rather than from userInfo, so these setters must
                    // run before it does.
                    GreenDaoHelper.getInstance().getCurrentLoginedUser().setType(userInfo.list.type);
                    GreenDaoHelper.getInstance().getCurrentLoginedUser().setPtype(userInfo.list.ptype);
                    GreenDaoHelper.getInstance().getCurrentLoginedUser().setPID(userInfo.list.PID);
                    GreenDaoHelper.getInstance().getCurrentLoginedUser().setPay_code(userInfo.list.pay_code);
                    GreenDaoHelper.getInstance().getCurrentLoginedUser().setNickname(userInfo.list.nickname);
                    GreenDaoHelper.getInstance().getCurrentLoginedUser().setAttestation(userInfo.list.attestation);
                    GreenDaoHelper.getInstance().getCurrentLoginedUser().setAutonym(userInfo.list.autonym);
                    GreenDaoHelper.getInstance().getCurrentLoginedUser().setHeadimg(userInfo.list.headimg);

                    // Each badge shows its count when it is positive and is hidden when it is zero
                    // or negative, with 99 and above capped. For example, no_paid 150 shows "99+",
                    // 5 shows "5", and 0 hides the badge. When order is null the badges keep
                    // whatever they showed before.
                    if (userInfo.list.order != null) {
                        if (userInfo.list.order.no_paid > 0) {
                            if (userInfo.list.order.no_paid >= 99) {
                                orderCountViews[0].setText("99" + "+");
                            } else {
                                orderCountViews[0].setText(userInfo.list.order.no_paid + "");
                            }
                            orderCountViews[0].setVisibility(View.VISIBLE);
                        } else {
                            orderCountViews[0].setVisibility(View.GONE);
                        }
                        if (userInfo.list.order.no_used > 0) {
                            if (userInfo.list.order.no_used >= 99) {
                                orderCountViews[1].setText("99" + "+");
                            } else {
                                orderCountViews[1].setText(userInfo.list.order.no_used + "");
                            }
                            orderCountViews[1].setVisibility(View.VISIBLE);
                        } else {
                            orderCountViews[1].setVisibility(View.GONE);
                        }
                        if (userInfo.list.order.no_evaluated > 0) {
                            if (userInfo.list.order.no_evaluated >= 99) {
                                orderCountViews[2].setText("99" + "+");
                            } else {
                                orderCountViews[2].setText(userInfo.list.order.no_evaluated + "");
                            }
                            orderCountViews[2].setVisibility(View.VISIBLE);
                        } else {
                            orderCountViews[2].setVisibility(View.GONE);
                        }
                    }
                    realName = userInfo.list.realname;
                    integral = userInfo.list.integral;

                    GreenDaoHelper.getInstance().getCurrentLoginedUser().setRealname(realName);
                    // Called once after all the setters above, including realname.
                    GreenDaoHelper.getInstance().saveUser();

                    attestation = userInfo.list.attestation;
                }
                refreshUserView();
                recyclerView.refreshComplete();
            }

            @Override
            public void onError(HttpRequestException e) {
                super.onError(e);
                // On failure the header is still rebuilt from the stored user so that it matches
                // the cached profile, and the pull-to-refresh indicator is closed.
                refreshUserView();
                recyclerView.refreshComplete();
            }
        });
    }

    /**
     * 计算我的钱包
     */
    private void sumProperties(MyBean bean) {
        // The three totals are reset first, so an empty or missing property list yields 0 for all
        // of them rather than values from an earlier fetch.
        intentId = 0;
        intentType = 0;
        totalProperty = 0;
        if(bean.list == null || bean.list.property == null || bean.list.property.size() == 0){
            return;
        }
        // totalProperty adds up every entry. intentId takes the value of a type 1 entry, and if
        // several exist the last one wins. Type 8 counts only toward the total, and every other
        // type adds to intentType. Example: [type 1 = 100, type 8 = 50, type 3 = 20] gives total
        // 170, intentId 100 and intentType 20.
        for (int i = 0; i < bean.list.property.size(); i++) {
            totalProperty += bean.list.property.get(i).value;
            switch (bean.list.property.get(i).type) {
                case 1:
                    intentId = bean.list.property.get(i).value;
                    break;
                case 8:
                    break;
                default:
                    intentType += bean.list.property.get(i).value;
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Settings opens from both the logged-out panel's icon and the header's icon.
            case R.id.iv_set_unlogin:
            case R.id.iv_set:
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
            // These four ids all send the user to the password login screen.
            case R.id.ll_order:
            case R.id.rl_unlogin_top:
            case R.id.rl_money:
            case R.id.rl_collect:
                startActivity(new Intent(getActivity(), LoginByPwdActivity.class));
                break;
            case R.id.rl_manager:
                startActivity(new Intent(getActivity(), ManageAccountActivity.class));
                break;
            case R.id.iv_photo:
            case R.id.rl_change_name:
                startActivity(new Intent(getActivity(), ManagePersonalInfoActivity.class));
                break;
            // The three badge rows open GroupOrderActivity with intent_id 1, 2 or 3, in the same
            // order as orderLayouts indices 0 to 2; the all-orders entry below sends no extra.
            case R.id.rl_wait_pay:
                Intent intent = new Intent(getActivity(), GroupOrderActivity.class);
                intent.putExtra("intent_id", 1);
                startActivity(intent);
                break;
            case R.id.rl_wait_user:
                Intent intent2 = new Intent(getActivity(), GroupOrderActivity.class);
                intent2.putExtra("intent_id", 2);
                startActivity(intent2);
                break;
            case R.id.rl_wait_access:
                Intent intent3 = new Intent(getActivity(), GroupOrderActivity.class);
                intent3.putExtra("intent_id", 3);
                startActivity(intent3);
                break;
            case R.id.rl_order:
                //直接进入我的团购订单
                startActivity(new Intent(getActivity(), GroupOrderActivity.class));
                break;
            case R.id.rl_help:
                Intent inten =new Intent(getActivity(), WebActivity.class);
                // The same intent_type value is sent by the help row in itemClickListener, so the
                // two entry points open the same page.
                inten.putExtra("intent_type", 24);
                startActivity(inten);
                break;
            default:
                break;
        }
    }

    private void refreshUserView() {
        String img;
        // Each value falls back to an empty string when there is no stored user, so this can also
        // run while logged out; attestation and userType are overwritten here before the menu is
        // rebuilt.
        String name = GreenDaoHelper.getInstance().getCurrentLoginedUser() != null ? GreenDaoHelper.getInstance().getCurrentLoginedUser().getNickname() : "";
        img = GreenDaoHelper.getInstance().getCurrentLoginedUser() != null ? GreenDaoHelper.getInstance().getCurrentLoginedUser().getHeadimg() : "";
        attestation = GreenDaoHelper.getInstance().getCurrentLoginedUser() != null ? GreenDaoHelper.getInstance().getCurrentLoginedUser().getAttestation() : "";
        userType = GreenDaoHelper.getInstance().getCurrentLoginedUser() != null ? GreenDaoHelper.getInstance().getCurrentLoginedUser().getType() : "";
        pid =  GreenDaoHelper.getInstance().getCurrentLoginedUser() != null ? GreenDaoHelper.getInstance().getCurrentLoginedUser().getPID() : "";
        ptype =  GreenDaoHelper.getInstance().getCurrentLoginedUser() != null ? GreenDaoHelper.getInstance().getCurrentLoginedUser().getPtype() : "";
        Logger.logErrorDefault("type-->"+userType);
        Logger.logErrorDefault("pid-->"+pid);
        Logger.logErrorDefault("attestation-->"+attestation);
        Logger.logErrorDefault("ptype-->"+ptype);
        Logger.logErrorDefault("img-->"+img);
        nameView.setText("昵称:" + name);
        // The default head image serves as both the placeholder and the image shown when loading
        // fails, for example when img is empty.
        GlideHelper.loadImageWithDefaultImage(photoView, img, R.mipmap.defult_head, R.mipmap.defult_head);
        // The menu is rebuilt on each redraw because attestation and userType may have changed
        // with the latest profile.
        buildMenuItems();
        adapter.notifyDataSetChanged();
    }

    private void buildMenuItems() {
        // Cleared first so that repeated calls replace the rows instead of appending duplicates.
        // The wallet and collection rows always come first and help always comes last.
        meItems.clear();
        MeBean bean = new MeBean();
        bean.img = R.mipmap.money;
        bean.leftText = "我的钱包";
        bean.rightText = "";
        meItems.add(bean);

        MeBean bean2 = new MeBean();
        bean2.img = R.mipmap.shouchang;
        bean2.leftText = "我的收藏";
        bean2.rightText = "";
        meItems.add(bean2);

        // When attestation is "7", userType "1" adds the maker row, "3" adds the member row, and
        // any other type adds neither. Otherwise the maker row appears for userType "1" or "4".
        // For example, attestation "7" with type "4" gives three rows, while attestation "2" with
        // type "4" gives four rows, including the maker row.
        if("7".equals(attestation)){
            if("1".equals(userType)) {
                MeBean bean3 = new MeBean();
                bean3.img = R.mipmap.chuang;
                bean3.leftText = "团利创客";
                bean3.rightText = "";
                meItems.add(bean3);
            }else if("3".equals(userType)){
                MeBean bean6 = new MeBean();
                bean6.img = R.mipmap.members;
                bean6.leftText = "团利会员";
                bean6.rightText = "";
                meItems.add(bean6);
            }
        }else if("1".equals(userType) || "4".equals(userType)){
            MeBean bean3 = new MeBean();
            bean3.img = R.mipmap.chuang;
            bean3.leftText = "团利创客";
            bean3.rightText = "";
            meItems.add(bean3);
        }
        MeBean bean4 = new MeBean();
        bean4.img = R.mipmap.help;
        bean4.leftText = "帮助中心";
        bean4.rightText = "";
        meItems.add(bean4);
    }

    /**
     * Rows are told apart by the text shown in their textView, so these case labels must match the
     * leftText values in buildMenuItems exactly. A row whose text matches no case does nothing,
     * since there is no default branch.
     */
    ViewTagUtils.OnTaggedClickListener itemClickListener = new ViewTagUtils.OnTaggedClickListener() {
        @Override
        public void onClick(View v, int position, int section, int row) {
            TextView textView = (TextView) v.findViewById(R.id.textView);
            switch (textView.getText().toString()) {
                case "我的钱包":
                    Intent intent = new Intent(getActivity(), MyMoneyActivity.class);
                    // Every extra is sent as a string. The three longs are never empty once turned
                    // into text, and integral falls back to "0" when it is null or empty.
                    intent.putExtra("intent_type", !TextUtils.isEmpty(intentType+"")?intentType+"":"0");
                    intent.putExtra("intent_id", !TextUtils.isEmpty(intentId+"")?intentId+"":"0");
                    intent.putExtra("intent_data", !TextUtils.isEmpty(totalProperty+"")?totalProperty+"":"0");
                    intent.putExtra("integral", !TextUtils.isEmpty(integral)?integral:"0");
                    startActivity(intent);
                    break;
                case "我的收藏":
                    Intent intent1 = new Intent(getActivity(), MyCollectionActivity.class);
                    startActivity(intent1);
                    break;
                case "团利创客":
                    // Reloaded from the stored user so the decision uses the latest saved profile.
                    // If either value is missing the tap is ignored.
                    attestation = GreenDaoHelper.getInstance().getCurrentLoginedUser().getAttestation();
                    userType = GreenDaoHelper.getInstance().getCurrentLoginedUser().getType();
                    if(TextUtils.isEmpty(attestation) || TextUtils.isEmpty(userType)){
                        return;
                    }
                    // Attestation "7" with type "1" opens MakerActivity; types "2" and "3" only
                    // show a message; anything else opens BeMakerActivity when a phone number is
                    // stored and the bind-phone popup otherwise. Example: attestation "5", type
                    // "4" and an empty phone show the popup.
                    if(attestation.equals("7") && userType.equals("1")){
                        Intent makerIntent = new Intent(getActivity(), MakerActivity.class);
                        startActivity(makerIntent);
                    }else if("2".equals(userType)||("3".equals(userType))){
                        showMessage("该活动已结束");
                    }else{
                        if (!TextUtils.isEmpty(phone)) {
                            Intent intent2 = new Intent(getActivity(), BeMakerActivity.class);
                            startActivity(intent2);
                        } else {
                            BindPhonePopup.showBindPhonePopup(getActivity());
                        }
                    }
                    break;
                case "团利会员":
                    attestation = GreenDaoHelper.getInstance().getCurrentLoginedUser().getAttestation();
                    userType = GreenDaoHelper.getInstance().getCurrentLoginedUser().getType();
                    // This is the same condition under which buildMenuItems adds this row, checked
                    // again against the stored user before MembersActivity opens.
                    if("3".equals(userType)&&"7".equals(attestation)){
                        Intent membersIntent = new Intent(getActivity(), MembersActivity.class);
                        startActivity(membersIntent);
                    }
                    break;
                case "帮助中心":
                    Intent inten =new Intent(getActivity(), WebActivity.class);
                    inten.putExtra("intent_type", 24);
                    startActivity(inten);
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume so that a phone bound on another screen takes effect for the
        // maker row.
        phone = GreenDaoHelper.getInstance().getCurrentLoginedUser() == null ? "" : GreenDaoHelper.getInstance().getCurrentLoginedUser().getPhone();
        refreshLoginState();
        if (loggedIn) {
            recyclerView.setVisibility(View.VISIBLE);
            unloginLayout.setVisibility(View.GONE);
            // A non-empty attestation means an earlier refreshUserView or fetch has run, so the
            // header and rows are redrawn from stored data right away, while the fetch started by
            // refreshLoginState is still in flight.
            if(!TextUtils.isEmpty(attestation)) {
                refreshUserView();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            unloginLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initRecyclerView, so events stop reaching this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收消息事件通知
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFreshMessageEvent(MeMessageEvent event) {
        // Runs on the main thread because of the subscription mode, so the callback can touch
        // views; it reloads the profile and redraws the page.
        loadUserInfo();
    }

    @Override
    public void onRefresh() {
        loadUserInfo();
    }

    @Override
    public void onLoadMore() {
        // Loading more is switched off in initRecyclerView, so this only closes the indicator.
        recyclerView.loadMoreComplete();
    }
}
