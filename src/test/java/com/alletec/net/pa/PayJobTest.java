/*
 * Tests the H5 pay flow from the plug-in's pay call onward: the real-name check that comes before
 * it, the signed order that the server checks, and the pay page, whose part the test plays.
 * login() registers a new user and closes the first polling warning, and pay() sends PayParams
 * that differ only in order id and price. playPayPage reads the URL and body from the page's
 * intent, posts them, pulls the payResult call out of the returned HTML and makes that call on the
 * page's JavaScript bridge. Outcomes are read from the backGame dialog's message and from the last
 * entry in heard.
 */
package com.alletec.net.pa;

import static com.u8.sdk.HostSteps.click;
import static com.u8.sdk.HostSteps.dialog;
import static com.u8.sdk.HostSteps.fillRealName;
import static com.u8.sdk.HostSteps.heard;
import static com.u8.sdk.HostSteps.id;
import static com.u8.sdk.HostSteps.registerNew;
import static com.u8.sdk.HostSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;

import com.alletec.net.core.IntentDateBean;
import com.alletec.net.pa.activity.ShareWebActivity;
import com.alletec.net.widget.LJWebView;
import com.pelderia.sdk.PayParams;
import com.u8.example.ExampleHost;
import com.u8.sdk.PeldeRiaMainSDK;
import com.u8.sdk.PeldeRiaMainUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The H5 pay, through the plug-in's pay against the server stand-in and its pay page. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {
    /**
     * An adult's ID, so pay's real-name form passes without the under-age confirmation.
     */
    private static final String ADULT_ID = "110101199001011234";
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
        pay("order-1", 6);
        // The first pay opens the real-name form, and once it is filled the pay page follows.
        fillRealName(ADULT_ID);
        playPayPage();
        assertTrue(ExampleHost.server.orders.containsKey("order-1")); // the signed order passed the stand-in's checks
        // The server has not marked the order paid, so the page shows a failure in the backGame
        // dialog.
        assertEquals("支付失败请重新提交", text(dialog("backGame"), "message"));
        click(dialog("backGame"), "backGame");
        assertEquals("onResult 11 pay failed", heard.get(heard.size() - 1));

        // From here on the server reports orders as paid, so the second order succeeds and its
        // page finishes.
        ExampleHost.server.setPaid(true);
        pay("order-2", 6);
        Activity page = playPayPage();
        // The price 6 is shown with two decimals, as 6.00.
        assertEquals("充值金额6.00元", text(dialog("backGame"), "message"));
        click(dialog("backGame"), "backGame");
        assertEquals("onResult 10 pay success", heard.get(heard.size() - 1));
        assertTrue(page.isFinishing());
    }

    @Test
    public void noLoginAndZeroAmountOpenNoPage() throws Exception {
        heard.clear(); // the host's init result
        // Not logged in: the stand-in refuses the real-name query; the SDK only shows its message.
        pay("order-1", 6);
        ExampleHost.waitFor(() -> ShadowToast.showedToast("登录已失效，请重新登录"));
        // Not even a failure callback reaches the host here.
        assertTrue(heard.isEmpty());
        // Logged in and verified, an amount of 0 fails the order's check.
        login();
        pay("order-2", 0);
        // The real-name form still comes first; only after it does the zero amount fail.
        fillRealName(ADULT_ID);
        ExampleHost.waitFor(() -> heard.get(heard.size() - 1).equals("onResult 11 pay failed"));
        // No activity was started, so no pay page opened.
        assertNull(shadowOf(ExampleHost.game.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void accountNotVerifiedCannotPay() throws Exception {
        login();
        // Drops the login's entries so the whole-list checks below see only pay results.
        heard.clear();
        pay("order-1", 6);
        // A 12-year-old's ID, so the submit needs the extra confirmation handled next.
        Dialog form = fillRealName("110101" + LocalDate.now().minusYears(12).format(DateTimeFormatter.BASIC_ISO_DATE) + "1234");
        click(dialog("tv_dialog_title"), "tv_right"); // the under-age confirmation: submit anyway
        ExampleHost.waitFor(() -> !form.isShowing());
        assertEquals("[onResult 11 pay failed]", heard.toString()); // once, from the submit's answer
        heard.clear();
        // Under review now: the reviewing dialog, and the host hears a failure.
        pay("order-1", 6);
        // Paying again skips the form and shows the reviewing dialog, found by tv_right.
        Dialog reviewing = dialog("tv_right");
        assertEquals("知道了", text(reviewing, "tv_right"));
        click(reviewing, "tv_right");
        assertEquals("[onResult 11 pay failed]", heard.toString());
        assertNull(shadowOf(ExampleHost.game.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void backKeyDuringPayFails() throws Exception {
        login();
        pay("order-1", 6);
        fillRealName(ADULT_ID);
        Activity page = ExampleHost.showNextScreen();
        // Back on the pay page, before any result, counts as a failed pay and brings up the same
        // dialog.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("支付失败请重新提交", text(dialog("backGame"), "message"));
        click(dialog("backGame"), "backGame");
        assertEquals("onResult 11 pay failed", heard.get(heard.size() - 1));
        assertTrue(page.isFinishing());
    }

    /** A new user's login; closes the first polling warning. */
    private void login() throws Exception {
        registerNew(user);
        click(dialog("btn_close"), "btn_close"); // the first polling's warning
        assertTrue(heard.get(heard.size() - 1).startsWith("onLoginResult"));
    }

    private void pay(String order, int price) {
        // Only the order id and price vary between calls; the notify URL points at the loopback
        // address.
        PeldeRiaMainSDK.getInstance().pay(new PayParams(order, price, "p1", "60 gems", "1", "r1", "Hero", "http://127.0.0.1/notify"));
    }

    /** Shows the pay page and plays the stand-in page's part: posts what the page posts, runs its payResult call. */
    private Activity playPayPage() throws Exception {
        ShareWebActivity page = (ShareWebActivity) ExampleHost.showNextScreen();
        // The intent's IntentDateBean carries the URL to post to and the body to post.
        IntentDateBean data = (IntentDateBean) page.getIntent().getSerializableExtra(ShareWebActivity.KEY_INTENTDATE);
        HttpURLConnection post = (HttpURLConnection) new URL(data.getLink_type_val()).openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // Posts the body as UTF-8, as the page would.
            out.write(data.getCrc_link_type_val().getBytes("UTF-8"));
        }
        // The \A delimiter makes Scanner return the whole response as a single token.
        String html = new Scanner(post.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // Captures the two integers and two quoted strings of the first pelderia.payResult call; .
        // does not match line ends, so the quoted groups come from the call's own line.
        Matcher call = Pattern.compile("pelderia\\.payResult\\((\\d+), (\\d+), \"(.*)\", \"(.*)\"\\)").matcher(html);
        // The HTML is used as the failure message, so a page without the call shows what it held.
        assertTrue(html, call.find());
        LJWebView web = page.findViewById(id("web"));
        // The bridge object the activity registered as pelderia; calling it directly plays the
        // page's script.
        ShareWebActivity.WebJSPInterfaceMethedBean bridge = (ShareWebActivity.WebJSPInterfaceMethedBean)
                shadowOf(web.getWebView()).getJavascriptInterface("pelderia");
        bridge.payResult(Integer.parseInt(call.group(1)), Integer.parseInt(call.group(2)), call.group(3), call.group(4));
        return page;
    }
}
