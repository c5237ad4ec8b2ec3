package com.calbelio.yuzhi.iminda;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import org.robolectric.shadows.ShadowToast;

import stub.ServiceStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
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

    /** A drag of 300px on the pull view: up (negative) or down (positive). */
    private void drag(int dy) {
        View pull = main.findViewById(R.id.main_pull_refresh_view);
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f, y = pull.getHeight() / 2f;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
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

    /** Branch: an empty stored copy counts as none: with the service down the carousel reports the failure. */
    @Test
    public void emptyStoredCopyCountsAsNone() throws Exception {
        CacheSave.saveUersInfo("", "/PictureNews.txt");
        services.stop();
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idleUntil(() -> ShadowToast.showedToast("加载数据失败  请检查网络连接"));
    }
}
