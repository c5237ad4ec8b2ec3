/*
 * Drives the app's score-query and library screens under Robolectric. Each test first starts
 * ServiceStub from the seed file, then builds a fresh MainActivity, and stops the stub afterwards.
 * Bindings go through Login_Activity via bind. Menu clicks are read back as started intents, and
 * the screens are built from those intents. Replies come from the stub's own threads, so each
 * check waits in TestSupport.idleUntil, which runs the main looper until a condition holds or
 * fails after 15 seconds. The last two tests call the score and library utilities directly to
 * check how they fall back to stored copies.
 */
package com.calbelio.yuzhi.iminda;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calbelio.yuzhi.iminda.Activity.Library_Activity;
import com.calbelio.yuzhi.iminda.Activity.Login_Activity;
import com.calbelio.yuzhi.iminda.Activity.MainActivity;
import com.calbelio.yuzhi.iminda.Activity.Score_search_Activity;
import com.calbelio.yuzhi.iminda.Utils.CacheSave;
import com.calbelio.yuzhi.iminda.Utils.utils.LibraryDataUtil;
import com.calbelio.yuzhi.iminda.Utils.utils.ScorsSearcheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.ServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScoresLibraryTest {
    /**
     * A new stub for every test, loaded from the seed. The proxy properties it sets route the
     * app's HTTP requests to it.
     */
    private ServiceStub services;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Must run before MainActivity is built, so that external storage is mounted and the proxy
        // is set before any request is made.
        services = TestSupport.startServices();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stopping leaves the proxy on a closed port. Requests from activities that are still
        // alive then fail locally and do not reach real hosts.
        services.stop();
    }

    /** Binds through Login_Activity and waits until it closes itself. */
    private void bind(String flag, String user, String password) throws Exception {
        Activity login = TestSupport.bind(flag, user, password);
        // Login_Activity finishing is taken as the sign that the binding succeeded. With a
        // rejected login it stays open, and idleUntil throws after 15 seconds.
        TestSupport.idleUntil(login::isFinishing);
    }

    /** Clicks a menu entry and returns the intent it started. */
    private Intent clickMenu(int id, Class<?> expected) {
        main.findViewById(id).performClick();
        // Each call takes the oldest recorded start. A later read, as in libraryExitReturnsToMain,
        // therefore sees only activities started after this one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A row of the score list with this id, as course|type|score. */
    private static String scoreRow(Activity activity, int id, int position) {
        ListView list = (ListView) activity.findViewById(id);
        // A null convertView makes the adapter inflate a fresh row, so rows can be read even when
        // the ListView has laid out no children. Example result: "高等数学|必修|92".
        View row = list.getAdapter().getView(position, null, list);
        return text(row, R.id.tv_classname) + "|" + text(row, R.id.tv_choseitem) + "|" + text(row, R.id.tv_chengji);
    }

    private static int count(Activity activity, int id) {
        ListView list = (ListView) activity.findViewById(id);
        // -1 means the list view is absent or has no adapter, which is kept apart from an adapter
        // with 0 rows. userWithoutScoresGetsEachKindsNotice relies on this.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** Picks a spinner item and waits for the title it sets. */
    private static void pick(Activity scores, int position, String title) throws Exception {
        ((Spinner) scores.findViewById(R.id.spinner)).setSelection(position);
        // The head title is the visible sign that the screen handled the selection. Waiting on it
        // keeps the following isShown checks from racing the listener.
        TestSupport.idleUntil(() -> title.equals(text(scores.getWindow().getDecorView(), R.id.head_title)));
    }

    private static boolean toastIs(String t) {
        // Only the latest toast counts. Tests call ShadowToast.reset between steps so that an
        // earlier toast with the same text cannot end the next wait.
        return t.equals(ShadowToast.getTextOfLatestToast());
    }

    /** The menu's 成绩查询 shows recent, all and make-up scores, one kind per spinner item. */
    @Test
    public void scoreKindsListCourseTypeAndScore() throws Exception {
        // Flag "1" with a user whose seed entry has recent, all and make-up score lists, giving 3,
        // 5 and 1 rows below.
        bind("1", "20140001", "123456");
        // Building the screen from the intent the menu started gives it the same extras it gets in
        // the app.
        Activity scores = Robolectric.buildActivity(Score_search_Activity.class,
                clickMenu(R.id.Score_search, Score_search_Activity.class)).setup().get();
        Adapter kinds = ((Spinner) scores.findViewById(R.id.spinner)).getAdapter();
        assertEquals(3, kinds.getCount());
        // This order is what makes pick positions 0, 1 and 2 mean recent, all and make-up in every
        // test below.
        assertEquals("近期成绩|全部成绩|补考成绩", kinds.getItem(0) + "|" + kinds.getItem(1) + "|" + kinds.getItem(2));

        // Each kind has its own list id (score_listview, _1, _2), so each count is checked on the
        // list of the kind just picked.
        TestSupport.idleUntil(() -> count(scores, R.id.score_listview) == 3);
        assertEquals("近期成绩", text(scores.getWindow().getDecorView(), R.id.head_title));
        assertEquals("高等数学|必修|92", scoreRow(scores, R.id.score_listview, 0));

        pick(scores, 1, "全部成绩");
        TestSupport.idleUntil(() -> count(scores, R.id.score_listview_1) == 5);
        assertEquals("大学物理(上)|必修|45", scoreRow(scores, R.id.score_listview_1, 4));

        pick(scores, 2, "补考成绩");
        TestSupport.idleUntil(() -> count(scores, R.id.score_listview_2) == 1);
        assertEquals("大学物理(上)|必修|68", scoreRow(scores, R.id.score_listview_2, 0));
        // The all-scores list must be hidden, not only covered, once the make-up kind is shown.
        assertFalse(scores.findViewById(R.id.score_listview_1).isShown());

        pick(scores, 0, "近期成绩");
        assertTrue(scores.findViewById(R.id.score_listview).isShown());
        assertFalse(scores.findViewById(R.id.score_listview_2).isShown());
    }

    /** After a rotation the restored score fragments are shown again, no copies overlap them. */
    @Test
    public void rotationKeepsOneFragmentPerKind() throws Exception {
        bind("1", "20140001", "123456");
        // Built with a plain intent and no menu extras, so the screen must work without them.
        ActivityController<Score_search_Activity> controller = Robolectric.buildActivity(Score_search_Activity.class).setup();
        pick(controller.get(), 1, "全部成绩");
        TestSupport.idleUntil(() -> count(controller.get(), R.id.score_listview_1) == 5);
        // recreate destroys the activity and builds a new one. The fragment manager restores the
        // fragments that were added before.
        Activity scores = controller.recreate().get();
        pick(scores, 1, "全部成绩");
        // Recent and all were each shown once, giving one child each. A fragment added again on
        // restore would raise the count above 2.
        assertEquals(2, ((ViewGroup) scores.findViewById(R.id.chengji_content)).getChildCount());
        assertTrue(scores.findViewById(R.id.score_listview_1).isShown());
        assertFalse(scores.findViewById(R.id.score_listview).isShown());
    }

    /** Without an education binding the scores screen asks for one. */
    @Test
    public void scoresAskForBindingWhenUnbound() throws Exception {
        // No bind call comes first, so the screen finds no education binding.
        Robolectric.buildActivity(Score_search_Activity.class).setup();
        TestSupport.idleUntil(() -> toastIs("请先教务绑定！"));
    }

    /** A user without scores gets each kind's own notice instead of a list. */
    @Test
    public void userWithoutScoresGetsEachKindsNotice() throws Exception {
        // The stub accepts this user, but the user's score lists are empty, so every kind gets a
        // "no record" reply rather than a login error.
        bind("1", "t1001", "654321");
        Activity scores = Robolectric.buildActivity(Score_search_Activity.class).setup().get();
        TestSupport.idleUntil(() -> toastIs("期末才能查询"));
        ShadowToast.reset();
        pick(scores, 1, "全部成绩");
        TestSupport.idleUntil(() -> toastIs("没有数据"));
        // Recent, all and make-up give 期末才能查询, 没有数据 and 没有数据. Without this reset, the make-up wait
        // would pass on the all-scores toast.
        ShadowToast.reset();
        pick(scores, 2, "补考成绩");
        TestSupport.idleUntil(() -> toastIs("没有数据"));
        // Makes sure no adapter was ever set on the make-up list.
        assertEquals(-1, count(scores, R.id.score_listview_2));
    }

    /** A score page loads again when its view is made again; a reply after the user left is dropped. */
    @Test
    public void scorePageReloadsWithANewViewAndDropsRepliesAfterLeaving() throws Exception {
        bind("1", "20140001", "123456");
        Activity scores = Robolectric.buildActivity(Score_search_Activity.class).setup().get();
        TestSupport.idleUntil(() -> count(scores, R.id.score_listview) == 3);
        FragmentManager fragments = scores.getFragmentManager();
        Fragment recent = fragments.findFragmentById(R.id.chengji_content);
        // Detaching destroys the fragment's view and attaching creates it again. commitNow applies
        // both at once, so the wait below sees only the new list.
        fragments.beginTransaction().detach(recent).commitNow();
        fragments.beginTransaction().attach(recent).commitNow();
        TestSupport.idleUntil(() -> count(scores, R.id.score_listview) == 3);

        ActivityController<Score_search_Activity> left = Robolectric.buildActivity(Score_search_Activity.class).setup();
        // Gives the stub time to answer while this second screen is still alive. The reply is then
        // handled by the main looper after destroy.
        Thread.sleep(1000); // the reply comes while the user leaves
        left.pause().stop().destroy();
        // No assertion: the test passes if handling the late reply on the main looper raises
        // nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the library screen through the menu and waits for its list. */
    private Activity openLibrary(int books) throws Exception {
        // Expects the library binding to be in place already; otherwise the menu starts
        // Login_Activity and clickMenu's class check fails.
        Activity library = Robolectric.buildActivity(Library_Activity.class,
                clickMenu(R.id.Library, Library_Activity.class)).setup().get();
        TestSupport.idleUntil(() -> count(library, R.id.library_listview) == books);
        return library;
    }

    /** 图书馆 asks for the library binding first, then lists the bound user's borrowed books. */
    @Test
    public void libraryEntryBindsFirstThenListsBorrowedBooks() throws Exception {
        // Unbound, the library entry opens Login_Activity with flag "4", which is the flag the
        // test then binds with.
        Intent login = clickMenu(R.id.Library, Login_Activity.class);
        assertEquals("4", login.getStringExtra("flag"));
        bind("4", "20140001", "123456");
        Activity library = openLibrary(2);
        ListView list = (ListView) library.findViewById(R.id.library_listview);
        View row = list.getAdapter().getView(0, null, list);
        // The title is shown as stored in the seed; the author and due date get their label
        // prefixes from the row view.
        assertEquals("数据结构（示例馆藏）", text(row, R.id.library_title));
        assertEquals("作者：示例作者甲", text(row, R.id.library_author));
        assertEquals("应还日期：2026-12-20", text(row, R.id.library_due_date));
    }

    /** Pulling the library list down loads the books again. */
    @Test
    public void pullDownReloadsTheBooks() throws Exception {
        bind("4", "20140001", "123456");
        Activity library = openLibrary(2);
        ListView list = (ListView) library.findViewById(R.id.library_listview);
        // Waiting for laid-out rows gives the pull view a real size, so pullDown can touch at its
        // centre.
        TestSupport.idleUntil(() -> list.getChildCount() > 0);
        // The reload is detected by the adapter object changing, not by its count, which stays 2.
        ListAdapter first = list.getAdapter();
        pullDown(library);
        TestSupport.idleUntil(() -> list.getAdapter() != first && list.getAdapter().getCount() == 2);
    }

    /** Drags the library list down far enough to ask for a refresh. */
    private static void pullDown(Activity library) {
        View pull = library.findViewById(R.id.library_pull_refreash_view);
        long t = SystemClock.uptimeMillis();
        // Touches at the view's centre; with a zero size this would be the top-left corner.
        float x = pull.getWidth() / 2f, y = pull.getHeight() / 2f;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 30 px and 10 ms apart, drag the finger 300 px down. The UP at t+120 ends the
        // gesture at that depth.
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + 30 * i, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + 300, 0));
    }

    /** Pulling the list of the library screen without a binding ends the refresh instead of crashing. */
    @Test
    public void unboundLibraryPullEndsTheRefresh() throws Exception {
        Activity library = Robolectric.buildActivity(Library_Activity.class).setup().get();
        TestSupport.idleUntil(() -> toastIs("请先教务绑定！"));
        pullDown(library);
        // Child 0 of the pull view is taken to be the refresh header; GONE means the refresh was
        // ended.
        View header = ((ViewGroup) library.findViewById(R.id.library_pull_refreash_view)).getChildAt(0);
        assertEquals(View.GONE, header.getVisibility());
    }

    /** 退出 on the library screen goes back to MainActivity and closes the screen. */
    @Test
    public void libraryExitReturnsToMain() throws Exception {
        bind("4", "20140001", "123456");
        Activity library = openLibrary(2);
        library.findViewById(R.id.library_exit).performClick();
        // clickMenu already consumed the start of the library screen, so this is the start made by
        // the exit button.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(library.isFinishing());
    }

    /** A library user without borrowed books is told so. */
    @Test
    public void libraryUserWithoutBooksIsTold() throws Exception {
        bind("4", "t1001", "654321");
        // t1001 has no books in the seed, so the stub answers errcode 0 with "no record", which
        // the screen reports as 无借书记录.
        Robolectric.buildActivity(Library_Activity.class, clickMenu(R.id.Library, Library_Activity.class)).setup();
        TestSupport.idleUntil(() -> toastIs("无借书记录"));
    }

    /** The score and library utils store each reply but errors, fall back to the stored copy, else null. */
    @Test
    public void utilsFallBackToTheStoredCopyThenNull() throws Exception {
        // Called directly, outside any activity. A successful reply is written to
        // /benxueqiscore.txt, and the check below reads it back.
        assertEquals(3, ScorsSearcheUtil.getScore("20140001", "123456", true).size());
        assertTrue(CacheSave.loadCacheUersInfo("/benxueqiscore.txt").contains("程序设计基础"));
        assertEquals(2, LibraryDataUtil.getlibrary("20140001", true).size());
        assertTrue(CacheSave.loadCacheUersInfo("/bookinfo.txt").contains("数据结构（示例馆藏）"));

        // From here on requests go to the closed proxy port and fail, so the results must come
        // from the stored files.
        services.stop();
        // Row 2 is the third recent score and row 1 the second book, showing the stored order was
        // kept.
        assertEquals("程序设计基础", ScorsSearcheUtil.getScore("20140001", "123456", true).get(2).getCourse_name());
        assertEquals("示例作者乙", LibraryDataUtil.getlibrary("20140001", true).get(1).getAuthor());

        // All and make-up scores were not fetched earlier in this test, so there is no stored copy
        // to fall back on.
        assertNull(ScorsSearcheUtil.getAllScore("20140001", "123456", true));
        assertNull(ScorsSearcheUtil.getMakeupScore("20140001", "123456", true));
        CacheSave.dropCache("/bookinfo.txt");
        assertNull(LibraryDataUtil.getlibrary("20140001", true));
    }

    /** A refused query (password changed since binding) keeps the stored scores; a no-record reply replaces them. */
    @Test
    public void refusedQueryKeepsTheStoredScores() throws Exception {
        assertEquals(3, ScorsSearcheUtil.getScore("20140001", "123456", true).size());
        // The stub rejects this password with errcode 2, and the utility still returns the 3 rows
        // stored by the call above.
        assertEquals(3, ScorsSearcheUtil.getScore("20140001", "654321", true).size());
        // t1001 logs in, but its recent list is empty, so the stub's "no record" reply makes the
        // utility return null.
        assertNull(ScorsSearcheUtil.getScore("t1001", "654321", true));
    }
}
