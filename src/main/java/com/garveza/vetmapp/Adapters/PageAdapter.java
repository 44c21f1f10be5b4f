/*
 * Maps each ViewPager position to a new tab fragment. FragmentPagerAdapter calls getItem only when
 * it has no fragment for a position yet, and it keeps the fragments it has made, so each case
 * builds a fresh instance. getCount sets how many positions it asks for.
 */
package com.garveza.vetmapp.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garveza.vetmapp.Helpers.Constants;
import com.garveza.vetmapp.View.Tabbars.InformationView.InformationParentViewFragment;
import com.garveza.vetmapp.View.Tabbars.ListViewFragment;
import com.garveza.vetmapp.View.Tabbars.MapViewFragment;
import com.garveza.vetmapp.View.Tabbars.ProfileViewFragment;

/**
 * The four pages of TabbedActivity, in the order of Constants.TAB_LAYOUT_*. The tabs show icons
 * only, so there are no page titles.
 */
public class PageAdapter extends FragmentPagerAdapter {

    public PageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Only the search, info and profile constants are matched. Every other position gets the
        // map page, so the map needs no case of its own.
        switch (position) {
            case Constants.TAB_LAYOUT_SEARCH:
                return new ListViewFragment();
            case Constants.TAB_LAYOUT_INFO:
                return new InformationParentViewFragment();
            case Constants.TAB_LAYOUT_PROFLE:
                return new ProfileViewFragment();
            default:
                return new MapViewFragment();
        }
    }

    @Override
    public int getCount() {
        return 4;
    }
}
