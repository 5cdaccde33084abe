/*
 * Shows one withdrawal's details. loadData reads the order id from the intent_id argument and
 * requests the record through HttpRequestHelper.tixianDetail. On a successful response, the fields
 * of getResponseBean().list fill the text views and the step indicators bound in initViews. An
 * unsuccessful response calls loadEmpty with the bean, and a request error calls loadError.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataFragment;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.TixianDetailBean;

/**
 * 提现详情
 */
public class WithdrawDetailFragment extends BaseLoadDataFragment {
    private String orderId;
    private TextView tv_status;
    private TextView money;
    private TextView submit_time;
    private TextView check_time;
    private TextView result_time;
    private TextView tv_info;
    private TextView title;
    private TextView tixiandao;
    private TextView create_time;
    private TextView order_num;
    private TextView explain;
    private View viewStep1;
    private View viewStep2;
    private View viewStep3;
    private ImageView ivStep1;
    private ImageView ivStep2;
    private ImageView ivStep3;

    @Override
    protected int layoutResId() {
        return R.layout.fragment_bank_transaction;
    }

    @Override
    protected void initViews() {
        money = getView(R.id.money);
        tv_status = getView(R.id.tv_status);
        title = getView(R.id.title);
        tv_info = getView(R.id.tv_info);
        explain = getView(R.id.explain);
        submit_time = getView(R.id.submit_time);
        check_time = getView(R.id.check_time);
        result_time = getView(R.id.result_time);
        tixiandao = getView(R.id.tixiandao);
        create_time = getView(R.id.create_time);
        order_num = getView(R.id.order_num);
        viewStep1 = getView(R.id.viewStep1);
        viewStep2 = getView(R.id.viewStep2);
        ivStep1 = getView(R.id.ivStep1);
        ivStep2 = getView(R.id.ivStep2);
        ivStep3 = getView(R.id.ivStep3);
    }

    @Override
    protected void loadData() {
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle holding intent_id.
        orderId = getArguments().getString("intent_id");
        requestTixianDetail();
    }

    private void requestTixianDetail() {
        HttpRequestHelper.tixianDetail(orderId, new CustomHttpResponseCallback<TixianDetailBean>() {
            // The JELLY_BEAN requirement matches View.setBackground, which needs API 16 and is
            // used below.
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onSuccess() {
                if (isSuccess()) {
                    loadCompleted();
                    money.setText(getResponseBean().list.consume_fees);
                    // tv_info gets depost_note prefixed with "备注: ", or stays blank when that note
                    // is empty; tv_status shows the separate deposit_note field.
                    tv_info.setText(TextUtils.isEmpty(getResponseBean().list.depost_note) ? "" : "备注: " + getResponseBean().list.depost_note);
                    tv_status.setText(getResponseBean().list.deposit_note);
                    title.setText(getResponseBean().list.title);
                    explain.setText(getResponseBean().list.consume_note);
                    // result_time shows audit_time, while the submit, check and create labels all
                    // show depost_time, each formatted with the pattern yyyy-MM-dd HH:mm:ss.
                    result_time.setText(StringUtils.formatDateTimeFromString("yyyy-MM-dd HH:mm:ss", getResponseBean().list.audit_time));
                    submit_time.setText(StringUtils.formatDateTimeFromString("yyyy-MM-dd HH:mm:ss", getResponseBean().list.depost_time));
                    check_time.setText(StringUtils.formatDateTimeFromString("yyyy-MM-dd HH:mm:ss", getResponseBean().list.depost_time));
                    create_time.setText(StringUtils.formatDateTimeFromString("yyyy-MM-dd HH:mm:ss", getResponseBean().list.depost_time));
                    order_num.setText(getResponseBean().list.order_num);
                    tixiandao.setText(getResponseBean().list.consume_source);
                    // viewStep2 gets theme_focus in both branches; ivStep3 shows the normal hollow
                    // icon for status 1 and the checked one otherwise.
                    if (1 == getResponseBean().list.status )
                    {
                        viewStep2.setBackground(new ColorDrawable(getResources().getColor(R.color.theme_focus)));
                        ivStep3.setBackground(getResources().getDrawable(R.mipmap.img_cb_normal_hollow));
                    }
                    else {
                        viewStep2.setBackground(new ColorDrawable(getResources().getColor(R.color.theme_focus)));
                        ivStep3.setBackground(getResources().getDrawable(R.mipmap.img_cb_checked_hollow));
                    }

                    // Example: status 2 first takes the else branch and gets the checked icon,
                    // then gets the disabled icon here, so status 1, status 2 and any other status
                    // give three different icons.
                    if (2 == getResponseBean().list.status)
                        ivStep3.setBackground(getResources().getDrawable(R.mipmap.img_cb_disable_hollow));
                } else {
                    // An unsuccessful response still carries a bean, which loadEmpty receives.
                    loadEmpty(getResponseBean());
                }
            }

            @Override
            public void onError(HttpRequestException e) {
                // The base callback handles the error first, then loadError gets the exception.
                super.onError(e);
                loadError(e);
            }
        });
    }
}
