package com.valvatia.multipointfurniture.base.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the stack of open activities. An activity leaves it when it finishes, so the one below is
 * already on top when it comes back to the front.
 */
public class AppManager {
    public static String versionName;

    private static Stack<Activity> activityStack = new Stack<>();

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Null when no activity is open.
     */
    public static Activity topActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }
}
