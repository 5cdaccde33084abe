/*
 * Lets the user choose which order codes to refund and one reason, then submits a refund request.
 * The detail request fills the reason and code lists, preselects every code and sums their
 * real_money into totalMoney. A tap on a reason leaves exactly one reason selected; a tap on a
 * code toggles that code and recomputes the total. The apply button gathers the selected code ids,
 * checks that at least one code and a reason are chosen, and asks for confirmation in a popup
 * before submitting. On success it posts three order events, opens ApplyDetailsActivity with the
 * returned refund id and finishes.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.CodeAdapter;
import groupbuy.dywl.com.myapplication.adapter.RefundReasonAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.ApplyRefundbean;
import groupbuy.dywl.com.myapplication.model.bean.RefundBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.OrderDetailFinishEvent;
import groupbuy.dywl.com.myapplication.model.messageEvent.OrderDetailsEvent;
import groupbuy.dywl.com.myapplication.model.messageEvent.OrderListEvent;
import groupbuy.dywl.com.myapplication.ui.controls.BasePopup;
import groupbuy.dywl.com.myapplication.ui.controls.BaseTipPopup;
import groupbuy.dywl.com.myapplication.ui.controls.CommonUnforcedInteractivePopup;
import groupbuy.dywl.com.myapplication.ui.controls.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请退款
 */
public class ApplyRefundActivity extends BaseLoadDataActivity implements View.OnClickListener
{

    private TextView moneyText;
    private RecyclerView reasonRecycler;
    private RecyclerView codeRecycler;
    private RefundReasonAdapter reasonAdapter;
    private CodeAdapter codeAdapter;
    private List<ApplyRefundbean.ListBean.ReasonListBean> reasonList;
    private List<ApplyRefundbean.ListBean.CodeListBean> codeList;
    private Button applyButton;
    private TextView contentNumText;
    private EditText contentEdit;

    private String refundId;
    private String reasonId;
    /**
     * This is the sum of real_money over the selected codes, recomputed after loading and after
     * each code tap. For example, codes of 1500 and 2500 that are both selected give 4000.
     */
    private long totalMoney;
    private String content;
    /**
     * The list is refilled on each apply tap and then read by submitRefund.
     */
    private List<String> selectedCodeIds;

    @Override
    protected int layoutResId()
    {
        return R.layout.activity_apply_refund;
    }

    @Override
    protected void initViews()
    {
        setTitle(getString(R.string.title_ApplyRefundActivity));

        bindViews();
    }

