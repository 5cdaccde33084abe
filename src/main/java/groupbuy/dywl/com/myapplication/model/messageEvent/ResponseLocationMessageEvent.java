/*
 * Event answering a location request with longitude, latitude and business_id as Strings plus the
 * isOnRefresh flag. isSuccess is not set by either constructor; it defaults to false and changes
 * only through setSuccess. The coordinate fields have getters but no setters, so they are fixed at
 * construction.
 */
package groupbuy.dywl.com.myapplication.model.messageEvent;

/**
 * Activity Result 刷新地址信息
 */

public class ResponseLocationMessageEvent {

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    /**
     * Sets only the flag; lng, lat and business_id stay null, so callers of the getters must allow
     * for null.
     */
    public ResponseLocationMessageEvent(boolean isOnRefresh) {
        this.isOnRefresh = isOnRefresh;
    }

    /**
     * Coordinates arrive as Strings and are stored unparsed.
     */
    public ResponseLocationMessageEvent(String lng, String lat,String business_id,boolean isOnRefresh) {
        this.lng = lng;
        this.lat = lat;
        this.business_id=business_id;
        this.isOnRefresh = isOnRefresh;
    }

    private boolean  isSuccess;
    private String lng;
    private String lat;
    private String business_id;

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public boolean isOnRefresh;
}
