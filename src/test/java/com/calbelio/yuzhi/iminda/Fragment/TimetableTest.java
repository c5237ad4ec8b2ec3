/*
 * Drives the timetable tab of MainActivity under Robolectric against services from TestSupport,
 * and also calls the course filters of Class_Fragment and the LoadDataUtil loaders directly. The
 * screen tests bind an account and then trigger a load by 刷新, by a spinner choice or by building a
 * fresh activity. They then poll with awaitWeek until the spinner position and the ScheduleView
 * labels both match what expected() derives from STUDENT or TEACHER for that week. Every test
 * relies on setUp having set the real-spinner property and started the services, and tearDown
 * undoes both.
 */
package com.calbelio.yuzhi.iminda.Fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.calbelio.yuzhi.iminda.Activity.Login_manege_Activity;
import com.calbelio.yuzhi.iminda.Activity.MainActivity;
import com.calbelio.yuzhi.iminda.Activity.View.ScheduleView;
import com.calbelio.yuzhi.iminda.Model.Course;
import com.calbelio.yuzhi.iminda.Model.Course_Data;
import com.calbelio.yuzhi.iminda.R;
import com.calbelio.yuzhi.iminda.TestSupport;
import com.calbelio.yuzhi.iminda.Utils.CacheSave;
import com.calbelio.yuzhi.iminda.Utils.GsonUtil;
import com.calbelio.yuzhi.iminda.Utils.LoadDataUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.ServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TimetableTest {
    /** The seed's courses as the page shows them ("name@place") with their week flags. */
    private static final String[][] STUDENT = {
            {"高等数学@教1-101", "111111111111111100000000"}, {"大学英语@教2-203", "111111111111111100000000"},
            {"程序设计基础@实验楼301", "101010101010101000000000"}, {"线性代数@教1-205", "111111111111111100000000"},
            {"大学物理@教3-102", "010101010101010100000000"}, {"体育@体育馆", "000011111111111100000000"}};
    /**
     * Same layout as STUDENT. The repeated 数据结构@教1-302 rows are kept apart on purpose: expected()
     * adds one label per matching row, so in odd weeks, where both rows have a '1', that label is
     * expected twice.
     */
    private static final String[][] TEACHER = {
            {"数据结构@教1-302", "111111111111111100000000"}, {"操作系统@教2-105", "111111111111111100000000"},
            {"数据结构@教1-302", "101010101010101000000000"}, {"编译原理@教3-401", "010101010101010100000000"}};
    /** The teaching week as the stand-in computes it from the seed's term start. */
    private static final int NOW = (int) Math.max(1, Math.min(24,
            Math.floorDiv(ChronoUnit.DAYS.between(LocalDate.parse("2026-09-07"), LocalDate.now()), 7) + 1));

    /**
     * Handle returned by TestSupport.startServices, kept so tearDown can stop it after each test.
     */
    private ServiceStub services;

    @Before
    public void setUp() throws Exception {
        // Robolectric's own Spinner.setSelection calls the listener even when the position does not
        // change, so the page's reload after each load would loop; a phone's spinner does not.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        services = TestSupport.startServices();
    }

    @After
    public void tearDown() {
        services.stop();
        // System properties are JVM-wide, so clearing this one keeps the spinner setting from
        // reaching other test classes run in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Builds the labels a week should show: each row whose flag at index week - 1 is '1' adds its
     * label once, and the result is sorted to compare with shown(). For week 2 of STUDENT, index 1
     * is '1' for 高等数学, 大学英语, 线性代数 and 大学物理, and '0' for 程序设计基础 and 体育, so four labels. A week
     * above 24 throws StringIndexOutOfBoundsException.
     */
    private static List<String> expected(String[][] courses, int week) {
        List<String> names = new ArrayList<>();
        for (String[] c : courses) {
            if (c[1].charAt(week - 1) == '1') {
                names.add(c[0]);
            }
        }
        Collections.sort(names);
        return names;
    }

    /**
     * Casts every ScheduleView child to TextView and sorts their texts. An empty view gives an
     * empty list, which is what the unbound and not-yet-refreshed checks assert.
     */
    private static List<String> shown(MainActivity main) {
        ScheduleView view = (ScheduleView) main.findViewById(R.id.scheduleView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            names.add(((TextView) view.getChildAt(i)).getText().toString());
        }
        Collections.sort(names);
        return names;
    }

    /** Waits until the spinner stands on week and the page holds exactly that week's courses. */
    private static void awaitWeek(MainActivity main, String[][] courses, int week) throws Exception {
        Spinner spinner = (Spinner) main.findViewById(R.id.Week_btn);
        // Both conditions are polled together because the courses may land before or after the
        // spinner moves. Comparing whole sorted lists also catches extra or doubled courses.
        TestSupport.idleUntil(() -> spinner.getSelectedItemPosition() == week - 1
                && shown(main).equals(expected(courses, week)));
    }

    private static void bind(String user, String password) throws Exception {
        // Flag "1" is the education binding. The wait on /EduCourseInfo.txt means callers know the
        // account is stored before they refresh.
        TestSupport.bind("1", user, password);
        TestSupport.idleUntil(() -> CacheSave.loadCacheUersInfo("/EduCourseInfo.txt") != null);
    }

    /**
     * Index 1 is the timetable tab. getTabAt returns null past the tab count; MainScreenTest shows
     * four tabs.
     */
    private static void openTimetableTab(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.main_tabLayout)).getTabAt(1).select();
    }

    /** Bound student: 刷新 shows the current week's courses; once unbound, 刷新 clears the page and asks to bind. */
    @Test
    public void refreshShowsTheCurrentWeekAndClearsOnceUnbound() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openTimetableTab(main);
        bind("20140001", "123456");
        // Binding alone leaves the page empty; courses appear only after 刷新 (class_fransh) below.
        assertTrue(shown(main).isEmpty());
        main.findViewById(R.id.class_fransh).performClick();
        // The refresh has to land on week NOW, in both the spinner and the courses shown.
        awaitWeek(main, STUDENT, NOW);

        // The extras are the ones the side menu passes. Clicking Edu_system_btn (注销) unbinds the
        // education account, as LoginTest shows.
        Intent manage = new Intent().putExtra("title", "登录管理").putExtra("back_string", "首页");
        Robolectric.buildActivity(Login_manege_Activity.class, manage).setup().get()
                .findViewById(R.id.Edu_system_btn).performClick();
        // The unbind itself must not raise the bind prompt, so the prompt polled for next can only
        // come from the second 刷新.
        assertNotEquals("请先教务绑定！", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.class_fransh).performClick();
        TestSupport.idleUntil(() -> "请先教务绑定！".equals(ShadowToast.getTextOfLatestToast()));
        // With the account gone, the refresh also empties the ScheduleView.
        assertTrue(shown(main).isEmpty());
    }

    /** Picking a week in the spinner shows that week's courses. */
    @Test
    public void choosingAWeekShowsThatWeeksCourses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openTimetableTab(main);
        bind("20140001", "123456");
        ((Spinner) main.findViewById(R.id.Week_btn)).setSelection(1);
        // Spinner position 1 is week 2. The selection alone, with no 刷新, has to bring that week's
        // courses.
        awaitWeek(main, STUDENT, 2);
    }

    /** A teacher's (type J) courses come through the teacher service. */
    @Test
    public void teacherSeesTheirCourses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openTimetableTab(main);
        // This account binds as a teacher, so the loaded courses must match TEACHER, including its
        // repeated course in odd weeks.
        bind("t1001", "654321");
        main.findViewById(R.id.class_fransh).performClick();
        awaitWeek(main, TEACHER, NOW);
    }

    /** After MainActivity was destroyed, a new one's timetable still loads (no RejectedExecutionException),
     *  and its first load, without a refresh, shows the current week. */
    @Test
    public void timetableLoadsAgainAfterMainActivityWasDestroyed() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        bind("20140001", "123456");
        // The first activity is destroyed before the second is built. The second gets no refresh
        // and no tab change, so its own first load must already show NOW.
        first.destroy();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitWeek(main, STUDENT, NOW);
    }

    private static List<Course_Data> courses(String json) {
        // Wraps the comma-separated course objects in a {"data":[...]} envelope and parses it with
        // the app's Gson into Course, returning its data list in input order.
        return GsonUtil.getGson().fromJson("{\"data\":[" + json + "]}", Course.class).getData();
    }

    private static String course(String name, String weeks) {
        // Only name and weeks are set; the other fields are empty strings. Values are inserted
        // without escaping, so they must contain no quotes or backslashes.
        return "{\"course_name\":\"" + name + "\",\"course_place\":\"\",\"course_day\":\"\",\"course_num\":\"\","
                + "\"course_order\":\"\",\"course_time\":\"\",\"course_weeks\":\"" + weeks + "\"}";
    }

    /** Week rules: empty entries dropped, courses kept only in their weeks, short week strings kept. */
    @Test
    public void weekRules() {
        Class_Fragment page = new Class_Fragment();
        // Five entries: three with neither name nor weeks, A with empty weeks, and a nameless one
        // with weeks "01".
        List<Course_Data> cleaned = page.ListColation(courses(course("", "") + "," + course("", "") + ","
                + course("A", "") + "," + course("", "") + "," + course("", "01")));
        // Only the fully empty entries go. A survives with empty weeks, the nameless "01" entry
        // survives, and input order is kept.
        assertEquals(2, cleaned.size());
        assertEquals("A", cleaned.get(0).getCourse_name());
        assertEquals("01", cleaned.get(1).getCourse_weeks());

        // For week 2, C ("01", index 1 is '1') and D ("1", shorter than the week) are kept. A and
        // B ("10", index 1 is '0') are dropped, and order is kept.
        List<Course_Data> inWeek2 = page.ListColation2(courses(course("A", "10") + "," + course("B", "10") + ","
                + course("C", "01") + "," + course("D", "1")), 2);
        assertEquals(2, inWeek2.size());
        assertEquals("C", inWeek2.get(0).getCourse_name());
        assertEquals("D", inWeek2.get(1).getCourse_name());

        // Weeks are counted from 1: in "0110", week 2 is '1', while weeks 1 and 4 are '0'.
        assertTrue(page.getIsinweek("0110", 2));
        assertFalse(page.getIsinweek("0110", 1));
        assertFalse(page.getIsinweek("0110", 4));
    }

    /** The course loaders encode the account ('&' in a password); a refused query keeps the stored copy. */
    @Test
    public void courseLoadersEncodeTheAccountAndKeepTheStoredCopy() {
        // The password contains '&'. Exactly one course back means the account reached the service
        // intact rather than being split at '&'.
        assertEquals(1, LoadDataUtil.getTeacherClassList("20140002", "12&34", true).size());
        // Dropping /Course.txt forces the next student result to come from the service and not
        // from an earlier stored copy.
        CacheSave.dropCache("/Course.txt");
        assertEquals(1, LoadDataUtil.getStudentClassList("20140002", "12&34", true).size());
        // This password is refused, so the single course here has to come from the copy the
        // previous call stored.
        assertEquals(1, LoadDataUtil.getStudentClassList("20140002", "1234", true).size());
    }
}
