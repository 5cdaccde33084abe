package groupbuy.dywl.com.myapplication.ui.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.json.JsonUtil;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.model.HttpParams;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.CacheManager;
import groupbuy.dywl.com.myapplication.common.utils.CityComparator;
import groupbuy.dywl.com.myapplication.common.utils.JsonUtils;
import groupbuy.dywl.com.myapplication.common.utils.LocationHelper;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.common.utils.PackageUtils;
import groupbuy.dywl.com.myapplication.common.utils.PreferenceHelper;
import groupbuy.dywl.com.myapplication.common.utils.ScreenUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.AdBean;
import groupbuy.dywl.com.myapplication.model.bean.CityListBean;
import groupbuy.dywl.com.myapplication.model.bean.TimeBean;
import groupbuy.dywl.com.myapplication.model.entiy.CityEntity;
import groupbuy.dywl.com.myapplication.model.entiy.CityListEntity;
import groupbuy.dywl.com.myapplication.nim.NimCache;
import groupbuy.dywl.com.myapplication.service.CheckHotfixService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 程序启动界面
 */
public class SplashActivity extends BaseActivity {

    private CountDownTimer splashTimer = null;
    private final int timeoutMs = 5000;
    private String permissionDenyLog;
    private final int locationRequestCode = 127;
    private LocationHelper locationHelper;
    private int initCount = 0;
    private boolean permissionsChecked;
    private boolean locationReceived;
    private boolean canProceed = true ;
    private boolean adFinished ;
    private BDLocation lastLocation;
    private final int locationTimeoutWhat = 10086;
    private final int adTimeoutWhat = 10010;
    private Handler handler;
    private CacheManager cacheStore;
    private ImageView splashImage;
    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initViews() {
        setFullScreen(true);
    }

