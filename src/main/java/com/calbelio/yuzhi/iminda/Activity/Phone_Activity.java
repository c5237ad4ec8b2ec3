/*
 * Shows the yellow pages as two tabbed pages, Tab1 and Tab2, each titled by campus. The pages sit
 * in a ViewPager bound to a TabLayout, and the back button closes the activity.
 */
package com.calbelio.yuzhi.iminda.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.calbelio.yuzhi.iminda.Adapter.Home_viewpage_adapter;
import com.calbelio.yuzhi.iminda.Fragment.Tab1;
import com.calbelio.yuzhi.iminda.Fragment.Tab2;
import com.calbelio.yuzhi.iminda.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 黄页：两个校区各一页
 */
public class Phone_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);
        ((TextView) findViewById(R.id.title_textview)).setText("黄页");
        findViewById(R.id.back).setOnClickListener(new MyBack());

        // The adapter pairs fragments and titles by index, so Tab1 takes the first title and Tab2
        // the second.
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new Tab1());
        fragments.add(new Tab2());
        // Both lists have two entries; adding a fragment without a matching title would make
        // getPageTitle read past the titles array.
        String[] titles = {"开发区", "金石滩"};
        ViewPager viewPager = (ViewPager) findViewById(R.id.phone_viewpager);
        viewPager.setAdapter(new Home_viewpage_adapter(getSupportFragmentManager(), fragments, titles));
        ((TabLayout) findViewById(R.id.phone_tabLayout)).setupWithViewPager(viewPager);
    }

    class MyBack implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
