/*
 * Shows the account-and-password login screen: it inflates its layout into a parent, fills an
 * auto-complete account field from accounts saved through PrefUtil, and sends the typed
 * credentials through the shared LoginHelper. accountMap holds the saved UserLoginBean entries and
 * accountData holds the names listed in the dropdown. Picking a name fills both fields from the
 * map, and deleting one removes it from the map, the stored preferences and the list. Clicks go
 * through one onClick that tells views apart by resource id. The login reply comes back in
 * onSuccess, which parses it and hands the bean to loginFinish with the typed password attached.
 */
package com.alletec.net.holder;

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
import com.alletec.net.bean.en.AccountType;
import com.alletec.net.core.ImageLoader;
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
 * The holder itself is the click listener for every wired view and the AsyncHttpCallBack handed to
 * loginByPassword, so both paths end in methods of this class.
 */
public class AccountLoginHolder extends  BaseLayoutHolder  implements View.OnClickListener, AsyncHttpCallBack {

    private AutoCompleteTextView et_account;
    private EditText et_password;
    /**
     * Names listed in the dropdown, handed to the adapter once in initUI; refreshAccount clears
     * and refills this same list rather than replacing it.
     */
    private List<String> accountData=new ArrayList<>();
    private AccountListSpinnerAdapter adapter;
    /**
     * Only tracks toggles made through iv_more_account; it starts false, so the first tap shows
     * the dropdown and the next one dismisses it.
     */
    private boolean isPopupShowing;
    /**
     * Saved accounts keyed by the strings that appear in accountData; loaded once in initUI and
     * read by the row click and delete paths.
     */
    private Map<String, UserLoginBean> accountMap;
    private ImageView iv_pwd_visible;
    private ImageView iv_pwd_un_visible;
    private boolean isPwdVisible=false;
    /**
     * Kept from doLogin so onSuccess can write it onto the reply bean, which is parsed fresh from
     * the server response.
     */
    private String password;
    private CommonDialog commonDialog;

    /**
     * Created on first use and then reused for every delete confirmation of this holder.
     */
    public CommonDialog getCommonDialog() {
        if(commonDialog==null){
            commonDialog =new CommonDialog(getContext());
        }
        return commonDialog;
    }

    public AccountLoginHolder(Context context) {
        super(context);
    }



