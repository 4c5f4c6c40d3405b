/*
 * Keeps one process-wide stack of activities, created lazily by getScreenManager. Callers push
 * screens and later close them from the top. Each pop finishes the activity and drops it from the
 * stack, so the closing loops end once the stack is empty.
 */
package com.bravivia.lzdrugxxapp.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 界面栈管理：ActivityJump 跳转时压入离开的界面，返回时从栈中关闭
 */
public class ActivityManager {
    private static ActivityManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static ActivityManager getScreenManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /**
     * 压入界面
     */
    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 栈顶界面，栈空时为 null
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 关闭界面并移出栈
     */
    public void popActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            // Stack.remove drops only the first matching entry, so an activity pushed twice still
            // has one entry left.
            activityStack.remove(activity);
        }
    }

    /**
     * 按步长关闭栈顶的界面
     */
    public void popActivity(int step) {
        // A step of 0 or less closes nothing; a step larger than the stack closes everything.
        for (int i = 0; i < step && currentActivity() != null; i++) {
            popActivity(currentActivity());
        }
    }

    /**
     * 关闭栈中所有界面
     */
    public void popAllActivity() {
        while (currentActivity() != null) {
            popActivity(currentActivity());
        }
    }
}
