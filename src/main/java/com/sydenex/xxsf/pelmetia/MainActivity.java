/*
 * Hosts a web game page in a com.tencent.smtt WebView and links it to SYSDK for init, login,
 * payment, role reporting and exit. onCreate exposes the activity to page scripts as "android",
 * starts SDK init and installs the SDK result listener. Only after init succeeds is the
 * WebViewClient attached and the login page loaded. Page scripts call login, payOrder, notifyZone
 * and downloadApk through the bridge, and login results return by evaluating the page's userInfo
 * function with a JSON string. Every lifecycle callback is also forwarded to SYSDK.
 */
package com.sydenex.xxsf.pelmetia;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.sydenex.xxsf.pelmetia.base.BaseActivity;
import com.sydenex.xxsf.pelmetia.bean.InfoBean;
import com.sydenex.xxsf.pelmetia.bean.LoadingEventBean;
import com.sydenex.xxsf.pelmetia.bean.LoginCallBean;
import com.sydenex.xxsf.pelmetia.event.LoadingEvent;
import com.sydenex.xxsf.pelmetia.view.MyWebView;
import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;
import com.pelmetia.sdk.core.model.SYUserInfo;
import com.pelmetia.sdk.open.ISdkResultListener;
import com.pelmetia.sdk.open.SYSDK;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Single screen of the app; its state is the WebView, the loading overlay and the current download
 * task.
 */
public class MainActivity extends BaseActivity {

