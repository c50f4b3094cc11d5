/*
 * Shows three tabs, organisation itineraries, unpaid itineraries and settings, by giving the
 * ViewPager an adapter over three fragment instances and linking the TabLayout to it, so the tab
 * titles come from the adapter's getPageTitle.
 */
package com.lorrono.ci;

import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.lorrono.ci.fragment.OrgItineraryFragment_;
import com.lorrono.ci.fragment.SettingFragment_;
import com.lorrono.ci.fragment.UnpayItineraryFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Main screen: the organisation's itineraries, the unpaid ones and the settings, one tab each.
 * Start this as MainActivity_.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends AppCompatActivity {

    @ViewById(R.id.tabMain)
    TabLayout tabMain;
    @ViewById(R.id.vpMain)
    ViewPager vpMain;

    @AfterViews
    void afterViews() {
        vpMain.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        // Linking after setAdapter lets the tabs take the adapter's three titles.
        tabMain.setupWithViewPager(vpMain);
    }

    public class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * The fragments are created once with the adapter, and getItem hands back the same
         * instance each time; mTitles must stay index-aligned with this array, as getCount uses
         * only its length.
         */
        private Fragment[] mFragments = {new OrgItineraryFragment_(), new UnpayItineraryFragment_(), new SettingFragment_()};
        private String[] mTitles = {"机构行程单", "待付款", "设置"};

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return mFragments[i];
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }
}
