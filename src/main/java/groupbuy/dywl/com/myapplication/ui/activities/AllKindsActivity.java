/*
 * Shows a four-column grid of categories, filled first from the JSON string cached under
 * "cache_kinds" and then from a network request. The network result replaces the shown list and
 * the cache only when it differs from what is on screen. updateKinds is the one path that refills
 * the shared kinds list, notifies the adapter and moves the base class into its empty or completed
 * state. The loading indicator appears only when the cache produced nothing to show.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.json.JsonUtil;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.SectionRecyclerAdapter;
import groupbuy.dywl.com.myapplication.adapter.KindsAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.CacheManager;
import groupbuy.dywl.com.myapplication.common.utils.Logger;
import groupbuy.dywl.com.myapplication.model.bean.KindsBean;

import java.util.ArrayList;
import java.util.List;

public class AllKindsActivity extends BaseLoadDataActivity {

    private RecyclerView kindsRecycler;
    private List<KindsBean.KindsItem> kinds;
    private KindsAdapter kindsAdapter;

    @Override
    protected int layoutResId() {
        return R.layout.activity_all_kinds;
    }

    @Override
    protected void initViews() {
        setTitle("全部分类");
        kindsRecycler = findView(R.id.rvKindsContainer);

        // The adapter wraps this exact list instance, so updateKinds must clear and refill it in
        // place; assigning a new list to kinds would leave the adapter showing the old items.
        kindsAdapter = new KindsAdapter(kinds = new ArrayList<>());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        // Per-position span sizes come from SectionSpanSizeLookup, built over this adapter and
        // this four-column manager.
        gridLayoutManager.setSpanSizeLookup(new SectionRecyclerAdapter.SectionSpanSizeLookup(kindsAdapter, gridLayoutManager));
        kindsRecycler.setLayoutManager(gridLayoutManager);
        kindsRecycler.setAdapter(kindsAdapter);
    }

    @Override
    protected void initData() {
        final String cacheJson = CacheManager.getInstance().getString("cache_kinds");
        if (!TextUtils.isEmpty(cacheJson)) {
            // A cached string that fails to parse is only logged, and the network request below
            // still runs.
            try {
                KindsBean kindsBean = JsonUtil.convertJsonToObject(cacheJson, KindsBean.class);
                if (null != kindsBean && kindsBean.allKinds != null)
                    updateKinds(kindsBean.allKinds);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Logger.logErrorDefault("url-->https://api.shop.example/apiv200/tuan/classify");
        HttpRequestHelper.getAllKinds(new CustomHttpResponseCallback<KindsBean>() {
            @Override
            public void onPreExecute() {
                // The cache was applied synchronously before this request, so a non-empty list
                // here means cached items are already visible and no spinner is needed.
                if (kinds.isEmpty())
                    setLoading(true);
            }


            @Override
            public void onFinish() {
                setLoading(false);
            }

            @Override
            public void onSuccess() {
                if (null != getResponseBean().allKinds && !SystemUtils.isListEqual(kinds, getResponseBean().allKinds)) {//接口数据是否和界面数据一致
                    updateKinds(getResponseBean().allKinds);
                    // The raw response JSON is cached, so the next visit parses it with the same
                    // KindsBean mapping.
                    CacheManager.getInstance().putString("cache_kinds", getResponseJsonStr());
                }
            }
        });
    }


    private void updateKinds(List<KindsBean.KindsItem> list) {
        if (!kinds.isEmpty())
            kinds.clear();

        // The incoming list goes through SystemUtils.addAllOptionToKinds before it is copied, so
        // whatever that call does to it is what gets shown and compared later.
        SystemUtils.addAllOptionToKinds(list);
        kinds.addAll(list);
        kindsAdapter.notifyDataSetChanged();
        // The empty or completed state is chosen from the list after the copy.
        if (SystemUtils.isCollectionEmpty(kinds))
            super.loadEmpty();
        else
            super.loadCompleted();
    }


    @Override
    protected void registerViewEvent() {

    }

    @Override
    protected boolean hasDataAlready() {
        // This is true as soon as any item is shown, whether it came from the cache or the
        // network.
        return !SystemUtils.isCollectionEmpty(kinds);
    }

    @Override
    protected boolean hasDataErrorTip() {
        return false;
    }
}
