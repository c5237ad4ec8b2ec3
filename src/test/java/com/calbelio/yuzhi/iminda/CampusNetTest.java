package com.calbelio.yuzhi.iminda;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.calbelio.yuzhi.iminda.Activity.Login_Activity;
import com.calbelio.yuzhi.iminda.Activity.MainActivity;
import com.calbelio.yuzhi.iminda.Utils.CacheSave;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.ServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CampusNetTest {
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

    private void bind(String user) throws Exception {
        Activity login = TestSupport.bind("2", user, "123456");
        TestSupport.idleUntil(login::isFinishing);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Binds net001, taps the 校园网 tab and waits for the account to show. */
    private void showBoundPage() throws Exception {
        bind("net001");
        ((TabLayout) main.findViewById(R.id.main_tabLayout)).getTabAt(2).select();
        TestSupport.idleUntil(() -> text(R.id.Net_state).equals("在线"));
    }

    /** Clicks a view (and the OK button of the dialog it opens, if any) and returns the next toast. */
    private String toastAfter(int button, boolean confirm) throws Exception {
        ShadowToast.reset();
        main.findViewById(button).performClick();
        if (confirm) {
            ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_btn_ok).performClick();
        }
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private String modify(String old, String new1, String new2) throws Exception {
        ShadowToast.reset();
        main.findViewById(R.id.Net_modify).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.Net_oldpassword)).setText(old);
        ((EditText) dialog.findViewById(R.id.Net_newpassword)).setText(new1);
        ((EditText) dialog.findViewById(R.id.Net_newpassword2)).setText(new2);
        dialog.findViewById(R.id.modify_btn_ok).performClick();
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Asserts that the last activity the app started is the campus network binding. */
    private void assertBindingStarted() {
        Intent intent = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            intent = next;
        }
        assertNotNull("no activity started", intent);
        assertEquals(Login_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("flag"));
    }

    /** The page shows the bound account; 刷新 loads it again, 切换账号 opens the binding, 报修 is not there yet. */
    @Test
    public void boundPageShowsTheAccountAndRefreshLoadsItAgain() throws Exception {
        showBoundPage();
        assertEquals("net001", text(R.id.Net_number));
        assertEquals("20.00", text(R.id.Net_balance));
        assertEquals("28 GByte", text(R.id.Net_flow));
        assertEquals("30", text(R.id.Net_day));
        assertEquals("此功能未上线,敬请期待...", toastAfter(R.id.Net_repair, false));

        main.findViewById(R.id.Compus_net_swich).performClick();
        assertBindingStarted();
        bind("net002");
        main.findViewById(R.id.Compus_net_Freshen).performClick();
        TestSupport.idleUntil(() -> text(R.id.Net_number).equals("net002"));
        assertEquals("已下线", text(R.id.Net_state));
        assertEquals("0.00", text(R.id.Net_balance));
    }

    /** The menu's 校园网 entry opens the binding when unbound, else closes the drawer and shows page 2. */
    @Test
    public void menuEntryShowsThePageOrOpensTheBinding() throws Exception {
        main.findViewById(R.id.Compus_net).performClick();
        assertBindingStarted();

        bind("net001");
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        main.OpenSlidingMenu();
        TestSupport.slideDrawer(drawer, () -> drawer.isDrawerOpen(GravityCompat.START));
        main.findViewById(R.id.Compus_net).performClick();
        TestSupport.slideDrawer(drawer, () -> !drawer.isDrawerVisible(GravityCompat.START));
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
        TestSupport.idleUntil(() -> text(R.id.Net_state).equals("在线"));
    }

    /** 强制下线, 报停 and 复通 toast what the service answers and show the new state after a success. */
    @Test
    public void offlineStopAndReopenFollowTheService() throws Exception {
        showBoundPage();
        assertEquals("强制下线成功！", toastAfter(R.id.Net_Offline, true));
        TestSupport.idleUntil(() -> text(R.id.Net_state).equals("已下线"));
        assertEquals("已经处于离线状态！", toastAfter(R.id.Net_Offline, true));

        assertEquals("报停成功！", toastAfter(R.id.Net_Stop, true));
        TestSupport.idleUntil(() -> text(R.id.Net_state).equals("已报停"));
        assertEquals("报停失败！", toastAfter(R.id.Net_Stop, true));

        assertEquals("复通成功！", toastAfter(R.id.Net_reply, true));
        TestSupport.idleUntil(() -> text(R.id.Net_state).equals("已下线"));
        assertEquals("复通失败！", toastAfter(R.id.Net_reply, true));
    }

    /** 修改密码 checks the fields, reports the service's refusals and asks for a new binding after a change. */
    @Test
    public void passwordChangeChecksFieldsAndService() throws Exception {
        showBoundPage();
        assertEquals("旧密码不能为空", modify("", "abc", "abc"));
        assertEquals("两次密码输入不一致", modify("123456", "abc", "abd"));
        assertEquals("账号或密码不对，请重新输入！", modify("000000", "abc", "abc"));
        assertEquals("本账号正在使用,不能修改！", modify("123456", "abc", "abc"));

        assertEquals("强制下线成功！", toastAfter(R.id.Net_Offline, true));
        assertEquals("请重新绑定！", modify("123456", "abc", "abc"));
        assertTrue(ShadowToast.showedToast("密码修改成功！"));
        assertBindingStarted();
    }

    /** Unbound, the page opens the binding and every button asks to log in first. */
    @Test
    public void unboundPageAsksForBinding() throws Exception {
        ((TabLayout) main.findViewById(R.id.main_tabLayout)).getTabAt(2).select();
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先绑定校园网！", ShadowToast.getTextOfLatestToast());
        assertBindingStarted();
        for (int id : new int[] {R.id.Net_Offline, R.id.Net_Stop, R.id.Net_reply, R.id.Net_modify, R.id.Net_repair}) {
            assertEquals("请先登录!", toastAfter(id, false));
        }
    }

    /** A stored password the service refuses makes 强制下线 report the failed check. */
    @Test
    public void refusedStoredPasswordIsReported() throws Exception {
        showBoundPage();
        CacheSave.saveUersInfo("password=wrong:username=net001", "/WifiUserInfo.txt");
        assertEquals("用户名或密码验证失败!", toastAfter(R.id.Net_Offline, true));
    }

    /** With the service down, the page shows the stored copy and says it is old. */
    @Test
    public void serviceDownShowsTheStoredCopy() throws Exception {
        showBoundPage();
        services.stop();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tabLayout)).getTabAt(2).select();
        TestSupport.idleUntil(() -> text(R.id.Net_number).equals("net001"));
        assertEquals("在线", text(R.id.Net_state));
        assertTrue(ShadowToast.showedToast("显示的是以前数据，请检查网络连接！"));
    }

    /** The reply to 强制下线 that comes after the user left the page is dropped. */
    @Test
    public void replyAfterLeavingIsDropped() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        showBoundPage();
        main.findViewById(R.id.Net_Offline).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_btn_ok).performClick();
        Thread.sleep(1000); // the reply comes while the user leaves
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
