/*
 * Binds a login for one of four campus systems, chosen by the "flag" intent extra, which also sets
 * the field hints. On a click with both fields filled, getUrl builds the request from the entered
 * credentials. Flags "1" and "4" both use the flag-"1" endpoint through a background UpdateData
 * task, whose result is posted back via a main-thread Handler. Flags "2" and "3" build a Volley
 * StringRequest, and the reply is parsed with Gson. Each success writes cache files through
 * CacheSave, which other screens read, and finishes the activity; each failure is shown as a
 * toast.
 */
package com.calbelio.yuzhi.iminda.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calbelio.yuzhi.iminda.Fragment.Menu_Fragment;
import com.calbelio.yuzhi.iminda.Model.CityWifi;
import com.calbelio.yuzhi.iminda.Model.CityWifi_Date;
import com.calbelio.yuzhi.iminda.Model.Mail;
import com.calbelio.yuzhi.iminda.R;
import com.calbelio.yuzhi.iminda.Utils.CacheSave;
import com.calbelio.yuzhi.iminda.Utils.HttpUtil;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Login_Activity extends AppCompatActivity {
    private static final String TAG = "Login_Activity";
    @Bind(R.id.login_title)
    TextView mLogin_title;
    @Bind(R.id.Login_username)
    EditText mLogin_username;
    @Bind(R.id.Login_password)
    EditText mLogin_password;
    @Bind(R.id.Login_Btn)
    Button mLogin_Btn;
    RequestQueue mQueue;
    StringRequest stringRequest;
    public static String value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        mLogin_title.setText(title);
        // Both "title" and "flag" extras are expected; switching on a null flag throws
        // NullPointerException, and an unknown flag keeps the layout's default hints.
        switch (intent.getStringExtra("flag")) {
            case "1":
                mLogin_username.setHint("教务系统账号");
                mLogin_password.setHint("教务系统密码");
                break;
            case "2":
                mLogin_username.setHint("校园网账号");
                mLogin_password.setHint("校园网密码");

                break;
            case "3":
                mLogin_username.setHint("校园邮箱系统账号");
                mLogin_password.setHint("校园邮箱系统密码");
                break;
            case "4":
                mLogin_username.setHint("图书馆系统账号");
                mLogin_password.setHint("图书馆系统密码");
                break;
        }
        initView(intent.getStringExtra("flag"));
    }


    public void initView(final String flag) {
        mLogin_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkEdit()) {
                    switch (flag) {
                        case "1":
                            login(getUrl(flag), flag);
                            break;
                        case "2":
                            // IntiCityWifi and IntiMailSystem assign mQueue and stringRequest, so
                            // each must run before the add on the next line.
                            IntiCityWifi(getUrl(flag));
                            mQueue.add(stringRequest);
                            break;
                        case "3":
                            IntiMailSystem(getUrl(flag));
                            mQueue.add(stringRequest);
                            break;
                        case "4":
                            // Library binding reuses the teaching-affairs check URL; only the
                            // cache file chosen in UpdateData differs.
                            login(getUrl("1"), flag);
                            break;
                    }
                }
            }
        });
    }

    private String getUrl(String flag) {
        String username=mLogin_username.getText().toString();
        String password=mLogin_password.getText().toString();
        // The hash is taken from the raw password before URL encoding; only flag "2" sends it,
        // flags "1" and "3" send the encoded plain password, and flag "4" sends only the username.
        String MD5_password=getMd5Value(password);
        Log.i(TAG, "-----dev---->"+username);
        try {
            username=URLEncoder.encode(username, "UTF-8");
            password=URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // An unrecognised flag leaves url null.
        String url=null;
        switch (flag) {
            case "1":
                url = "http://203.0.113.10:8098/soa/checkuser.aspx?id=" + username + "&pwd=" + password;
                break;
            case "2":
                url="http://api.campus.example/api/isp/info?key=YOUR_API_KEY&uid="+username+"&passwd="+MD5_password;
                break;
            case "3":
                url ="http://api.campus.example/api/verify_mail?key=YOUR_API_KEY&uid="+username+"&pwd="+password;
                break;
            case "4":
                url ="http://api.campus.example/api/booklist/info?key=YOUR_API_KEY&uid="+username;
                break;
        }
        return url;
    }

    /**
     * A single worker thread, so repeated clicks run their UpdateData tasks one after another.
     */
    private ExecutorService exec = Executors.newSingleThreadExecutor();
    private Handler handler;
    private UpdateData updateData;

    private void login(String url, String flag) {
        // Created during the click, on the UI thread, so UpdateData's posted callback runs there;
        // each login replaces both handler and updateData.
        handler = new Handler();
        updateData = new UpdateData(url, flag);
        exec.execute(updateData);
    }

    private void IntiCityWifi(String url) {
        final String username = mLogin_username.getText().toString();
        final String password = mLogin_password.getText().toString();
        // A new queue is made per click; the request itself is queued by the caller.
        mQueue = Volley.newRequestQueue(this);
        final Gson gson = new Gson();
        stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The errcode decides the outcome: "-5" key rejected, "-2" server error,
                        // "0" success, "1" missing parameters, "2" wrong credentials, anything
                        // else busy.
                        CityWifi citywifi = gson.fromJson(response, CityWifi.class);
                        CityWifi_Date dates = citywifi.getDates();
                        if (response != null) {
                            if (citywifi.getErrcode().equals("-5")) {
                                Toast.makeText(getApplicationContext(), "api-key验证失败!", Toast.LENGTH_SHORT).show();
                                //api-key验证失败
                            } else if (citywifi.getErrcode().equals("-2")) {
                                Toast.makeText(getApplicationContext(), "服务器出错!", Toast.LENGTH_SHORT).show();
                                //服务器出错
                            } else if (citywifi.getErrcode().equals("0")) {
                                // Errcode "0" with an empty username in the returned data still
                                // counts as a failed binding.
                                if (dates.getUsername().equals("")){
                                    Toast.makeText(getApplicationContext(), "绑定失败！", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    Toast.makeText(getApplicationContext(), "登录成功！", Toast.LENGTH_SHORT).show();
                                    // Credentials are stored as "password=…:username=…", and the
                                    // raw JSON separately in /WifiInfo.txt.
                                    CacheSave.saveUersInfo("password=" + password +
                                            ":username=" + username, "/WifiUserInfo.txt");
                                    CacheSave.saveUersInfo(response, "/WifiInfo.txt");
                                    finish();
                                }
                            } else if (citywifi.getErrcode().equals("1")) {
                                Toast.makeText(getApplicationContext(), "页面不存在，请求缺少必要参数!", Toast.LENGTH_SHORT).show();
                                //页面不存在，请求缺少必要参数
                            } else if (citywifi.getErrcode().equals("2")) {
                                Toast.makeText(getApplicationContext(), "用户名或密码验证失败!", Toast.LENGTH_SHORT).show();
                                //用户名或密码验证失败
                            } else {
                                Toast.makeText(getApplicationContext(), "服务器忙!", Toast.LENGTH_SHORT).show();
                                //服务器忙
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "加载数据失败 请检查网络连接", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                Toast.makeText(getApplicationContext(), "加载数据失败 请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void IntiMailSystem(String url) {
        final String username = mLogin_username.getText().toString();
        final String password = mLogin_password.getText().toString();
        mQueue = Volley.newRequestQueue(this);
        final Gson gson = new Gson();
        stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "------dev_Login---->" + response);
                        // Same errcode mapping as the campus-network reply, but success needs no
                        // payload check.
                        Mail mail = gson.fromJson(response, Mail.class);
                        if (response != null) {
                            if (mail.getErrcode().equals("-5")) {
                                Toast.makeText(getApplicationContext(), "api-key验证失败!", Toast.LENGTH_SHORT).show();
                                //api-key验证失败
                            } else if (mail.getErrcode().equals("-2")) {
                                Toast.makeText(getApplicationContext(), "服务器出错!", Toast.LENGTH_SHORT).show();
                                //服务器出错
                            } else if (mail.getErrcode().equals("0")) {
                                Toast.makeText(getApplicationContext(), "登录成功！", Toast.LENGTH_SHORT).show();
                                // Stored in the same "password=…:username=…" format as the other
                                // credential caches.
                                CacheSave.saveUersInfo("password=" + password +
                                        ":username=" + username, "/MailInfo.txt");
                                finish();
                            } else if (mail.getErrcode().equals("1")) {
                                Toast.makeText(getApplicationContext(), "页面不存在，请求缺少必要参数!", Toast.LENGTH_SHORT).show();
                                //页面不存在，请求缺少必要参数
                            } else if (mail.getErrcode().equals("2")) {
                                Toast.makeText(getApplicationContext(), "用户名或密码验证失败!", Toast.LENGTH_SHORT).show();
                                //用户名或密码验证失败
                            } else {
                                Toast.makeText(getApplicationContext(), "服务器忙!", Toast.LENGTH_SHORT).show();
                                //服务器忙
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "加载数据失败 请检查网络连接", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                Toast.makeText(getApplicationContext(), "加载数据失败 请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 计算密码的MD5值（小写十六进制）
     */
    public static String getMd5Value(String sSecret) {
        // Returned unchanged if MD5 is unavailable, so callers then get an empty string.
        String returnResult = "";
        try {
            MessageDigest bmd5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so a non-ASCII password hashes according
            // to it.
            bmd5.update(sSecret.getBytes());
            int i;
            StringBuffer buf = new StringBuffer();
            byte[] b = bmd5.digest();
            for (int offset = 0; offset < b.length; offset++) {
                // Digest bytes are signed; adding 256 maps e.g. -1 to 255, which prints as "ff".
                i = b[offset];
                if (i < 0){
                    i += 256;
                }
                // Values below 16 get a leading zero so every byte gives two digits, e.g. 10
                // becomes "0a", and the 16-byte digest yields 32 characters.
                if (i < 16){
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            returnResult = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return returnResult;
    }

    public static String[] GetNamesplitString(String usrinforesult) {
        // Takes the third ':'-separated segment and splits it on '='; callers use index 1 as the
        // name, so "a=1:b=2:n=A" gives ["n","A"]. Fewer than three segments throw
        // ArrayIndexOutOfBoundsException.
        String wiseyear = usrinforesult.split(":")[2];
        return wiseyear.split("=");
    }

    public static boolean IsStudentsplitTest(String usrinforesult) {
        String[] splitString = null;
        try {
            // Any parse failure, such as fewer than four segments, is swallowed and leads to
            // false.
            String wiseyear = usrinforesult.split(":")[3];
            splitString = wiseyear.split("=");
        } catch (Exception e) {
        }
        // True only when the fourth segment has a value after '=' starting with "X"; this picks
        // the student or the teacher greeting.
        return splitString != null && splitString.length > 1 && splitString[1].startsWith("X");
    }


    private boolean checkEdit() {
        boolean result = false;
        // Trimming only affects the check, and the untrimmed text is what gets sent; the username
        // is checked first, so at most one toast shows.
        if (mLogin_username.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), "用户名不能为空", Toast.LENGTH_SHORT).show();
        } else if (mLogin_password.getText().toString().trim().equals("")) {
            Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
        } else result = true;
        return result;
    }


    /**
     * Does the blocking request on exec and the result handling on handler, keeping flag to choose
     * where the reply is cached.
     */
    class UpdateData implements Runnable {
        private String url;
        private String flag;

        public UpdateData(String url, String flag) {
            this.url = url;
            this.flag = flag;
        }
        /**
         * Field initializers run in the constructor, on the UI thread inside login(), so they
         * capture the text as it was at the click.
         */
        final String username = mLogin_username.getText().toString();
        final String password = mLogin_password.getText().toString();
        String usrinforesult;
        String updateUsrinforesult;

        public void run() {

            try {
                // Any exception leaves updateUsrinforesult null, which the posted callback reports
                // as a network failure.
                updateUsrinforesult = HttpUtil.getRequest(url);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Moves result handling to the UI thread, where the toasts, cache writes and finish
            // run.
            handler.post(new Runnable() {
                public void run() {
                    usrinforesult = updateUsrinforesult;
                    if (usrinforesult != null) {
                        // Looks for the word starting at the second character (index 1), which
                        // marks a rejected login.
                        if (usrinforesult.startsWith("用户名", 1)) {
                            Toast.makeText(getApplicationContext(), "用户名或密码错误!", Toast.LENGTH_SHORT).show();
                        } else {
                            if (IsStudentsplitTest(usrinforesult)) {
                                String[] namesplit = GetNamesplitString(usrinforesult);
                                Toast.makeText(getApplicationContext(), "绑定成功！   "+namesplit[1]+"同学", Toast.LENGTH_SHORT).show();
                                Menu_Fragment.SetUersName();
                            } else {
                                String[] namesplit = GetNamesplitString(usrinforesult);
                                Toast.makeText(getApplicationContext(), "绑定成功！   "+namesplit[1]+"老师", Toast.LENGTH_SHORT).show();
                            }
                            // Library binding caches the raw reply as /LibraryInfo.txt, which
                            // Library_Activity parses for the user ID; other flags cache it as
                            // /EduInfo.txt, plus the credentials in /EduCourseInfo.txt.
                            if (flag.equals("4")) {
                                CacheSave.saveUersInfo(usrinforesult, "/LibraryInfo.txt");
                                finish();
                            } else {
                                CacheSave.saveUersInfo(usrinforesult, "/EduInfo.txt");
                                CacheSave.saveUersInfo("password=" + password +
                                        ":username=" + username, "/EduCourseInfo.txt");
                                finish();
                            }
                            Menu_Fragment.SetUersName();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "加载数据失败 请检查网络连接", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
