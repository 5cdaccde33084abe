package groupbuy.dywl.com.myapplication.model.bean;

import android.support.annotation.DrawableRes;

/**
 * A map app the user can navigate with: its icon and name.
 */
public class MapInfoBean {
    /**
     * Drawable resource and display name are set only by the constructor and never change.
     */
    @DrawableRes
    private int resID;
    private String mapName;

    public MapInfoBean(@DrawableRes int resID, String mapName) {
        this.resID = resID;
        this.mapName = mapName;
    }

    public int getResID() {
        return resID;
    }

    public String getMapName() {
        return mapName;
    }
}
