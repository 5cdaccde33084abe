/*
 * Pages a ViewPager over a fixed list of prebuilt grid views, using each view itself as the page
 * key. instantiateItem adds the view at that position to the container and returns it,
 * isViewFromObject matches by identity, and destroyItem removes the same view again.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import groupbuy.dywl.com.myapplication.ui.controls.MyGridView;

import java.util.List;

public class GridPagerAdapter extends PagerAdapter {

    List<MyGridView> pages;
    Context context;

    public GridPagerAdapter(Context context, List<MyGridView> pages) {
        this.context = context;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        // A null page list is treated as zero pages rather than failing.
        return pages ==null?0:pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each MyGridView instance can sit in the container only once, so each page in the list
        // must be a distinct view.
        container.addView(pages.get(position));
        return pages.get(position);
    }
}
