/*
 * One page of an image carousel. newInstance stores the image URL in the fragment's arguments
 * under "url". onCreateView reads it back and loads it with GlideUtils into an ImageView built in
 * code.
 */
package com.work.light.sale.viewpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.work.light.sale.utils.GlideUtils;

/**
 * 空间详情顶部图片轮播的一页：铺满显示一张图片。
 */
public class SpaceImageFragment extends Fragment {

    /**
     * Keeping the URL in the arguments rather than in a field lets it survive the framework
     * recreating the fragment, which restores the arguments.
     */
    public static Fragment newInstance(String url) {
        SpaceImageFragment fragment = new SpaceImageFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Depends on the arguments that newInstance sets; CENTER_CROP fills the page and trims the
        // overflow.
        GlideUtils.loadImageNotPlace(getActivity(), imageView, getArguments().getString("url"));
        return imageView;
    }
}
