/*
 * Walks a player through real-name verification in one dialog whose content view is swapped
 * between a warning, an input form and an "under review" notice. Each request goes through
 * LoginHelper with this dialog as the AsyncHttpCallBack. onSuccess switches on the NetWorkAction
 * to pick the next screen or to report to the AuthenticationListener. A status query leads, by
 * auth state, to success, the review notice or the form. The form's identity check returns an age
 * that either submits directly or first asks for confirmation, reusing the name and ID kept in
 * fields.
 */
package com.alletec.net.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alletec.net.bean.BaseBean;
import com.alletec.net.bean.LoginCertificationBean;
import com.alletec.net.bean.en.BtnEvent;
import com.alletec.net.core.StringUtils;
import com.alletec.net.core.ToastUtils;
import com.alletec.net.helper.LoginHelper;
import com.alletec.net.net.AsyncHttpCallBack;
import com.alletec.net.net.NetWorkAction;
import com.alletec.net.net.ResourceConfig;
import com.alletec.net.pa.bean.AgeBean;
import com.alletec.net.pa.bean.AuthenticationListener;
import com.alletec.net.pa.dto.AuditStateBean;
import com.alletec.net.utils.DrawableUtil;
import com.alletec.net.utils.ResourcesId;

import java.lang.reflect.Type;

/**
 * 实名认证弹框
 */

public class CertificationDialog extends Dialog implements AsyncHttpCallBack {

    /**
     * Field initializers run after the Dialog constructor returns, so getWindow() already has a
     * window here; the three screen methods each configure it before showing.
     */
    private Window window = getWindow();
    private Context mContext;

    private AuthenticationListener authenticationListener;
    private LoginHelper loginHelper;

    /**
     * When true, the close icon on the input form is visible; the shown code uses it for nothing
     * else.
     */
    private boolean isCanSkip;

    /**
     * Filled from the form when commit passes the empty check, and reused by both submit paths:
     * direct for adults, or after confirmation for minors.
     */
    private String name;
    private String idCard;
    /**
     * Set by queryCertification before the request. On a reviewing or unverified reply, true shows
     * the matching screen, while false only reports the state and dismisses.
     */
    private boolean isShowDialog;

    /**
     * The listener kept here receives every outcome; nothing is shown until a show method or
     * queryCertification is called.
     */
    public CertificationDialog(@NonNull Context context, boolean isCanSkip, AuthenticationListener authenticationListener) {
        super(context, ResourcesId.getInstance(context).findStyleIdByName("cc_net_v2_transparent_frame_window_style"));
        mContext = context;
        this.isCanSkip = isCanSkip;
        this.authenticationListener = authenticationListener;
        loginHelper = LoginHelper.the();
    }

