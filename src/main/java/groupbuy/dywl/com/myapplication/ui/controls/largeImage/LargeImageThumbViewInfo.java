/*
 * Parcelable holder of a single string, which is the only thing written to and read back from the
 * parcel.
 */
package groupbuy.dywl.com.myapplication.ui.controls.largeImage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image for the large image screen: its address, passed along in the Intent.
 */
public class LargeImageThumbViewInfo implements Parcelable {

    private final String url;

    public LargeImageThumbViewInfo(String url) {
        this.url = url;
    }

    /**
     * Reads the string at the position where writeToParcel writes it; any added field must be
     * written and read in the same order.
     */
    protected LargeImageThumbViewInfo(Parcel in) {
        url = in.readString();
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild single instances and arrays when a parcel is
     * unpacked.
     */
    public static final Creator<LargeImageThumbViewInfo> CREATOR = new Creator<LargeImageThumbViewInfo>() {
        @Override
        public LargeImageThumbViewInfo createFromParcel(Parcel in) {
            return new LargeImageThumbViewInfo(in);
        }

        @Override
        public LargeImageThumbViewInfo[] newArray(int size) {
            return new LargeImageThumbViewInfo[size];
        }
    };
}
