/*
 * Lets the user open the merchant app, or download and install it when it is missing. The download
 * URL is fetched in the background when the screen loads. If the user confirms the dialog, a
 * worker thread streams the APK to external storage. The thread reports progress, success or
 * failure through a main-thread Handler, and that Handler starts the installer once the download
 * finishes.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.PackageUtils;
import groupbuy.dywl.com.myapplication.model.bean.AboutBean;
import groupbuy.dywl.com.myapplication.ui.controls.WPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载商家版
 */
public class DownBusinessAppActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes sent by the download thread and handled in handler.
     */
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_FINISHED = 2;
    private static final int MSG_FAILED = 3;
    /**
     * Which of these two packages is launched depends on the channel check in onClick.
     */
    private String betaPackage = "com.dywl.groupbuy.beta";
    private String releasePackage = "com.dywl.groupbuy";
    private String packageName;
    private ProgressBar progressBar;
    private TextView sizeText;
    private ImageView downloadButton;
    private boolean cancelled;
    private int progress;
    /**
     * apkUrl stays null until checkUpdate succeeds; downloadDir and apkPath are set only by the
     * download thread, and installApk later reads apkPath.
     */
    private String apkUrl, downloadDir, apkPath;
    private String installPrompt = "您的手机未安装示例商城商家版,是否去下载?";
    private Thread downloadThread;

    @Override
    protected int layoutResId() {
        return R.layout.activity_down_business_app;
    }

    @Override
    protected void initViews() {
        setTitle(getString(R.string.title_DownBusinessAppActivity));
        title.setTitleAlpha(0);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        sizeText = (TextView) findViewById(R.id.tv_size);
        downloadButton = (ImageView) findViewById(R.id.iv_download);
        downloadButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The request is asynchronous, so a click made before it answers still sees an empty
        // apkUrl and gets the fallback message.
        checkUpdate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_download:
                if (PackageUtils.isBetaChannel(getCurrentActivity()))
                    packageName = betaPackage;
                else
                    packageName = releasePackage;
                Logger.logInfoDefault("packageName-->" + packageName);
                // Returns null when the package is not installed or has no launchable activity,
                // and that case leads to the install dialog.
                Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    startActivity(intent);
                    return;
                } else showInstallDialog();
                break;
        }
    }

    private void showInstallDialog() {
        // No URL has arrived yet, either because the update request is pending or because it
        // failed, so a text hint is shown instead of the dialog.
        if (TextUtils.isEmpty(apkUrl))
            showMessage("请去应用宝下载最新商家版");
        else {
            View inflate = LayoutInflater.from(this).inflate(R.layout.pop_exit, null);
            TextView content = (TextView) inflate.findViewById(R.id.tv);
            content.setText(installPrompt);
            WPopupWindow popupWindow = new WPopupWindow(inflate);
            popupWindow.showAtLocation(inflate, Gravity.CENTER, 0, 0);
            // The confirm button checks apkUrl again before it starts the download.
            inflate.findViewById(R.id.tv_true).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //确定
                    if (!TextUtils.isEmpty(apkUrl))
                        startDownload();
                    // The popup is dismissed whether or not a download started.
                    popupWindow.dismiss();
                }
            });
            inflate.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // Hiding the button stops more clicks from starting a second download thread until handler
        // shows it again.
        downloadButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        sizeText.setVisibility(View.VISIBLE);
        // Every download gets a fresh thread that runs downloadTask.
        downloadThread = new Thread(downloadTask);
        downloadThread.start();
    }

    /**
     * Created during construction on the main thread, so messages are handled on the UI thread;
     * the worker never touches views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    // progress is written by the worker thread just before each MSG_PROGRESS is
                    // sent.
                    progressBar.setProgress(progress);
                    sizeText.setText("(" + progress + "%)");
                    break;
                case MSG_FINISHED:
                    progressBar.setVisibility(View.GONE);
                    sizeText.setVisibility(View.GONE);
                    downloadButton.setVisibility(View.VISIBLE);
                    // The button is restored first, then the installer opens for the file at
                    // apkPath.
                    installApk();
                    break;
                case MSG_FAILED:
                    progressBar.setVisibility(View.GONE);
                    sizeText.setVisibility(View.GONE);
                    downloadButton.setVisibility(View.VISIBLE);
                    showMessage("下载失败");
                    break;

                default:
                    break;
            }
        }
    };

    private void checkUpdate() {
        HttpRequestHelper.checkAppUpdateBusiness(new com.zenrofen.base.http.CustomHttpResponseCallback<AboutBean>() {
            @Override
            public void onSuccess() {
                // apkUrl is replaced only on a successful response, taken from the note2 field of
                // the bean's list.
                if (isSuccess()) {
                    //成功回调用
                    apkUrl = getResponseBean().list.note2;
                    Logger.logInfoDefault("apkUrl-->" + apkUrl);
                }
            }


        });
    }

    private void installApk() {
        File apkfile = new File(apkPath);
        // Returns without installing when the downloaded file is missing.
        if (!apkfile.exists()) {
            return;
        }
        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Lets the installer activity start in its own task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        startActivity(i);
    }

    private Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Without mounted external storage there is nowhere to save the file, so the
                // download fails at once.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    downloadDir = Environment.getExternalStorageDirectory() + "/download";
                    apkPath = downloadDir + "/shop_demo.apk";
                } else {
                    handler.sendEmptyMessage(MSG_FAILED);
                    return;
                }
                Logger.logErrorAll("tag", "path--->" + downloadDir);
                // Uses the URL from checkUpdate; a malformed URL lands in the
                // MalformedURLException handler.
                URL url = new URL(apkUrl);
                // 下载到SD卡中
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.connect();
                // Total size in bytes, used as the divisor for the percentage.
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();
                File file = new File(downloadDir);
                if (!file.exists()) {
                    // mkdir creates only the last directory level; the parent is the external
                    // storage root.
                    file.mkdir();
                }
                File apkFile = new File(apkPath);
                // Opening the stream replaces any file already at apkPath.
                FileOutputStream fos = new FileOutputStream(apkFile);
                int count = 0;
                byte[] buf = new byte[1024];
                while (true) {
                    int readCount = is.read(buf);
                    count += readCount;
                    // For example, a 2,000,000-byte download with 500,000 bytes read so far gives
                    // progress 25.
                    progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    handler.sendEmptyMessage(MSG_PROGRESS);
                    // read returns -1 at end of stream; any result that is not positive is treated
                    // as completion and sends MSG_FINISHED.
                    if (readCount > 0) {
                        fos.write(buf, 0, readCount);
                    } else {
                        handler.sendEmptyMessage(MSG_FINISHED);
                        break;
                    }
                    // Checked after each chunk is written, so the loop ends early without sending
                    // MSG_FINISHED.
                    if (cancelled) {
                        break;
                    }
                }
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(MSG_FAILED);
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(MSG_FAILED);
            }
        }
    };


}
