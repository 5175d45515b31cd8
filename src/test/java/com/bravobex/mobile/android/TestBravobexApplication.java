/*
 * Robolectric builds this in place of the app's Application for each test. Before the real
 * onCreate runs, it sets a list of static fields to null, so they no longer hold objects from an
 * earlier test's application. After onCreate, a set of holder singletons each get a new instance
 * built through their no-argument constructors.
 */
package com.bravobex.mobile.android;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Robolectric uses this in place of BravobexApplication (the "Test" prefix): each test gets a new
 * Application, so the app's singletons that keep the previous one are reset first.
 */
public class TestBravobexApplication extends BravobexApplication {
    /**
     * Each entry is a class name and a static field name joined by '#'; every one is set to null
     * before super.onCreate.
     */
    private static final String[] CLEARED = {
            "com.bravobex.mobile.android.service.DBService#instance",
            "com.bravobex.mobile.android.service.DBService#appContext",
            "com.bravobex.mobile.android.util.exception.AppException#instance",
            "com.bravobex.mobile.android.manager.SharedPreferencesManager#sharedPreferencesManager",
            "com.bravobex.mobile.android.manager.AsyncImageLoad#mInstance",
            "com.bravobex.mobile.android.view.MyToast#result",
            "com.bravobex.mobile.android.activity.my.profile.fragment.InputPhoneFragment#fragment",
            "com.bravobex.mobile.android.activity.my.profile.fragment.BindPhoneFragment#fragment",
            "com.bravobex.mobile.android.activity.MainActivity#heartThread",
            "de.greenrobot.event.EventBus#defaultInstance"};
    /**
     * Nested holder classes use their binary name with '$' so that Class.forName finds them; each
     * field gets a new instance of its declared type.
     */
    private static final String[] RENEWED = {
            "welrodor.TrackCache$HOLDER#instance",
            "com.bravobex.mobile.android.track.KpiCalculateManager$HOLDER#instance",
            "com.bravobex.mobile.android.track.FilterLocaltionUtil$HOLDER#instance",
            "com.bravobex.mobile.android.track.TimerTaskManager$HOLDER#instance"};

    @Override
    public void onCreate() {
        // Reading SERVER runs TestSupport's static initializer, which starts the backend server
        // before the app's onCreate runs.
        TestSupport.SERVER.url();
        for (String f : CLEARED) set(f, false);
        super.onCreate();
        // Done after super.onCreate, so these holders end up with a new instance whatever
        // super.onCreate left in them.
        for (String f : RENEWED) set(f, true);
    }

    /**
     * Assigns a static field by reflection, either null or a new object from the field type's
     * no-argument constructor, made accessible even when private.
     */
    private static void set(String spec, boolean renew) {
        try {
            String[] p = spec.split("#");
            Field field = Class.forName(p[0]).getDeclaredField(p[1]);
            field.setAccessible(true);
            Object value = null;
            if (renew) {
                Constructor<?> c = field.getType().getDeclaredConstructor();
                c.setAccessible(true);
                value = c.newInstance();
            }
            // A null receiver works only because every listed field is static.
            field.set(null, value);
        } catch (Exception e) {
            // Any failure, such as a missing class or field, throws with the spec as the message,
            // so the test fails at startup.
            throw new IllegalStateException(spec, e);
        }
    }
}
