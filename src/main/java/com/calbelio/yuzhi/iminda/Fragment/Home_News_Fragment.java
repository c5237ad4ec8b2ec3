/*
 * Shows a paged news list with the same loading pattern as the carousel fragment, but without a
 * carousel. initData and every pull queue UpdateData on a single-thread executor. loadData fetches
 * the page named by updatePage from LoadDataUtil.getZHNewsList and posts the result to
 * handler_list on the UI thread. There the result replaces the list for page 1 or when no list
 * exists yet, and is appended for later pages. page holds the last page requested and is rolled
 * back when a later page fails.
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
import com.calbelio.yuzhi.iminda.Model.ZHNews_Data;
import com.calbelio.yuzhi.iminda.R;
import com.calbelio.yuzhi.iminda.Utils.LoadDataUtil;
import com.calbelio.yuzhi.iminda.Utils.PullToRefreshView;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Home_News_Fragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

    private static final String TAG = "Home_News_Fragment";
	private List<ZHNews_Data> newsList;

	PullToRefreshView mPullToRefreshView;

	/**
	 * updatePage is read by the worker thread when loadData runs. page tracks the last page
	 * requested.
	 */
	protected int updatePage = 1;
	protected int page = 1;
    // 上次更新时间超过3天，需要强制刷新
    private boolean flushFlag = false;
    
    protected UpdateData updateData;
    private Handler handler_list;

    /**
     * Runs the first load and every pull refresh one at a time, so a later load never overtakes
     * an earlier one.
     */
    private ExecutorService exec_list = Executors.newFixedThreadPool(1);
    
    protected boolean flushFlag_list = false;

    protected ListView listView;
    protected IdlnuListAdapter adapter;
	private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_home_news, container, false);
        
        listView = (ListView) view.findViewById(R.id.ZHnews_dlnu_list);
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.ZHnews_pull_refresh_view);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		listView.setOnItemClickListener(new OnItemClickListenerimpl());

		
		initData();
		
        Log.i(TAG,"----dev0102--->"+view);
        return view;
    }
    
    /**
     * 使用异步加载
     * 
     */
    void initData() {
    	// Created on the UI thread during onCreateView, so runnables posted from the worker run
    	// there.
    	handler_list=new Handler();
    	updateData=new UpdateData();
    	// 重建视图时从第一页重新加载
    	updatePage = page = 1;
    	//判断更新时间，是否需要强制更新
    	flushFlag=firstUpdate();
    	exec_list.execute(updateData);
    }
    
    /**
     * 检查加载时间是否需要强制更新数据
     * 
     * @return true 需要更新  false 不需要更新
     */
    public boolean firstUpdate(){
    	// True when the news data was last stored more than 3 days ago.
    	if(System.currentTimeMillis()-Global.flushTime.getNewsTime() >  MyConstants.NEWS_REFRESH){
        	return true;
        }else{
        	return false;
        }
		
	}
    
    /**
     * 异步更新list
     * 
     */
    class UpdateData implements Runnable{
        @Override
        public void run(){
        	
        	loadData();
        }
    }
    
    /**
     * 获取listItem具体数据，并更新列表
     * 
     */
    public void loadData(){
    	// Runs on the exec_list thread and fetches whatever page updatePage names at this moment.
    	final List<ZHNews_Data> updateNewsList = LoadDataUtil.getZHNewsList(updatePage,true);
		if (updateNewsList == null) {
			handler_list.post(new Runnable() {
				@Override
				public void run() {
					if (getActivity() == null)
						return;
					Toast.makeText(getActivity().getApplicationContext(), "加载数据失败 请检查网络连接",
							Toast.LENGTH_SHORT).show();
					// Steps page back so a retried pull-up asks for the same page. If page 2
					// fails, page returns to 1 and the next pull requests 2.
					if(updatePage!=1)
						page--;
					if (updatePage != 1)
						mPullToRefreshView.onFooterRefreshComplete();
					else {
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
					}
				}
			});
		} else if (newsList == null || updatePage == 1) {
			handler_list.post(new Runnable() {
				@Override
				public void run() {
					if (getActivity() == null)
						return;
					// newsList and adapter are set together, so the append branch can count on an
					// adapter whenever newsList is non-null.
					newsList = updateNewsList;
					if (newsList != null) {
						adapter = new IdlnuListAdapter(getActivity()
								.getApplicationContext(), newsList, "zhnews");
						listView.setAdapter(adapter);
						if (flushFlag_list) {
							Global.flushTime
									.setPicTime(System.currentTimeMillis());
						}
					}
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
				}
			});
		} else {
			// A later page is added to the shown list and the adapter is told to redraw.
			handler_list.post(new Runnable() {
				@Override
				public void run() {
					newsList.addAll(updateNewsList);
					adapter.notifyDataSetChanged();
					mPullToRefreshView.onFooterRefreshComplete();
				}
			});
		}
    }
    
    /**
     * 处理用户触发点击事件
     * @param position
     */
    public void clickItem(int position) {

		String url = newsList.get(position).getUrl();

		System.out.println("position");
		// 调用详情浏览器
		Intent intent = new Intent(getActivity().getApplicationContext(),
				WebView_Activity.class);
		intent.putExtra("title", "详情");
		intent.putExtra("url", url);
		intent.putExtra("back_string", "首页");
		startActivity(intent);
	}
    
    /**
	 * 上拉加载更多
	 * 
	 * @param view
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advances to the next page, or asks for page 1 while no list is shown yet; loadData
		// decrements page again if the fetch of a later page fails.
		updatePage = newsList == null ? (page = 1) : ++page;
		exec_list.execute(updateData);
	}
	
	/**
	 * 下拉刷新加载
	 * 
	 * @param view
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		flushFlag = true;
		// 重新加载list
		updatePage = 1;
		// Resetting page as well makes the next pull-up continue from page 2.
		page = 1;
		exec_list.execute(updateData);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Interrupts a running load and drops queued ones. Runnables that were already posted
		// still check getActivity before touching views.
		exec_list.shutdownNow();
	}

	/**
	 * 设置listViewItem的触发事件
	 * 
	 */
	private class OnItemClickListenerimpl implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View v,
				int position, long id) {
			// The list has no header, so position maps directly onto newsList.
			clickItem(position);
		}
	}
}
