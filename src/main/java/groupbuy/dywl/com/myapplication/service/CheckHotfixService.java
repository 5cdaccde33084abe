/*
 * On creation, looks up the newest stored patch for the running app version that is not marked
 * installed. If Tinker has no patch loaded and such a record exists, that file goes straight to
 * Tinker. Otherwise the app version is posted to the server and the reply is parsed as a
 * HotfixBean; a newer patch is downloaded, recorded as a HotfixEntity and installed on the main
 * thread after a short delay. On a request error it falls back to the stored patch, and when there
 * is nothing to install it stops itself.
 */
package groupbuy.dywl.com.myapplication.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.model.HttpParams;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import groupbuy.dywl.com.myapplication.common.utils.DownloadManager;
import groupbuy.dywl.com.myapplication.common.utils.FileUtils;
import groupbuy.dywl.com.myapplication.common.utils.JsonUtils;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.PackageUtils;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.HotfixBean;
import groupbuy.dywl.com.myapplication.model.dbdao.gen.HotfixEntityDao;
import groupbuy.dywl.com.myapplication.model.entiy.HotfixEntity;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CheckHotfixService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound, so binding returns null.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The version filter leaves out rows saved under another app version. Descending Id puts
        // the most recently inserted row at index 0.
        List<HotfixEntity> list = GreenDaoHelper.getInstance().getDaoSession()
                .getHotfixEntityDao().queryBuilder()
                .where(HotfixEntityDao.Properties.VerApk.eq(PackageUtils.getVersionName(getApplicationContext())))
                .where(HotfixEntityDao.Properties.IsInstalled.eq(false))
                .orderDesc(HotfixEntityDao.Properties.Id).list();// 取最新的已下载但未安装的补丁
        // Null when no row matches. It is final so the network callbacks below can read it.
        final HotfixEntity latestEntity = SystemUtils.isCollectionEmpty(list) ? null : list.get(0);

        // The stored patch is used only while no patch is loaded in this process. If one is loaded
        // already, or none is stored, the server is asked instead.
        if (!Tinker.with(getApplicationContext()).isTinkerLoaded()
                && latestEntity != null) {
            TinkerInstaller.onReceiveUpgradePatch(getApplicationContext(), latestEntity.getPathPatch());
        } else {
            // The server receives the version name and type 1, with 10000 ms read, write and
            // connect timeouts.
            HttpParams params = new HttpParams();
            params.put("packageVer", PackageUtils.getVersionName(getApplicationContext()));
            params.put("type", 1);
            OkHttpUtils.post("https://api.service.example/apiv200/message/groups_list")
                    .params(params)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .connTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            HotfixBean hotfixBean = JsonUtils.fromJson(s, HotfixBean.class);

                            // Downloads only when the status is "1" and isPatchVerVersionNewer
                            // accepts the server's version over the stored one. Null is passed as
                            // the stored version when there is no record.
                            if (hotfixBean != null
                                    && "1".equals(hotfixBean.getStatus())
                                    && StringUtils.isPatchVerVersionNewer(latestEntity == null ? null : latestEntity.getVerPatch(), hotfixBean.data.patchVer)) {
                                // The file name carries the patch version, so version 3 is saved
                                // as patch_3.apk inside the patch directory.
                                final String filePath = getPatchDir() + File.separator + "patch_" + hotfixBean.data.patchVer + ".apk";
                                Logger.logErrorDefault("filePath-->" + filePath);
                                new DownloadManager(hotfixBean.data.dUrl, filePath)
                                        .setListener(new DownloadManager.DownloadListener() {


                                            @Override
                                            public void onProgress(float progress) {
                                            }

                                            @Override
                                            public void onFinished() {
                                                Logger.logErrorDefault("下载完成");

                                                // 保存补丁
                                                HotfixEntity entity = new HotfixEntity();
                                                // Saved as not installed, under the current app
                                                // version, so the query in onCreate finds this row
                                                // on a later start.
                                                entity.setIsInstalled(false);
                                                entity.setPathPatch(filePath);
                                                entity.setVerApk(PackageUtils.getVersionName(getApplicationContext()));
                                                entity.setVerPatch(hotfixBean.data.patchVer);
                                                GreenDaoHelper.getInstance().getDaoSession()
                                                        .getHotfixEntityDao().insert(entity);

                                                // Waits 1500 ms on a background thread and then
                                                // posts the install to the main looper. Because the
                                                // post is in finally, the install still happens if
                                                // the sleep is interrupted.
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            Thread.sleep(1500);
                                                        } catch (InterruptedException e) {
                                                            e.printStackTrace();
                                                        } finally {
                                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    TinkerInstaller.onReceiveUpgradePatch(getApplicationContext(), filePath);
                                                                }
                                                            });
                                                        }
                                                    }
                                                }).start();
                                            }
                                        }).start(getApplicationContext());

                            } else {
                                // Reached when the reply cannot be parsed, reports another status,
                                // or offers nothing newer. The download path above does not stop
                                // the service.
                                stopSelf();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // On a request error the stored patch is handed to Tinker even if a
                            // patch is already loaded.
                            if (latestEntity != null) {
                                TinkerInstaller.onReceiveUpgradePatch(getApplicationContext(), latestEntity.getPathPatch());
                            } else {
                                stopSelf();
                            }
                        }
                    });
        }
    }

    /**
     * Directory for downloaded patches
     */
    private String getPatchDir() {
        // Uses the external cache directory only when the SD card is mounted and write permission
        // is granted, and falls back to the internal files directory otherwise. A null external
        // cache directory yields "".
        if (FileUtils.isSdCardMounted() && hasStoragePermission()) {
            return getExternalCacheDir() == null ? "" : getExternalCacheDir()
                    .getAbsolutePath();
        } else {
            return getFilesDir().getAbsolutePath();
        }
    }

    /**
     * True only when WRITE_EXTERNAL_STORAGE has been granted to this context.
     */
    private boolean hasStoragePermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
