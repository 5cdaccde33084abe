/*
 * Shows a ranking as one large header entry plus up to four smaller slots, and opens the business
 * page for whichever entry is tapped. The constructors inflate the layout into this view and cache
 * the header and slot views. setDatas fills the header from the list's first item and the slots
 * from the rest. It keeps those remaining items in mDatas so the shared slot click handler can
 * turn a slot id into its entry. clearData empties the slots and the header again.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.images.GlideHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.model.bean.FirstRankingBean;
import groupbuy.dywl.com.myapplication.ui.activities.BusinessActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一名视图
 */
public class FirstRankingView extends LinearLayout implements View.OnClickListener {

    private ImageView mHeader_ivLogo;
    private TextView mHeader_tvScore;
    private TextView mHeader_tvLabel;
    /**
     * Number of small slots; the four view arrays below and the slot ids bound in initViews all
     * rely on this count.
     */
    private final int RANKING_SMALL_COUNT = 4;
    private ImageView[] logos = new ImageView[RANKING_SMALL_COUNT];
    private TextView[] tvScores = new TextView[RANKING_SMALL_COUNT];
    private TextView[] tvLabels = new TextView[RANKING_SMALL_COUNT];
    private RelativeLayout[] rl = new RelativeLayout[RANKING_SMALL_COUNT];

    public FirstRankingView(Context context) {
        this(context, null);
    }

    public FirstRankingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors end here, so initViews runs once for them; the
     * four-argument constructor calls it itself.
     */
    public FirstRankingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FirstRankingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Entries backing the small slots, index i for slot i. It holds the list left after the header
     * entry was removed, which is what lets onClick use the slot number as the index.
     */
    private List<FirstRankingBean> mDatas;

    private void initViews(Context container) {
        mDatas = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(container);
        // Inflating with this as root attaches the layout directly and returns this view, so the
        // lookups below find the inflated children.
        View mView = inflater.inflate(R.layout.view_first_ranking, this);
        mHeader_ivLogo = mView.findViewById(R.id.ivLogo);
        mHeader_tvScore = mView.findViewById(R.id.tvScore);
        mHeader_tvLabel = mView.findViewById(R.id.tvLabel);
        logos[0] = mView.findViewById(R.id.ivLogo0);
        logos[1] = mView.findViewById(R.id.ivLogo1);
        logos[2] = mView.findViewById(R.id.ivLogo2);
        logos[3] = mView.findViewById(R.id.ivLogo3);
        tvScores[0] = mView.findViewById(R.id.tvScore0);
        tvScores[1] = mView.findViewById(R.id.tvScore1);
        tvScores[2] = mView.findViewById(R.id.tvScore2);
        tvScores[3] = mView.findViewById(R.id.tvScore3);
        tvLabels[0] = mView.findViewById(R.id.tvLabel0);
        tvLabels[1] = mView.findViewById(R.id.tvLabel1);
        tvLabels[2] = mView.findViewById(R.id.tvLabel2);
        tvLabels[3] = mView.findViewById(R.id.tvLabel3);
        rl[0] = mView.findViewById(R.id.rl0);
        rl[1] = mView.findViewById(R.id.rl1);
        rl[2] = mView.findViewById(R.id.rl2);
        rl[3] = mView.findViewById(R.id.rl3);
        // All four slots share this view as their listener; onClick tells them apart by id.
        for (int i = 0; i < RANKING_SMALL_COUNT; i++) {
            rl[i].setOnClickListener(this);
        }
    }

