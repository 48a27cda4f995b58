/*
 * Shows the switch-account screen, where a saved account is picked from an auto-complete dropdown
 * and logged in again with its stored token and uid instead of a password. initAccountData loads
 * the saved map and the last-used account from PrefUtil and preselects that account.
 * selectedAccount is what the start button logs in with; it changes when a row is picked or when
 * the selected account is deleted. Login is blocked until the policy agreement flag is set. The
 * AutoLogin reply in onSuccess is parsed, given the selected account's type and password, and
 * passed to loginFinish.
 */
package com.alletec.net.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alletec.net.adapter.AccountListSpinnerAdapter;
import com.alletec.net.bean.BaseBean;
import com.alletec.net.bean.UserLoginBean;
import com.alletec.net.core.ImageLoader;
import com.alletec.net.core.IntentUtil;
import com.alletec.net.core.PrefUtil;
import com.alletec.net.core.StringUtils;
import com.alletec.net.core.ToastUtils;
import com.alletec.net.dialog.CommonDialog;
import com.alletec.net.eventbus.Event;
import com.alletec.net.eventbus.EventBus;
import com.alletec.net.eventbus.EventEnum;
import com.alletec.net.net.AsyncHttpCallBack;
import com.alletec.net.net.NetWorkAction;
import com.alletec.net.net.ResourceConfig;
import com.alletec.net.utils.DrawableUtil;
import com.alletec.net.utils.ResourcesId;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The holder is both the click listener for its views and the AsyncHttpCallBack handed to
 * autoLogin.
 */
public class ChangeAccountHolder extends  BaseLayoutHolder implements View.OnClickListener, AsyncHttpCallBack {

    private AutoCompleteTextView et_account;
    private List<String> accountData=new ArrayList<>();
    private AccountListSpinnerAdapter adapter;
    private boolean isPopupShowing;
    private View view_policy_agree;
    /**
     * Static, so the agreement choice is shared by every instance and carries over when the screen
     * is rebuilt; it starts false.
     */
    private static boolean isAgree;

    private Map<String,UserLoginBean> accountMap ;
    /**
     * Stays null until a last-login account is found or a row is picked; while it is null the
     * start button does nothing after the agreement check.
     */
    private UserLoginBean selectedAccount;
    private CommonDialog commonDialog;

    public CommonDialog getCommonDialog() {
        if(commonDialog==null){
            commonDialog =new CommonDialog(getContext());
        }
        return commonDialog;
    }

