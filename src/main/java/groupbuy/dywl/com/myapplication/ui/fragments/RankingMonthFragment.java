/*
 * Reuses the weekly ranking screen unchanged except for the type sent with the request.
 */
package groupbuy.dywl.com.myapplication.ui.fragments;

/**
 * 龙虎榜月榜：同周榜，按月统计（recommendRanking 的 type 2）。
 */
public class RankingMonthFragment extends RankingWeekFragment {

    @Override
    protected int rankingType() {
        return 2;
    }
}
