/*
 * Shows a weekly course timetable in a ScheduleView, with a Spinner offering weeks 1 to 24.
 * getClassData asks a web service for the current teaching week through Volley. The reply moves
 * the spinner and calls initdata, which shows the cached course list filtered to that week, or
 * queues a Kebiao_UpdateData job when nothing usable is cached. Kebiao_UpdateData loads the list
 * on a single-thread executor and posts the filtering and display back to the main thread through
 * the shared Handler, and picking a spinner item queues the same job for the picked week. Static
 * date helpers and a two-stage 3D flip animation between two layouts are also here.
 */
package com.calbelio.yuzhi.iminda.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calbelio.yuzhi.iminda.Activity.Login_Activity;
import com.calbelio.yuzhi.iminda.Activity.View.Rotate3dAnimation;
import com.calbelio.yuzhi.iminda.Activity.View.ScheduleView;
import com.calbelio.yuzhi.iminda.Constent.MyConstants;
import com.calbelio.yuzhi.iminda.Global.Global;
import com.calbelio.yuzhi.iminda.Model.Course;
import com.calbelio.yuzhi.iminda.Model.Course_Data;
import com.calbelio.yuzhi.iminda.Model.Week;
import com.calbelio.yuzhi.iminda.Model.Week_Data;
import com.calbelio.yuzhi.iminda.R;
import com.calbelio.yuzhi.iminda.Utils.CacheSave;
import com.calbelio.yuzhi.iminda.Utils.GsonUtil;
import com.calbelio.yuzhi.iminda.Utils.LoadDataUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 课表
 */

public class Class_Fragment extends Fragment {
    private LinearLayout ll_gt, ll_yw;
    private LinearLayout contai;
    private final static String TAG="Class_Fragment";
    private View view;

    private TextView classfransh;
    private Spinner mWeek;
    private ScheduleView scheduleView; // 课表基础类
    private   ArrayAdapter<String> adapter;
    /**
     * Teaching week the display is filtered by, 1-based; the matching spinner position is week -
     * 1.
     */
    private int week; //周次
    /**
     * Created in onCreateView, so it is bound to the thread that inflates the view;
     * Kebiao_UpdateData posts its results through it.
     */
    private static Handler handler;
    private List<Course_Data> list;
    private boolean isvisable = true;//判断是否可见
    /**
     * Pivot of the flip animation, set once in onCreateView from half the display size.
     */
    private float mCenterX;
    private float mCenterY;
    /**
     * classList is what ScheduleView shows; updateClassList is written on the executor thread and
     * read in the runnable posted back to the main thread.
     */
    private List<Course_Data> classList;
    private List<Course_Data> updateClassList;
    /**
     * One worker thread, so queued loads run one at a time in the order they were submitted.
     */
    private ExecutorService Kebiao_exec = Executors.newSingleThreadExecutor();
    private Kebiao_UpdateData Kebiao_updateData;
    /**
     * Flip state: 0 while ll_yw is the face in front, 1 after a flip has brought ll_gt forward.
     */
    int x = 0;
    private boolean flushFlag = false;// 标识判断刷新时间超过3天
    /**
     * Week picked in the spinner, position + 1.
     */
    private int week_1;
    /**
     * Week from the last parsed reply; it keeps its previous value when the reply's week string is
     * not one of "1" to "24", and is 0 before any reply.
     */
    private int value;
    /**
     * Spinner labels; index i stands for week i + 1.
     */
    private String[] num = {
            "第 1 周", "第 2 周", "第 3 周",
            "第 4 周", "第 5 周", "第 6 周", "第 7 周", "第 8 周", "第 9 周",
            "第10周", "第11周", "第12周", "第13周", "第14周", "第15周",
            "第16周", "第17周", "第18周", "第19周", "第20周", "第21周",
            "第22周", "第23周", "第24周"};

    /**
     * The queue is created lazily once, while the request is rebuilt on every getClassData call.
     */
    RequestQueue mQueue;
    StringRequest stringRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            //Spinner全局主题
            ContextThemeWrapper themeWrapper=new ContextThemeWrapper(getActivity(),R.style.customer);
            // Inflating through the themed clone makes the views in this layout, the Spinner
            // included, take the customer style.
            view = inflater.cloneInContext(themeWrapper).inflate(R.layout.fragment_class, container, false);
            ButterKnife.bind(this,view);

