/*
 * Settings screen for one friend: shows the friend's remark, edits it through SetNoteActivity,
 * opens ContactActivity from the share row, and deletes the friend after a confirmation popup. The
 * friend id and nickname come from intent extras, and the remark starts as the NIM friend alias.
 * Deletion goes to the server first; only a successful reply removes the recent P2P session
 * locally and closes the screen.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;
import com.lzy.okhttputils.model.HttpParams;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.ui.controls.WPopupWindow;

public class ContactSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * remark holds the trimmed alias, or the new value returned by SetNoteActivity.
     */
    private String friendUserId, currentUserId, currentToken, friendNickname, remark;
    private RelativeLayout setNoteLayout, shareLayout;
    private Button deleteButton;
    private TextView remarkText;

    @Override
    protected int layoutResId() {
        return R.layout.activity_contact_set;
    }

    @Override
    protected void initViews() {
        title.setTitle(R.mipmap.app_back, getString(R.string.title_ContactSetActivity), "");
        currentUserId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        currentToken = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        friendUserId = getIntent().getStringExtra("fuserid");
        friendNickname = getIntent().getStringExtra("nickname");
        // Assumes the account is still a friend; a missing alias leaves the remark empty.
        String alias = NIMClient.getService(FriendService.class).getFriendByAccount(friendUserId).getAlias();
        // Trimmed so surrounding spaces are neither shown nor passed to the note editor.
        remark = alias == null ? "" : alias.trim();

        setNoteLayout = (RelativeLayout) findViewById(R.id.rl_setnote);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        deleteButton = (Button) findViewById(R.id.b_delete);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        remarkText.setText(remark);
        setNoteLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_setnote:
                Intent intent = new Intent(this, SetNoteActivity.class);
                intent.putExtra("fuserid", friendUserId);
                intent.putExtra("remark",remark);
                // Request code 1 pairs with the check in onActivityResult; the current remark is
                // passed along in the "remark" extra.
                startActivityForResult(intent,1);
                break;
            case R.id.rl_share:
                Intent intent1 = new Intent(this, ContactActivity.class);
                intent1.putExtra("fuserid", friendUserId);
                startActivity(intent1);
                break;
            case R.id.b_delete:
                showDeleteDialog();
                break;
        }
    }

    private void showDeleteDialog() {
        // The confirmation popup reuses the popuw_fail layout, relabelling its message and confirm
        // button; cancel only dismisses it.
        View view = LayoutInflater.from(this).inflate(R.layout.popuw_fail, null);
        final WPopupWindow pw = new WPopupWindow(view);
        pw.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView btn_cancle = (TextView) view.findViewById(R.id.tv_cancel);
        TextView btn_confirm = (TextView) view.findViewById(R.id.tv_forget);
        TextView msg_tv = (TextView) view.findViewById(R.id.tv);
        msg_tv.setText("是否删除该好友！！");
        btn_confirm.setText("删除");
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // deleteFriend is asynchronous, so the popup closes before the server replies
                // while the loading state covers the wait.
                deleteFriend();
                pw.dismiss();
            }
        });
    }

    /**
     * Sends the user id, token and friend id to the server delete call. On success the recent P2P
     * session is removed through MsgService and the activity finishes; on a server refusal only
     * its message is toasted; on a request error the generic tip appears; onFinish clears loading.
     */
    private void deleteFriend() {
        setLoading(true);
        HttpParams params = new HttpParams();
        params.put("userid", currentUserId);
        params.put("token", currentToken);
        params.put("fuserid", friendUserId);
        HttpRequestHelper.deleteFriend(params, new CustomHttpResponseCallback<BaseResponseBean>() {
            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    // Local cleanup happens only after the server confirms the deletion.
                    NIMClient.getService(MsgService.class).deleteRecentContact2(friendUserId, SessionTypeEnum.P2P);
                    ToastUtils.showToast(ContactSetActivity.this, getResponseBean().getMsg());
                    finish();
                } else {
                    ToastUtils.showToast(ContactSetActivity.this, getResponseBean().getMsg());
                }
            }

            @Override
            public void onError(HttpRequestException e) {
                showMessage(getString(R.string.tip_requestError));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                setLoading(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 for request 1 carries a new remark in the "remark" extra; any other
        // result, including a cancelled edit, keeps the current one.
        if (requestCode == 1 && resultCode == 2) {
            remark = data.getStringExtra("remark");
            remarkText.setText(remark);
        }
    }
}
