/*
 * Base for screens that inflate a layout into a parent ViewGroup and look up views and resources
 * by name through ResourcesId. The constructor registers the holder with EventBus, and
 * removeViewHolder clears the parent and unregisters it. Subclasses must set mMyView in
 * fillViewHolder before any findViewByName call.
 */
package com.alletec.net.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alletec.net.eventbus.Event;
import com.alletec.net.eventbus.EventBus;
import com.alletec.net.helper.LoginHelper;
import com.alletec.net.utils.ResourcesId;

public abstract class BaseLayoutHolder {
    private Context mContext;
    protected ViewGroup mParentView;
    protected View mMyView;
    protected LayoutInflater mInflater;
    protected LoginHelper mLoginHelper;

    public BaseLayoutHolder(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLoginHelper= LoginHelper.the();
        // Registration happens at construction, so each holder stays registered until
        // removeViewHolder is called.
        EventBus.getDefault().register(this);
    }

    /**
     * 填充
     * */
    public abstract void fillViewHolder(ViewGroup parentView);

    /**
     * 初始化界面
     * */
    protected abstract void initUI();

    /**
     * 事件总线回调
     * */
    public void onEvent(Event event){};


    protected Context getContext() {
        return mContext;
    }

    /**
     * 移除
     * */
    public void removeViewHolder(){
        if(mParentView!=null) {
            // Removes every child of the parent, not only this holder's own view.
            mParentView.removeAllViews();
        }
        EventBus.getDefault().unregister(this);
    }

    protected <T extends View> T findViewByName(String viewName){
        // The id is searched only inside mMyView; findViewById returns null if that layout lacks
        // it, and the generic return type is an unchecked cast.
        return mMyView.findViewById(findViewIdByName(viewName));
    }

    protected int findViewIdByName(String viewName){
        return ResourcesId.getInstance(getContext()).findViewIdByName(viewName);
    }

    protected int findLayoutIdByName(String viewName){
        return ResourcesId.getInstance(getContext()).findLayoutIdByName(viewName);
    }

    protected int findDrawableIdByName(String resName){
        return ResourcesId.getInstance(getContext()).findDrawableIdByName(resName);
    }

}
