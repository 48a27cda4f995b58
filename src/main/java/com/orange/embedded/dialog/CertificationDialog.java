/*
 * Runs a real-name check through LoginHelper and reports the outcome to an AuthenticationListener.
 * queryCertification records whether views may be shown and asks for the audit state. onSuccess
 * then reports success, shows a reviewing or input layout in this same dialog, or reports straight
 * to the listener when views are not wanted. From the input layout, the name and ID number are
 * kept in fields and sent for confirmation, and the returned age decides whether an under-18
 * prompt must be accepted before submitRealNameAuth. The submit reply's auth state goes to the
 * listener, and showCertificationWarnDialog is a second entry that can start the same query.
 */
package com.orange.embedded.dialog;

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
import com.orange.embedded.bean.en.BtnEvent;
import com.alletec.net.core.StringUtils;
import com.alletec.net.core.ToastUtils;
import com.orange.embedded.helper.LoginHelper;
import com.orange.embedded.net.AsyncHttpCallBack;
import com.orange.embedded.net.NetWorkAction;
import com.orange.embedded.net.ResourceConfig;
import com.orange.embedded.pa.bean.AgeBean;
import com.orange.embedded.pa.bean.AuthenticationListener;
import com.alletec.net.pa.dto.AuditStateBean;
import com.orange.embedded.utils.DrawableUtil;
import com.alletec.net.utils.ResourcesId;
import com.alletec.net.dialog.CommonDialog;

/**
 * 实名认证弹框
 */

public class CertificationDialog extends Dialog implements AsyncHttpCallBack {

    private Context mContext;
    /**
     * Field initializers run after Dialog's constructor returns, so the window it created is
     * already available here.
     */
    private Window window = getWindow();
    private LoginHelper loginHelper;
    /**
     * The name and idCard fields are set by the commit button. The confirm request and the later
     * submit both reuse them, including a submit made after the under-age prompt.
     */
    private String name;
    private String idCard;
    /**
     * Set by queryCertification. When false, onSuccess reports states 2 and 3 to the listener
     * instead of building a view.
     */
    private boolean isShowDialog;
    /**
     * Decides whether the close icon in the input layout is visible.
     */
    private boolean isCanSkip;
    /**
     * Receives the result codes. The ID number and name it gets are empty strings for the not-yet
     * and reviewing codes.
     */
    private AuthenticationListener authenticationListener;

    public CertificationDialog(@NonNull Context context,
                               boolean isCanSkip,
                               AuthenticationListener authenticationListener) {
        // The theme, and every layout and view below, is resolved by resource name through
        // ResourcesId instead of through generated resource ids.
        super(context, ResourcesId.getInstance(context).findStyleIdByName("cc_net_v2_embedded_transparent_frame_window_style"));
        mContext = context;
        this.isCanSkip = isCanSkip;
        this.authenticationListener = authenticationListener;
        loginHelper = LoginHelper.the();
    }


    private void dismissThisDialog() {
        // Dismisses only when showing and logs any exception. Network callbacks can therefore call
        // it whether or not a layout was ever shown.
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the content with the input layout, renders the server's title HTML, wires close and
     * commit, then shows the dialog as non-cancelable.
     */
    private void showCertificationDialog(String data) {
        setContentView(ResourcesId.getInstance(mContext).findLayoutIdByName("cc_net_v2_embedded_dialog_certification"));
        WebView webView = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("web_dialog_title"));
        try {
            // The title HTML is loaded inline. A failure is only logged, so the form is still
            // shown.
            webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        View explain = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("iv_close_dialog"));
        // INVISIBLE hides the icon but keeps its space in the layout, unlike GONE.
        if (isCanSkip) {
            explain.setVisibility(View.VISIBLE);
        } else {
            explain.setVisibility(View.INVISIBLE);
        }
        explain.setOnClickListener(new View.OnClickListener() {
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

                // Only emptiness is checked here. Any non-empty pair goes to confirmRealNameAuth,
                // whose reply arrives in onSuccess as ConfirmCertification.
                if (StringUtils.isEmpty(name) ||
                        StringUtils.isEmpty(idCard)) {
                    Toast.makeText(getContext(), "请填写正确的身份信息", Toast.LENGTH_LONG).show();
                    return;
                }
                loginHelper.confirmRealNameAuth(idCard, name, CertificationDialog.this);
            }
        });

