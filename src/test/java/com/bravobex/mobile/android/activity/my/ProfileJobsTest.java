/*
 * Drives the My tab's profile screens under Robolectric as a user would, and checks both the toast
 * each screen shows and what TestSupport.SERVER stored. Most tests sign in through LoginActivity
 * with myTab, open MyProfileActivity with profile, tap a row, fill the edit screen it starts, and
 * submit through submit. The helpers share Robolectric's shadows: toast compares ShadowToast's
 * count before and after a tap, and pick answers the photo-picker intent that the screen started
 * last. TestSupport.waitFor polls until a server answer lands. A test that changes a profile first
 * registers a new random phone with newUser, so SAMPLE's stored values stay as
 * profileRowsShowServerValues expects.
 */
package com.bravobex.mobile.android.activity.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.bravobex.mobile.android.BravobexApplication;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.TestSupport;
import com.bravobex.mobile.android.activity.auth.LoginActivity;
import com.bravobex.mobile.android.activity.auth.SignInJobsTest;
import com.bravobex.mobile.android.activity.my.profile.ProfileAddressActivity;
import com.bravobex.mobile.android.activity.my.profile.ProfileBindPhoneActivity;
import com.bravobex.mobile.android.activity.my.profile.ProfileEditPwdActivity;
import com.bravobex.mobile.android.activity.my.profile.ProfileEmeContactActivity;
import com.bravobex.mobile.android.activity.my.profile.ProfileNickNameActivity;
import com.bravobex.mobile.android.activity.my.profile.ProfileUserAuthActivity;
import com.bravobex.mobile.android.bean.user.X_UserProfile;
import com.bravobex.mobile.android.manager.AsyncImageLoad;
import com.bravobex.mobile.android.service.DBService;
import com.bravobex.mobile.android.service.comment.AuthAPI;
import com.bravobex.mobile.android.view.SelectAddressDialog;
import com.bravobex.mobile.android.view.wheelview.WheelView;
import com.bravobex.stub.BackendServer;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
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

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;

import javax.imageio.ImageIO;

