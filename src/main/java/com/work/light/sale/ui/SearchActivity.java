/*
 * Runs a search screen with four tabbed result pages held in a ViewPager, each backed by its own
 * fragment that receives the search text. The text can arrive from the launching intent, and a
 * search starts from the keyboard's search action, the default_tv view, a tab click or live
 * typing. currentPage tracks the visible page, kept in step by page selection and tab clicks, and
 * decides which fragment a search or clear goes to. FragmentAdapter creates each fragment once,
 * with the text current at that moment, and caches it in a field that later searches use.
 */
package com.work.light.sale.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.lhh.apst.library.APSTSViewPager;
import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.work.light.sale.R;
import com.work.light.sale.customview.LoadingWaitDialog;
import com.work.light.sale.fragment.SearchChatFragment;
import com.work.light.sale.fragment.SearchSpaceFragment;
import com.work.light.sale.fragment.SearchUserFragment;
import com.work.light.sale.fragment.SearchVideoFragment;
import com.work.light.sale.utils.Utils;

public class SearchActivity extends BaseActivity {

    private static final String TAG = "SearchActivity";
    private TextView cancelTV;
    private ImageButton clearBtn;
    private TextView searchTV;
    private EditText searchET;

    /**
     * viewpager related...
     */
    private final int VIEW_SIZE = 4;
    /**
     * Page positions 0 to 3; getItem, getPageTitle, searchPos and the text watcher all use them to
     * pick the same fragment field.
     */
    private final static int VIEW_FIRST = 0;
    private final static int VIEW_SECOND = 1;
    private final static int VIEW_THIRD = 2;
    private final static int VIEW_FOUR = 3;

    public AdvancedPagerSlidingTabStrip mAPSTS;
    public APSTSViewPager mVP;
    private FragmentAdapter adapter;

    /**
     * Starts at 0 to match the pager's first page; updated on page selection and on tab clicks.
     */
    private int currentPage = 0;

    /**
     * Filled lazily by FragmentAdapter.getItem and then reused, so each page keeps one fragment
     * instance.
     */
    private SearchUserFragment firstFragment;
    private SearchChatFragment secondFragment;
    private SearchVideoFragment thirdFragment;
    private SearchSpaceFragment fourFragment;

    private Dialog pDialog;

    private static final int VIDEO_RESULT_CODE = 3000;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ImmersionBar.with(this)
                .init();
        // A second ImmersionBar setup applies the status bar color and fitsSystemWindows.
        ImmersionBar.with(this)
                .statusBarColor(R.color.status_bar_color_1)
                .fitsSystemWindows(true)
                .init();

