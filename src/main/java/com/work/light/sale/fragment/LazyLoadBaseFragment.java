/*
 * Base fragment that inflates its layout once and keeps one visibility flag fed from three
 * sources: setUserVisibleHint when a pager selects the page, onResume and onPause. dispatchVisible
 * turns changes of that flag into onFragmentResume and onFragmentPause calls. Subclasses therefore
 * get one resume per pause, even when several sources report the same state.
 */
package com.work.light.sale.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 页面 Fragment 的基类：第一次创建视图时加载 getLayoutRes() 并调用一次 initView，之后复用 rootView。
 * 在 ViewPager 中切到/切走本页（或所在界面回到前台/退到后台）时调用 onFragmentResume/onFragmentPause。
 */
public abstract class LazyLoadBaseFragment extends Fragment {

    /**
     * Kept across view recreation and returned again by later onCreateView calls.
     */
    protected View rootView;

    /** 当前是否对用户可见（已通知 onFragmentResume） */
    private boolean visibleToUser;

    protected abstract int getLayoutRes();

    protected abstract void initView(View rootView);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs only on the first inflate, so setup and first loads happen once per
        // fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutRes(), container, false);
            initView(rootView);
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hint changes before the fragment resumes are ignored here; onResume checks the hint
        // instead.
        if (isResumed()) {
            dispatchVisible(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // getUserVisibleHint defaults to true, so a fragment outside a pager becomes visible on
        // resume.
        if (getUserVisibleHint()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Always sent; dispatchVisible drops it if the page was already invisible.
        dispatchVisible(false);
    }

    private void dispatchVisible(boolean visible) {
        // Drops repeated states, e.g. onResume followed by setUserVisibleHint(true) gives only one
        // onFragmentResume.
        if (visibleToUser == visible) {
            return;
        }
        visibleToUser = visible;
        if (visible) {
            onFragmentResume();
        } else {
            onFragmentPause();
        }
    }

    /**
     * 本页变为可见，子类按需覆盖
     */
    public void onFragmentResume() {
    }

    /**
     * 本页变为不可见，子类按需覆盖
     */
    public void onFragmentPause() {
    }
}
