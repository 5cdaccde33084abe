// Stand-in for the Baidu location SDK (com.baidu.location): one location fix.
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One fix: bd09ll coordinates, accuracy radius, result type and address. Parcelable, as the app
 * passes fixes between screens in Intent extras. Fixes are built by whoever sets them on
 * {@link LocationClient#setTestLocation(BDLocation)}; a new fix has an empty address.
 */
public class BDLocation implements Parcelable {
    /** Result type of a failed server-side location. */
    public static final int TypeServerError = 167;

    private double latitude;
    private double longitude;
    private float radius;
    private int locType;
    private Address address = new Address.Builder().build();
    private List<Poi> poiList;

    public BDLocation() {
    }

    protected BDLocation(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        radius = in.readFloat();
        locType = in.readInt();
        address = new Address.Builder().country(in.readString()).province(in.readString())
                .city(in.readString()).district(in.readString()).street(in.readString()).build();
        int poiCount = in.readInt();
        if (poiCount >= 0) {
            poiList = new ArrayList<>();
            for (int i = 0; i < poiCount; i++) {
                poiList.add(new Poi(in.readString(), in.readString()));
            }
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    public int getLocType() {
        return locType;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddr(Address address) {
        this.address = address;
    }

    public String getCountry() {
        return address.country;
    }

    public String getProvince() {
        return address.province;
    }

    public String getCity() {
        return address.city;
    }

    public String getDistrict() {
        return address.district;
    }

    public String getStreet() {
        return address.street;
    }

    /** The places near the fix, or null when none were asked for or found. */
    public List<Poi> getPoiList() {
        return poiList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeFloat(radius);
        dest.writeInt(locType);
        dest.writeString(address.country);
        dest.writeString(address.province);
        dest.writeString(address.city);
        dest.writeString(address.district);
        dest.writeString(address.street);
        dest.writeInt(poiList == null ? -1 : poiList.size());
        if (poiList != null) {
            for (Poi poi : poiList) {
                dest.writeString(poi.getId());
                dest.writeString(poi.getName());
            }
        }
    }

    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel in) {
            return new BDLocation(in);
        }

        @Override
        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };
}
