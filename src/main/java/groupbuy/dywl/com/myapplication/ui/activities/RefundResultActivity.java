/*
 * Loads the refund results for the id and type passed in the intent and lists them.
 * HttpRequestHelper.refundResult fetches a RefundResultBean. On success its list replaces the
 * contents of refundList; otherwise the response goes to loadEmpty. Tapping a row opens
 * ApplyDetailsActivity with that entry's refund_id.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.RefundResultAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.RefundResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：退款结果页面
 */
public class RefundResultActivity extends BaseLoadDataActivity {

    private RecyclerView recyclerView;

    private RefundResultAdapter refundAdapter;
    private List<RefundResultBean.ListBean> refundList;

    private String resultId;
    private String resultType;

    @Override
    protected int layoutResId() {
        return R.layout.activity_refund_result;
    }

    @Override
    protected void initViews() {
        setTitle(getString(R.string.title_RefundResultActivity));
        recyclerView = (RecyclerView) getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void initData() {
        // Both extras go unchanged as the first two arguments of HttpRequestHelper.refundResult.
        resultId = getIntent().getStringExtra("intent_id");
        resultType = getIntent().getStringExtra("intent_data");

        refundList = new ArrayList<>();
        refundAdapter = new RefundResultAdapter(this, refundList);
        recyclerView.setAdapter(refundAdapter);
        refundAdapter.setOnClickListener(onItemClickListener);

        loadRefundResult();
    }

    /***********************/
    /*********请求网络*********/
    /*********************/
    private void loadRefundResult() {
        // loadCompleted runs on every onSuccess call. isSuccess then decides between filling the
        // list and handing the response to loadEmpty.
        HttpRequestHelper.refundResult(resultId, resultType, new CustomHttpResponseCallback<RefundResultBean>() {
            @Override
            public void onSuccess() {
                loadCompleted();
                if (isSuccess()) {
                    // Clearing and refilling in place keeps refundList the same object that was
                    // passed to the adapter constructor, and the click handler reads from it by
                    // position.
                    refundList.clear();
                    refundList.addAll(getResponseBean().list);
                    refundAdapter.notifyDataSetChanged();
                } else {
                    loadEmpty(getResponseBean());
                }
            }
        });
    }

    /**
     * recyclerview点击事件
     */
    public ViewTagUtils.OnTaggedClickListener onItemClickListener = new ViewTagUtils.OnTaggedClickListener() {

        @Override
        public void onClick(View v, int tag, int position, int extra) {
            //跳转到退款详情页面
            Intent intent = new Intent(getCurrentActivity(), ApplyDetailsActivity.class);
            // position indexes refundList directly, so it must line up with the adapter rows built
            // from that list.
            intent.putExtra("intent_id", refundList.get(position).refund_id);
            startActivity(intent);
        }
    };

}
