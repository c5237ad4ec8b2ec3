/*
 * Shows one of three score fragments inside chengji_content, chosen through a spinner filled from
 * the chengji string array. Picking position 0, 1 or 2 sets the header text and calls
 * setTabSelection. In one transaction, setTabSelection hides every fragment that exists, then
 * either adds the chosen one under its tag or shows it again. The three fragment fields keep
 * created fragments so later picks reuse them. onCreate refills these fields by tag after the
 * activity is recreated.
 */
package com.calbelio.yuzhi.iminda.Activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.calbelio.yuzhi.iminda.Adapter.TestArrayAdapter;
import com.calbelio.yuzhi.iminda.Fragment.Score_search_1_Fragment;
import com.calbelio.yuzhi.iminda.Fragment.Score_search_2_Fragment;
import com.calbelio.yuzhi.iminda.Fragment.Score_search_3_Fragment;
import com.calbelio.yuzhi.iminda.R;

/**
 * 成绩查询的页面活动
 */
public class Score_search_Activity extends AppCompatActivity  {

    private TextView head_title;
    private String[] mstringArray;         //spinner所需参数
    private Spinner spinner;
    private LinearLayout title_exit;             //标题栏退出按钮
    private FragmentManager fragmentManager;
    private Score_search_1_Fragment score_search_1_fragment;
    private Score_search_2_Fragment score_search_2_fragment;
    private Score_search_3_Fragment score_search_3_fragment;

    private Intent intent;

    @Override

    protected void onCreate(Bundle savedInstanceState){
        setTheme(R.style.AppTheme_NoActionBar);        //使用无标题栏主题
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_search);
        // init registers the spinner listener, and its callbacks use fragmentManager. The spinner
        // reports its selection after layout, by which time the next line has set fragmentManager.
        init();
        fragmentManager=getFragmentManager();
        //旋转屏幕等重建后，系统已恢复原来的fragment，按tag找回，不再重复添加
        score_search_1_fragment=(Score_search_1_Fragment)fragmentManager.findFragmentByTag("score1");
        score_search_2_fragment=(Score_search_2_Fragment)fragmentManager.findFragmentByTag("score2");
        score_search_3_fragment=(Score_search_3_Fragment)fragmentManager.findFragmentByTag("score3");
    }

    private void init(){
        head_title=(TextView)findViewById(R.id.head_title);
        spinner=(Spinner)findViewById(R.id.spinner);
        // The order of this array must match the positions handled in ItemSelectedListenerImpl.
        // Entries past index 2 change nothing.
        mstringArray=getResources().getStringArray(R.array.chengji);
        title_exit=(LinearLayout)findViewById(R.id.title_exit);
        title_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ArrayAdapter<String> madapter=new TestArrayAdapter(Score_search_Activity.this,mstringArray);
        spinner.setAdapter(madapter);
        spinner.setOnItemSelectedListener(new ItemSelectedListenerImpl());
    }


        /**
         * Hiding every existing fragment first leaves the chosen one as the only visible fragment.
         * When the chosen one already exists, the same transaction hides it and then shows it. A
         * new fragment is added under the tag that onCreate searches for, so it can be found after
         * recreation. Indexes outside 0 to 2 do nothing.
         */
        private void setTabSelection(int index){
        switch (index){
            case 0:
                FragmentTransaction fragmentTransaction0=fragmentManager.beginTransaction();
                hideFragment(fragmentTransaction0);
                if(score_search_1_fragment==null){
                    score_search_1_fragment=new Score_search_1_Fragment();
                    fragmentTransaction0.add(R.id.chengji_content,score_search_1_fragment,"score1");
                }else{
                    fragmentTransaction0.show(score_search_1_fragment);
                }
                // commit schedules the transaction to run later on the main thread rather than
                // applying it at once.
                fragmentTransaction0.commit();
                break;
            case 1:
                FragmentTransaction fragmentTransaction1=fragmentManager.beginTransaction();
                hideFragment(fragmentTransaction1);
                if(score_search_2_fragment==null){
                    score_search_2_fragment=new Score_search_2_Fragment();
                    fragmentTransaction1.add(R.id.chengji_content,score_search_2_fragment,"score2");
                }else{
                    fragmentTransaction1.show(score_search_2_fragment);
                }
                fragmentTransaction1.commit();
                break;
            case 2:
                FragmentTransaction fragmentTransaction2=fragmentManager.beginTransaction();
                hideFragment(fragmentTransaction2);
                if(score_search_3_fragment==null){
                    score_search_3_fragment=new Score_search_3_Fragment();
                    fragmentTransaction2.add(R.id.chengji_content,score_search_3_fragment,"score3");
                }else{
                    fragmentTransaction2.show(score_search_3_fragment);
                }
                fragmentTransaction2.commit();
                    break;
            }

    }

        /**
         * Skips fields that are still null, meaning fragments that were never created or were not
         * found by tag.
         */
        private void hideFragment(FragmentTransaction fragmentTransaction){
            if(score_search_1_fragment!=null){
                fragmentTransaction.hide(score_search_1_fragment);
                 }
            if(score_search_2_fragment!=null){
                fragmentTransaction.hide(score_search_2_fragment);
            }
            if(score_search_3_fragment!=null){
                fragmentTransaction.hide(score_search_3_fragment);
            }
        }

    /**
     * Maps spinner positions to tabs and header texts: 0 shows recent scores, 1 all scores, and 2
     * make-up exam scores.
     */
    private class ItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener{
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
           switch (position){
               case 0:
                   setTabSelection(0);
                   head_title.setText("近期成绩");
                   break;
               case 1:
                   setTabSelection(1);
                   head_title.setText("全部成绩");
                   break;
               case 2:
                   setTabSelection(2);
                   head_title.setText("补考成绩");
                   break;
               default:
                   break;
           }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }


}
