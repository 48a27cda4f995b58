/*
 * Builds the account-and-password login screen inside a parent container and submits the
 * credentials through the shared login helper. fillViewHolder inflates the layout and then calls
 * initUI. initUI reads the saved accounts from preferences into accountMap, derives the display
 * list accountData from it, and wires up the autocomplete drop-down, icons and buttons. Picking a
 * saved account fills both fields from accountMap. Pressing start reads the fields, keeps the
 * typed password, and calls loginByPassword with this holder as the callback. onSuccess parses the
 * reply and, on success, hands the user record to loginFinish with the password and account type
 * filled in.
 */
package com.orange.embedded.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alletec.net.activity.SimpleWebActivity;
import com.alletec.net.adapter.AccountListSpinnerAdapter;
import com.alletec.net.bean.BaseBean;
import com.alletec.net.bean.UserLoginBean;
import com.orange.embedded.bean.en.AccountType;
import com.orange.embedded.core.ImageLoader;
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

//账号密码登录
public class AccountLoginHolder extends BaseLayoutHolder implements View.OnClickListener, AsyncHttpCallBack {

    /**
     * Account strings shown in the drop-down. The adapter is built on this same list, so removing
     * an entry here and calling notifyDataSetChanged is what updates the list on screen.
     */
    private List<String> accountData = new ArrayList<>();
    private AutoCompleteTextView et_account;
    private EditText et_password;
    private AccountListSpinnerAdapter adapter;
    /**
     * Saved user records read from preferences, keyed by the same strings that fill accountData.
     * The delete path writes the whole map back after removing a key.
     */
    private Map<String, UserLoginBean> accountMap;
    private CommonDialog commonDialog;
    /**
     * Password read from the field at submit time. onSuccess copies it into the returned user
     * record, so it must be set before the reply arrives.
     */
    private String password;
    /**
     * Whether the more-account icon last opened the drop-down. It flips on every icon click.
     */
    private boolean isPopupShowing;
    /**
     * False means the password is masked. It is toggled by the eye button and read by
     * setVisibleStatus.
     */
    private boolean isPwdVisible = false;
    private ImageView iv_pwd_visible;
    private ImageView iv_pwd_un_visible;

    public AccountLoginHolder(Context context) {
        super(context);
    }

