/*
 * Response model for integral history: the JSON key list binds to a Data object holding an
 * integral string and, under its own data key, a list of ListItem rows. Fields are private and
 * reached through getters and setters. Each ListItem formats itself for display: every show method
 * returns an empty string when its value is null or empty, and otherwise prefixes a sign to
 * integral, passes note through, or reformats time through StringUtils with the pattern
 * yyyy-MM-dd.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zenrofen.base.model.bean.BaseResponseBean;

import groupbuy.dywl.com.myapplication.common.utils.StringUtils;

import java.util.List;

public class ScoreHistoryBean extends BaseResponseBean {

    /**
     * SerializedName lets this field be named data while the JSON key stays list.
     */
    @SerializedName("list")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String integral;
        /**
         * Rows are read from the key data inside list, not from a key named scoreItems.
         */
        @SerializedName("data")
        private List<ListItem> scoreItems;

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public List<ListItem> getScoreItems() {
            return scoreItems;
        }

        public void setScoreItems(List<ListItem> scoreItems) {
            this.scoreItems = scoreItems;
        }
    }

    public static class ListItem {
        private String integral;
        private String integrallistid;
        private String note;
        private String time;

        public String getIntegrallistid() {
            return integrallistid;
        }

        public void setIntegrallistid(String integrallistid) {
            this.integrallistid = integrallistid;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /**
         * Adds a plus sign in front of the raw string, e.g. "5" shows as "+5"; choosing between
         * this and showOutlayScore for a row is left to the caller.
         */
        public String showIncomeScore() {
            if (TextUtils.isEmpty(integral)) {

                return "";
            }
            return "+" + integral;
        }

        /**
         * Same empty check with a minus sign: "5" shows as "-5".
         */
        public String showOutlayScore() {
            if (TextUtils.isEmpty(integral)) {
                return "";
            }
            return "-" + integral;
        }

        public String showDetails() {
            if (TextUtils.isEmpty(note)) {
                return "";

            }
            return note;
        }

        public String showTime() {
            if (TextUtils.isEmpty(time)) {
                return "";
            }
            // Only reached for a non-empty time; how the string is parsed is up to
            // StringUtils.formatDateTimeFromString.
            return StringUtils.formatDateTimeFromString("yyyy-MM-dd", time);
        }
    }
}
