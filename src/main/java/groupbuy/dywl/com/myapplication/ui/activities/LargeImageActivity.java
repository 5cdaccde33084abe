/*
 * Shows a swipeable full-screen gallery of the images passed in the intent, starting at the
 * requested index and closing on any tap. onCreateActivity reads and sanitises the extras, then
 * hands the images list to a ViewPager adapter that builds one page per image and loads its URL
 * with Glide. The same list drives the "current/total" counter, which is refreshed on every page
 * change and once at start.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import groupbuy.dywl.com.myapplication.base.BaseCreateViewActivity;
import groupbuy.dywl.com.myapplication.binding.ActivityLargeImageBinding;
import groupbuy.dywl.com.myapplication.binding.FragmentLargeImageBinding;
import groupbuy.dywl.com.myapplication.ui.controls.largeImage.LargeImageThumbViewInfo;

import java.util.ArrayList;

/**
 * 查看大图：左右滑动浏览传入的图片，顶部显示"当前/总数"，点击图片关闭。
 * <p>
 * Extras: {@link #IMAGE_SOURCES_KEY} (ArrayList of LargeImageThumbViewInfo) and
 * {@link #POSITION_KEY} (the index shown first).
 */
public class LargeImageActivity extends BaseCreateViewActivity {

    public static final String IMAGE_SOURCES_KEY = "image_sources";
    public static final String POSITION_KEY = "position";

    private ActivityLargeImageBinding binding;
    /**
     * Never null after onCreateActivity; read both by the pager adapter and by showIndex.
     */
    private ArrayList<LargeImageThumbViewInfo> images;

    @Override
    protected boolean hasTitle() {
        return false;
    }

    @Override
    protected void onCreateActivity(@Nullable Bundle savedInstanceState) {
        binding = ActivityLargeImageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        images = getIntent().getParcelableArrayListExtra(IMAGE_SOURCES_KEY);
        // A missing extra becomes an empty list, so the pager has no pages and the counter stays
        // blank.
        if (images == null) {
            images = new ArrayList<>();
        }
        int position = getIntent().getIntExtra(POSITION_KEY, 0);
        // An out-of-range index falls back to the first image: with 3 images, position 5 or -1
        // becomes 0; with no images any position becomes 0.
        if (position < 0 || position >= images.size()) {
            position = 0;
        }
        binding.viewPager.setAdapter(new ImagePagerAdapter());
        // Registered before setCurrentItem so a jump to a later page also updates the counter.
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        binding.viewPager.setCurrentItem(position, false);
        // Called directly because ViewPager fires no onPageSelected when the target is already the
        // current item, as with position 0.
        showIndex(position);
    }

    private void showIndex(int position) {
        // The counter is 1-based: position 0 of 3 images reads "1/3".
        binding.addDot.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }

    /**
     * One page per image, each a fragment_large_image layout: the photo and a loading ring shown
     * until the image arrives or fails.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own root view, which instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final FragmentLargeImageBinding page = FragmentLargeImageBinding.inflate(getLayoutInflater(), container, false);
            // The ring stays until one of the listener callbacks hides it.
            page.loading.setVisibility(View.VISIBLE);
            Glide.with(LargeImageActivity.this)
                    .load(images.get(position).getUrl())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            page.loading.setVisibility(View.GONE);
                            // Returning false lets Glide carry on with its normal handling of the
                            // failure for photoView.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            page.loading.setVisibility(View.GONE);
                            // Returning false lets Glide still put the drawable into photoView.
                            return false;
                        }
                    })
                    .into(page.photoView);
            // A tap on the photo or on the page around it closes the viewer.
            page.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            page.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // PagerAdapter requires the page to be added to the container here; the returned root
            // is what destroyItem later removes.
            container.addView(page.getRoot());
            return page.getRoot();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
