/*
 * Holds a response with one ListBean giving the user's agency, phone, count, explanation, friend
 * list and real-name record. Every class here implements Serializable, so the response tree can be
 * serialized as long as the objects its fields hold are serializable too. FriendBean recomputes
 * sortLetters from nickname through PinyinUtils each time the value is read through its getter.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

import groupbuy.dywl.com.myapplication.common.utils.PinyinUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Describe:推荐好友信息
 */

public class BeMekerBean extends BaseResponseBean implements Serializable{

    public ListBean list;

    public static class ListBean implements Serializable{

        public AgencyBean agency;
        public String phone;
        /**
         * count is a string, so it must be parsed before any arithmetic.
         */
        public String count;
        public String explain;
        public List<FriendBean> friend;
        /**
         * Real-name information; Autonym is Serializable so a ListBean with this field set can be serialized.
         */
        private Autonym autonym;

        public Autonym getAutonym() {
            return autonym;
        }

        public void setAutonym(Autonym autonym) {
            this.autonym = autonym;
        }
    }

    /**
     * AgencyBean is Serializable, so a ListBean whose agency is set can be serialized.
     */
    public static class AgencyBean implements Serializable{
        public String pid;
        public String nickname;
        public String headimg;
        public String realname;
    }

    public static class FriendBean implements Serializable{

        public String pid;
        public String nickname;
        public String headimg;
        public String realname;
        public String sortLetters;

        /**
         * Overwrites the stored sortLetters on every call, so a value put directly into the field
         * is replaced. The result is whatever PinyinUtils.toPinyin returns for the current
         * nickname, so renaming a friend changes the next value read.
         */
        public String getSortLetters() {
            sortLetters = PinyinUtils.toPinyin(nickname);
            return sortLetters;
        }
    }

    public static class Autonym implements Serializable{

        private String name;
        private String indentity_card;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIndentity_card() {
            return indentity_card;
        }

        public void setIndentity_card(String indentity_card) {
            this.indentity_card = indentity_card;
        }
    }
}
