/*
 * Keeps a stack of registered activities so finishAllActivity can close them together. The first
 * addActivity also registers lifecycle callbacks on that activity's Application. Their only work
 * is dropping each destroyed activity, so the stack holds the added activities not yet destroyed.
 */
package com.alvoria.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Stack;

/**
 * Activity 管理：登记过的页面可一次全部关闭（退出登录、修改密码后回到登录页）。
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();
    private boolean callbacksRegistered;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        // Created lazily on the first call and shared after that.
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        // The flag makes the callbacks register only once, not again for every later activity.
        if (!callbacksRegistered) {
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    // Removes the first matching entry; an activity that was never added is
                    // ignored.
                    activityStack.remove(a);
                }
            });
            callbacksRegistered = true;
        }
        // Adding the same activity twice leaves two entries.
        activityStack.add(activity);
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // finish() only asks the activity to close. The stack is cleared right after, so later
        // destroy callbacks find nothing to remove.
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
    }
}