        // This replaces the listener set above on the same iv_close_dialog view, so a click
        // reports the not-yet code first and then dismisses.
        findViewById(ResourcesId.getInstance(mContext).findViewIdByName("iv_close_dialog")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authenticationListener.onResult(AuthenticationListener.RESULT_CODE_NOT_YET, "", "");
                dismiss();
            }
        });

        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(false);
        // Back presses and outside taps cannot close the dialog, which leaves only its buttons.
        this.setCancelable(false);
        show();
    }

    /**
     * Shows the server's review text with a single acknowledge button. The left button is set to
     * GONE, which removes it from the layout entirely.
     */
    private void showReviewingDialog(String data) {
        setContentView(ResourcesId.getInstance(mContext).findLayoutIdByName("cc_net_v2_embedded_dialog_reviewing"));
        WebView webView = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("web_dialog_title"));
        TextView left = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("tv_left"));
        TextView right = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("tv_right"));
        left.setBackground(DrawableUtil.createSelector(ResourceConfig.MainButtonCorner, ResourceConfig.getMainColor()));
        right.setBackground(DrawableUtil.createSelector(ResourceConfig.MainButtonCorner, ResourceConfig.getMainColor()));

        left.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        right.setVisibility(View.VISIBLE);
        try {
            webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        right.setText("知道了");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Acknowledging reports RESULT_CODE_REVIEWING with an empty ID number and name.
                authenticationListener.onResult(AuthenticationListener.RESULT_CODE_REVIEWING, "", "");
            }
        });

        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        show();
    }

    /**
     * Shows the server's warning text with a cancel and a confirm button. Cancel closes only the
     * prompt, which leaves this dialog's form open for edits, while confirm submits the stored
     * name and ID number.
     */
    private void showUnderAgeDialog(int age, String warnTxt) {
        final CommonDialog commonDialog = new CommonDialog(mContext);

        commonDialog.showTwoButton(warnTxt,
                null,
                "取消",
                "确认提交",
                new CommonDialog.OnClickTwoButtonListener() {
                    @Override
                    public void onClickLeft() {
                        commonDialog.dismiss();
                    }

                    @Override
                    public void onClickRight() {
                        commonDialog.dismiss();
                        loginHelper.submitRealNameAuth(idCard, name, CertificationDialog.this);
                    }
                });
    }

    @Override
    public void onSuccess(NetWorkAction netWorkAction, String json) {
        switch (netWorkAction) {
            case QueryCertification:
                try {
                    BaseBean<AuditStateBean> resultModel = new Gson().fromJson(json, new TypeToken<BaseBean<AuditStateBean>>() {
                    }.getType());
                    if (resultModel != null) {
                        if (resultModel.isSuccess() && resultModel.getData() != null) {
                            // State 1 reports success with the server's ID number and name and
                            // closes the dialog. State 2 leads to the reviewing path and state 3
                            // to the input path. Any other value does nothing, so the dialog is
                            // neither shown nor closed.
                            switch (resultModel.getData().getAuthState()) {
                                case 1:
                                    if (authenticationListener != null)
                                        authenticationListener.onResult(AuthenticationListener.RESULT_CODE_SUCCESS,
                                                resultModel.getData().getIdCard(),
                                                resultModel.getData().getName());
                                    dismissThisDialog();
                                    break;
                                case 2:
                                    // With isShowDialog false no layout is built, and the listener
                                    // gets the reviewing code at once.
                                    if (isShowDialog) {
                                        showReviewingDialog(resultModel.getData().getTitle());
                                    } else {
                                        authenticationListener.onResult(AuthenticationListener.RESULT_CODE_REVIEWING, "", "");
                                        dismissThisDialog();
                                    }
                                    break;
                                case 3:
                                    if (isShowDialog) {
                                        showCertificationDialog(resultModel.getData().getTitle());
                                    } else {
                                        authenticationListener.onResult(AuthenticationListener.RESULT_CODE_NOT_YET, "", "");
                                        dismissThisDialog();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            ToastUtils.getInstance(getContext()).showToastSystem(resultModel.getMessage());
                        }
                    } else {
                        ToastUtils.getInstance(getContext()).showToastNetError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.getInstance(getContext()).showToastNetError();
                }

                break;
            case ConfirmCertification:

                try {
                    BaseBean<AgeBean> resultModelAge = new Gson().fromJson(json, new TypeToken<BaseBean<AgeBean>>() {
                    }.getType());
                    if (resultModelAge != null) {
                        if (resultModelAge.isSuccess() && resultModelAge.getData() != null) {
                            // An age of 17, for example, goes through the warning prompt first,
                            // while 18 or more submits straight away.
                            if (resultModelAge.getData().getAge() < 18) {

                                showUnderAgeDialog(resultModelAge.getData().getAge(),
                                        resultModelAge.getData().getWarningTxt());
                            } else {
                                loginHelper.submitRealNameAuth(idCard, name, CertificationDialog.this);
                            }
                        } else {
                            ToastUtils.getInstance(getContext()).showToastSystem(resultModelAge.getMessage());
                        }
                    } else {
                        ToastUtils.getInstance(getContext()).showToastNetError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.getInstance(getContext()).showToastNetError();
                }
                break;
            case SubmitCertification:
                try {
                    BaseBean<AuditStateBean> resultModelCommit = new Gson().fromJson(json, new TypeToken<BaseBean<AuditStateBean>>() {
                    }.getType());
                    if (resultModelCommit != null) {
                        if (resultModelCommit.isSuccess() && resultModelCommit.getData() != null) {
                            if (authenticationListener != null) {
                                // The server's auth state is passed unchanged as the listener's
                                // result code, together with the returned ID number and name.
                                authenticationListener.onResult(resultModelCommit.getData().getAuthState(),
                                        resultModelCommit.getData().getIdCard(),
                                        resultModelCommit.getData().getName());
                            }
                            // The dialog closes only after a successful submit. Failures keep the
                            // form open for another attempt.
                            dismiss();
                        } else {
                            ToastUtils.getInstance(getContext()).showToastSystem(resultModelCommit.getMessage());
                        }
                    } else {
                        ToastUtils.getInstance(getContext()).showToastNetError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.getInstance(getContext()).showToastNetError();
                }

                break;
            default:
                break;
        }
    }

    /**
     * The flag stays set until the next call, so later replies in onSuccess use the latest choice.
     */
    public void queryCertification(boolean isShowDialog) {
        this.isShowDialog = isShowDialog;
        loginHelper.queryCertification(this);
    }


    //    login  show
    public void showCertificationWarnDialog(final LoginCertificationBean bean) {
        // Builds the login-time warning from bean, with its HTML sub text, an optional skip path
        // and one action button.
        setContentView(ResourcesId.getInstance(mContext).findLayoutIdByName("cc_net_v2_embedded_dialog_certification_login_warn"));
        WebView webView = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("web_dialog_title"));
        ImageView iv_close_dialog = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("iv_close_dialog"));
        TextView left = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("tv_left"));
        TextView right = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("tv_right"));
        left.setBackground(DrawableUtil.createSelector(ResourceConfig.MainButtonCorner, ResourceConfig.getMainColor()));
        right.setBackground(DrawableUtil.createSelector(ResourceConfig.MainButtonCorner, ResourceConfig.getMainColor()));

        try {
            webView.loadDataWithBaseURL(null, bean.getSubText(), "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With isCloseBtn set, both the close icon and the "skip for now" button dismiss and
        // report not-yet. Without it neither exists, and since the dialog is not cancelable, only
        // the action button remains.
        if (bean.isCloseBtn()) {
            iv_close_dialog.setVisibility(View.VISIBLE);
            left.setVisibility(View.VISIBLE);
            left.setText("暂时跳过");
            left.setOnClickListener(new View.OnClickListener() {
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
            left.setVisibility(View.GONE);
        }
        right.setText(bean.getBtnText());
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the Certification event acts: it re-queries with views allowed, so this
                // dialog is replaced by the reviewing or input layout, or closed on success. Any
                // other event leaves the dialog unchanged.
                switch (BtnEvent.getEnumByValue(bean.getBtnEvent())) {
                    case Certification:
                        queryCertification(true);
                        break;
                    default:
                        break;

                }
            }
        });

        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        show();
    }
}
