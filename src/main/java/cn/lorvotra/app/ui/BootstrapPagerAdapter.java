/*
 * Supplies three fixed pages to a ViewPager. getItem creates the home, order or settings fragment
 * for a position, and getPageTitle gives the matching title from resources.
 */
package cn.lorvotra.app.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;

import cn.lorvotra.app.R;

/**
 *
 * Pager adapter.
 */
public class BootstrapPagerAdapter extends FragmentPagerAdapter {

    private final Resources resources;

    public BootstrapPagerAdapter(final Resources resources, final FragmentManager fm) {
        super(fm);
        this.resources = resources;
    }

    @Override
    public int getCount() {
        // Pages 0 to 2 are the only positions that getItem and getPageTitle handle.
        return 3;
    }

    @Override
    public Fragment getItem(final int position) {

        // For a position outside 0 to 2, null is returned. FragmentPagerAdapter only calls getItem
        // when no fragment for that position is held yet.
        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = new MainHomeFragment();
                break;
            case 1:
                fragment = new MainMyOrderFragment();
                break;
            case 2:
                fragment = new MainSettingFragment();
                break;
        }

        if (fragment != null) {
            // Each new fragment gets an empty argument Bundle, so getArguments never returns null
            // for it.
            fragment.setArguments(new Bundle());
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(final int position) {

        String title = null;

        switch (position) {
            case 0:
                title = resources.getString(R.string.page_news);
                break;
            case 1:
                title = resources.getString(R.string.page_users);
                break;
            case 2:
                title = resources.getString(R.string.page_checkins);
                break;
        }

        // Null for any position outside 0 to 2.
        return title;
    }
}
