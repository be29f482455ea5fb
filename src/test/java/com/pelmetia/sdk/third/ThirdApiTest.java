/*
 * Drives ThirdApi through SYSDK and the page's JavaScript bridge, starting from MainActivity. A
 * counting XTSDKApi subclass delays init by one second on the main looper and keeps the real-name
 * callback. Each test then asserts how many registers, logins and listener calls result.
 */
package com.pelmetia.sdk.third;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pelmetia.sdk.open.SYSDK;
import com.sydenex.xxsf.pelmetia.AppTestBase;
import com.xiantu.sdk.open.XTSDKApi;
import com.xiantu.sdk.open.api.OnAuthCallbacks;
import com.xiantu.sdk.open.api.OnInitCallbacks;
import com.xiantu.sdk.open.api.OnRealNameAuthCallbacks;
import com.xiantu.sdk.open.data.AuthResult;
import com.xiantu.sdk.open.data.Option;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** ThirdApi's rules as SYSDK joins it, from MainActivity's start. */
@RunWith(RobolectricTestRunner.class)
public class ThirdApiTest extends AppTestBase {
    /**
     * Number of register calls, i.e. init attempts sent to the channel.
     */
    private int registrations;
    private int logins;
    /**
     * The last real-name callback handed to the channel, kept so a test can fire it by hand.
     */
    private OnRealNameAuthCallbacks realName;

    /** A channel that answers init a second late and counts its calls. */
    private final XTSDKApi channel = new XTSDKApi() {
        @Override
        public void register(Activity activity, Option option, OnInitCallbacks callbacks) {
            registrations++;
            // Init completes only after one second of looper time. A plain idle() leaves it
            // pending, while idleFor one second finishes it.
            new Handler(Looper.getMainLooper()).postDelayed(() -> super.register(activity, option, callbacks), 1000);
        }

        @Override
        public void login(OnAuthCallbacks callbacks) {
            logins++;
            super.login(callbacks);
        }

        @Override
        public void setOnRealNameAuthCallbacks(OnRealNameAuthCallbacks callbacks) {
            realName = callbacks;
            super.setOnRealNameAuthCallbacks(callbacks);
        }
    };

    /**
     * Advances the looper one second so the delayed register finishes, then clears heard so later
     * asserts see only the test's own calls.
     */
    private void startWithInitDone() throws Exception {
        useChannel(channel);
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        heard.clear();
    }

    private long loginsHeard() {
        // Counts recorded calls named onLoginSuccess, whatever token they carry.
        return heard.stream().filter(call -> call.startsWith("onLoginSuccess")).count();
    }

    /**
     * start registers once. A login before that finishes triggers a second register (count 2), and
     * only after the delay does exactly one login success arrive.
     */
    @Test
    public void loginBeforeInitFinishesRunsInitThenLogsInOnce() throws Exception {
        useChannel(channel);
        start();
        page().login();
        idle();
        assertEquals(0, loginsHeard());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, registrations);
        assertEquals(1, loginsHeard());
    }

    /**
     * Two logins in a row reach the channel once. After the first completes, a third reaches it
     * again, so logins becomes 2.
     */
    @Test
    public void secondLoginWhileOneRunsIsDropped() throws Exception {
        startWithInitDone();
        page().login();
        page().login();
        idle();
        assertEquals(1, logins);
        assertEquals(1, loginsHeard());
        page().login();
        idle();
        assertEquals(2, logins);
    }

    /**
     * The same real-name success fired twice reports one login. After switchAccount, which is
     * heard as onLogoutSuccess at index 1, the same success counts again, giving 2.
     */
    @Test
    public void repeatedRealNameSuccessReportsOneLoginUntilLogout() throws Exception {
        startWithInitDone();
        page().login();
        idle();
        realName.onCallback(new AuthResult(1, "7", "token-7"));
        assertEquals(1, loginsHeard());
        SYSDK.getInstance().switchAccount(activity);
        idle();
        realName.onCallback(new AuthResult(1, "7", "token-7"));
        assertEquals(2, loginsHeard());
        assertEquals("onLogoutSuccess", heard.get(1));
    }

    /**
     * The price in the JSON is not a number, so the result is onPayFailed with the order ids and
     * no exception.
     */
    @Test
    public void moneyThatIsNotANumberReportsPayFailure() throws Exception {
        startWithInitDone();
        page().payOrder("{\"money\":\"六元\",\"orderId\":\"o-1\",\"cpOrderId\":\"cp-1\"}");
        idle();
        assertEquals("[onPayFailed[o-1, cp-1]]", heard.toString());
    }
}
