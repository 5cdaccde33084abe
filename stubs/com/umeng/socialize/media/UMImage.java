// Stand-in for the Umeng share SDK (com.umeng.socialize): an image to share.
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share, from a drawable resource, with its thumbnail. */
public class UMImage {
    private final int resId;
    private UMImage thumb;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
