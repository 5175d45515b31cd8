/*
 * Keeps one shared stack of activities so code can finish them from outside. Callers push
 * activities, and currentActivity reads the top. popAllActivityExceptOne finishes activities from
 * the top down until it reaches one of a given class.
 */
package com.bravobex.mobile.android.manager;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.bravobex.mobile.android.GlobalKit;

import java.util.Enumeration;
import java.util.Stack;

public class ActivityManager {
    private static ActivityManager am;
    private Stack<Activity> acStack = new Stack<Activity>();

    public static ActivityManager getInstance() {
        if (am == null) {
            am = new ActivityManager();
        }
        return am;
    }

    public void popActivity() {
        // lastElement is the most recently pushed activity.
        Activity activity = acStack.lastElement();
        if (activity != null) {
            activity.finish();
        }
    }

    public void popActivity(Activity activity) {
        if (activity != null) {
            GlobalKit.debug("popActivity  ---- >>>> " + activity);
            activity.finish();
            // Removing the entry after finishing it lets popAllActivityExceptOne advance, because
            // that method reads the top again on each pass.
            acStack.remove(activity);
        }
    }

    public Activity currentActivity() {
        if (!acStack.isEmpty()) {
            GlobalKit.debug("Activity 堆栈不为空  ！！ ");
        } else {
            GlobalKit.debug("Activity 堆栈为空  ！！ ");
            return null;
        }
        Activity activity = acStack.lastElement();
        return activity;
    }

    public void pushActivity(AppCompatActivity activity) {
        if (acStack == null) {
            acStack = new Stack<Activity>();

        }
        acStack.add(activity);

    }

    /**
     * Example: with the stack [Main, List, Detail] and cls Main, Detail and then List are finished
     * and the loop stops at Main. If no entry matches, the stack ends empty.
     */
    public void popAllActivityExceptOne(Class cls) {
        while (true) {
            Activity activity = currentActivity();
            if (activity == null) {
                break;
            }
            if (activity.getClass().equals(cls)) {
                break;
            }
            popActivity(activity);
        }
    }

    public void prtAcStack() {
        Enumeration<Activity> ea = acStack.elements();
        while (ea.hasMoreElements()) {
            GlobalKit.debug("prtAcStack ---  >>  " + ea.nextElement());
        }
    }
}
