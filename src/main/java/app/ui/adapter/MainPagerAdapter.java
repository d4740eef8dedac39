/*
 * Provides a two-page fragment pager: page 0 is a LoginCodeFragment and page 1 is a
 * LoginPwdFragment. Both are created once in the constructor, and the same instances are returned
 * for every getItem call.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.ui.fragment.LoginCodeFragment;
import app.ui.fragment.LoginPwdFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>(2);

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments.add(new LoginCodeFragment());
        fragments.add(new LoginPwdFragment());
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
