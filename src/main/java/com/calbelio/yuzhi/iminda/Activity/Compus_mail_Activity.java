/*
 * Opens campus mail in a WebView after checking the stored credentials with a web service.
 * onCreate first reads the cached mail info; if nothing is cached, it starts Login_Activity with
 * flag "3" and finishes. Otherwise it parses the password and username and sends a verification
 * request through a Volley queue. An errcode of "0" loads the returned mobile mail address into
 * mWebView, while any other code or a network error shows a toast.
 */
package com.calbelio.yuzhi.iminda.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calbelio.yuzhi.iminda.Model.Mail;
import com.calbelio.yuzhi.iminda.R;
import com.calbelio.yuzhi.iminda.Utils.CacheSave;
import com.calbelio.yuzhi.iminda.Utils.GsonUtil;

/**
 * 校园邮箱：用绑定的邮箱账号验证后打开手机版邮箱
 */
public class Compus_mail_Activity extends AppCompatActivity {
    private static final String TAG = "Compus_mail_Activity";
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        String mailInfo = CacheSave.loadCacheUersInfo("/MailInfo.txt");
        if (mailInfo == null) {
            //未绑定邮箱，先去绑定
            Intent intent = new Intent(getApplicationContext(), Login_Activity.class);
            intent.putExtra("title", "邮箱系统绑定");
            intent.putExtra("flag", "3");
            startActivity(intent);
            finish();
            // Returning here stops the rest of onCreate from running after finish, because no
            // content view has been set.
            return;
        }
        setContentView(R.layout.activity_compus_mail);
        ((TextView) findViewById(R.id.title_textview)).setText("校园邮箱");
        findViewById(R.id.back).setOnClickListener(new MyBack());
        mWebView = (WebView) findViewById(R.id.mail_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());

        // MailInfo.txt: password=密码:username=账号
        String[] info = mailInfo.split(":");
        // Field order is fixed: info[0] holds the password and info[1] the username, each taken
        // from the piece after '='. For example, "password=abc:username=42" gives password "abc"
        // and username "42".
        String password = info[0].split("=")[1];
        String username = info[1].split("=")[1];
        // Both values are URL-encoded so that special characters survive as query parameters.
        String url = "http://api.campus.example/api/verify_mail?key=YOUR_API_KEY&uid=" + Uri.encode(username) + "&pwd=" + Uri.encode(password);
        Volley.newRequestQueue(getApplicationContext()).add(new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Mail mail = GsonUtil.getGson().fromJson(response, Mail.class);
                        // Volley delivers this callback on the main thread, so the WebView can be
                        // loaded directly here.
                        if (mail.getErrcode().equals("0")) {
                            mWebView.loadUrl(mail.getData().getUrl_m());
                        } else {
                            Toast.makeText(getApplicationContext(), "用户名或密码验证失败!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "verify_mail", error);
                Toast.makeText(getApplicationContext(), "加载数据失败 请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        }));
    }

    class MyBack implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
