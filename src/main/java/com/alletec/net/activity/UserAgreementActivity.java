/*
 * First-run agreement screen with two panels. Step one offers agree or disagree, and step two,
 * reached by disagreeing, offers think again or exit. Agreeing stores the choice through PrefUtil,
 * closes the screen and calls PeldeRiaCenter.agreementPass. The agreement names in both text
 * blocks become links that open SimpleWebActivity, and Back does nothing.
 */
package com.alletec.net.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alletec.net.core.PrefUtil;
import com.alletec.net.net.ResourceConfig;
import com.alletec.net.pa.business.PeldeRiaCenter;
import com.alletec.net.utils.ResourcesId;

/**
 * 用户协议（首次启动）
 *
 * @describe 第一步：同意 / 不同意；第二步（不同意后）：再想想 / 退出游戏
 */
public class UserAgreementActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * At any moment only one of the two panels is visible; onClick swaps them.
     */
    private View ll_step1;
    private View ll_step2;

    public static void openActivity(Activity activity) {
        activity.startActivity(new Intent(activity, UserAgreementActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesId.getInstance(getContext()).findLayoutIdByName("cc_net_v3_activity_user_agreement"));
        ll_step1 = findViewById(viewId("ll_step1"));
        ll_step2 = findViewById(viewId("ll_step2"));
        linkAgreements(findViewById(viewId("tv_content_1")));
        linkAgreements(findViewById(viewId("tv_content_2")));
        // All four buttons share this Activity as their listener, and onClick tells them apart by
        // id.
        for (String name : new String[]{"tv_agree_yes_1", "tv_agree_no_1", "tv_think_2", "tv_exit_2"}) {
            findViewById(viewId(name)).setOnClickListener(this);
        }
    }

    /**
     * The id is resolved by name through ResourcesId on each call, including every time onClick
     * compares ids.
     */
    private int viewId(String name) {
        return ResourcesId.getInstance(getContext()).findViewIdByName(name);
    }

    /**
     * Makes 《用户协议》 and 《隐私政策》 in the layout's text open their pages.
     */
    private void linkAgreements(TextView textView) {
        SpannableString text = new SpannableString(textView.getText());
        link(text, "《用户协议》", false);
        link(text, "《隐私政策》", true);
        textView.setText(text);
        // Without LinkMovementMethod the TextView never passes taps to its ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void link(SpannableString text, String name, final boolean privacy) {
        // Only the first occurrence of the name is linked. If the name is absent, the text is left
        // as it was.
        int start = text.toString().indexOf(name);
        if (start < 0) {
            return;
        }
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text later inserted at either edge of the name does not
        // become part of the link.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Read on click: the URLs come with the remote config, which may arrive while this shows.
                SimpleWebActivity.openActivity(getContext(), privacy ? ResourceConfig.PRIVACY_URL : ResourceConfig.USER_AGREEMENT_URL);
            }
        }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == viewId("tv_agree_yes_1")) {
            // The agreement is saved before agreementPass runs.
            PrefUtil.getInstance(getContext()).putUserAgreement(true);
            finish();
            // Requests the permissions and starts a login that was asked for while this showed.
            PeldeRiaCenter.agreementPass();
        } else if (id == viewId("tv_agree_no_1")) {
            // Disagreeing only swaps panels; nothing is stored.
            ll_step1.setVisibility(View.GONE);
            ll_step2.setVisibility(View.VISIBLE);
        } else if (id == viewId("tv_think_2")) {
            ll_step2.setVisibility(View.GONE);
            ll_step1.setVisibility(View.VISIBLE);
        } else if (id == viewId("tv_exit_2")) {
            // Exiting leaves the stored agreement unset.
            PeldeRiaCenter.exitGame(0);
        }
    }

    /**
     * Empty on purpose: the screen closes only by agreeing or exiting.
     */
    @Override
    public void onBackPressed() {

    }
}
