/*
 * Edits the alias a user gives a friend. The friend id and current remark arrive as intent extras,
 * and the remark is prefilled for editing. The title's right button sends the new text as the
 * ALIAS field through the NIM FriendService. On success the new remark goes back to the caller
 * with result code 2 and the screen closes, while a failure shows the error code.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.ui.controls.ClearEditText;

import java.util.HashMap;
import java.util.Map;

public class SetNoteActivity extends BaseActivity {
    private ClearEditText remarkEdit;
    private String newRemark;
    private String friendId;
    private String oldRemark;

    @Override
    protected int layoutResId() {
        return R.layout.activity_set_note;
    }

    @Override
    protected void initViews() {
        title.setTitle(R.mipmap.app_back, getString(R.string.title_SetNoteActivity), "完成");
        remarkEdit = (ClearEditText) findViewById(R.id.et_note);
        friendId=getIntent().getStringExtra("fuserid");
        oldRemark= getIntent().getStringExtra("remark");
        remarkEdit.setText(oldRemark);
        // Puts the cursor after the prefilled text.
        remarkEdit.setSelection(remarkEdit.getText().length());
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // The text is sent exactly as typed, without trimming; an empty string is sent as well.
        newRemark= remarkEdit.getText().toString();
        updateRemark(newRemark);
    }

    @Override
    protected void initData() {

    }
    public void updateRemark(final String remark) {
        Map<FriendFieldEnum, Object> map = new HashMap<>();
        // The map holds only ALIAS, so no other friend field is changed.
        map.put(FriendFieldEnum.ALIAS, remark);
        NIMClient.getService(FriendService.class).updateFriendFields(friendId, map).setCallback(new RequestCallback() {
            @Override
            public void onSuccess(Object param) {
                handleSuccess((Void) param);
            }

            public void handleSuccess(Void param) {
                Intent msgIntent = new Intent();
                // The caller reads the new remark from the remark extra of result code 2.
                msgIntent.putExtra("remark",remark);
                setResult(2,msgIntent);
                finish();
                showMessage("设置成功");
            }

            @Override
            public void onFailed(int code) {
                // The SDK's failure code is appended to the generic failure text.
                showMessage(getString(R.string.nim_requestFail) + code);
            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }
}
