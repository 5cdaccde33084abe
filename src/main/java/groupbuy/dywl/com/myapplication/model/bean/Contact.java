package groupbuy.dywl.com.myapplication.model.bean;

import android.graphics.Bitmap;

import com.zenrofen.base.model.bean.BaseResponseBean;

import groupbuy.dywl.com.myapplication.common.utils.PinyinUtils;

import java.util.List;

/**
 * Reply matching the phone book's numbers with the app's users; its ListBean also holds a contact
 * read from the phone book.
 */
public class Contact extends BaseResponseBean {

    /**
     * Null when the reply has no list.
     */
    public List<ListBean> list;

    /**
     * A contact: name and number, and from the server the user's avatar, relation type (1 can be
     * added, 2 can be invited, 3 already a friend), user id and invitation status (1 invited).
     */
    public static class ListBean {
        private String name;
        private String phone;
        public String img;
        /**
         * 0 when the server leaves it out, which is none of the three relation types.
         */
        public int type;
        public String userid;
        private int status;
        /** The photo from the phone book; not part of the reply. */
        private transient Bitmap headimg;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getStatus() {
            return status;
        }

        public Bitmap getHeadimg() {
            return headimg;
        }

        /**
         * The initial of the name for sorting, worked out from the name on each call.
         */
        public String getSortLetters() {
            // Nothing is cached, so after setName the next call gives the new name's initial.
            return PinyinUtils.getSortLetter(name);
        }
    }
}
