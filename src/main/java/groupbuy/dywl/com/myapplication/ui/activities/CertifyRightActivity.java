/*
 * Static page listing three real-name certification benefits in a vertical list. initViews builds
 * the fixed rows in initRights, then hands that list to the adapter. Nothing is loaded from the
 * network, so initData is empty and loading ends at once.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.support.v7.widget.LinearLayoutManager;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.CertifyRightAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.model.bean.CertifyRightBean;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CertifyRightActivity extends BaseLoadDataActivity {

    public XRecyclerView recyclerView;
    public List<CertifyRightBean> rights;
    private CertifyRightAdapter adapter;

    @Override
    protected int layoutResId() {
        return R.layout.activity_certify_right;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back,"实名权益","");
        recyclerView = (XRecyclerView) findViewById(R.id.recycler);
        // Must run before the adapter is created, because the adapter is built from this list.
        initRights();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        adapter = new CertifyRightAdapter(rights);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is off because the rows are fixed and there is nothing to reload.
        recyclerView.setPullRefreshEnabled(false);
        // Called straight away because no request is made; this ends the base class's loading
        // state.
        loadCompleted();
    }

    @Override
    protected void initData() {

    }

    /**
     * Each row pairs an icon resource with a title and a description. The order added is the order
     * shown.
     */
    private void initRights() {
        rights = new ArrayList<>();
        rights.add(new CertifyRightBean(R.mipmap.right_one,"创客实名权益","创客开通资格,保障创客权益"));
        rights.add(new CertifyRightBean(R.mipmap.right_two,"商家实名权益","商家开通资格,保障商家权益"));
        rights.add(new CertifyRightBean(R.mipmap.right_three,"资产账户权益","充值、提现审核，确保账户安全"));

    }
}
