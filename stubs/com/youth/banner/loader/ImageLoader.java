// Stand-in for the Banner library (com.youth.banner): how the banner loads an image into a page.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Loads one banner image (a url, resource or file, as given to the banner) into its view. */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
