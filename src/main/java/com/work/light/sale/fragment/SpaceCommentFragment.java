/*
 * A lazily loaded fragment that gives its base class the comment layout to inflate. The setup
 * steps initView calls, and the destroy hook, add nothing beyond the base class, so no data is
 * requested or shown.
 */
package com.work.light.sale.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.work.light.sale.R;

public class SpaceCommentFragment extends LazyLoadBaseFragment {

	/**
	 * Attaches an empty argument bundle, so getArguments is non-null for instances made here.
	 */
	public static SpaceCommentFragment instance() {
		SpaceCommentFragment fragment = new SpaceCommentFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getArguments();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_space_comment;
	}

	@Override
	protected void initView(View parent) {
		init(parent);
		initRecycler(parent);
		initManager();
		reqData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void init(View parent) {

	}

	private void initRecycler(View parent) {

	}

	private void initManager() {
	}

	private void reqData() {
	}

}
