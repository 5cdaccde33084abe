/*
 * Shows an about screen that reports whether a newer app version exists. initData asks the server
 * once. The response's note1 is taken as the latest version, note2 as a path appended to the base
 * URL for the APK, and note3 as the update note. Tapping the version row starts UpdateApp only
 * when a latest version is known and StringUtils.isNewerVersion accepts it; otherwise it shows a
 * toast.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.model.bean.AboutBean;
import groupbuy.dywl.com.myapplication.ui.controls.UpdateApp;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout versionLayout;
    private String currentVersion;
    private String latestVersion;
    private String apkUrl;
    private String updateNote;
    private TextView statusText;
    private View redDot;

    @Override
    protected int layoutResId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "关于我们", "");
        bindViews();
    }

    @Override
    protected void registerViewEvent() {

    }

    private void bindViews() {
        statusText = (TextView) findViewById(R.id.tv_content);
        redDot = findViewById(R.id.redView);
        versionLayout = (RelativeLayout) findViewById(R.id.rl_version);
        // Compared with latestVersion only by exact string equality when the label is chosen.
        currentVersion = StringUtils.getVersionCode(this);
        versionLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        HttpRequestHelper.checkAppUpdate(new CustomHttpResponseCallback<AboutBean>() {
            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    latestVersion = getResponseBean().list.note1;
                    // The label counts any different string as a new version. The click handler
                    // uses isNewerVersion instead, so the two checks can give different answers.
                    if (TextUtils.isEmpty(latestVersion) || currentVersion.equals(latestVersion)) {
                        redDot.setVisibility(View.GONE);
                        statusText.setText("最新版本");
                    } else {
                        statusText.setText("发现新版本");
                        redDot.setVisibility(View.VISIBLE);
                    }
                    // Set even when note1 is empty, so the URL can exist while the row still says
                    // up to date.
                    apkUrl = "https://api.service.example/" + getResponseBean().list.note2;
                    updateNote = getResponseBean().list.note3;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_version:// 检查更新
                // latestVersion stays null until the response arrives, so an early tap only shows
                // the toast.
                if (TextUtils.isEmpty(latestVersion) || !StringUtils.isNewerVersion(getCurrentActivity(), latestVersion)) {
                    ToastUtils.show(AboutActivity.this, "已经是最新版本了");
                } else {
                    Logger.logErrorDefault("更新url------->" + apkUrl);
                    new UpdateApp(AboutActivity.this, latestVersion, apkUrl, updateNote).update();
                }
                break;
        }
    }
}
