/*
 * Base activity whose getContext() returns the activity itself for subclasses.
 */
package com.alletec.net.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

abstract public class BaseFragmentActivity extends FragmentActivity {

    protected Context getContext() {
        return this;
    }
}
