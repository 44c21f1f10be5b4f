package com.garveza.vetmapp.View.Tabbars;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.garveza.vetmapp.Adapters.PageAdapter;
import com.garveza.vetmapp.R;

/**
 * Hosts four tabbed pages. The toolbar title follows whichever tab is selected.
 */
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
        // There are four pages, so a limit of three keeps every page alive. Switching tabs then
        // never recreates a fragment or reruns its download.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
        setToolbarTitle(tabLayout);
        // The listener added above fires only on later selection changes, so the title for the
        // first tab, selected at start, is set here.
        this.setTitle(R.string.tabbarFirstItemName);
        // getTabAt returns null past the last tab, so these four lines require the adapter to
        // supply at least four pages.
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_action_map);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_action_search);
        tabLayout.getTabAt(2).setIcon(R.drawable.ic_action_info);
        tabLayout.getTabAt(3).setIcon(R.drawable.ic_action_profile);
    }

    private void setToolbarTitle(TabLayout tabLayout){
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions must match the page order in PageAdapter. Any other position leaves
                // the title unchanged.
                switch (tab.getPosition()){
                    case 0:
                        TabbedActivity.this.setTitle(R.string.tabbarFirstItemName);
                        break;
                    case 1:
                        TabbedActivity.this.setTitle(R.string.tabbarSecondItemName);

                        break;
                    case 2:
                        TabbedActivity.this.setTitle(R.string.tabbarThirdItemName);
                        break;
                    case 3:
                        TabbedActivity.this.setTitle(R.string.tabbarFourthItemName);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