            // The division is done on ints before widening, so a width of 1081 gives 540.0.
            mCenterX = getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2;
            mCenterY = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 2;
            ll_gt = (LinearLayout)view.findViewById(R.id.ll_gt);
            ll_yw = (LinearLayout)view.findViewById(R.id.ll_yw);
            contai = (LinearLayout)view.findViewById(R.id.container);

            mWeek = (Spinner)view.findViewById(R.id.Week_btn);
            scheduleView = (ScheduleView)view.findViewById(R.id.scheduleView);

            classfransh = (TextView)view.findViewById(R.id.class_fransh);
            classfransh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Refresh re-runs the whole week lookup and course load.
                    getClassData();
                }
            });

            // The no-argument Handler uses the Looper of the current thread, here the main thread.
            handler = new Handler();
            // Runs before Itemclick, so adapter is still null, but initdata only runs once the
            // network reply arrives later on the main thread, by which time the adapter is set.
            onVisible();
            //为Spinner条目设置点击处理事件
             Itemclick();

        Log.i(TAG,"----user02--->"+view);


            return view;
    }


    //用来判断fragment是否可见
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            // Each time the fragment becomes visible the week and courses are reloaded.
            onVisible();
        }
    }
    //判断用户是否可见
    private void onVisible() {
        // Loads only once the view has been inflated; a visible hint before onCreateView waits for it.
        if (view!=null) {
                getClassData();
                isvisable = false;
        }
    }

    /**
     * 获取课程表列表
     */
    private void getClassData() {


        // Three days. Once the flag is set, it stays set for the life of the fragment. The stored
        // timestamp is renewed only after Kebiao_UpdateData gets a non-null list.
        if (System.currentTimeMillis() - Global.flushTime.getPicTime() > MyConstants.PICTURE_NEWS_REFRESH) {
            flushFlag = true;
        }
        // The returned value is read before the reply arrives, so week holds the previous reply's
        // week (0 on the first call) until the callback overwrites it.
        week = initEduWeek("http://api.campus.example/api/urp/edu_week?key=YOUR_API_KEY");
        mQueue.add(stringRequest);
        // initdata() runs when the week reply (or its error) arrives, so it filters for the current week.

    }

    private void initdata() {
        // The saved login entry gates everything; without it the timetable is cleared and the user
        // is told to bind first.
        if (CacheSave.loadCacheUersInfo("/EduCourseInfo.txt") != null) {
            // Courses come from a separate cache entry, parsed straight into Course.
            Course mClass = GsonUtil.getGson().fromJson(CacheSave.loadCacheUersInfo("/Course.txt"), Course.class);
            if (mClass == null) {
                Kebiao_updateData = new Kebiao_UpdateData(GetUsername(), Getpassword(), week);
                Kebiao_exec.execute(Kebiao_updateData);
            } else {
                // Both cleaning steps remove items from the parsed list in place and return that
                // same list.
                classList = ListColation(mClass.getData());
                classList = ListColation2(classList, week);
                // Null only when the cached Course had no data list; an empty list is still shown
                // as is.
                if (classList == null) {
                    Kebiao_updateData = new Kebiao_UpdateData(GetUsername(), Getpassword(), week);
                    Kebiao_exec.execute(Kebiao_updateData);

                } else {

                    // Failures while refreshing the spinner are printed and the schedule is still
                    // set below.
                    try {
                        adapter.notifyDataSetChanged();
                        mWeek.setSelection(week - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    scheduleView.setClassList(classList);

                }

            }
        }



    else

    {
        scheduleView.setClassList(null);
        Toast.makeText(getActivity().getApplicationContext(), "请先教务绑定！", Toast.LENGTH_SHORT).show();
    }
}

    private void Itemclick() {
        // Each position i shows num[i], so positions 0..23 map to weeks 1..24.
        adapter = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.spinner_select_item_head,  num) ;
        adapter.setDropDownViewResource(R.layout.spinner_select_item) ;
        mWeek.setAdapter(adapter) ;
        mWeek.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { //选择器动作监听
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // For example, position 4 gives week 5.
                week_1 = position + 1;
                // Without the saved login entry a selection changes nothing on screen.
                if (CacheSave.loadCacheUersInfo("/EduCourseInfo.txt") != null) {
                    Kebiao_updateData = new Kebiao_UpdateData(GetUsername(), Getpassword(), week_1);
                    Kebiao_exec.execute(Kebiao_updateData);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds the week request but only queues it in getClassData; the reply sets value and week,
     * moves the spinner and then calls initdata.
     */
    private int initEduWeek(String url) {
        if (mQueue == null) mQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Week weekReply = GsonUtil.getGson().fromJson(response, Week.class);
                Week_Data newWeek = weekReply.getData();
                String eduWeek = newWeek.getEdu_week();

                if (response != null) {

                    // Maps the reply's week string to an int, e.g. "7" gives 7.
                    switch (eduWeek) {
                        case "1":
                            value = 1;

                            break;
                        case "2":
                            value = 2;


                            break;
                        case "3":
                            value = 3;
                            break;
                        case "4":
                            value = 4;

                            break;
                        case "5":
                            value = 5;

                            break;
                        case "6":
                            value = 6;

                            break;
                        case "7":
                            value = 7;

                            break;
                        case "8":
                            value = 8;
                            break;
                        case "9":
                            value = 9;
                            break;
                        case "10":
                            value = 10;

                            break;
                        case "11":
                            value = 11;

                            break;
                        case "12":
                            value = 12;

                            break;
                        case "13":
                            value = 13;

                            break;
                        case "14":
                            value = 14;

                            break;
                        case "15":
                            value = 15;

                            break;
                        case "16":
                            value = 16;

                            break;
                        case "17":
                            value = 17;

                            break;
                        case "18":
                            value = 18;

                            break;
                        case "19":
                            value = 19;

                            break;
                        case "20":
                            value = 20;

                            break;
                        case "21":
                            value = 21;

                            break;
                        case "22":
                            value = 22;

                            break;
                        case "23":
                            value = 23;

                            break;
                        case "24":
                            value = 24;

                            break;
                    }
                }
                else
                {
                    Toast.makeText(getActivity().getApplicationContext(), "加载数据失败 请检查网络连接", Toast.LENGTH_SHORT).show();
                }
                // week is set from value in the callback, not from the method's return.
                week = value;
                if (getActivity() != null) {
                    // The spinner follows the week, so its first selection loads this week, not week 1.
                    Class_Fragment.this.mWeek.setSelection(week - 1);
                    // Runs only while attached, since initdata uses the activity for its toast.
                    initdata();
                }
            }



    }

                , new Response.ErrorListener()

    {
        @Override
        public void onErrorResponse (VolleyError error){
        Log.e("TAG", error.getMessage(),error);
        if (getActivity() != null) {
            Toast.makeText(getActivity().getApplicationContext(), "加载数据失败 请检查网络连接", Toast.LENGTH_SHORT).show();
            // Falls back to whatever week is already stored, so the cached list is still shown
            // after a failed lookup.
            initdata();
        }
    }
    }

            );
        // Returns before the reply, so the caller gets the value from the previous reply.
        return value;
}

    /**
     * 获取大学通用账号
     */
    public String GetUsername()
    {
        String userMessage=CacheSave.loadCacheUersInfo("/EduCourseInfo.txt");
        if (userMessage==null) {
            return null;
        }
        // The entry has the form "k=v:k=v"; for "p=abc:u=123" this returns "123".
        return userMessage.split(":")[1].split("=")[1];
    }

    /**
     * 获取大学通用密码
     */
    public  String Getpassword()
    {
        String userMessage=CacheSave.loadCacheUersInfo("/EduCourseInfo.txt");
        if (userMessage==null) {
            return null;
        }

        // For "p=abc:u=123" this returns "abc", the value of the first pair.
        return userMessage.split(":")[0].split("=")[1];
    }

    /**
     * 判断是否为学生
     */
    public boolean IsStudent() {
        String userMessage = CacheSave.loadCacheUersInfo("/EduInfo.txt");
        boolean isStudent = false;
        if (userMessage == null) {
            return isStudent;
        }
        // Any other outcome is decided by Login_Activity from the saved info string.
        return Login_Activity.IsStudentsplitTest(userMessage);
    }

    /**
     * 对课表列表数据清洗
     * 去掉列表集合中空的元素集合
     * @param list 课程列表
     * @return 清洗后的列表
     */
    protected   List<Course_Data> ListColation(List<Course_Data> list){

        // A null or empty list is returned unchanged.
        if(list != null && list.size() != 0 )
        {
            for (int i = 0; i < list.size(); i++) {
                Course_Data classInfo =  list.get(i);
                // An item is dropped only when all seven fields are empty strings.
                if(classInfo.getCourse_name().equals("")
                        && classInfo.getCourse_place().equals("")
                        && classInfo.getCourse_day().equals("")
                        && classInfo.getCourse_num().equals("")
                        && classInfo.getCourse_order().equals("")
                        && classInfo.getCourse_time().equals("")
                        && classInfo.getCourse_weeks().equals("")){
                    list.remove(i);
                    // Stepping back re-reads the index the next item shifted into; with items [a,
                    // empty, b], removing index 1 moves b to index 1, which is checked next.
                    i--;
                }
            }
        }
        return list;
    }

    /**
     * 对课表列表数据清洗
     * 去掉不在指定周次上课的课程
     * @param list 课程列表
     * @param week 周次
     * @return 清洗后的列表
     */
    protected   List<Course_Data> ListColation2(List<Course_Data> list,int week){

        if(list != null && list.size() != 0 )
        {
            for (int i = 0; i < list.size(); i++) {
                Course_Data classInfo =  list.get(i);
                try {
                    // For weeks "0110" and week 2 the course stays; for week 1 it is removed.
                    if(!getIsinweek(classInfo.getCourse_weeks(), week))

                    {list.remove(i);
                        i--;
                    }
                } catch (Exception e) {
                    // When the check throws, for example because the week string is shorter than
                    // week, the course is kept.
                    e.printStackTrace();
                }



            }
        }
        return list;
    }

    /**
     * 判断是否在某一周
     * @param num 按周排列的上课标记，'1' 表示该周有课
     * @param week 周次
     * @return 该周是否有课
     */
    public  boolean getIsinweek(String num, int week){
        char []array = num.toCharArray();
        boolean is=false;
        // Looks only at position week - 1; week 5 on "0110" throws ArrayIndexOutOfBoundsException,
        // which ListColation2 catches.
        if((array[week-1])=='1')
            is=true;
        return is;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each instance has its own executor, so a fragment created later still gets a live one.
        Kebiao_exec.shutdown();
    }
    /**
     * 课表数据操作对象
     */
    public class Kebiao_UpdateData implements Runnable {
        private String username;
        private String password;
        private int week;
        /**
         * The week given here is the one the loaded list is filtered to and the spinner is set to.
         */
        public Kebiao_UpdateData(String username, String password, int yuzhi_week) {
            this.username = username;
            this.password = password;
            this.week = yuzhi_week;
        }

        @Override
        public void run() {
            // Reads the saved info on the worker thread to pick the student or teacher loader.
            if (IsStudent()) {
                updateClassList = LoadDataUtil.getStudentClassList(username, password, flushFlag);
            } else {
                updateClassList = LoadDataUtil.getTeacherClassList(username, password, flushFlag);
            }
            // Filtering and display are posted so ScheduleView and the spinner are touched only on
            // the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    classList = ListColation(updateClassList);
                    classList = ListColation2(classList, week);
                    // Stays null only when the loader returned null; then the view and timestamp
                    // are left as they were.
                    if (classList != null) {
                        scheduleView.setClassList(classList);

                        try {
                            adapter.notifyDataSetChanged();
                            // Moving the spinner to a different position fires onItemSelected,
                            // which queues another load for that week.
                            mWeek.setSelection(week-1 );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // 刷新全局刷新时间戳
                        if (flushFlag)
                            Global.flushTime.setPicTime(System.currentTimeMillis());
                    }
                }
            });
        }
    }
    /**
     * Returns today's date as three strings: year, month and day, with month and day padded to two
     * digits.
     */
    public static String[] getTodayParts(){
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new java.util.Date());
        return splitDate(date);

    }

    public static String[] splitDate(String date){

        // Splits on "-", so a "yyyy-MM-dd" date becomes year, month and day.
        return date.split("-");
    }
    /**
     * 返回相隔天数
     *
     * @param time 日期 yyyy-MM-dd
     * @return 距今天数
     * @throws Exception 日期解析失败
     */
    public static int dayDist(String time) throws Exception {

        java.util.Date date;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        date = df.parse(time);
        // Milliseconds from the given date's midnight to now.
        long x = new java.util.Date().getTime() - date.getTime();
        // Integer division truncates, so 36 hours ago gives 1 and a date later than today gives 0
        // or a negative count.
        return (int) (x / (1000 * 60 * 60 * 24));

    }
    /**
     * Picks March when the parsed number is 3 to 8, otherwise September, and returns the first
     * Monday of that month in the current year, unpadded, such as year-3-2; a non-numeric argument
     * throws NumberFormatException.
     */
    public static String GetBaginTime(String week)throws Exception{

        String baginTime=null;
        String  baginTime_1;
        if((Integer.parseInt(week))<9 && (Integer.parseInt(week))>=3)
        { baginTime_1=getTodayParts()[0]+"-3-";}
        else
        { baginTime_1=getTodayParts()[0]+"-9-";}
        // Seven consecutive days always contain exactly one Monday, so a date is always found.
        for(int i=1;i<=7;i++)
        {
            String datatime=baginTime_1+i;
            // dayForWeek returns 1 for Monday.
            if((dayForWeek(datatime))==1)
            {
                baginTime=datatime;
            }

        }
        return baginTime;
    }
    /**
     * Converts Calendar's Sunday-first numbering to Monday = 1 through Sunday = 7, e.g.
     * DAY_OF_WEEK 2 (Monday) gives 1 and 1 (Sunday) gives 7.
     */
    public static int dayForWeek(String pTime) throws Exception {

        int _week=0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();

        c.setTime(format.parse(pTime));

        if(c.get(Calendar.DAY_OF_WEEK)==1)
        {_week=7;}
        else{
            _week=c.get(Calendar.DAY_OF_WEEK)-1;
        }

        return _week;

    }
  /**
   * GONE and INVISIBLE both become VISIBLE, VISIBLE becomes GONE, and a null container is ignored.
   */
  private void toggleVisibility(LinearLayout container) {
      if (container != null) {
          int visibility = container.getVisibility();
          if (visibility == View.GONE) {
              container.setVisibility(View.VISIBLE);
          } else if (visibility == View.INVISIBLE) {
              container.setVisibility(View.VISIBLE);
          } else {
              container.setVisibility(View.GONE);
          }
      }
  }
    /**
     * 开始进行动画播放
     */
    private void startAnimation() {
        //创建一个Rotate3dAnimation对象
        Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90, mCenterX, mCenterY);
        //设定播放时间
        rotation.setDuration(500);
        // Keeps the view edge-on after the first half so the content swap is not seen.
        rotation.setFillAfter(true);
        contai.startAnimation(rotation);
        //设置动画的监听器
        rotation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The swap happens while the container is edge-on at 90 degrees.
                if (x == 0) {
                    //正面转出后，隐藏前面的内容，显示后面的内容
                    ll_yw.setVisibility(View.GONE);
                    ll_gt.setVisibility(View.VISIBLE);
                    x = 1;
                } else {
                    //反转
                    ll_gt.setVisibility(View.GONE);
                    ll_yw.setVisibility(View.VISIBLE);
                    x = 0;
                }

                //从270度转到360度，把另一面转入
                Rotate3dAnimation rotations = new Rotate3dAnimation(270, 360, mCenterX, mCenterY);
                rotations.setDuration(500);
                rotations.setFillAfter(true);
                // The second half turns from 270 to 360 degrees, bringing the other face in from
                // edge-on to flat.
                contai.startAnimation(rotations);

            }
        });
    }
}
