package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

/**
 * Reply with the user's member level: the level, the user's growth value, what the next level
 * still needs and the values bounding the level.
 */
public class MembersLevelBean extends BaseResponseBean {

    private ListBean list;

    public ListBean getList() {
        return list;
    }

    /**
     * id is the level number; level_max the highest level.
     */
    public static class ListBean {
        /**
         * Every value arrives as a string, so parse them before comparing levels or working out
         * progress.
         */
        private String id;
        private String num;
        private String need_num;
        /**
         * Compare id with level_max to tell whether the user is already at the top level.
         */
        private String level_max;
        /**
         * value_below and value_up are the lower and upper growth values of the current level.
         */
        private String value_below;
        private String value_up;

        public String getId() {
            return id;
        }

        public String getNum() {
            return num;
        }

        public String getNeed_num() {
            return need_num;
        }

        public String getLevel_max() {
            return level_max;
        }

        public String getValue_below() {
            return value_below;
        }

        public String getValue_up() {
            return value_up;
        }
    }
}
