/*
 * Runs a user search and lists the matching users in a single vertical column, opening a user's
 * profile on tap. The query comes from the "content" argument or from searchContent and is sent
 * through a UserAnonListManager. The result arrives in onUserAnonListSuccess, which replaces the
 * adapter data each time. Unlike the image and video searches, initView sends no request; onResume
 * does, so the search is repeated each time the fragment resumes.
 */
package com.work.light.sale.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.powerfulrecyclerview.listener.OnLoadMoreListener;
import com.powerfulrecyclerview.ptr.HistoryThemeFooterView;
import com.powerfulrecyclerview.ptr.PowerfulRecyclerView;
import com.powerfulrecyclerview.ptr.SimDividerItemDecoration;
import com.work.light.sale.R;
import com.work.light.sale.adapter.UserAdapter;
import com.work.light.sale.data.UserInfoObj;
import com.work.light.sale.listener.IUserAnonListListener;
import com.work.light.sale.manager.UserAnonListManager;
import com.work.light.sale.utils.ActivityUtils;

public class SearchUserFragment extends LazyLoadBaseFragment implements OnLoadMoreListener, IUserAnonListListener, UserAdapter.OnItemClickListener {

	private PowerfulRecyclerView recyclerView;
	private UserAdapter adapter;
	private int pageNum = 1;
	private int pageSize = 10;

	private HistoryThemeFooterView footerView;

	private String searchStr;

	private UserAnonListManager manager;

	/**
	 * Stores the query under "content", the key onCreateView reads back.
	 */
	public static SearchUserFragment instance(String searchStr) {
		SearchUserFragment fragment = new SearchUserFragment();
		Bundle args = new Bundle();
		args.putString("content", searchStr);
		fragment.setArguments(args);
		return fragment;
	}


	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		if (arguments != null) {
			searchStr = arguments.getString("content");
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_userinfo_space;
	}

	@Override
	protected void initView(View parent) {
		init(parent);
		initRecycler(parent);
		// No request is sent here; reqData runs from onResume instead.
		initManager();
	}

	private void init(View parent) {

	}

	private void initRecycler(View parent) {
		recyclerView = parent.findViewById(R.id.search_listView);
		adapter = new UserAdapter(getContext());
		adapter.setItemClickListener(this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new SimDividerItemDecoration(getActivity(), null, 1));
		footerView = (HistoryThemeFooterView) LayoutInflater.
				from(getContext()).inflate(R.layout.history_footer_theme, recyclerView, false);
		recyclerView.setFooterView(footerView);
		recyclerView.setLoadMoreEnable(true);
		recyclerView.setOnLoadMoreListener(this);
	}

	private void initManager() {
		manager = new UserAnonListManager(getContext());
		// Registering makes this fragment receive the manager's success and failure callbacks
		// until onDestroy removes it.
		manager.addUserAnonListListener(this);
	}

	public void searchContent(String content) {
		searchStr = content;
		pageNum = 1;
		reqData();
	}

	public void clearSearch() {
		adapter.clear();
	}

	private void reqData() {
		if (!TextUtils.isEmpty(searchStr)) {
			// Only the query text is passed, as the middle argument; the first and last are null.
			manager.userAnonList(null, searchStr, null);
		} else {
			// stopLoadMore is posted to the view's message queue instead of being called directly.
			// It therefore runs later on the UI thread, after the code now running, such as the
			// onResume that led here.
			recyclerView.post(new Runnable() {
				@Override
				public void run() {
					recyclerView.stopLoadMore();
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Each resume repeats the search with the stored query, so the list is refreshed even when
		// the query has not changed.
		reqData();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (manager != null) {
			manager.removeUserAnonListListener(this);
		}
	}

	@Override
	public void onLoadMore() {
		pageNum = pageNum + 1;
		reqData();
	}


	@Override
	public void onUserAnonListFailure(int code, String msg) {
		recyclerView.stopLoadMore();
	}

	@Override
	public void onUserAnonListSuccess(UserInfoObj userInfoObj) {
		recyclerView.stopLoadMore();

		// Results always replace the adapter data; unlike the store searches, there is no append
		// path here.
		adapter.setData(userInfoObj.getList());

		adapter.notifyDataSetChanged();
	}

	@Override
	public void itemClick(View v) {
		if (v.getId() == R.id.id_move_layout) {
			// The position tag picks the row, and that row's user id selects the profile to open.
			int position = (int) v.getTag(R.id.id_move_layout);
			ActivityUtils.intoUserInfoActivity(getActivity(), adapter.getList().get(position).getUserId());
		}
	}
}
