package com.work.light.sale.fragment;

import android.view.View;

import com.work.light.sale.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link NoDataFragment#instance} factory method to
 * create an instance of this fragment.
 */
public class NoDataFragment extends LazyLoadBaseFragment {


    /**
     * Static placeholder screen; the layout holds all content, so nothing is looked up or bound.
     */
    public static NoDataFragment instance() {
        return new NoDataFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_no_data;
    }

    @Override
    protected void initView(View contentView) {

    }
}
