/*
 * Feeds a pager from a caller-supplied list of fragments: the support FragmentPagerAdapter asks
 * getItem for each page by position and getCount for how many pages exist.
 */
package groupbuy.dywl.com.myapplication.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CollectionPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public CollectionPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
