/*
 * Shows the user's library borrowing list in a pull-to-refresh list. Loading starts only when a
 * library login is cached in /LibraryInfo.txt. The user ID parsed from that cache goes into an
 * UpDatadata task, which fetches through LibraryDataUtil on a worker thread. The worker posts the
 * result through a main-thread Handler, which rebuilds the adapter and closes both refresh
 * indicators. Header and footer pulls rerun the same task on a second executor, and when nothing
 * was cached the task is null, so pulls just end.
 */
package com.calbelio.yuzhi.iminda.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.calbelio.yuzhi.iminda.Adapter.LibraryListAdapter;
import com.calbelio.yuzhi.iminda.Model.Library_Data;
import com.calbelio.yuzhi.iminda.R;
import com.calbelio.yuzhi.iminda.Utils.CacheSave;
import com.calbelio.yuzhi.iminda.Utils.PullToRefreshView;
import com.calbelio.yuzhi.iminda.Utils.utils.LibraryDataUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Library_Activity extends Activity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
    private ListView library_listview;
    private List<Library_Data>library_data_list;
    private Intent intent;
    private LinearLayout library_exit;
    PullToRefreshView mPullToRefreshView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.library_pull_refreash_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        initView();
        initData();
    }
    /**
     * Runs only the first load; initData shuts it down right after submitting, so later loads go
     * through exec.
     */
    private ExecutorService exec_list= Executors.newFixedThreadPool(1);
    private Handler handler_list;
    private UpDatadata updatadata;
    /**
     * Written on the worker thread and read in the posted UI runnable; each load replaces it.
     */
    private List<Library_Data> updatelibrary_data_list;
    private ExecutorService exec = Executors.newFixedThreadPool(1);
    private void initData(){
        // A non-null cache means Login_Activity saved a library login; otherwise updatadata stays
        // null and the refresh callbacks only close their indicators.
        if (CacheSave.loadCacheUersInfo("/LibraryInfo.txt")!=null) {
            // Created here on the UI thread, so runnables the worker posts to it run on the UI
            // thread.
            handler_list=new Handler();
            updatadata = new UpDatadata(GetUserID());
            exec_list.execute(updatadata);
            // shutdown lets the submitted task finish but rejects any further submission to
            // exec_list.
            exec_list.shutdown();
        }
        else {
            Toast.makeText(Library_Activity.this, "请先教务绑定！", Toast.LENGTH_SHORT).show();
        }
    }
    private void initView() {
        library_listview = (ListView) findViewById(R.id.library_listview);
        library_exit= (LinearLayout) findViewById(R.id.library_exit);
        library_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent=new Intent();
                intent.setClass(Library_Activity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
    public class UpDatadata implements Runnable{
        private String id;
        public UpDatadata(String id){
            this.id=id;
        }
        @Override
        public void run() {
            loaddata(id);
        }
    }
    public void loaddata(String id){
        // Blocking fetch on the worker thread; a null result is reported as no borrowing records.
        updatelibrary_data_list = LibraryDataUtil.getlibrary(id,true);
        if (updatelibrary_data_list==null){
            handler_list.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Library_Activity.this,"无借书记录",Toast.LENGTH_SHORT).show();
                    // Both indicators are closed because the same load serves header and footer
                    // pulls.
                    mPullToRefreshView.onFooterRefreshComplete();
                    mPullToRefreshView.onHeaderRefreshComplete();
                }
            });
        }
        else {
            handler_list.post(new Runnable() {
                @Override
                public void run() {
                    library_data_list=updatelibrary_data_list;
                    if (library_data_list != null) {
                        LibraryListAdapter adapter = new LibraryListAdapter(Library_Activity.this, library_data_list);
                        library_listview.setAdapter(adapter);
                        mPullToRefreshView.onFooterRefreshComplete();
                        mPullToRefreshView.onHeaderRefreshComplete();
                    }
                }
            });
        }

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // A footer pull is a full reload, not paging: the same UpDatadata instance and user ID are
        // reused.
        if (updatadata != null) {
            exec.execute(updatadata);
        } else {
            view.onFooterRefreshComplete();         //未绑定，没有可加载的数据
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (updatadata != null) {
            exec.execute(updatadata);
        } else {
            view.onHeaderRefreshComplete();         //未绑定，没有可刷新的数据
        }
    }

    @Override
    protected void onDestroy() {
        // Lets an already queued reload finish but accepts no new ones.
        exec.shutdown();
        super.onDestroy();
    }

    public String GetUserID(){
        String result=CacheSave.loadCacheUersInfo("/LibraryInfo.txt");
        String LibraryInfoString=null;
        if (result==null){
            return null;
        }
        else {
            // Expects at least two ':'-separated segments, the second holding '=', e.g.
            // "a=1:id=42" gives "42"; fewer segments throw ArrayIndexOutOfBoundsException.
            String[] splits = result.split(":");
            LibraryInfoString = splits[1].split("=")[1];
        }
        return LibraryInfoString;
    }
}
