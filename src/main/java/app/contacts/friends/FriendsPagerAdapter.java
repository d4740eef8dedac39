/*
 * Supplies two list fragments as tabs, both created once in the constructor with types 0 and 1 and
 * titled from titles. Index 1 returns the type-1 fragment, and any other index returns the type-0
 * one.
 */
package app.contacts.friends;

import androidx.fragment.app.FragmentPagerAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FriendsPagerAdapter extends FragmentPagerAdapter {
    private FriendsListFragment unsentFragment;
    private FriendsListFragment sentFragment;
    public String[] titles = {"未添加", "已添加"};

    public FriendsPagerAdapter(FragmentManager fm) {
        super(fm);
        unsentFragment = FriendsListFragment.newInstance(0);
        sentFragment = FriendsListFragment.newInstance(1);
    }

    @Override
    public Fragment getItem(int i) {
        if (i == 1) {
            return sentFragment;
        }
        return unsentFragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
