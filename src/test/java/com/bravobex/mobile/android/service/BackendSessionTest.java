/*
 * Drives the account API against BackendServer through the app's own request classes. Each call
 * gets one Reply as both its success and its error listener. The test thread blocks in await until
 * either listener fires, then checks the body or the error code that AppException produced. The
 * first test registers with the SMS code the server holds, signs in, reads the profile and expects
 * a 401 after logout. The second test expects code 1000 for a wrong password and 1001 for a wrong
 * SMS code.
 */
package com.bravobex.mobile.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravobex.mobile.android.BravobexApplication;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.TestSupport;
import com.bravobex.mobile.android.bean.BeanFactory;
import com.bravobex.mobile.android.bean.ErrorMsg;
import com.bravobex.mobile.android.bean.UserToken;
import com.bravobex.mobile.android.bean.user.X_UserProfile;
import com.bravobex.mobile.android.service.comment.AuthAPI;
import com.bravobex.mobile.android.service.user.UserAPI;
import com.bravobex.mobile.android.util.exception.AppException;
import com.bravobex.stub.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** Register, sign in and the session through the app's own API classes and request queue. */
@RunWith(RobolectricTestRunner.class)
public class BackendSessionTest {

    /** The outcome of one call: the body, or the ErrorMsg that AppException made of the error. */
    static class Reply implements Response.Listener<String>, Response.ErrorListener {
        /**
         * Atomic references are used because the listener may run on another thread than the one
         * that awaits. Only the listener that fires fills its reference.
         */
        final AtomicReference<String> body = new AtomicReference<>();
        final AtomicReference<ErrorMsg> error = new AtomicReference<>();
        /**
         * volatile so that the polling loop in await sees the write made on the callback's thread.
         */
        volatile boolean done;

        @Override
        public void onResponse(String response) {
            body.set(response);
            done = true;
        }

        @Override
        public void onErrorResponse(VolleyError e) {
            // The raw VolleyError is not kept. The app's own AppException mapping turns it into an
            // ErrorMsg, so the tests compare plain error codes.
            error.set(AppException.getInstance().handleException(BravobexApplication.getInstance(), e));
            done = true;
        }

        /**
         * Polls through TestSupport.waitFor until either listener sets done. It returns this so
         * that a call can chain straight to body or error.
         */
        Reply await() throws Exception {
            TestSupport.waitFor("reply", () -> done);
            return this;
        }
    }

    @Test
    public void registerSignInAndSessionCalls() throws Exception {
        String phone = "13911110001";
        // The reply to the SMS request is not awaited. Waiting for the server's stored code
        // instead ensures the code exists before registration uses it.
        AuthAPI.requestSmsCode(phone, new Reply(), new Reply());
        TestSupport.waitFor("sms code", () -> BackendServer.smsCode(phone) != null);
        Reply reg = new Reply();
        AuthAPI.registryByPhone(phone, GlobalKit.MD5("secret1"), BackendServer.smsCode(phone), reg, reg);
        assertNotNull(reg.await().body.get());

        Reply login = new Reply();
        AuthAPI.loginByPhone(phone, GlobalKit.MD5("secret1"), null, login, login);
        UserToken token = BeanFactory.getInstance().constructUserToken(new JSONObject(login.await().body.get()));
        assertNotNull(token.getUserId());
        assertNotNull(token.getAccessToken());

        Reply profile = new Reply();
        // No token is passed here. The call succeeds after login and fails with 401 after logout,
        // which shows the session carries over between calls.
        UserAPI.getUserProfile(profile, profile);
        X_UserProfile p = BeanFactory.getInstance().constructUserProfile(new JSONObject(profile.await().body.get()));
        assertEquals(phone, p.getPhone());

        Reply logout = new Reply();
        AuthAPI.logout(logout, logout);
        logout.await();
        Reply refused = new Reply();
        UserAPI.getUserProfile(refused, refused);
        assertEquals(401, refused.await().error.get().getErrorCode());
    }

    @Test
    public void wrongPasswordAndWrongCodeGiveTheirErrorCodes() throws Exception {
        Reply login = new Reply();
        AuthAPI.loginByPhone("13800138000", GlobalKit.MD5("wrong-pass"), null, login, login);
        assertEquals(1000, login.await().error.get().getErrorCode());

        String phone = "13911110002";
        AuthAPI.requestSmsCode(phone, new Reply(), new Reply());
        TestSupport.waitFor("sms code", () -> BackendServer.smsCode(phone) != null);
        Reply reg = new Reply();
        // Picks a code that is sure to differ from the real one: 111111 if the server chose
        // 000000, otherwise 000000.
        AuthAPI.registryByPhone(phone, GlobalKit.MD5("secret1"), "000000".equals(BackendServer.smsCode(phone)) ? "111111" : "000000", reg, reg);
        assertEquals(1001, reg.await().error.get().getErrorCode());
        // An empty body alongside the error shows that only the error listener ran.
        assertTrue(reg.body.get() == null);
    }
}
