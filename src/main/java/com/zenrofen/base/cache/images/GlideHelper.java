/*
 * Loads images into ImageViews through Glide. Each public overload only picks a RequestManager,
 * from the given context, activity or fragment or through getGlideManager, and hands off to one of
 * two private builders. These builders set caching, priority, centre cropping and fallback
 * drawables, then start the load. getGlideManager prefers the activity last passed to
 * setCurrentActivity, which is held weakly, and falls back to the application context when none is
 * set, it has been collected or it is finishing.
 */
package com.zenrofen.base.cache.images;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;

import java.lang.ref.WeakReference;

/**
 * 图片加载
 */

public class GlideHelper {

    /**
     * Weak so a registered activity can still be garbage-collected; each setCurrentActivity call
     * clears and replaces it.
     */
    private static WeakReference<Activity> currentActivityReference;

    public static void setCurrentActivity(Activity act) {
        if (currentActivityReference != null) {
            currentActivityReference.clear();
            currentActivityReference = null;
        }
        currentActivityReference = new WeakReference<>(act);
    }

    /**
     * Returns a manager bound to the current activity's lifecycle when possible, otherwise one
     * bound to the application context, whose loads are not paused or cleared when a screen
     * closes.
     */
    public static RequestManager getGlideManager(ImageView target) {
        RequestManager manager = null;
        if (currentActivityReference != null) {
            Activity currentActivity = currentActivityReference.get();
            // A finishing activity is skipped so no new load is tied to a screen that is closing.
            if (currentActivity != null && !currentActivity.isFinishing()) {
                manager = Glide.with(currentActivity);
            }
        }

        if (manager == null) {
            manager = Glide.with(target.getContext().getApplicationContext());
        }

        return manager;
    }

    public static Target<Drawable> loadImage(Context context, ImageView target, String url) {
        // The context passed in decides which lifecycle the returned manager follows.
        return loadImage(Glide.with(context), target, url);
    }

    public static Target<Drawable> loadImage(AppCompatActivity activity, ImageView target, String url) {
        return loadImage(Glide.with(activity), target, url);
    }

    public static Target<Drawable> loadImage(Fragment fragment, ImageView target, String url) {
        return loadImage(Glide.with(fragment), target, url);
    }

    public static Target<Drawable> loadImage(ImageView target, String url) {
        return loadImage(getGlideManager(target), target, url);
    }

    public static Target<Drawable> loadImageWithDefaultImage(Context context, ImageView target, String url, @DrawableRes int placeholderResId, @DrawableRes int errorResId) {
        return loadImageWithDefaultImage(Glide.with(context), target, url, placeholderResId, errorResId);
    }

    public static Target<Drawable> loadImageWithDefaultImage(AppCompatActivity activity, ImageView target, String url, @DrawableRes int placeholderResId, @DrawableRes int errorResId) {
        return loadImageWithDefaultImage(Glide.with(activity), target, url, placeholderResId, errorResId);
    }

    public static Target<Drawable> loadImageWithDefaultImage(Fragment fragment, ImageView target, String url, @DrawableRes int placeholderResId, @DrawableRes int errorResId) {
        return loadImageWithDefaultImage(Glide.with(fragment), target, url, placeholderResId, errorResId);
    }

    public static Target<Drawable> loadImageWithDefaultImage(ImageView target, String url, @DrawableRes int placeholderResId, @DrawableRes int errorResId) {
        return loadImageWithDefaultImage(getGlideManager(target), target, url, placeholderResId, errorResId);
    }

    /**
     * Uses the same loading drawable as both placeholder and error image.
     */
    public static Target<Drawable> loadImageWithDefaultImage(ImageView target, String url) {
        return loadImageWithDefaultImage(getGlideManager(target), target, url, R.mipmap.img_guesslike_loading, R.mipmap.img_guesslike_loading);
    }

    /**
     * Urls that StringUtils.isLocalImageAssets reports as local assets skip the disk cache and
     * load at high priority; every other url caches both source and transformed results and loads
     * at normal priority. On failure the defult_fail mipmap is shown.
     */
    private static Target<Drawable> loadImage(RequestManager manager, ImageView target, String url) {
        final boolean isLocalAssets = StringUtils.isLocalImageAssets(url);
        // setDefaultRequestOptions replaces the manager's defaults rather than setting per-request
        // options, so these settings stay on that manager for its later loads too.
        return manager.setDefaultRequestOptions(new RequestOptions()
                .diskCacheStrategy(isLocalAssets ? DiskCacheStrategy.NONE : DiskCacheStrategy.ALL)
                .priority(isLocalAssets ? Priority.HIGH : Priority.NORMAL)
                .error(R.mipmap.defult_fail)
                .centerCrop())
                .load(StringUtils.getImageAbsolutelyUrl(url))
                .into(target);
    }

    /**
     * Same as the builder above, but the caller supplies the in-progress and failure drawables.
     */
    private static Target<Drawable> loadImageWithDefaultImage(RequestManager manager, ImageView target, String url, int placeholderResId, int errorResId) {
        final boolean isLocalAssets = StringUtils.isLocalImageAssets(url);
        return manager.setDefaultRequestOptions(new RequestOptions()
                .diskCacheStrategy(isLocalAssets ? DiskCacheStrategy.NONE : DiskCacheStrategy.ALL)
                .priority(isLocalAssets ? Priority.HIGH : Priority.NORMAL)
                .error(errorResId)
                .placeholder(placeholderResId)
                .centerCrop())
                .load(StringUtils.getImageAbsolutelyUrl(url))
                .into(target);
    }

}
