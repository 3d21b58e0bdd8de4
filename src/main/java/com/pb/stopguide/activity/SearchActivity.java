/*
 * Search screen for parks: a keyword comes from typing, a history row, voice recognition or a
 * "search_key" extra. Each search fires two requests: a near-search whose rows return coordinates,
 * and a paged park list sent with the user's position. For the park list, the position is
 * converted from BD09 to the local Suzhou grid and then to WGS84. Shared state ties paging
 * together: isLoad blocks overlapping page fetches, currentPage follows the server, and
 * parkInfoVos accumulates pages. Search history is filtered by prefix and collapsed to three rows
 * behind a toggle. Choosing a result or near row, or going back, finishes with a result code for
 * the caller.
 */
package com.pb.stopguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.pb.stopguide.R;
import com.pb.stopguide.StopApplication;
import com.pb.stopguide.adapter.ArrayAdapterCompat;
import com.pb.stopguide.adapter.NearSearchAdapter;
import com.pb.stopguide.adapter.ResultSearchAdapter;
import com.pb.stopguide.demol.ParkInfoVo;
import com.pb.stopguide.demol.ParkInfoVoJson;
import com.pb.stopguide.demol.ParkNearSearchVo;
import com.pb.stopguide.demol.SearchNearList;
import com.pb.stopguide.server.AppApi;
import com.pb.stopguide.server.OnNetListener;
import com.pb.stopguide.utils.JsonParser;
import com.pb.stopguide.utils.Utils;
import com.pb.stopguide.views.LoadDataListView;
import com.pb.stopguide.views.NoScrollListView;
import com.szmap.projection.Convertor;
import com.szmap.projection.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
	private LinearLayout llLeft;
	private ImageView ivSearch;
	private EditText etInput;
	private LinearLayout headerView;
	private NoScrollListView lvEightResult;
	private NoScrollListView lvHistory;
	private TextView tvMore;
	private LoadDataListView lvSearch;
	private ArrayAdapterCompat<String> searchHisAdapter;
	/**
	 * Loaded through Utils and filtered by updateDisplaySearchList, so it must be loaded before
	 * that method first runs.
	 */
	private List<String> searchHisData = null;
	private LinearLayout llInput;
	private ResultSearchAdapter searchAdapter;
	// 参数设置
	// 坐标系类型
	private static final String WGSPOINT = "1";
	/**
	 * Used only to turn the server's total into a page count; it is not sent with the request.
	 */
	private static final int SIZE = 10;
	private List<ParkInfoVo> parkInfoVos;
	/**
	 * Result count from the most recent park-list response.
	 */
	private int total;
	private int currentPage = 1;
	/**
	 * True from the start of a park-list request until its response or error, so scrolling to the
	 * bottom cannot start a second fetch.
	 */
	private boolean isLoad = false;
	private View parkLoadMore = null;
	private RecognizerDialog recognizerDialog;
	/**
	 * Words of the utterance being recognised, which come over several results.
	 */
	private StringBuilder voiceText = new StringBuilder();
	/**
	 * Rows of the last near-search; item clicks index into it by position.
	 */
	private List<SearchNearList> nearLists;
	private NearSearchAdapter nearSearchAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initCompent() {
		setContentView(R.layout.activity_search);
		llLeft = (LinearLayout) findViewById(R.id.ll_left);
		etInput = (EditText) findViewById(R.id.etSearch);
		ivSearch = (ImageView) findViewById(R.id.ivSearch);
		// Header holding the history list, the near-search list and the more toggle, inflated with
		// no parent and placed above the results.
		headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.lyt_search_history, null);
		lvHistory = (NoScrollListView) headerView.findViewById(R.id.lvSearchHistory);
		lvEightResult = (NoScrollListView) headerView.findViewById(R.id.lvNearSearch);
		tvMore = (TextView) headerView.findViewById(R.id.tvMore);
		lvSearch = (LoadDataListView) findViewById(R.id.lvResult);
		lvSearch.addHeaderView(headerView);
		lvSearch.setAdapter(null);
		parkLoadMore = getLayoutInflater().inflate(R.layout.item_loading, null);
		llInput = (LinearLayout) findViewById(R.id.ll_input);
	}

	@Override
	public void initDataViews() {
		recognizerDialog = new RecognizerDialog(this, null);
		recognizerDialog.setParameter("asr_ptt", "false");
		// 初始化历史搜索listview
		searchHisAdapter = new ArrayAdapterCompat<String>(this, R.layout.search_history_list_item_view);
		lvHistory.setAdapter(searchHisAdapter);
		// Must come before the next line, which reads this list; the empty key shows unfiltered
		// history and true expands it when more than three rows exist.
		searchHisData = Utils.getAllSearchHistory(this);
		updateDisplaySearchList("", true);
		nearSearchAdapter = new NearSearchAdapter(this);
		lvEightResult.setAdapter(nearSearchAdapter);
		// 初始化搜索结果listview
		searchAdapter = new ResultSearchAdapter(this);
		lvSearch.setAdapter(searchAdapter);
		// Assigned before setListeners registers it; every page-1 search registers it again after
		// resetting the list view.
		edgeCallBack = new LoadDataListView.OnScrollToEdgeCallBack() {
			@Override
			public void toBottom() {
				// The next page is asked for. currentPage follows the answer, so a page that failed
				// is asked for again.
				if (!isLoad) {
					getParkList(currentPage + 1);
				}
			}
		};
		
		// The extra both fills the field and shows the input row; without it the row stays hidden.
		if(getIntent().getStringExtra("search_key") != null){
			etInput.setText(getIntent().getStringExtra("search_key"));
			llInput.setVisibility(View.VISIBLE);
		}else{
			llInput.setVisibility(View.GONE);
		}
		
		// A search starts at once only when the extra supplied text.
		if(etInput.length() > 0){
			getParkList(1);
			getParkNearList();
		}

		setListeners();
	}

	public void setListeners() {
		etInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 获得焦点
				etInput.setFocusable(true);
				// Returning false leaves the touch to the field's own handling.
				return false;
			}
		});

		recognizerDialog.setListener(recognizerDialogListener);

		ivSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cleared so a new utterance does not append to the last one.
				voiceText.setLength(0);
				recognizerDialog.show();
			}
		});

		lvEightResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (nearLists != null) {
					Intent intent = new Intent();
					// Both the WGS84 pair and the other coordinate pair of the tapped row go back
					// under result code 2004.
					intent.putExtra("near_lat", nearLists.get(position).getWgslat());
					intent.putExtra("near_lng", nearLists.get(position).getWgslng());
					intent.putExtra("sznear_lat", nearLists.get(position).getLat());
					intent.putExtra("sznear_lng", nearLists.get(position).getLon());
					setResult(2004, intent);
					SearchActivity.this.finish();
				}
			}
		});

		// 搜索历史点击事件
		lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Utils.closeKeyboard(SearchActivity.this);
				if (searchHisAdapter != null) {
					etInput.setText(searchHisAdapter.getItem(position));
					getParkNearList();
					getParkList(1);
				}
			}
		});

		// 搜索结果点击事件，返回选中的车场
		lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows whose view carries no holder tag, such as the header and the loading
				// footer, which are never tagged, are ignored.
				ResultSearchAdapter.ViewHolder holder = (ResultSearchAdapter.ViewHolder) view.getTag();
				if (holder == null) {
					return;
				}
				ParkInfoVo carResult = holder.infoVo;
				if (carResult != null) {
					Intent intent = new Intent();
					// The whole park object and its code go back under result code 2002.
					intent.putExtra("search_result_list", carResult);
					intent.putExtra("display_location", carResult.getCode());
					setResult(2002, intent);
					SearchActivity.this.finish();
				}
			}
		});

		parkLoadMore.setOnClickListener(null);
		// Stays hidden until the first park-list response makes it visible.
		parkLoadMore.setVisibility(View.GONE);
		lvSearch.addFooterView(parkLoadMore);
		lvSearch.setOnScrollToEdgeCallBack(edgeCallBack);

		// 编辑框输入监听
		etInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the cursor at the end, also after text is set from history or voice.
				etInput.setSelection(etInput.getText().length());
				// Keeps the current state: if the toggle offers display_more, the list is
				// collapsed and stays so.
				if (tvMore.getText().equals(getString(R.string.display_more))) {
					updateDisplaySearchList(s.toString(), false);
				} else {
					updateDisplaySearchList(s.toString(), true);
				}
			}
		});

		tvMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the toggle; label and list contents change together.
				if (tvMore.getText().equals(getString(R.string.display_more))) {
					tvMore.setText(R.string.enable_more);
					updateDisplaySearchList(etInput.getText().toString(), true);
				} else {
					tvMore.setText(R.string.display_more);
					updateDisplaySearchList(etInput.getText().toString(), false);
				}
			}
		});
		etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 选择软件盘的搜索
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					Utils.closeKeyboard(SearchActivity.this);
					getParkNearList();
					getParkList(1);
				}
				// True consumes every editor action, not only search.
				return true;
			}
		});
		llLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result code 2001 carries no data.
				SearchActivity.this.setResult(2001);
				SearchActivity.this.finish();
			}
		});
	}
	
	private LoadDataListView.OnScrollToEdgeCallBack edgeCallBack;
	
	/**
	 * 获取车场列表
	 * 
	 * @param page
	 *            第几页
	 */
	private void getParkList(int page) {
		// Page 1 starts a new search: paging state is reset, the edge callback registered again
		// and accumulated results emptied.
		if (page == 1) {
			lvSearch.resetVar();
			lvSearch.resetFootView();
			lvSearch.addOnScrollListener();
			lvSearch.setOnScrollToEdgeCallBack(edgeCallBack);
			if (parkInfoVos != null) {
				parkInfoVos.clear();
			}
		}
		GeoPoint userPoint = null;
		GeoPoint user84Point = null;
		BDLocation bdLocation = StopApplication.getInstance().getUserLocation();
		// With no stored location nothing is requested and isLoad stays false, though the reset
		// above has already run.
		if (bdLocation != null) {
			try {
				// Any exception here leaves a point null, and the method returns below without a
				// request.
				userPoint = Convertor.getInstance().fromBD092SUZHOU(new GeoPoint(bdLocation.getLatitude(), bdLocation.getLongitude()));
				user84Point = Convertor.getInstance().fromSUZHOU2WGS84(userPoint);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (userPoint == null || user84Point == null) {
				return;
			}
			AppApi.getParkList(page, etInput.getText().toString(), "", "", user84Point.getLat() + "", user84Point.getLng() + "", WGSPOINT, new OnNetListener<ParkInfoVoJson>(this) {

				@Override
				public void onPreRequest() {
					super.onPreRequest();
					// Set before the request goes out, so toBottom ignores scrolling while it
					// runs.
					isLoad = true;
				}

				@Override
				public void onResponse(ParkInfoVoJson result) {
					super.onResponse(result);
					parkLoadMore.setVisibility(View.VISIBLE);
					isLoad = false;
					// Every successful response, on any page, adds the keyword to history, reloads
					// it and shows it collapsed.
					if (etInput.getText().length() > 0) {
						Utils.addSearchHistory(SearchActivity.this, etInput.getText().toString());
						searchHisData = Utils.getAllSearchHistory(SearchActivity.this);
						updateDisplaySearchList(etInput.getText().toString(), false);
					}

					currentPage = result.getPage();
					total = result.getTotal();

					currentPage = result.getPage();
					total = result.getTotal();
					// Page 0 means no results: one page, total 0, and the adapter shows the list
					// emptied when page 1 was asked for.
					if (currentPage == 0) {
						lvSearch.setTotalPageCount(1);
						lvSearch.setTotal(0);
						lvSearch.setCurrentPage(1);
						searchAdapter.setItems(parkInfoVos);
					} else {
						// Page 1 fixes the page count and replaces the list; for example total 25
						// gives 25 / 10 + 1 = 3 pages, total 20 gives 2.
						if (currentPage == 1) {
							if (total % SIZE == 0) {
								lvSearch.setTotalPageCount(total / SIZE);
							} else {
								lvSearch.setTotalPageCount((total / SIZE) + 1);
							}
							lvSearch.setTotal(total);
							parkInfoVos = result.getParkList();
						} else {
							// Later pages append to the list built from page 1.
							parkInfoVos.addAll(result.getParkList());
						}
						lvSearch.setCurrentPage(currentPage);
						// 更新搜索结果
						searchAdapter.setItems(parkInfoVos);
					}
				}

				@Override
				public void onError(String errorMessage) {
					// Cleared so the next scroll to the bottom can ask again.
					isLoad = false;
					Utils.toastMessage(SearchActivity.this, "暂无数据");
				}
			});
		}
	}

	private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// Each callback carries the next words. The last one puts the whole utterance in the
			// field and starts both searches.
			voiceText.append(JsonParser.parseIatResult(results.getResultString()));
			if (isLast) {
				etInput.setText(voiceText);
				etInput.setSelection(etInput.length());
				getParkNearList();
				getParkList(1);
			}
		}

		@Override
		public void onError(SpeechError error) {
			// Errors are only logged; the field and lists stay unchanged.
			Log.e("", error.getPlainDescription(true));
		}

	};

	private void getParkNearList() {
		// Has no isLoad guard; each response replaces nearLists and the adapter data.
		AppApi.getParkNearSearch("", "1001", etInput.getText().toString(), new OnNetListener<ParkNearSearchVo>(this, "加载数据...") {
			@Override
			public void onResponse(ParkNearSearchVo result) {
				super.onResponse(result);
				nearLists = result.getData();
				nearSearchAdapter.setData(nearLists);
			}
		});
	}

	/**
	 * 更新搜索历史
	 * 
	 * @param searchKey
	 *            关键字
	 * @param showMore
	 *            是否显示全搜索历史
	 */
	private void updateDisplaySearchList(String searchKey, boolean showMore) {
		List<String> resultList = new ArrayList<String>();
		List<String> showList = new ArrayList<String>();
		// An empty key takes all history; otherwise a case-sensitive prefix match, so "pa" keeps
		// "park" but not "Park".
		if (searchKey.equals("")) {
			resultList.addAll(searchHisData);
		} else {
			for (int i = 0; i < searchHisData.size(); i++) {
				if (searchHisData.get(i).startsWith(searchKey)) {
					resultList.add(searchHisData.get(i));
				}
			}
		}
		int count;
		// At most three rows show collapsed; with five matches, three are shown and the toggle
		// appears.
		if (resultList.size() > 3) {
			count = 3;
		}else{
			count = resultList.size();
		}
		for(int i = 0; i < count; i++){
			showList.add(resultList.get(i));
		}
		searchHisAdapter.clear();
		searchHisAdapter.addAll(showList);
		// The toggle is visible only with more than three matches, so showMore matters only then,
		// filling the list with every match.
		tvMore.setVisibility(resultList.size() > 3 ? View.VISIBLE : View.GONE);
		if (tvMore.getVisibility() == View.VISIBLE) {
			if (showMore) {
				tvMore.setText(R.string.enable_more);
				searchHisAdapter.clear();
				searchHisAdapter.addAll(resultList);
			} else {
				tvMore.setText(R.string.display_more);
			}
		}
	}
}
