package groupbuy.dywl.com.myapplication.app;

import com.bumptech.glide.module.AppGlideModule;

/**
 * App Module Config
 */
public final class GlideConfig extends AppGlideModule {

}
