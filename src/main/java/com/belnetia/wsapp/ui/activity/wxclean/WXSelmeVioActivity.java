/*
 * Shows a tabbed deep-clean screen with one SelmeVioFragment page per category, taking entries 5
 * to 9 of WXCleanActivity.cleanItems and showing them in a ViewPager linked to a TabLayout. The
 * pager adapter reads the activity's fragment list through the static getFragments accessor, so
 * that list must be filled before the adapter is set. The "selectpage" intent extra chooses the
 * page shown first. The toolbar's back image finishes the activity.
 */
package com.belnetia.wsapp.ui.activity.wxclean;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentPagerAdapter;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.selmevio.SelmeVioFragment;
import app.selmevio.ScanCategory;

import com.google.android.material.tabs.TabLayout;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WXSelmeVioActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;


    private List<SelmeVioFragment> fragments;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_wxdeep_clean);
        initViews();
    }



    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        fragments = new ArrayList<>();

        // subList(5,10) covers indices 5 through 9, which is five categories. cleanItems must hold
        // at least ten entries, or subList throws IndexOutOfBoundsException.
        List<ScanCategory> list = WXCleanActivity.cleanItems.subList(5,10);
        for (ScanCategory categoryItem : list) {
            fragments.add(SelmeVioFragment.newInstance(categoryItem));
        }

        viewPager.setAdapter(new TabPagerAdapter(this, getSupportFragmentManager()));
        // A limit of 5 on each side keeps all five pages alive, so switching tabs does not
        // recreate fragment views.
        viewPager.setOffscreenPageLimit(5);
        tabLayout.setupWithViewPager(viewPager);
        // Without the extra this defaults to page 0. ViewPager clamps an out-of-range index to the
        // first or last page.
        int intExtra = getIntent().getIntExtra("selectpage", 0);
        viewPager.setCurrentItem(intExtra, false);
    }

    private void onBackClick(View view) {
        finish(view);
    }



    public class TabPagerAdapter extends FragmentPagerAdapter {

        public final WXSelmeVioActivity activity;

        public TabPagerAdapter(WXSelmeVioActivity activity, FragmentManager fragmentManager) {
            super(fragmentManager);
            this.activity = activity;
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) WXSelmeVioActivity.getFragments(this.activity).get(position);
        }

        @Override
        public int getCount() {
            return WXSelmeVioActivity.getFragments(this.activity).size();
        }

        /**
         * The titles are fixed by position and must match the order of categories 5 to 9 in
         * cleanItems. Position 0, and any position not listed, gets the last title.
         */
        @Override
        @NonNull
        public CharSequence getPageTitle(int position) {
            if (position == 1) {
                return "视频";
            }
            if (position == 2) {
                return "语音";
            }
            if (position == 3) {
                return "表情";
            }
            if (position == 4) {
                return "文件";
            }
            return "图片";
        }
    }



    /**
     * Returns the raw list, so getItem must cast each element back to Fragment.
     */
    public static List getFragments(WXSelmeVioActivity activity) {
        return activity.fragments;
    }

    @Override
    public void setupToolbar() {

        setLeftImage(R.drawable.btn_back,0,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
        setTitleText("深度清理");
    }

    public void finish(View view) {
        finish();
    }
}
