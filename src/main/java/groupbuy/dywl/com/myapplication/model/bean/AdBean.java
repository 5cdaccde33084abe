/*
 * Wraps one advertisement from a response. Gson's SerializedName maps the JSON key list onto an
 * AdEntity, and each AdEntity field likewise maps a differently named JSON key. AdEntity is
 * Serializable and can hold the ad's image bytes. It stores them compressed through SystemUtils on
 * set and expands them again on every get. getAdImg turns a relative image path into a full
 * address, while getOriginalAdImg returns the stored value unchanged. The static currentAdEntity
 * field lets one entity be reached through the class itself.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.google.gson.annotations.SerializedName;
import com.zenrofen.base.model.bean.BaseResponseBean;

import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;

import java.io.Serializable;

public class AdBean extends BaseResponseBean {


    @SerializedName("list")
    private AdEntity data;

    public AdEntity getData() {
        return data;
    }

    public void setData(AdEntity data) {
        this.data = data;
    }

    /**
     * Static, so every caller in the process shares it. Nothing in this class assigns it, and it
     * starts as null.
     */
    public static AdEntity currentAdEntity;


    public static class AdEntity implements Serializable {

        /**
         * Fixed at 1L, so the serialization version check passes as long as the writer and the
         * reader declare the same value.
         */
        private static final long serialVersionUID = 1L;

        @SerializedName("photo")
        private String adImg;

        private String describe;

        @SerializedName("type")
        private String actionType;

        @SerializedName("goal")
        private String actionParameter;

        @SerializedName("title")
        private String adName;

        @SerializedName("ad_id")
        private String adId;

        @SerializedName("end_date")
        private String overdueDateOriginal;

        @SerializedName("bg_date")
        private String startDate;


        @SerializedName("city_id")
        private String cityId;

        /**
         * _CreateTime代表的是当前数据的创建时间
         */
        private long _CreateTime = System.currentTimeMillis();

        /**
         * 当前AdEntity对应的广告图片的压缩字节数组数据，如果这个数据为null或者长度为0，则认为广告图片不存在
         */
        private byte adImgData[];

        /**
         * 截至时间
         */
        private long overdueTimeMillis;


        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        /**
         * A static accessor that returns the constant 1L and reads no instance state.
         */
        public static long getSerialVersionUID() {
            return serialVersionUID;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }


        public String getOriginalAdImg() {
            return adImg;
        }

        /**
         * If StringUtils.isWebScheme accepts the stored value, it is returned as is. Otherwise the
         * value is appended to a fixed base address, so a stored path such as img/a.jpg comes back
         * with that base in front.
         */
        public String getAdImg() {
            return StringUtils.isWebScheme(adImg) ? adImg : "https://api.groupbuy.example/" + adImg;
        }

        public void setAdImg(String adImg) {
            this.adImg = adImg;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getActionParameter() {
            return actionParameter;
        }

        public void setActionParameter(String actionParameter) {
            this.actionParameter = actionParameter;
        }

        public String getAdName() {
            return adName;
        }

        public void setAdName(String adName) {
            this.adName = adName;
        }

        public String getActionType() {
            return actionType;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public String getOverdueDateOriginal() {
            return overdueDateOriginal;
        }

        public void setOverdueDateOriginal(String overdueDateOriginal) {
            this.overdueDateOriginal = overdueDateOriginal;
        }


        /**
         * A plain stored value. Nothing here derives it from overdueDateOriginal, so whoever
         * builds the entity must set it separately.
         */
        public long getOverdueTimeMillis() {
            return overdueTimeMillis;
        }

        public void setOverdueTimeMillis(long overdueTimeMillis) {
            this.overdueTimeMillis = overdueTimeMillis;
        }


        /**
         * Defaults to the moment the entity was constructed, in milliseconds since the epoch,
         * unless set_CreateTime overwrites it.
         */
        public long get_CreateTime() {
            return _CreateTime;
        }

        public void set_CreateTime(long _CreateTime) {
            this._CreateTime = _CreateTime;
        }

        /**
         * Checks the stored compressed array rather than the decompressed result, so it does no
         * decompression work.
         */
        public boolean isValidAd() {
            return adImgData != null && adImgData.length > 0;
        }

        /**
         * Decompresses on each call, so repeated reads pay that cost every time. They get back the
         * output of SystemUtils.gzipDecompress, not the stored array.
         */
        public byte[] getAdImgData() {
            return SystemUtils.gzipDecompress(adImgData);
        }

        /**
         * Only the compressed form returned by SystemUtils.gzipCompress is kept; the caller's
         * array is not held.
         */
        public void setAdImgData(byte[] adImgData) {
            this.adImgData = SystemUtils.gzipCompress(adImgData);
        }
    }


}
