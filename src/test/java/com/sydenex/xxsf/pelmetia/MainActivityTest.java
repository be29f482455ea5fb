/*
 * Each test starts MainActivity the way Android does and drives it through the page's JavaScript
 * bridge or the activity itself. Assertions check what reaches the SDK listener, what the web view
 * loads, and which dialogs, toasts or intents appear. Some tests swap in an XTSDKApi subclass
 * before start to steer the channel's answers.
 */
package com.sydenex.xxsf.pelmetia;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.pelmetia.sdk.core.ConfigInfo;
import com.pelmetia.sdk.open.SYSDK;
import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.sdk.WebViewClient;
import com.xiantu.sdk.open.XTSDKApi;
import com.xiantu.sdk.open.api.OnAuthCallbacks;
import com.xiantu.sdk.open.api.OnRechargeResultCallbacks;
import com.xiantu.sdk.open.data.OrderBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Tests of what the app does, each from MainActivity's own start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {
    /**
     * The exact address the web view must load after a successful init; logoutReloadsLoginPage
     * checks it again.
     */
    private static final String LOGIN_URL = "https://m.gameportal.example/unionapp/unionlogin.html?gid=3626&packagename=com.sydenex.xxsf.pelmetia&version=2";

    /** The app's start: README runs this test with -Drobolectric.logging=stdout. */
    @Test
    public void startLoadsLoginPageAfterInit() throws Exception {
        start();
        System.out.println("web view loaded: " + web().getLastLoadedUrl());
        assertEquals(LOGIN_URL, web().getLastLoadedUrl());
        // A client must be installed; linksAreRouted and pageFinishedHidesSplashTwoSecondsLater
        // call it directly.
        assertNotNull(webView().getWebViewClient());
        // The activity itself is the object exposed to the page as the android interface.
        assertSame(activity, page());
    }

    @Test
    public void startWithoutAccessKeyShowsInitFailure() throws Exception {
        Properties config = ConfigInfo.getInstance().getConfigInfo();
        // Loads the file first so the override below is not lost. start's own load then sees
        // non-empty values and keeps the edited one.
        ConfigInfo.getInstance().load(RuntimeEnvironment.getApplication());
        String channelParam = config.getProperty("channel_param");
        // With the third comma-separated field empty, init fails. The old value is restored in
        // finally because ConfigInfo is one object shared by every test in the process.
        config.setProperty("channel_param", "3626,pelmetia,,false");
        try {
            start();
        } finally {
            config.setProperty("channel_param", channelParam);
        }
        assertEquals("初始化失败", toastText());
        // After a failed init no page is loaded at all.
        assertNull(web().getLastLoadedUrl());
    }

    @Test
    public void pageFinishedHidesSplashTwoSecondsLater() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Routes RxJava's computation scheduler to a manual clock, so the two-second delay passes
        // only when advanceTimeBy says so.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            start();
            WebViewClient client = webView().getWebViewClient();
            // Started, then finished, in the order a real load reports them.
            client.onPageStarted(webView(), LOGIN_URL, null);
            client.onPageFinished(webView(), LOGIN_URL);
            idle();
            // Finishing the page lifts the image block that MyWebView set at construction.
            assertFalse(webView().getSettings().getBlockNetworkImage());
            View splash = activity.findViewById(R.id.rlView);
            // At 1999 ms the splash is still visible; one more millisecond, 2000 in total, hides
            // it.
            clock.advanceTimeBy(1999, TimeUnit.MILLISECONDS);
            idle();
            assertEquals(View.VISIBLE, splash.getVisibility());
            clock.advanceTimeBy(1, TimeUnit.MILLISECONDS);
            idle();
            assertEquals(View.GONE, splash.getVisibility());
        } finally {
            // Restores the default schedulers so later tests run on real time.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void linksAreRouted() throws Exception {
        start();
        WebViewClient client = webView().getWebViewClient();
        // no app takes the alipay link: the install dialog
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String alipay = "alipays://platformapi/startapp?appId=20000067";
        // The link is handled by the client, not loaded, and with no app to take it an install
        // prompt appears.
        assertTrue(client.shouldOverrideUrlLoading(webView(), alipay));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // with Alipay installed the link opens it
        Intent alipayIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(alipay));
        ResolveInfo alipayApp = new ResolveInfo();
        alipayApp.activityInfo = new ActivityInfo();
        alipayApp.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipayApp.activityInfo.name = "AlipayEntry";
        // Registers an app that resolves the same view intent, so the same link now starts it with
        // the link as data.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(alipayIntent, alipayApp);
        client.shouldOverrideUrlLoading(webView(), alipay);
        assertEquals(alipay, shadowOf(activity).getNextStartedActivity().getDataString());
        // Back to the default, where any intent is recorded as started even without a resolving
        // app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        String weixin = "weixin://wap/pay?prepayid=1";
        assertTrue(client.shouldOverrideUrlLoading(webView(), weixin));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(weixin, intent.getDataString());

        // An ordinary https page is loaded in the web view with the portal origin as Referer.
        client.shouldOverrideUrlLoading(webView(), "https://game.example/pay");
        assertEquals("https://game.example/pay", web().getLastLoadedUrl());
        assertEquals("http://m.gameportal.example", web().getLastAdditionalHttpHeaders().get("Referer"));
        // An https page on this other host is loaded without any Referer header.
        client.shouldOverrideUrlLoading(webView(), "https://wx.qq.com/pay");
        assertEquals("https://wx.qq.com/pay", web().getLastLoadedUrl());
        assertFalse(web().getLastAdditionalHttpHeaders().containsKey("Referer"));
    }

    @Test
    public void loginFromPageGivesTokenToPage() throws Exception {
        start();
        page().login();
        idle();
        assertEquals(1, heard.size());
        // Strips the recorded call down to its argument; for example, onLoginSuccess[abc] becomes
        // abc.
        String token = heard.get(0).replaceAll("onLoginSuccess\\[(.*)]", "$1");
        String js = web().getLastLoadedUrl();
        // The page gets code 200 and the same token the game listener received.
        assertTrue(js, js.startsWith("javascript:userInfo('{\"code\":\"200\""));
        assertTrue(js, js.contains("\"token\":\"" + token + "\""));
    }

    @Test
    public void failedLoginGivesCode507ToPageAndLoginCanBeTriedAgain() throws Exception {
        int[] tries = {0};
        useChannel(new XTSDKApi() {
            @Override
            public void login(OnAuthCallbacks callbacks) {
                // The first login fails with a network message, and every later one declines the
                // privacy agreement.
                if (++tries[0] == 1) callbacks.onAuthFailure("network down");
                else callbacks.onDeclinePrivacyAgreement();
            }
        });
        start();
        page().login();
        idle();
        // The game sees a fixed failure message rather than the channel's text, and the page gets
        // code 507.
        assertEquals("[onLoginFailed[登录失败]]", heard.toString());
        assertTrue(web().getLastLoadedUrl().startsWith("javascript:userInfo('{\"code\":\"507\""));
        page().login();
        page().login();
        idle();
        // Both later logins reach the channel (3 tries in total), so neither a failure nor a
        // decline leaves a login counted as running.
        assertEquals(3, tries[0]);
    }

    /**
     * Carries all ten SYOrderInfo fields, so each can be checked on the way back.
     */
    private static final String ORDER = "{\"productName\":\"元宝\",\"productDesc\":\"60元宝\",\"money\":\"6.00\",\"serverId\":\"1\","
            + "\"serverName\":\"一区\",\"roleId\":\"r1\",\"roleName\":\"侠客\",\"cpOrderId\":\"cp-9\",\"orderId\":\"o-9\",\"extString\":\"x\"}";

    /**
     * With the default channel instance, paying ends in onPayFailed carrying the JSON's orderId
     * and cpOrderId.
     */
    @Test
    public void payFromPageIsUnpaidByStandIn() throws Exception {
        start();
        page().payOrder(ORDER);
        idle();
        assertEquals("[onPayFailed[o-9, cp-9]]", heard.toString());
    }

    @Test
    public void paidOrderReachesOnPaySuccess() throws Exception {
        useChannel(new XTSDKApi() {
            @Override
            public void recharge(OrderBody orderBody, OnRechargeResultCallbacks callbacks) {
                // A recharge result of 1 becomes onPaySuccess with orderId, cpOrderId and
                // extString, in that order.
                callbacks.onResult(1);
            }
        });
        start();
        page().payOrder(ORDER);
        idle();
        assertEquals("[onPaySuccess[o-9, cp-9, x]]", heard.toString());
    }

    @Test
    public void roleReportFromPage() throws Exception {
        start();
        // A full report succeeds. The second report lacks roleId, roleLevel, serverName and
        // roleCreateTime and is answered with the fixed failure message.
        page().notifyZone("{\"roleId\":\"r1\",\"roleName\":\"侠客\",\"roleLevel\":\"12\",\"serverId\":\"1\",\"serverName\":\"一区\",\"roleCreateTime\":\"1700000000\"}");
        idle();
        page().notifyZone("{\"roleName\":\"侠客\",\"serverId\":\"1\"}");
        idle();
        assertEquals("[onSetRoleInfoSuccess, onSetRoleInfoFailed[角色信息上传失败]]", heard.toString());
    }

    @Test
    public void logoutReloadsLoginPage() throws Exception {
        start();
        page().login();
        idle();
        SYSDK.getInstance().logout(activity);
        idle();
        // Logging out reports success and reloads the login page.
        assertTrue(heard.contains("onLogoutSuccess"));
        assertEquals(LOGIN_URL, web().getLastLoadedUrl());
    }

    @Test
    public void backKeyExitsAfterChannelDialog() throws Exception {
        start();
        // The back key is consumed and opens the channel's exit dialog, a platform AlertDialog
        // rather than the androidx one.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        SecurityManager before = System.getSecurityManager();
        // checkExit turns System.exit into a SecurityException the test can catch. The empty
        // checkPermission keeps other checks, including restoring the old manager, from failing.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // Reached only if confirming the dialog did not call System.exit.
            fail("AppUtils.exitApp ends with System.exit");
        } catch (SecurityException e) {
            assertEquals("System.exit(0)", e.getMessage());
        } finally {
            // Restored in finally so later tests can exit and set managers normally.
            System.setSecurityManager(before);
        }
        // onExitSuccess is heard before the process would exit.
        assertEquals("[onExitSuccess]", heard.toString());
    }

    @Test
    public void webViewFollowsActivityLifecycle() throws Exception {
        Intent[] result = new Intent[1];
        useChannel(new XTSDKApi() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                result[0] = data;
            }
        });
        start();
        Intent data = new Intent("pay-result");
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, data);
        // The channel receives the very Intent the activity got.
        assertSame(data, result[0]);
        // No assertion follows; the call only has to complete without throwing.
        activity.onConfigurationChanged(new Configuration());
        controller.pause();
        assertTrue(web().wasOnPauseCalled());
        controller.resume();
        assertTrue(web().wasOnResumeCalled());
        // Each lifecycle step reaches the web view: pause, resume and, last, destroy.
        controller.pause().stop().destroy();
        assertTrue(web().wasDestroyCalled());
    }

    @Test
    public void downloadSavesApkAndStartsInstall() throws Exception {
        byte[] apk = "PK apk bytes served over HTTP".getBytes("UTF-8");
        // Binds to port 0, so the system picks a free port and tests never collide.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            start();
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            page().downloadApk(base + "/game.apk", "game.apk");
            Intent install = null;
            // The download runs off the main thread. Polling up to 500 times at 10 ms, about five
            // seconds, with idle() each time, runs the work it posts back.
            for (int i = 0; i < 500 && install == null; i++) {
                Thread.sleep(10);
                idle();
                install = shadowOf(activity).getNextStartedActivity();
            }
            Dialog progress = ShadowDialog.getLatestDialog();
            // The progress dialog is dismissed once the file is saved.
            assertFalse(progress.isShowing());
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            // The install intent points at a content URI, not a file path.
            assertEquals("content", install.getData().getScheme());
            File saved = new File(activity.getExternalFilesDir("Download"), "game.apk");
            // The file lands in the app's external Download folder with exactly the served bytes.
            assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));

            // No context matches this path, so the server answers with an error status and the
            // download ends in the failure toast.
            page().downloadApk(base + "/missing.apk", "missing.apk");
            for (int i = 0; i < 500 && toastText() == null; i++) {
                Thread.sleep(10);
                idle();
            }
            assertTrue(toastText().startsWith("下载失败..."));
        } finally {
            // Stops at once, in finally, so a failed assert does not leave the port open.
            server.stop(0);
        }
    }
}
