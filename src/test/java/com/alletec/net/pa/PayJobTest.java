package com.alletec.net.pa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alletec.net.activity.AutoLoginActivity;
import com.alletec.net.core.IntentDateBean;
import com.alletec.net.pa.activity.ShareWebActivity;
import com.alletec.net.widget.LJWebView;
import com.pelderia.sdk.PayParams;
import com.pelderia.sdk.PeldeRiaSDK;
import com.u8.example.ExampleHost;
import com.u8.sdk.PeldeRiaMainSDK;
import com.u8.sdk.PeldeRiaMainUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J19, the H5 pay, through the plug-in's pay against the server stand-in and its pay page. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {
    private static final String ADULT_ID = "110101199001011234";
    private final List<String> heard = PeldeRiaSDK.getInstance().heard;
    private PeldeRiaMainUser user;

    @Before
    public void start() throws Exception {
        heard.clear();
        user = ExampleHost.start();
    }

    @After
    public void stop() throws Exception {
        ExampleHost.server.stop();
    }

    @Test
    public void payJob() throws Exception {
        login();
        pay("order-1", "6");
        fillForm(ADULT_ID);
        playPayPage();
        assertTrue(ExampleHost.server.orders.containsKey("order-1")); // the signed order passed the stand-in's checks
        assertEquals("支付失败请重新提交", text(dialog("backGame"), "message"));
        click(dialog("backGame"), "backGame");
        assertEquals("onResult 11 pay failed", heard.get(heard.size() - 1));

        ExampleHost.server.setPaid(true);
        pay("order-2", "6");
        Activity page = playPayPage();
        assertEquals("充值金额6.00元", text(dialog("backGame"), "message"));
        click(dialog("backGame"), "backGame");
        assertEquals("onResult 10 pay success", heard.get(heard.size() - 1));
        assertTrue(page.isFinishing());
    }

    @Test
    public void emptyAmountAndNoLoginOpenNoPage() throws Exception {
        pay("order-1", "");
        assertEquals("onResult 11 pay failed", heard.get(heard.size() - 1));
        heard.clear();
        // Not logged in: the stand-in refuses the real-name query; the SDK only shows its message.
        pay("order-2", "6");
        ExampleHost.waitFor(() -> ShadowToast.showedToast("登录已失效，请重新登录"));
        assertTrue(heard.isEmpty());
        assertNull(shadowOf(ExampleHost.game.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void accountNotVerifiedCannotPay() throws Exception {
        login();
        pay("order-1", "6");
        Dialog form = fillForm("110101" + LocalDate.now().minusYears(12).format(DateTimeFormatter.BASIC_ISO_DATE) + "1234");
        click(dialog("tv_dialog_title"), "tv_right"); // the under-age confirmation: submit anyway
        ExampleHost.waitFor(() -> !form.isShowing());
        assertEquals("onResult 11 pay failed", heard.get(heard.size() - 1));
        heard.clear();
        // Under review now: the reviewing dialog, and the host hears a failure.
        pay("order-1", "6");
        Dialog reviewing = dialog("tv_right");
        assertEquals("知道了", text(reviewing, "tv_right"));
        click(reviewing, "tv_right");
        assertEquals("[onResult 11 pay failed]", heard.toString());
        assertNull(shadowOf(ExampleHost.game.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void backKeyDuringPayFails() throws Exception {
        login();
        pay("order-1", "6");
        fillForm(ADULT_ID);
        Activity page = nextScreen();
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("支付失败请重新提交", text(dialog("backGame"), "message"));
        click(dialog("backGame"), "backGame");
        assertEquals("onResult 11 pay failed", heard.get(heard.size() - 1));
        assertTrue(page.isFinishing());
    }

    /** Fast registration on the login screen, as a user does it; closes the first polling warning. */
    private void login() throws Exception {
        user.login();
        Activity screen = nextScreen();
        if (screen instanceof AutoLoginActivity) { // an account of an earlier test is saved: change account
            screen.findViewById(id("btn_change_account")).performClick();
            screen = nextScreen();
        }
        if (screen.findViewById(id("tv_change_login_type")) != null) {
            screen.findViewById(id("tv_change_login_type")).performClick();
        }
        if (screen.findViewById(id("view_policy_agree")).getVisibility() != View.VISIBLE) {
            screen.findViewById(id("fl_policy_agree")).performClick();
            Thread.sleep(850); // the login screen drops taps within 800 ms of the last one
        }
        screen.findViewById(id("tv_fast_register")).performClick();
        TextView account = screen.findViewById(id("et_account"));
        ExampleHost.waitFor(() -> account.getText().length() > 0);
        screen.findViewById(id("tv_start_game")).performClick();
        click(dialog("btn_close"), "btn_close"); // the first polling's warning
        assertTrue(heard.get(heard.size() - 1).startsWith("onLoginResult"));
    }

    /** The next SDK screen started, shown as the system would; the system's permission screen is left out. */
    private static Activity nextScreen() throws Exception {
        Intent[] next = new Intent[1];
        ExampleHost.waitFor(() -> (next[0] = shadowOf(ExampleHost.game.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
    }

    private void pay(String order, String price) {
        PeldeRiaMainSDK.getInstance().pay(new PayParams(order, price, "p1", "60 gems", "1", "r1", "Hero", "http://127.0.0.1/notify"));
    }

    /**
     * Waits for a showing dialog with the view of this id name and returns the latest such. (Each login
     * adds a polling schedule, so a long run may see a later poll's warning come up too.)
     */
    private static Dialog dialog(String view) throws Exception {
        Dialog[] found = new Dialog[1];
        ExampleHost.waitFor(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                found[0] = shown.isShowing() && shown.findViewById(id(view)) != null ? shown : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Fills the real-name form with a name and this ID number and submits it; returns the form. */
    private static Dialog fillForm(String idCard) throws Exception {
        Dialog form = dialog("et_user_name");
        ((TextView) form.findViewById(id("et_user_name"))).setText("张三");
        ((TextView) form.findViewById(id("et_id_number"))).setText(idCard);
        click(form, "tv_do_commit");
        return form;
    }

    /** Shows the pay page and plays the stand-in page's part: posts what the page posts, runs its payResult call. */
    private Activity playPayPage() throws Exception {
        ShareWebActivity page = (ShareWebActivity) nextScreen();
        IntentDateBean data = (IntentDateBean) page.getIntent().getSerializableExtra(ShareWebActivity.KEY_INTENTDATE);
        HttpURLConnection post = (HttpURLConnection) new URL(data.getLink_type_val()).openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(data.getCrc_link_type_val().getBytes("UTF-8"));
        }
        String html = new Scanner(post.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        Matcher call = Pattern.compile("pelderia\\.payResult\\((\\d+), (\\d+), \"(.*)\", \"(.*)\"\\)").matcher(html);
        assertTrue(html, call.find());
        LJWebView web = page.findViewById(id("web"));
        ShareWebActivity.WebJSPInterfaceMethedBean bridge = (ShareWebActivity.WebJSPInterfaceMethedBean)
                shadowOf(web.getWebView()).getJavascriptInterface("pelderia");
        bridge.payResult(Integer.parseInt(call.group(1)), Integer.parseInt(call.group(2)), call.group(3), call.group(4));
        return page;
    }

    private static int id(String name) {
        return ExampleHost.game.getResources().getIdentifier(name, "id", ExampleHost.game.getPackageName());
    }

    private static String text(Dialog dialog, String name) {
        return ((TextView) dialog.findViewById(id(name))).getText().toString();
    }

    private static void click(Dialog dialog, String name) {
        dialog.findViewById(id(name)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
