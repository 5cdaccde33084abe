package groupbuy.dywl.com.myapplication.model.bean;

/**
 * Group buys of the home screen's horizontal picture strip.
 */
public class FirstBean {
    /**
     * A group buy of the strip; only its picture is shown.
     */
    public static class PurchaseBean {
        /**
         * Filled only by deserialization, and null when the entry has no photo.
         */
        private String photo;

        public String getPhoto() {
            return photo;
        }
    }
}
