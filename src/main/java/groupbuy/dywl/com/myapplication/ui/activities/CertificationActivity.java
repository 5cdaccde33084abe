/*
 * Shows the logged-in user's real-name certification state and lets them submit a name and ID
 * number. initViews binds the views, registers for EventBus events and hides the upload row.
 * initData then fetches the status and hands it to fillData, which locks or unlocks the inputs and
 * sets the status texts and image. After a successful submit the upload row appears, and an upload
 * event delivered to handerImgs switches the texts to "uploaded / under review" without
 * refetching.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.model.bean.CertifyStatusBean;
import groupbuy.dywl.com.myapplication.model.bean.UploadFielBean;

import java.text.ParseException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CertificationActivity extends BaseLoadDataActivity implements View.OnClickListener{

    private TextView confirmButton, infoText, statusText, idStatusText, checkRightsView;//确认,实名认证信息
    private RelativeLayout uploadLayout;//跳转到上传资料
    private ImageView statusImage;//状态图片
    private EditText realNameInput;
    private EditText idNumberInput;
    /**
     * Last status returned by initData; null until that request succeeds.
     */
    private CertifyStatusBean certifyStatus;

    /**
     * Set only by handerImgs from an EventBus event; not read elsewhere in this class.
     */
    UploadFielBean.UploadEntity uploadEntity;

    @Override
    protected int layoutResId() {
        return R.layout.activity_certification;
    }

    @Override
    protected void initViews() {
        // Registers before any view work so upload events reach handerImgs while this screen
        // exists.
        EventBus.getDefault().register(this);
        setTitle(R.mipmap.app_back,"实名认证","");
        statusImage = (ImageView) findViewById(R.id.pic);
        infoText = (TextView) findViewById(R.id.certify_info);
        confirmButton = (TextView) findViewById(R.id.confirm);
        realNameInput = (EditText) findViewById(R.id.et_real_name);
        idNumberInput = (EditText) findViewById(R.id.et_id);
        uploadLayout = (RelativeLayout) findViewById(R.id.upload);
        statusText = (TextView) findViewById(R.id.status);
        idStatusText = (TextView) findViewById(R.id.id_status);
        checkRightsView = (TextView) findViewById(R.id.check_rights);
        checkRightsView.setOnClickListener(this);
        uploadLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Kept hidden until fillData finds saved name and ID data, or until a submit succeeds.
        uploadLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Requests the status with the current user's id and token; both come from the locally
        // cached logged-in user.
        HttpRequestHelper.getCertifyStatus(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(), GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(), 1, new CustomHttpResponseCallback<CertifyStatusBean>() {
            @Override
            public void onSuccess() {
                // Called before the isSuccess check so the loading state ends even when the server
                // reports failure.
                loadCompleted();
                if (isSuccess()){
                    certifyStatus = getResponseBean();

                    fillData(certifyStatus);
                }
            }

            @Override
            public void onError(HttpRequestException exception) {
                super.onError(exception);
                loadCompleted();
                ToastUtils.show(CertificationActivity.this, "获取数据异常");
            }
        });
    }

    /** 填充数据*/
    public void fillData(CertifyStatusBean bean){
        // A null list leaves every view as initViews set it: inputs in their layout default and
        // the upload row hidden.
        if (bean.getList() != null){
            // Either field missing or empty counts as "not yet filled", so the inputs stay
            // editable and confirm is shown. Only when both are present are they shown read-only
            // and the upload row revealed.
            if("".equals(bean.getList().getName()) || "".equals(bean.getList().getIndentity_card())|| bean.getList().getName() == null || bean.getList().getIndentity_card()==null) {
                confirmButton.setVisibility(View.VISIBLE);
                realNameInput.setFocusable(true);
                realNameInput.setFocusableInTouchMode(true);
                idNumberInput.setFocusableInTouchMode(true);
                idNumberInput.setFocusable(true);
            }else {
                realNameInput.setText(bean.getList().getName());
                idNumberInput.setText(bean.getList().getIndentity_card());
                uploadLayout.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.INVISIBLE);
                realNameInput.setFocusable(false);
                realNameInput.setFocusableInTouchMode(false);
                idNumberInput.setFocusableInTouchMode(false);
                idNumberInput.setFocusable(false);
            }

            infoText.setText(bean.getList().getNote());
            // A null or empty note pulls the rights link up by 10 pixels; otherwise it sits 31
            // pixels below, since layout margins are in pixels.
            if (bean.getList().getNote() == null || "".equals(bean.getList().getNote())){
                Log.i("---", "filldata: ");
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) checkRightsView.getLayoutParams();
                params.topMargin = -10;
                checkRightsView.setLayoutParams(params);
            }else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) checkRightsView.getLayoutParams();
                params.topMargin = 31;
                checkRightsView.setLayoutParams(params);
            }
            //审核中时隐藏备注，其余状态显示备注
            if (bean.getList().getAutonym() == 2){
                infoText.setVisibility(View.GONE);
            } else {
                infoText.setVisibility(View.VISIBLE);
            }

            // Upload-row label by autonym: 2 or 4 give "uploaded", 3 gives "re-upload", and 1
            // gives "tap to upload". Any other value leaves the layout's text.
            if (bean.getList().getAutonym() == 2 || bean.getList().getAutonym() == 4){
                statusText.setText("已上传");
            } else if (bean.getList().getAutonym() == 3){
                statusText.setText("重新上传");
            } else if (bean.getList().getAutonym() == 1){
                statusText.setText("点击上传");
            }

            // Only 4 gets the certified image. The switch below runs afterwards, so for 3 it
            // replaces this with the failed image.
            if (bean.getList().getAutonym() == 4){
                statusImage.setImageResource(R.mipmap.certifycated);
            }else {
                statusImage.setImageResource(R.mipmap.uncertifycate);
            }

            // Maps autonym 0–4 to the status line: not filled, photo not uploaded, under review,
            // rejected, approved. Unknown values leave the text unchanged.
            switch (bean.getList().getAutonym()){
                case 0:
                    idStatusText.setText("未填写实名认证资料");
                    break;
                case 1:
                    idStatusText.setText("未上传身份证照片");
                    break;
                case 2:
                    idStatusText.setText("正在审核中..");
                    break;
                case 3:
                    idStatusText.setText("实名认证未通过");
                    statusImage.setImageResource(R.mipmap.certify_failed);
                    break;
                case 4:
                    idStatusText.setText("实名认证通过");
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.check_rights:
                startActivity(new Intent(this, CertifyRightActivity.class));
                break;
            case R.id.upload:
                // Passes the trimmed name so the upload screen receives it under the key
                // "real_name"; it is sent even when the field is empty.
                Intent intent=new Intent(this,CertifyUploadActivity.class);
                intent.putExtra("real_name",realNameInput.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.confirm:
                // Validation runs on the client before any request; on failure only a toast is
                // shown and nothing is sent.
                if (isInputValid()) {
                    submitCertify();
                }else {
                    ToastUtils.show(this,"请输入正确的中文名和身份证号");
                }
                break;
        }
    }

    /**提交实名信息*/
    public void submitCertify(){
        // Disabled for the whole request so repeated taps can't send duplicate submissions. Every
        // failure path below turns it back on.
        confirmButton.setClickable(false);
        setLoading(true);
        HttpRequestHelper.submitCertify(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(), GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(), realNameInput.getText().toString().trim(), idNumberInput.getEditableText().toString().trim(), new CustomHttpResponseCallback<BaseResponseBean>() {
            @Override
            public void onSuccess() {
                setLoading(false);
                if (isSuccess()){
                    // HTTP-level success is not enough: only a body status of "1" counts as
                    // accepted. Confirm then stays hidden and unclickable, and the fields are
                    // locked like the filled-in state of fillData.
                    if ("1".equals(getResponseBean().getStatus())){
                        ToastUtils.show(CertificationActivity.this, "提交成功");
                        confirmButton.setVisibility(View.GONE);
                        uploadLayout.setVisibility(View.VISIBLE);
                        infoText.setText("未上传身份证照片");
                        realNameInput.setFocusable(false);
                        realNameInput.setFocusableInTouchMode(false);
                        idNumberInput.setFocusableInTouchMode(false);
                        idNumberInput.setFocusable(false);
                    }else {
                        // A rejected submit unlocks the fields again so the user can correct them
                        // and retry.
                        realNameInput.setFocusable(true);
                        realNameInput.setFocusableInTouchMode(true);
                        idNumberInput.setFocusableInTouchMode(true);
                        idNumberInput.setFocusable(true);
                        ToastUtils.show(CertificationActivity.this, "提交失败");
                        confirmButton.setClickable(true);
                    }
                }else {
                    // When the response is not successful, the server's own message is shown
                    // instead of a fixed text.
                    ToastUtils.show(CertificationActivity.this,getResponseBean().getMsg());
                    confirmButton.setClickable(true);
                }
            }

            @Override
            public void onError(HttpRequestException exception) {
                super.onError(exception);
                setLoading(false);
                confirmButton.setClickable(true);
                ToastUtils.show(CertificationActivity.this, "获取数据异常");
            }
        });

    }

    public boolean isInputValid(){
        boolean isValid = false;
        try {
            // All three checks must hold: a non-empty trimmed name, every character in the tested
            // CJK range, and an ID number accepted by StringUtils.IDCardValidate. The length check
            // is needed because isChineseName returns true for an empty string. If the ID check
            // throws ParseException, isValid stays false.
            isValid = (realNameInput.getText().toString().trim().length()>0 && isChineseName(realNameInput.getText().toString().trim()) && StringUtils.IDCardValidate(idNumberInput.getText().toString().trim()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isValid;
    }

    /**
     * Returns false at the first character below U+4E00 or at/above U+9FA5, else true. For example
     * "张三" passes, while "Li 明" fails on 'L'.
     */
    public boolean isChineseName(String name){
        boolean isChinese= false;
        for (int i = 0;i<name.length();i++){
            char c=name.charAt(i);
            if (c<'\u4e00'||c>='\u9fa5'){
                return isChinese;
            }
        }
        isChinese=true;
        return isChinese;
    }

    /**
     * Delivered on the main thread, so the TextViews can be updated directly. The texts change
     * locally without another status request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handerImgs(UploadFielBean.UploadEntity uploadEntity) {
        this.uploadEntity = uploadEntity;
        statusText.setText("已上传");
        infoText.setText("已上传身份证照片");
        idStatusText.setText("正在审核..");
    }
}
