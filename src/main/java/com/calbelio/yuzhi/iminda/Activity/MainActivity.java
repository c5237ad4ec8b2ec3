/*
 * Hosts the main screen: a ViewPager of four fragments whose titles feed a TabLayout, plus a side
 * drawer whose menu fragment is placed into menu_frame at startup. Other code calls
 * OpenSlidingMenu to open the drawer, and switchConent to close it and jump to the campus network
 * page.
 */
package com.calbelio.yuzhi.iminda.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;

import com.calbelio.yuzhi.iminda.Adapter.Home_viewpage_adapter;
import com.calbelio.yuzhi.iminda.Fragment.Class_Fragment;
import com.calbelio.yuzhi.iminda.Fragment.Compus_Net_Fragment;
import com.calbelio.yuzhi.iminda.Fragment.Find_Fragment;
import com.calbelio.yuzhi.iminda.Fragment.Home_Fragment;
import com.calbelio.yuzhi.iminda.Fragment.Menu_Fragment;
import com.calbelio.yuzhi.iminda.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：底部四个页面，侧滑菜单
 */
public class MainActivity extends AppCompatActivity {
    private DrawerLayout mDrawerLayout;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
        // 侧滑菜单在启动时创建，登录界面会调用它的静态方法更新用户名
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new Menu_Fragment()).commit();

        // Fragments and titles must stay in the same order, because the adapter pairs them by
        // index to label the tabs.
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new Home_Fragment());
        fragments.add(new Class_Fragment());
        fragments.add(new Compus_Net_Fragment());
        fragments.add(new Find_Fragment());
        String[] titles = {"首页", "课表", "校园网", "发现"};
        mViewPager.setAdapter(new Home_viewpage_adapter(getSupportFragmentManager(), fragments, titles));
        ((TabLayout) findViewById(R.id.main_tabLayout)).setupWithViewPager(mViewPager);
    }

    //打开侧滑菜单
    public void OpenSlidingMenu() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    //关闭侧滑菜单，显示校园网页面
    public void switchConent() {
        mDrawerLayout.closeDrawers();
        // Index 2 is Compus_Net_Fragment, the third fragment added in onCreate; reordering that
        // list would change which page this shows.
        mViewPager.setCurrentItem(2);
    }
}
