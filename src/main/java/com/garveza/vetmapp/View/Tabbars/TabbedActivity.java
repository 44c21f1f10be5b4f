/*
 * Main tabbed screen: a toolbar, a ViewPager fed by PageAdapter, and a TabLayout tied to the
 * pager. prepareTabbar builds these in order, sets one icon per tab index taken from Constants and
 * sets the first title. setToolbarTitle adds a listener that changes the activity title whenever
 * another tab is selected.
 */
package com.garveza.vetmapp.View.Tabbars;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.garveza.vetmapp.Adapters.PageAdapter;
import com.garveza.vetmapp.Helpers.Constants;
import com.garveza.vetmapp.R;

public class TabbedActivity extends AppCompatActivity {

    private PageAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbed);
        prepareTabbar();
    }

    private void prepareTabbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mSectionsPagerAdapter = new PageAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.container);
        // Up to three pages on each side of the current one stay alive, so switching between
        // nearby tabs does not recreate their fragments.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Tabs are created from the adapter here, so this must come before the getTabAt calls; an
        // index with no tab would make getTabAt return null.
        tabLayout.setupWithViewPager(mViewPager);
        setToolbarTitle(tabLayout);
        // The first title is set by hand because the listener only reacts to later selections.
        this.setTitle(R.string.tabbarFirstItemName);
        tabLayout.getTabAt(Constants.TAB_LAYOUT_MAP).setIcon(R.drawable.ic_action_map);
        tabLayout.getTabAt(Constants.TAB_LAYOUT_SEARCH).setIcon(R.drawable.ic_action_search);
        tabLayout.getTabAt(Constants.TAB_LAYOUT_INFO).setIcon(R.drawable.ic_action_info);
        tabLayout.getTabAt(Constants.TAB_LAYOUT_PROFLE).setIcon(R.drawable.ic_action_profile);
    }

    private void setToolbarTitle(TabLayout tabLayout){
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A position matching none of the four constants leaves the current title
                // unchanged.
                switch (tab.getPosition()){
                    case Constants.TAB_LAYOUT_MAP:
                        TabbedActivity.this.setTitle(R.string.tabbarFirstItemName);
                        break;
                    case Constants.TAB_LAYOUT_SEARCH:
                        TabbedActivity.this.setTitle(R.string.tabbarSecondItemName);

                        break;
                    case Constants.TAB_LAYOUT_INFO:
                        TabbedActivity.this.setTitle(R.string.tabbarThirdItemName);
                        break;
                    case Constants.TAB_LAYOUT_PROFLE:
                        TabbedActivity.this.setTitle(R.string.tabbarFourthItemName);
                        break;
                }
            }

            // Nothing needs undoing when a tab loses selection.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab leaves the title as it is.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
