/*
 * Displays an HTML string in one TextView, loading images through MyImageGetter, handling extra
 * tags through MyTagHandler and making links tappable. The list-related hooks called from initView
 * do nothing.
 */
package com.work.light.sale.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.work.light.sale.R;
import com.work.light.sale.html.MyImageGetter;
import com.work.light.sale.html.MyTagHandler;

public class SpaceInfoFragment extends LazyLoadBaseFragment {
    private TextView contentTV;
    public static SpaceInfoFragment instance(){
        SpaceInfoFragment f = new SpaceInfoFragment();
        // Gets an empty arguments bundle; no values are passed in.
        f.setArguments(new Bundle());
        return f;
    }
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getArguments();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected int getLayoutRes() {
        return R.layout.fragment_space_info;
    }

    protected void initView(View rootView) {
        init(rootView);
        initRecycler(rootView);
        initManager();
        reqData();
    }

    private void init(View view) {
        contentTV = view.findViewById(R.id.content_tv);
    }

    /**
     * Call this only after the view is built, since contentTV is set in init. LinkMovementMethod
     * is needed for link spans in the text to react to taps.
     */
    public void setContent(String content) {
        MyImageGetter imgGetter = new MyImageGetter(getActivity(), contentTV);
        MyTagHandler myTagHandler = new MyTagHandler(getActivity());
        contentTV.setText(Html.fromHtml(content, imgGetter, myTagHandler));
        contentTV.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initManager() {

    }

    private void initRecycler(View view) {

    }

    private void reqData() {

    }

    public void onDestroy() {
        super.onDestroy();
    }
}
