/*
 * Mutable record for one row of tb_last_visit_city, with get/set pairs and no logic;
 * LastVisitCityEntityDao builds it from cursor columns and calls setId after an insert.
 */
package groupbuy.dywl.com.myapplication.model.entiy;

/**
 * A recently visited city (tb_last_visit_city), newest first.
 */
public class LastVisitCityEntity {
    /**
     * Null in an object from the no-argument constructor; the DAO sets it to SQLite's row id after
     * insert.
     */
    private Long id;
    private String cityID;
    private String name;
    private String lat;
    private String lng;

    /**
     * Argument order matches the DAO's cursor columns: id, cityID, name, lat, lng.
     */
    public LastVisitCityEntity(Long id, String cityID, String name, String lat, String lng) {
        this.id = id;
        this.cityID = cityID;
        this.name = name;
        this.lat = lat;
        this.lng = lng;
    }

    public LastVisitCityEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
}
