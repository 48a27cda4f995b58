/*
 * Abstract FragmentActivity base, extended by both login activities, that only adds an accessor
 * returning the activity as its own Context.
 */
package com.orange.embedded.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

/**
 * 自定义FragmentActivity基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * 返回当前Context，方便子类初始化UI使用
     * @return 当前Context
     */
    protected Context getContext(){
        return this;
    }

}
