/*
 * Plain mutable record of one city-list entry. The persisted values come in through the
 * eight-argument constructor, while isCkick sits outside that constructor and so starts false on
 * every newly built object.
 */
package groupbuy.dywl.com.myapplication.model.entiy;

/**
 * A city or district of the server's city list (CityListBean.list.all_city), kept in the local
 * database (tb_city_list, keyed by cityID) for the city screens.
 */
public class CityListEntity {
    private String cityID;
    private String name;
    private String PID;            //上级城市id
    /**
     * An int with no null: an object from the no-argument constructor has type 0 until setType is
     * called.
     */
    private int type;              //3 城市, 4 区县
    private String city;
    private String lat;
    private String lng;
    /**
     * Not checked to be a single letter; it holds whatever string is passed in.
     */
    private String first_letter;   //拼音首字母
    /**
     * transient keeps Java serialization from writing this field, so it is false again after
     * deserialization.
     */
    private transient boolean isCkick;  //是否被选中(界面状态, 不保存)

    public CityListEntity(String cityID, String name, String PID, int type, String city, String lat,
            String lng, String first_letter) {
        this.cityID = cityID;
        this.name = name;
        this.PID = PID;
        this.type = type;
        this.city = city;
        this.lat = lat;
        this.lng = lng;
        this.first_letter = first_letter;
    }

    public CityListEntity() {
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getFirst_letter() {
        return first_letter;
    }

    public void setFirst_letter(String first_letter) {
        this.first_letter = first_letter;
    }

    /**
     * The accessors keep the field's spelling (getIsCkick and setIsCkick), so callers have to use
     * that spelling.
     */
    public boolean getIsCkick() {
        return isCkick;
    }

    public void setIsCkick(boolean isCkick) {
        this.isCkick = isCkick;
    }
}
