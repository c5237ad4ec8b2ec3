/*
 * Shows four account rows, each of which either opens Login_Activity or expands a bar showing the
 * saved user name, plus a button per account that erases that account's cached files. onCreate
 * builds a check-user query from the credentials cached in /EduCourseInfo.txt and runs it on a
 * background thread, which stores the reply in updateUsrinforesult. IsLogin reads that reply on
 * the UI thread when the Edu row is tapped. All other binding state lives in CacheSave files keyed
 * by path, read through getInfo and removed through Cancel. The static cancelCount, shared by
 * every instance, limits Cancel's success toast and bar toggle to one per cancel action.
 */
package com.calbelio.yuzhi.iminda.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calbelio.yuzhi.iminda.Fragment.Menu_Fragment;
import com.calbelio.yuzhi.iminda.Model.CityWifi;
import com.calbelio.yuzhi.iminda.R;
import com.calbelio.yuzhi.iminda.Utils.CacheSave;
import com.calbelio.yuzhi.iminda.Utils.HttpUtil;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Login_manege_Activity extends AppCompatActivity implements View.OnClickListener {
    @Bind(R.id.Edu_system_layout)
    RelativeLayout mEdu_system_layout;
    @Bind(R.id.City_wifi_layout)
    RelativeLayout mCity_wifi_layout;
    @Bind(R.id.Mail_system_layout)
    RelativeLayout mMail_system_layout;
    @Bind(R.id.Library_system_layout)
    RelativeLayout mLibrary_system_layout;
    @Bind(R.id.Edu_system_bar_layout)
    LinearLayout mEdu_system_bar_layout;
    @Bind(R.id.City_wifi_bar_layout)
    LinearLayout mCity_wifi_bar_layout;
    @Bind(R.id.Mail_system_bar_layout)
    LinearLayout mMail_system_bar_layout;
    @Bind(R.id.Library_system_bar_layout)
    LinearLayout mLibrary_system_bar_layout;
    @Bind(R.id.Edu_system_tv)
    TextView mEdu_system_tv;
    @Bind(R.id.City_wifi_tv)
    TextView mCity_wifi_tv;
    @Bind(R.id.Mail_system_tv)
    TextView mMail_system_tv;
    @Bind(R.id.Library_system_tv)
    TextView mLibrary_system_tv;
    @Bind(R.id.Edu_system_btn)
    Button mEdu_system_btn;
    @Bind(R.id.City_wifi_btn)
    Button mCity_wifi_btn;
    @Bind(R.id.Mail_system_btn)
    Button mMail_system_btn;
    @Bind(R.id.Library_system_btn)
    Button mLibrary_system_btn;
    @Bind(R.id.back)
    LinearLayout back;
    @Bind(R.id.title_textview)
    TextView text;
    @Bind(R.id.back_textview)
    TextView back_textview;
    /**
     * Snapshot of the background reply, taken in IsLogin at the moment the Edu row is tapped.
     */
    private String usrinforesult;
    /**
     * Written by the request thread and read on the UI thread. volatile makes the finished reply
     * visible to the UI thread. It stays null until the request returns, and stays null if the
     * request threw.
     */
    private volatile String updateUsrinforesult;
    private Thread newthread;
    private String userinfourl;
    private String username;
    private String userpassword;
    /**
     * Starts at 1. Cancel shows its toast and toggles the bar only while this is 1, then drops it
     * to 0. Each cancel action raises it by one afterwards. Example: 1, the first Cancel succeeds
     * and it becomes 0, the second and third Cancel skip the toast, then onClick adds one and it
     * is 1 again.
     */
    private static int cancelCount=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Credentials are read before super.onCreate. Both are null when /EduCourseInfo.txt is
        // absent, and String.valueOf then turns each into the text "null" inside the query.
        username = GetUsername();
        userpassword = Getpassword();
        try {
            userinfourl = "http://203.0.113.10:8098/soa/checkuser.aspx?id=" + URLEncoder.encode(String.valueOf(username), "UTF-8") + "&pwd=" + URLEncoder.encode(String.valueOf(userpassword), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 encoding is rejected, userinfourl stays null and the thread passes null to
            // HttpUtil.getRequest.
            e.printStackTrace();
        }
        // setTheme must run before super.onCreate and setContentView for the theme to apply to the
        // inflated layout.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_manege);
        ButterKnife.bind(this);
        // The launching Intent must carry the title and back_string extras that fill the header
        // and the back label.
        Bundle bundle=getIntent().getExtras();
        String title=bundle.getString("title");

        String back_string=bundle.getString("back_string");
        back.setOnClickListener(new MyBack());
        text.setText(title);
        back_textview.setText(back_string);
        findViews();

        // Nothing waits for this thread. A row tap that arrives before the request finishes sees
        // updateUsrinforesult as null.
        newthread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    updateUsrinforesult = HttpUtil.getRequest(userinfourl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });          //抽离一个新的线程进行网络访问，
        newthread.start();    //起点
    }

    /**
     * Registers this activity as the click handler for the four rows and the four cancel buttons.
     * The fields are filled by ButterKnife.bind, so this must run after that call.
     */
    private void findViews(){
        mEdu_system_layout.setOnClickListener(this);
        mCity_wifi_layout.setOnClickListener(this);
        mMail_system_layout.setOnClickListener(this);
        mLibrary_system_layout.setOnClickListener(this);
        mEdu_system_btn.setOnClickListener(this);
        mCity_wifi_btn.setOnClickListener(this);
        mMail_system_btn.setOnClickListener(this);
        mLibrary_system_btn.setOnClickListener(this);
    }




    /**
     * When IsLogin reports the account as not bound, opens Login_Activity with the row's title and
     * its flag send. Otherwise it shows the cached user name in textView and toggles the bar under
     * the row. Flags 1, 3 and 4 parse the cached text as key=value pairs separated by a colon.
     * Flag 2 reads it as CityWifi JSON.
     */
    private void LoginFunc(LinearLayout mbar,TextView textView,String title,String fileurl,String send) {
        if (fileurl.equals("") && fileurl == null) {

        } else {
                boolean loggedIn=IsLogin(fileurl);
                if (loggedIn == false) {
                    Intent intent = new Intent(Login_manege_Activity.this,Login_Activity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("flag", send);
                    startActivity(intent);
                } else {
                    switch (send) {
                        case "1":
                            textView.setText(getEduUserName(getInfo(fileurl)));
                            toggleVisibility(mbar);
                            break;
                        case "2":
                            textView.setText(getWifiUserName(getInfo(fileurl)));
                            toggleVisibility(mbar);
                            break;
                        case "3":
                            textView.setText(getEduUserName(getInfo(fileurl)));
                            toggleVisibility(mbar);
                            break;
                        case "4":
                            textView.setText(getEduUserName(getInfo(fileurl)));
                            toggleVisibility(mbar);
                            break;
                    }
            }
        }
    }
    /**
     * Returns true only when the cache file exists and, for /EduInfo.txt, the server reply does
     * not reject the credentials. Other paths also need non-empty cached text.
     */
    private boolean IsLogin(String fileurl){
        boolean loggedIn=false;
        String cache=CacheSave.loadCacheUersInfo(fileurl);
        if(cache==null){
           loggedIn=false;
        }else {
           switch (fileurl){
               case "/EduInfo.txt":
                   usrinforesult=updateUsrinforesult;              //进入该页面时网络校验的结果
                   if(usrinforesult!=null){
                       // A rejection clears all three Edu cache files, as the Edu_system_btn
                       // branch of onClick does. Afterwards cancelCount is raised, so the next
                       // cancel action can show its toast again.
                       if(usrinforesult.startsWith("用户名",1)){      //从下标1开始比较前缀
                           Toast.makeText(getApplicationContext(),"请重新绑定教务系统！",Toast.LENGTH_SHORT).show();
                           loggedIn=false;
                          Cancel(mEdu_system_bar_layout,"/EduInfo.txt");
                           Cancel(mEdu_system_bar_layout,"/EduCourseInfo.txt");
                           Cancel(mEdu_system_bar_layout,"/Course.txt");
                           mEdu_system_bar_layout.setVisibility(View.GONE);     //之前已展开时也收起
                           cancelCount++;
                     }else {
                           loggedIn=true;
                       }
                    }else {
                        loggedIn=true;      //校验未完成或失败时，沿用已保存的绑定
                    }
               break;
               default:
                   // getInfo reads the same file again. If it throws, the exception is printed and
                   // loggedIn stays false.
                   try {
                       String info=getInfo(fileurl);
                       if(info==null||info.equals("")){
                           loggedIn=false;
                       }else {
                           loggedIn=true;
                       }
                   }catch (Exception e){
                       System.out.print(e);
                   }
                   break;
           }
        }
        return loggedIn;
    }
    /**
     * Returns null for a null or empty path. Otherwise it returns whatever CacheSave holds for
     * that path, which is null when nothing is cached.
     */
    public static String getInfo(String url){
        String mName=null;
        if(url==null||url.equals("")){
        }else {
            mName=CacheSave.loadCacheUersInfo(url);
        }
        return mName;
    }
    /**
     * Null or empty input gives null. Otherwise the text must be CityWifi JSON whose getDates()
     * value is present.
     */
    public String getWifiUserName(String mgsn){
        String  mNme=null;
        Gson gson=new Gson();
        if(mgsn==null||mgsn.equals("")) {

        }else{
            CityWifi citywifi= gson.fromJson(mgsn,CityWifi.class);
            mNme=citywifi.getDates().getUsername();
        }
        return mNme;
    }
    /**
     * Takes the part after the first colon, then the value after the equals sign in it. Example:
     * "k1=p:k2=n" gives "n". Text without a colon, or without an equals sign in that part, throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getEduUserName(String msgn){
        String mName=null;
        if(msgn==null||msgn.equals("")){

        }else{
            String mstring[]=msgn.split(":");
            String name[]=mstring[1].split("=");
            mName=name[1];
        }
        return mName;
    }

    /**
     * VISIBLE becomes GONE, and GONE or INVISIBLE becomes VISIBLE. A null layout is left alone.
     */
    private  void toggleVisibility(LinearLayout mlayout){
                 if(mlayout!=null){
                     int visibility=mlayout.getVisibility();
                     if(visibility==View.GONE){
                         mlayout.setVisibility(View.VISIBLE);
                     }else if(visibility==View.INVISIBLE){
                         mlayout.setVisibility(View.VISIBLE);
                     }else {
                         mlayout.setVisibility(View.GONE);
                     }
                 }
    }

    /**
     * Drops the cached file, then reloads it to confirm the removal. On success it toasts and
     * flips the bar only while cancelCount is 1. On failure it shows the failure toast every time,
     * whatever cancelCount is.
     */
    private void Cancel(LinearLayout mlayout,String fileurl){
               if(fileurl!=null&&!fileurl.equals("")){
                   CacheSave.dropCache(fileurl);
                   String name=CacheSave.loadCacheUersInfo(fileurl);
                   if(name==null){
                       if (cancelCount == 1) {
                           Toast.makeText(getApplicationContext(), "注销成功！", Toast.LENGTH_SHORT).show();
                           toggleVisibility(mlayout);
                           cancelCount--;
                       }
                   }else{
                       Toast.makeText(getApplicationContext(),"注销失败！",Toast.LENGTH_SHORT).show();
                   }
            }
    }

    @Override
    public void onClick(View mView) {
        // Row ids go to LoginFunc with the row's title, cache path and flag. Button ids run Cancel
        // on each cache file of that account, then raise cancelCount so the next cancel action can
        // show its toast.
        switch (mView.getId()){
            case R.id.Edu_system_layout:
                LoginFunc(mEdu_system_bar_layout,mEdu_system_tv,"教务系统绑定","/EduInfo.txt","1");
                break;
            case R.id.Edu_system_btn:
                Cancel(mEdu_system_bar_layout,"/EduInfo.txt");
                Cancel(mEdu_system_bar_layout,"/EduCourseInfo.txt");
                Cancel(mEdu_system_bar_layout,"/Course.txt");
                Menu_Fragment.ClearUersName();
                cancelCount++;
                break;
            case R.id.City_wifi_layout:
                LoginFunc(mCity_wifi_bar_layout,mCity_wifi_tv,"城市热点绑定","/WifiInfo.txt","2");
                break;
            case R.id.City_wifi_btn:
                Cancel(mCity_wifi_bar_layout,"/WifiInfo.txt");
                Cancel(mCity_wifi_bar_layout,"/WifiUserInfo.txt");
                cancelCount++;
                break;
            case R.id.Mail_system_layout:
                LoginFunc(mMail_system_bar_layout,mMail_system_tv,"邮箱系统绑定","/MailInfo.txt","3");
                break;
            case R.id.Mail_system_btn:
                Cancel(mMail_system_bar_layout,"/MailInfo.txt");
                cancelCount++;
                break;
            case R.id.Library_system_layout:
                LoginFunc(mLibrary_system_bar_layout,mLibrary_system_tv,"图书馆系统绑定","/LibraryInfo.txt","4");
               break;
            case R.id.Library_system_btn:
                Cancel(mLibrary_system_bar_layout,"/LibraryInfo.txt");
                cancelCount++;
                break;
        }
    }

    /**
     * The cached text holds key=value pairs separated by a colon, and the user name is the value
     * of the second pair. Example: "k1=p:k2=n" returns "n". A missing cache returns null.
     */
    public String GetUsername() {                                       //返回用户名
        String userinfo = CacheSave.loadCacheUersInfo("/EduCourseInfo.txt");
        if (userinfo == null) {
            return null;
        }
        String[] spl = userinfo.split(":");
        String[] str = spl[1].split("=");
        return str[1];
    }

    /**
     * The password is the value of the first pair, so for "k1=p:k2=n" this returns "p".
     */
    public String Getpassword() {                                 //返回密码
        String userinfo = CacheSave.loadCacheUersInfo("/EduCourseInfo.txt");
        if (userinfo == null) {
            return null;
        }

        String[] str = userinfo.split(":");

        String[] str2 = str[0].split("=");

        return str2[1];
    }

    /**
     * Click handler for the title bar's back area: it closes the activity.
     */
    class MyBack implements View.OnClickListener{
        @Override
        public void onClick(View mView){
            finish();
        }
    }
}
