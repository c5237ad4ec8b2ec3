/*
 * Shows the makeup-exam score tab. onCreateView inflates the list and calls initdata, which runs
 * only when the EduCourseInfo cache exists. initdata parses the cached username and password and
 * runs an UpdateDate task on a one-thread executor. On the worker thread, loadData calls
 * getMakeupScore and posts either a "no data" toast or a new adapter through myhandler. Because
 * onDestroy only shuts the executor down without interrupting it, a result can arrive after
 * detachment, and each post checks getActivity before using the context.
 */
package com.calbelio.yuzhi.iminda.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.calbelio.yuzhi.iminda.Adapter.Score_Search_ListAdapter;
import com.calbelio.yuzhi.iminda.Model.Scoresearch_Data;
import com.calbelio.yuzhi.iminda.R;
import com.calbelio.yuzhi.iminda.Utils.CacheSave;
import com.calbelio.yuzhi.iminda.Utils.utils.ScorsSearcheUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 成绩查询模块中的补考成绩
 */
public class Score_search_3_Fragment extends Fragment {
    private List<Scoresearch_Data> scorelistview;
    private ListView score_listview_2;
    private Score_Search_ListAdapter adapter;
    private Handler myhandler;
    private List<Scoresearch_Data> updatescorelistview;
    private UpdateDate updateDate;
    /**
     * Single worker that loads makeup-exam scores each time the view is created; it is shut
     * down in onDestroy.
     */
    private ExecutorService exec_list = Executors.newFixedThreadPool(1);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View score_search_3 = inflater.inflate(R.layout.fragment_score_search_3, container, false);
        score_listview_2 = (ListView) score_search_3.findViewById(R.id.score_listview_2);
        initdata();
        return score_search_3;
    }
    //初始化数据
    private void initdata(){
        if (CacheSave.loadCacheUersInfo("/EduCourseInfo.txt") != null) {
            // Created on the UI thread before submitting, so loadData always has a handler bound
            // to that thread.
            myhandler = new Handler();
            updateDate = new UpdateDate(GetUsername(), Getpassword());
            exec_list.execute(updateDate);
        } else {
            // With no cached credentials, only this toast shows and the list stays empty.
            Toast.makeText(getActivity().getApplicationContext(), "请先教务绑定！", Toast.LENGTH_SHORT).show();
        }

    }


    //获取用户名
    public String GetUsername() {
        String username = null;
        // The cached text is split on ':' and then on '='; the second field supplies the username.
        String info = CacheSave.loadCacheUersInfo("/EduCourseInfo.txt");
        if (info == null) {
            username = null;
        } else {
            String[] fields = info.split(":");
            // Example: "p=abc:u=123" gives "123"; fewer than two fields, or a field without '=',
            // makes the index access throw.
            username = fields[1].split("=")[1];
        }
        return username;

    }

    //获取密码
    public String Getpassword() {
        String password = null;
        String info = CacheSave.loadCacheUersInfo("/EduCourseInfo.txt");
        if (info == null) {
            password = null;
        } else {
            String[] fields = info.split(":");
            // From the same example, the first field "p=abc" gives password "abc".
            password = fields[0].split("=")[1];
        }
        return password;
    }

    /**
     * Runs on the pool thread and fetches through getMakeupScore. A null result shows "no data"; a
     * list replaces the adapter on the handler's thread.
     */
    public void loadData(String username, String password) {
        updatescorelistview = ScorsSearcheUtil.getMakeupScore(username, password, true);
        if (updatescorelistview == null) {
            myhandler.post(new Runnable() {
                @Override
                public void run() {
                    // The fragment may already be detached when this runs on the handler's thread.
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity().getApplicationContext(), "没有数据", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            myhandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) return;
                    scorelistview = updatescorelistview;
                    if (scorelistview != null) {
                        // The "bukaochengji" tag selects how the shared adapter presents
                        // makeup-exam rows.
                        adapter = new Score_Search_ListAdapter(getActivity().getApplicationContext(),scorelistview,"bukaochengji");
                        score_listview_2.setAdapter(adapter);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the executor from taking new tasks; a fetch already running still completes and
        // posts.
        exec_list.shutdown();
    }

    /**
     * The credentials are read once in initdata and passed in here, so the worker thread does not
     * read the cache.
     */
    public class UpdateDate implements Runnable {
        private String username;
        private String password;

        public UpdateDate(String username, String password) {
            this.username = username;
            this.password = password;
        }

        @Override
        public void run() {
            loadData(username, password);
        }
    }


}