        // init must run before initApst: getItem reads searchET when it creates fragments, so the
        // intent text has to be in the field by then.
        init();
        initManager();
        initApst();
    }

    private void init(){
        cancelTV = (TextView) findViewById(R.id.cancel_tv);
        // The activity itself handles clicks for cancel, clear and default_tv; see onClick.
        cancelTV.setOnClickListener(this);
        clearBtn = (ImageButton) findViewById(R.id.delete_btn);
        searchTV = (TextView) findViewById(R.id.default_tv);
        searchTV.setOnClickListener(this);
        searchET = (EditText) findViewById(R.id.search_et);
        // 首页搜索框带过来的内容
        searchET.setText(getIntent().getStringExtra("intent_content"));
        // Only the search action is consumed (returns true) and triggers a search; other editor
        // actions return false and keep their default handling.
        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    searchAction();
                    return true;
                }else{
                    return false;
                }
            }
        });

        // The watcher is attached after the intent text was set, so that initial setText does not
        // run a live search.
        searchET.addTextChangedListener(textWatcher);
        clearBtn.setOnClickListener(this);
    }

    private void initManager(){

    }

    private void initApst(){
        mAPSTS = (AdvancedPagerSlidingTabStrip) findViewById(R.id.search_tabs);
        mVP = (APSTSViewPager) findViewById(R.id.search_apsts);
        // A limit of 4 covers every other page from any position, so none of the four fragments is
        // destroyed while swiping.
        mVP.setOffscreenPageLimit(VIEW_SIZE);
        adapter = new SearchActivity.FragmentAdapter(getSupportFragmentManager());
        mVP.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mAPSTS.setIndicatorHeight(3);
        mAPSTS.setViewPager(mVP);

        mVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swiping only records the page; the new page is searched when the text changes or
                // a search is triggered.
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mAPSTS.setOnTabClickListener(new AdvancedPagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public void onClick(int i) {
                // A tab click records the page and immediately searches it with the current text.
                currentPage = i;
                searchPos(i);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel_tv:
                finish();
                break;
            case R.id.delete_btn:
                // Emptying the field goes through the text watcher, which calls clearSearch on the
                // current page.
                searchET.setText("");
                break;
            case R.id.default_tv:
                searchAction();
                break;
        }
    }

    private void showDialog() {
        pDialog = LoadingWaitDialog.createLoadingDialog(this, "");
        pDialog.show();
    }

    private class FragmentAdapter extends FragmentStatePagerAdapter {
        protected LayoutInflater mInflater = LayoutInflater.from(SearchActivity.this);

        private FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to VIEW_SIZE - 1 get null.
            if (position < 0 || position >= VIEW_SIZE)
                return null;

            if (position == VIEW_FIRST) {
                if (firstFragment == null) {
                    // The fragment gets the trimmed text present at creation; later changes reach
                    // it only through searchContent or clearSearch.
                    firstFragment = SearchUserFragment.instance(searchET.getText().toString().trim());
                }
                return firstFragment;
            }else if (position == VIEW_SECOND) {
                if (secondFragment == null) {
                    secondFragment = SearchChatFragment.instance(searchET.getText().toString().trim());
                }

                return secondFragment;
            } else if (position == VIEW_THIRD) {
                if (thirdFragment == null) {
                    thirdFragment = SearchVideoFragment.instance(searchET.getText().toString().trim());
                }
                return thirdFragment;
            } else if (position == VIEW_FOUR) {
                if (fourFragment == null) {
                    fourFragment = SearchSpaceFragment.instance(searchET.getText().toString().trim());
                }
                return fourFragment;
            }

            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case VIEW_FIRST:
                    return SearchActivity.this.getResources().getString(R.string.search_user);
                case VIEW_SECOND:
                    // getResources resolves to the enclosing activity, the same as the explicit
                    // SearchActivity.this call above.
                    return getResources().getString(R.string.search_chat);
                case VIEW_THIRD:
                    return getResources().getString(R.string.search_video);
                case VIEW_FOUR:
                    return getResources().getString(R.string.search_space);
            }

            // Positions outside the four pages fall back to the superclass title.
            return super.getPageTitle(position);
        };

        @Override
        public int getCount() {
            return VIEW_SIZE;
        }

        @Nullable
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    private void searchAction(){
        // The keyboard is hidden first, then the visible page is searched.
        Utils.hideSoftInput(this , searchET);
        searchPos(currentPage);
    }

    /**
     * Sends the trimmed text to the fragment at position; any position outside 0 to 3 does
     * nothing.
     */
    private void searchPos(int position){

        if(position == VIEW_FIRST){
            firstFragment.searchContent(searchET.getText().toString().trim());
        } else if (VIEW_SECOND == position) {
            secondFragment.searchContent(searchET.getText().toString().trim());
        }else if(VIEW_THIRD == position){
            thirdFragment.searchContent(searchET.getText().toString().trim());
        }else if(VIEW_FOUR == position){
            fourFragment.searchContent(searchET.getText().toString().trim());
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // A re-created screen restores the text before the pager makes its pages, which then
            // take that text as they are made.
            if(firstFragment == null){
                return;
            }
            // The check uses the untrimmed text, so "  " is not empty: it goes to searchContent
            // with its spaces, whereas searchPos would send an empty trimmed string.
            if(TextUtils.isEmpty(editable.toString())){
                if(currentPage == VIEW_FIRST){
                    firstFragment.clearSearch();
                }else if(currentPage == VIEW_SECOND){
                    secondFragment.clearSearch();
                }else if(currentPage == VIEW_THIRD){
                    thirdFragment.clearSearch();
                }else if(currentPage == VIEW_FOUR){
                    fourFragment.clearSearch();
                }
            }else {

                // Only the visible page gets each edit; other pages keep their last result until
                // they are selected and searched.
                if(currentPage == VIEW_FIRST){
                    firstFragment.searchContent(editable.toString());
                }else if(currentPage == VIEW_SECOND){
                    secondFragment.searchContent(editable.toString());
                }else if(currentPage == VIEW_THIRD){
                    thirdFragment.searchContent(editable.toString());
                }else if(currentPage == VIEW_FOUR){
                    fourFragment.searchContent(editable.toString());
                }
            }
        }
    };
}
