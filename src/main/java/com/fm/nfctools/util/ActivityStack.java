/*
 * Keeps one process-wide stack of activities, reached through the eagerly created instance.
 * Callers push an activity, read the most recently pushed one with top, and remove activities by
 * reference.
 */
package com.fm.nfctools.util;

import android.app.Activity;

import java.util.Stack;

/**
 * activity管理工具类
 */
public class ActivityStack {
    private static Stack<Activity> activityStack;
    public static volatile ActivityStack instance = new ActivityStack();

    private ActivityStack() {
        activityStack = new Stack<>();
    }

    //入栈操作
    public void push(Activity activity) {
        activityStack.add(activity);
    }

    //获得最上层的activity对象
    public Activity top() {
        Activity top = null;
        try {
            // lastElement throws on an empty stack; the catch prints it, so top returns null
            // instead of failing.
            top = activityStack.lastElement();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return top;
    }

    //退栈操作
    public void remove(Activity activity) {
        // A null argument is ignored, and an activity that was never pushed leaves the stack
        // unchanged.
        if (activity != null) {
            activityStack.remove(activity);
        }
    }
}
