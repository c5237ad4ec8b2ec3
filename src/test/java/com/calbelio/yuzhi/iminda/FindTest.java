/*
 * Robolectric tests of the page at index 3 of the main pager and of the screens that its entries
 * and the side menu open. setUp starts the local services, builds the main screen, moves the pager
 * to that page and waits for its first entry; tearDown stops the services. Each test clicks a
 * view, takes the Intent the click queued from the application shadow, checks its target class,
 * and then builds that activity itself from the Intent, since Robolectric only records a start
 * request. The assertions read titles, texts, list counts, tab names and loaded addresses from the
 * new screens.
 */
package com.calbelio.yuzhi.iminda;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbelio.yuzhi.iminda.Activity.About_Activity;
import com.calbelio.yuzhi.iminda.Activity.Academy_Activity;
import com.calbelio.yuzhi.iminda.Activity.Bus_Activity;
import com.calbelio.yuzhi.iminda.Activity.Compus_mail_Activity;
import com.calbelio.yuzhi.iminda.Activity.Gaikuang_Activity;
import com.calbelio.yuzhi.iminda.Activity.Login_Activity;
import com.calbelio.yuzhi.iminda.Activity.MainActivity;
import com.calbelio.yuzhi.iminda.Activity.Phone_Activity;
import com.calbelio.yuzhi.iminda.Activity.WebView_Activity;
import com.calbelio.yuzhi.iminda.Activity.num_jinshitan;
import com.calbelio.yuzhi.iminda.Activity.num_kaifaqu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.ServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindTest {
    /**
     * One running service set per test, held so that tearDown can stop it.
     */
    private ServiceStub services;
    /**
     * Built anew before each test; the tests click entries on it and open screens from it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        services = TestSupport.startServices();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(3);
        TestSupport.idleUntil(() -> main.findViewById(R.id.gaikuang) != null);
    }

    @After
    public void tearDown() {
        services.stop();
    }

    private static Intent nextStarted() {
        // Removes and returns the oldest queued start request, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Clicks a view of the given screen and starts the activity its click asked for. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> expected) {
        from.findViewById(id).performClick();
        // The click has to queue exactly the start request that is checked here; an earlier
        // leftover request would be read first.
        Intent intent = nextStarted();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume with the click's own Intent, so the new screen sees
        // the extras the click put in.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Taps row position of a list and starts the activity the tap asked for. */
    private static <T extends Activity> T tapRow(ListView list, int position, Class<T> expected) {
        // position is passed as both the position and the row id; getView with a null convertView
        // makes a new row view for the click.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent intent = nextStarted();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** 校园概况, 班车, 部门&学院: each opens its page with the title bar and its own text; back closes it. */
    @Test
    public void infoEntriesShowTheirTextAndBackCloses() {
        // The four arrays run in parallel: entry ids[i] opens screens[i], whose title is titles[i]
        // and whose body is the string texts[i].
        int[] ids = {R.id.gaikuang, R.id.banche, R.id.xueyuan};
        Class<?>[] screens = {Gaikuang_Activity.class, Bus_Activity.class, Academy_Activity.class};
        String[] titles = {"校园概况", "班车", "部门&学院"};
        int[] texts = {R.string.gaikuang_text, R.string.bus_text, R.string.academy_text};
        for (int i = 0; i < ids.length; i++) {
            // The unchecked cast lets one loop pass each Class<?> to the generic open helper.
            @SuppressWarnings("unchecked")
            Activity page = open(main, ids[i], (Class<Activity>) screens[i]);
            assertEquals(titles[i], text(page.findViewById(R.id.title_textview)));
            // The back label reads 发现 on all three pages.
            assertEquals("发现", text(page.findViewById(R.id.back_textview)));
            assertEquals(page.getString(texts[i]), text(page.findViewById(R.id.info_text)));
            page.findViewById(R.id.back).performClick();
            // The back button only has to call finish; isFinishing is true at once, without
            // running the lifecycle.
            assertTrue(page.isFinishing());
        }
    }

    /** 黄页: both campus tabs list their departments; a tapped row opens that department's numbers. */
    @Test
    public void yellowPagesListDepartmentsAndOpenTheirNumbers() {
        Phone_Activity phone = open(main, R.id.huangye, Phone_Activity.class);
        TabLayout tabs = (TabLayout) phone.findViewById(R.id.phone_tabLayout);
        // The yellow pages have exactly two campus tabs, in the order checked below.
        assertEquals(2, tabs.getTabCount());
        assertEquals("开发区", tabs.getTabAt(0).getText().toString());
        assertEquals("金石滩", tabs.getTabAt(1).getText().toString());
        ViewPager pager = (ViewPager) phone.findViewById(R.id.phone_viewpager);

        // The pager's first child is taken as the list page for tab 0.
        ListView list = (ListView) pager.getChildAt(0).findViewById(R.id.show);
        // 45 departments on the first tab; row 4 is the one tapped below.
        assertEquals(45, list.getAdapter().getCount());
        assertEquals("工程教育学院", text(list.getAdapter().getView(4, null, list).findViewById(R.id.department)));
        num_kaifaqu kaifaqu = tapRow(list, 4, num_kaifaqu.class);
        // The numbers screen shows the tapped department's name as its title, so the name has to
        // travel in the Intent.
        assertEquals("工程教育学院", text(kaifaqu.findViewById(R.id.web_title)));
        ListView offices = (ListView) kaifaqu.findViewById(R.id.show2);
        // This department has one office row with one phone number.
        assertEquals(1, offices.getAdapter().getCount());
        View office = offices.getAdapter().getView(0, null, offices);
        assertEquals("办公室", text(office.findViewById(R.id.name)));
        assertEquals("0411-87651006", text(office.findViewById(R.id.number)));

        // Selecting tab 1 moves the pager, as getCurrentItem confirms; the second child then holds
        // that tab's list.
        tabs.getTabAt(1).select();
        list = (ListView) pager.getChildAt(1).findViewById(R.id.show);
        assertEquals(1, pager.getCurrentItem());
        // 22 departments on the second tab; row 2 is tapped next.
        assertEquals(22, list.getAdapter().getCount());
        assertEquals("国际商学院", text(list.getAdapter().getView(2, null, list).findViewById(R.id.department)));
        // Rows on this tab open a different numbers screen class than the first tab.
        num_jinshitan jinshitan = tapRow(list, 2, num_jinshitan.class);
        assertEquals("国际商学院", text(jinshitan.findViewById(R.id.web_title)));
        offices = (ListView) jinshitan.findViewById(R.id.show2);
        assertEquals(1, offices.getAdapter().getCount());
        office = offices.getAdapter().getView(0, null, offices);
        assertEquals("办公室", text(office.findViewById(R.id.name)));
        assertEquals("0411-87651063", text(office.findViewById(R.id.number)));
    }

    /** 全景漫游: the web page loads the panorama address the entry passes. */
    @Test
    public void panoramaLoadsItsAddress() {
        WebView_Activity web = open(main, R.id.quanjing, WebView_Activity.class);
        // The web screen takes its title from the entry that opened it.
        assertEquals("全景漫游", text(web.findViewById(R.id.title_textview)));
        WebView view = (WebView) web.findViewById(R.id.webview);
        // The WebView shadow records the last loadUrl call without fetching anything, so the
        // address can be compared directly.
        assertEquals("http://720yun.com/t/9e027jpfxya?pano_id=268340", shadowOf(view).getLastLoadedUrl());
    }

    /** Menu 关于: shows the app's name and version; back closes it. */
    @Test
    public void aboutShowsNameAndVersion() {
        About_Activity about = open(main, R.id.About, About_Activity.class);
        assertEquals(about.getString(R.string.app_name), text(about.findViewById(R.id.about_name)));
        // Only "1.0" has to appear inside the version text, so a prefix or a longer version still
        // passes.
        assertTrue(text(about.findViewById(R.id.about_version)).contains("1.0"));
        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());
    }

    /** Menu 校园邮箱 without a bound mailbox: goes to the mail binding login and closes itself. */
    @Test
    public void mailWithoutBindingOpensTheBindingLogin() {
        Compus_mail_Activity mail = open(main, R.id.Compus_mail, Compus_mail_Activity.class);
        // The second queued Intent is the one the mail screen sent during its own setup.
        Intent login = nextStarted();
        assertEquals(Login_Activity.class.getName(), login.getComponent().getClassName());
        assertEquals("邮箱系统绑定", login.getStringExtra("title"));
        // The login is expected to carry flag 3 and the mail binding title as extras.
        assertEquals("3", login.getStringExtra("flag"));
        // Having sent the user to the login, the mail screen finishes itself.
        assertTrue(mail.isFinishing());
    }

    /** Menu 校园邮箱 with a bound mailbox: verifies the account and loads the mobile mailbox. */
    @Test
    public void boundMailLoadsTheMobileMailbox() throws Exception {
        // Flag 3 binds the mailbox; the wait until the login screen finishes lets the binding
        // complete before the mail screen is opened.
        final Activity login = TestSupport.bind("3", "zhangsan", "123456");
        TestSupport.idleUntil(login::isFinishing);
        Compus_mail_Activity mail = open(main, R.id.Compus_mail, Compus_mail_Activity.class);
        // With a bound mailbox nothing else is started, and the user stays on the mail screen.
        assertNull(nextStarted());
        final WebView view = (WebView) mail.findViewById(R.id.mail_webview);
        // The page load follows an account check against the service, so the test polls until the
        // bound user's mobile mailbox is the last address loaded.
        TestSupport.idleUntil(() -> "http://api.campus.example/mail/m/zhangsan".equals(shadowOf(view).getLastLoadedUrl()));
    }
}
