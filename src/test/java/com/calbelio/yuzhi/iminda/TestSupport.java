package com.calbelio.yuzhi.iminda;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;

import com.calbelio.yuzhi.iminda.Activity.Login_Activity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import stub.ServiceStub;

import static org.robolectric.Shadows.shadowOf;

/** What the start and the tests share: the stand-in services, storage as on a phone, waiting. */
public final class TestSupport {

    /** Mounts external storage (CacheSave writes there) and starts the stand-in for the services. */
    public static ServiceStub startServices() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return ServiceStub.start("stubs/seed.json");
    }

    /** Runs the main looper until done is true; network replies arrive from other threads. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Steps the drawer's slide until done: Robolectric draws no frames, which would drive it. */
    public static void slideDrawer(final DrawerLayout drawer, final Callable<Boolean> done) throws Exception {
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
            return done.call();
        });
    }

    /** Binds a system through Login_Activity as a user does: flag 1-4, user name, password. */
    public static Activity bind(String flag, String user, String password) throws Exception {
        Intent intent = new Intent().putExtra("title", "绑定").putExtra("flag", flag);
        final Activity login = Robolectric.buildActivity(Login_Activity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.Login_username)).setText(user);
        ((EditText) login.findViewById(R.id.Login_password)).setText(password);
        login.findViewById(R.id.Login_Btn).performClick();
        return login;
    }
}
