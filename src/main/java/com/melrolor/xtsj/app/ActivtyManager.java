/*
 * Tracks open activities on a stack in a lazily created singleton, so they can be finished one at
 * a time or all together. An activity is pushed at most once, and it leaves the stack when popped.
 */
package com.melrolor.xtsj.app;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the live activities so that they can be finished together.
 */
public class ActivtyManager {

    private static ActivtyManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static ActivtyManager getInstance() {
        if (instance == null) {
            instance = new ActivtyManager();
        }
        return instance;
    }

    public void pushOneActivity(Activity activity) {
        // Skips an activity already on the stack, so one pop is enough to remove it.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * Removes the activity and finishes it.
     */
    public void popOneActivity(Activity activity) {
        // Finishes only an activity that was on the stack; a null or unknown one is ignored.
        if (activity != null && activityStack.remove(activity) && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishAllActivity() {
        // Pops from the top, so the most recently pushed activity finishes first.
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
