/*
 * Hosts a three-page ViewPager whose pages are the blacklist, call-log and message-log fragments,
 * served by an inner FragmentPagerAdapter. When the view is created, the host activity's intent
 * picks the first page. An "action" extra of "call" opens page 1, "sms" opens page 2, and anything
 * else leaves page 0. Tab titles come from string resources, keyed by the same positions.
 */
package com.AlvoTia.callblocker.screen.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.AlvoTia.callblocker.R;

@SuppressLint("NewApi")
public class HomeFragment extends Fragment {

    private ViewGroup mViewGroup;
    private ViewPager mViewPager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewGroup = (ViewGroup) inflater.inflate(R.layout.paddy_fragment_home, container, false);
        mViewPager = (ViewPager) mViewGroup.findViewById(R.id.viewpager_home);
        // Uses the child fragment manager, so the three pages are nested fragments of this one.
        SampleFragmentPagerAdapter adapter = new SampleFragmentPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        try {
            // When the intent has no extras or no "action" value, the exception is caught and the
            // pager stays on page 0.
            if (getActivity().getIntent().getExtras().getString("action").equals("call")) {
                mViewPager.setCurrentItem(1);
            } else if (getActivity().getIntent().getExtras().getString("action").equals("sms")) {
                mViewPager.setCurrentItem(2);
            }
        } catch (Exception e) {
        }
        return mViewGroup;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The three page fragments are created once, with the adapter, and getItem hands back those
     * same instances on every call.
     */
    public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Pages 0, 1 and 2: blacklist, call log and message log.
         */
        final int PAGE_COUNT = 3;
        Fragment mFragment = null;
        Fragment blackListFragment = new BlackListFragment();
        Fragment callLogFragment = new CallLogFragment();
        Fragment messageLogFragment = new MessageLogFragment();

        public SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: 
                    return blackListFragment;
                case 1: 
                    return callLogFragment;
                case 2:
                    return messageLogFragment;
                default:
                    // Positions outside 0 to 2 return null. getCount keeps the pager from asking
                    // for them.
                    return mFragment;
            }
        }

        // This method return the Page Title
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from getTabTilte, which maps the same positions as getItem.
            return getTabTilte(position);
        }

        // This method return the title of the tab according to the position.
        public String getTabTilte(int position) {
            String tabName; // Tab name
            // The switch statement check the position and return the tab name related
            switch (position) {
                case 0:
                    // Concatenating with "" turns the CharSequence from getText into a String.
                    tabName = "" + getText(R.string.paddy_blacklist);
                    break;
                case 1:
                    tabName = "" + getText(R.string.paddy_calllog);
                    break;
                case 2:
                    tabName = "" + getText(R.string.paddy_messagelog);
                    break;
                default:
                    // Any other position falls back to the blacklist title.
                    tabName = "" + getText(R.string.paddy_blacklist);
            }
            return tabName;
        }
    }
}
