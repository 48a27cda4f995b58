/*
 * Shared base for the login-screen holders. The constructor keeps the context, a layout inflater
 * and the LoginHelper instance, and registers the holder on the event bus. Subclasses inflate
 * their layout into mMyView in fillViewHolder, and removeViewHolder clears the parent and
 * unregisters. All resource ids are resolved by name at runtime.
 */
package com.orange.embedded.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alletec.net.eventbus.Event;
import com.alletec.net.eventbus.EventBus;
import com.orange.embedded.helper.LoginHelper;
import com.alletec.net.utils.ResourcesId;

public abstract class BaseLayoutHolder {
    private Context mContext;
    protected LayoutInflater mInflater;
    protected LoginHelper mLoginHelper;
    protected View mMyView;
    protected ViewGroup mParentView;


    public BaseLayoutHolder(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mLoginHelper = LoginHelper.the();
        // Registration happens at construction, so removeViewHolder must be called to unregister
        // each holder.
        EventBus.getDefault().register(this);
    }

    public abstract void fillViewHolder(ViewGroup parentView);

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewByName(String idName) {
        // Searches inside mMyView, so it works only after fillViewHolder has assigned it. The cast
        // is unchecked, and the caller's target type decides it.
        return (T) mMyView.findViewById(findViewIdByName(idName));
    }

    protected int findDrawableIdByName(String idName) {
        return ResourcesId.getInstance(getContext()).findDrawableIdByName(idName);
    }

    protected int findViewIdByName(String idName) {
        return ResourcesId.getInstance(getContext()).findViewIdByName(idName);
    }

    protected int findLayoutIdByName(String idName) {
        return ResourcesId.getInstance(getContext()).findLayoutIdByName(idName);
    }

    protected abstract void initUI();

    public void removeViewHolder() {
        if (mParentView != null) {
            // Removes every child of the parent, not only this holder's view.
            mParentView.removeAllViews();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty default handler reached through the bus registration; subclasses may override it.
     */
    public void onEvent(Event event) {

    }

    protected Context getContext() {
        return mContext;
    }

}
