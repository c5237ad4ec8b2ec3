/*
 * Shows a web page with JavaScript enabled. The URL, title and back-button label all come from the
 * starting intent's extras, and the back button closes the activity.
 */
package com.calbelio.yuzhi.iminda.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calbelio.yuzhi.iminda.R;

/**
 * 网页浏览：新闻详情、全景漫游
 */
public class WebView_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Callers must supply "url", "title" and "back_string" as extras; none of them has a
        // default here.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.title_textview)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.back_textview)).setText(intent.getStringExtra("back_string"));
        findViewById(R.id.back).setOnClickListener(new MyBack());
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        //在本页面内打开链接
        webView.setWebViewClient(new WebViewClient());
        // The page is loaded once in onCreate, and nothing reloads it later.
        webView.loadUrl(intent.getStringExtra("url"));
    }

    class MyBack implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
