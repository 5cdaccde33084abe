/*
 * Shows a fixed set of friend groups in an expandable list. initViews turns each entry of
 * groupNames and the matching row of childNames into a ListBean carrying its member count, plus a
 * list of UserBeans, and hands both lists to FriendExpandableAdapter. initData then attaches a
 * child-click handler that toasts the tapped name. initData uses the list view found in initViews,
 * so initViews has to run first.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.view.View;
import android.widget.ExpandableListView;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.FriendExpandableAdapter;
import groupbuy.dywl.com.myapplication.base.BaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.model.bean.MsgGroupsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：展示好友分组的Activity
 */
public class ExpandableListViewActivity extends BaseActivity {

    private ExpandableListView expandableListView;
    private FriendExpandableAdapter adapter;
    /**
     * Both arrays must keep the same length; if childNames has fewer rows, childNames[i] throws
     * inside initListView.
     */
    private String[] groupNames = new String[]{"我的好友", "黑名单", "其它"};
    private String[][] childNames = new String[][]{
            {"小明", "小红", "小刚"},
            {"小丽", "小强"},
            {"小马姐", "小马哥"},
    };

    @Override
    protected int layoutResId() {
        return R.layout.activity_expandablelistview;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back,"好友分组","");
        initListView();
    }

    private void initListView() {
        expandableListView = (ExpandableListView) findViewById(R.id.expandedList);
        // Group i is groupNames[i] with the members childNames[i].
        List<MsgGroupsBean.ListBean> groups = new ArrayList<>();
        List<List<MsgGroupsBean.UserBean>> members = new ArrayList<>();
        for (int i = 0; i < groupNames.length; i++) {
            MsgGroupsBean.ListBean group = new MsgGroupsBean.ListBean();
            group.name = groupNames[i];
            // num is the row length, so the first group gets 3 and the other two get 2.
            group.num = childNames[i].length;
            groups.add(group);
            List<MsgGroupsBean.UserBean> users = new ArrayList<>();
            for (String childName : childNames[i]) {
                MsgGroupsBean.UserBean user = new MsgGroupsBean.UserBean();
                user.nickname = childName;
                users.add(user);
            }
            members.add(users);
        }
        adapter = new FriendExpandableAdapter(this, groups, members);
        expandableListView.setAdapter(adapter);
    }

    @Override
    protected void initData() {

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The name is read from childNames by the adapter positions, so it matches only
                // while the adapter shows these arrays in this order. Returning true marks the
                // click as handled.
                ToastUtils.showToast(ExpandableListViewActivity.this, "点击了" + childNames[groupPosition][childPosition]);
                return true;
            }
        });
    }
}
