/*
 * Eagerly created singleton that records pushed activities in a stack so they can be finished
 * together or by class.
 */
package com.gardavan.util;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
    Stack<Activity> activityStack;
    private static ActivityStack instance = new ActivityStack();
    private ActivityStack() {
        this.activityStack = new Stack<Activity>();
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    //把一个activity压入栈中
    public void push(Activity activity) {
        if (null!=activity) {
            // Null activities are skipped; pushing the same instance twice stores it twice.
            this.activityStack.add(activity);
        }
    }

    //将栈中相同的Activity弹出
    public void finishSameActivity(Activity activity){
        // Walks from the top down, so removing index i never shifts entries not yet visited; every
        // instance of the exact same class, including the argument itself if it was pushed, is
        // finished.
        for (int i = activityStack.size()-1;i>=0;i--) {
            Activity a = activityStack.get(i);
            if (a.getClass().equals(activity.getClass())) {
                //结束指定的Activity
                a.finish();
                //从栈中把不要的Activity移除掉
                activityStack.remove(i);
            }
        }
    }

    //将栈中所有Activity弹出
    public void finishAll() {
        for(int i=activityStack.size()-1;i>=0;i--){
            Activity a=activityStack.get(i);
            if (a!=null) {
                //结束指定的Activity
                a.finish();
                //从栈中把不要的Activity移除掉
                activityStack.remove(i);
            }
        }
    }

    //取一共有多少Activity在Stack中，返回这个数
    public int size(){
        return activityStack==null?0:activityStack.size();
    }

}
