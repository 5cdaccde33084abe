package groupbuy.dywl.com.myapplication.model.bean;

import com.google.gson.annotations.SerializedName;
import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

/**
 * Reply with the home screen of a city: banners, group buys on sale, the praise ranking, popular
 * districts and the guess-you-like list (paged).
 */
public class FirstDataBean extends BaseResponseBean {

    /**
     * The server sends the sections under the key list, and Java reads them as data.
     */
    @SerializedName("list")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The sections of the home screen.
     */
    public static class DataBean {
        /** 是否缩略售卖: non-zero turns the short sale display of the guess-you-like list on. */
        public int show_switch;
        /**
         * Each list is null when the reply leaves its key out. The keys must match these field
         * names, because only data is renamed.
         */
        private List<BannerItem> bannerItems;
        private List<SaleItem> saleItems;
        private List<FirstRankingBean> rankingPraiseItems;
        private List<HotDistrictItem> hotDistrictItems;
        private List<GuessLikeItem> guessLike;

        public List<BannerItem> getBannerItems() {
            return bannerItems;
        }

        public List<SaleItem> getSaleItems() {
            return saleItems;
        }

        public List<FirstRankingBean> getRankingPraiseItems() {
            return rankingPraiseItems;
        }

        public List<HotDistrictItem> getHotDistrictItems() {
            return hotDistrictItems;
        }

        public List<GuessLikeItem> getGuessLike() {
            return guessLike;
        }
    }

    /**
     * A banner: its image, title, what a tap opens (type 1 a shop, 2 a group buy, 3 a web page,
     * goal being the shop id, group-buy id or URL) and how many seconds it shows.
     */
    public static class BannerItem {
        private String photo;
        private String title;
        /**
         * The JSON keys type and goal are renamed here. Values stay strings, so compare type with
         * "1", "2" or "3", not with ints.
         */
        @SerializedName("type")
        private String actionType;
        @SerializedName("goal")
        private String actionParameter;
        /**
         * Seconds as text. Parse it before use, and expect null when it is left out.
         */
        private String second;

        public String getPhoto() {
            return photo;
        }

        public String getTitle() {
            return title;
        }

        public String getActionType() {
            return actionType;
        }

        public String getActionParameter() {
            return actionParameter;
        }

        public String getSecond() {
            return second;
        }
    }

    /**
     * A group buy on sale; all_subtract and new_enjoy are "1" when the all-reduced and
     * new-customer tags apply.
     */
    public static class SaleItem {
        private String tuan_id;
        private String title;
        private String photo;
        private String tuan_price;
        /**
         * Compare with "1". Null or any other value leaves the tag off.
         */
        private String all_subtract;
        private String new_enjoy;

        public String getTuan_id() {
            return tuan_id;
        }

        public String getTitle() {
            return title;
        }

        public String getPhoto() {
            return photo;
        }

        public String getTuan_price() {
            return tuan_price;
        }

        public String getAll_subtract() {
            return all_subtract;
        }

        public String getNew_enjoy() {
            return new_enjoy;
        }
    }

    /**
     * A popular shopping district; d is the distance shown.
     */
    public static class HotDistrictItem {
        private String photo;
        private String business_name;
        /**
         * Distance text as sent. This class does no unit conversion.
         */
        private String d;

        public String getPhoto() {
            return photo;
        }

        public String getBusiness_name() {
            return business_name;
        }

        public String getD() {
            return d;
        }
    }

    /**
     * A recommended group buy; d is the distance shown, price the original and tuan_price the
     * group-buy price.
     */
    public static class GuessLikeItem {
        private String tuan_id;
        private String photo;
        private String title;
        private String intro;
        private String d;
        private String sold_num;
        /**
         * Both prices are strings, so compare or subtract them only after parsing.
         */
        private String price;
        private String tuan_price;
        /**
         * A double, unlike the string fields around it, and 0 when the reply has no score.
         */
        private double score;

        public String getTuan_id() {
            return tuan_id;
        }

        public String getPhoto() {
            return photo;
        }

        public String getTitle() {
            return title;
        }

        public String getIntro() {
            return intro;
        }

        public String getD() {
            return d;
        }

        public String getSold_num() {
            return sold_num;
        }

        public String getPrice() {
            return price;
        }

        public String getTuan_price() {
            return tuan_price;
        }

        public double getScore() {
            return score;
        }
    }
}
