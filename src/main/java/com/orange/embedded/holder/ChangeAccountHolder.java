/*
 * Builds the switch-account screen, which logs in again with a saved token instead of a password.
 * initAccountData reads all saved records into accountMap, lists their account strings in
 * accountData for the autocomplete drop-down, and preselects the last login record. Selecting or
 * deleting entries updates selectedAccount. The start button calls autoLogin with that record's
 * token and uid, but only when the policy box is ticked. onSuccess parses the reply and passes the
 * user record to loginFinish with the saved type and password copied in.
 */
package com.orange.embedded.holder;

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
import com.orange.embedded.core.ImageLoader;
import com.alletec.net.core.IntentUtil;
import com.alletec.net.core.PrefUtil;
import com.alletec.net.core.StringUtils;
import com.alletec.net.core.ToastUtils;
import com.alletec.net.dialog.CommonDialog;
import com.alletec.net.eventbus.Event;
import com.alletec.net.eventbus.EventBus;
import com.alletec.net.eventbus.EventEnum;
import com.orange.embedded.net.AsyncHttpCallBack;
import com.orange.embedded.net.NetWorkAction;
import com.orange.embedded.net.ResourceConfig;
import com.orange.embedded.utils.DrawableUtil;
import com.alletec.net.utils.ResourcesId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChangeAccountHolder extends BaseLayoutHolder implements View.OnClickListener, AsyncHttpCallBack {

    /**
     * Account strings shown in the drop-down, which the adapter is built on. deleteAccount removes
     * from this list by index and from accountMap by key.
     */
    private List<String> accountData = new ArrayList<>();
    private AutoCompleteTextView et_account;
    private AccountListSpinnerAdapter adapter;
    private Map<String, UserLoginBean> accountMap;
    private CommonDialog commonDialog;
    /**
     * Record used for token login. It starts as the last login record and changes on item click,
     * or when the selected entry is deleted.
     */
    private UserLoginBean selectedAccount;//选中的账号
    /**
     * Check mark view, shown only while isAgree is true.
     */
    private View view_policy_agree;
    /**
     * Whether the more-account icon last opened the drop-down. It flips on every icon click.
     */
    private boolean isPopupShowing;

    public ChangeAccountHolder(Context context) {
        super(context);
    }

    @Override
    public void fillViewHolder(ViewGroup parentView) {
        mParentView = parentView;
        // As on the password screen, the null root is followed by explicit MATCH_PARENT params on
        // addView.
        mMyView = mInflater.inflate(findLayoutIdByName("cc_net_v2_embedded_change_account"), null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mParentView.addView(mMyView, lp);
        initUI();
    }

    public CommonDialog getCommonDialog() {
        if (commonDialog == null) {
            commonDialog = new CommonDialog(getContext());
        }
        return commonDialog;
    }

    @Override
    protected void initUI() {
        ImageView mIvLogo = findViewByName("iv_right_logo");
        ImageLoader.loadAsBitmap(mIvLogo, findDrawableIdByName("cc_net_v2_embedded_right_brand_logo"), ResourceConfig.getIconConfig().getRightBrandLogo());
        et_account = findViewByName("et_account");
        et_account.setDropDownBackgroundResource(ResourcesId.getInstance(getContext()).findDrawableIdByName("cc_net_v2_embedded_spinner_back_drawable"));
        et_account.setDropDownVerticalOffset(3);
        et_account.setDropDownHorizontalOffset(0);
        // A threshold of 1 shows suggestions after one typed character.
        et_account.setThreshold(1);
        // Runs after et_account is found, because it may write the last account into the field. It
        // also runs before the adapter is built on accountData.
        initAccountData();
        adapter = new AccountListSpinnerAdapter(getContext(), accountData);
        adapter.setOnDeleteAccountListener(new AccountListSpinnerAdapter.OnDeleteAccountListener() {
            @Override
            public void onDelete(final int position) {
                // position is the index in accountData at the moment the delete icon was tapped.
                getCommonDialog().showTwoButton(String.format("您确定删除账号%s?", accountData.get(position)), "取消", "删除", new CommonDialog.OnClickTwoButtonListener() {
                    @Override
                    public void onClickLeft() {
                        getCommonDialog().dismiss();
                    }

                    @Override
                    public void onClickRight() {
                        getCommonDialog().dismiss();
                        // The string and its index are passed together, so deleteAccount can
                        // remove by key from the map and by position from the list.
                        deleteAccount(accountData.get(position), position);
                    }
                });
            }
        });
        et_account.setAdapter(adapter);
        et_account.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen string is used as a map key, and the field then shows that record's
                // account.
                selectedAccount = accountMap.get(accountData.get(position));
                et_account.setText(selectedAccount.getAccount());
            }
        });

        ImageView usernameIcon = findViewByName("iv_username_icon");
        ImageLoader.loadAsBitmap(usernameIcon, findDrawableIdByName("cc_net_v2_embedded_login_username_icon"), ResourceConfig.getIconConfig().getLoginUserNameIcon());
        ImageView moreAccountIcon = findViewByName("iv_more_account");
        ImageLoader.loadAsBitmap(moreAccountIcon, findDrawableIdByName("cc_net_v2_embedded_more_account"), ResourceConfig.getIconConfig().getMoreAccountIcon());
        moreAccountIcon.setOnClickListener(this);
        TextView textView = findViewByName("tv_change_login_type");
        textView.setTextColor(Color.parseColor(ResourceConfig.getMainColor()));
        textView.setOnClickListener(this);
        View mStartGame = findViewByName("tv_start_game");
        mStartGame.setBackground(DrawableUtil.createSelector(ResourceConfig.MainButtonCorner, ResourceConfig.getMainColor()));
        mStartGame.setOnClickListener(this);

        //勾选框背景使用主题色
        view_policy_agree = findViewByName("view_policy_agree");
        view_policy_agree.setBackground(DrawableUtil.createShape(ResourceConfig.getMainColor()));
        // isAgree is static, so a tick made on an earlier instance of this screen is reflected
        // here as well.
        setAgreeStatus();

        findViewByName("fl_policy_agree").setOnClickListener(this);
        TextView tvAgreement = findViewByName("tv_agreement");
        tvAgreement.setOnClickListener(this);
        tvAgreement.setTextColor(Color.parseColor(ResourceConfig.getMainColor()));
        TextView tvPrivacy = findViewByName("tv_privacy_policy");
        tvPrivacy.setOnClickListener(this);
        tvPrivacy.setTextColor(Color.parseColor(ResourceConfig.getMainColor()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == findViewIdByName("tv_start_game")) {
            // Nothing is sent unless both checks hold: isPolicyAgree shows a toast when the box is
            // unticked, and a null selection is skipped. The reply comes to onSuccess.
            if (isPolicyAgree() && selectedAccount != null) {
                mLoginHelper.autoLogin(selectedAccount.getAuthToken(), selectedAccount.getUid(), this);
            }
        } else if (v.getId() == findViewIdByName("iv_more_account")) {
            if (isPopupShowing) {
                et_account.dismissDropDown();
            } else {
                et_account.showDropDown();
            }
            isPopupShowing = !isPopupShowing;
        } else if (v.getId() == findViewIdByName("tv_change_login_type")) {
            // Changing the login type returns to the main login view through the event bus.
            EventBus.getDefault().post(Event.CreateEvent(EventEnum.ViewLoginMain));
        } else if (v.getId() == findViewIdByName("fl_policy_agree")) {
            // Flipping the static flag affects every instance of this holder.
            isAgree = !isAgree;
            setAgreeStatus();
        } else if (v.getId() == findViewIdByName("tv_agreement")) {//用户协议
            IntentUtil.getInstance(getContext()).goShareWebActivity(getContext(), ResourceConfig.USER_AGREEMENT_URL);
        } else if (v.getId() == findViewIdByName("tv_privacy_policy")) {//隐私政策
            IntentUtil.getInstance(getContext()).goShareWebActivity(getContext(), ResourceConfig.PRIVACY_URL);
        }
    }

    /*
     * 初始化获取所有账号
     */
    private void initAccountData() {
        // Clears the list first, so a rerun does not duplicate entries.
        accountData.clear();
        accountMap = PrefUtil.getInstance(getContext()).getAllLoginAccount();
        // A null or empty map leaves the list empty, but the last-login lookup below still runs.
        if (accountMap != null && !accountMap.isEmpty()) {
            for (String key : accountMap.keySet()) {
                UserLoginBean userLoginBean = accountMap.get(key);
                // Unlike the password screen, every account type is listed here. Empty strings are
                // skipped and duplicates appear once.
                if (StringUtils.isNotEmpty(userLoginBean.getAccount()) && !accountData.contains(userLoginBean.getAccount())) {
                    accountData.add(userLoginBean.getAccount());
                }
            }
        }

        // The last login record is read separately from the map, so selectedAccount may not be an
        // object taken from accountMap.
        selectedAccount = PrefUtil.getInstance(getContext()).getLastLoginAccount();
        if (selectedAccount != null) {
            et_account.setText(selectedAccount.getAccount());
        }
    }

    /*
     * 删除账号
     */
    private void deleteAccount(String key, int position) {
        // Map removal and persistence use the key; list removal uses the index.
        accountMap.remove(key);
        PrefUtil.getInstance(getContext()).saveAllLoginAccount(accountMap);
        accountData.remove(position);
        adapter.notifyDataSetChanged();
        // When the last entry is removed, the holder returns to the main login view and leaves
        // selectedAccount unchanged.
        if (accountData == null || accountData.isEmpty()) {
            EventBus.getDefault().post(Event.CreateEvent(EventEnum.ViewLoginMain));
            return;
        }

        // The selection is replaced only when the deleted string equals the selected record's
        // account. For example, with [a, b, c] and c selected, deleting c selects b, the new last
        // entry.
        if (selectedAccount != null && key.equals(selectedAccount.getAccount())) {
            if (accountData != null && !accountData.isEmpty()) {
                // Picks the record for the last remaining entry; the text field is updated only if
                // the map holds a record for it.
                selectedAccount = accountMap.get(accountData.get(accountData.size() - 1));
                if (selectedAccount != null) {
                    et_account.setText(selectedAccount.getAccount());
                }
            }
        }
    }

    @Override
    public void onSuccess(NetWorkAction actionEnum, String data) {
        // Only AutoLogin replies are handled; any other action is ignored.
        switch (actionEnum) {
            case AutoLogin:
                try {
                    BaseBean<UserLoginBean> loginBaseBean =
                            new Gson().fromJson(data, new TypeToken<BaseBean<UserLoginBean>>() {
                            }.getType());
                    if (loginBaseBean != null) {
                        if (loginBaseBean.isSuccess() && loginBaseBean.getData() != null) {
                            UserLoginBean loginBean = loginBaseBean.getData();
                            // The server record takes the saved type and password of the selected
                            // record before it goes to loginFinish. With no selection, both stay
                            // as parsed.
                            if (selectedAccount != null) {
                                loginBean.setAccountType(selectedAccount.getAccountType());
                                loginBean.setPassword(selectedAccount.getPassword());
                            }
                            mLoginHelper.loginFinish(getContext(), loginBean);
                        } else {
                            // Unsuccessful or data-less replies show the server's message.
                            ToastUtils.getInstance(getContext()).showToastSystem(loginBaseBean.getMessage());
                        }
                    } else {
                        ToastUtils.getInstance(getContext()).showToastNetError();
                    }
                } catch (Exception e) {
                    // Any parse or handling exception is printed and shown as a network error.
                    e.printStackTrace();
                    ToastUtils.getInstance(getContext()).showToastNetError();
                }
                break;
        }
    }

    /*
    * ==========================协议相关======================================
    */
    private static boolean isAgree = false;//协议是否勾选

    /**
     * Returns the flag. When it is false, it also shows a toast asking the user to accept the user
     * agreement and privacy policy first.
     */
    private boolean isPolicyAgree() {
        if (!isAgree) {
            ToastUtils.getInstance(getContext()).showToastSystem("请先阅读并同意用户协议和隐私政策");
            return false;
        }
        return true;
    }

    /*
     * 设置协议勾选状态
     */
    private void setAgreeStatus() {
        // The check mark is shown when agreed and removed from the layout otherwise.
        view_policy_agree.setVisibility(isAgree ? View.VISIBLE : View.GONE);
    }
}
