package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

/**
 * Reply to the upload of the identity card photos: the stored front and back images.
 */
public class UploadFielBean extends BaseResponseBean {

    private UploadEntity list;

    public UploadEntity getList() {
        return list;
    }

    public static class UploadEntity {
        /**
         * Front and back of the card. Each is null if the upload reply leaves it out.
         */
        private String front;
        private String back;

        public String getFront() {
            return front;
        }

        public String getBack() {
            return back;
        }
    }
}
