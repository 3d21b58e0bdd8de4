/*
 * Shows the user's favourite parking lots as a paged list. onCreateView builds the list, its
 * hidden loading footer and the listeners. onResume reloads page 1 on every resume, and reaching
 * the bottom asks for the next page. Each response sets the paging counts on LoadDataListView and
 * hands the collected list to the adapter. Tapping a row opens the detail screen with that row's
 * ParkInfoVo.
 */
package com.pb.stopguide.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pb.stopguide.R;
import com.pb.stopguide.StopApplication;
import com.pb.stopguide.UserShare;
import com.pb.stopguide.activity.ParkDetailActivity;
import com.pb.stopguide.adapter.ResultSearchAdapter;
import com.pb.stopguide.demol.ParkInfoVo;
import com.pb.stopguide.demol.ParkInfoVoJson;
import com.pb.stopguide.server.AppApi;
import com.pb.stopguide.server.IOnNetListener;
import com.pb.stopguide.views.LoadDataListView;
import com.szgis.util.SZGeoPoint;

import java.util.List;

public class MyCollcetFragment extends Fragment {

	private LoadDataListView lvCollect;// 数据
	private int currentPage = 1;
	/**
	 * Item count from the latest response; on page 1 it sets the number of pages.
	 */
	private int total;

	/**
	 * Items per page, used only to turn total into a page count.
	 */
	private static final int SIZE = 10;
	private ResultSearchAdapter searchAdapter;
	/**
	 * Rows collected so far. It is null until the first page arrives, replaced by each page-1 list
	 * and appended to by later pages.
	 */
	private List<ParkInfoVo> parkInfoVos;// 集合
	private boolean isLoad = false;

	// footView
	private View parkLoadMore = null;
	// 上滑监听
	private LoadDataListView.OnScrollToEdgeCallBack edgeCallBack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_collect_car,
				container, false);

		initCompent(rootView);

		initDateViews();

		setListener();

		return rootView;
	}

	private void initCompent(View rootView) {

		lvCollect = (LoadDataListView) rootView.findViewById(R.id.lv_collect);
		// Inflated without a parent and kept hidden until the first response makes it visible.
		parkLoadMore = getActivity().getLayoutInflater().inflate(
				R.layout.item_loading, null);

	}

	private void initDateViews() {

		searchAdapter = new ResultSearchAdapter(getActivity());// 停车场适配器
		parkLoadMore.setVisibility(View.GONE);
		// The footer is added before setAdapter, which older Android list views require for
		// footers to show.
		lvCollect.addFooterView(parkLoadMore);
		lvCollect.setAdapter(searchAdapter);

	}

	@Override
	public void onResume() {

		super.onResume();
		// 数据加载
		getParkFav(1);
	}

	private void setListener() {

		// 下拉监听
		parkLoadMore.setOnClickListener(null);
		edgeCallBack = new LoadDataListView.OnScrollToEdgeCallBack() {

			@Override
			public void toBottom() {

				// isLoad is set in onPreRequest and cleared on a response or an error. While a
				// request is running, reaching the bottom again sends nothing. currentPage follows
				// the answer, so a page that failed is asked for again.
				if (!isLoad) {

					getParkFav(currentPage + 1);

				}

			}
		};
		lvCollect.setOnScrollToEdgeCallBack(edgeCallBack);

		// 条目监听
		lvCollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The adapter stores a ViewHolder as each row's tag, and the holder carries the
				// ParkInfoVo drawn in that row.
				ResultSearchAdapter.ViewHolder tag = (ResultSearchAdapter.ViewHolder) view.getTag();
				ParkInfoVo infoVo = tag.infoVo;

				if (infoVo != null) {

					Intent intent = new Intent(getActivity(),
							ParkDetailActivity.class);
					intent.putExtra("park_info_vo", infoVo);
					startActivity(intent);

				}
			}
		});

	}

	// 获得数据
	public void getParkFav(int page) {

		// Page 1 starts the list over: the view's paging state is reset, its scroll listener and
		// bottom callback are attached again, and the old rows are dropped.
		if (page == 1) {

			// getParkFav is public, so it can run before onCreateView has set lvCollect; a page-1
			// call then does nothing.
			if (lvCollect == null) {
				return;
			}

			lvCollect.resetVar();
			lvCollect.resetFootView();
			lvCollect.addOnScrollListener();
			lvCollect.setOnScrollToEdgeCallBack(edgeCallBack);
			if (parkInfoVos != null) {
				// Emptied in place, so a page-0 answer hands the adapter an empty list.
				parkInfoVos.clear();
			}

		}

		// Without a stored user position x and y go empty, and the list comes without distances.
		SZGeoPoint szPoint = StopApplication.getInstance().getSZUserPoint();

		AppApi.getParkFav(page,
				UserShare.getUserCode(getActivity()), "", "",
				szPoint == null ? "" : "" + szPoint.getLongitude(),
				szPoint == null ? "" : "" + szPoint.getLatitude(),
				new IOnNetListener<ParkInfoVoJson>() {

					@Override
					public void onResponse(ParkInfoVoJson result) {
						isLoad = false;
						parkLoadMore.setVisibility(View.VISIBLE);
						currentPage = result.getPage();
						total = result.getTotal();

						// Page 0 means there are no favourites: the view gets one empty page, and
						// the adapter shows the list emptied when page 1 was asked for.
						if (currentPage == 0) {

							lvCollect.setTotalPageCount(1);
							lvCollect.setTotal(0);
							lvCollect.setCurrentPage(1);
							searchAdapter.setItems(parkInfoVos);

						} else {
							if (currentPage == 1) {
								// Rounds the page count up. For example, total 23 gives 23 % 10 =
								// 3, so 23 / 10 + 1 = 3 pages; total 20 gives exactly 2.
								if (total % SIZE == 0) {

									lvCollect.setTotalPageCount(total / SIZE);

								} else {

									lvCollect
											.setTotalPageCount((total / SIZE) + 1);
								}
								lvCollect.setTotal(total);
								// Page 1 replaces the list object, and later pages append to this
								// one.
								parkInfoVos = result.getParkList();
							} else {

								parkInfoVos.addAll(result.getParkList());

							}

							lvCollect.setCurrentPage(currentPage);
							searchAdapter.setItems(parkInfoVos);

						}

					}

					@Override
					public void onPreRequest() {

						isLoad = true;
					}

					@Override
					public void onError(String errorMessage) {

						isLoad = false;
					}
				});

	}

}
