/*
 * Edits the user's nickname in one of two modes, chosen by the launching Intent. Without an
 * "intent_type" extra, the save button posts the name to the server, then updates and persists the
 * cached user. With any other value, the name is only handed back to the caller. In both modes the
 * caller gets result code 2 with the name in the "name" extra, and the screen closes.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;
import com.lzy.okhttputils.model.HttpParams;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.ui.controls.ClearEditText;

public class ChangeNameActivity extends BaseActivity {

    private ClearEditText nameEdit;

    /**
     * True when the name should be saved on the server; initData recomputes it from the launch
     * Intent.
     */
    private boolean directSave = true;
    private String name;
    private String userId;
    private String token;

    @Override
    protected int layoutResId() {
        return R.layout.activity_change_name;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "昵称", "保存");
        bindViews();
    }

    @Override
    protected void registerViewEvent() {

    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // User id and token are read at click time from the cached current user, so submitName
        // uses the session that is current when saving.
        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        name = nameEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
            // Counts the characters of the trimmed name: 20 pass and 21 are rejected.
            if (name.length() <= 20) {
                // 直接提交到服务器保存
                if (directSave) {
                    submitName();
                } else {
                    // 把昵称传递给上一个页面
                    Intent data = new Intent();
                    data.putExtra("name", name);
                    setResult(2, data);
                    finish();
                }
            } else {
                showMessage("昵称长度需为20字以内，请检查后再试");
            }
        } else {
            showMessage("昵称不能为空");
        }
    }

    private void submitName() {
        HttpParams params = new HttpParams();
        params.put("userid", userId);
        params.put("token", token);
        params.put("nickname", name);
        HttpRequestHelper.changeUserinfo(params, new CustomHttpResponseCallback<BaseResponseBean>() {
            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    ToastUtils.showToast(ChangeNameActivity.this, getResponseBean().getMsg());
                    // The cached user is changed and saved only after the server confirms, so a
                    // failed request leaves the local nickname as it was.
                    GreenDaoHelper.getInstance().getCurrentLoginedUser().setNickname(name);
                    GreenDaoHelper.getInstance().saveUser();
                    //把昵称传递给上一个页面
                    Intent data = new Intent();
                    data.putExtra("name", name);
                    setResult(2, data);
                    finish();
                } else {
                    ToastUtils.showToast(ChangeNameActivity.this, getResponseBean().getMsg());
                }
            }
        });
    }

    private void bindViews() {
        nameEdit = (ClearEditText) findViewById(R.id.et_name);
        StringUtils.passEmoji(nameEdit);
    }

    @Override
    protected void initData() {
        // Direct saving stays on only when the extra is absent (default -1) or explicitly -1; any
        // other value, even 0, switches to returning the name.
        directSave = getIntent().getIntExtra("intent_type", -1) == -1;
        // This local variable shadows the name field; the field itself is set only in
        // onRightClick.
        String name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)) {
            nameEdit.setText(name);
            Editable editable = nameEdit.getText();
            // Moves the cursor to the end of the prefilled name, so typing appends to it.
            Selection.setSelection(editable, editable.length());
        }
    }

}
