/*
 * Shows a paged list of comments under a header that holds an all/image filter and a row of
 * comment tags. initData fetches the tags first, and loadComments starts in that request's
 * onFinish, so the first page loads whether or not the tag request succeeds. Changing the filter,
 * picking a tag or pulling to refresh resets the list to page 1. Load-more moves to the next page,
 * and the page number is stepped back when that page comes back empty or fails. Tags are hidden
 * and not sent while the image filter is checked.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.CommentAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.AccessDetailsBean;
import groupbuy.dywl.com.myapplication.model.bean.CommentTagBean;
import groupbuy.dywl.com.myapplication.model.messageEvent.CommentFilterSelectedEvent;
import groupbuy.dywl.com.myapplication.ui.controls.flowlayout.FlowLayout;
import groupbuy.dywl.com.myapplication.ui.controls.flowlayout.TagAdapter;
import groupbuy.dywl.com.myapplication.ui.controls.flowlayout.TagFlowLayout;
import groupbuy.dywl.com.myapplication.ui.controls.v7widget.recycler.XRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class AccessDetailsActivity extends BaseLoadDataActivity implements XRecyclerView.LoadingListener {
    private XRecyclerView recyclerView;
    private CommentAdapter commentAdapter;
    private List<AccessDetailsBean.ListBean> comments;
    private TagFlowLayout tagLayout;
    private RadioGroup filterGroup;
    private View emptyView;
    private String itemId;
    private String itemType;
    /**
     * Pages are counted from 1, and page 1 replaces the list instead of appending to it.
     */
    private int page = 1;
    private String cityId;

    @Override
    protected int layoutResId() {
        return R.layout.activity_access_details;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "评论详情", "");
        setupRecycler();
    }

    private void setupRecycler() {
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setLoadingListener(this);

        View header = LayoutInflater.from(this).inflate(R.layout.header_access_details, null);
        recyclerView.addHeaderView(header);

        emptyView = header.findViewById(R.id.viewEmptyData);
        tagLayout = (TagFlowLayout) header.findViewById(R.id.viewCommentTag);
        tagLayout.setMaxSelectCount(1);
        filterGroup = (RadioGroup) header.findViewById(R.id.viewTopFilter);
        // A byte extra of 2 starts on the image filter, and any other value, including the default
        // 1, starts on all. The check is made before the listener is attached, so it triggers no
        // load.
        filterGroup.check(getIntent().getByteExtra("intent_data", (byte) 1)
                == 2 ? R.id.viewFilterImg : R.id.viewFilterAll);
        filterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The tag row is left alone until a non-empty tag adapter has been set.
                if (tagLayout.getAdapter() != null && tagLayout.getAdapter().getCount() > 0) {
                    tagLayout.setVisibility(checkedId == R.id.viewFilterImg ? View.GONE : View.VISIBLE);
                }
                setLoading(true);
                onRefresh();

                // Posts 2 for the image filter and 1 for all, the same codes sent to the server in
                // loadComments.
                EventBus.getDefault().post(new CommentFilterSelectedEvent(checkedId == R.id.viewFilterImg ? 2 : 1));
            }
        });
    }

    @Override
    protected void initData() {
        itemId = getIntent().getStringExtra("intent_id");
        itemType = getIntent().getStringExtra("intent_type");
        cityId = GreenDaoHelper.getInstance().getCurrentCityInfo().getCityid();
        comments = new ArrayList<>();
        commentAdapter = new CommentAdapter(this, comments, 2);
        recyclerView.setAdapter(commentAdapter);

        // With no item id, tags are requested in mode 1 using the item type. Otherwise mode 2 is
        // used with the item id.
        HttpRequestHelper.commentTagList(TextUtils.isEmpty(itemId) ? 1 : 2,
                TextUtils.isEmpty(itemId) ? itemType : itemId, new CustomHttpResponseCallback<CommentTagBean>() {
                    @Override
                    public void onSuccess() {
                        if (isSuccess() && !SystemUtils.isCollectionEmpty(getResponseBean().getList())) {

                            if (filterGroup.getCheckedRadioButtonId() != R.id.viewFilterImg) {
                                tagLayout.setVisibility(View.VISIBLE);
                            }
                            // Any change in tag selection reloads from page 1.
                            tagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                                @Override
                                public void onSelected(Set<Integer> selectPosSet) {
                                    setLoading(true);
                                    onRefresh();
                                }
                            });
                            final LayoutInflater inflater = LayoutInflater.from(getCurrentActivity());
                            TagAdapter<CommentTagBean.TagItem> tagAdapter = new TagAdapter<CommentTagBean.TagItem>(getResponseBean().getList()) {
                                @Override
                                public View getView(FlowLayout parent, int position, CommentTagBean.TagItem tagItem) {
                                    CheckBox tvTag = (CheckBox) inflater.inflate(R.layout.item_review_tagview, tagLayout, false);
                                    // The count is appended only when it is positive, so a tag
                                    // named Good with count 5 reads "Good 5", and with count 0
                                    // just "Good".
                                    tvTag.setText(tagItem.getName() + (tagItem.getCount() > 0 ? " " + tagItem.getCount() : ""));
                                    return tvTag;
                                }
                            };
                            tagLayout.setAdapter(tagAdapter);

                            // 是否需要选中某个标签
                            int selectedTagId = getIntent().getIntExtra("TAG_ID", -1);
                            // A TAG_ID that no returned tag has leaves the position at -1, so
                            // nothing is preselected.
                            int selectedTagPos = -1;
                            if (selectedTagId != -1) {
                                for (int i = 0, size = getResponseBean().getList().size(); i < size; i++) {
                                    if (getResponseBean().getList().get(i).getId() == selectedTagId) {
                                        selectedTagPos = i;
                                        break;
                                    }
                                }
                                if (selectedTagPos != -1) {
                                    tagAdapter.setSelectedList(selectedTagPos);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish follows both success and failure, so comments always load after
                        // the tag request ends.
                        loadComments();
                    }
                });
    }

    private void loadComments() {
        int filterType = filterGroup.getCheckedRadioButtonId() == R.id.viewFilterImg ? 2 : 1;// 筛选
        StringBuilder stringBuilder = new StringBuilder();
        if (filterGroup.getCheckedRadioButtonId() != R.id.viewFilterImg) {
            int id;
            Set<Integer> selectedSet = tagLayout.getSelectedList();
            // Selected tag positions are mapped to ids and joined with commas, and the trailing
            // comma is then removed. For example, one selected tag with id 7 sends "7". When no
            // tag is selected, or the image filter is checked, "" is sent.
            if (tagLayout.getAdapter() != null && tagLayout.getAdapter().getCount() > 0 && !selectedSet.isEmpty()) {
                for (Integer integer : selectedSet) {
                    id = ((CommentTagBean.TagItem) tagLayout.getAdapter().getItem(integer)).getId();
                    stringBuilder.append(id).append(",");
                }
                stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));
            }
        }
        HttpRequestHelper.merEvaluate(cityId, itemId, itemType, filterType, stringBuilder.toString(), page,
                new CustomHttpResponseCallback<AccessDetailsBean>() {
                    @Override
                    public void onSuccess() {
                        // Both indicators are stopped because the same callback serves refresh and
                        // load-more.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                        if (isSuccess() && !SystemUtils.isCollectionEmpty(getResponseBean().list)) {
                            if (page == 1) {
                                comments.clear();
                            }
                            comments.addAll(getResponseBean().list);
                            commentAdapter.notifyDataSetChanged();
                        } else {
                            // An empty later page undoes the increment from onLoadMore and turns
                            // off further loading. An empty first page clears any comments already
                            // shown.
                            if (page > 1) {
                                page--;
                                recyclerView.setNoMore(true);
                            } else if (!SystemUtils.isCollectionEmpty(comments)) {
                                comments.clear();
                                commentAdapter.notifyDataSetChanged();
                            }
                        }
                        // The empty view follows whatever the adapter holds after this response.
                        emptyView.setVisibility(SystemUtils.isCollectionEmpty(commentAdapter.data) ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after both success and error, so the loading state is always
                        // cleared.
                        loadCompleted();
                        setLoading(false);
                    }

                    @Override
                    public void onError(HttpRequestException exception) {
                        super.onError(exception);
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                        // Undoing the increment makes the next load-more ask for the same page
                        // again.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadComments();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request. loadComments steps it back on an empty or failed page.
        page++;
        loadComments();
    }
}
