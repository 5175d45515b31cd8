/*
 * Saves two users one after the other through DBService. It then checks that querying returns just
 * the second user, with that user's login name and password. So a later save replaces the kept
 * user rather than adding a second row.
 */
package com.bravobex.mobile.android.service;

import static org.junit.Assert.assertEquals;

import com.bravobex.mobile.android.bean.dao.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The signed-in user is kept in SQLite through the app's DaoMaster and DBService. */
@RunWith(RobolectricTestRunner.class)
public class DBServiceTest {

    @Test
    public void keepsOnlyTheLastSignedInUserActive() {
        DBService db = DBService.getInstance();
        db.saveUser(new User("1", "13800000001", "pass-one", null, 1));
        db.saveUser(new User("2", "13800000002", "pass-two", null, 1));
        List<User> users = db.queryUser();
        assertEquals(1, users.size());
        assertEquals("13800000002", users.get(0).getLogName());
        assertEquals("pass-two", users.get(0).getPassword());
    }
}
