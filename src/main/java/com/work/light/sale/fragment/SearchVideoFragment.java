/*
 * Runs a video search and shows the results in a paged two-column grid. On tap it either plays the
 * video or, for a paid one that is neither the user's own nor already bought, asks first to buy it
 * with coins. Search requests go through a StoreAnonListManager that calls back into this
 * fragment. pageNum decides whether results replace or extend the adapter list, which is also
 * given the response's getAnonUserQO data. Purchases go through a separate WatchStoreVideoManager
 * that takes a listener per call. A successful purchase marks the entry as bought, counts a play
 * and opens the player.
 */
package com.work.light.sale.fragment;

import android.content.DialogInterface;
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
import com.work.light.sale.adapter.VideoAdapter;
import com.work.light.sale.data.AssStore;
import com.work.light.sale.data.AssStoreObj;
import com.work.light.sale.data.StoreAnonReq;
import com.work.light.sale.listener.IStoreAnonListListener;
import com.work.light.sale.listener.IWatchStoreVideoListener;
import com.work.light.sale.manager.StoreAnonListManager;
import com.work.light.sale.manager.WatchStoreVideoManager;
import com.work.light.sale.utils.ActivityUtils;
import com.work.light.sale.utils.Notification;
import com.work.light.sale.utils.SharedPreferencesUtils;

public class SearchVideoFragment extends LazyLoadBaseFragment implements OnLoadMoreListener, VideoAdapter.OnItemClickListener, IStoreAnonListListener {

	private PowerfulRecyclerView recyclerView;
	private VideoAdapter adapter;
	private int pageNum = 1;
	private int pageSize = 10;

	private HistoryThemeFooterView footerView;

	private String searchContent;

	private StoreAnonListManager storeAnonListManager;
	/**
	 * Used only for purchases. It takes a listener with each call, so it is never registered or
	 * removed here.
	 */
	private WatchStoreVideoManager watchStoreVideoManager;


	public static SearchVideoFragment instance(String content) {
		SearchVideoFragment fragment = new SearchVideoFragment();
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
		initManager();
		reqData();
	}



	private void init(View parent) {

	}

	private void initRecycler(View parent) {
		recyclerView = parent.findViewById(R.id.search_listView);
		adapter = new VideoAdapter(getContext(),0);
		adapter.setOnItemClickListener(this);
		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new SimDividerItemDecoration(getActivity(), 20));
		footerView = (HistoryThemeFooterView) LayoutInflater.
				from(getContext()).inflate(R.layout.history_footer_theme, recyclerView, false);
		recyclerView.setFooterView(footerView);
		recyclerView.setLoadMoreEnable(true);
		recyclerView.setOnLoadMoreListener(this);
	}

	private void initManager() {
		storeAnonListManager = new StoreAnonListManager(getContext());
		storeAnonListManager.addStoreAnonListListener(this);

		watchStoreVideoManager = new WatchStoreVideoManager(getContext());
	}

	public void searchContent(String content) {
		searchContent = content;
		pageNum = 1;
		reqData();
	}

	public void clearSearch() {
		// Only the adapter is emptied and redrawn; the query and pageNum keep their values.
		adapter.clear();
		adapter.notifyDataSetChanged();
	}

	private void reqData() {
		if (!TextUtils.isEmpty(searchContent)) {
			StoreAnonReq storeReq = new StoreAnonReq();
			storeReq.userId = null;
			// Only "video" entries are requested, with the query text as the main-title filter.
			storeReq.type = "video";
			storeReq.mainTitleList = searchContent;
			storeReq.subTitleList = null;
			storeReq.lookupBitFilter = null;
			storeReq.status = 0;
			storeReq.sourceStoreId = 0L;
			storeReq.searchFlag = 0;
			// 3 << 10 is 3072, which sets bits 10 and 11 of showVirtualBitFilter. The image search
			// sends no such filter.
			storeReq.showVirtualBitFilter = 3 << 10;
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
		if (pageNum == 1) {
			// Page 1 replaces the list and later pages are appended, each time together with
			// getAnonUserQO from the same response.
			adapter.setData(assStoreObj.getAssStoreQO().getList(), assStoreObj.getAnonUserQO());
		} else {
			adapter.addBackwardList(assStoreObj.getAssStoreQO().getList(), assStoreObj.getAnonUserQO());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDetailSuccess(AssStoreObj assStoreObj) {

	}

	@Override
	public void itemClick(View v) {
		if (v.getId() == R.id.id_move_layout) {
			int position = (int) v.getTag(R.id.id_move_layout);
			AssStore assStore = adapter.getList().get(position);
			// The null check comes first so the unboxing comparison never sees null. Example: a
			// price of 5, a bought type of 0 and an owner other than the stored user id open the
			// purchase dialog. A null or zero price, a nonzero bought type, or the user's own
			// entry plays at once.
			if (assStore.getLightningCoin() != null && assStore.getLightningCoin() > 0 && assStore.getVirtualBoughtType() == 0 &&
					assStore.getUserId().longValue() != SharedPreferencesUtils.getUserID(getActivity())) {
				showGoldBuy(assStore, position);
			}else {
				// The play count is raised locally by 1 before the player opens.
				adapter.addPlayCounts(position, 1L);
				ActivityUtils.intoVideoPlayActivity(getActivity(), adapter.getList().get(position));
			}
		}
	}

	/**
	 * The balance check and the purchase both run in the dialog's click listener. That listener
	 * captures the entry and the position it had at tap time.
	 */
	private void showGoldBuy(AssStore assStore, int position) {
		Notification.showDialog(getActivity(), "提示", "该视频需要收费，确认用闪电币购买吗？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Compares the price with the coin balance stored in shared preferences. A price
				// of 5 with a balance of 5 goes ahead; with a balance of 4, only a toast is shown
				// and no request is sent.
				if (assStore.getLightningCoin() <= SharedPreferencesUtils.getGold(getActivity())) {
					Long tarStoreId = assStore.getAssStoreId();
					// A non-null, nonzero virtual target id is bought in place of the entry's own
					// id.
					if (assStore.getVirtualTargetStoreId() != null && 0L != assStore.getVirtualTargetStoreId()) {
						tarStoreId = assStore.getVirtualTargetStoreId();
					}
					watchStoreVideoManager.watchStoreVideo(tarStoreId, new IWatchStoreVideoListener() {
						@Override
						public void onWatchStoreVideoFailure(int code, String msg) {
							// A null message is shown as an empty toast.
							Notification.toast(getActivity(), msg == null ? "" : msg);
						}

						@Override
						public void onWatchStoreVideoSuccess(AssStore mAssStore) {
							// The returned entry is marked with bought type 1 before it replaces
							// the tapped row. A later tap on that row therefore skips the dialog,
							// because the bought type is no longer 0.
							mAssStore.setVirtualBoughtType(1);
							adapter.updateAssStore(position, mAssStore);
							adapter.addPlayCounts(position, 1L);
							ActivityUtils.intoVideoPlayActivity(getActivity(), mAssStore);
						}
					});

				} else {
					Notification.toast(getActivity(), "闪电币不足，无法购买！");
				}
			}
		});
	}
}
