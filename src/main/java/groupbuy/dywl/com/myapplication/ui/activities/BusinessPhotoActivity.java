/*
 * Shows a shop's photo album as three swipeable tabs. initData reads the shop id, and loadPhotos
 * requests the album, adding userid and token only when a logged-in user has them. A response with
 * at least two album entries fills the photos list and titles the first two tabs from those
 * entries' ac_name, with 其他 on the third. It also builds three BusinessPhotoFragment pages, each
 * of which receives the full list plus its tab index. Tab clicks move the ViewPager, and page
 * changes restyle the tabs. resetTabs clears every tab before one is highlighted.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;
import com.lzy.okhttputils.model.HttpParams;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.CollectionPagerAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.BusinessPhotoBean;
import groupbuy.dywl.com.myapplication.ui.fragments.BusinessPhotoFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 商家图片
 */


public class BusinessPhotoActivity extends BaseLoadDataActivity implements ViewPager.OnPageChangeListener,
                                                                                    View.OnClickListener{

    private ViewPager viewPager;

    /**
     * Both arrays hold the three tabs in page order, so a page position indexes them directly.
     */
    private TextView[] tabTitles;
    private ImageView[] tabIndicators;


    private CollectionPagerAdapter pagerAdapter;

    private List<Fragment> fragments;

    private String shopId;

    private List<BusinessPhotoBean.ListBean> photos;

    @Override
    protected int layoutResId() {
        return R.layout.activity_business_photo;
    }

    @Override
    protected void initViews() {
        setTitle(getString(R.string.title_BusinessPhotoActivity));

        bindViews();
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        tabIndicators = new ImageView[3];
        tabTitles = new TextView[3];

        tabIndicators[0] = (ImageView) findViewById(R.id.v0);
        tabIndicators[1] = (ImageView) findViewById(R.id.v1);
        tabIndicators[2] = (ImageView) findViewById(R.id.v2);

        tabTitles[0] = (TextView) findViewById(R.id.tv0);
        tabTitles[1] = (TextView) findViewById(R.id.tv1);
        tabTitles[2] = (TextView) findViewById(R.id.tv2);

        for (int i = 0; i < 3; i++) {
            tabTitles[i].setOnClickListener(this);
        }


        viewPager.addOnPageChangeListener(this);

        // Tab 0 starts highlighted to match the pager's first page.
        tabIndicators[0].setVisibility(View.VISIBLE);
        tabTitles[0].setTextColor(gColor(R.color.theme_focus));
    }


    @Override
    protected void initData() {
        photos = new ArrayList<>();

        shopId = getIntent().getStringExtra("intent_id");

        loadPhotos();
    }

    /**
     * 加载图片
     */
    private void loadPhotos() {
        // Without a logged-in user, uid and token stay empty and are left out of the request
        // below.
        String uid = "";
        if (GreenDaoHelper.getInstance().getCurrentLoginedUser() == null){
            uid = "";
        } else {
            uid = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        }

        String token = "";
        if (GreenDaoHelper.getInstance().getCurrentLoginedUser() == null){
            token = "";
        } else {
            token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        }

        HttpParams httpParams=new HttpParams();
        if (!TextUtils.isEmpty(uid)){
            httpParams.put("userid", uid);
        }
        if (!TextUtils.isEmpty(token)){
            httpParams.put("token", token);
        }
        httpParams.put("shop_id", shopId);

        HttpRequestHelper.tuanAlbum(httpParams, new CustomHttpResponseCallback<BusinessPhotoBean>() {
            @Override
            public void onSuccess() {
                // Ends the loading state before any branch, including the early return below.
                loadCompleted();

                if (isSuccess()) {
                    // Two entries are needed because tabs 0 and 1 take their titles from list
                    // items 0 and 1. With, say, one entry the method returns, no adapter is set
                    // and the tabs keep their layout text.
                    if (SystemUtils.isCollectionEmpty(getResponseBean().list) ||
                            getResponseBean().list.size() < 2) {
                        return;
                    }

                    // Cleared first so that the list holds only this response's entries.
                    photos.clear();
                    photos.addAll(getResponseBean().list);


                    tabTitles[0].setText(getResponseBean().list.get(0).ac_name);
                    tabTitles[1].setText(getResponseBean().list.get(1).ac_name);

                    tabTitles[2].setText("其他");

                    //load fragments
                    fragments = new ArrayList<>();

                    if (!SystemUtils.isCollectionEmpty(photos)) {
                        for (int i = 0; i < 3; i++) {
                            BusinessPhotoFragment fragment = new BusinessPhotoFragment();
                            Bundle bundle = new Bundle();
                            // photos was created as an ArrayList, which makes this cast hold.
                            // Every page gets the same list, and intent_id carries the page index
                            // 0, 1 or 2.
                            bundle.putSerializable("intent_data", (Serializable) photos);
                            bundle.putSerializable("intent_id", i);

                            fragment.setArguments(bundle);

                            fragments.add(fragment);
                        }

                        // The pager shows the three fragments built above, matching the
                        // three-element tab arrays.
                        pagerAdapter = new CollectionPagerAdapter(getSupportFragmentManager(), fragments);
                        viewPager.setAdapter(pagerAdapter);
                    }
                } else {
                    loadEmpty(getResponseBean());
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // All tabs are cleared first so only one stays highlighted. When setCurrentItem changes
        // the page, onPageSelected applies the same styling again.
        resetTabs();

        switch (v.getId()) {
            case R.id.tv0:
                tabIndicators[0].setVisibility(View.VISIBLE);
                tabTitles[0].setTextColor(gColor(R.color.theme_focus));
                viewPager.setCurrentItem(0);
                break;

            case R.id.tv1:
                tabIndicators[1].setVisibility(View.VISIBLE);
                tabTitles[1].setTextColor(gColor(R.color.theme_focus));
                viewPager.setCurrentItem(1);
                break;

            case R.id.tv2:
                tabIndicators[2].setVisibility(View.VISIBLE);
                tabTitles[2].setTextColor(gColor(R.color.theme_focus));
                viewPager.setCurrentItem(2);
                break;
        }
    }


    private void resetTabs() {
        for (int i = 0; i < 3; i++) {
            tabIndicators[i].setVisibility(View.GONE);
            tabTitles[i].setTextColor(gColor(R.color.theme_text));
        }
    }

    /**
     * Left empty: tab styling changes only when a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        resetTabs();

        // position is 0 to 2 because the adapter holds three pages, which keeps these array reads
        // in range.
        tabIndicators[position].setVisibility(View.VISIBLE);
        tabTitles[position].setTextColor(gColor(R.color.theme_focus));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
