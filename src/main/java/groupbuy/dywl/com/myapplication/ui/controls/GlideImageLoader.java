/*
 * Adapts Glide to the banner library's image loader: each banner image is loaded from the given
 * path object using the application context rather than the passed one.
 */
package groupbuy.dywl.com.myapplication.ui.controls;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context.getApplicationContext())
                .load(path)
                .into(imageView);
    }
}
