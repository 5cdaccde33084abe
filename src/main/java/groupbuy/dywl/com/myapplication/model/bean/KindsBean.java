/*
 * Models a category tree: a top-level list of parent kinds, each carrying a nested list of child
 * kinds, with JSON keys bound through Gson's SerializedName annotations. Both nested classes
 * override equals so lists of kinds can be compared by content. A child kind can also be matched
 * against a parent item, but only when the child has no parent id of its own.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zenrofen.base.model.bean.BaseResponseBean;

import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;

import java.util.List;

public class KindsBean extends BaseResponseBean {
    /**
     * The JSON key "list" fills this field; a response without that key leaves it null.
     */
    @SerializedName("list")
    public List<KindsItem> allKinds;

    public static class KindsItem{
        @SerializedName("name")
        public String kindPTitle;
        /**
         * The JSON key "industryID" feeds this field here and also feeds kindId in KindChildInfo.
         */
        @SerializedName("industryID")
        public String kindPId;
        @SerializedName("icon")
        public String Icon;
        @SerializedName("child")
        public List<KindChildInfo> kindChildInfos;

        public KindsItem() {
        }

        /**
         * Only the title is set, so the id, icon and child list stay null until assigned.
         */
        public KindsItem(String kindPTitle) {
            this.kindPTitle = kindPTitle;
        }
        @Override
        public boolean equals(Object obj) {
            // Two items match only when title, id, icon and child list all compare equal, with the
            // list compared through SystemUtils.isListEqual.
            if (obj instanceof KindsItem) {
                KindsItem other = (KindsItem) obj;
                return  StringUtils.equal(kindPTitle, other.kindPTitle)
                        && StringUtils.equal(kindPId, other.kindPId)
                        && StringUtils.equal(Icon, other.Icon)
                        && SystemUtils.isListEqual(kindChildInfos,other.kindChildInfos);
            }
            // Any other argument, including a KindChildInfo, falls through to Object's identity
            // check, which is false unless obj is this same instance.
            return super.equals(obj);
        }
    }

    public static class KindChildInfo{
        @SerializedName("name")
        public String kindName;
        @SerializedName("industryID")
        public String kindId;
        /**
         * The JSON key "PID" feeds this field; when it is empty the child may equal a KindsItem in
         * equals below.
         */
        @SerializedName("PID")
        public String kindPId;


        public KindChildInfo(String kindName,String kindId) {
            this.kindName = kindName;
            this.kindId = kindId;
        }

        public KindChildInfo() {

        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof KindChildInfo) {
                KindChildInfo other = (KindChildInfo) obj;
                // Between two children, kindPId is ignored, so {"A","5",pid "3"} equals
                // {"A","5",pid null}.
                return  StringUtils.equal(kindName,other.kindName)
                        && StringUtils.equal(kindId,other.kindId);
            } else if (obj instanceof KindsItem) {
                KindsItem other = (KindsItem) obj;
                // A child equals a parent item when its name matches the title, its id matches the
                // item's id, and its own kindPId is null or empty; for example child
                // {"A","5",null} equals item {"A","5"}, but with kindPId "3" it does not.
                return  StringUtils.equal(kindName,other.kindPTitle)
                        && StringUtils.equal(kindId,other.kindPId)
                        && TextUtils.isEmpty(kindPId);
            }
            // The reverse call, KindsItem.equals given a child, never takes this path, so the
            // match is one-way.
            return super.equals(obj);
        }
    }
}
