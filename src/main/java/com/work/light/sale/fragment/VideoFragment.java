/*
 * Hosts two tabs, a video list and a scenes page, in a ViewPager joined to a tab strip.
 * FragmentAdapter creates each child fragment on first request and caches it in a field, so the
 * pager gets the same instance back later. Swiping or clicking a tab records currentPage. Clicking
 * the scenes tab also asks scenesFragment to run its search.
 */
package com.work.light.sale.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lhh.apst.library.APSTSViewPager;
import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.work.light.sale.R;
import com.work.light.sale.tim.scenes.ScenesFragment;

public class VideoFragment extends LazyLoadBaseFragment {


    public APSTSViewPager mVP;

    public AdvancedPagerSlidingTabStrip mAPSTS;


    /**
     * Page count; the valid indices are VIEW_VIDEO_LIST (0) and VIEW_SCENES (1).
     */
    private final int VIEW_SIZE = 2;
    private static final int VIEW_VIDEO_LIST = 0;
    private static final int VIEW_SCENES = 1;

    private FragmentAdapter adapter;

    private ScenesFragment scenesFragment;
    private VideoListFragment videoListFragment;

    private int currentPage = VIEW_VIDEO_LIST;

    public static VideoFragment instance(){
        return new VideoFragment();
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_video;
    }

    @Override
    protected void initView(View rootView) {
        init(rootView);
    }

    private void init(View view) {
        initApst(view);
    }

    // 初始化导航页滑动切换器
    private void initApst(View view) {

        mAPSTS = view.findViewById(R.id.video_tabs);
        mVP = view.findViewById(R.id.video_apsts);

        // A limit of 2 with only two pages keeps both fragments alive, so scenesFragment exists
        // once the pager has laid out its pages.
        mVP.setOffscreenPageLimit(VIEW_SIZE);

        // The child fragment manager ties the pages to this fragment's lifecycle.
        adapter = new FragmentAdapter(getChildFragmentManager());

        mVP.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        mAPSTS.setIndicatorHeight(3);

        mAPSTS.setViewPager(mVP);

        mVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Only a tab click triggers searchPos; swiping to a page just updates currentPage.
        mAPSTS.setOnTabClickListener(new AdvancedPagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public void onClick(int position) {
                currentPage = position;
                searchPos(position);
            }
        });
    }

    /**
     * Acts only for the scenes page, and relies on getItem having already created scenesFragment;
     * other positions do nothing.
     */
    private void searchPos(int position) {
        if (VIEW_SCENES == position) {
            scenesFragment.searchContent();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new FragmentAdapter(getChildFragmentManager());
    }

    private class FragmentAdapter extends FragmentStatePagerAdapter {

        protected LayoutInflater mInflater;

        private FragmentAdapter(FragmentManager fm) {
            super(fm);
            mInflater = LayoutInflater.from(getContext());
        }

        /**
         * Indices outside 0 to VIEW_SIZE - 1 return null. A valid index reuses the cached fragment
         * or creates it once.
         */
        @Override
        public Fragment getItem(int index) {
            Fragment f = null;
            if (index >= 0 && index < VIEW_SIZE) {
                if (index == VIEW_VIDEO_LIST) {
                    if (videoListFragment == null) {
                        videoListFragment = VideoListFragment.instance();
                    }
                    f = videoListFragment;
                } else if (index == VIEW_SCENES) {
                    if (scenesFragment == null) {
                        scenesFragment = ScenesFragment.instance();
                    }
                    f = scenesFragment;
                }
            }
            return f;
        }


        /**
         * The two known positions take their titles from string resources; any other position
         * falls back to the superclass.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case VIEW_VIDEO_LIST:
                    return getResources().getString(R.string.video_list);
                case VIEW_SCENES:
                    return getResources().getString(R.string.live_video);
            }
            return super.getPageTitle(position);
        }

        @Override
        public int getCount() {
            return VIEW_SIZE;
        }

        /**
         * Returning null means the adapter puts no page state into the saved instance state.
         */
        @Nullable
        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