    @Override
    protected void initData() {

        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Location timeout: the listener is detached and locationHelper is nulled, so
                    // a late fix cannot change lastLocation. It then counts as received so the ad
                    // alone decides when to leave.
                    case locationTimeoutWhat:
                        if (!locationReceived && !isFinishing()) {
                            locationHelper.unregisterListener(locationListener);
                            locationHelper.stop();
                            locationHelper = null;
                            locationReceived = true;
                            proceedIfReady();
                        }
                        break;
                    case adTimeoutWhat:
                        // The RequestManager travels in msg.obj. Pausing it stops the ad load, so
                        // onResourceReady does not run after navigation has been decided.
                        if (!adFinished && !isFinishing()) {
                            RequestManager glide = (RequestManager) msg.obj;
                            glide.pauseRequests();
                            adFinished = true;
                            proceedIfReady();
                        }
                        break;
                }
            }
        };

        initStartup();

        initLocation();

        // Fallback timer: after timeoutMs it tries to leave even if the ad or location never
        // finished. proceedToNextPage still refuses while permissions are unanswered. The 500 ms
        // tick does nothing.
        splashTimer = new CountDownTimer(timeoutMs, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Clearing the field first marks the timer as spent, which the permission callback
                // checks before navigating itself.
                if (splashTimer != null) {
                    splashTimer.cancel();
                    splashTimer = null;
                    proceedToNextPage();
                }
            }
        };

        requestScreenAd();

        startService(new Intent(getApplication(), CheckHotfixService.class));
    }

    private void initStartup() {
        Logger.logErrorDefault("time-->https://api.shop.example/apiv200/System/server_time/app_version/v2.4.6/app_system/2");
        HttpRequestHelper.serverTime(new StringCallback() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                handleResponse((String) result, call, response);
            }

            public void handleResponse(String s, Call call, Response response) {
                TimeBean timeBean = JsonUtils.fromJson(s, TimeBean.class);
                if (timeBean != null && "1".equals(timeBean.status)) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Offset in seconds between server time and the device clock, for example
                    // server 1000100 and device 1000000 give 100. It is saved as a string and only
                    // when status is "1".
                    long timeOffset = timeBean.time - currentTimeMillis / 1000;
                    Logger.logErrorDefault("time-->" + timeBean.time + "/r/n" + currentTimeMillis / 1000);
                    PreferenceHelper.getInstance().setTimeOffset(timeOffset + "");
                }
            }
        });

        splashImage = (ImageView) findViewById(R.id.mImage);

        if (GreenDaoHelper.getInstance().getCurrentLoginedUser() != null && GreenDaoHelper.getInstance().getCurrentLoginedUser().getIsLogin()) {
            NimCache.setAccount(GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid());
        }
        startSplashAnimation();
    }

    private void startSplashAnimation() {
        Animation.AnimationListener animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Navigation is held until the startup sequence that begins here settles. The
                // location timeout and the fallback timer start only after the entrance animation,
                // so the 5000 ms budget does not include those 150 ms.
                canProceed = false;
                if (locationHelper != null) {
                    locationHelper.start();
                }
                handler.sendEmptyMessageDelayed(locationTimeoutWhat, timeoutMs);
                if (splashTimer != null) {
                    splashTimer.start();
                }
                requestLocationPermissions();
            }
        };

        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setAnimationListener(animationListener);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(150);
        splashImage.startAnimation(animationSet);
    }

    private void proceedToNextPage() {
        // Three gates must all pass: canProceed is cleared while an ad loads or a permission
        // dialog is pending, permissionsChecked is set only once every permission request has
        // called back, and isFinishing stops a second launch when several paths reach here.
        if (!canProceed || !permissionsChecked || isFinishing()) return;
        Intent targetIntent;
        if (shouldShowGuide()) {
            targetIntent = new Intent(this, GuideActivity.class);
        } else {
            targetIntent = new Intent(this, MainActivity.class);
        }
        if (lastLocation != null) {
            // The last fix, if any, and any incoming "intent_data" bundle are forwarded to the
            // next screen.
            targetIntent.putExtra("location", lastLocation);
        }
        if (getIntent().getBundleExtra("intent_data") != null) {
            targetIntent.putExtra("intent_data", getIntent().getBundleExtra("intent_data"));
        }
        startActivity(targetIntent);
        finish();
    }

    private void loadCityList() {
        cacheStore = CacheManager.getInstance();
        cacheStore.setDirectory(getString(R.string.app_name));
        final List<CityListEntity> cityEntityList = new ArrayList<>();
        Logger.logErrorDefault("city-->https://api.shop.example/apiv200/tuan/citylist/app_version/v2.4.6/app_system/2");
        HttpParams params = new HttpParams();
        params.put("app_version", "v2.4.6");
        params.put("app_system", 2);
        // The params built above are not attached to this request, and the URL carries no version
        // segments.
        OkHttpUtils.post("https://api.shop.example/apiv200/tuan/citylist").connTimeOut(10000L).writeTimeOut(10000L).readTimeOut(10000L).execute(new StringCallback() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                handleResponse((String) result, call, response);
            }

            public void handleResponse(String result, Call call, Response response) {
                try {
                    CityListBean cityListBean = JsonUtil.convertJsonToObject(result, CityListBean.class);
                    if ("1".equals(cityListBean.getStatus()) && !SystemUtils.isCollectionEmpty(cityListBean.list.all_city)) {
                        for (CityListEntity entity : cityListBean.list.all_city) {
                            // Only entries with type 3 are kept, then sorted with CityComparator
                            // and stored as the first city list.
                            if (entity.getType() == 3) {
                                cityEntityList.add(entity);
                            }
                        }
                        Collections.sort(cityEntityList, new CityComparator());
                        GreenDaoHelper.getInstance().setFirstCityList(cityEntityList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Home, back, call, star, sym and volume keys are consumed so the splash cannot be left or
        // interrupted. Other keys go to the base class.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_CALL:
            case KeyEvent.KEYCODE_STAR:
            case KeyEvent.KEYCODE_SYM:
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private boolean shouldShowGuide() {
        boolean shouldShow = false;
        if (PreferenceHelper.getInstance().isFirstLaunch(this)) {
            Boolean meta = (Boolean) PackageUtils.getMetaDataValue(
                    getCurrentActivity(), "Guide");
            // The guide shows on first launch unless the manifest meta-data "Guide" is false. A
            // missing entry counts as true.
            shouldShow = meta == null || meta;
        }
        return shouldShow;
    }


    private BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            Logger.logErrorDefault(bdLocation.getCountry());
            Logger.logErrorDefault(bdLocation.getProvince());
            Logger.logErrorDefault(bdLocation.getCity());
            Logger.logErrorDefault(bdLocation.getDistrict());
            Logger.logErrorDefault(bdLocation.getStreet());
            Logger.logErrorDefault(bdLocation.getLongitude());
            Logger.logErrorDefault(bdLocation.getLatitude());
            // Only a fix with a non-empty city counts. Anything else keeps waiting until the
            // timeout message fires.
            if (bdLocation == null || TextUtils.isEmpty(bdLocation.getCity())) {
                return;
            }
            // A usable fix arrived, so the pending timeout is dropped; otherwise it would later
            // tear down the helper a second time.
            handler.removeMessages(locationTimeoutWhat);
            if (locationHelper != null) {
                locationHelper.stop();
            }
            CityEntity cityEntity = GreenDaoHelper.getInstance().getCurrentCityInfo();
            if (cityEntity != null) {
                cityEntity.setLatitude(String.valueOf(bdLocation.getLatitude()));
                cityEntity.setLongitude(String.valueOf(bdLocation.getLongitude()));
                cityEntity.setCurrentCity(bdLocation.getCity());
                GreenDaoHelper.getInstance().saveCityInfo(cityEntity);
            }

            lastLocation = bdLocation;

            locationReceived = true;
            proceedIfReady();
        }
    };


    private void initLocation() {

        locationHelper = new LocationHelper(getCurrentActivity());

        locationHelper.registerListener(locationListener);

        LocationClientOption locationClientOption = locationHelper.getDefaultOption();
        // Both the setter and the public field are set to the same 5000 ms timeout.
        locationClientOption.setTimeOut(timeoutMs);
        locationClientOption.timeOut = timeoutMs;

        locationHelper.setOption(locationClientOption);
    }

    private void requestScreenAd() {
        //如果是首次启动APP，则不显示
        if (shouldShowGuide() || GreenDaoHelper.getInstance().getCurrentCityInfo() == null ||
                TextUtils.isEmpty(GreenDaoHelper.getInstance().getCurrentCityInfo().getCity())) {
            adFinished = true;
            return;
        }
        Logger.logErrorDefault("广告url-->https://api.shop.example/apiv200/login/get_login_ad/clientType/1/cityCode/" + GreenDaoHelper.getInstance().getCurrentCityInfo().getCityid());
        HttpRequestHelper.loadScreenAd(GreenDaoHelper.getInstance().getCurrentCityInfo().getCityid(), new StringCallback() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                handleResponse((String) result, call, response);
            }

            public void handleResponse(String s, Call call, Response response) {
                AdBean adBean = JsonUtils.fromJson(s, AdBean.class);
                if (adBean != null && "1".equals(adBean.getStatus()) && adBean.getData() != null && !TextUtils.isEmpty(adBean.getData().getOriginalAdImg())) {
                    CacheManager.getInstance().put("AdEntity", s);
                    showAd(adBean.getData());
                } else {
                    loadCachedAd();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                loadCachedAd();
            }
        });

        // The cached ad is shown straight away without waiting for the network reply. A successful
        // reply calls showAd again, and a failed one falls back to loadCachedAd again.
        loadCachedAd();

    }

    private void loadCachedAd() {
        if (isFinishing()) return;
        // Storage permission is requested with the location batch or after its result, not here.
        String adCacheStr = CacheManager.getInstance().get("AdEntity");
        if (!TextUtils.isEmpty(adCacheStr)) {
            AdBean adBean = null;
            try {
                adBean = JsonUtil.convertJsonToObject(adCacheStr, AdBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (adBean != null && adBean.getData() != null) {
                showAd(adBean.getData());
                return;
            }
        }
        // With no usable cached ad, the ad branch ends here.
        adFinished = true;
        proceedIfReady();
    }

    private void showAd(final AdBean.AdEntity adEntity) {
        if (isFinishing() || !isShowing()) {
            adFinished = true;
            return;
        }

        if (TextUtils.isEmpty(adEntity.getOriginalAdImg())) {
            adFinished = true;
            proceedIfReady();
            return;
        }

        // Navigation is blocked until the image loads, fails, or adTimeoutWhat fires after
        // timeoutMs.
        canProceed = false;
        RequestManager glide = Glide.with(getCurrentActivity());
        glide.setDefaultRequestOptions(new RequestOptions().skipMemoryCache(true).priority(Priority.HIGH));
        // The ad is decoded at full-screen size and re-encoded as JPEG at quality 100. The bytes
        // are handed on through the static AdBean.currentAdEntity.
        glide.asBitmap().load(adEntity.getAdImg()).into(new SimpleTarget<Bitmap>(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this)) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                handler.removeMessages(adTimeoutWhat);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                resource.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] bytes = baos.toByteArray();
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                adEntity.setAdImgData(bytes);
                AdBean.currentAdEntity = adEntity;
                adFinished = true;
                proceedIfReady();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                adFinished = true;
                proceedIfReady();
            }
        });

        Message msg = Message.obtain();
        msg.what = adTimeoutWhat;
        msg.obj = glide;
        handler.sendMessageDelayed(msg, timeoutMs);
    }

    /**
     * Navigation waits on two flags: adFinished (ad shown, failed, cached miss or timed out) and
     * locationReceived (fix with a city, or the location timeout). Whichever arrives last cancels
     * the fallback timer and restores canProceed before trying to leave.
     */
    private void proceedIfReady() {
        if (adFinished && locationReceived) {
            if (splashTimer != null) {
                splashTimer.cancel();
                splashTimer = null;
            }
            canProceed = true;
            proceedToNextPage();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 4: {
                if (grantResults == null || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Logger.logErrorDefault("您拒绝了读写文件权限");
                }
                loadCityList();
            }
            break;
            // Storage is requested only after the location batch is answered, so two system
            // dialogs are never requested at once.
            case locationRequestCode:
                checkStoragePermission();
                break;
            default: {

            }
            break;
        }

        Logger.logInfoDefault("requestCode:" + requestCode + "-" + permissions + "\r\n" + initCount + "次权限请求回调");
        // initCount is the number of permission requests still waiting for a result. Each request
        // raises it and each callback lowers it, so navigation is unblocked only when the last
        // dialog answers. For example, the location batch plus a storage request gives 2, and the
        // first callback leaves 1.
        initCount--;
        if (initCount <= 0) {
            permissionsChecked = true;
            canProceed = true;
            // A null timer means it already fired or proceedIfReady cancelled it. In both cases
            // nothing else will call proceedToNextPage, so this callback has to.
            if (splashTimer == null) {
                proceedToNextPage();
            }
        }
    }

    private void checkStoragePermission() {
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            loadCityList();
        } else {
            initCount++;
            canProceed = false;
            Logger.logInfoDefault("WRITE_EXTERNAL_STORAGE:\r\n" + initCount + "次权限请求");
            requestPermission(4, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void requestLocationPermissions() {
        // Below API 23 permissions are granted at install time, so no dialog is shown and the
        // check is marked done at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> deniedPermissions = new ArrayList<String>();
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            // A true result means storage is already granted, in which case the helper loads the
            // city list itself, or a rationale should be shown, in which case no request is made.
            // permissionDenyLog starts as null, so the first += produces text starting with
            // "null".
            if (collectDeniedPermission(deniedPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionDenyLog += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            } else {
                loadCityList();
            }
            if (deniedPermissions.size() > 0) {
                canProceed = false;
                Logger.logInfoDefault("一堆权限:\r\n" + initCount + "次权限请求");
                initCount++;
                requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), locationRequestCode);
            } else {
                permissionsChecked = true;
                // No location result will ask for storage, so a storage left out of the batch is
                // asked here.
                if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    checkStoragePermission();
                }
            }
        } else {
            permissionsChecked = true;
            loadCityList();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean collectDeniedPermission(ArrayList<String> deniedPermissions, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            // Storage is added to the request batch only when the system gives no rationale. Then
            // the city list waits for the storage result.
            if (!shouldShowRequestPermissionRationale(permission)) {
                deniedPermissions.add(permission);
                return false;
            }
            return true;
        } else {
            Logger.logErrorDefault("有权限");
            loadCityList();
            return true;
        }
    }

    @Override
    public boolean hasPermission(String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        if (splashTimer != null) {
            splashTimer.cancel();
            splashTimer = null;
        }
        // Pending timeouts are removed so the handler does not touch the released location helper
        // or Glide after the activity is destroyed.
        handler.removeMessages(locationTimeoutWhat);
        handler.removeMessages(adTimeoutWhat);
        if (locationHelper != null) {
            locationHelper.unregisterListener(locationListener);
            locationHelper.stop();
        }
        super.onDestroy();
    }
}
