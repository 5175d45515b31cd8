/*
 * Checks where the launcher entry leads. With no stored user the app stops at the login screen.
 * With a stored user it signs in against the backend server and settles on the main screen, with
 * the competition fragment first and the application's token holding that user's id.
 */
package com.bravobex.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bravobex.mobile.android.activity.LauncherActivity;
import com.bravobex.mobile.android.activity.MainActivity;
import com.bravobex.mobile.android.activity.auth.LoginActivity;
import com.bravobex.mobile.android.activity.competition.CompetMainFragment;
import com.bravobex.mobile.android.bean.dao.User;
import com.bravobex.mobile.android.service.DBService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts at LauncherActivity, as the launcher icon starts it. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Builds the explicit intent the home screen sends, with the MAIN action and LAUNCHER
     * category; other tests start the app through this same intent.
     */
    public static Intent launcherIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class)
                .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void withoutStoredUserReachesLogin() throws Exception {
        assertEquals(LoginActivity.class, TestSupport.launch(launcherIntent()).getClass());
    }

    @Test
    public void withStoredUserSignsInAndShowsCompetitionTab() throws Exception {
        // Stores the sample user with the MD5 of the password, the form the app keeps, so the
        // launcher reads it back and signs in with it.
        DBService.getInstance().saveUser(new User("10001", "13800138000", GlobalKit.MD5("123456"), null, 1));
        Activity main = TestSupport.launch(launcherIntent());
        assertEquals(MainActivity.class, main.getClass());
        // The competition tab is expected to be the first fragment the manager holds.
        assertTrue(((MainActivity) main).getSupportFragmentManager().getFragments().get(0) instanceof CompetMainFragment);
        // The id comes from the token set by the login reply, and must match the stored user's id.
        assertEquals("10001", BravobexApplication.getInstance().getUserToken().getUserId());
    }
}
