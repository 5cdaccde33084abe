/*
 * Opens a red envelope and shows the amount received, using one of three server calls chosen from
 * the launching intent. Each success shows return_cash behind a ¥ sign, keeps the shop id for the
 * buy button and posts PayCompleteFinishEvent(0). TransactionsActivity handles that event by
 * clearing the return status of the row last opened through TransBillActivity. A failed result
 * shows the empty state.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.TuanLiRedBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.PayCompleteFinishEvent;

import org.greenrobot.eventbus.EventBus;

public class TuanLiRedMoneyActivity extends BaseLoadDataActivity implements View.OnClickListener {


    private TextView moneyText, buyButton;
    private LinearLayout lookLayout;
    /**
     * envelopeId comes from intent_id, type from intent_type and shopId from the server reply;
     * shopId stays null until a call succeeds.
     */
    private String envelopeId, shopId, type;

    @Override
    protected int layoutResId() {
        return R.layout.activity_tuan_li_red_money;
    }

    @Override
    protected void initViews() {
        setTitle(getString(R.string.title_TuanLiRedMoneyActivity));
        moneyText = getView(R.id.tv_money);
        buyButton = getView(R.id.tv_buy);
        lookLayout = getView(R.id.ll_look);
        lookLayout.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        envelopeId = getIntent().getStringExtra("intent_id");
        type = getIntent().getStringExtra("intent_type");
        // The flag extra wins. Without it, a non-empty intent_type is used as a redemption code,
        // and otherwise intent_id is opened.
        if (getIntent().getBooleanExtra("flag", false)) {//拆红包
            splitEnvelope();
        } else if (!TextUtils.isEmpty(type)) {//红包兑换码
            redeemCode();
        } else {//开红包
            openEnvelope();
        }

    }

    /*拆红包*/
    private void splitEnvelope() {
        // Sends the user id, token, the fixed value "3", envelopeId and an empty string.
        HttpRequestHelper.chaiRed(
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(),
                "3",
                envelopeId, "", new CustomHttpResponseCallback<TuanLiRedBean>() {
                    @Override
                    public void onSuccess() {
                        if (isSuccess()) {
                            loadCompleted();
                            title.setTitleAlpha(0);
                            moneyText.setText("¥"+ StringUtils.setMoney(getResponseBean().getList().getReturn_cash(), 2));
                            shopId=getResponseBean().getList().getShop_id();
                            EventBus.getDefault().post(new PayCompleteFinishEvent(0));
                        } else {
                            loadEmpty(getResponseBean());
                        }
                    }
                });
    }

    /*红包兑换码*/
    private void redeemCode() {
        // Passes only type as the code, with no user id or token.
        HttpRequestHelper.codeEnvelope(type, new CustomHttpResponseCallback<TuanLiRedBean>() {
            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    loadCompleted();
                    title.setTitleAlpha(0);
                    moneyText.setText("¥"+StringUtils.setMoney(getResponseBean().getList().getReturn_cash(), 2));
                    shopId = getResponseBean().getList().getShop_id();
                    EventBus.getDefault().post(new PayCompleteFinishEvent(0));
                } else {
                    loadEmpty(getResponseBean());
                }
            }
        });
    }

    /*红包开红包*/
    private void openEnvelope() {
        // Sends only envelopeId, with no user credentials.
        HttpRequestHelper.openEnvelope(envelopeId, new CustomHttpResponseCallback<TuanLiRedBean>() {
            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    loadCompleted();
                    title.setTitleAlpha(0);
                    moneyText.setText("¥"+StringUtils.setMoney(getResponseBean().getList().getReturn_cash(), 2));
                    shopId = getResponseBean().getList().getShop_id();
                    EventBus.getDefault().post(new PayCompleteFinishEvent(0));
                } else {
                    loadEmpty(getResponseBean());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy:
                // Opens BusinessActivity with shopId under intent_type and then finishes this
                // screen; before any call succeeds, shopId is still null.
                Intent intent = new Intent(getCurrentActivity(), BusinessActivity.class);
                intent.putExtra("intent_type", shopId);
                startActivity(intent);
                finish();
                break;
            case R.id.ll_look:
                // Opens the transaction list and keeps this screen in the back stack.
                startActivity(new Intent(getCurrentActivity(), TransactionsActivity.class));
                break;
        }


    }
}