/** The profile jobs of the My tab, tapped through as a user would, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * A phone signed in with password 123456. The server already holds the profile values that
     * profileRowsShowServerValues checks for it, and it is refused when bound a second time.
     */
    private static final String SAMPLE = "13800138000";
    /**
     * Builds numbers as "137" plus 10000000 + nextInt(90000000), which lies in 10000000..99999999,
     * so every number has exactly 11 digits.
     */
    private static final Random RANDOM = new Random();

    /**
     * Runs before every test, and releaseImages resumes the loader after every test whether it
     * passed or failed, so the pause never outlives one test.
     */
    @Before
    public void holdImages() {
        // Image loads wait, so the address each ImageView was asked to show can be read.
        AsyncImageLoad.getInstance(RuntimeEnvironment.getApplication());
        ImageLoader.getInstance().pause();
    }

    @After
    public void releaseImages() {
        ImageLoader.getInstance().resume();
    }

    @Test
    public void myHeaderShowsAvatarAndNickname() throws Exception {
        MyMainFragment my = myTab(SAMPLE, "123456");
        TestSupport.waitFor("nickname", () -> "王小明".contentEquals(my.userName.getText()));
        // The header asks for the server's icon with a time query appended, and the test only
        // checks the prefix up to that query.
        assertTrue(image(my.thumbImage).startsWith(TestSupport.SERVER.url() + "/files/icon.png?time="));
        // The header's view goes before the profile's answer comes: the answer is dropped.
        my.requestUserProfile();
        // Detaching and then running the pending transactions at once takes the fragment's view
        // down before the profile request below is answered.
        my.getFragmentManager().beginTransaction().detach(my).commit();
        my.getFragmentManager().executePendingTransactions();
        // Returns once the request has finished. The test passes if delivering the answer to the
        // detached fragment throws nothing.
        answered("get_user_profile");
    }

    @Test
    public void profileRowsShowServerValues() throws Exception {
        MyProfileActivity p = profile(myTab(SAMPLE, "123456"));
        // There are eight rows, checked in screen order. The phone row shows SAMPLE because that
        // is the number signed in.
        assertEquals(Arrays.asList("王小明", SAMPLE, "文三路100号", "已设置", "已认证", "王小明", "1990-05-01", "330106199005010011"),
                texts(p.nickName, p.bindPhone, p.address, p.ecContant, p.auth, p.name, p.birthday, p.identification));
        assertTrue(p.authLayout.isShown());
    }

    @Test
    public void avatarIsCroppedUploadedAndKept() throws Exception {
        // A fresh user is used, so the new avatar never replaces SAMPLE's icon, which the header
        // test reads.
        MyMainFragment my = myTab(newUser("123456"), "123456");
        MyProfileActivity p = profile(my);
        p.myThumb.performClick();
        // A 300×200 pick comes out of the crop screen as the 200×200 file checked below.
        pick(p, 300, 200);
        Activity crop = TestSupport.next(p);
        crop.findViewById(R.id.save).performClick();
        TestSupport.waitFor("upload", crop::isFinishing);
        // The crop is written under the external storage path, then the user id, then
        // /thumb/thumb.png.
        File thumb = new File(GlobalKit.getExternalStorageStatePath() + me() + "/thumb/thumb.png");
        BufferedImage cropped = ImageIO.read(thumb);
        assertEquals(Arrays.asList(200, 200), Arrays.asList(cropped.getWidth(), cropped.getHeight()));
        // The profile and the header both load the local file, with an underscore and a suffix
        // after the path, so only the prefix is compared.
        assertTrue(image(p.thumb).startsWith("file://" + thumb.getPath() + "_"));
        assertTrue(image(my.thumbImage).startsWith("file://" + thumb.getPath() + "_"));
        String url = TestSupport.SERVER.profile(me()).get("thumb");
        File served = new File(thumb.getPath() + ".served");
        // Downloads what the server now serves for the thumb, so its bytes can be compared with
        // the local crop.
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, served.toPath());
        }
        assertArrayEquals(Files.readAllBytes(thumb.toPath()), Files.readAllBytes(served.toPath()));
        // A freshly opened profile loads the avatar from the server URL with a time query, not
        // from the local file.
        assertTrue(image(profile(my).thumb).startsWith(url + "?time="));
    }

    @Test
    public void nicknameIsSavedAndShown() throws Exception {
        String phone = newUser("123456");
        MyProfileActivity p = profile(myTab(phone, "123456"));
        p.myNickName.performClick();
        Activity nick = TestSupport.next(p);
        // An empty name is refused with a toast and the screen stays open, so the same screen
        // takes the valid name next.
        assertEquals("不能为空", submit(nick, R.id.nickName, ""));
        submit(nick, R.id.nickName, "跑者小李");
        TestSupport.waitFor("saved", nick::isFinishing);
        assertEquals("跑者小李", TestSupport.SERVER.profile(phone).get("nick_name"));
        assertEquals("跑者小李", p.nickName.getText().toString());
    }

    @Test
    public void addressFromCityWheelsIsSaved() throws Exception {
        String phone = newUser("123456");
        MyProfileActivity p = profile(myTab(phone, "123456"));
        p.myAddress.performClick();
        Activity a = TestSupport.next(p);
        // The dialog built here only reads the title before the city data exists.
        assertEquals("-", new SelectAddressDialog(a).getTitle()); // city.xml not loaded yet
        a.findViewById(R.id.myAddress).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        WheelView province = (WheelView) d.findViewById(R.id.province);
        // setCurrentItem sticks only once the wheel has items, so the lambda keeps setting index 2
        // until the read-back agrees.
        TestSupport.waitFor("city.xml", () -> {
            province.setCurrentItem(2, false);
            return province.getCurrentItem() == 2;
        });
        ((WheelView) d.findViewById(R.id.city)).setCurrentItem(1, false);
        // button2 is the dialog's confirm button. The area row then shows the province and city
        // joined with "-".
        d.findViewById(R.id.button2).performClick();
        assertEquals("广东省-深圳市", ((TextView) a.findViewById(R.id.area)).getText().toString());
        submit(a, R.id.address, "科技园1号");
        TestSupport.waitFor("saved", a::isFinishing);
        Map<String, String> s = TestSupport.SERVER.profile(phone);
        assertEquals(Arrays.asList("广东省", "深圳市", "科技园1号"), Arrays.asList(s.get("province"), s.get("city"), s.get("address")));
        assertEquals("科技园1号", p.address.getText().toString());
    }

    @Test
    public void emergencyContactFromItsFourScreens() throws Exception {
        String phone = newUser("123456");
        MyProfileActivity p = profile(myTab(phone, "123456"));
        assertEquals("未设置", p.ecContant.getText().toString());
        p.myEcContant.performClick();
        Activity ec = TestSupport.next(p);
        // The fourth value is empty, so the second phone is left blank. That is why the server
        // gets no ec_phone2 key below.
        String[] values = {"李四", "父亲", "13911112222", ""};
        int[] rows = {R.id.ecNameLayout, R.id.ecRlationLayout, R.id.ecPhone1Layout, R.id.ecPhone2Layout};
        // Each of the four rows opens its own one-field screen that uses R.id.nickName as its
        // input. That screen closes on submit, so no toast is expected from it.
        for (int i = 0; i < 4; i++) {
            ec.findViewById(rows[i]).performClick();
            Activity one = TestSupport.next(ec);
            submit(one, R.id.nickName, values[i]);
            assertTrue(one.isFinishing());
        }
        ec.findViewById(R.id.submit).performClick();
        TestSupport.waitFor("saved", ec::isFinishing);
        Map<String, String> s = TestSupport.SERVER.profile(phone);
        assertEquals(Arrays.asList("李四", "父亲", "13911112222"), Arrays.asList(s.get("ec_name"), s.get("ec_relation"), s.get("ec_phone1")));
        assertFalse(s.containsKey("ec_phone2"));
        assertEquals("已设置", p.ecContant.getText().toString());
        // A fresh contact screen is taken through its whole lifecycle to check that it unregisters
        // from EventBus when destroyed.
        Activity left = Robolectric.buildActivity(ProfileEmeContactActivity.class).setup().pause().stop().destroy().get();
        assertFalse(EventBus.getDefault().isRegistered(left));
    }

    @Test
    public void bindPhoneWithSmsCodeThenShownAsBound() throws Exception {
        // A null phone makes myTab sign in with WeChat. The account then has no bound phone, no
        // address and no identity submission.
        MyProfileActivity p = profile(myTab(null, null));
        assertEquals(Arrays.asList("未绑定", "未设置", "未提交"), texts(p.bindPhone, p.address, p.auth));
        // Opening password change before any phone is bound is refused with a toast.
        assertEquals("请先绑定手机", toast(p, () -> p.myEditPwd.performClick()));
        p.myBindPhone.performClick();
        // The list is taken before the bind starts, so that assertNoSecretInUrls can check the
        // bind_phone.json request afterwards.
        List<String> urls = SignInJobsTest.urls();
        Activity b = TestSupport.next(p);
        String phone = smsStep(b, "137" + (10000000 + RANDOM.nextInt(90000000)));
        ((EditText) b.findViewById(R.id.pwd)).setText("654321");
        // The wrong code is 000000 unless that is the real code, in which case it is 111111, so it
        // never equals the code sent.
        String wrong = "000000".equals(BackendServer.smsCode(phone)) ? "111111" : "000000";
        assertEquals("手机绑定失败", submit(b, R.id.smsCode, wrong));
        submit(b, R.id.smsCode, BackendServer.smsCode(phone));
        TestSupport.waitFor("bound", b::isFinishing);
        SignInJobsTest.assertNoSecretInUrls(urls, "bind_phone.json");
        // The local user row keeps the MD5 of the password set during binding.
        assertEquals(GlobalKit.MD5("654321"), DBService.getInstance().queryUser().get(0).getPassword());
        assertEquals(phone, TestSupport.SERVER.profile(me()).get("phone"));
        assertEquals(phone, p.bindPhone.getText().toString());
        // With a phone bound, the bind row opens a screen that shows the number, and password
        // change now opens its screen.
        p.myBindPhone.performClick();
        assertEquals(phone, ((TextView) TestSupport.next(p).findViewById(R.id.phoneNumber)).getText().toString());
        p.myEditPwd.performClick();
        assertEquals(ProfileEditPwdActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePasswordThenSignInWithTheNewOne() throws Exception {
        String phone = newUser("123456");
        MyProfileActivity p = profile(myTab(phone, "123456"));
        p.myEditPwd.performClick();
        Activity e = TestSupport.next(p);
        ((EditText) e.findViewById(R.id.newPwd)).setText("abcdef");
        // A wrong old password comes back with a failure toast and leaves the screen open, so the
        // same screen retries with the right one.
        assertEquals("密码修改失败", submit(e, R.id.oldPwd, "654321"));
        submit(e, R.id.oldPwd, "123456");
        TestSupport.waitFor("changed", e::isFinishing);
        // Signing in through the API shows the change on the server: the new password's MD5 is
        // accepted and the old one's is refused.
        assertTrue(call((ok, fail) -> AuthAPI.loginByPhone(phone, GlobalKit.MD5("abcdef"), null, ok, fail)));
        assertFalse(call((ok, fail) -> AuthAPI.loginByPhone(phone, GlobalKit.MD5("123456"), null, ok, fail)));
    }

    @Test
    public void identityCheckUploadsBothPhotosAndShowsReviewing() throws Exception {
        String phone = newUser("123456");
        MyProfileActivity p = profile(myTab(phone, "123456"));
        p.myAuth.performClick();
        Activity a = TestSupport.next(p);
        // Both photo slots open the picker, and each one is answered with a new 120×80 PNG.
        for (int id : new int[]{R.id.imageView1Layout, R.id.imageView2Layout}) {
            a.findViewById(id).performClick();
            pick(a, 120, 80);
        }
        TextView submit = (TextView) a.findViewById(R.id.submit);
        submit.performClick();
        TestSupport.waitFor("reviewing", () -> "审核中".contentEquals(submit.getText()));
        // The submit label changes once the server has the photos, and the server's auth_state is
        // then "1".
        assertEquals("1", TestSupport.SERVER.profile(phone).get("auth_state"));
    }

    @Test
    public void editScreensRefuseIncompleteInput() throws Exception {
        // Without an extra, no province or city is chosen, so a filled detail address is still
        // refused.
        Activity address = start(ProfileAddressActivity.class, new Intent());
        assertEquals("请选择省市", submit(address, R.id.address, "科技园1号"));
        // The extra holds province, city and detail address separated by semicolons, here with a
        // literal null third part. Only the empty detail field is then refused.
        address = start(ProfileAddressActivity.class, new Intent().putExtra("INTENT_KEY", "浙江省;杭州市;null"));
        assertEquals("详细地址不能为空", submit(address, R.id.address, ""));

        // Each row leaves out one field, in the order name, relation, first phone. The expected
        // toasts follow that same order.
        String[][] contacts = {{null, null, "13911112222"}, {"李四", null, "13911112222"}, {"李四", "父亲", null}};
        List<String> refused = new ArrayList<>();
        for (String[] c : contacts) {
            Activity ec = start(ProfileEmeContactActivity.class, new Intent().putExtra("NAME", c[0]).putExtra("RLATION", c[1]).putExtra("PHONE1", c[2]));
            refused.add(toast(ec, () -> ec.findViewById(R.id.submit).performClick()));
        }
        assertEquals(Arrays.asList("联系人姓名不能为空", "与联系人关系不能为空", "至少填写一个联系人电话"), refused);

        Activity pwd = start(ProfileEditPwdActivity.class, new Intent());
        assertEquals("原密码不能为空", submit(pwd, R.id.oldPwd, ""));
        assertEquals("新密码不能为空", submit(pwd, R.id.oldPwd, "123456"));
        ((EditText) pwd.findViewById(R.id.newPwd)).setText("12345");
        // A five-character new password gets the same R.string.smsLimit text that the bind screen
        // uses for its password.
        assertEquals(pwd.getString(R.string.smsLimit), submit(pwd, R.id.oldPwd, "123456"));

        // A profile with auth_state 0 is passed in, so the screen opens ready for a first
        // submission.
        X_UserProfile unauth = new X_UserProfile().init(new JSONObject("{\"user_id\":\"1\",\"auth_state\":0}"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProfileUserAuthActivity.class).putExtra("PROFILE", unauth);
        ActivityController<ProfileUserAuthActivity> c = Robolectric.buildActivity(ProfileUserAuthActivity.class, i).setup();
        assertEquals("请选择证件照片", toast(c.get(), () -> c.get().findViewById(R.id.submit).performClick()));
        c.get().findViewById(R.id.imageView1Layout).performClick();
        ProfileUserAuthActivity auth = c.recreate().get(); // turned while the picker is open
        // The picker's result is delivered straight to the recreated screen, with the request code
        // the screen uses for selection.
        File f = File.createTempFile("pick", ".png", auth.getCacheDir());
        ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", f);
        auth.onActivityResult(ProfileUserAuthActivity.REQUEST_CODE_SEL, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(f.getPath()))));
        // With only this result in hand, submit is still refused with a toast. The second slot is
        // then filled and submitted.
        assertEquals("找不到图片", toast(auth, () -> auth.findViewById(R.id.submit).performClick()));
        auth.findViewById(R.id.imageView2Layout).performClick();
        pick(auth, 120, 80);
        auth.findViewById(R.id.submit).performClick();
        c.pause().stop().destroy(); // left before the upload's answer (401: not signed in)
        // Waits for the first photo's upload to be answered, after the screen is already
        // destroyed.
        answered("set_user_auth_img1");
    }

    @Test
    public void bindPhoneRefusesWrongInputWithItsMessage() throws Exception {
        String phone = newUser("123456");
        // Signs in through the API so the bind screen built next runs with a session.
        assertTrue(call((ok, fail) -> AuthAPI.loginByPhone(phone, GlobalKit.MD5("123456"), null, ok, fail)));
        ActivityController<ProfileBindPhoneActivity> left = Robolectric.buildActivity(ProfileBindPhoneActivity.class).setup();
        ((EditText) left.get().findViewById(R.id.phoneNumber)).setText(SAMPLE);
        left.get().findViewById(R.id.submit).performClick();
        left.pause().stop().destroy(); // left before the code request's answer
        answered("request_sms_code");
        Activity b = start(ProfileBindPhoneActivity.class, new Intent());
        // The screen's checks run in this order: empty phone, badly formed phone, then on the code
        // step empty password, short password, empty code, and finally the server's refusal for
        // SAMPLE, which is already bound.
        assertEquals("手机号不能为空", submit(b, R.id.phoneNumber, ""));
        assertEquals("手机号格式不正确", submit(b, R.id.phoneNumber, "12345"));
        smsStep(b, SAMPLE);
        assertEquals("密码不能为空", submit(b, R.id.smsCode, "123456"));
        ((EditText) b.findViewById(R.id.pwd)).setText("12345");
        assertEquals(b.getString(R.string.smsLimit), submit(b, R.id.smsCode, "123456"));
        ((EditText) b.findViewById(R.id.pwd)).setText("654321");
        assertEquals("验证码不能为空", submit(b, R.id.smsCode, ""));
        assertEquals("该手机号已被绑定", submit(b, R.id.smsCode, "123456"));
    }

    @Test
    public void profileEditServerErrorsShowTheirMessage() throws Exception {
        String phone = newUser("123456");
        // Signing in and then out leaves no session, so the nickname save comes back from the
        // server as a 401 toast, and the password screen asks the user to sign in.
        assertTrue(call((ok, fail) -> AuthAPI.loginByPhone(phone, GlobalKit.MD5("123456"), null, ok, fail)));
        assertTrue(call(AuthAPI::logout));
        assertEquals("服务器错误(401)", submit(start(ProfileNickNameActivity.class, new Intent()), R.id.nickName, "跑者"));
        Activity pwd = start(ProfileEditPwdActivity.class, new Intent());
        ((EditText) pwd.findViewById(R.id.newPwd)).setText("abcdef");
        assertEquals("请先登录", submit(pwd, R.id.oldPwd, "123456"));
        // Neither refused save reached the profile, so the nickname is still unset.
        assertNull(TestSupport.SERVER.profile(phone).get("nick_name"));
    }

    // ---- helpers ----

    interface Call {
        /**
         * Matches the shape of AuthAPI calls that take a success listener and an error listener,
         * so that a method reference such as AuthAPI::logout fits.
         */
        void run(Response.Listener<String> ok, Response.ErrorListener fail);
    }

    /** Runs one API call of the app; true when the server answered 2xx. */
    private static boolean call(Call c) throws Exception {
        // The value stays null until one of the listeners fires, and that null is what waitFor
        // polls for.
        AtomicReference<Boolean> r = new AtomicReference<>();
        c.run(s -> r.set(true), e -> r.set(false));
        TestSupport.waitFor("reply", () -> r.get() != null);
        return r.get();
    }

    /** Registers a new user with an SMS code through the app's API calls; returns the phone. */
    private static String newUser(String pwd) throws Exception {
        String phone = "137" + (10000000 + RANDOM.nextInt(90000000));
        TestSupport.register(phone, pwd);
        return phone;
    }

    /** Signs in on the login screen (with WeChat when phone is null) and opens the My tab. */
    private static MyMainFragment myTab(String phone, String pwd) throws Exception {
        // Each call builds a new LoginActivity. The phone and password fields are filled only for
        // phone sign-in.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        if (phone != null) {
            ((EditText) login.findViewById(R.id.userName)).setText(phone);
            ((EditText) login.findViewById(R.id.password)).setText(pwd);
        }
        login.findViewById(phone != null ? R.id.login : R.id.weixin).performClick();
        // Signing in is asynchronous; the wait ends once the login screen has started its next
        // activity.
        TestSupport.waitFor("sign-in", () -> shadowOf(login).peekNextStartedActivity() != null);
        Activity main = TestSupport.next(login);
        main.findViewById(R.id.layout_gr).performClick();
        // Idling the main looper lets the tab switch commit, so that the My fragment is in the
        // fragment manager list.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof MyMainFragment) return (MyMainFragment) f;
        // Reached when no fragment of the main screen is a MyMainFragment.
        throw new AssertionError("no My tab");
    }

    /** Taps the header and returns the profile screen once the server's profile is in. */
    private static MyProfileActivity profile(MyMainFragment my) throws Exception {
        my.thumbLayout.performClick();
        MyProfileActivity p = (MyProfileActivity) TestSupport.next(my.getActivity());
        // p.profile is null until the server's profile has arrived, so rows read after this hold
        // server values.
        TestSupport.waitFor("profile", () -> p.profile != null);
        return p;
    }

    /** Runs the main looper until the app's request to the given call has been answered. */
    private static void answered(String call) throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        // compareAndSet(false, …) flips the flag only from false, so once a finished request's URL
        // contains the call name, later unrelated requests cannot set it back.
        BravobexApplication.getInstance().getRequestQueue().addRequestFinishedListener(r -> done.compareAndSet(false, r.getUrl().contains(call)));
        TestSupport.waitFor(call, done::get);
    }

    private static Activity start(Class<? extends Activity> cls, Intent i) {
        // setClass points any intent passed in at cls, so callers can pass a bare new Intent()
        // with only extras.
        return Robolectric.buildActivity(cls, i.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** Answers the photo picker the screen opened with a new PNG of the given size. */
    private static void pick(Activity a, int w, int h) throws Exception {
        // The PNG is written into the app's cache directory, with the given size, before the
        // picker is answered.
        File f = File.createTempFile("pick", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        // getNextStartedActivity also removes the intent, so a second pick on the same screen
        // reads the next picker request.
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals("me.iwf.photopicker.PhotoPickerActivity", picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(f.getPath()));
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
    }

    /** On the bind screen: enters the phone, asks for a code and waits for the code step. */
    private static String smsStep(Activity b, String phone) throws Exception {
        ((EditText) b.findViewById(R.id.phoneNumber)).setText(phone);
        b.findViewById(R.id.submit).performClick();
        // The code step counts as shown once the smsCode field exists in the layout.
        TestSupport.waitFor("code step", () -> b.findViewById(R.id.smsCode) != null);
        return phone;
    }

    /** Types text into a field and taps the screen's submit; returns the toast that answers, or null if the screen closes. */
    private static String submit(Activity a, int field, String text) throws Exception {
        ((EditText) a.findViewById(field)).setText(text);
        return toast(a, () -> a.findViewById(R.id.submit).performClick());
    }

    private static String toast(Activity a, Runnable tap) throws Exception {
        // The count before the tap is the baseline. The wait ends when a newer toast appears or
        // when the screen starts finishing.
        int shown = ShadowToast.shownToastCount();
        tap.run();
        TestSupport.waitFor("toast", () -> ShadowToast.shownToastCount() > shown || a.isFinishing());
        // No new toast means the screen closed without one, so null is returned.
        if (ShadowToast.shownToastCount() == shown) return null;
        Toast t = ShadowToast.getLatestToast();
        // A toast with a custom view is read from its default_toast_text field. Otherwise
        // ShadowToast's plain text is used.
        TextView v = t.getView() == null ? null : (TextView) t.getView().findViewById(R.id.default_toast_text);
        return v != null ? v.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static String me() {
        // The signed-in user's id, as the token holds it. The avatar test uses it for the thumb
        // path and for the server profile key.
        return BravobexApplication.getInstance().getUserToken().getUserId();
    }

    private static String image(ImageView v) {
        // While the loader is paused, this is the URI the view is waiting for. String.valueOf
        // turns a null URI into "null" instead of throwing.
        return String.valueOf(ImageLoader.getInstance().getLoadingUriForView(v));
    }

    private static List<String> texts(TextView... views) {
        List<String> out = new ArrayList<>();
        for (TextView v : views) out.add(v.getText().toString());
        return out;
    }
}
