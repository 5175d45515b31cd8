/*
 * Walks the sign-in screens through their views against the backend server: login with good and
 * bad input, launch with a stored password, register, password reset and change, the weixin
 * button, and logout. After each success it checks what DBService stored and the application's
 * token. The helpers collect the URLs of finished Volley requests to check that passwords and SMS
 * codes never appear in a URL.
 */
package com.bravobex.mobile.android.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.bravobex.mobile.android.BravobexApplication;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.LaunchTest;
import com.bravobex.mobile.android.TestSupport;
import com.bravobex.mobile.android.activity.MainActivity;
import com.bravobex.mobile.android.activity.my.MyProfileActivity;
import com.bravobex.mobile.android.activity.my.profile.ProfileEditPwdActivity;
import com.bravobex.mobile.android.bean.dao.User;
import com.bravobex.mobile.android.service.DBService;
import com.bravobex.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The sign-in jobs through their screens against the backend stand-in: launch, login, register, reset, WeChat, logout. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    /**
     * A good login stores the user with the hashed password and opens main, and a later login
     * screen fills in only the phone.
     */
    @Test
    public void phoneLoginStoresUserAndOpensMain() throws Exception {
        // Listening starts before the login, so the login call's URL is collected.
        List<String> urls = urls();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.userName.setText("13800138000");
        login.password.setText("123456");
        login.loginBt.performClick();
        assertEquals(MainActivity.class, TestSupport.next(login).getClass());
        // The stored user keeps the phone as log name and the MD5 of the password rather than the
        // plain text.
        User user = DBService.getInstance().queryUser().get(0);
        assertEquals("13800138000|" + GlobalKit.MD5("123456"), user.getLogName() + "|" + user.getPassword());
        assertEquals("10001", BravobexApplication.getInstance().getUserToken().getUserId());
        assertNoSecretInUrls(urls, "login_by_phone.json");
        // A new login screen shows the stored phone and leaves the password empty.
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("13800138000|", again.userName.getText() + "|" + again.password.getText());
    }

    @Test
    public void loginRefusesBadInputAndShowsWrongPasswordOnButton() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Each case gives phone, password and expected toast: empty phone, empty password, and a
        // five-digit password, which is answered with the smsLimit text.
        String[][] cases = {{"", "123456", string(R.string.userNameNotNull)},
                {"13800138000", "", string(R.string.passwordNotNull)}, {"13800138000", "12345", string(R.string.smsLimit)}};
        for (String[] c : cases) {
            login.userName.setText(c[0]);
            login.password.setText(c[1]);
            login.loginBt.performClick();
            assertEquals(c[2], toast());
            // Input refused here sends no request, so the button stays enabled.
            assertTrue(login.loginBt.isEnabled());
        }
        login.password.setText("654321");
        login.loginBt.performClick();
        // A wrong password is shown as the button's text rather than a toast, and it disables the
        // button.
        TestSupport.waitFor("wrong password", () -> string(R.string.usernameOrPasswordError).equals(login.loginBt.getText().toString()));
        assertFalse(login.loginBt.isEnabled());
        // Editing the password enables the button again.
        login.password.setText("1234567");
        assertTrue(login.loginBt.isEnabled());
    }

    @Test
    public void launchWithRefusedStoredPasswordShowsErrorAndOpensLogin() throws Exception {
        // The stored hash is of a password the server refuses, so the launcher's automatic login
        // fails and ends on the login screen.
        DBService.getInstance().saveUser(new User("10001", "13800138000", GlobalKit.MD5("654321"), null, 1));
        assertEquals(LoginActivity.class, TestSupport.launch(LaunchTest.launcherIntent()).getClass());
        assertEquals(string(R.string.usernameOrPasswordError), toast());
    }

    @Test
    public void loginReplyThatIsNotJsonOpensLoginAndFreesItsButton() throws Exception {
        DBService.getInstance().saveUser(new User("10001", "13800138000", GlobalKit.MD5("123456"), null, 1));
        // every call answered with a web page, as from a proxy before the backend
        RequestQueue page = new RequestQueue(new NoCache(), r -> new NetworkResponse("<html></html>".getBytes()));
        // The queue must be started, or its dispatcher threads never run the requests.
        page.start();
        Field queue = BravobexApplication.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        // Swapped into the application before launch, so that every request the app makes goes to
        // this queue.
        queue.set(BravobexApplication.getInstance(), page);
        Activity shown = TestSupport.launch(LaunchTest.launcherIntent());
        assertEquals(LoginActivity.class, shown.getClass());
        LoginActivity login = (LoginActivity) shown;
        login.password.setText("123456");
        login.loginBt.performClick();
        // The failure text appears on the button and, unlike a wrong password, leaves the button
        // enabled.
        TestSupport.waitFor("login failed", () -> string(R.string.loginFial).equals(login.loginBt.getText().toString()));
        assertTrue(login.loginBt.isEnabled());
    }

    @Test
    public void registerSignsInAndOpensMainWithWelcome() throws Exception {
        List<String> urls = urls();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // regAccount starts RegistryActivity, which TestSupport.next builds from the intent the
        // login screen sent.
        login.regAccount.performClick();
        RegistryActivity reg = (RegistryActivity) TestSupport.next(login);
        String phone = "13650050001";
        reg.phoneNumber.setText(phone);
        reg.phoneSendBt.performClick();
        TestSupport.waitFor("code sent", () -> string(R.string.sendSuccess).equals(toast()));
        // After a code is sent, the button counts down in its text and stays disabled.
        assertTrue(reg.phoneSendBt.getText().toString().startsWith("重新获取(") && !reg.phoneSendBt.isEnabled());
        // BackendServer.smsCode returns the code the server made for this phone.
        reg.phoneSmsCode.setText(BackendServer.smsCode(phone));
        reg.fristPasswordText.setText("secret1");
        reg.submit.performClick();
        assertEquals(MainActivity.class, TestSupport.next(reg).getClass());
        // Every dialog shown is searched, because the welcome need not be the latest one.
        boolean welcomed = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            welcomed |= d instanceof AlertDialog && "注册成功，欢迎加入！".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()));
        }
        assertTrue(welcomed);
        // Registering also closes the login screen beneath it.
        assertTrue(login.isFinishing());
        User user = DBService.getInstance().queryUser().get(0);
        assertEquals(phone + "|" + GlobalKit.MD5("secret1"), user.getLogName() + "|" + user.getPassword());
        // The registration URL is checked for the password and the SMS code.
        assertNoSecretInUrls(urls, "registry_by_phone2.json");
    }

    @Test
    public void registryRefusesBadPhoneWrongCodeAndRegisteredPhone() throws Exception {
        RegistryActivity reg = Robolectric.setupActivity(RegistryActivity.class);
        // A ten-digit phone is refused before any request is made.
        reg.phoneNumber.setText("1365005000");
        reg.phoneSendBt.performClick();
        assertEquals(string(R.string.phoneNumberIsError), toast());
        reg.phoneNumber.setText("13650050002");
        reg.phoneSmsCode.setText("12345x");
        reg.fristPasswordText.setText("secret1");
        reg.submit.performClick();
        // The server answers the wrong code with 1001, which is shown with the codefaild text.
        TestSupport.waitFor("1001", () -> string(R.string.codefaild).equals(toast()));
        // A phone already registered on the server gets 1002, shown with the phoneRegisted text.
        reg.phoneNumber.setText("13800138000");
        reg.submit.performClick();
        TestSupport.waitFor("1002", () -> string(R.string.phoneRegisted).equals(toast()));
    }

    @Test
    public void resetPasswordThenLaunchSignsInWithIt() throws Exception {
        String phone = "13650050003";
        // Registers the phone and stores it as the signed-in user, so the reset screen can fill in
        // that phone.
        storeRegistered(phone, "oldpw1");
        List<String> urls = urls();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.forgetPassword.performClick();
        FindPasswordActivity find = (FindPasswordActivity) TestSupport.next(login);
        assertEquals(phone, find.logName.getText().toString());
        find.phoneSendBt.performClick();
        TestSupport.waitFor("code sent", () -> string(R.string.requestSmsCodeSuccess).equals(toast()));
        find.phoneSmsCode.setText(BackendServer.smsCode(phone));
        find.password.setText("newpw1");
        find.sureButton.performClick();
        // The reset screen closes itself on success.
        TestSupport.waitFor("reset", find::isFinishing);
        assertEquals(string(R.string.editPasswordSuccess), toast());
        assertNoSecretInUrls(urls, "find_pwd.json");
        // The launcher's sign-in works only if both the server and the stored user now have the
        // new password.
        assertEquals(MainActivity.class, TestSupport.launch(LaunchTest.launcherIntent()).getClass());
    }

    @Test
    public void resetShowsWrongCodeSendFailureAndRequestFailure() throws Exception {
        storeRegistered("13650050004", "oldpw1");
        FindPasswordActivity find = Robolectric.setupActivity(FindPasswordActivity.class);
        find.phoneSmsCode.setText("12345x");
        find.password.setText("newpw1");
        find.sureButton.performClick();
        // A wrong code shows the serviceError text followed by the server's code in brackets.
        TestSupport.waitFor("1001", () -> (string(R.string.serviceError) + "(1001)").equals(toast()));
        // the replies the request listeners post when the network fails
        find.sendHandleSerializableMessage(FindPasswordActivity.HANDLE_DATA_KEY_FOR_STRING, string(R.string.requestSmsCodeFail), 117);
        // The message is posted to the main looper, so the looper is idled before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(string(R.string.requestSmsCodeFail), toast());
        find.sendHandleStringMessage("ERROR_MSG", string(R.string.loginFial), 102);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(string(R.string.loginFial), toast());
        // Neither failure closes the screen.
        assertFalse(find.isFinishing());
    }

    @Test
    public void passwordChangeIsStoredForTheNextLaunch() throws Exception {
        storeRegistered("13650050005", "oldpw1");
        // Signs in through the launcher first, so the change is made as the logged-in user.
        assertEquals(MainActivity.class, TestSupport.launch(LaunchTest.launcherIntent()).getClass());
        List<String> urls = urls();
        ProfileEditPwdActivity edit = Robolectric.setupActivity(ProfileEditPwdActivity.class);
        ((TextView) edit.findViewById(R.id.oldPwd)).setText("oldpw1");
        ((TextView) edit.findViewById(R.id.newPwd)).setText("newpw2");
        edit.findViewById(R.id.submit).performClick();
        // The edit screen finishes once the server accepts the change.
        TestSupport.waitFor("changed", edit::isFinishing);
        assertNoSecretInUrls(urls, "set_user_pwd.json");
        // The next launch signs in with the stored password, which works only if the new one was
        // stored locally too.
        assertEquals(MainActivity.class, TestSupport.launch(LaunchTest.launcherIntent()).getClass());
    }

    @Test
    public void weChatSignInOpensMain() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The weixin button signs in and opens main; the server then holds a session for the
        // cookie the app keeps.
        login.weixin.performClick();
        assertEquals(MainActivity.class, TestSupport.next(login).getClass());
        assertTrue(TestSupport.SERVER.sessionOpen(GlobalKit.getInstance().getAppCookie().getValue()));
    }

    @Test
    public void logoutEndsSessionClosesMainAndNextLaunchShowsLogin() throws Exception {
        DBService.getInstance().saveUser(new User("10001", "13800138000", GlobalKit.MD5("123456"), null, 1));
        MainActivity main = (MainActivity) TestSupport.launch(LaunchTest.launcherIntent());
        // Read before logout, so that the end of this same session can be checked afterwards.
        String cookie = GlobalKit.getInstance().getAppCookie().getValue();
        assertTrue(TestSupport.SERVER.sessionOpen(cookie));
        // Opens the profile tab, whose thumbnail then starts MyProfileActivity.
        main.findViewById(R.id.layout_gr).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.thumbLayout).performClick();
        MyProfileActivity profile = (MyProfileActivity) TestSupport.next(main);
        View logout = profile.findViewById(R.id.logoutButton);
        // The logout button gets its listener only after the profile has loaded.
        TestSupport.waitFor("profile", logout::hasOnClickListeners);
        logout.performClick();
        assertEquals(LoginActivity.class, TestSupport.next(profile).getClass());
        // Logout closes both the profile screen and the main screen.
        assertTrue(profile.isFinishing() && main.isFinishing());
        TestSupport.waitFor("session ended", () -> !TestSupport.SERVER.sessionOpen(cookie));
        // The token is cleared, and the next launch stops at login, so no stored sign-in remains.
        assertNull(BravobexApplication.getInstance().getUserToken());
        assertEquals(LoginActivity.class, TestSupport.launch(LaunchTest.launcherIntent()).getClass());
    }

    // ---- helpers ----

    /** The URLs of the backend calls that finish from now on. */
    public static List<String> urls() {
        // A synchronized list, since the listener and the test may run on different threads; the
        // listener stays on the application's queue for the rest of the test.
        List<String> urls = Collections.synchronizedList(new ArrayList<String>());
        BravobexApplication.getInstance().getRequestQueue().<Object>addRequestFinishedListener(r -> urls.add(r.getUrl()));
        return urls;
    }

    /** The call was made, and no URL carries a password or SMS code (those go in a POST body). */
    public static void assertNoSecretInUrls(List<String> urls, String call) {
        String all = urls.toString();
        assertTrue(all, all.contains(call) && !all.matches("(?s).*(pwd|sms_code)=.*"));
    }

    /** Text of the latest toast: the app's MyToast or a plain one. */
    private static String toast() {
        // A MyToast has a custom view holding default_toast_text; when there is no view or no such
        // text view, the shadow's text of the latest toast is used.
        Toast t = ShadowToast.getLatestToast();
        TextView v = t == null || t.getView() == null ? null : (TextView) t.getView().findViewById(R.id.default_toast_text);
        return v != null ? v.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static String string(int id) {
        // Resolves through the test's Application, so it works without any activity.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Registers the phone on the stand-in and stores it as the signed-in user, as a past login would. */
    private static void storeRegistered(String phone, String pwd) throws Exception {
        // Registers through the app's own API calls.
        TestSupport.register(phone, pwd);
        // The user id comes from the server's profile for the phone, so the stored user matches
        // the registered account.
        DBService.getInstance().saveUser(new User(TestSupport.SERVER.profile(phone).get("user_id"), phone, GlobalKit.MD5(pwd), null, 1));
    }
}
