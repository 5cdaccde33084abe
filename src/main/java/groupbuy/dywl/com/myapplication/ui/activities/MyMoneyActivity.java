/*
 * Wallet screen showing a total amount, a menu of wallet rows and a toggle that hides or shows the
 * amounts. initData reads the showMoney and autonym flags from the logged-in user and builds the
 * menu before any wallet data exists. onResume calls loadWallet and then applies the stored
 * showMoney flag to the existing rows. A successful walletIndex response stores the wallet and
 * points and calls updateBalances, which sums the property values, updates the header and rebuilds
 * the menu. Row taps are dispatched by the row's label text, because the optional income row
 * shifts the points row from index 2 to 3.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.MyMoneyAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.MeBean;
import groupbuy.dywl.com.myapplication.model.bean.MoneyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 我的钱包
 */
public class MyMoneyActivity extends BaseLoadDataActivity implements View.OnClickListener {

    private RecyclerView menuRecyclerView;
    private MyMoneyAdapter menuAdapter;
    private List<MeBean> menuItems;
    private RelativeLayout topLayout;

    /**
     * The sum of every property value, type 8 included.
     */
    private long totalAmount;
    /**
     * The value of the type-1 entry; if several type-1 entries arrive, the last one wins.
     */
    private long balance;//余额
    /**
     * The sum of the entries whose type is neither 1 nor 8.
     */
    private long otherAmount;//其他
    /**
     * Null until the first successful loadWallet; the visibility toggle does nothing until then.
     */
    private MoneyBean wallet;
    private String integral;//积分，本地相当于缓存

    private RelativeLayout moneySeeLayout;
    private TextView moneyText;
    private CheckBox moneySeeCheck;
    private String userId;
    private String token;
    /**
     * Mirrors the user's stored flag, and the toggle writes it back through saveUser.
     */
    private boolean showMoney;

    /**
     * The bank card row opens only when this string parses to 4.
     */
    private String autonym;

    @Override
    protected int layoutResId() {
        return R.layout.activity_money;
    }

