/*
 * Checks whether the offered apkVersion is newer than the installed app and, if so, shows an
 * update popup. Pressing update downloads the APK on a background thread into the external
 * download folder. If the signatures of the downloaded file match those of the installed app, the
 * system installer is launched. The download thread reports through mHandler: ON_DOWNLOADING
 * updates the progress bar and percent label from the shared progress field, and DOWNLOAD_FINISH
 * dismisses the popup and starts the install. The volatile interceptFlag lets the close button
 * stop the loop from another thread. Popup visibility is posted on EventBus, and a force value of
 * 2 makes the popup impossible to close.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.model.messageEvent.ShowUpdateEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;

public class UpdateApp {
    /**
     * These are the message codes the download thread sends to mHandler.
     */
    private static final int DOWNLOAD_FINISH = 2;
    private static final int ON_DOWNLOADING = 1;
    private String apkUrl;
    private String apkVersion;
    private String content;
    private BasePopup popupWindow;

    private Context mContext;
    private Thread downLoadThread;
    private int progress;
    private String saveFileName;
    private String savePath;
    private volatile boolean interceptFlag = false;
    private int force;
    private RelativeLayout rl_bg;
    private TextView tv_update, tv_content, tv_version, tv_size;
    private LinearLayout ll_update;
    private android.widget.ProgressBar mProgress;

    /**
     * The Handler binds to the looper of the thread that constructs this object, and that is where
     * the views are updated.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ON_DOWNLOADING:
                    // The download thread writes progress; it is read here when the message is
                    // handled.
                    mProgress.setProgress(progress);
                    tv_size.setText("(" + progress + "%)");
                    break;
                case DOWNLOAD_FINISH:
                    popupWindow.dismiss();
                    installApk();
                    break;
            }
        }
    };

    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {

            try {

                // If external storage is not mounted, the download stops with an error.
                if (Environment.getExternalStorageState().equals(android.os.Environment
                        .MEDIA_MOUNTED)) {
                    // The path is fixed, so each download overwrites the file left by the previous
                    // one.
                    savePath = Environment.getExternalStorageDirectory() + "/download";
                    saveFileName = savePath + "/tuanli.apk";
                } else {
                    throw new IOException("external storage not mounted");
                }
                Logger.logErrorAll("tag", "path--->" + savePath);
                URL url = new URL(apkUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                int length = conn.getContentLength();
                InputStream ins = conn.getInputStream();
                File file = new File(savePath);
                // mkdir creates only the last directory level of savePath.
                if (!file.exists()) {
                    file.mkdir();
                }
                File apkFile = new File(saveFileName);
                FileOutputStream fos = new FileOutputStream(apkFile);
                int count = 0;
                byte[] buf = new byte[1024];
                while (true) {
                    // Progress is a whole percentage of the reported content length. For example,
                    // 1,024,000 bytes read of 2,048,000 gives (1024000 / 2048000) * 100 = 50. A
                    // progress message is posted after every read of up to 1024 bytes.
                    int numread = ins.read(buf);
                    count += numread;
                    //用总数据的百分比来表示当前下载的数据量
                    progress = (int) (((float) count / length) * 100);
                    //下载进度
                    mHandler.sendEmptyMessage(ON_DOWNLOADING);
                    // read returns -1 at end of stream. Only then is DOWNLOAD_FINISH sent, after
                    // the last progress message.
                    if (numread <= 0) {
                        //下载完成通知安装
                        mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                        break;
                    }
                    //写入文件
                    fos.write(buf, 0, numread);
                    // Cancellation is checked after each chunk is written. Breaking out here never
                    // sends DOWNLOAD_FINISH, so a cancelled download is not installed.
                    if (interceptFlag) { //点击取消就停止下载.
                        break;
                    }
                }
                fos.close();
                ins.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                onDownloadFailed();
            } catch (IOException e) {
                e.printStackTrace();
                onDownloadFailed();
            }

        }
    };

    /**
     * This constructor leaves force at its default of 0, so the popup can be closed normally.
     */
    public UpdateApp(Context context, String apkVersion, String apkUrl,
                     String content) {
        this.mContext = context;
        this.apkVersion = apkVersion;
        this.apkUrl = apkUrl;
        this.content = content;
        this.force = force;
    }

    public UpdateApp(Context context, String apkVersion, String apkUrl,
                     String content, int force) {
        this.mContext = context;
        this.apkVersion = apkVersion;
        this.apkUrl = apkUrl;
        this.content = content;
        this.force = force;
    }

    /**
     * The popup appears only when there is a context, the current version code can be read, and
     * StringUtils reports apkVersion as newer.
     */
    public void update() {
        if (mContext != null) {
            String versionCode = StringUtils.getVersionCode(mContext);//当前版本
            if (versionCode != null) {
                if (StringUtils.isNewerVersion(mContext, apkVersion)) {
                    showPopWindow();
                }
            }
        }
    }

    private void showPopWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_update, null);
        // An anonymous BasePopup with animation turned off and empty animator hooks, so showing
        // and dismissing are immediate.
        popupWindow = new BasePopup() {
            @Override
            public boolean isEnableAnimator() {
                return false;
            }

            @Override
            protected void dismissAnimator() {

            }

            @Override
            protected void showAnimator() {

            }
        };
        ((RelativeLayout) view.findViewById(R.id.bg)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ((RelativeLayout) view.findViewById(R.id.rl)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // One event instance is posted twice: with show set to true when the popup opens, and with
        // show set to false from the dismiss listener.
        final ShowUpdateEvent showUpdateEvent = new ShowUpdateEvent();

        popupWindow.setContentView(view);
        if (force == 2) {
            popupWindow.setBackKeyDismiss(false);
        }
        // Touches outside the popup do not dismiss it. Only the close button and, unless forced,
        // the back key do.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                showUpdateEvent.setShow(false);
                EventBus.getDefault().post(showUpdateEvent);
            }
        });
        showUpdateEvent.setShow(true);
        EventBus.getDefault().post(showUpdateEvent);
        rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg);
        tv_update = (TextView) view.findViewById(R.id.tv_update);
        tv_size = (TextView) view.findViewById(R.id.tv_size);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_version = (TextView) view.findViewById(R.id.tv_version);
        ll_update = (LinearLayout) view.findViewById(R.id.ll_update);
        mProgress = (android.widget.ProgressBar) view.findViewById(R.id.progress);
        RelativeLayout rl_detele = (RelativeLayout) view.findViewById(R.id.rl_detele);
        if (force == 2) {
            rl_detele.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        } else {
            tv_content.setText("修复了部分bug");
        }
        tv_version.setText("最新版本:" + apkVersion);
        // The update button swaps the buttons for the progress bar and percent label before the
        // download thread starts.
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowUpdateEvent showUpdateEvent = new ShowUpdateEvent();
                mProgress.setVisibility(View.VISIBLE);
                tv_size.setVisibility(View.VISIBLE);
                tv_update.setVisibility(View.GONE);
                ll_update.setVisibility(View.GONE);
                downloadApk();
            }
        });
        rl_detele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before dismissing so that a running download stops at its next
                // chunk.
                interceptFlag = true;
                popupWindow.dismiss();
            }
        });
        popupWindow.show();
    }


    private void downloadApk() {
        // The flag is reset before each new thread, so an earlier cancel does not stop a fresh
        // download at once.
        interceptFlag = false;
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    private void onDownloadFailed() {
        // This is called on the download thread, so the view changes are posted to mHandler's
        // thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                tv_update.setVisibility(View.VISIBLE);
                ll_update.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * If the file is missing or its signatures do not match, nothing happens and no message is
     * shown.
     */
    private void installApk() {
        File file = new File(saveFileName);
        if (!file.exists()) {
            return;
        }
        if (!hasSameSignatures(file)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + file.toString()),
                "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    private boolean hasSameSignatures(File apk) {
        PackageManager pm = mContext.getPackageManager();
        // A downloaded archive whose signatures cannot be read counts as a mismatch.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // The signatures are compared as sets, so order does not matter and duplicates
            // collapse. Every installed signature must appear in the archive, and the reverse.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
