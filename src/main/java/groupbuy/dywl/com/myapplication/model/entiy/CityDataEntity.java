/*
 * Holds one city or region entry read by Gson, with the JSON key switch mapped to switchX because
 * switch is a Java keyword. getSortLetters derives a sort key from name on every call. It is a
 * plain data holder otherwise.
 */
package groupbuy.dywl.com.myapplication.model.entiy;

import com.google.gson.annotations.SerializedName;

import groupbuy.dywl.com.myapplication.common.utils.PinyinUtils;

public class CityDataEntity {
    private long cityID;
    private String name;
    private int type;
    private int PID;
    @SerializedName("switch")
    private int switchX;
    private int time;
    private String sortLetters;  //显示数据拼音的首字母

    public CityDataEntity(long cityID, String name, int type, int PID, int switchX, int time) {
        this.cityID = cityID;
        this.name = name;
        this.type = type;
        this.PID = PID;
        this.switchX = switchX;
        this.time = time;
    }

    public CityDataEntity() {
    }

    /**
     * Recomputes the value from name through PinyinUtils on each call and stores it in
     * sortLetters, so a value given to setSortLetters is replaced the next time this getter runs.
     * name must be set first.
     */
    public String getSortLetters() {
        sortLetters = PinyinUtils.getPinyin(name);
        return sortLetters;
    }

    public long getCityID() {
        return cityID;
    }

    public void setCityID(long cityID) {
        this.cityID = cityID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPID() {
        return PID;
    }

    public void setPID(int PID) {
        this.PID = PID;
    }

    public int getSwitchX() {
        return switchX;
    }

    public void setSwitchX(int switchX) {
        this.switchX = switchX;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
