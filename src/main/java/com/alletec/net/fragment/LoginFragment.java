/*
 * Shows the login flow's screens in one fragment by swapping a single layout holder into a
 * container view. initViews registers on the event bus and picks the first screen, resolving
 * UnKnown from saved accounts. Later navigation events go through onEventMainThread to
 * switchHolder, which removes the old holder before filling the new one. onDestroy takes the
 * fragment and its last holder off the bus.
 */
package com.alletec.net.fragment;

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
import com.alletec.net.eventbus.EventEnum;
import com.alletec.net.holder.AccountLoginHolder;
import com.alletec.net.holder.BaseLayoutHolder;
import com.alletec.net.holder.ChangeAccountHolder;
import com.alletec.net.holder.FastRegisterHolder;
import com.alletec.net.holder.ForgetPwdHolder;
import com.alletec.net.holder.HolderType;
import com.alletec.net.holder.LoginMainHolder;
import com.alletec.net.holder.MobileLoginHolder;
import com.alletec.net.utils.ResourcesId;

import java.util.Map;

public class LoginFragment extends Fragment {

    private static final String INTENT_HOLDER_TYPE = "intent_holder_type";

    private Context mContext;
    private BaseLayoutHolder mLayoutHolder;
    /**
     * Type of the screen now filled into mLayoutMain; it is null until a holder has been filled,
     * and switchHolder compares against it to skip repeat requests.
     */
    private HolderType mHolderType;

    /**
     * Container the active holder fills; found by resource name in onCreateView.
     */
    LinearLayout mLayoutMain;

    /**
     * Passing the type through fragment arguments rather than a field keeps it when the system
     * recreates the fragment.
     */
    public static LoginFragment getInstance(HolderType holderType) {
        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(INTENT_HOLDER_TYPE, holderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Layout and view ids are looked up by name through ResourcesId at run time, not from a
        // generated R class.
        View view = inflater.inflate(ResourcesId.getInstance(getActivity()).findLayoutIdByName("cc_net_v2_login_fragment"), container, false);

        mLayoutMain = view.findViewById(ResourcesId.getInstance(getActivity()).findViewIdByName("login_fragment_main_layout"));
        mContext = getActivity();
        // A recreated view starts empty, so the screen is filled again even if its type is unchanged.
        mHolderType = null;
        initViews();
        return view;
    }

    /**
     * Unregisters here, not in onDestroyView, so events can still arrive after the view is gone
     * and until the fragment is destroyed. The screen's holder goes off the bus too, so a later
     * login screen's events (such as PermissionResult) do not reach it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        if (mLayoutHolder != null) {
            mLayoutHolder.removeViewHolder();
        }
    }

    private void initViews() {
        EventBus.getDefault().register(this);

        // Expects arguments set by getInstance; getArguments() is null for a fragment built any
        // other way.
        HolderType fragmentHolderType = (HolderType) getArguments().getSerializable(INTENT_HOLDER_TYPE);
        if (fragmentHolderType == HolderType.UnKnown) {

            // UnKnown resolves by saved accounts: a null or empty map opens LoginMain, and any
            // saved account opens ChangeAccount.
            Map<String, UserLoginBean> accountMap = PrefUtil.getInstance(getContext()).getAllLoginAccount();
            if (accountMap == null || accountMap.isEmpty()) {
                switchHolder(HolderType.LoginMain);
            } else {
                switchHolder(HolderType.ChangeAccount);
            }
        } else {
            switchHolder(fragmentHolderType);
        }
    }

    /**
     * Handles bus events after registration in initViews; only the five View ids change the
     * screen, and PermissionResult is ignored here.
     */
    public void onEventMainThread(Event eventArg) {
        EventEnum eventId = eventArg.id;
        switch (eventId){
            case ViewFastRegister:
                switchHolder(HolderType.FastRegister);
                break;
            case ViewLoginByMobile:
                switchHolder(HolderType.MobileLogin);
                break;
            case ViewLoginByAccount:
                switchHolder(HolderType.AccountLogin);
                break;
            case ViewLoginMain:
                switchHolder(HolderType.LoginMain);
                break;
            case ViewForgetPwd:
                switchHolder(HolderType.ForgetPwd);
                break;
        }
    }

    /**
     * A request for the type already shown does nothing. Example: with LoginMain shown,
     * ViewForgetPwd removes LoginMainHolder, builds ForgetPwdHolder, fills mLayoutMain and records
     * ForgetPwd; a second ViewForgetPwd changes nothing.
     */
    private void switchHolder(HolderType holderType) {
        if (mHolderType != holderType) {
            if (mLayoutHolder != null) {
                mLayoutHolder.removeViewHolder();
                mLayoutHolder = null;
            }

            switch (holderType) {
                case LoginMain:
                    mLayoutHolder = new LoginMainHolder(mContext);
                    break;

                case FastRegister:
                    mLayoutHolder = new FastRegisterHolder(mContext);
                    break;

                case MobileLogin:
                    mLayoutHolder = new MobileLoginHolder(mContext);
                    break;

                case AccountLogin:
                    mLayoutHolder = new AccountLoginHolder(mContext);
                    break;

                case ForgetPwd:
                    mLayoutHolder = new ForgetPwdHolder(mContext);
                    break;

                case ChangeAccount:
                    mLayoutHolder = new ChangeAccountHolder(mContext);
                    break;
            }

            // mHolderType changes only when a holder was built; a type with no case above leaves
            // the old holder removed and the recorded type unchanged.
            if (mLayoutHolder != null) {
                mLayoutHolder.fillViewHolder(mLayoutMain);
                mHolderType = holderType;
            }
        }
    }
}
