/*
 * Serves a fixed list of pre-built views as pager pages, with titles from a parallel array.
 * instantiateItem adds the view at a position to the container and returns that same view as the
 * page key. isViewFromObject then matches by identity, and destroyItem removes the view again.
 * titles needs at least views.size() entries, or getPageTitle throws.
 */
package app.ui.adapter;

import androidx.viewpager.widget.PagerAdapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    private ArrayList<View> views;
    private String[] titles;

    public ViewPagerAdapter(ArrayList<View> views, String[] titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
