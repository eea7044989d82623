/*
 * Runs an image-type search and shows the results as a paged two-column grid. The query comes from
 * the "content" argument or from searchContent, and each request goes to a StoreAnonListManager,
 * which calls back into this fragment as its registered listener. pageNum decides which page is
 * asked for. It also decides, in the success callback, whether the returned list replaces the
 * adapter data (page 1) or is appended after it. The view, adapter and manager are all built in
 * initView, so the public methods and callbacks need initView to have run first.
 */
package com.work.light.sale.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.powerfulrecyclerview.listener.OnLoadMoreListener;
import com.powerfulrecyclerview.ptr.HistoryThemeFooterView;
import com.powerfulrecyclerview.ptr.PowerfulRecyclerView;
import com.powerfulrecyclerview.ptr.SimDividerItemDecoration;
import com.work.light.sale.R;
import com.work.light.sale.adapter.SpaceAdapter;
import com.work.light.sale.data.AssStoreObj;
import com.work.light.sale.data.StoreAnonReq;
import com.work.light.sale.listener.IStoreAnonListListener;
import com.work.light.sale.manager.StoreAnonListManager;
import com.work.light.sale.utils.ActivityUtils;

public class SearchSpaceFragment extends LazyLoadBaseFragment implements OnLoadMoreListener, SpaceAdapter.OnItemClickListener, IStoreAnonListListener {

	private PowerfulRecyclerView recyclerView;
	private SpaceAdapter adapter;
	/**
	 * Page to request next. It starts at 1, goes back to 1 on each new search, rises in onLoadMore
	 * and drops again when a later page fails.
	 */
	private int pageNum = 1;
	private int pageSize = 10;

	private HistoryThemeFooterView footerView;

	private String searchContent;

	private StoreAnonListManager storeAnonListManager;


	/**
	 * Stores the query under the "content" key that onCreateView reads back. A null or empty query
	 * makes reqData send nothing.
	 */
	public static SearchSpaceFragment instance(String content) {
		SearchSpaceFragment fragment = new SearchSpaceFragment();
		Bundle args = new Bundle();
		args.putString("content", content);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		if (arguments != null) {
			searchContent = arguments.getString("content");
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
		// The manager must exist before reqData, which calls it whenever a query is set.
		initManager();
		reqData();
	}



	private void init(View parent) {

	}

	private void initRecycler(View parent) {
		recyclerView = parent.findViewById(R.id.search_listView);
		adapter = new SpaceAdapter(getContext());
		adapter.setOnItemClickListener(this);
		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new SimDividerItemDecoration(getActivity(), 20));
		footerView = (HistoryThemeFooterView) LayoutInflater.
				from(getContext()).inflate(R.layout.history_footer_theme, recyclerView, false);
		recyclerView.setFooterView(footerView);
		// With load-more on, the listener set next is this fragment, whose onLoadMore asks for the
		// following page.
		recyclerView.setLoadMoreEnable(true);
		recyclerView.setOnLoadMoreListener(this);
	}

	private void initManager() {
		storeAnonListManager = new StoreAnonListManager(getContext());
		storeAnonListManager.addStoreAnonListListener(this);
	}

	public void searchContent(String content) {
		searchContent = content;
		// Going back to page 1 makes the success callback replace the grid instead of appending to
		// the previous search's results.
		pageNum = 1;
		reqData();
	}

	/**
	 * Only the adapter is emptied (and redrawn). searchContent and pageNum keep their values.
	 */
	public void clearSearch() {
		adapter.clear();
		adapter.notifyDataSetChanged();
	}

	private void reqData() {
		// With no query there is nothing to fetch, so only the footer's loading state is ended.
		if (!TextUtils.isEmpty(searchContent)) {
			StoreAnonReq storeReq = new StoreAnonReq();
			storeReq.userId = null;
			// Only "img" entries are requested. The query text is sent as the main-title filter,
			// and the other filters are left null or zero.
			storeReq.type = "img";
			storeReq.mainTitleList = searchContent;
			storeReq.subTitleList = null;
			storeReq.lookupBitFilter = null;
			storeReq.status = 0;
			storeReq.sourceStoreId = 0L;
			storeReq.searchFlag = 0;
			storeAnonListManager.storeAnonList(storeReq, pageNum, pageSize);
		} else {
			recyclerView.stopLoadMore();
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if (storeAnonListManager != null) {
			storeAnonListManager.removeStoreAnonListListener(this);
		}
	}

	@Override
	public void onLoadMore() {
		pageNum = pageNum + 1;
		reqData();
	}


	@Override
	public void onStoreAnonListFailure(int code, String msg) {
		recyclerView.stopLoadMore();
		// A failed later page is asked for again on the next load-more.
		if (pageNum > 1) {
			pageNum = pageNum - 1;
		}
	}


	@Override
	public void onStoreAnonListSuccess(int code, AssStoreObj assStoreObj) {
		recyclerView.stopLoadMore();
		// Example: a new search sets pageNum to 1, and the result replaces the adapter data. A
		// load-more moves it to 2, and the next result is appended with addBackwardList.
		if (pageNum == 1) {
			adapter.setData(assStoreObj.getAssStoreQO().getList());
		} else {
			adapter.addBackwardList(assStoreObj.getAssStoreQO().getList());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDetailSuccess(AssStoreObj assStoreObj) {

	}



	@Override
	public void itemClick(View v) {
		if (v.getId() == R.id.id_move_layout) {
			// The clicked view carries its list position as a tag under the same id. That index
			// picks the adapter entry to open in the detail screen.
			int position = (int) v.getTag(R.id.id_move_layout);
			ActivityUtils.intoSpaceDetailActivity(getActivity(), adapter.getList().get(position));
		}
	}
}
