package groupbuy.dywl.com.myapplication.model.bean;

import groupbuy.dywl.com.myapplication.common.utils.StringUtils;

/**
 * A shop of the home screen's praise ranking: its logo, name and average score.
 */
public class FirstRankingBean {
    private String shop_id;
    private String title;
    private String photo;
    /**
     * The raw average, shown only through getFormatedScoreAvg.
     */
    private double score;

    public String getShop_id() {
        return shop_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * The average score as the app shows scores, e.g. "4.5".
     */
    public String getFormatedScoreAvg() {
        // A missing score reads as 0 and is formatted like any other score.
        return StringUtils.formatScoreAvg(score);
    }
}
