/*
 * Lists saved search terms and lets the user reuse or delete them. The list is reloaded from Utils
 * storage on each resume, after a deletion and after clearHistory, and each time listHistory is
 * handed to the adapter in the same step, so adapter positions match indexes in the field. A tap
 * sends a SearchActivity intent carrying the term to the host activity through its
 * OnFragmentListener; a long press offers a single delete action. A divider under the list is
 * hidden while the list is empty.
 */
package com.pb.stopguide.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pb.stopguide.R;
import com.pb.stopguide.activity.BaseActivity;
import com.pb.stopguide.activity.SearchActivity;
import com.pb.stopguide.adapter.StringAdapter;
import com.pb.stopguide.utils.Utils;

import java.util.List;

public class HistorySearchFragment extends Fragment {
	private ListView lvHistory;
	private StringAdapter searchHisAdapter;

	private List<String> listHistory;
	private ImageView ivBottomDivider;

	/**
	 * Set in onAttach from the host activity, which must implement BaseActivity.OnFragmentListener
	 * or the cast fails.
	 */
	BaseActivity.OnFragmentListener onFragmentListener = null;

	public HistorySearchFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_history, container,
				false);
		initCompent(rootView);
		initDatas();
		setListeners();
		return rootView;
	}

	private void initCompent(View rootView) {
		lvHistory = (ListView) rootView.findViewById(R.id.lv_history);
		ivBottomDivider = (ImageView) rootView.findViewById(R.id.ivBottomDivider);
	}

	private void initDatas() {
		// The adapter starts without items; onResume fills it.
		searchHisAdapter = new StringAdapter(getActivity(),
				R.layout.item_history);
		lvHistory.setAdapter(searchHisAdapter);
	}

	public void setListeners() {
		lvHistory
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						// The dialog's item index is not checked because the dialog has only one
						// entry.
						AlertDialog deleteAlertDialog = (new AlertDialog.Builder(
								HistorySearchFragment.this.getActivity()))
								.setItems(
										new String[] { "删除" },
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The term is looked up by the position captured
												// from the long press; afterwards the whole list is
												// reloaded from storage rather than one row being
												// removed locally.
												Utils.deleteOneSearchHistory(
														HistorySearchFragment.this
																.getActivity(),
														listHistory
																.get(position));
												listHistory = Utils
														.getAllSearchHistory(HistorySearchFragment.this
																.getActivity());
												searchHisAdapter
														.setItems(listHistory);
												searchHisAdapter
														.notifyDataSetChanged();
											}
										}).setCancelable(true).create();
						deleteAlertDialog.setCanceledOnTouchOutside(true);
						deleteAlertDialog.show();
						return true;
					}
				});
		lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				intent.putExtra("search_key", listHistory.get(position));
				// The fragment does not start the activity itself; the host decides what to do
				// with the intent.
				onFragmentListener.onFragmentCall(intent);
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		onFragmentListener = (BaseActivity.OnFragmentListener) activity;
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		// Reloaded on every resume so the list matches what is stored.
		listHistory = Utils.getAllSearchHistory(getActivity());
		searchHisAdapter.setItems(listHistory);
		searchHisAdapter.notifyDataSetChanged();
		updateBottomDiv();
		super.onResume();
	}

	public void clearHistory() {
		Utils.clearSearchHistory(this.getActivity());
		listHistory = Utils.getAllSearchHistory(this.getActivity());
		searchHisAdapter.setItems(listHistory);
		updateBottomDiv();
	}

	void updateBottomDiv() {
		// Reads the ListView's count, so it must run after the adapter has been given the new
		// items.
		if (lvHistory.getCount() == 0) {
			ivBottomDivider.setVisibility(View.GONE);
		} else {
			ivBottomDivider.setVisibility(View.VISIBLE);
		}
	}
}
