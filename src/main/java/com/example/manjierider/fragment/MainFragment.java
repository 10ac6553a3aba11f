/*
 * Hosts the order tabs in a pager. onCreateView finds the tab strip and the pager. onViewCreated
 * then fills fragmentList with the order pages, binds the inner PagerAdapter to the pager and
 * links the tabs to it. fragmentList is the shared state: the adapter reads pages and titles from
 * it, and the tab listener uses the selected tab's position to call that page's onTabSelected with
 * the host activity. onResume restyles the host's toolbar title, so the host must be MainActivity.
 */
package com.example.manjierider.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.manjierider.MainActivity;
import com.example.manjierider.R;
import com.example.manjierider.utils.Global;
import com.example.manjierider.utils.LogUtils;
import com.example.manjierider.utils.ToastUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment {
    private static final String TAG = "OrderFragment";

    /**
     * Pages in tab order. Index i is both pager position i and tab i, so the tab listener and
     * PagerAdapter both depend on this order.
     */
    List<BaseOrderFragment> fragmentList = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewpager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.i("HomeFragment - onCreateView()");

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        tabLayout = rootView.findViewById(R.id.orderListTab);
        viewpager = rootView.findViewById(R.id.orderListContent);
        // Keeps up to three pages on each side of the current one alive, so with at most three
        // tabs every order page stays created while switching.
        viewpager.setOffscreenPageLimit(3);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built before the pages are added, but it reads fragmentList only when the
        // pager asks, so setAdapter below sees all of them.
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
        fragmentList.add(new NewOrderFragment());
        fragmentList.add(new RunningOrderFragment());
        // The third tab appears only for user level above 1. Global.getUserInfo() and its user
        // must already be set when this view is created.
        if (Global.getUserInfo().user.level > 1) {
            fragmentList.add(new OrderManagerFragment());
        }

        viewpager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, titled through getPageTitle.
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtils.d(TAG, "onTabSelected111 tab = " + tab.getPosition());
                // The tab position is used directly as a fragmentList index, so tab i always
                // reaches page i.
                if (fragmentList.size() > 0) {
                    LogUtils.d(TAG, "onTabSelected222 tab = " + tab.getPosition());
                    fragmentList.get(tab.getPosition()).onTabSelected(getActivity());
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

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i("HomeFragment - onResume()");
        // getToolbar comes from MainActivity, so the cast throws ClassCastException under any
        // other host activity.
        Toolbar toolbar = ((MainActivity) getActivity()).getToolbar();
        setTitleCenter(toolbar);
    }

    /**
     * Sets the title text, then treats the toolbar's child at index 0 as the title TextView. If
     * another view sits first, the cast fails.
     */
    public void setTitleCenter(Toolbar toolBar) {
        toolBar.setTitle("在线");
        TextView title = (TextView) toolBar.getChildAt(0);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.makeToast("");
            }
        });
        title.setTextSize(15);
        title.setGravity(Gravity.CENTER);
        // Width wraps the text and height fills the bar, and centered gravity puts the title in
        // the middle of the toolbar rather than at its start.
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        title.setLayoutParams(layoutParams);
    }

    /**
     * Serves pages and tab titles straight from fragmentList, so its count and order track that
     * list.
     */
    class PagerAdapter extends FragmentStatePagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentList.get(position).getTabTitle();
        }
    }
}