    private void bindViews()
    {
        moneyText = (TextView) findViewById(R.id.tv_money);
        applyButton = (Button) findViewById(R.id.btyn_apply);
        contentNumText = (TextView) findViewById(R.id.tv_contentNum);
        contentEdit = (EditText) findViewById(R.id.et_content);

        reasonRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        reasonRecycler.setLayoutManager(new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        reasonRecycler.setNestedScrollingEnabled(false);

        codeRecycler = (RecyclerView) findViewById(R.id.orderRecycler);
        codeRecycler.setLayoutManager(new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        codeRecycler.setNestedScrollingEnabled(false);


        applyButton.setOnClickListener(this);
        contentEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The counter shows the length while it is at most 100, for example "37/100", and
                // switches to "0/100" above that. This listener does not limit what can be typed.
                int currentNum = s.length();
                if (currentNum <= 100)
                {
                    contentNumText.setText(currentNum + "/100");
                }
                else
                {
                    contentNumText.setText("0/100");
                }

            }

        });
    }

    @Override
    protected void initData()
    {
        // The list is created before loadDetail runs, so the apply handler can always clear it.
        selectedCodeIds = new ArrayList<>();

        refundId = getIntent().getStringExtra("intent_id");

        // Each adapter wraps a list that loadDetail later clears and refills in place, so the
        // adapter and this activity always share the same items.
        reasonList = new ArrayList<>();
        reasonAdapter = new RefundReasonAdapter(this,reasonList);
        reasonRecycler.setAdapter(reasonAdapter);
        // The listener fields are set by field initializers when the object is constructed, so
        // they are not null here.
        reasonAdapter.setOnClickListener(reasonClickListener);

        codeList = new ArrayList<>();
        codeAdapter = new CodeAdapter(this, codeList);
        codeRecycler.setAdapter(codeAdapter);
        codeAdapter.setOnClickListener(codeClickListener);


        loadDetail();
    }

    private ViewTagUtils.OnTaggedClickListener reasonClickListener = new ViewTagUtils.OnTaggedClickListener()
    {
        @Override
        public void onClick(View v, int index1, int index2, int index3)
        {
            // index2 is used as the row position. Every row is cleared and then one is marked, so
            // only one reason is ever selected, and reasonId holds the last reason tapped.
            if (!SystemUtils.isCollectionEmpty(reasonList))
            {
                for (int i = 0; i < reasonList.size(); i++)
                {
                    reasonList.get(i).isClick = false;
                }
                reasonList.get(index2).isClick = true;
                reasonId = reasonList.get(index2).reason_id;
                reasonAdapter.notifyDataSetChanged();
            }

        }
    };

    private ViewTagUtils.OnTaggedClickListener codeClickListener = new ViewTagUtils.OnTaggedClickListener()
    {
        @Override
        public void onClick(View v, int index1, int index2, int index3)
        {

            if (!SystemUtils.isCollectionEmpty(codeList))
            {
                // The tapped code is toggled and the total is then rebuilt from scratch. For
                // example, with 1500 and 2500 both selected, tapping the second code leaves 1500.
                codeList.get(index2).isClick = !codeList.get(index2).isClick;

                totalMoney = 0;
                for (ApplyRefundbean.ListBean.CodeListBean bean : codeList)
                {
                    if (bean.isClick)
                    {
                        totalMoney = totalMoney + bean.real_money;
                    }
                }
                codeAdapter.notifyDataSetChanged();
                // The label is rewritten even when the total drops to 0, for example when every
                // code has been deselected.
                moneyText.setText("金额: " + StringUtils.setMoney(totalMoney + "", 2) + "元");
            }

        }
    };


    private void loadDetail()
    {
        HttpRequestHelper.refundDetail( GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),  GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(),refundId, new CustomHttpResponseCallback<ApplyRefundbean>()
        {
            @Override
            public void onSuccess()
            {
                if(isSuccess())
                {
                    loadCompleted();

                    // The total is reset before summing so that a reload does not add onto the
                    // previous total.
                    totalMoney = 0;

                    reasonList.clear();
                    reasonList.addAll(getResponseBean().list.reason_list);
                    reasonAdapter.notifyDataSetChanged();

                    codeList.clear();
                    codeList.addAll(getResponseBean().list.code_list);
                    // Every code starts selected, so applying without any taps refunds all codes.
                    // The amount label is set only when the list is not empty.
                    if (!SystemUtils.isCollectionEmpty(codeList))
                    {
                        for (ApplyRefundbean.ListBean.CodeListBean bean : codeList)
                        {
                            bean.isClick = true;
                            totalMoney = totalMoney+ bean.real_money;
                        }
                        moneyText.setText("金额: " + StringUtils.setMoney(totalMoney + "", 2) + "元");
                    }

                    codeAdapter.notifyDataSetChanged();
                }
                else
                {
                    loadEmpty(getResponseBean());
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // The text is read on every click before the id check, so submitRefund sends the trimmed
        // text as it was at the apply tap.
        content = contentEdit.getText().toString().trim();
        switch (v.getId())
        {
            case R.id.btyn_apply:

                // The list is cleared first so that repeated taps do not collect duplicate ids.
                selectedCodeIds.clear();
                if (!SystemUtils.isCollectionEmpty(codeList))
                {
                    for (ApplyRefundbean.ListBean.CodeListBean bean : codeList)
                    {
                        if (bean.isClick)
                        {
                            selectedCodeIds.add(bean.code_id);
                        }
                    }
                }

                // Codes are checked before the reason, so with neither chosen only the code
                // message appears; the popup opens only when both checks pass.
                if (SystemUtils.isCollectionEmpty(selectedCodeIds))
                {
                    showMessage("请选择退款券码");
                }
                else if (TextUtils.isEmpty(reasonId))
                {
                    showMessage("请选择退款原因");
                }
                else
                {
                    showConfirmPopup();
                }
                break;
        }

    }

    private void showConfirmPopup()
    {
        BaseTipPopup tipPopup = new CommonUnforcedInteractivePopup(this);
        tipPopup.setContentTextStyle(R.style.Popup_ExitLogin)
                .setContent("确定申请退款?");
        // The single listener passed here is what calls submitRefund, so the request is sent only
        // through this popup.
        tipPopup.setButtons(1, new String[]{"确定", "取消"}, new BasePopup.OnClickListener[]{new BasePopup.OnClickListener()
        {
            @Override
            public void onClick()
            {
                submitRefund();
            }
        }}).showWithAnimator();
    }


    /**
     * 提交退款申请
     */
    private void submitRefund()
    {
        // The spinner shown here is hidden in onFinish.
        setLoading(true);
        // The request sends the ids gathered at the apply tap and the totalMoney computed from the
        // same selection.
        HttpRequestHelper.refundApply( GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),  GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(),selectedCodeIds, reasonId, content, totalMoney, new CustomHttpResponseCallback<RefundBean>()
        {
            @Override
            public void onFinish()
            {
                super.onFinish();
                setLoading(false);
            }

            @Override
            public void onSuccess()
            {
                if (isSuccess())
                {
                    // These events let other order screens react to the new refund before this
                    // screen closes.
                    EventBus.getDefault().post(new OrderDetailsEvent());
                    EventBus.getDefault().post(new OrderListEvent());
                    EventBus.getDefault().post(new OrderDetailFinishEvent());
                    showMessage(getResponseBean().getMsg());
                    Intent intent = new Intent(getCurrentActivity(), ApplyDetailsActivity.class);
                    // The returned refund id becomes intent_id for the details screen, and no
                    // intent_data is set.
                    intent.putExtra("intent_id", getResponseBean().refund_id);
                    startActivity(intent);
                    // Finishing keeps the back button from returning to the form that was already
                    // submitted.
                    finish();
                }
                else
                {
                    showMessage(getResponseBean().getMsg());
                }
            }
        });
    }

}