    public ChangeAccountHolder(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == findViewIdByName("tv_start_game")) {
            // The agreement check runs first and shows its own toast; if there is no selection, no
            // message is shown.
            if(isPolicyAgree() && selectedAccount!=null){
                // Logs in with the stored token and uid rather than a password, with this holder
                // as the callback.
                mLoginHelper.autoLogin(selectedAccount.getAuthToken(),selectedAccount.getUid(),this);
            }
        } else if (v.getId() == findViewIdByName("iv_more_account")) {
            if (isPopupShowing) {
                et_account.dismissDropDown();
            } else {
                et_account.showDropDown();
            }
            isPopupShowing = !isPopupShowing;
        }else if(v.getId() ==  findViewIdByName("tv_change_login_type")){
            EventBus.getDefault().post(Event.CreateEvent(EventEnum.ViewLoginMain));
        }else if(v.getId() == findViewIdByName("fl_policy_agree")){
            // Flips the shared static flag and then updates the checkmark to match it.
            isAgree = !isAgree;
            setAgreeStatus();
        } else if(v.getId() ==  findViewIdByName("tv_agreement")){
            IntentUtil.getInstance(getContext()).goShareWebActivity(getContext(), ResourceConfig.USER_AGREEMENT_URL);
        } else if(v.getId() ==  findViewIdByName("tv_privacy_policy")){
            IntentUtil.getInstance(getContext()).goShareWebActivity(getContext(), ResourceConfig.PRIVACY_URL);
        }
    }

    /**
     * The local variable shadows the static field, so this.isAgree is what reads the shared flag.
     */
    private boolean isPolicyAgree() {
        boolean isAgree = true;
        if (!this.isAgree) {
            ToastUtils.getInstance(getContext()).showToastSystem("请先阅读并同意用户协议和隐私政策");
            isAgree = false;
        }
        return isAgree;
    }
    @Override
    public void fillViewHolder(ViewGroup parentView) {
        mParentView = parentView;
        // Inflated without a parent and added with match_parent params so it fills parentView.
        mMyView = mInflater.inflate(findLayoutIdByName("cc_net_v2_change_account"), null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mParentView.addView(mMyView, lp);
        initUI();
    }

    @Override
    protected void initUI() {

        ImageView iv_right_logo=findViewByName("iv_right_logo");

        ImageLoader.loadAsBitmap(iv_right_logo,findDrawableIdByName("cc_net_v2_right_brand_logo"), ResourceConfig.getIconConfig().getRightBrandLogo());


        // et_account must be found before initAccountData, which writes the last account's name
        // into it.
        et_account = findViewByName("et_account");
        et_account.setDropDownBackgroundResource(ResourcesId.getInstance(getContext()).findDrawableIdByName("cc_net_v2_spinner_back_drawable"));

        et_account.setDropDownVerticalOffset(3);
        et_account.setDropDownHorizontalOffset(0);
        et_account.setThreshold(1);


        // Runs before the adapter is built so the adapter starts with the saved names.
        initAccountData();
        adapter = new AccountListSpinnerAdapter(getContext(),accountData);
        adapter.setOnDeleteAccountListener(new AccountListSpinnerAdapter.OnDeleteAccountListener() {
            @Override
            public void onDelete(final int position) {
                getCommonDialog().showTwoButton( String.format("您确定删除账号%s?", accountData.get(position)),
                        "取消", "删除", new CommonDialog.OnClickTwoButtonListener() {
                            @Override
                            public void onClickLeft() {
                                getCommonDialog().dismiss();
                            }

                            @Override
                            public void onClickRight() {
                                getCommonDialog().dismiss();
                                // Here deleteAccount also removes the row, refreshes the adapter
                                // and picks a new selection.
                                deleteAccount(accountData.get(position),position);
                            }
                        });
            }
        });
        et_account.setAdapter(adapter);
        et_account.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only a row pick changes selectedAccount; typing free text into the field leaves
                // it unchanged.
                selectedAccount=accountMap.get(accountData.get(position));
                et_account.setText(selectedAccount.getAccount());
            }
        });

        ImageView iv_username_icon=findViewByName("iv_username_icon");
        ImageLoader.loadAsBitmap(iv_username_icon,findDrawableIdByName("cc_net_v2_login_username_icon"), ResourceConfig.getIconConfig().getLoginUserNameIcon());


        ImageView iv_more_account =findViewByName("iv_more_account");
        ImageLoader.loadAsBitmap(iv_more_account,findDrawableIdByName("cc_net_v2_more_account"), ResourceConfig.getIconConfig().getMoreAccountIcon());
        iv_more_account.setOnClickListener(this);

        TextView  tv_change_login_type = findViewByName("tv_change_login_type");
        tv_change_login_type.setTextColor(Color.parseColor(ResourceConfig.getMainColor()));

        tv_change_login_type.setOnClickListener(this);
        View tv_start_game  = findViewByName("tv_start_game");

        tv_start_game.setBackground(DrawableUtil.createSelector(ResourceConfig.MainButtonCorner,ResourceConfig.getMainColor()));
        tv_start_game.setOnClickListener(this);

        view_policy_agree = findViewByName("view_policy_agree");
        // setAgreeStatus is called right away so the checkmark shows the static flag, which may
        // already be true from an earlier instance.
        view_policy_agree.setBackground(DrawableUtil.createShape(ResourceConfig.getMainColor()));
        setAgreeStatus();
        findViewByName("fl_policy_agree").setOnClickListener(this);
        TextView tv_agreement =  findViewByName("tv_agreement");
        tv_agreement.setOnClickListener(this);
        tv_agreement.setTextColor(Color.parseColor(ResourceConfig.getMainColor()));
        TextView tv_privacy_policy =  findViewByName("tv_privacy_policy");
        tv_privacy_policy.setOnClickListener(this);
        tv_privacy_policy.setTextColor(Color.parseColor(ResourceConfig.getMainColor()));
    }
    private void setAgreeStatus(){
        // The checkmark view is shown while the flag is true and removed from layout while it is
        // false.
        view_policy_agree.setVisibility(isAgree?View.VISIBLE:View.GONE);
    }

    /**
     * Unlike the password screen, this list takes every account type; a null or empty map leaves
     * the list empty.
     */
    private void initAccountData(){
        accountData.clear();
        accountMap = PrefUtil.getInstance(getContext()).getAllLoginAccount();
        if(accountMap!=null && !accountMap.isEmpty()){
            for(String key:accountMap.keySet()){
                UserLoginBean userLoginBean= accountMap.get(key);
                if(StringUtils.isNotEmpty(userLoginBean.getAccount())&&!accountData.contains(userLoginBean.getAccount())){
                    accountData.add(userLoginBean.getAccount());
                }
            }
        }
        // The last-login account is selected whether or not its name appears in the list.
        selectedAccount = PrefUtil.getInstance(getContext()).getLastLoginAccount();
        if(selectedAccount !=null){
            et_account.setText(selectedAccount.getAccount());
        }
    }

    /**
     * Order matters: map, preferences, list and adapter are updated before the selection is
     * recomputed from the shortened list.
     */
    private void deleteAccount(String account,int position){
        accountMap.remove(account);
        PrefUtil.getInstance(getContext()).saveAllLoginAccount(accountMap);

        accountData.remove(position);
        adapter.notifyDataSetChanged();

        // Deleting the last remaining row sends the user back to the main login view.
        if(accountData == null || accountData.isEmpty()){
            EventBus.getDefault().post(Event.CreateEvent(EventEnum.ViewLoginMain));
        }else if(selectedAccount != null && account.equals(selectedAccount.getAccount())){
            if(accountData!=null && !accountData.isEmpty()) {
                selectedAccount = accountMap.get(accountData.get(accountData.size() - 1));
                // A name with no entry in the map leaves selectedAccount null and the field text
                // unchanged.
                if(selectedAccount !=null){
                    et_account.setText(selectedAccount.getAccount());
                }
            }
        }

    }

    /**
     * Only the AutoLogin action is handled; any other action falls through the switch.
     */
    @Override
    public void onSuccess(NetWorkAction action, String response) {
        switch (action){
            case AutoLogin:
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseBean<UserLoginBean>>(){}.getType();
                    // Gson returns null for an empty response, which is treated as a network error
                    // below.
                    BaseBean<UserLoginBean> basebean =gson.fromJson(response,type);
                    if(basebean==null){
                        //网络错误，请重试
                        ToastUtils.getInstance(getContext()).showToastNetError();
                    }else{
                        if(basebean.isSuccess() && basebean.getData()!=null){
                            UserLoginBean userLoginBean = basebean.getData();

                            // The parsed reply is a fresh bean, so the selected account's type and
                            // password are copied onto it; with no selection it goes to
                            // loginFinish as parsed.
                            if(selectedAccount!=null ){
                                userLoginBean.setAccountType(selectedAccount.getAccountType());
                                userLoginBean.setPassword(selectedAccount.getPassword());
                            }
                            mLoginHelper.loginFinish(getContext(),userLoginBean);
                        }else{
                            ToastUtils.getInstance(getContext()).showToastSystem(basebean.getMessage());
                        }
                    }
                }catch(Exception e){
                    // A malformed response or any exception on the success path shows the same
                    // network-error toast.
                    e.printStackTrace();
                    ToastUtils.getInstance(getContext()).showToastNetError();
                }
                break;
        }
    }
}
