/*
 * Shows a paged news list. Page 1 loads when the view is created, a pull at the header reloads
 * page 1, and a pull at the footer appends the next page. Each load is an UpdateData task on the
 * single-thread exec_list, where loadData fetches one page with LoadDataUtil.getAcademyList.
 * loadData then posts the outcome through handler_list to the main thread, which is the only
 * thread that touches newsList, the adapter and the refresh view. page and updatePage are written
 * on the main thread and read by the worker and by the posted runnables. Tapping a row opens
 * WebView_Activity with that item's url.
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
import com.calbelio.yuzhi.iminda.Model.Academy_Data;
import com.calbelio.yuzhi.iminda.R;
import com.calbelio.yuzhi.iminda.Utils.LoadDataUtil;
import com.calbelio.yuzhi.iminda.Utils.PullToRefreshView;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Home_AcademyTrends_Fragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener ,PullToRefreshView.OnFooterRefreshListener {

    private static final String TAG = "Home_AcademyTrends";
    protected IdlnuListAdapter adapter;
    /**
     * The page number the next load requests. A value of 1 means the result replaces the list, and
     * any other value means it is appended.
     */
    protected int updatePage = 1;
    /**
     * The highest page the footer has asked for. It is raised before a footer load and lowered
     * again when that load fails.
     */
    protected int page = 1;
    private List<Academy_Data> newsList;
    /**
     * Created in initData on the main thread, so runnables the worker posts to it run on the main
     * thread.
     */
    private Handler handler_list;
    private boolean flushFlag = false;
    protected UpdateData updateData;
    /**
     * exec_list runs the first load and every pull refresh one at a time, so a load never
     * overlaps or overtakes another.
     */
    private ExecutorService exec_list = Executors.newFixedThreadPool(1);
    protected boolean flushFlag_list = false;
    private View view;
    public Home_AcademyTrends_Fragment() {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_academytrends, container, false);
        // The list and refresh view must be assigned before initData queues the first load,
        // because its posted result uses both.
        listView = (ListView) view.findViewById(R.id.Academy_dlnu_list);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.Academy_pull_refresh_view);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        listView.setOnItemClickListener(new OnItemClickListenerimpl());
        initData();
        Log.i(TAG,"----yuzhi0103--->"+view);
        return view;
    }

    void initData() {
        handler_list = new Handler();
        updateData = new UpdateData();
        // 重建视图时从第一页重新加载
        updatePage = page = 1;
        flushFlag = firstUpdate();
        // The same UpdateData instance is reused by both refresh callbacks, and each execute
        // queues one more run of loadData behind any that are pending.
        exec_list.execute(updateData);

    }

    PullToRefreshView mPullToRefreshView;


    protected ListView listView;

    /**
     * Returns true when the stored news time is more than three days old.
     */
    public boolean firstUpdate() {
        // Compares the milliseconds elapsed since the time stored in Global.flushTime with
        // MyConstants.NEWS_REFRESH.
        long news_time = Global.flushTime.getNewsTime();
        if ((System.currentTimeMillis() - news_time) > MyConstants.NEWS_REFRESH)
            return true;

        return false;
    }

    /*List列表数据*/

    public void loadData() {
        // Runs on the exec_list thread. A null result takes the failure branch.
        final List<Academy_Data> updateNewsList = LoadDataUtil.getAcademyList(updatePage, true);
        if ( updateNewsList == null) {
            // The posted code reads updatePage when it runs, not when it is posted.
            handler_list.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null)
                        return;
                    Toast.makeText(getActivity().getApplicationContext(), "加载数据失败 请检查网络连接", Toast.LENGTH_SHORT).show();
                    // A failed footer load takes back its increment. If page went from 2 to 3 for
                    // the request, it returns to 2, so the next footer pull asks for page 3 again.
                    if(updatePage != 1){
                        page--;
                        mPullToRefreshView.onFooterRefreshComplete();
                    }else {
                        // For page 1 both the header and footer indicators are stopped, just as
                        // the replace branch below does on success.
                        mPullToRefreshView.onHeaderRefreshComplete();
                        mPullToRefreshView.onFooterRefreshComplete();
                    }
                }
            });

        } else {
            // Appending needs a list that already exists. A page-1 load, or any load while
            // newsList is null, takes the replace branch instead.
            if (newsList != null && updatePage != 1)  {
                handler_list.post(new Runnable() {
                    @Override
                    public void run() {
                        // addAll grows the list the adapter was built on, so notifyDataSetChanged
                        // is enough to show the new rows.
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
                        // The list is assigned on the main thread, so clickItem and the footer
                        // check see it only once it is displayed.
                        newsList = updateNewsList;
                        if (newsList != null) {

                            // A new adapter is built over the fresh list, so a header pull
                            // replaces the rows shown instead of adding to them.
                            adapter = new IdlnuListAdapter(getActivity()
                                    .getApplicationContext(), newsList,
                                    "academy");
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
        // position is used directly as an index into newsList, the list the adapter shows.
        String url = newsList.get(position).getUrl();
        System.out.println("position");
        Intent intent = new Intent(getActivity().getApplicationContext(), WebView_Activity.class);
        intent.putExtra("title", "详情");
        intent.putExtra("url", url);
        intent.putExtra("back_string", "首页"); //显示返回的字样
        startActivity(intent);
    }

    /**
     * Wraps loadData as a Runnable so that initData and both refresh callbacks can queue it on
     * exec_list.
     */
    class UpdateData implements Runnable {


        @Override
        public void run() {
            loadData();
        }

    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is incremented before the request: page 1 becomes 2 and page 2 is fetched.
        // While no list is shown yet, page 1 is fetched instead. loadData undoes an increment on
        // failure.
        updatePage = newsList == null ? (page = 1) : (++page);

        exec_list.execute(updateData);

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        flushFlag = true;
        // Resetting both counters makes loadData replace the list with a fresh page 1 instead of
        // appending.
        updatePage = 1;
        page = 1;
        exec_list.execute(updateData);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow stops queued loads and interrupts a running one. Runnables already posted to
        // handler_list still run after this.
        exec_list.shutdownNow();
    }

    private class OnItemClickListenerimpl implements
            AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            System.out.println("position");
            clickItem(position);

        }

    }





}
