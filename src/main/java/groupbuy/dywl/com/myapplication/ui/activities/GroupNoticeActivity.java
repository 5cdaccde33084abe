package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.model.bean.MemberListbean;

/**
 * 群公告：成员只能查看，群主可以编辑并保存。Extras: "intent_id" the team id, "intent_data" the current
 * notice, "intent_type" (boolean) whether the user owns the team. A saved notice comes back with
 * result code 8 under "intent_data".
 */
public class GroupNoticeActivity extends BaseActivity {

    /**
     * manage_groups field for the team notice.
     */
    private static final int TYPE_NOTICE = 2;

    private EditText noticeEdit;
    private String teamId;
    private boolean isOwner;

    @Override
    protected int layoutResId() {
        return R.layout.activity_group_notice;
    }

    @Override
    protected void initViews() {
        // Read before the title is set, because only the owner gets the save label. initData
        // relies on this flag too.
        isOwner = getIntent().getBooleanExtra("intent_type", false);
        setTitle(R.mipmap.app_back, "群公告", isOwner ? "保存" : "");
        noticeEdit = findView(R.id.et_notice);
    }

    @Override
    protected void initData() {
        teamId = getIntent().getStringExtra("intent_id");
        String notice = getIntent().getStringExtra("intent_data");
        // A null notice shows as empty text.
        noticeEdit.setText(notice);
        if (isOwner) {
            noticeEdit.setSelection(noticeEdit.getText().length());
        } else {
            // Members can read the notice but not edit it.
            noticeEdit.setEnabled(false);
            if (TextUtils.isEmpty(notice)) {
                // The hint shows only when there is no notice.
                noticeEdit.setHint("无公告");
            }
        }
    }

    @Override
    public void onRightClick(View view) {
        // Members get an empty button label; this check keeps a tap on it from saving.
        if (!isOwner) {
            return;
        }
        hideSoftKeyboard();
        // Unlike the name screen, an empty notice is allowed and is sent as it is.
        final String notice = noticeEdit.getText().toString().trim();
        setLoading(true);
        HttpRequestHelper.manageGroups(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid(),
                GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken(), teamId, TYPE_NOTICE, notice,
                new CustomHttpResponseCallback<MemberListbean>() {
                    @Override
                    public void onSuccess() {
                        setLoading(false);
                        // MemberListbean is no BaseResponseBean, so isSuccess() is never true here:
                        // the status is read from the JSON.
                        if ("1".equals(String.valueOf((Object) getPropertyInJson("status")))) {
                            Intent data = new Intent();
                            data.putExtra("intent_data", notice);
                            // The caller reads the trimmed notice under "intent_data" when the
                            // result code is 8.
                            setResult(8, data);
                            finish();
                        } else {
                            // The reply is read as MemberListbean, which has no message field, so the message is taken
                            // from the JSON.
                            String msg = String.valueOf((Object) getPropertyInJson("msg"));
                            // The (Object) cast makes a missing msg come out as the text "null",
                            // which is why it is tested alongside empty.
                            showMessage(TextUtils.isEmpty(msg) || "null".equals(msg) ? getString(R.string.tip_responseError) : msg);
                        }
                    }

                    @Override
                    public void onError(HttpRequestException e) {
                        setLoading(false);
                        // The field keeps the typed notice, so the owner can save again.
                        showMessage(R.string.tip_requestError);
                    }
                });
    }
}