    public void setDatas(List<FirstRankingBean> datas) {
        // Work is skipped only when SystemUtils.isListEqual reports the stored list and the new
        // one equal.
        if (mDatas == null || !SystemUtils.isListEqual(mDatas, datas)) {
            // An empty list changes nothing, so the previous ranking stays on screen; datas itself
            // must not be null, since size() is called on it.
            if (datas.size() > 0) {
                // 前5名大数据
                setHeaderData(datas.get(0));
                // The header item is removed from the caller's own list, so the caller sees one
                // item fewer afterwards and the remaining indices line up with the slots.
                datas.remove(0);
                // Clamps to the four slots: with 6 items left, size is 4, and items 4 and 5 are
                // kept in mDatas but never shown.
                int size = datas.size() > RANKING_SMALL_COUNT ? RANKING_SMALL_COUNT : datas.size();
                for (int i = 0; i < size; i++) {
                    rl[i].setVisibility(VISIBLE);
                    GlideHelper.loadImageWithDefaultImage(logos[i], datas.get(i).getPhoto());
                    tvScores[i].setText(datas.get(i).getFormatedScoreAvg());
                    tvLabels[i].setText(datas.get(i).getTitle());
                }
                // Hides the unused slots: for 3 incoming items the header takes one, slots 0 and 1
                // are filled, and this loop hides slots 2 and 3 so they cannot be tapped.
                if (datas.size() < RANKING_SMALL_COUNT) {
                    for (int i = datas.size(); i < RANKING_SMALL_COUNT; i++) {
                        rl[i].setVisibility(GONE);
                    }
                }
                // The contents are copied into the existing mDatas list, so later changes to the
                // caller's list reference do not reach it.
                if (!mDatas.isEmpty()) mDatas.clear();
                mDatas.addAll(datas);
            }
        }
    }

    /**
     * The ranked slots are hidden, and the header listener is replaced with one that does
     * nothing.
     */
    public void clearData() {
        if (mDatas != null) {
            mDatas.clear();
            for (int i = 0; i < RANKING_SMALL_COUNT; i++) {
                GlideHelper.loadImageWithDefaultImage(logos[i], "");
                tvScores[i].setText("");
                tvLabels[i].setText("");
                rl[i].setVisibility(GONE);
            }
        }
        // Runs even when mDatas is null, so the header is always reset.
        clearHeader();
    }

    /**
     * 设置头部信息
     *
     * @param firstRankingBean
     */
    private void setHeaderData(final FirstRankingBean firstRankingBean) {
        if (firstRankingBean == null) return;
        GlideHelper.loadImageWithDefaultImage(mHeader_ivLogo, firstRankingBean.getPhoto(), R.mipmap.img_first_raking_big, R.mipmap.img_first_raking_big);
        mHeader_tvScore.setText(firstRankingBean.getFormatedScoreAvg());
        mHeader_tvLabel.setText(firstRankingBean.getTitle());
        // The listener is rebuilt on each call and captures this bean, so tapping the header opens
        // the entry that was set most recently.
        findViewById(R.id.viewHeader).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickEvent(firstRankingBean);
            }
        });
    }

    private void clearHeader() {
        GlideHelper.loadImageWithDefaultImage(mHeader_ivLogo, "");
        mHeader_tvScore.setText("");
        mHeader_tvLabel.setText("");
        findViewById(R.id.viewHeader).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 处理点击事件
     *
     * @param firstRankingBean
     */
    private void handleClickEvent(FirstRankingBean firstRankingBean) {
        // Starts BusinessActivity from the view's context, passing the entry's shop id under the
        // extra key intent_type.
        Intent intent = new Intent(getContext(), BusinessActivity.class);
        intent.putExtra("intent_type", firstRankingBean.getShop_id());
        getContext().startActivity(intent);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Slot ids map to mDatas indices 0 to 3, matching the order in which setDatas filled the
        // slots.
        switch (v.getId()) {
            case R.id.rl0:
                handleClickEvent(mDatas.get(0));
                break;
            case R.id.rl1:
                handleClickEvent(mDatas.get(1));
                break;
            case R.id.rl2:
                handleClickEvent(mDatas.get(2));
                break;
            case R.id.rl3:
                handleClickEvent(mDatas.get(3));
                break;
        }
    }
}
