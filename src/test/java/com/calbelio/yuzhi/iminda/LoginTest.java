/*
 * Exercises account binding through Login_Activity and the manager screen Login_manege_Activity
 * under Robolectric, with services and a MainActivity freshly set up before each test. Tests bind
 * with a flag (1 education, 2 network, 3 mail, 4 library) and wait with bound() until the login
 * screen finishes itself. They then check toasts, the per-system files read through CacheSave, and
 * the greeting in the existing main activity. openManager joins the manager's background check
 * thread, so row clicks afterwards see the outcome of that check. The last test stops the services
 * before opening the manager to cover a check that gets no answer.
 */
package com.calbelio.yuzhi.iminda;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calbelio.yuzhi.iminda.Activity.Login_Activity;
import com.calbelio.yuzhi.iminda.Activity.Login_manege_Activity;
import com.calbelio.yuzhi.iminda.Activity.MainActivity;
import com.calbelio.yuzhi.iminda.Utils.CacheSave;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stub.ServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private ServiceStub services;
    /**
     * Built in setUp before any binding, so its menu greeting shows whether binding and unbinding
     * update an activity that already exists.
     */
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

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Binds and waits until Login_Activity closes itself, which it does after a successful binding. */
    private static Activity bound(String flag, String user, String password) throws Exception {
        // A refused binding never finishes the login screen, so this helper suits accepted
        // credentials only.
        final Activity login = TestSupport.bind(flag, user, password);
        TestSupport.idleUntil(login::isFinishing);
        return login;
    }

    /** Opens the login manager from the menu's extras and waits for its check of the stored password. */
    private static Login_manege_Activity openManager() throws Exception {
        Intent intent = new Intent().putExtra("title", "登录管理").putExtra("back_string", "首页");
        Login_manege_Activity manage = Robolectric.buildActivity(Login_manege_Activity.class, intent).setup().get();
        // Reflection reads the field newthread, the manager's background check of the stored
        // password. The 15-second join lets that check end before callers click rows, and it
        // returns at the timeout even if the thread still runs.
        Field thread = Login_manege_Activity.class.getDeclaredField("newthread");
        thread.setAccessible(true);
        ((Thread) thread.get(manage)).join(15000);
        return manage;
    }

    /** Education binding (flag 1): stores the reply and the account, toasts the student, greets in the menu. */
    @Test
    public void educationBindingStoresTheAccountAndGreetsInTheMenu() throws Exception {
        Activity login = bound("1", "20140001", "123456");
        // Flag 1 opens the login screen with the title 绑定.
        assertEquals("绑定", text(login, R.id.login_title));
        assertEquals("绑定成功！   张三同学", ShadowToast.getTextOfLatestToast());
        // /EduInfo.txt keeps the service reply with uid and name, and /EduCourseInfo.txt keeps the
        // account as password=…:username=….
        assertTrue(CacheSave.loadCacheUersInfo("/EduInfo.txt").contains("uid=20140001:name=张三"));
        assertEquals("password=123456:username=20140001", CacheSave.loadCacheUersInfo("/EduCourseInfo.txt"));
        // The greeting changes in the main activity built before the binding.
        assertEquals("张三  欢迎您！", text(main, R.id.menu_uersname));
    }

    /** Network (MD5 password), mail and library bindings store their files; the manager shows each user. */
    @Test
    public void networkMailAndLibraryBindingsShowTheirUsersInTheManager() throws Exception {
        bound("2", "net001", "123456");
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        // The network file keeps the plain password in the same password=…:username=… form.
        assertEquals("password=123456:username=net001", CacheSave.loadCacheUersInfo("/WifiUserInfo.txt"));
        bound("3", "zhangsan", "123456");
        assertEquals("password=123456:username=zhangsan", CacheSave.loadCacheUersInfo("/MailInfo.txt"));
        // The library binding with the student account toasts like the education one, but it fills
        // only /LibraryInfo.txt; /EduInfo.txt stays absent.
        bound("4", "20140001", "123456");
        assertEquals("绑定成功！   张三同学", ShadowToast.getTextOfLatestToast());
        assertTrue(CacheSave.loadCacheUersInfo("/LibraryInfo.txt").contains("uid=20140001"));
        assertNull(CacheSave.loadCacheUersInfo("/EduInfo.txt"));

        Login_manege_Activity manage = openManager();
        // Clicking a bound row shows its user in the row's text view and makes its bar visible.
        manage.findViewById(R.id.City_wifi_layout).performClick();
        manage.findViewById(R.id.Mail_system_layout).performClick();
        manage.findViewById(R.id.Library_system_layout).performClick();
        assertEquals("net001", text(manage, R.id.City_wifi_tv));
        assertEquals("zhangsan", text(manage, R.id.Mail_system_tv));
        assertEquals("20140001", text(manage, R.id.Library_system_tv));
        assertEquals(View.VISIBLE, manage.findViewById(R.id.City_wifi_bar_layout).getVisibility());
    }

    /** Empty fields are refused before any request; wrong passwords (flags 1 and 2) store nothing. */
    @Test
    public void emptyFieldsAndWrongPasswordsStoreNothing() throws Exception {
        TestSupport.bind("1", "", "123456");
        // Empty fields are answered at once with a toast, so no wait is needed before these
        // assertions.
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        TestSupport.bind("1", "20140001", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        Activity edu = TestSupport.bind("1", "20140001", "wrong");
        // Refusals arrive asynchronously, hence the polling. Each login screen stays open.
        TestSupport.idleUntil(() -> "用户名或密码错误!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edu.isFinishing());
        Activity net = TestSupport.bind("2", "net001", "wrong");
        TestSupport.idleUntil(() -> "用户名或密码验证失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(net.isFinishing());

        // None of the refused or rejected attempts may have written a file, and the greeting stays
        // logged out.
        assertNull(CacheSave.loadCacheUersInfo("/EduInfo.txt"));
        assertNull(CacheSave.loadCacheUersInfo("/EduCourseInfo.txt"));
        assertNull(CacheSave.loadCacheUersInfo("/WifiUserInfo.txt"));
        assertNull(CacheSave.loadCacheUersInfo("/WifiInfo.txt"));
        assertEquals("请先登录！", text(main, R.id.menu_uersname));
    }

    /** Manager: bound education row shows the uid and 注销, which unbinds; an unbound row opens its login. */
    @Test
    public void managerShowsUnbindsAndOpensLoginForUnboundRows() throws Exception {
        // Education and mail are bound; network stays unbound.
        bound("1", "20140001", "123456");
        bound("3", "zhangsan", "123456");
        Login_manege_Activity manage = openManager();
        assertEquals("登录管理", text(manage, R.id.title_textview));
        assertEquals("首页", text(manage, R.id.back_textview));

        manage.findViewById(R.id.City_wifi_layout).performClick();
        // An unbound row starts Login_Activity with that system's flag and title instead of
        // expanding.
        Intent intent = shadowOf(manage).getNextStartedActivity();
        assertEquals(Login_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("flag"));
        assertEquals("城市热点绑定", intent.getStringExtra("title"));

        manage.findViewById(R.id.Edu_system_layout).performClick();
        // A bound row expands to show the uid, a visible bar and a 注销 button, and the menu still
        // greets the student.
        assertEquals("20140001", text(manage, R.id.Edu_system_tv));
        assertEquals(View.VISIBLE, manage.findViewById(R.id.Edu_system_bar_layout).getVisibility());
        Button cancel = (Button) manage.findViewById(R.id.Edu_system_btn);
        assertEquals("注销", cancel.getText().toString());
        assertEquals("张三  欢迎您！", text(main, R.id.menu_uersname));

        // Each 注销 says so and hides its row's bar, also after another system's 注销.
        manage.findViewById(R.id.Mail_system_layout).performClick();
        manage.findViewById(R.id.Mail_system_btn).performClick();
        assertEquals("注销成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, manage.findViewById(R.id.Mail_system_bar_layout).getVisibility());
        assertNull(CacheSave.loadCacheUersInfo("/MailInfo.txt"));

        // Resetting toasts ensures the next 注销成功！ comes from the education button and not from the
        // mail one just before.
        ShadowToast.reset();
        cancel.performClick();
        assertEquals("注销成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, manage.findViewById(R.id.Edu_system_bar_layout).getVisibility());
        assertNull(CacheSave.loadCacheUersInfo("/EduInfo.txt"));
        // Unbinding education removes both of its files and returns the menu to the logged-out
        // text.
        assertNull(CacheSave.loadCacheUersInfo("/EduCourseInfo.txt"));
        assertEquals("请先登录！", text(main, R.id.menu_uersname));
    }

    /** Manager: a stored education password the service now refuses unbinds and asks to bind again. */
    @Test
    public void refusedStoredPasswordAsksToBindAgain() throws Exception {
        bound("1", "20140001", "123456");
        // Overwrites the stored account with a password the service refuses, so the manager's
        // check on opening fails.
        CacheSave.saveUersInfo("password=wrong:username=20140001", "/EduCourseInfo.txt");
        Login_manege_Activity manage = openManager();

        manage.findViewById(R.id.Edu_system_layout).performClick();
        // showedToast looks through every toast, not just the latest. The refused check removes
        // both education files and starts Login_Activity with flag 1 to bind again.
        assertTrue(ShadowToast.showedToast("请重新绑定教务系统！"));
        assertNull(CacheSave.loadCacheUersInfo("/EduInfo.txt"));
        assertNull(CacheSave.loadCacheUersInfo("/EduCourseInfo.txt"));
        Intent intent = shadowOf(manage).getNextStartedActivity();
        assertEquals(Login_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("flag"));
        assertEquals("教务系统绑定", intent.getStringExtra("title"));
    }

    /** A reply without the type field binds a teacher (the stand-in's 赵六) instead of crashing. */
    @Test
    public void replyWithoutTypeBindsATeacher() throws Exception {
        // The reply for this account has no type field, yet binding succeeds and the toast greets
        // a teacher.
        bound("1", "t1002", "654321");
        assertEquals("绑定成功！   赵六老师", ShadowToast.getTextOfLatestToast());
        assertTrue(CacheSave.loadCacheUersInfo("/EduInfo.txt").endsWith("name=赵六"));
    }

    /** When the manager's check of the stored password gets no answer, the Edu row still shows the binding. */
    @Test
    public void unansweredCheckKeepsTheEducationBinding() throws Exception {
        bound("1", "20140001", "123456");
        // Stopping the services after binding leaves the manager's check unanswered.
        services.stop();
        Login_manege_Activity manage = openManager();
        manage.findViewById(R.id.Edu_system_layout).performClick();
        // No login screen starts and the row keeps its uid and bar, so no answer is not treated as
        // a refusal.
        assertNull(shadowOf(manage).getNextStartedActivity());
        assertEquals("20140001", text(manage, R.id.Edu_system_tv));
        assertEquals(View.VISIBLE, manage.findViewById(R.id.Edu_system_bar_layout).getVisibility());
    }
}
