/*
 * Drives the signed-in main screen from CompetJobsTest.signedIn: tab clicks and the back-key exit,
 * the update check with its download notification and install intent, and the heartbeat the server
 * counts. The backend server lives for the whole JVM, so tests that change its version or data, or
 * the JVM security manager, put them back in finally blocks.
 */
package com.bravobex.mobile.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.TestSupport;
import com.bravobex.mobile.android.activity.competition.CompetJobsTest;
import com.bravobex.mobile.android.activity.competition.CompetMainFragment;
import com.bravobex.mobile.android.activity.my.MyMainFragment;
import com.bravobex.mobile.android.activity.sport.SportMainFragment;
import com.bravobex.mobile.android.bean.user.UserUpdate;
import com.bravobex.mobile.android.manager.UpdateManger;
import com.bravobex.mobile.android.track.MyHeartSkipRunnable;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;

/** The main screen's tabs and exit, the update check and the online heartbeat. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /**
     * Back twice: the first press only toasts, a press more than two seconds later counts as a
     * first press again, and one within two seconds finishes the activity and calls System.exit.
     */
    @Test
    public void tabsShowTheirFragmentsAndBackTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = CompetJobsTest.signedIn();
        // layout_yd shows the sport fragment, layout_gr the profile fragment and layout_bs the
        // competition fragment; shown also asserts that only one fragment is visible at a time.
        main.findViewById(R.id.layout_yd).performClick();
        assertTrue(shown(main) instanceof SportMainFragment);
        main.findViewById(R.id.layout_gr).performClick();
        assertTrue(shown(main) instanceof MyMainFragment);
        main.findViewById(R.id.layout_bs).performClick();
        assertTrue(shown(main) instanceof CompetMainFragment);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(main.getString(R.string.pressagainExit), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Waiting just past two seconds makes the next press count as a first press, so it only
        // shows the toast again.
        Thread.sleep(2100);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("too late: asked again", main.getString(R.string.pressagainExit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // This security manager allows every permission, which lets it be set now and removed
        // later, but turns System.exit into an exception, so the exit can be seen without ending
        // the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the second press within two seconds exits");
        } catch (SecurityException expected) {
            // The activity is already finishing when exit is called, so finish runs before the
            // exit.
            assertTrue(main.isFinishing());
        } finally {
            // Removed in finally so that later tests run without it.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void updateShowsOnlyForAnotherVersionThenDownloadsWithProgressAndAsksToInstall() throws Exception {
        MainActivity main = CompetJobsTest.signedIn();
        // At sign-in the server's version matches the app's, so no dialog appears.
        assertNull("same version: nothing shows", ShadowDialog.getLatestDialog());
        // A different version makes the next MainActivity's check show the update dialog; the
        // finally block sets it back to 1.0 for other tests.
        TestSupport.SERVER.setVersion("1.1");
        try {
            MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestSupport.waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("新版本：修复已知问题，提升稳定性。", shadowOf(dialog).getMessage());
            // The device's package parser: the file it gets is this app, signed alike.
            Field f = UpdateManger.class.getDeclaredField("saveFileName");
            f.setAccessible(true);
            // saveFileName is the static path the download is written to; the test uses it to
            // register archive info and to compare with the install intent's data.
            String apk = (String) f.get(null);
            PackageManager pm = other.getPackageManager();
            Signature[] signed = {new Signature("0a1b2c")};
            // The installed package and the archive get the same signature, so the downloaded file
            // looks like this app.
            shadowOf(pm).getInternalMutablePackageInfo(other.getPackageName()).signatures = signed;
            PackageInfo archive = new PackageInfo();
            archive.packageName = other.getPackageName();
            archive.signatures = signed;
            shadowOf(pm).setPackageArchiveInfo(apk, archive);

            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            NotificationManager nm = (NotificationManager) other.getSystemService(Context.NOTIFICATION_SERVICE);
            // The download's notification has id 3, and its progress maximum is 100 from the
            // start.
            assertEquals(100, shadowOf(nm).getNotification(3).extras.getInt(Notification.EXTRA_PROGRESS_MAX));
            int progress = 0;
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // Main-looper tasks run one at a time so that each progress update can be read, and
            // the loop keeps the highest progress seen; it stops once an activity is started or
            // after 15 seconds.
            for (long end = System.currentTimeMillis() + 15000; shadowOf(other).peekNextStartedActivity() == null
                    && System.currentTimeMillis() < end; ) {
                if (looper.isIdle()) Thread.sleep(10);
                else looper.runOneTask();
                Notification n = shadowOf(nm).getNotification(3);
                if (n != null) progress = Math.max(progress, n.extras.getInt(Notification.EXTRA_PROGRESS));
            }
            assertEquals(100, progress);
            // The notification is cancelled once the download completes.
            assertNull(shadowOf(nm).getNotification(3));
            Intent install = shadowOf(other).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The install intent opens the same file the download wrote.
            assertEquals(apk, install.getData().getPath());
        } finally {
            TestSupport.SERVER.setVersion("1.0");
        }
    }

    @Test
    public void failedUpdateDownloadEndsItsNotification() throws Exception {
        MainActivity main = CompetJobsTest.signedIn();
        // The server has no file at this path, so the download fails.
        String missing = TestSupport.SERVER.url() + "/files/none.apk";
        // Only downloadUrl is set on the update info, parsed by Gson from single-quoted JSON.
        new UpdateManger(main).checkUpdateInfo(new Gson().fromJson("{downloadUrl:'" + missing + "'}", UserUpdate.class));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(3));
        // The notification must also be removed when the download fails.
        TestSupport.waitFor("download ended", () -> shadowOf(nm).getNotification(3) == null);
    }

    @Test
    public void heartbeatEchoesAtTheServersInterval() throws Exception {
        JsonObject version = TestSupport.SERVER.data().getAsJsonObject("version");
        // An interval of 1 lets two echoes arrive within waitFor's 15 seconds; the finally block
        // restores 60.
        version.addProperty("heartBeat", 1);
        try {
            CompetJobsTest.signedIn();
            int before = TestSupport.SERVER.echoCount();
            TestSupport.waitFor("two beats", () -> TestSupport.SERVER.echoCount() >= before + 2);
            TestSupport.waitFor("beat logged", () -> "心跳完成".equals(TestSupport.SERVER.lastDebug()));
            MyHeartSkipRunnable.getInstance().stop(true);    // beats on, and keeps its wake lock
            MyHeartSkipRunnable.getInstance().stop(false);
            MyHeartSkipRunnable.getInstance().stop(false);   // nothing more to release
        } finally {
            version.addProperty("heartBeat", 60);
            // Stops the heartbeat even when an assertion failed, so it does not keep calling the
            // server during later tests.
            MyHeartSkipRunnable.getInstance().stop(false);
        }
    }

    /**
     * Runs 200 ms of the main looper so that pending fragment transactions apply, then returns the
     * single visible fragment, or null when none is visible; it fails if two are visible.
     */
    private static Fragment shown(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Fragment visible = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f != null && f.isVisible()) {
                assertNull("one tab at a time", visible);
                visible = f;
            }
        return visible;
    }
}