    /**
     * Passed to getLifecycle().addObserver, so MyWebView must be a LifecycleObserver and follows
     * this activity's lifecycle.
     */
    private MyWebView webView;
    /**
     * Overlay that covers the page until the delayed hide scheduled in onPageFinished.
     */
    private RelativeLayout rlView;
    private View view;
    private String openIds = "";
    /**
     * Current APK download; the dialog cancel listener and onFinish both remove it, and each
     * downloadApk call replaces it.
     */
    public DownloadTask task;
    private boolean adReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.webView);
        rlView = findViewById(R.id.rlView);
        view = findViewById(R.id.view);
        getLifecycle().addObserver(webView);
        // Only methods marked @JavascriptInterface are callable from the page, and calls may
        // arrive off the UI thread, so login and payOrder post their SDK work to it.
        webView.addJavascriptInterface(this, "android");
        // SYSDK gets onCreate before initSdk; results of init arrive through the listener set in
        // initListener.
        SYSDK.getInstance().onCreate(this);
        //调用初始化的方法
        SYSDK.getInstance().initSdk(this, false);
        initListener();
    }

    private void initListener() {
        // Every SDK result lands in this one listener; the pay, role, logout-failure and
        // account-switch callbacks do nothing.
        SYSDK.getInstance().setSdkResultListener(new ISdkResultListener() {
            @Override
            public void onInitSuccess() {
                //sdk初始化成功，就开设置webViewClient开始时间等
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                        // setMixedContentMode exists only from API 21, hence the version check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                        }
                    }

                    // Per-client timing fields; each onPageStarted overwrites startTime, so
                    // overlapping loads are timed from the latest start.
                    long startTime;
                    long endTime;

                    @Override
                    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                        super.onPageStarted(webView, url, favicon);
                        startTime = TimeUtils.getNowMills();
                    }

                    @Override
                    public void onPageFinished(WebView webView, String url) {
                        super.onPageFinished(webView, url);
                        LogUtils.e("onPageFinished");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clears any network image blocking so images load once the page
                                // is done.
                                webView.getSettings().setBlockNetworkImage(false);
                                endTime = TimeUtils.getNowMills();
                                // Span is endTime minus startTime in milliseconds.
                                long loadTime = TimeUtils.getTimeSpan(endTime, startTime, TimeConstants.MSEC);
                                // The overlay stays at least two seconds after a load finishes: a
                                // page loading in 800 ms gives a delay of 2000, one loading in
                                // 3500 ms gives 3500.
                                long delay = loadTime > 2000 ? loadTime : 2000;
                                // Observable.timer emits on RxJava's computation scheduler, so the
                                // completion handler must hop back to the UI thread.
                                Observable.timer(delay, TimeUnit.MILLISECONDS).subscribe(new Observer<Long>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onNext(Long aLong) {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        LogUtils.e(e.getMessage());
                                    }

                                    @Override
                                    public void onComplete() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Each finished page schedules another hide; once
                                                // the overlay is gone, later hides change nothing.
                                                rlView.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                        // A fresh header map per navigation, filled only for plain web URLs.
                        Map<String, String> extraHeaders = new HashMap<String, String>();
                        //判断是否支付宝打开页面
                        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(url)));
                            } catch (Exception e) {
                                new AlertDialog.Builder(MainActivity.this)
                                        .setMessage("未检测到支付宝客户端，请安装后重试。")
                                        .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Opens the payment app's download page in an
                                                // external browser.
                                                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                                startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                            }
                                        }).setNegativeButton("取消", null).show();
                            }
                            // Returning true stops the WebView from trying to load the custom
                            // scheme itself.
                            return true;
                        } else if (url.startsWith("weixin://wap/pay?")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(url);
                            intent.setData(uri);
                            startActivity(intent);
                            return true;
                        } else {
                            // Substring test, so any URL containing qq.com anywhere, even in its
                            // query, is loaded without the Referer.
                            if (!url.contains("qq.com")) {
                                extraHeaders.put("Referer", "http://m.gameportal.example");
                            }
                            // Only web URLs are reloaded; any other scheme is dropped, since the
                            // method still returns true.
                            if (url.startsWith("http") || url.startsWith("https")) {
                                webView.loadUrl(url, extraHeaders);
                            }
                        }
                        // Returning true for every URL means the client performs each web load
                        // itself through loadUrl, which is how the Referer header gets attached.
                        return true;
                    }
                });
                // First page load happens here, after the client is in place.
                loadLoginPage();
            }

            @Override
            public void onInitFailed(String msg) {
                ToastUtils.showLong(msg);
            }

            @Override
            public void onLoginSuccess(String token) {
                LogUtils.e(token);
                // Token is logged and then passed to the page via loginSuccess.
                loginSuccess(token);
            }

            @Override
            public void onLoginFailed(String msg) {
                loginFailure(msg);
            }

            @Override
            public void onLoginCancel() {
                // A cancelled login reaches the page as a failure with code 507 like any other.
                loginFailure("登陆取消");
            }

            @Override
            public void onLogoutSuccess() {
                // After logout the login page is loaded again so the user can sign in anew.
                loadLoginPage();
            }

            @Override
            public void onLogoutFailed(String msg) {
            }

            @Override
            public void onExitSuccess() {
                // The app closes only here, after SYSDK confirms the exit started by the back key.
                AppUtils.exitApp();
            }

            @Override
            public void onExitFailed(String msg) {
                ToastUtils.showLong(msg);
            }

            @Override
            public void onPaySuccess(String orderId, String cpOrderId, String extString) {
            }

            @Override
            public void onPayFailed(String orderId, String cpOrderId) {
            }

            @Override
            public void onPayCancel(String orderId) {
            }

            @Override
            public void onSetRoleInfoSuccess() {
            }

            @Override
            public void onSetRoleInfoFailed(String msg) {
            }

            @Override
            public void onSwitchAccountSuccess(SYUserInfo syUserInfo) {
            }

            @Override
            public void onSwitchAccountFailed(String msg) {
            }

            @Override
            public void onSwitchAccountCancel() {
            }
        });
    }

    private void loadLoginPage() {
        // Query carries this app's package name from AppUtils; gid and version are fixed.
        webView.loadUrl("https://m.gameportal.example/unionapp/unionlogin.html?gid=3626&packagename=" + AppUtils.getAppPackageName() + "&version=2");
    }

    /***
     * 登陆成功回调
     */
    private void loginSuccess(String token) {
        // The floating window is shown before the page is told about the login.
        SYSDK.getInstance().showFloatWindow(this);
        // Payload fields other than the token are fixed; the same token fills both access_token
        // and token.
        LoginCallBean bean = new LoginCallBean();
        bean.setCode("1");
        bean.setQhage(20);
        bean.setAccess_token(token);
        bean.setMsg("登陆成功");
        bean.setGameuid("");
        bean.setShowxh(1);
        bean.setToken(token);
        bean.setUnid("shuyouapp");
        // Outer wrapper uses code "200" while the inner bean uses "1"; the page receives both
        // levels.
        LoadingEvent<LoginCallBean> event = new LoadingEvent<>();
        event.setCode("200");
        event.setMsg("登陆成功");
        event.setData(bean);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The JSON text goes inside single quotes of a javascript: URL, so the page must
                // define a global userInfo that takes a string and parses it.
                webView.loadUrl("javascript:userInfo('" + GsonUtils.toJson(event) + "')");
            }
        });
    }

    /**
     * 登陆失败
     */
    private void loginFailure(String msg) {
        // Failure reply: code "507" and data prefixed with "resultMsg = ", so a message "timeout"
        // arrives as "resultMsg = timeout".
        LoadingEventBean<String> event = new LoadingEventBean<>();
        event.setCode("507");
        event.setData("resultMsg = " + msg);
        event.setMsg("登陆失败");
        // webView.post also runs on the UI thread, the same goal as runOnUiThread in loginSuccess.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:userInfo('" + GsonUtils.toJson(event) + "')");
            }
        });
    }

    @JavascriptInterface
    public void login() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYSDK.getInstance().login(MainActivity.this);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and asks SYSDK to exit instead of finishing the activity;
        // onExitSuccess closes the app.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 退出sdk
            SYSDK.getInstance().exit(this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @JavascriptInterface
    public void payOrder(String json) {
        LogUtils.e(json);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYOrderInfo orderInfo = GsonUtils.fromJson(json, SYOrderInfo.class);
                SYSDK.getInstance().pay(orderInfo, MainActivity.this);
            }
        });
    }

    /**
     * Each lifecycle override calls super first and then the matching SYSDK method.
     */
    @Override
    protected void onStart() {
        super.onStart();
        SYSDK.getInstance().onStart(this);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SYSDK.getInstance().onRestart(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        SYSDK.getInstance().onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        SYSDK.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SYSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        // Reverse order here: SYSDK is told before super.onDestroy tears the activity down.
        SYSDK.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SYSDK.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SYSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SYSDK.getInstance().onBackPressed(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SYSDK.getInstance().onConfigurationChanged(this, newConfig);
    }

    @JavascriptInterface
    public void notifyZone(String json) {
        LogUtils.e(json);
        InfoBean bean = GsonUtils.fromJson(json, InfoBean.class);
        SYRoleInfo syRoleInfo = new SYRoleInfo();
        syRoleInfo.setRoleId(bean.getRoleId());
        syRoleInfo.setRoleName(bean.getRoleName());
        syRoleInfo.setRoleLevel(bean.getRoleLevel());
        syRoleInfo.setServerId(bean.getServerId());
        syRoleInfo.setServerName(bean.getServerName());
        syRoleInfo.setRoleCreateTime(bean.getRoleCreateTime());
        SYSDK.getInstance().submitRoleInfo(syRoleInfo, this);
    }

    @JavascriptInterface
    public void downloadApk(final String url, final String name) {
        task = OkDownload.request("apk", OkGo.<File>get(url))
                .save()
                .fileName(name)
                .register(new DownloadListener("apk") {

                    // lastPercent keeps the last whole percent seen so percentStep can hold the
                    // change since the previous callback.
                    int lastPercent = 0;
                    int percentStep = 0;
                    ProgressDialog progressDialog;

                    @Override
                    public void onStart(Progress progress) {
                        // A new dialog per start, capped at 100 so it shows whole percentages.
                        progressDialog = new ProgressDialog(MainActivity.this);
                        progressDialog.setProgress(0);
                        progressDialog.setTitle("正在下载");
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.setMax(100);
                        progressDialog.show();
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                // Cancelling the dialog removes the task; the false argument
                                // leaves any downloaded file on disk.
                                task.remove(false);
                            }
                        });
                    }

                    @Override
                    public void onProgress(Progress progress) {
                        LogUtils.e("currentSize:" + progress.currentSize);
                        // Logged value is fraction times 10000, so 0.437 logs as 4370.
                        LogUtils.e("onProgress:" + progress.fraction * 10000);
                        if (progressDialog != null) {
                            // fraction runs from 0 to 1; 0.437 truncates to 43, and with
                            // lastPercent 40 percentStep becomes 3.
                            int percent = (int) (progress.fraction * 100);
                            LogUtils.e("materialDialog :" + percent);
                            percentStep = percent - lastPercent;
                            lastPercent = percent;
                            progressDialog.setProgress((int) (progress.fraction * 100));
                        }
                    }

                    @Override
                    public void onError(Progress progress) {
                        // The error message is logged, then shown twice: once alone and once after
                        // the failure text.
                        LogUtils.e(progress.exception.getMessage());
                        ToastUtils.showLong(progress.exception.getMessage());
                        ToastUtils.showLong("下载失败..." + progress.exception.getMessage());
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFinish(File file, Progress progress) {
                        LogUtils.e("onFinish", file.toString());
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // The finished task is removed, keeping the file, before the system
                        // installer is started for it.
                        task.remove(false);
                        //安装apk
                        AppUtils.installApp(file);
                    }

                    @Override
                    public void onRemove(Progress progress) {
                    }
                }).save();
        // Starting happens only after the listener is registered, so onStart sees the dialog
        // setup.
        if (task != null) {
            task.start();
        }
    }
}
