/*
 * Hosts a login screen whose body is one swappable layout holder at a time, chosen first from the
 * fragment arguments and later from event-bus events. onCreateView inflates the layout, then
 * initViews registers for events and picks the starting holder. switchHolder removes the current
 * holder's views before filling the container with the next one, and onDestroyView undoes the
 * registration.
 */
package com.orange.embedded.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alletec.net.bean.UserLoginBean;
import com.alletec.net.core.PrefUtil;
import com.alletec.net.eventbus.Event;
import com.alletec.net.eventbus.EventBus;
import com.orange.embedded.holder.AccountLoginHolder;
import com.orange.embedded.holder.BaseLayoutHolder;
import com.orange.embedded.holder.ChangeAccountHolder;
import com.orange.embedded.holder.FastRegisterHolder;
import com.orange.embedded.holder.ForgetPwdHolder;
import com.orange.embedded.holder.HolderType;
import com.orange.embedded.holder.LoginMainHolder;
import com.orange.embedded.holder.MobileLoginHolder;
import com.alletec.net.utils.ResourcesId;

import java.util.Map;

public class LoginFragment extends Fragment {

    /**
     * Argument key under which getInstance stores the requested holder type and initViews reads it
     * back.
     */
    private static final String INTENT_HOLDER_TYPE = "intent_holder_type";
    LinearLayout mLayoutMain;

    /**
     * Type of the holder now shown; switchHolder compares against it to skip rebuilding, and it
     * stays null until a holder is first filled.
     */
    private HolderType mHolderType;
    private BaseLayoutHolder mLayoutHolder;

    private Context mContext;

    /**
     * Passes the type through fragment arguments, which the framework keeps when it recreates the
     * fragment with its no-argument constructor.
     */
    public static LoginFragment getInstance(HolderType type) {
        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(INTENT_HOLDER_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initViews() {
        EventBus.getDefault().register(this);

        HolderType type = (HolderType) getArguments().getSerializable(INTENT_HOLDER_TYPE);
        // UnKnown defers the choice: for example, a map holding two saved accounts leads to
        // ChangeAccount, while a null or empty map leads to LoginMain.
        if (type == HolderType.UnKnown) {
            // Show the account switcher when accounts have been saved before
            Map<String, UserLoginBean> users = PrefUtil.getInstance(getContext()).getAllLoginAccount();
            if (users != null && !users.isEmpty()) {
                switchHolder(HolderType.ChangeAccount);
            } else {
                switchHolder(HolderType.LoginMain);
            }
        } else {
            switchHolder(type);
        }
    }

    private void switchHolder(HolderType type) {

        // A repeated request for the shown type, such as a second ViewLoginMain event, leaves the
        // current holder and its views untouched.
        if (mHolderType == type) {
            return;
        }

        // The old holder is told to remove its views before a new one fills the same container.
        if (mLayoutHolder != null) {
            mLayoutHolder.removeViewHolder();
            mLayoutHolder = null;
        }

        switch (type) {
            case LoginMain: {
                mLayoutHolder = new LoginMainHolder(mContext);
                break;
            }
            case FastRegister: {
                mLayoutHolder = new FastRegisterHolder(mContext);
                break;
            }
            case MobileLogin: {
                mLayoutHolder = new MobileLoginHolder(mContext);
                break;
            }
            case AccountLogin: {
                mLayoutHolder = new AccountLoginHolder(mContext);
                break;
            }
            case ForgetPwd: {
                mLayoutHolder = new ForgetPwdHolder(mContext);
                break;
            }
            case ChangeAccount: {
                mLayoutHolder = new ChangeAccountHolder(mContext);
                break;
            }

            default:
                break;
        }

        // The type is recorded only when a holder was built; a type with no case here, such as
        // UnKnown, builds nothing.
        if (mLayoutHolder != null) {
            mLayoutHolder.fillViewHolder(mLayoutMain);
            mHolderType = type;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(ResourcesId.getInstance(getActivity()).findLayoutIdByName("cc_net_v2_embedded_login_fragment"), container, false);

        mLayoutMain = view.findViewById(ResourcesId.getInstance(getActivity()).findViewIdByName("login_fragment_main_layout"));

        // mContext must be set before initViews runs, because each holder is constructed with it,
        // and mLayoutMain must already be found because fillViewHolder fills it.
        mContext = getActivity();

        initViews();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registration happens in onCreateView, so removal pairs with the view; a recreated view
        // registers again and, with no type recorded, gets its holder filled anew.
        EventBus.getDefault().unregister(this);
        mHolderType = null;
    }

    /**
     * Receives bus events on the main thread; each recognised event id maps to one holder type and
     * any other id is ignored. No event leads to ChangeAccount, which is reached only from
     * initViews.
     */
    public void onEventMainThread(Event event) {
        switch (event.id) {
            case ViewLoginMain:
                switchHolder(HolderType.LoginMain);
                break;
            case ViewFastRegister:
                switchHolder(HolderType.FastRegister);
                break;
            case ViewLoginByAccount:
                switchHolder(HolderType.AccountLogin);
                break;
            case ViewLoginByMobile:
                switchHolder(HolderType.MobileLogin);
                break;
            case ViewForgetPwd:
                switchHolder(HolderType.ForgetPwd);
                break;
            default:
                break;
        }
    }

}
