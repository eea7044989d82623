/*
 * Shows the user's applied videos in two pager tabs, each a MyApplyVideoFragment built with the
 * current user's id and its tab index. The release button opens ReleaseVideoActivity for a result.
 * Tab 0 (VIEW_SECOND) is titled review_pass and tab 1 (VIEW_FIRST) is titled review_ing.
 * FragmentAdapter creates each fragment on first request and caches it in the activity's fields,
 * so every later getItem for that position returns the same instance.
 */
package com.work.light.sale.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lhh.apst.library.APSTSViewPager;
import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.work.light.sale.R;
import com.work.light.sale.fragment.MyApplyVideoFragment;
import com.work.light.sale.utils.SharedPreferencesUtils;

public class MyVideoActivity extends BaseActivity {

    private static final int VIDEO_RESULT_CODE = 3000;

    public AdvancedPagerSlidingTabStrip mAPSTS;
    public APSTSViewPager mVP;
    private FragmentAdapter adapter;

    /**
     * These are pager positions, not an order of creation. VIEW_SECOND at 0 is the leftmost tab.
     */
    private static final int VIEW_FIRST = 1;
    private static final int VIEW_SECOND = 0;
    /**
     * Serves as both the page count and the offscreen limit.
     */
    private final int VIEW_SIZE = 2;
    private Fragment firstFragment;
    private Fragment secondFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayoutAll(R.layout.activity_my_qun);
        setTitleName(getResources().getString(R.string.my_apply_video));
        init();
        initManager();

    }

    private void init(){
        initApst();
        getRightTextButton().setText(getResources().getString(R.string.release_title));
        getRightTextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyVideoActivity.this, ReleaseVideoActivity.class);
                startActivityForResult(intent, VIDEO_RESULT_CODE);
            }
        });
    }

    private void initApst(){
        mAPSTS = (AdvancedPagerSlidingTabStrip) findViewById(R.id.my_tabs);
        mVP = (APSTSViewPager) findViewById(R.id.my_apsts);

        // With only two pages and a limit of 2, both fragments stay attached once created, so
        // switching tabs does not rebuild them.
        mVP.setOffscreenPageLimit(VIEW_SIZE);
        adapter = new FragmentAdapter(getSupportFragmentManager());
        mVP.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mAPSTS.setIndicatorHeight(3);
        // The strip is bound after the adapter is set because it reads the tab titles from the
        // adapter's getPageTitle.
        mAPSTS.setViewPager(mVP);
    }

    private class FragmentAdapter extends FragmentStatePagerAdapter {

        protected LayoutInflater mInflater;
        private FragmentAdapter(FragmentManager fm) {
            super(fm);
            mInflater = LayoutInflater.from(MyVideoActivity.this);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Any position outside 0 to VIEW_SIZE - 1 falls through and returns null.
            if (position >= 0 && position < VIEW_SIZE) {
                if (position == VIEW_SECOND){
                    if (secondFragment == null){
                        // The fragment receives the user id and its own tab index, which is the
                        // same number as its pager position.
                        secondFragment = MyApplyVideoFragment.instance(SharedPreferencesUtils.getUserID(MyVideoActivity.this), VIEW_SECOND);
                    }
                    fragment = secondFragment;
                } else if (position == VIEW_FIRST){
                    if (firstFragment == null){
                        firstFragment = MyApplyVideoFragment.instance(SharedPreferencesUtils.getUserID(MyVideoActivity.this), VIEW_FIRST);
                    }
                    fragment = firstFragment;
                }
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case VIEW_FIRST:
                    return getResources().getString(R.string.review_ing);
                case VIEW_SECOND:
                    return getResources().getString(R.string.review_pass);
                default:
                    // Positions with no tab constant fall back to the superclass's title.
                    return super.getPageTitle(position);
            }
        }

        @Override
        public int getCount() {
            return VIEW_SIZE;
        }

        @Nullable
        @Override
        public Parcelable saveState() {
            // Returning null means this adapter puts no fragment state into the pager's saved
            // state.
            return null;
        }
    }

    private void initManager(){

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The result is only passed to the superclass, and this activity does not itself reload
        // either tab here.
        super.onActivityResult(requestCode, resultCode, data);

    }


}