    /**
     * Renders the bean's sub text as HTML in a WebView, and the bean's button event decides what
     * the right button does.
     */
    public void showCertificationWarnDialog(final LoginCertificationBean bean) {

        setContentView(ResourcesId.getInstance(mContext).findLayoutIdByName("cc_net_v2_dialog_certification_login_warn"));
        WebView web_dialog_title = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("web_dialog_title"));
        ImageView iv_close_dialog = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("iv_close_dialog"));
        TextView tv_left = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("tv_left"));
        TextView tv_right = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("tv_right"));
        tv_left.setBackground(DrawableUtil.createSelector(ResourceConfig.MainButtonCorner, ResourceConfig.getMainColor()));
        tv_right.setBackground(DrawableUtil.createSelector(ResourceConfig.MainButtonCorner, ResourceConfig.getMainColor()));
        // A null base URL renders the string as a standalone HTML page; a failure is only logged,
        // so the dialog is still shown.
        try {
            web_dialog_title.loadDataWithBaseURL(null, bean.getSubText(), "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When closing is allowed, the close icon and a "暂时跳过" left button both dismiss and report
        // RESULT_CODE_NOT_YET with empty ID and name. Otherwise the icon is hidden but keeps its
        // space (INVISIBLE), and the left button is removed from layout (GONE).
        if (bean.isCloseBtn()) {
            iv_close_dialog.setVisibility(View.VISIBLE);
            tv_left.setVisibility(View.VISIBLE);
            tv_left.setText("暂时跳过");
            tv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    authenticationListener.onResult(AuthenticationListener.RESULT_CODE_NOT_YET, "", "");
                }
            });

            iv_close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    authenticationListener.onResult(AuthenticationListener.RESULT_CODE_NOT_YET, "", "");
                }
            });

        } else {
            iv_close_dialog.setVisibility(View.INVISIBLE);
            tv_left.setVisibility(View.GONE);
        }
        tv_right.setText(bean.getBtnText());
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the Certification event has a case. It queries with isShowDialog true, so
                // the reply swaps this same dialog to the review notice or the input form; other
                // events leave the dialog as it is.
                switch (BtnEvent.getEnumByValue(bean.getBtnEvent())) {
                    case Certification:
                        queryCertification(true);
                        break;
                }
            }
        });

        // Centred and full width with wrapped height, and neither outside taps nor back cancel it,
        // so the user can only leave through the buttons.
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        show();
    }


    /**
     * 查询认证状态
     *
     * @param isShowDialog
     */
    public void queryCertification(boolean isShowDialog) {
        // Must be stored before the request, because onSuccess reads it when the
        // QueryCertification reply arrives.
        this.isShowDialog = isShowDialog;
        loginHelper.queryCertification(this);
    }

    /**
     * 显示实名输入框
     */
    private void showCertificationDialog(String title) {
        // Replaces whatever layout was showing, such as the warning, with the input form, so the
        // same window moves from screen to screen.
        setContentView(ResourcesId.getInstance(mContext).findLayoutIdByName("cc_net_v2_dialog_certification"));

        WebView webDialogTitle = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("web_dialog_title"));
        try {
            webDialogTitle.loadDataWithBaseURL(null, title, "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        View iv_close_dialog = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("iv_close_dialog"));
        iv_close_dialog.setVisibility(isCanSkip ? View.VISIBLE : View.INVISIBLE);
        iv_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                authenticationListener.onResult(AuthenticationListener.RESULT_CODE_NOT_YET, "", "");
            }
        });
        final EditText et_user_name = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("et_user_name"));
        final EditText et_id_number = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("et_id_number"));
        View tv_do_commit = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("tv_do_commit"));
        tv_do_commit.setBackground(DrawableUtil.createSelector(ResourceConfig.MainButtonCorner, ResourceConfig.getMainColor()));
        tv_do_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = et_user_name.getText().toString();
                idCard = et_id_number.getText().toString();
                // Only emptiness is checked locally; with either field blank a toast is shown and
                // no request is sent.
                if (StringUtils.isEmpty(name) || StringUtils.isEmpty(idCard)) {
                    Toast.makeText(getContext(), "请填写正确的身份信息", Toast.LENGTH_LONG).show();
                    return;
                }

                // The reply comes back to onSuccess as ConfirmCertification and carries the age
                // that decides the next step.
                loginHelper.confirmRealNameAuth(idCard, name, CertificationDialog.this);

            }
        });

        // Replaces the close listener set above on the same view, so the close icon reports
        // RESULT_CODE_NOT_YET before dismissing.
        findViewById(ResourcesId.getInstance(mContext).findViewIdByName("iv_close_dialog")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authenticationListener.onResult(AuthenticationListener.RESULT_CODE_NOT_YET, "", "");
                dismiss();
            }
        });


        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        show();
    }


    /**
     * Asks a minor to confirm submission. Choosing confirm sends the submit request; its answer
     * reports the state.
     */
    private void showUnderAgeDialog(int age, String warningTxt) {

        // A separate CommonDialog is stacked over this one; its cancel button closes only itself,
        // leaving the form open for edits and reporting nothing.
        final CommonDialog commonDialog = new CommonDialog(mContext);

        commonDialog.showTwoButton(warningTxt, null, "取消", "确认提交", new CommonDialog.OnClickTwoButtonListener() {
            @Override
            public void onClickLeft() {
                commonDialog.dismiss();
            }

            @Override
            public void onClickRight() {
                commonDialog.dismiss();
                // Uses the name and idCard saved when the form was committed; the reply arrives as
                // SubmitCertification.
                loginHelper.submitRealNameAuth(idCard, name, CertificationDialog.this);
            }
        });
    }


    /**
     * 正在审核中
     *
     * @param title
     */
    private void showReviewingDialog(String title) {
        // Swaps in the review layout. The left button is hidden, so the only exit is "知道了", which
        // dismisses and reports RESULT_CODE_REVIEWING.
        setContentView(ResourcesId.getInstance(mContext).findLayoutIdByName("cc_net_v2_dialog_reviewing"));
        WebView web_dialog_title = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("web_dialog_title"));

        TextView tv_left = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("tv_left"));
        TextView tv_right = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("tv_right"));
        tv_left.setBackground(DrawableUtil.createSelector(ResourceConfig.MainButtonCorner, ResourceConfig.getMainColor()));
        tv_right.setBackground(DrawableUtil.createSelector(ResourceConfig.MainButtonCorner, ResourceConfig.getMainColor()));

        tv_left.setVisibility(View.GONE);
        web_dialog_title.setVisibility(View.VISIBLE);
        tv_right.setVisibility(View.VISIBLE);
        try {
            web_dialog_title.loadDataWithBaseURL(null, title, "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_right.setText("知道了");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                authenticationListener.onResult(AuthenticationListener.RESULT_CODE_REVIEWING, "", "");
            }
        });

        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        show();
    }

    @Override
    public void onSuccess(NetWorkAction action, String result) {
        // Actions without a case here are ignored.
        switch (action) {
            case QueryCertification:
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseBean<AuditStateBean>>() {
                    }.getType();
                    // Each branch parses the JSON into a BaseBean of its own data type. A null
                    // bean or any exception shows the network-error toast, and a bean that failed
                    // or has no data shows its message instead.
                    BaseBean<AuditStateBean> baseBean = gson.fromJson(result, type);
                    if (baseBean != null) {
                        if (baseBean.isSuccess() && baseBean.getData() != null) {

                            int authState = baseBean.getData().getAuthState();
                            // States outside 1 to 3 match no case, so nothing is reported and the
                            // dialog stays as it was.
                            switch (authState) {
                                // Verified: the listener gets RESULT_CODE_SUCCESS with the ID card
                                // and name from the reply, then the dialog closes if it is
                                // showing.
                                case 1://已认证
                                    if (authenticationListener != null) {
                                        AuditStateBean stateBean = baseBean.getData();
                                        authenticationListener.onResult(AuthenticationListener.RESULT_CODE_SUCCESS, stateBean.getIdCard(), stateBean.getName());
                                    }

                                    // dismissThisDialog is used because a query with isShowDialog
                                    // false can answer while the dialog was never shown.
                                    dismissThisDialog();
                                    break;
                                case 2://审核中

                                    if (isShowDialog) {

                                        showReviewingDialog(baseBean.getData().getTitle());
                                    } else {
                                        authenticationListener.onResult(AuthenticationListener.RESULT_CODE_REVIEWING, "", "");

                                        dismissThisDialog();
                                    }

                                    break;
                                case 3://未认证
                                    if (isShowDialog) {
                                        showCertificationDialog(baseBean.getData().getTitle());
                                    } else {
                                        authenticationListener.onResult(AuthenticationListener.RESULT_CODE_NOT_YET, "", "");

                                        dismissThisDialog();
                                    }
                                    break;
                            }

                        } else {
                            ToastUtils.getInstance(getContext()).showToastSystem(baseBean.getMessage());
                        }
                    } else {
                        ToastUtils.getInstance(getContext()).showToastNetError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.getInstance(getContext()).showToastNetError();
                }

                break;

            case ConfirmCertification://实名认证校验身份证
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseBean<AgeBean>>() {
                    }.getType();
                    BaseBean<AgeBean> baseBean = gson.fromJson(result, type);

                    if (baseBean != null) {
                        if (baseBean.isSuccess() && baseBean.getData() != null) {
                            int age = baseBean.getData().getAge();
                            // e.g. age 17 opens the confirmation with the server's warning text;
                            // 18 or more submits at once with the stored name and idCard.
                            if (age < 18) {//小于18岁
                                showUnderAgeDialog(age, baseBean.getData().getWarningTxt());
                            } else {
                                loginHelper.submitRealNameAuth(idCard, name, CertificationDialog.this);
                            }

                        } else {
                            ToastUtils.getInstance(getContext()).showToastSystem(baseBean.getMessage());
                        }
                    } else {
                        ToastUtils.getInstance(getContext()).showToastNetError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.getInstance(getContext()).showToastNetError();
                }

                break;
            case SubmitCertification://提交实名  成功回调

                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseBean<AuditStateBean>>() {
                    }.getType();
                    BaseBean<AuditStateBean> baseBean = gson.fromJson(result, type);
                    if (baseBean != null) {
                        if (baseBean.isSuccess() && baseBean.getData() != null) {

                            if (authenticationListener != null) {
                                AuditStateBean stateBean = baseBean.getData();
                                // The reply's auth state is passed straight through as the result
                                // code, whereas the query path maps states to RESULT_CODE
                                // constants.
                                authenticationListener.onResult(stateBean.getAuthState(), stateBean.getIdCard(), stateBean.getName());
                            }

                            // Closes the form whatever state came back; an unsuccessful reply only
                            // toasts and leaves the form open for another try.
                            dismiss();

                        } else {
                            ToastUtils.getInstance(getContext()).showToastSystem(baseBean.getMessage());
                        }
                    } else {
                        ToastUtils.getInstance(getContext()).showToastNetError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.getInstance(getContext()).showToastNetError();
                }

                break;

        }
    }

    /**
     * Checks isShowing so it can be called whether or not the dialog is on screen; any exception
     * is only logged.
     */
    private void dismissThisDialog() {
        try {
            if (this.isShowing()) {
                this.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
