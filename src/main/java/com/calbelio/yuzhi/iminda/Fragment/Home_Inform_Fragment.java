/*
 * Shows the paged list of notices on the home screen, loading pages on one background thread and
 * applying results on the main thread. initData, onHeaderRefresh and onFooterRefresh set page and
 * updatePage, then queue the shared UpdateData runnable. Its loadData fetches updatePage through
 * LoadDataUtil and posts a Runnable to handler_list. Page 1 replaces the list and its adapter,
 * later pages are appended, and a failed fetch shows a toast and steps the page back. Tapping a
 * row opens its URL in WebView_Activity.
 */
package com.calbelio.yuzhi.iminda.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.calbelio.yuzhi.iminda.Activity.WebView_Activity;
import com.calbelio.yuzhi.iminda.Adapter.IdlnuListAdapter;
import com.calbelio.yuzhi.iminda.Constent.MyConstants;
import com.calbelio.yuzhi.iminda.Global.Global;
import com.calbelio.yuzhi.iminda.Model.Inform_Data;
import com.calbelio.yuzhi.iminda.R;
import com.calbelio.yuzhi.iminda.Utils.LoadDataUtil;
import com.calbelio.yuzhi.iminda.Utils.PullToRefreshView;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Home_Inform_Fragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	private static final String TAG = "Home_Inform_Fragment";
	protected IdlnuListAdapter adapter;
	PullToRefreshView mPullToRefreshView;
	protected UpdateData updateData;
	private View view;
	protected ListView listView;

	private List<Inform_Data> newsList;
	/**
	 * Page the next load fetches; set equal to page before each load is queued and read on the
	 * background thread.
	 */
	protected int updatePage = 1;
	/**
	 * Highest page requested so far; when a later page fails, it is decremented so the next footer
	 * pull asks for the same page again.
	 */
	protected int page = 1;
	private boolean flushFlag = false;
	private Handler handler_list;
	/**
	 * Initial load and pull refreshes run one at a time on the same single thread.
	 */
	private ExecutorService exec_list = Executors.newFixedThreadPool(1);
	protected boolean flushFlag_list = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_home_inform, container,false);
		listView=(ListView)view.findViewById(R.id.Inform_dlnu_list);
		mPullToRefreshView=(PullToRefreshView) view.findViewById(R.id.Inform_pull_refresh_view);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		listView.setOnItemClickListener(new OnItemClickListenerimpl());
		initData();
		Log.i(TAG, "----yuzhi0104--->" + view);
		return view;
	}
	void initData(){
		//ListView
		handler_list= new Handler();
		updateData = new UpdateData();
		// 重建视图时从第一页重新加载
		updatePage = page = 1;
		// 获取更新时间差值
		flushFlag = firstUpdate();
		exec_list.execute(updateData);
	}
	public boolean firstUpdate() {
		// Milliseconds since the stored news refresh time; the result is true only when this
		// exceeds MyConstants.NEWS_REFRESH.
		long elapsed = System.currentTimeMillis()
				- Global.flushTime.getNewsTime();
		// 72 h since the stored news time.
		if (elapsed > MyConstants.NEWS_REFRESH) {// 72h
			return true;
		} else {
			return false;
		}
	}

	// 加载新闻数据
	public void loadData() {
		// Runs on the executor thread; a null result is handled as a failed network load.
		final List<Inform_Data> updateNewsList = LoadDataUtil.getInformList(updatePage,
				true);
		if (updateNewsList == null) {
			handler_list.post(new Runnable() {
				@Override
				public void run() {
					if (getActivity() == null)
						return;
					Toast.makeText(getActivity()
							.getApplicationContext(),
							"加载数据失败 请检查网络连接", Toast.LENGTH_SHORT)
							.show();
					// A failed later page undoes the increment made in onFooterRefresh, e.g. page
					// goes from 3 back to 2. A failed first page only stops both refresh
					// indicators.
					if (updatePage != 1) {
						page--;
						mPullToRefreshView.onFooterRefreshComplete();
					} else {
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
					}
				}
			});

		} else if (newsList != null && updatePage != 1) {
			// Appending happens on the main thread, the same thread the adapter reads the list on.
			handler_list.post(new Runnable() {
				@Override
				public void run() {
					newsList.addAll(updateNewsList);
					adapter.notifyDataSetChanged();
					mPullToRefreshView.onFooterRefreshComplete();
				}
			});

		} else {
			handler_list.post(new Runnable() {
				@Override
				public void run() {
					if (getActivity() == null)
						return;
					// Page 1, or any page while no list exists yet, replaces the list and builds a
					// new adapter around it; the getActivity check skips this once the fragment is
					// detached.
					newsList = updateNewsList;

					if (newsList != null) {
						adapter = new IdlnuListAdapter(
								getActivity().getApplicationContext(),
								newsList, "tzgg");
						listView.setAdapter(adapter);
						if (flushFlag_list) {
							Global.flushTime.setPicTime(System
									.currentTimeMillis());
						}
					}
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
				}
			});
		}

	}

	public void clickItem(int position) {

		// position is used directly as an index into newsList, the list the adapter was built on.
		String url = newsList.get(position).getUrl();
		System.out.println("position");
		Intent intent = new Intent(getActivity().getApplicationContext(),
				WebView_Activity.class);
		intent.putExtra("title", "详情");
		intent.putExtra("url", url);
		intent.putExtra("back_string", "首页");
		startActivity(intent);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advances page and sets updatePage to the new value, e.g. 1 becomes 2 for both; while no
		// list is shown yet, both are 1.
		updatePage = page = newsList == null ? 1 : ++page;
		exec_list.execute(updateData);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		// A header pull always restarts from page 1, so its result replaces the list rather than
		// being appended.
		flushFlag = true;
		updatePage = page = 1;
		exec_list.execute(updateData);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the load thread and drops queued loads; first-page and failure Runnables already
		// posted still check getActivity before touching the fragment.
		exec_list.shutdownNow();
	}

	// ListView监听器
	private class OnItemClickListenerimpl implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			clickItem(position);
		}

	}

	/**
	 * The one Runnable reused for every load; loadData reads updatePage when it runs, so each
	 * queued run fetches whatever page was last set.
	 */
	class UpdateData implements Runnable {
		@Override
		public void run() {
			loadData();
		}
	}
}
