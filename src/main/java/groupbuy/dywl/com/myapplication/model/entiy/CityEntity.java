/*
 * Mutable holder with no logic of its own. It has an all-argument constructor taking the fields in
 * declaration order, a no-argument constructor, and a getter and setter for every field.
 * Coordinates and ids are Strings, so callers must parse a coordinate before doing arithmetic on
 * it.
 */
package groupbuy.dywl.com.myapplication.model.entiy;

/**
 * The city the app currently shows (tb_city, one row): the chosen city and district with their ids,
 * the located position and the city the device is in.
 */
public class CityEntity {
    /**
     * Long rather than long, so an object can carry no id at all (null).
     */
    private Long id;
    private String city;    //城市名
    private String cityid;    //城市id
    private String sub;    //区县名
    private String subid;    //区县id
    /**
     * An int cannot be null; an object built with the no-argument constructor has type 0, which
     * matches neither 3 nor 4 until setType is called.
     */
    private int type;    //城市类型, 3 城市, 4 区县
    private String country;
    private String state;    //省
    private String street;
    /**
     * Kept as the text given, with no range or format check; a value such as "31.2" must be parsed
     * before it is used as a number.
     */
    private String latitude;
    private String longitude;
    private String currentCity;    //定位所在城市

    /**
     * Each argument is stored unchanged, with no validation and no null checks.
     */
    public CityEntity(Long id, String city, String cityid, String sub, String subid, int type,
            String country, String state, String street, String latitude, String longitude,
            String currentCity) {
        this.id = id;
        this.city = city;
        this.cityid = cityid;
        this.sub = sub;
        this.subid = subid;
        this.type = type;
        this.country = country;
        this.state = state;
        this.street = street;
        this.latitude = latitude;
        this.longitude = longitude;
        this.currentCity = currentCity;
    }

    /**
     * Leaves every reference field null and type at 0; the setters fill the object afterwards.
     */
    public CityEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public String getSubid() {
        return subid;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }
}
