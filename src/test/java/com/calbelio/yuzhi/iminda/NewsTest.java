package com.calbelio.yuzhi.iminda;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbelio.yuzhi.iminda.Activity.MainActivity;
import com.calbelio.yuzhi.iminda.Activity.WebView_Activity;
import com.calbelio.yuzhi.iminda.Utils.CacheSave;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import stub.ServiceStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private static final int[] COLUMN_PULLS = {R.id.Academy_pull_refresh_view, R.id.Inform_pull_refresh_view,
            R.id.CompusFile_pull_refresh_view};
    private ServiceStub services;
    private MainActivity main;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        services = TestSupport.startServices();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (ListView) main.findViewById(R.id.news_dlnu_list);
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
    }

    @After
    public void tearDown() {
        services.stop();
    }

    private void drag(int dy) {
        drag(main.findViewById(R.id.main_pull_refresh_view), dy);
    }

    /** A drag of 300px on a pull view: up (negative) or down (positive). */
    private static void drag(View pull, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f, y = pull.getHeight() / 2f;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Pulls up on each pull view, then waits till each list shows page 1 (five rows) and its footer is gone. */
    private static void pullUpShowsPageOne(final Activity screen, final int... pulls) throws Exception {
        for (int pull : pulls) {
            drag(screen.findViewById(pull), -300);
        }
        TestSupport.idleUntil(() -> {
            for (int pull : pulls) {
                ViewGroup view = (ViewGroup) screen.findViewById(pull);
                ListView rows = (ListView) view.getChildAt(1);
                if (rows.getAdapter() == null || rows.getAdapter().getCount() - rows.getHeaderViewsCount() != 5
                        || view.getChildAt(2).getVisibility() != View.GONE) {
                    return false;
                }
            }
            return true;
        });
    }

    /** The threads running a carousel's auto-scroll loop. */
    private static Set<Thread> carouselLoops() {
        Set<Thread> loops = new HashSet<>();
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().endsWith("Home_MajorNews_Fragment$LoadPictureNews$1")) {
                    loops.add(thread.getKey());
                }
            }
        }
        return loops;
    }

    private String rowTitle(int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.title_content)).getText().toString();
    }

    /** First page, then a pull up at the end adds page 2 and a pull down loads page 1 again. */
    @Test
    public void pullUpAddsTheNextPageAndPullDownLoadsAgain() throws Exception {
        list.setSelection(list.getAdapter().getCount() - 1);
        TestSupport.idleUntil(() -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1);
        drag(-300);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 8);
        list.setSelection(0);
        TestSupport.idleUntil(() -> list.getFirstVisiblePosition() == 0);
        drag(300);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 6);
    }

    /** The carousel shows page 1's pictured news, fetched by FinalBitmap, with a dot for each. */
    @Test
    public void carouselShowsThePicturedNews() throws Exception {
        final ViewPager pictures = (ViewPager) main.findViewById(R.id.img_news);
        TestSupport.idleUntil(() -> pictures.getAdapter() != null);
        assertEquals(4, pictures.getAdapter().getCount());
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.viewGroup)).getChildCount());
        assertEquals(rowTitle(1), ((TextView) main.findViewById(R.id.p_text)).getText().toString());
        final ImageView first = (ImageView) pictures.getChildAt(0);
        TestSupport.idleUntil(() -> ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth() == 120);
    }

    /** A tapped row (after the carousel header) opens its article. */
    @Test
    public void tappedItemOpensItsArticle() throws Exception {
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebView_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://api.newsapp.example/article/yw/0.html", intent.getStringExtra("url"));
    }

    /** The columns panel opens and its entries switch the column. */
    @Test
    public void columnPanelSwitchesTheColumn() throws Exception {
        main.findViewById(R.id.button_more_columns).performClick();
        main.findViewById(R.id.widget_content_text4).performClick();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.home_viewpager)).getCurrentItem());
    }

    /** With the service down, the stored copy of the first page shows. */
    @Test
    public void cachedCopyShowsWhenTheServiceFails() throws Exception {
        String first = rowTitle(1);
        services.stop();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (ListView) main.findViewById(R.id.news_dlnu_list);
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        assertEquals(first, rowTitle(1));
    }

    /** An empty stored copy counts as none: with the service down the carousel reports the failure. */
    @Test
    public void emptyStoredCopyCountsAsNone() throws Exception {
        CacheSave.saveUersInfo("", "/PictureNews.txt");
        services.stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idleUntil(() -> ShadowToast.showedToast("加载数据失败  请检查网络连接"));
    }

    /**
     * A pull up before a column shows its first page loads page 1 (not page 2 alone) and the footer
     * ends: after a failed first load (all five columns) and while the first load still runs.
     */
    @Test
    public void pullUpBeforeTheFirstPageLoadsPageOne() throws Exception {
        services.stop();
        CacheSave.dropCache("/MajorNews.txt");
        CacheSave.dropCache("/ZHNews.txt");
        ((ViewPager) main.findViewById(R.id.home_viewpager)).setCurrentItem(3, false);
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        Thread.sleep(1000); // the refused first loads have all failed by now
        shadowOf(Looper.getMainLooper()).idle();
        final ViewGroup inform = (ViewGroup) main.findViewById(R.id.Inform_pull_refresh_view);
        drag(inform, -300); // refused again: the footer ends all the same
        TestSupport.idleUntil(() -> inform.getChildAt(2).getVisibility() == View.GONE);
        services = TestSupport.startServices();
        pullUpShowsPageOne(main, COLUMN_PULLS);
        pullUpShowsPageOne(second, R.id.main_pull_refresh_view, R.id.ZHnews_pull_refresh_view);
        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) third.findViewById(R.id.home_viewpager)).setCurrentItem(3, false);
        pullUpShowsPageOne(third, COLUMN_PULLS);
    }

    /** Leaving before the replies arrive fails nothing, and no carousel loop outlives the screen. */
    @Test
    public void leavingBeforeTheRepliesEndsQuietly() throws Exception {
        final ViewPager pictures = (ViewPager) main.findViewById(R.id.img_news);
        TestSupport.idleUntil(() -> pictures.getAdapter() != null);
        final Set<Thread> loops = carouselLoops();
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) left.get().findViewById(R.id.home_viewpager)).setCurrentItem(3, false);
        left.pause().stop().destroy();
        Thread.sleep(1000);
        TestSupport.idleUntil(() -> {
            Set<Thread> now = carouselLoops();
            now.removeAll(loops);
            for (Thread loop : now) {
                loop.interrupt(); // wakes it from its 30 s wait
            }
            return now.isEmpty();
        });
    }

    /**
     * After a pull down the carousel's title still matches its shown picture until the new list comes;
     * a stored copy cut short (a failed write), with the service down, shows the failure.
     */
    @Test
    public void carouselKeepsItsListTillTheNewOneShows() throws Exception {
        final ViewPager pictures = (ViewPager) main.findViewById(R.id.img_news);
        TestSupport.idleUntil(() -> pictures.getAdapter() != null);
        drag(300);
        Thread.sleep(1000); // the new list has come, not yet shown
        pictures.setCurrentItem(3, false);
        assertEquals(rowTitle(5), ((TextView) main.findViewById(R.id.p_text)).getText().toString());
        CacheSave.saveUersInfo("{\"errcode\":\"0\",\"data\":[", "/PictureNews.txt");
        services.stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idleUntil(() -> "加载数据失败  请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** After a pull up, a column the pager dropped shows its first page when it comes back. */
    @Test
    public void aColumnBackAfterAPullUpShowsItsFirstPage() throws Exception {
        list.setSelection(list.getAdapter().getCount() - 1);
        TestSupport.idleUntil(() -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1);
        drag(-300);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 8);
        ViewPager columns = (ViewPager) main.findViewById(R.id.home_viewpager);
        columns.setCurrentItem(2, false);
        columns.setCurrentItem(0, false);
        final ListView again = (ListView) main.findViewById(R.id.news_dlnu_list);
        TestSupport.idleUntil(() -> again.getAdapter() != null && again.getAdapter().getCount() == 6);
    }
}
