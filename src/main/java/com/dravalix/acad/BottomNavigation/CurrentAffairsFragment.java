/*
 * Hosts the current affairs tab: a ViewPager whose adapter builds one category fragment per
 * position, and a TabLayout that takes its labels from that same adapter. TITLES sets both the
 * page count and the labels, so its order has to match the switch in getItem, where position i
 * shows the fragment of case i under the label TITLES[i]. The pages are created through the child
 * fragment manager, so this fragment owns them.
 */
package com.dravalix.acad.BottomNavigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dravalix.acad.CurrentAffairs.Economy;
import com.dravalix.acad.CurrentAffairs.Environment;
import com.dravalix.acad.CurrentAffairs.ForeignAffairs;
import com.dravalix.acad.CurrentAffairs.History;
import com.dravalix.acad.CurrentAffairs.Law_policy;
import com.dravalix.acad.CurrentAffairs.Others;
import com.dravalix.acad.CurrentAffairs.Science_Tech;
import com.dravalix.acad.R;

/**
 * Current affairs tab: one page per category, created by the ViewPager so each page gets its
 * container.
 */
public class CurrentAffairsFragment extends Fragment {

    /**
     * Seven entries. Adding an entry without adding a matching case sends the new position to
     * default. For example, an eighth title at index 7 would show Others under that title.
     */
    private static final String[] TITLES = {"Economy", "ForeignAffairs", "Science_Tech", "Environment", "Law_policy", "History", "Others"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_current_affairs, container, false);
        ViewPager viewPager = view.findViewById(R.id.ca_pager);
        TabLayout tabLayout = view.findViewById(R.id.ca_tabs);

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED and
        // neighbouring pages stay STARTED, so per-page work placed in onResume runs only when that
        // page is shown.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter first looks for an existing fragment for the position in
                // the fragment manager and calls this only when none is found, so each page's
                // fragment is not rebuilt on every swipe.
                switch (position) {
                    case 0:
                        return new Economy();
                    case 1:
                        return new ForeignAffairs();
                    case 2:
                        return new Science_Tech();
                    case 3:
                        return new Environment();
                    case 4:
                        return new Law_policy();
                    case 5:
                        return new History();
                    // Covers position 6, which is labelled "Others", and any other position.
                    default:
                        return new Others();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // Builds one tab per page from getPageTitle and keeps the selected tab and the current
        // page in step in both directions.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
