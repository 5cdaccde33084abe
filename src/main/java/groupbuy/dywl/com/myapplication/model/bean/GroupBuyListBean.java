/*
 * List response whose items are observable for Android data binding. The list key is read into
 * data, and each ListItem exposes plain getters, three of them bindable, plus two display helpers
 * that build text from use_integral and price. Only the photo, title and price setters notify
 * observers, so views bound to any other field do not refresh when its setter runs.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zenrofen.base.model.bean.BaseResponseBean;

import groupbuy.dywl.com.myapplication.common.utils.StringUtils;

import java.util.List;

/**
 * 团购列表
 */
public class GroupBuyListBean extends BaseResponseBean {

    /**
     * Maps the JSON key list onto a field named data, so getData is the accessor.
     */
    @SerializedName("list")
    private List<ListItem> data;

    public List<ListItem> getData() {
        return data;
    }

    public void setData(List<ListItem> data) {
        this.data = data;
    }

    public static class ListItem extends BaseObservable {
        private String photo;
        private String title;
        private String intro;
        private String price;
        private double score;
        private String tuan_price;
        private String tuan_id;
        //可用积分
        @SerializedName("integral")
        private String use_integral;
        private String sold_num;

        @Bindable
        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
            // Notifies data-binding listeners with a fixed numeric property id so bound views
            // re-read this value; Gson writes fields directly and sends no such notice.
            notifyPropertyChanged(8);
        }

        @Bindable
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
            notifyPropertyChanged(11);
        }

        @Bindable
        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
            notifyPropertyChanged(9);
        }

        public String getTuan_price() {
            return tuan_price;
        }

        public void setTuan_price(String tuan_price) {
            this.tuan_price = tuan_price;
        }

        public String getTuan_id() {
            return tuan_id;
        }

        public void setTuan_id(String tuan_id) {
            this.tuan_id = tuan_id;
        }

        /**
         * Returns the value Gson read from the JSON key integral, which getDiscountShowScore also
         * reads.
         */
        public String getUse_integral() {
            return use_integral;
        }

        public void setUse_integral(String use_integral) {
            this.use_integral = use_integral;
        }

        public String getSold_num() {
            return sold_num;
        }

        public void setSold_num(String sold_num) {
            this.sold_num = sold_num;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        /**
         * Appends 积分 to use_integral as is; a null value concatenates as the text null.
         */
        public String getDiscountShowScore() {
            return use_integral + "积分";
        }

        /**
         * Empty or null price shows "+0元"; otherwise the value goes through setMoney and trailing
         * zeros are stripped, e.g. "1200" (fen) gives "+12元".
         */
        public String getDiscountShowPrice() {
            return "+" + (TextUtils.isEmpty(price) ? "0" : StringUtils.subZeroAndDot(StringUtils.setMoney(price, 1))) + "元";
        }
    }
}
