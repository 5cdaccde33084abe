package dywl.baidu.map.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the route screen, one fragment per travel mode, in the order of the given list.
 */
public class RoutePagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public RoutePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for positions it holds no fragment for yet; other
        // pages come back from the FragmentManager.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the list, which is kept, not copied.
        return fragments.size();
    }
}
