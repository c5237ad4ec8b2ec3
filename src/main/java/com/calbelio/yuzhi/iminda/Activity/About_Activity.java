/*
 * Shows a fixed about screen. It sets the title, makes the back button close the activity, and
 * fills the version label from the package's versionName.
 */
package com.calbelio.yuzhi.iminda.Activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.calbelio.yuzhi.iminda.R;

/**
 * 关于：应用名称与版本
 */
public class About_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the window the framework
        // creates there.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.title_textview)).setText("关于");
        findViewById(R.id.back).setOnClickListener(new MyBack());
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.about_version)).setText("版本 " + version);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info cannot be found, the version label keeps whatever text the
            // layout gives it.
            e.printStackTrace();
        }
    }

    class MyBack implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
