/*
 * Supplies fragments to a ViewPager2, hosted by either an activity or a parent fragment, and can
 * link a TabLayout to the pager. createFragment and getItemCount read the same stored list.
 * setupWithViewPager builds the tab labels from titles only when there is one title per fragment.
 */
package com.welbelio.came.dwxj.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.welbelio.came.dwxj.base.BaseFragment;

import java.util.ArrayList;

public class FragmentAdapter2 extends FragmentStateAdapter {
    private final ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    public FragmentAdapter2(FragmentActivity fragmentActivity, ArrayList<BaseFragment> fragments) {
        super(fragmentActivity);
        // The list is kept as given with no null check, so a null list makes getItemCount throw.
        this.fragments = fragments;
    }

    public FragmentAdapter2(FragmentActivity fragmentActivity, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fragmentActivity);
        this.fragments = fragments;
        this.titles = titles;
    }

    public FragmentAdapter2(Fragment fragment, ArrayList<BaseFragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    public FragmentAdapter2(Fragment fragment, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fragment);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    /**
     * Call this only after the adapter has been set on viewPager2, because
     * TabLayoutMediator.attach throws IllegalStateException when the pager has no adapter.
     */
    public void setupWithViewPager(TabLayout tabLayout, ViewPager2 viewPager2) {
        // The true argument is autoRefresh, which makes the mediator rebuild the tabs when the
        // adapter's data changes.
        new TabLayoutMediator(tabLayout, viewPager2, true, (tab, position) -> {
            // When the sizes differ, the tabs are created with no text rather than failing on a
            // missing title.
            if (titles != null && titles.size() == fragments.size()) {
                tab.setText(titles.get(position));
            }
        }).attach();
    }
}
