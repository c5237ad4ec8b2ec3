/*
 * Displays a titled text page. The title and back-button label come from the starting intent's
 * extras, and the body comes from the string resource returned by contentText. Subclasses override
 * contentText to show other content while reusing this layout and back handling.
 */
package com.calbelio.yuzhi.iminda.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.calbelio.yuzhi.iminda.R;

/**
 * 校园概况；班车、部门&学院页面与它相同，只是内容不同
 */
public class Gaikuang_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        // The starting intent must carry extras, because the bundle is used without a null check.
        Bundle bundle = getIntent().getExtras();
        ((TextView) findViewById(R.id.title_textview)).setText(bundle.getString("title"));
        ((TextView) findViewById(R.id.back_textview)).setText(bundle.getString("back_string"));
        findViewById(R.id.back).setOnClickListener(new MyBack());
        ((TextView) findViewById(R.id.info_text)).setText(contentText());
    }

    //页面显示的内容
    protected int contentText() {
        return R.string.gaikuang_text;
    }

    class MyBack implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
