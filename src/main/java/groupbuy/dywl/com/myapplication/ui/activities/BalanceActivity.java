/*
 * Shows the balance string passed in as intent_data, formatted to two decimals, and leads to the
 * recharge, withdraw and transfer screens, forwarding the raw balance to the last two. It
 * registers with EventBus in initData and unregisters in onDestroy. A ChongZhiEvent that carries
 * an amount lowers the shown balance, and one without an amount closes the screen. The title's
 * right text opens WebActivity with type 10.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.DecimalMath;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.messageEvent.ChongZhiEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 余额界面
 */
public class BalanceActivity extends BaseActivity implements View.OnClickListener
{

    private TextView balanceText;
    private RelativeLayout rechargeLayout;
    private RelativeLayout withdrawLayout;
    private String balance;
    private String attestation;
    private String accountType;
    private RelativeLayout transferLayout;

    @Override
    protected int layoutResId()
    {
        return R.layout.activity_balance;
    }

    @Override
    protected void initViews()
    {
        setTitle(R.mipmap.app_back,"余额", "有疑问?");
        bindViews();
    }

    @Override
    public void onRightClick(View v)
    {
        super.onRightClick(v);

        Intent intent = new Intent(this,WebActivity.class);
        // Type 10 selects the page WebActivity shows for the "有疑问?" title action.
        intent.putExtra("intent_type",10);
        startActivity(intent);
    }

    private void bindViews()
    {
        balanceText = (TextView) findViewById(R.id.tvUnitPrice);
        rechargeLayout = (RelativeLayout) findViewById(R.id.rl_chongzhi);
        withdrawLayout = (RelativeLayout) findViewById(R.id.rl_tixian);
        transferLayout =  (RelativeLayout) getView(R.id.transfer);

        transferLayout.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        withdrawLayout.setOnClickListener(this);
    }

    @Override
    protected void initData()
    {
        // This registration is paired with the unregister in onDestroy; both are needed for events
        // to reach reFreshChongZhiEvent and then stop after the screen is destroyed.
        EventBus.getDefault().register(this);

        attestation =  GreenDaoHelper.getInstance().getCurrentLoginedUser().getAttestation();
        accountType =   GreenDaoHelper.getInstance().getCurrentLoginedUser().getType();

        balance = getIntent().getStringExtra("intent_data");
        // When the extra is missing, the label keeps its layout text and balance stays null.
        if (!TextUtils.isEmpty(balance))
        {
            balanceText.setText(StringUtils.setMoney(balance, 2));
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_chongzhi:

                startActivity(new Intent(this, ChongZhiActivity.class));
                break;

            case R.id.rl_tixian:

                Intent intent = new Intent(this,TiXianActivity.class);
                // The raw balance string (from the intent, updated by events) is forwarded, not the formatted label.
                intent.putExtra("intent_data", balance);
                startActivity(intent);

                break;
            case R.id.transfer:

                Intent intent2 = new Intent(this,TransferActivity.class);
                // The transfer screen receives the same raw balance, but under the key
                // intent_score rather than intent_data.
                intent2.putExtra("intent_score", balance);
                startActivity(intent2);

                break;

        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN mode delivers the event on the main thread, so the TextView can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFreshChongZhiEvent(ChongZhiEvent event)
    {
        if (!TextUtils.isEmpty(event.getMoney()))
        {
            // Shows the balance minus the event amount, both in fen, e.g. 10000 - 3000 gives
            // ¥70.00; the new balance stays whole fen ("7000") for the withdraw and transfer
            // screens. Throws if balance is null or not a number.
            balance = DecimalMath.subtractStrings(balance, event.getMoney()).toPlainString();
            balanceText.setText("¥"+StringUtils.setMoney(balance,2));
        }
        else
        {
            // An event without an amount closes this screen instead of changing the balance.
            finish();
        }
    }
}