    @Override
    public void fillViewHolder(ViewGroup parentView) {
        // mMyView must be set before initUI runs, because findViewByName searches inside it.
        mParentView = parentView;
        // Inflated without a parent and then added with match_parent params, so the screen fills
        // parentView.
        mMyView = mInflater.inflate(findLayoutIdByName("cc_net_v2_login_account"), null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mParentView.addView(mMyView, lp);
        initUI();

    }


    @Override
    protected void initUI() {
        // Loaded first because refreshAccount and the row click listener both read this map.
        accountMap = PrefUtil.getInstance(getContext()).getAllLoginAccount();
        ImageView iv_right_logo = findViewByName("iv_right_logo");
        et_account = findViewByName("et_account");
        et_password = findViewByName("et_password");

        findViewByName("iv_back").setOnClickListener(this);

        et_account.setDropDownBackgroundResource(ResourcesId.getInstance(getContext()).findDrawableIdByName("cc_net_v2_spinner_back_drawable"));
        et_account.setDropDownVerticalOffset(3);
        et_account.setDropDownHorizontalOffset(0);
        // With a threshold of 1, suggestions appear after a single typed character.
        et_account.setThreshold(1);
        // Must run before the adapter is built so the adapter starts out with the saved names.
        refreshAccount();
        adapter = new AccountListSpinnerAdapter(getContext(), accountData);
        adapter.setOnDeleteAccountListener(new AccountListSpinnerAdapter.OnDeleteAccountListener() {
            @Override
            public void onDelete(final int position) {
                // The position is captured when delete is tapped and reused after the user
                // confirms, so the row at that index is what gets removed.
                getCommonDialog()
                        .showTwoButton( String.format("您确定删除账号%s?", accountData.get(position)),
                        "取消", "删除", new CommonDialog.OnClickTwoButtonListener() {
                            @Override
                            public void onClickLeft() {
                                getCommonDialog().dismiss();
                            }

                            @Override
                            public void onClickRight() {
                                getCommonDialog().dismiss();
                                // The name is read before accountData.remove shifts later rows
                                // down, so storage and list both drop the same account.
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
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped row's name is the key into accountMap, from which both the stored
                // account and the stored password are filled in.
                et_account.setText(accountMap.get(accountData.get(position)).getAccount());
                et_password.setText(accountMap.get(accountData.get(position)).getPassword());
            }
        });

        // Each icon is given a bundled drawable id together with the matching value from
        // ResourceConfig's icon config.
        ImageLoader.loadAsBitmap(iv_right_logo,findDrawableIdByName("cc_net_v2_right_brand_logo"), ResourceConfig.getIconConfig().getRightBrandLogo());

        ImageView iv_username_icon=findViewByName("iv_username_icon");
        ImageView iv_login_pass_icon=findViewByName("iv_login_pass_icon");

        ImageLoader.loadAsBitmap(iv_username_icon,findDrawableIdByName("cc_net_v2_login_username_icon"), ResourceConfig.getIconConfig().getLoginUserNameIcon());
        ImageLoader.loadAsBitmap(iv_login_pass_icon,findDrawableIdByName("cc_net_v2_login_pass_icon"), ResourceConfig.getIconConfig().getLoginPassIcon());

        ImageView iv_more_account =findViewByName("iv_more_account");
        ImageLoader.loadAsBitmap(iv_more_account,findDrawableIdByName("cc_net_v2_more_account"), ResourceConfig.getIconConfig().getMoreAccountIcon());
        iv_more_account.setOnClickListener(this);


        TextView tv_forget_password=findViewByName("tv_forget_password");
        // Color.parseColor throws IllegalArgumentException if the configured main color string
        // cannot be parsed.
        tv_forget_password.setTextColor(Color.parseColor(ResourceConfig.getMainColor()));
        tv_forget_password.setOnClickListener(this);

        // The eye toggle listens on the surrounding frame, while the two images inside only show
        // the current state.
        findViewByName("fl_pwd_visible").setOnClickListener(this);
        iv_pwd_visible=findViewByName("iv_pwd_visible");
        iv_pwd_un_visible=findViewByName("iv_pwd_un_visible");
        ImageLoader.loadAsBitmap(iv_pwd_visible,findDrawableIdByName("cc_net_v2_pwd_visible_yes"), ResourceConfig.getIconConfig().getPwdVisibleYes());
        ImageLoader.loadAsBitmap(iv_pwd_un_visible,findDrawableIdByName("cc_net_v2_pwd_visible_no"), ResourceConfig.getIconConfig().getPwdVisibleNo());

        View tv_start_game  = findViewByName("tv_start_game");
        tv_start_game.setBackground(DrawableUtil.createSelector(ResourceConfig.MainButtonCorner,ResourceConfig.getMainColor()));
        tv_start_game.setOnClickListener(this);

    }

    /**
     * Exactly one eye icon is shown: isPwdVisible true shows iv_pwd_visible, false shows
     * iv_pwd_un_visible.
     */
    private void setVisibleStatus(){
        iv_pwd_visible.setVisibility(isPwdVisible?View.VISIBLE:View.GONE);
        iv_pwd_un_visible.setVisibility(!isPwdVisible?View.VISIBLE:View.GONE);
    }

    /**
     * Rewrites the whole map to preferences; the caller is responsible for updating accountData
     * and the adapter.
     */
    private void deleteAccount(String account){
        accountMap.remove(account);
        PrefUtil.getInstance(getContext()).saveAllLoginAccount(accountMap);
    }

    /**
     * Lists only entries whose type maps to AccountLogin or FastRegister, skipping empty names and
     * repeats; two entries with the same account string give one row, in keySet iteration order.
     */
    private void refreshAccount(){
        accountData.clear();
        for(String key:accountMap.keySet()){
            UserLoginBean userLoginBean= accountMap.get(key);
            switch (AccountType.getEnumByValue(userLoginBean.getAccountType())) {
                case AccountLogin:
                case FastRegister:
                    if(StringUtils.isNotEmpty(userLoginBean.getAccount())&&!accountData.contains(userLoginBean.getAccount())){
                        accountData.add(userLoginBean.getAccount());
                    }
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Going back is done by posting ViewLoginMain on the event bus rather than by removing
        // this view here.
        if(v.getId() == findViewIdByName("iv_back")){
            EventBus.getDefault().post(Event.CreateEvent(EventEnum.ViewLoginMain));
        }else if(v.getId() ==  findViewIdByName("tv_start_game")){
            doLogin();
        }else if(v.getId() ==  findViewIdByName("iv_more_account")){

            // The toggle flips the flag after acting, so the flag records the state just
            // requested.
            if(isPopupShowing){
                et_account.dismissDropDown();
            }else{
                et_account.showDropDown();
            }
            isPopupShowing=!isPopupShowing;
        }else if(v.getId() ==  findViewIdByName("tv_forget_password")){
            SimpleWebActivity.openActivity(getContext(), ResourceConfig.FORGET_PWD_URL);
        }else if(v.getId() ==  findViewIdByName("fl_pwd_visible")){
            // The flag is flipped first, then the icons and the input type are updated to match
            // it.
            isPwdVisible=!isPwdVisible;
            setVisibleStatus();
            if(isPwdVisible){
                // TYPE_CLASS_TEXT is combined with the variation, because the variation flag alone
                // does not select a text keyboard class.
                et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }else{
                et_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
        }
    }

    /**
     * Validates the two fields and starts a password login; neither value is trimmed, so a field
     * holding only spaces passes the empty check.
     */
    private void doLogin(){
        String account = this.et_account.getText().toString();
        // Stored in the field rather than a local so onSuccess can attach it to the saved bean.
        password  = this.et_password.getText().toString();
        if(TextUtils.isEmpty(account) || TextUtils.isEmpty(password)){
            ToastUtils.getInstance(getContext()).showToastSystem("请正确填写账号、密码");
            return;
        }
        // This holder is passed as the callback; onSuccess below handles only the AccountLogin
        // action.
        mLoginHelper.loginByPassword(account,password,this);
    }




    /**
     * Any action other than AccountLogin falls through the switch and is ignored.
     */
    @Override
    public void onSuccess(NetWorkAction action, String response) {
        switch (action){
            case AccountLogin:
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseBean<UserLoginBean>>(){}.getType();
                    // Gson returns null for an empty response, which is handled below as a network
                    // error.
                    BaseBean<UserLoginBean> basebean =gson.fromJson(response,type);

                    if(basebean==null){
                        //网络错误，请重试
                        ToastUtils.getInstance(getContext()).showToastNetError();
                    }else{
                        // Both the success flag and a non-null data object are needed; otherwise
                        // the server's message is shown as a toast.
                        if(basebean.isSuccess() && basebean.getData()!=null){
                            UserLoginBean userLoginBean = basebean.getData();
                            // The reply bean is given the typed password and the AccountLogin type
                            // before loginFinish receives it.
                            userLoginBean.setPassword(password);
                            userLoginBean.setAccountType(AccountType.AccountLogin.getType());
                            mLoginHelper.loginFinish(getContext(),userLoginBean);
                        }else{
                            ToastUtils.getInstance(getContext()).showToastSystem(basebean.getMessage());
                        }
                    }
                }catch(Exception e){
                    // A malformed response or any exception on the success path ends in the same
                    // network-error toast as a null parse result.
                    e.printStackTrace();
                    ToastUtils.getInstance(getContext()).showToastNetError();
                }
                break;
        }
    }

}
