/*
 * Shows a list of profit categories built from the MoneyBean passed in the launching intent.
 * initData reads the bean, attaches an empty list to ProfitAdapter, then loadProfitProperties
 * copies values by type code into five fields and addProfitItems turns them into rows. Users whose
 * type is "3" see only the first row. Tapping a row opens LucreManageActivity with the row label
 * and its raw value. A result with code 1 replaces that row's right text, found by matching the
 * label to a fixed list index. The title's right-hand action opens WebActivity with intent_type 8.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.ProfitAdapter;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.MeBean;
import groupbuy.dywl.com.myapplication.model.bean.MoneyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：收益
 */
public class ProfitActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private ProfitAdapter profitAdapter;
    /**
     * Backing list for the adapter rows, filled by addProfitItems in the order member, product
     * management, region, creator, product; the click and result handlers both rely on that order
     * when they index by position.
     */
    private List<MeBean> meBeans;

    private MoneyBean moneyBean;

    /**
     * Raw profit values copied from moneyBean by loadProfitProperties. They are formatted only
     * when rows are built, while the unformatted number is what the row click passes on to the
     * detail screen.
     */
    private long memberProfit;//会员收益
    private long productManageProfit;//产品管理收益
    private long regionProfit;//区域收益
    private long creatorProfit; //创客收益
    private long productProfit; //产品收益

    @Override
    protected int layoutResId() {
        return R.layout.activity_profit;
    }

    /**
     * 打开web
     *
     * @param v
     */
    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // Triggered from the title's right-hand text "收益说明" set in initViews.
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("intent_type", 8);
        startActivity(intent);
    }

    @Override
    protected void initViews() {
        title.setTitle(R.mipmap.app_back, getString(R.string.title_ProfitActivity), "收益说明");
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void initData() {
        // Null when the extra is absent; loadProfitProperties then changes nothing and every
        // profit field keeps its default of 0.
        moneyBean = (MoneyBean) getIntent().getSerializableExtra("intent_data");

        meBeans = new ArrayList<>();
        // The adapter starts with the still-empty meBeans; rows appear only when addProfitItems
        // fills the list and notifies the adapter.
        profitAdapter = new ProfitAdapter(this, meBeans);
        profitAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(profitAdapter);
        profitAdapter.setOnClickListener(itemClickListener);

        // Order matters: the profit fields must be filled before addProfitItems formats them into
        // rows, or every row would show 0.
        loadProfitProperties();

        addProfitItems();
    }

    /**
     * Walks moneyBean.list.property and copies each entry's value into the field for its type
     * code: 4 creator, 5 member, 6 region, 7 product management, 8 product. Other codes are
     * ignored, and for a repeated code the last entry wins. Example: entries (5, 1200) and (8,
     * 300) set memberProfit to 1200 and productProfit to 300, leaving the others at 0.
     */
    private void loadProfitProperties() {
        if (moneyBean != null) {
            creatorProfit = 0;
            memberProfit = 0;
            regionProfit = 0;
            productManageProfit = 0;
            // A missing list or an empty property list returns early, with the four reset fields
            // left at 0.
            if (moneyBean.list == null) {
                return;
            }
            if (moneyBean.list.property.size() == 0) {
                return;
            }
            for (int i = 0; i < moneyBean.list.property.size(); i++) {
                switch (moneyBean.list.property.get(i).type) {
                    case 4:
                        creatorProfit = moneyBean.list.property.get(i).value;
                        break;
                    case 5:
                        memberProfit = moneyBean.list.property.get(i).value;
                        break;
                    case 6:
                        regionProfit = moneyBean.list.property.get(i).value;
                        break;
                    case 7:
                        productManageProfit = moneyBean.list.property.get(i).value;
                        break;
                    case 8:
                        productProfit = moneyBean.list.property.get(i).value;
                        break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1://查看详情
                if (resultCode == 1) {
                    String rightText = data.getStringExtra("intent_data");
                    String leftText = data.getStringExtra("intent_id");
                    if (TextUtils.isEmpty(leftText) || TextUtils.isEmpty(rightText)) {
                        return;
                    }
                    // Each label maps to the fixed index its row gets in addProfitItems. An
                    // unrecognised label updates nothing, but the adapter is still refreshed.
                    switch (leftText) {
                        case "会员管理收益":
                            profitAdapter.data.get(0).rightText = rightText;
                            break;
                        case "产品管理收益":
                            profitAdapter.data.get(1).rightText = rightText;
                            break;
                        case "区域管理收益":
                            profitAdapter.data.get(2).rightText = rightText;
                            break;
                        case "创客管理收益":
                            profitAdapter.data.get(3).rightText = rightText;
                            break;
                        case "产品收益":
                            profitAdapter.data.get(4).rightText = rightText;
                            break;
                    }
                    profitAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Opens LucreManageActivity for the tapped row, passing the row's label text as intent_data
     * and the matching raw profit as a decimal string in intent_id; for example, memberProfit 1200
     * is sent as "1200". A row view without R.id.textView starts nothing.
     */
    ViewTagUtils.OnTaggedClickListener itemClickListener = new ViewTagUtils.OnTaggedClickListener() {
        @Override
        public void onClick(View v, int tag, int position, int extra) {
            TextView leftText = (TextView) v.findViewById(R.id.textView);
            if (leftText != null) {
                Intent intent = new Intent(getCurrentActivity(), LucreManageActivity.class);
                intent.putExtra("intent_data", leftText.getText().toString());
                // Positions follow the order of addProfitItems. A position outside 0 to 4 still
                // launches the screen, just without an intent_id extra.
                switch (position) {
                    case 0://会员管理收益
                        intent.putExtra("intent_id", memberProfit + "");
                        break;
                    case 1://产品管理收益
                        intent.putExtra("intent_id", productManageProfit + "");
                        break;
                    case 2://区域管理收益
                        intent.putExtra("intent_id", regionProfit + "");
                        break;
                    case 3://创客管理收益
                        intent.putExtra("intent_id", creatorProfit + "");
                        break;
                    case 4://产品收益
                        intent.putExtra("intent_id", productProfit + "");
                        break;
                }
                // Request code 1 routes the returned label and text to the case handled in
                // onActivityResult.
                startActivityForResult(intent, 1);
            }
        }
    };

    /**
     * Reads the logged-in user's type from the GreenDao cache. Type "3" gets only the member row;
     * any other type, including null, gets all five. Each amount goes through StringUtils.setMoney
     * with 2 as its second argument, and the final notifyDataSetChanged shows all rows added to
     * the adapter's list.
     */
    private void addProfitItems() {
        String userType = GreenDaoHelper.getInstance().getCurrentLoginedUser().getType();
        MeBean meBean;
        meBean = new MeBean();
        meBean.leftText = "会员管理收益";
        meBean.rightText = StringUtils.setMoney(memberProfit + "", 2);
        meBeans.add(meBean);

        //用户类型为3时没有下面的菜单项
        if ("3".equals(userType)) {
            //do nothing
        } else {
            meBean = new MeBean();
            meBean.leftText = "产品管理收益";
            meBean.rightText = StringUtils.setMoney(productManageProfit + "", 2);
            meBeans.add(meBean);

            meBean = new MeBean();
            meBean.leftText = "区域管理收益";
            meBean.rightText = StringUtils.setMoney(regionProfit + "", 2);
            meBeans.add(meBean);

            meBean = new MeBean();
            meBean.leftText = "创客管理收益";
            meBean.rightText = StringUtils.setMoney(creatorProfit + "", 2);
            meBeans.add(meBean);

            meBean = new MeBean();
            meBean.leftText = "产品收益";
            meBean.rightText = StringUtils.setMoney(productProfit + "", 2);
            meBeans.add(meBean);
        }
        profitAdapter.notifyDataSetChanged();
    }
}
