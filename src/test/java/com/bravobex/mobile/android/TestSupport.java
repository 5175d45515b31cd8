package com.bravobex.mobile.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import com.bravobex.mobile.android.service.comment.AuthAPI;
import com.bravobex.stub.BackendServer;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** Test helpers: the backend stand-in (started once per JVM before the app reads Config) and a wait that runs the main looper. */
public final class TestSupport {
    public static final BackendServer SERVER = BackendServer.start();

    private TestSupport() {
    }

    /** Runs the main looper (and its clock) until the condition holds; Volley answers from its own threads. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) return;
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, condition.call());
    }

    /**
     * Starts the activity as the system would and follows each screen it opens, until one screen
     * stays for five seconds of the app's clock; returns that screen.
     */
    public static Activity launch(Intent intent) throws Exception {
        Activity current = start(intent);
        long end = System.currentTimeMillis() + 30000;
        int quiet = 0;
        while (quiet < 50 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = start(next);
                quiet = 0;
            } else {
                quiet++;
                Thread.sleep(20);
            }
        }
        return current;
    }

    /** Waits for the screen that `from` starts and starts it. */
    public static Activity next(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        waitFor("next screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return start(next[0]);
    }

    /** Registers the phone through the app's own API calls, with the SMS code the server made. */
    public static void register(String phone, String pwd) throws Exception {
        AtomicReference<Object> reply = new AtomicReference<>();
        AuthAPI.requestSmsCode(phone, reply::set, reply::set);
        waitFor("sms code", () -> reply.get() != null);
        reply.set(null);
        AuthAPI.registryByPhone(phone, GlobalKit.MD5(pwd), BackendServer.smsCode(phone), reply::set, reply::set);
        waitFor("registered", () -> reply.get() != null);
        assertTrue("registered " + phone, reply.get() instanceof String);
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