    @Override
    protected void initViews() {

        setTitle(R.mipmap.app_back, "我的钱包", "");
        initViews2();
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);

    }

    private void initViews2() {
        menuRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        moneySeeLayout = (RelativeLayout) findViewById(R.id.rl_money_see);
        moneySeeCheck = (CheckBox) findViewById(R.id.money_see);
        moneyText = (TextView) findViewById(R.id.tvUnitPrice);

        topLayout.setOnClickListener(this);
        moneySeeLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Both flags come from the stored user record, not from the wallet request.
        showMoney = GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsShowMoney();
        autonym = GreenDaoHelper.getInstance().getCurrentLoginedUser().getAutonym();
        menuItems = new ArrayList<MeBean>();
        menuAdapter = new MyMoneyAdapter(this, menuItems);
        menuRecyclerView.setAdapter(menuAdapter);
        menuAdapter.setOnClickListener(itemClickListener);
        // Builds the rows before the wallet loads: there is no red-packet hint, the balance comes
        // from 0 and points show 0积分.
        refreshMenu();

    }

    private void loadWallet() {

        // The id and token are reread on every load, which onResume triggers each time the screen
        // comes back.
        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();

        HttpRequestHelper.walletIndex(userId, token, new CustomHttpResponseCallback<MoneyBean>() {

            @Override
            public void onSuccess() {
                // loadCompleted runs before the result is checked; a failed result then switches
                // to the empty state.
                loadCompleted();
                if (isSuccess()) {
                    wallet = getResponseBean();
                    integral = getResponseBean().list.integral;
                    updateBalances();
                } else {
                    loadEmpty(getResponseBean());
                }
            }
        });
    }

    private void updateBalances() {
        // The totals are reset first, so repeated loads do not pile up. For example, entries of
        // type 1 = 100, type 8 = 50 and type 3 = 30 give a total of 180, a balance of 100 and
        // other of 30.
        totalAmount = 0;
        balance = 0;
        otherAmount = 0;
        // With a null or empty property list all three totals stay 0.
        if (wallet.list.property != null && wallet.list.property.size() != 0) {

            for (int i = 0; i < wallet.list.property.size(); i++) {
                totalAmount += wallet.list.property.get(i).value;
                switch (wallet.list.property.get(i).type) {
                    case 1://余额
                        balance = wallet.list.property.get(i).value;
                        break;
                    // Type 8 adds to the total only, not to balance or other.
                    case 8:
                        break;
                    default:
                        otherAmount += wallet.list.property.get(i).value;
                        break;
                }
            }
        }

        if (showMoney) {
            moneyText.setText(StringUtils.setMoney("" + totalAmount, 2));
            moneySeeCheck.setChecked(true);
        } else {
            moneyText.setText("****");
            moneySeeCheck.setChecked(false);
        }
        // Rebuilds the rows so they carry the new balance, points and red-packet hint.
        refreshMenu();
    }

    /**
     * 列表设置
     */
    private void refreshMenu() {
        String attestation = GreenDaoHelper.getInstance().getCurrentLoginedUser().getAttestation();
        String type = GreenDaoHelper.getInstance().getCurrentLoginedUser().getType();

        // The rows are rebuilt as new objects, so their isInput flags are set again from showMoney
        // rather than kept.
        menuItems.clear();

        MeBean bean1 = new MeBean();//账单
        bean1.img = R.mipmap.jilu;
        bean1.leftText = "账单";
        // Null checks let this run before the wallet has loaded; only a cash_return of 1 shows the
        // hint.
        if (wallet != null && wallet.list != null && wallet.list.cash_return == 1) {
            bean1.rightText = "有红包待领取";
        } else {
            bean1.rightText = "";
        }

        bean1.isInput = true;

        menuItems.add(bean1);

        MeBean bean = new MeBean();//余额
        bean.img = R.mipmap.qian;
        bean.leftText = "余额";
        bean.rightText = StringUtils.setMoney("" + balance, 2);
        // Only the balance and points rows follow showMoney; all other rows always get true.
        if (showMoney) {
            bean.isInput = true;
        } else {
            bean.isInput = false;
        }

        menuItems.add(bean);

        // The income row is added only for attestation 7 with type 1, giving 6 rows instead of 5;
        // the size checks elsewhere rely on this count.
        if ("7".equals(attestation) && "1".equals(type)) {
            MeBean bean2 = new MeBean();//收益资产
            bean2.img = R.mipmap.shouyi;
            bean2.leftText = "收益资产";
            bean2.rightText = "安全保障中";
            bean2.isInput = true;
            menuItems.add(bean2);
        }

        MeBean bean3 = new MeBean();//积分
        bean3.img = R.mipmap.jifen;
        bean3.leftText = "积分";
        // An empty or null points value is shown as 0积分.
        if (!TextUtils.isEmpty(integral)) {
            bean3.rightText = integral + "积分";
        } else {
            bean3.rightText = "0积分";
        }

        if (showMoney) {
            bean3.isInput = true;
        } else {
            bean3.isInput = false;
        }
        menuItems.add(bean3);

        MeBean bean4 = new MeBean();//优惠券
        bean4.img = R.mipmap.youhuiquan;
        bean4.leftText = "优惠券";
        bean4.rightText = "";
        bean4.isInput = true;
        menuItems.add(bean4);

        MeBean bean5 = new MeBean();//银行卡
        bean5.img = R.mipmap.bank;
        bean5.leftText = "银行卡";
        bean5.rightText = "";
        bean5.isInput = true;
        menuItems.add(bean5);

        menuAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_top:
                Intent intent = new Intent(this, MyTotalMoneyActivity.class);
                // Passes the long total under intent_type and the wallet under intent_data; the
                // wallet is null if the header is tapped before the first load.
                intent.putExtra("intent_type", totalAmount);
                intent.putExtra("intent_data", wallet);
                startActivity(intent);
                break;
            case R.id.rl_money_see:
                if (wallet != null) {//未加载完毕不更新
                    if (showMoney) {//显示变不显示
                        moneyText.setText("****");
                        menuItems.get(1).isInput = false;//余额
                        // With 5 rows the points row is at index 2, and with the income row
                        // present (6 rows) it is at index 3.
                        if (menuItems.size() < 6) {
                            menuItems.get(2).isInput = false;//积分
                        } else {
                            menuItems.get(3).isInput = false;//积分
                        }

                        moneySeeCheck.setChecked(false);
                        showMoney = false;
                        // The new flag is set on the user and then stored by the saveUser call
                        // below.
                        GreenDaoHelper.getInstance().getCurrentLoginedUser().setIsShowMoney(false);

                    } else {//不显示变显示
                        moneyText.setText(StringUtils.setMoney("" + totalAmount, 2));
                        moneySeeCheck.setChecked(true);
                        showMoney = true;
                        menuItems.get(1).isInput = true;//余额
                        if (menuItems.size() < 6) {
                            menuItems.get(2).isInput = true;//积分
                        } else {
                            menuItems.get(3).isInput = true;//积分
                        }

                        GreenDaoHelper.getInstance().getCurrentLoginedUser().setIsShowMoney(true);
                    }
                    GreenDaoHelper.getInstance().saveUser();
                    // The rows are changed in place and not rebuilt, so only the adapter needs a
                    // refresh.
                    menuAdapter.notifyDataSetChanged();
                }

                break;
        }
    }

    /**
     * Matches on the displayed label, not on position, so the optional income row does not
     * misroute taps.
     */
    private ViewTagUtils.OnTaggedClickListener itemClickListener = new ViewTagUtils.OnTaggedClickListener() {

        @Override
        public void onClick(View v, int tag, int position, int extra) {
            TextView textView = (TextView) v.findViewById(R.id.textView);
            String text = textView.getText().toString();
            switch (text) {
                case "账单":
                    Intent intent1 = new Intent(MyMoneyActivity.this, TransactionsActivity.class);
                    startActivity(intent1);
                    break;
                case "余额":
                    Intent intent2 = new Intent(MyMoneyActivity.this, BalanceActivity.class);
                    // The raw long balance is passed as a string, not the formatted text.
                    intent2.putExtra("intent_data", balance + "");
                    startActivity(intent2);
                    break;
                case "收益资产":
                    Intent intent3 = new Intent(MyMoneyActivity.this, IncomeActivity.class);
                    startActivity(intent3);
                    break;
                case "积分":
                    Intent intent4 = new Intent(MyMoneyActivity.this, MyScoreActivity.class);
                    startActivity(intent4);
                    break;
                case "优惠券":
                    Intent intent5 = new Intent(MyMoneyActivity.this, TicketListActivity.class);
                    startActivity(intent5);
                    break;
                case "银行卡":
                    Logger.logErrorDefault("autonym-->" + autonym);
                    // The empty check comes first so that only a non-empty autonym is parsed; only
                    // the value 4 opens BankActivity, with 1 as its data.
                    if (!TextUtils.isEmpty(autonym) && Integer.parseInt(autonym) == 4) {
                        Intent intent6 = new Intent(MyMoneyActivity.this,BankActivity.class);
                        intent6.putExtra("intent_data", "1");
                        startActivity(intent6);
                    } else {
                        ToastUtils.show(MyMoneyActivity.this, "请先实名认证");
                    }
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    protected void onResume() {
        super.onResume();//starActivity返回之后还是走onResume
        // The request is asynchronous, so the code below first works on the old totals, and
        // updateBalances overwrites them when the response arrives.
        loadWallet();

        // The flag is reread from the user record each time the screen resumes.
        showMoney = GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsShowMoney();
        if (showMoney) {
            moneyText.setText(StringUtils.setMoney("" + totalAmount, 2));

            // This indexes into menuItems, so initData must have built the rows before onResume
            // runs.
            menuItems.get(1).isInput = true;//余额

            // The same row-index rule as the toggle: 6 rows put points at index 3, otherwise at
            // index 2.
            if (menuItems.size() >= 6) {

                menuItems.get(3).isInput = true;//积分
            } else {
                menuItems.get(2).isInput = true;//积分
            }

            moneySeeCheck.setChecked(true);
        } else {
            moneyText.setText("****");
            menuItems.get(1).isInput = false;//余额

            if (menuItems.size() >= 6) {

                menuItems.get(3).isInput = false;//积分
            } else {
                menuItems.get(2).isInput = false;//积分
            }
            moneySeeCheck.setChecked(false);
        }

    }
}
