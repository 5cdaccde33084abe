/*
 * Collects a bank card number, bank name and branch details, either for a new card or to complete
 * the branch details of a card passed in as the "intent_data" extra. The bankCard field decides
 * the mode. When it is null, onClick validates every field and hands the new entity to
 * AddBank1Activity, and this screen finishes once that one returns result code 1. When it is set,
 * the number and bank name fields are locked and only the branch details go to
 * HttpRequestHelper.updateCard. A successful update writes the card to the local database, posts
 * it on EventBus and closes the screen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.model.entiy.BankCardEntity;
import groupbuy.dywl.com.myapplication.ui.controls.BaseTipPopup;
import groupbuy.dywl.com.myapplication.ui.controls.CommonUnforcedInteractivePopup;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加银行卡，或完善已绑定银行卡的支行信息
 */
public class AddBankActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Card being completed; null means a new card is being added. Set only in initData, from the
     * launching intent.
     */
    private BankCardEntity bankCard;

    @Override
    protected int layoutResId() {
        return R.layout.activity_add_bank;
    }

    @Override
    protected void initViews() {
        // Prepares the card number field here; in completion mode initData later fills and locks
        // it.
        initCardFields();
        setOnClickListener(R.id.viewUserInfo, this);
    }

    /**
     * The title's right icon opens WebActivity with intent type 22.
     */
    @Override
    public void onRightClick(View view) {
        Intent intent = new Intent(getCurrentActivity(), WebActivity.class);
        intent.putExtra("intent_type", 22);
        startActivity(intent);
    }

    @Override
    protected void initData() {
        // Anything other than a BankCardEntity, including a missing extra, leaves bankCard null
        // and keeps the screen in add mode.
        Serializable extra = getIntent().getSerializableExtra("intent_data");
        if (extra instanceof BankCardEntity) {
            bankCard = (BankCardEntity) extra;
            EditText et_num = (EditText) getView(R.id.et_num);
            // Number and bank name are shown but disabled, so a stored card's values cannot be
            // edited while completing it.
            et_num.setText(StringUtils.formatShowCard(bankCard.getCardNumber()));
            et_num.setEnabled(false);

            EditText etBankName = (EditText) getView(R.id.etBankName);
            etBankName.setText(bankCard.getCardBankName());
            etBankName.setEnabled(false);
        }
        // Every line below switches on the same null check: add mode shows the holder row and the
        // add-card view, and completion mode shows the tip and the update-card view.
        setTitle(R.mipmap.app_back, bankCard == null ? "添加银行卡" : "完善银行卡", R.mipmap.img_label_q);
        setVisibility(R.id.tvCardTip, bankCard == null ? View.GONE : View.VISIBLE);
        setText(R.id.tv_next, bankCard == null ? "下一步" : "确认提交");
        setVisibility(R.id.layoutUser, bankCard == null ? View.VISIBLE : View.GONE);

        setVisibility(R.id.viewAddCard, bankCard == null ? View.VISIBLE : View.GONE);
        setVisibility(R.id.viewUpdateCard, bankCard == null ? View.GONE : View.VISIBLE);
        setText(R.id.tvTopLabel, bankCard == null ? "请绑定持卡人本人的银行卡" : "请完善该银行卡支行信息");
    }

    @Override
    protected void registerViewEvent() {

    }

    /**
     * 设置输入银行卡号控件
     */
    private void initCardFields() {
        EditText et_num = (EditText) getView(R.id.et_num);
        setOnClickListener(R.id.tv_next, this);
        // Typed numbers may contain spaces; onClick removes them before validating or storing the
        // number.
        StringUtils.bankCardNumAddSpace(et_num);
        // Shows the logged-in user's real name as the holder, so this screen needs a logged-in
        // user.
        setText(R.id.tv_name, GreenDaoHelper.getInstance().getCurrentLoginedUser().getRealname());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // In completion mode the passed card object is reused and changed in place. Only
                // its branch info is set, and number and bank name come from that card, not from
                // the locked fields.
                BankCardEntity entity = (bankCard == null) ? new BankCardEntity() : bankCard;
                if (bankCard == null) {
                    entity.setCardBankName(getTextInView(R.id.etBankName).toString());
                    // Spaces are removed, so "1234 5678" is checked and stored as "12345678".
                    entity.setCardNumber(getTextInView(R.id.et_num).toString().replaceAll(" ", ""));
                }
                entity.setBankInfo(getTextInView(R.id.etBankInfo).toString());
                // Checks run in order and stop at the first failure. The card-number format check
                // applies only to new cards, so a stored card's number is not checked again.
                if (TextUtils.isEmpty(entity.getCardNumber())) {
                    ToastUtils.show(this, "请输入银行卡号");
                } else if (bankCard == null && !StringUtils.checkBankCard(entity.getCardNumber())) {
                    ToastUtils.show(this, "请输入正确的银行卡号");
                } else if (TextUtils.isEmpty(entity.getCardBankName())) {
                    ToastUtils.show(this, "请输银行名称");
                } else if (TextUtils.isEmpty(entity.getBankInfo())) {
                    ToastUtils.show(this, "请输支行信息");
                } else if (bankCard == null) {
                    Intent intent = new Intent(this, AddBank1Activity.class);
                    intent.putExtra("intent_data", entity);
                    // Request code 1 is matched in onActivityResult, which decides whether this
                    // screen closes after the verification step.
                    startActivityForResult(intent, 1);
                } else {
                    //直接进行完善输入
                    final BankCardEntity savedEntity = entity;
                    HttpRequestHelper.updateCard(entity.getCardID(), entity.getBankInfo(),
                            new CustomHttpResponseCallback<BaseResponseBean>() {
                                @Override
                                public void onPreExecute() {
                                    super.onPreExecute();
                                    // Shows the loading indicator while the request runs; onFinish
                                    // hides it again.
                                    setLoading(true);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    setLoading(false);
                                }

                                @Override
                                public void onSuccess() {
                                    if (isSuccess()) {
                                        // The local record changes only when the server reports
                                        // success; the updated card is then posted so subscribers
                                        // can refresh before the screen closes.
                                        GreenDaoHelper.getInstance().getDaoSession().getBankCardEntityDao().update(savedEntity);
                                        EventBus.getDefault().post(savedEntity);
                                        finish();
                                    } else {
                                        // Falls back to the generic response-error text when the
                                        // server message is empty.
                                        showMessage(TextUtils.isEmpty(getResponseBean().getMsg()) ? getString(R.string.tip_responseError) : getResponseBean().getMsg());
                                    }
                                }

                                @Override
                                public void onError(HttpRequestException e) {
                                    super.onError(e);
                                    showMessage(R.string.tip_requestError);
                                }
                            });

                }
                break;
            case R.id.viewUserInfo:
                // One-button popup explaining that the card must belong to the verified user.
                BaseTipPopup mTipPopup2 = new CommonUnforcedInteractivePopup(getCurrentActivity());
                mTipPopup2.setTitle("持卡人说明");
                mTipPopup2.setContent("为了保证账户资金安全，请绑定认证用户本人银行卡");
                mTipPopup2.setButton("知道了");
                mTipPopup2.showWithAnimator();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:// 银行卡绑定验证
                // Only result code 1 closes this screen; any other result, such as backing out,
                // keeps the entered data here.
                if (resultCode == 1) {
                    this.finish();
                }
                break;
            default:
                break;
        }
    }

}
