/*
 * Base for dialog fragments. It inflates the layout id a subclass returns, and once the dialog
 * exists it stores its window and the screen size. It then calls initImmersionBar, initData,
 * initView and setListener in that order. mActivity must be set before onActivityCreated, because
 * the screen size is read through it.
 */
package com.work.light.sale.shotvideo.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.gyf.immersionbar.ImmersionBar;
import com.work.light.sale.utils.DensityUtils;

/**
 * 弹框基类：加载 setLayoutId() 的布局到 mRootView；对话框建好后记下 mWindow 和屏幕宽高
 * mWidthAndHeight，再依次调用 initImmersionBar、initData、initView、setListener。
 * mActivity 由子类在 onAttach 里赋值。
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected Activity mActivity;
    protected Window mWindow;
    /** 屏幕宽、高(px) */
    protected int[] mWidthAndHeight;
    protected View mRootView;

    protected abstract int setLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(setLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mWindow = getDialog().getWindow();
        // Read before the init hooks, so initView can size the window from mWidthAndHeight.
        readWidthAndHeight();
        initImmersionBar();
        initData();
        initView();
        setListener();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 旋转后屏幕宽高互换，子类随后按新的高度重设窗口
        readWidthAndHeight();
    }

    private void readWidthAndHeight() {
        // Index 0 is the width and index 1 the height; a new array is made each time, so a
        // reference kept elsewhere still holds the old size.
        mWidthAndHeight = new int[]{DensityUtils.getWindowWidth(mActivity), DensityUtils.getWindowHeight(mActivity)};
    }

    protected void initImmersionBar() {
        // Subclasses can override this to style the bars differently; the default only calls
        // init().
        ImmersionBar.with(this).init();
    }

    /** 读取参数等数据，在 initView 之前调用 */
    protected void initData() {
    }

    protected void initView() {
    }

    protected void setListener() {
    }

    public abstract void hideSoftKeyBoard(Activity activity);
}
