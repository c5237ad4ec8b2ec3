/*
 * Shows a paged list of campus file items. Page 1 loads when the view is created, a header pull
 * reloads page 1, and a footer pull appends the next page. Each load is an UpdateData task on the
 * one-thread exec_list, where loadData calls LoadDataUtil.getCompusFileList off the main thread.
 * loadData hands the outcome to handler_list, whose runnables update newsList, the adapter and the
 * refresh indicators on the main thread. page and updatePage are written on the main thread and
 * read by the worker and by the posted runnables. Tapping a row starts WebView_Activity with the
 * item's url.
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
import com.calbelio.yuzhi.iminda.Model.CompusFile_Data;
import com.calbelio.yuzhi.iminda.R;
import com.calbelio.yuzhi.iminda.Utils.LoadDataUtil;
import com.calbelio.yuzhi.iminda.Utils.PullToRefreshView;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Home_CompusFile_Fragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener ,PullToRefreshView.OnFooterRefreshListener {
    private static final String TAG = "Home_CompusFile";
    protected IdlnuListAdapter adapter;
    /**
     * The page requested by the next loadData run. A value of 1 replaces the list, and a larger
     * value appends to it.
     */
    protected int updatePage = 1;
    /**
     * Counts the pages the footer has requested. It is raised before each footer load and reduced
     * again when that load fails.
     */
    protected int page = 1;
    private List<CompusFile_Data> newsList;
    /**
     * Built in initData on the main thread, so posts from the exec_list thread land on the main
     * thread.
     */
    private Handler handler_list;
    private boolean flushFlag = false;
    protected UpdateData updateData;
    /**
     * exec_list runs the first load and the pull refreshes on its one thread, so no two loads
     * run at the same time.
     */
    private ExecutorService exec_list = Executors.newFixedThreadPool(1);
    protected boolean flushFlag_list = false;
    private View view;

    public Home_CompusFile_Fragment() {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_compusfile, container, false);
        // These views must exist before initData queues the first load, since the result runnable
        // uses both of them.
        listView = (ListView) view.findViewById(R.id.CompusFile_dlnu_list);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.CompusFile_pull_refresh_view);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        listView.setOnItemClickListener(new OnItemClickListenerimpl());

        initData();
        Log.i(TAG,"----yuzhi0105--->"+view);
        return view;
    }

    void initData() {
        handler_list = new Handler();
        updateData = new UpdateData();
        // 重建视图时从第一页重新加载
        updatePage = page = 1;
        flushFlag = firstUpdate();
        // The same UpdateData object serves every later refresh, and each execute adds one
        // loadData run to the queue.
        exec_list.execute(updateData);

    }

    PullToRefreshView mPullToRefreshView;


    protected ListView listView;


    /**
     * Returns true when the stored news time is more than three days old.
     */
    public boolean firstUpdate() {
        // Measures the milliseconds since the time stored in Global.flushTime and compares them
        // with MyConstants.NEWS_REFRESH.
        long news_time = Global.flushTime.getNewsTime();
        if ((System.currentTimeMillis() - news_time) > MyConstants.NEWS_REFRESH)
            return true;

        return false;
    }

    /*List列表数据*/

    public void loadData() {
        // Executes on the worker thread. A null list is handled as a failed load.
        final List<CompusFile_Data> updateNewsList = LoadDataUtil.getCompusFileList(updatePage, true);
        if ( updateNewsList == null) {
            // Runs later on the main thread and reads updatePage at that moment.
            handler_list.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null)
                        return;
                   Toast.makeText(getActivity().getApplicationContext(), "加载数据失败 请检查网络连接", Toast.LENGTH_SHORT).show();
                    // Undoes the footer increment. If a request for page 3 fails, page drops back
                    // to 2 and the next footer pull retries page 3.
                    if(updatePage != 1){
                       page--;
                        mPullToRefreshView.onFooterRefreshComplete();
                    }else {
                        // A failed page-1 load stops both indicators, matching what the success
                        // path for page 1 does.
                        mPullToRefreshView.onHeaderRefreshComplete();
                        mPullToRefreshView.onFooterRefreshComplete();
                    }
                }
            });

        } else {
            // Only a later page with an existing list is appended. A page-1 load, or any load
            // while newsList is null, rebuilds the adapter below.
            if (newsList != null && updatePage != 1) {
                handler_list.post(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter wraps this same list, so notifyDataSetChanged after addAll
                        // refreshes the ListView.
                        newsList.addAll(updateNewsList);
                        adapter.notifyDataSetChanged();
                        mPullToRefreshView.onFooterRefreshComplete();
                    }
                });

            } else {
                handler_list.post(new Runnable() {
                    @Override
                    public void run() {
                        // A detached fragment has no activity to supply the adapter's context, so
                        // the result is discarded.
                        if (getActivity() == null)
                            return;
                        newsList = updateNewsList;
                        if (newsList != null) {

                            // A new adapter over the new list makes a header pull replace the rows
                            // instead of adding to them.
                            adapter = new IdlnuListAdapter(getActivity()
                                    .getApplicationContext(), newsList,
                                    "xfwjtz");
                            listView.setAdapter(adapter);
                            if (flushFlag_list)
                                Global.flushTime.setPicTime(
                                        System.currentTimeMillis());
                        }
                        mPullToRefreshView.onHeaderRefreshComplete();
                        mPullToRefreshView.onFooterRefreshComplete();
                    }
                });
            }

        }

    }
    public void clickItem(int position) {
        // Uses position as a direct index into newsList, the list the adapter shows.
        String url = newsList.get(position).getUrl();
        System.out.println("position");
        Intent intent = new Intent(getActivity().getApplicationContext(), WebView_Activity.class);
        intent.putExtra("title", "详情");
        intent.putExtra("url", url);
        intent.putExtra("back_string", "首页"); //显示返回的字样
        startActivity(intent);
    }

    /**
     * Runnable wrapper so loadData can be queued on exec_list.
     */
    class UpdateData implements Runnable {

        @Override
        public void run() {
            loadData();
        }

    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Increments before fetching, so page 2 becomes updatePage 3; while no list is shown yet,
        // page 1 is fetched instead. On failure loadData decrements page again.
        updatePage = newsList == null ? (page = 1) : (++page);

        exec_list.execute(updateData);

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        flushFlag = true;
        // Both counters go back to 1, so the result takes the replace branch.
        updatePage = 1;
        page = 1;
        exec_list.execute(updateData);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending loads and interrupts a running one. Runnables already posted to
        // handler_list are not cancelled by this.
        exec_list.shutdownNow();
    }

    private class OnItemClickListenerimpl implements
            AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            clickItem(position);

        }

    }

}