    @Override
    public void fillViewHolder(ViewGroup parentView) {
        mParentView = parentView;
        // Inflating with a null root leaves layout sizing to the explicit MATCH_PARENT params
        // passed to addView next.
        mMyView = mInflater.inflate(findLayoutIdByName("cc_net_v2_embedded_login_account"), null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mParentView.addView(mMyView, lp);
        // initUI runs only after mMyView is set, because every findViewByName lookup searches
        // inside it.
        initUI();
    }

    /**
     * Creates the dialog on first use and reuses it afterwards, so both confirm buttons dismiss
     * the same instance that was shown.
     */
    public CommonDialog getCommonDialog() {
        if (commonDialog == null) {
            commonDialog = new CommonDialog(getContext());
        }
        return commonDialog;
    }

    @Override
    protected void initUI() {
        //读取本地账号
        accountMap = PrefUtil.getInstance(getContext()).getAllLoginAccount();
        ImageView mIvLogo = findViewByName("iv_right_logo");
        et_account = findViewByName("et_account");
        et_password = findViewByName("et_password");
        findViewByName("iv_back").setOnClickListener(this);
        // The drop-down background is looked up by resource name at runtime, like every id in this
        // holder.
        et_account.setDropDownBackgroundResource(ResourcesId.getInstance(getContext()).findDrawableIdByName("cc_net_v2_embedded_spinner_back_drawable"));
        et_account.setDropDownVerticalOffset(3);
        et_account.setDropDownHorizontalOffset(0);
        // A threshold of 1 lets suggestions appear after a single typed character.
        et_account.setThreshold(1);
        // accountData is filled here, before the adapter is created on it.
        refreshAccount();
        adapter = new AccountListSpinnerAdapter(getContext(), accountData);
        adapter.setOnDeleteAccountListener(new AccountListSpinnerAdapter.OnDeleteAccountListener() {
            @Override
            public void onDelete(final int position) {
                // position indexes accountData, and the dialog text shows the account string at
                // that index.
                getCommonDialog().showTwoButton(String.format("您确定删除账号%s?", accountData.get(position)), "取消", "删除", new CommonDialog.OnClickTwoButtonListener() {
                    @Override
                    public void onClickLeft() {
                        getCommonDialog().dismiss();
                    }

                    @Override
                    public void onClickRight() {
                        getCommonDialog().dismiss();
                        // The stored copy is deleted first, using the string still held at
                        // position. Then the list entry is removed and the adapter is refreshed.
                        deleteAccount(accountData.get(position));
                        accountData.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        et_account.setAdapter(adapter);
        et_account.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both fields come from the saved record for the chosen string, so the password
                // field receives the stored password.
                et_account.setText(accountMap.get(accountData.get(position)).getAccount());
                et_password.setText(accountMap.get(accountData.get(position)).getPassword());
            }
        });
        // Each icon is given a bundled drawable, found by name, together with a configured image
        // from ResourceConfig, and both are passed to ImageLoader.
        ImageLoader.loadAsBitmap(mIvLogo, findDrawableIdByName("cc_net_v2_embedded_right_brand_logo"), ResourceConfig.getIconConfig().getRightBrandLogo());
        ImageView usernameIcon = findViewByName("iv_username_icon");
        ImageView passIcon = findViewByName("iv_login_pass_icon");
        ImageLoader.loadAsBitmap(usernameIcon, findDrawableIdByName("cc_net_v2_embedded_login_username_icon"), ResourceConfig.getIconConfig().getLoginUserNameIcon());
        ImageLoader.loadAsBitmap(passIcon, findDrawableIdByName("cc_net_v2_embedded_login_pass_icon"), ResourceConfig.getIconConfig().getLoginPassIcon());
        ImageView moreAccountIcon = findViewByName("iv_more_account");
        ImageLoader.loadAsBitmap(moreAccountIcon, findDrawableIdByName("cc_net_v2_embedded_more_account"), ResourceConfig.getIconConfig().getMoreAccountIcon());
        moreAccountIcon.setOnClickListener(this);
        TextView textView = findViewByName("tv_forget_password");
        // Color.parseColor throws IllegalArgumentException if the configured main color string
        // cannot be parsed.
        textView.setTextColor(Color.parseColor(ResourceConfig.getMainColor()));
        textView.setOnClickListener(this);

        findViewByName("fl_pwd_visible").setOnClickListener(this);
        iv_pwd_visible = findViewByName("iv_pwd_visible");
        iv_pwd_un_visible = findViewByName("iv_pwd_un_visible");
        ImageLoader.loadAsBitmap(iv_pwd_visible, findDrawableIdByName("cc_net_v2_embedded_pwd_visible_yes"), ResourceConfig.getIconConfig().getPwdVisibleYes());
        ImageLoader.loadAsBitmap(iv_pwd_un_visible, findDrawableIdByName("cc_net_v2_embedded_pwd_visible_no"), ResourceConfig.getIconConfig().getPwdVisibleNo());

        View mStartGame = findViewByName("tv_start_game");
        // The start button background is a selector built from the configured corner value and the
        // main color.
        mStartGame.setBackground(DrawableUtil.createSelector(ResourceConfig.MainButtonCorner, ResourceConfig.getMainColor()));
        mStartGame.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // View ids are resolved by name on each click and compared with the clicked view's id; the
        // first matching branch wins.
        if (v.getId() == findViewIdByName("iv_back")) {
            // Going back posts ViewLoginMain on the event bus instead of switching views directly.
            EventBus.getDefault().post(Event.CreateEvent(EventEnum.ViewLoginMain));
        } else if (v.getId() == findViewIdByName("tv_start_game")) {
            doLogin();
        } else if (v.getId() == findViewIdByName("iv_more_account")) {
            if (isPopupShowing) {
                et_account.dismissDropDown();
            } else {
                et_account.showDropDown();
            }
            isPopupShowing = !isPopupShowing;
        } else if (v.getId() == findViewIdByName("tv_forget_password")) {
            SimpleWebActivity.openActivity(getContext(), ResourceConfig.FORGET_PWD_URL);
        } else if (v.getId() == findViewIdByName("fl_pwd_visible")) {
            // The flag flips first, so the icons and the input type both reflect the new state.
            isPwdVisible = !isPwdVisible;
            setVisibleStatus();
            if (isPwdVisible) {
                // The visible-password variation shows the characters; the else branch restores
                // masking.
                et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
    }

    /*
     * 删除账号
     */
    private void deleteAccount(String key) {
        // Removes the key from the in-memory map and then persists the whole map, so the stored
        // set matches what remains.
        accountMap.remove(key);
        PrefUtil.getInstance(getContext()).saveAllLoginAccount(accountMap);
    }

    /*
     * 登录
     */
    private void doLogin() {

        // Only emptiness is checked: any non-empty name and password are sent, so a single space
        // in each field passes.
        String userName = et_account.getText().toString();
        password = et_password.getText().toString();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            ToastUtils.getInstance(getContext()).showToastSystem("请正确填写账号、密码");
            return;
        }
        // The reply comes back to this holder's onSuccess.
        mLoginHelper.loginByPassword(userName, password, this);
    }

    /*
     * 刷新账号栏
     */
    private void refreshAccount() {
        // Rebuilds the list from scratch, so repeated calls do not stack entries.
        accountData.clear();
        for (String key : accountMap.keySet()) {
            UserLoginBean userLoginBean = accountMap.get(key);
            // Only records whose type maps to AccountLogin or FastRegister are listed. Other types
            // fall through the switch and are skipped.
            switch (AccountType.getEnumByValue(userLoginBean.getAccountType())) {
                case AccountLogin:
                case FastRegister:
                    // Empty account strings are dropped and duplicates are listed once. For
                    // example, two records that both hold account "abc" give one entry.
                    if (StringUtils.isNotEmpty(userLoginBean.getAccount()) && !accountData.contains(userLoginBean.getAccount())) {
                        accountData.add(userLoginBean.getAccount());
                    }
                    break;
            }
        }
    }

    @Override
    public void onSuccess(NetWorkAction actionEnum, String data) {
        // Only the AccountLogin action is handled; any other action is ignored.
        switch (actionEnum) {
            case AccountLogin:
                try {
                    // The reply is parsed as a generic wrapper whose data is a UserLoginBean. The
                    // TypeToken keeps the generic argument visible to Gson.
                    BaseBean<UserLoginBean> loginBaseBean =
                            new Gson().fromJson(data, new TypeToken<BaseBean<UserLoginBean>>() {
                            }.getType());
                    if (loginBaseBean != null) {
                        if (loginBaseBean.isSuccess() && loginBaseBean.getData() != null) {
                            UserLoginBean loginBean = loginBaseBean.getData();
                            // The server record is completed with the password typed at submit
                            // time and the AccountLogin type before it is handed to loginFinish.
                            loginBean.setPassword(password);
                            loginBean.setAccountType(AccountType.AccountLogin.getType());
                            mLoginHelper.loginFinish(getContext(), loginBean);
                        } else {
                            // A reply that parses but is unsuccessful, or has no data, shows the
                            // server's message.
                            ToastUtils.getInstance(getContext()).showToastSystem(loginBaseBean.getMessage());
                        }
                    } else {
                        ToastUtils.getInstance(getContext()).showToastNetError();
                    }
                } catch (Exception e) {
                    // Any parse or handling exception is printed and reported as a network error,
                    // the same as a null parse result.
                    e.printStackTrace();
                    ToastUtils.getInstance(getContext()).showToastNetError();
                }
                break;
        }
    }

    /**
     * ===========================密码可见性==================================
     */
    private void setVisibleStatus() {
        // Exactly one eye icon is visible: the open one while the password is shown, and the other
        // while it is masked.
        iv_pwd_visible.setVisibility(isPwdVisible ? View.VISIBLE : View.GONE);
        iv_pwd_un_visible.setVisibility(isPwdVisible ? View.GONE : View.VISIBLE);
    }
}
