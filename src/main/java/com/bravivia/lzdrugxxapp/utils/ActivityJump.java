/*
 * Routes every screen change through static helpers that first record the calling Activity on the
 * ActivityManager stack and then start the target with an Intent. The login-gated variants read
 * ConnData's login flag: when it is false they store the requested target with
 * ConnData.setJumpClass and open LoginActivity instead. The back helpers remove screens through
 * the same ActivityManager stack. Most helpers accept a Context but cast it to Activity, so
 * callers must pass an Activity.
 */
package com.bravivia.lzdrugxxapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bravivia.lzdrugxxapp.activity.LoginActivity;
import com.bravivia.lzdrugxxapp.activity.MainActivity;

/**
 * Activity跳转类
 */
public class ActivityJump {
    /**
     * 常规界面跳转
     *
     * @param from          原Activity
     * @param toActivityCls 目的Activity
     */
    public static void NormalJump(Context from, Class<?> toActivityCls) {
        // MainActivity is never pushed, and the check is an exact class match, so a subclass of
        // MainActivity would still be pushed; the cast makes a non-Activity Context throw
        // ClassCastException.
        if (!(from.getClass().equals(MainActivity.class))) {
            ActivityManager.getScreenManager().pushActivity((Activity) from);
        }
        Intent intent = new Intent(from, toActivityCls);
        from.startActivity(intent);
    }

    /**
     * 常规界面跳转--from 登录界面
     *
     * @param from          原Activity
     * @param toActivityCls 目的Activity
     */
    public static void NormalJumpFromLogin(Context from, Class<?> toActivityCls) {
        // Unlike NormalJump, the login screen is not recorded on the ActivityManager stack before
        // the target starts.
        Intent intent = new Intent(from, toActivityCls);
        from.startActivity(intent);
    }

    /**
     * 界面跳转，审核登录状态
     *
     * @param from          原Activity
     * @param toActivityCls 目的Activity
     */
    public static void LoginStatusCheck(Context from, Class<?> toActivityCls) {
        if (!(from.getClass().equals(MainActivity.class))) {
            ActivityManager.getScreenManager().pushActivity((Activity) from);
        }
        // The flag is a boxed Boolean, so this unboxing relies on ConnData never holding null.
        if (ConnData.getLoginState()) {
            Intent intent = new Intent(from, toActivityCls);
            from.startActivity(intent);
        } else {
            // Keeps the requested target so it can be read back through ConnData.getJumpClass, and
            // shows the login screen in its place.
            ConnData.setJumpClass(toActivityCls);
            Intent intent = new Intent(from, LoginActivity.class);
            from.startActivity(intent);
        }
    }

    /**
     * 界面跳转，审核登录状态，该跳转用于，界面跳入后，需要用户进行操作后才能完成跳转
     *
     * @param from          原Activity
     * @param toActivityCls 目的Activity
     * @param requestCode   跳转代码
     */
    public static void JumpForResultByLogin(Context from, Class<?> toActivityCls, int requestCode) {
        if (!(from.getClass().equals(MainActivity.class))) {
            ActivityManager.getScreenManager().pushActivity((Activity) from);
        }
        if (ConnData.getLoginState()) {
            Intent intent = new Intent(from, toActivityCls);
            ((Activity) from).startActivityForResult(intent, requestCode);
        } else {
            // The same requestCode goes to the login screen, so the caller's result callback
            // receives that code from LoginActivity when the user was not logged in.
            ConnData.setJumpClass(toActivityCls);
            Intent intent = new Intent(from, LoginActivity.class);
            ((Activity) from).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 界面跳转，该跳转用于，界面跳入后，需要用户进行操作后才能完成跳转
     *
     * @param from          原Activity
     * @param toActivityCls 目的Activity
     * @param requestCode   跳转代码
     */
    public static void JumpForResult(Activity from, Class<?> toActivityCls, int requestCode) {
        // Takes an Activity directly, so no cast is needed for the push or for
        // startActivityForResult.
        if (!(from.getClass().equals(MainActivity.class))) {
            ActivityManager.getScreenManager().pushActivity(from);
        }
        Intent intent = new Intent(from, toActivityCls);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * 界面跳转，该跳转用于，界面跳入后，需要用户进行操作后才能完成跳转
     *
     * @param from          原Activity
     * @param toActivityCls 目的Activity
     * @param bundle        数据
     * @param requestCode   跳转代码
     */
    public static void JumpForResult(Activity from, Class<?> toActivityCls, Bundle bundle, int requestCode) {
        if (!(from.getClass().equals(MainActivity.class))) {
            ActivityManager.getScreenManager().pushActivity(from);
        }
        Intent intent = new Intent(from, toActivityCls);
        // The bundle's entries become Intent extras that the target reads from its launching
        // Intent.
        intent.putExtras(bundle);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * 界面跳转并传递数据
     *
     * @param from          原Activity
     * @param bundle        数据
     * @param toActivityCls 目的Activity
     */
    public static void BundleJump(Context from, Class<?> toActivityCls, Bundle bundle) {
        if (!(from.getClass().equals(MainActivity.class))) {
            ActivityManager.getScreenManager().pushActivity((Activity) from);
        }
        Intent intent = new Intent(from, toActivityCls);
        intent.putExtras(bundle);
        from.startActivity(intent);
    }

    /**
     * 界面返回
     *
     * @param from 原Activity
     */
    public static void Back(Context from) {
        // If this screen is the top of the ActivityManager stack, it is popped through the
        // manager; otherwise it was never recorded there and is just finished.
        if (((Activity) from).equals(ActivityManager.getScreenManager().currentActivity())) {
            ActivityManager.getScreenManager().popActivity(((Activity) from));
        } else {
            ((Activity) from).finish();
        }
    }

    /**
     * 清空界面栈并返回登录界面
     *
     * @param from 原Activity
     */
    public static void BackToLogin(Context from) {
        // The stack is emptied before LoginActivity starts, so the login screen is launched from
        // the Context passed in.
        ActivityManager.getScreenManager().popAllActivity();
        from.startActivity(new Intent(from, LoginActivity.class));
    }

    /**
     * 返回Home界面
     *
     * @param from 原Activity
     */
    public static void BackToHome(Context from) {
        // Pushes the current screen first so the following popAllActivity removes it together with
        // every screen recorded before it.
        if (!(from.getClass().equals(MainActivity.class))) {
            ActivityManager.getScreenManager().pushActivity((Activity) from);
        }
        ActivityManager.getScreenManager().popAllActivity();
    }

    /**
     * 按照步长进行返回
     *
     * @param from 原Activity
     * @param step 返回步长
     */
    public static void BackByStep(Context from, int step) {
        // The current screen is pushed before popping, so step counts it as one of the screens
        // removed; from MainActivity only earlier recorded screens are counted.
        if (!(from.getClass().equals(MainActivity.class))) {
            ActivityManager.getScreenManager().pushActivity((Activity) from);
        }
        ActivityManager.getScreenManager().popActivity(step);
    }
}
