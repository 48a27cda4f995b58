/*
 * Keeps one shared helper that saves and restores a logged-in user's record in a file on external
 * storage. Saving turns the UserLoginBean into JSON, encrypts it with AESUtils and writes it as
 * .account under cc_net/sdk. Reading loads the same path, decrypts, then parses the JSON back, so
 * the two methods must stay in step on path and order of steps.
 */
package com.orange.embedded.pa.dto;

import android.content.Context;
import android.os.Environment;

import com.alletec.net.bean.UserLoginBean;
import com.alletec.net.core.JsonMapper;
import com.alletec.net.core.PrefUtil;
import com.alletec.net.pa.Utile.AESUtils;
import com.alletec.net.pa.Utile.FileOpenUtils;

import java.io.IOException;

public class AccountUtil {

    private Context context;
    private static AccountUtil instance;
    PrefUtil prefDef;

    private AccountUtil(Context context) {
        this.context = context;
    }

    /**
     * Created on the first call; later calls return the same instance and ignore the context they
     * pass.
     */
    public static AccountUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AccountUtil(context);
            instance.init();
        }
        return instance;
    }

    private void init() {
        prefDef = PrefUtil.getInstance(context);
    }



    public UserLoginBean getUserLoginAccountSdcard() {
        // 从Sd卡中获取登录的用户信息
        UserLoginBean accountInfo = null;
        try {
            String fileName = Environment.getExternalStorageDirectory() + "/cc_net/sdk/.account";
            String data = FileOpenUtils.readFromeSDCard(fileName);
            data = AESUtils.decrypt(data);
            accountInfo = JsonMapper.getInstance().fromJson(data,
                    UserLoginBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accountInfo;
    }


    public void saveUserLoginToSdcard(UserLoginBean accountInfo) {
        try {
            String data = JsonMapper.getInstance().toJson(accountInfo);
            data = AESUtils.encrypt(data);
            FileOpenUtils.saveToSDCard(".account", Environment.getExternalStorageDirectory() + "/cc_net/sdk/", data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
