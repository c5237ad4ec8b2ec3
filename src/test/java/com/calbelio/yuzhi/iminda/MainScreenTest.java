/*
 * Checks the MainActivity shell under Robolectric: the tab bar, the side menu with its greeting
 * and entries, and the cache-clearing dialog. Each test starts services and a fresh activity. Menu
 * entries are judged by the intents the application shadow records. Cache clearing is checked by
 * waiting for news to load and be stored, confirming the dialog, and then polling for the toast.
 */
package com.calbelio.yuzhi.iminda;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbelio.yuzhi.iminda.Activity.Login_manege_Activity;
import com.calbelio.yuzhi.iminda.Activity.MainActivity;
import com.calbelio.yuzhi.iminda.Activity.Score_search_Activity;
import com.calbelio.yuzhi.iminda.Utils.CacheSave;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.ServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ServiceStub services;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        services = TestSupport.startServices();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        services.stop();
    }

    /** Four pages under the tab bar, the side menu made at start and opened by the menu button. */
    @Test
    public void startShowsThePagesAndTheMenuButtonOpensTheDrawer() throws Exception {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.main_tabLayout);
        // Four tabs, 首页 first and 发现 last. The greeting starts logged out because nothing is bound
        // yet.
        assertEquals(4, tabs.getTabCount());
        assertEquals("首页", tabs.getTabAt(0).getText());
        assertEquals("发现", tabs.getTabAt(3).getText());
        assertEquals("请先登录！", ((TextView) main.findViewById(R.id.menu_uersname)).getText().toString());
        main.findViewById(R.id.home_me).performClick();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // The drawer is checked through TestSupport.slideDrawer with the start-side open state as
        // its condition, not by an immediate assertion.
        TestSupport.slideDrawer(drawer, () -> drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Menu entries open their screens with the extras those screens read. */
    @Test
    public void menuEntriesOpenTheirScreens() {
        main.findViewById(R.id.Login_manege).performClick();
        // getNextStartedActivity removes the intent it returns, so the second call sees only the
        // intent from the Score_search click.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Login_manege_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("登录管理", intent.getStringExtra("title"));
        // These are the same extras LoginTest passes when it opens the manager and checks its
        // title and back text.
        assertEquals("首页", intent.getStringExtra("back_string"));
        main.findViewById(R.id.Score_search).performClick();
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Score_search_Activity.class.getName(), intent.getComponent().getClassName());
    }

    /** 清除缓存 asks first, then drops the news caches and says so. */
    @Test
    public void clearCacheDropsTheNewsCaches() throws Exception {
        final ListView list = (ListView) main.findViewById(R.id.news_dlnu_list);
        // Waits for more than one row, so the news has loaded and /MajorNews.txt exists to be
        // dropped.
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        assertNotNull(CacheSave.loadCacheUersInfo("/MajorNews.txt"));
        main.findViewById(R.id.Clean_cache).performClick();
        // The dialog is taken as the latest one shown and confirmed with its OK button. Clearing
        // then finishes asynchronously, hence the wait for the toast.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.my_dialog_btn_ok).performClick();
        TestSupport.idleUntil(() -> "清除成功!".equals(ShadowToast.getTextOfLatestToast()));
        // After the toast, both the major-news copy and the picture-news copy are gone.
        assertNull(CacheSave.loadCacheUersInfo("/MajorNews.txt"));
        assertNull(CacheSave.loadCacheUersInfo("/PictureNews.txt"));
    }
}
