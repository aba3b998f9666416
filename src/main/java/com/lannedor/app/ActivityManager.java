/*
 * Keeps one process-wide stack of activities behind a singleton. pushActivity appends,
 * currentActivity reads the most recent entry, end methods finish and remove, and pop methods only
 * remove. The stack is static and created on the first push, so finishAllActivity and
 * finishAllActivityExceptOne, which use it directly, need at least one push beforehand. The loop
 * methods keep taking the top entry until a stop condition. Classes are matched by exact name, so
 * a subclass never matches its parent.
 */
package com.lannedor.app;

import android.app.Activity;

import java.util.Stack;

/**
 * 管理Activity
 *
 * @Description Activity管理类
 */
public class ActivityManager {

    /**
     * Created eagerly when the class loads; initActivityManager just returns it.
     */
    private static ActivityManager activityManager = new ActivityManager();

    /**
     * 单一实例
     */
    private ActivityManager() {
    }

    /**
     * 启动界面管理
     */
    private static Stack<Activity> activityStack = null;

    /**
     * 启动界面管理
     */
    public static ActivityManager initActivityManager() {
        return activityManager;
    }

    /**
     * 获取栈的长度
     *
     * @return stacksize
     */
    public int activitystacksize() {
        int stacksize = 0;
        if (activityStack != null) {
            stacksize = activityStack.size();
        }
        return stacksize;
    }

    /**
     * 获取当前Activity（栈中最后一个压入的）
     *
     * @return Activity
     */
    public Activity currentActivity() {
        Activity activity = null;
        if (activityStack != null && !activityStack.empty()) {
            activity = activityStack.lastElement();
        }
        return activity;
    }

    /**
     * 结束Activity
     *
     * @param activity
     */
    public void endActivity(Activity activity) {
        if (activity != null) {
            if (activityStack != null) {
                activity.finish();
                // An activity finished here is popped again by AbstractBaseActivity.onDestroy, and
                // removing an entry that is already gone leaves the stack unchanged.
                activityStack.remove(activity);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        while (!activityStack.empty()) {
            // Each pass removes the top entry, so the loop ends with an empty stack.
            endActivity(this.currentActivity());
        }
    }

    /**
     * 结束所有Activity(排除cls)
     *
     * @param excludeclass 排除的Activity
     */
    @SuppressWarnings("rawtypes")
    public void finishAllActivityExceptOne(Class<?> excludeclass) {
        while (!activityStack.empty()) {
            Activity activity = this.currentActivity();
            if (activity.getClass().getName().equals(excludeclass.getName())) {
                // The excluded activity is only removed, not finished, so it keeps running but is
                // no longer tracked. This is what lets the loop empty the stack.
                this.popActivity(activity);
            } else {
                endActivity(activity);
            }
        }
    }

    /**
     * 结束All剩余Activity
     *
     * @param cls 排除的Activity
     */
    @SuppressWarnings("rawtypes")
    public void finishOtherAfterOne(Class<?> cls) {
        while (true) {
            Activity activity = this.currentActivity();
            if (activity == null) {
                break;
            }
            // Stops at the topmost instance of cls. E.g. with A, B, C pushed and cls B, only C is
            // finished.
            if (activity.getClass().getName().equals(cls.getName())) {
                break;
            }
            this.endActivity(activity);
        }
    }

    /**
     * 是否存在Activity
     *
     * @param cls Activity
     * @return 存在true,否则,false
     */
    @SuppressWarnings("rawtypes")
    public boolean hasActivity(Class<?> cls) {

        if (activityStack != null) {
            for (int i = 0; i < activityStack.size(); i++) {
                Activity activity = activityStack.get(i);
                // Scans from the bottom and returns on the first exact class-name match.
                if (activity.getClass().getName().equals(cls.getName())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 移除Activity
     *
     * @param activity
     */
    public void popActivity(Activity activity) {
        if (activity != null) {
            if (activityStack != null) {
                activityStack.remove(activity);
            }
        }
    }

    /**
     * 移除Activity(剩一个)
     *
     * @param cls 排除的Activity
     */
    @SuppressWarnings("rawtypes")
    public void popAllActivityExceptOne(Class<?> cls) {
        while (true) {
            Activity activity = this.currentActivity();
            if (activity == null) {
                break;
            }
            if (activity.getClass().getName().equals(cls.getName())) {
                break;
            }
            // Same walk as finishOtherAfterOne, but entries above cls are only dropped from
            // tracking and keep running.
            this.popActivity(activity);
        }
    }

    /**
     * 将Activity压入栈
     *
     * @param activity
     */
    public void pushActivity(Activity activity) {

        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }
}
