/*
 * Serves ViewPager pages from a fragment list, with tab titles from a parallel title list at the
 * same index.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        if (fragments == null)
            return 0;

        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title list needs an entry for every fragment position.
        return titles.get(position);
    }
}
