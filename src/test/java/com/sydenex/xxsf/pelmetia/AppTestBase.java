package com.sydenex.xxsf.pelmetia;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;
import com.pelmetia.sdk.core.SYCallBack;
import com.pelmetia.sdk.open.ISdkResultListener;
import com.pelmetia.sdk.open.SYSDK;
import com.pelmetia.sdk.third.ThirdApi;
import com.sydenex.xxsf.pelmetia.view.MyWebView;
import com.xiantu.sdk.open.XTSDKApi;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Starts MainActivity as Android does and records what reaches its SDK listener. */
public abstract class AppTestBase {
    /** Each listener call that reached MainActivity's listener, as name[args]. */
    protected final List<String> heard = new ArrayList<>();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /**
     * Android creates the manifest's providers before the activity, and utilcode's provider starts
     * utilcode with the application; Robolectric creates none, so each test starts it. SYSDK, the
     * channel and ThirdApi's static flags live on across tests in one sandbox.
     */
    @Before
    public void resetApp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        setStatic(SYSDK.class, "instance", null);
        useChannel(null);
        for (String flag : new String[]{"loginSuccess", "isLogining", "setListenerSuccess"}) {
            setStatic(ThirdApi.class, flag, false);
        }
    }

    /** Puts a channel SDK in place of the stand-in's shared instance (null: a fresh stand-in). */
    protected static void useChannel(XTSDKApi channel) throws Exception {
        setStatic(XTSDKApi.class, "instance", channel);
    }

    protected MainActivity start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        SYCallBack callBack = SYSDK.getInstance().getCallBack();
        Field field = SYCallBack.class.getDeclaredField("listener");
        field.setAccessible(true);
        Object listener = field.get(callBack);
        field.set(callBack, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ISdkResultListener.class},
                (proxy, method, args) -> {
                    heard.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    try {
                        return method.invoke(listener, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }));
        idle();
        return activity;
    }

    /** The object that the page reaches as window.android. */
    protected MainActivity page() {
        return (MainActivity) web().getJavascriptInterface("android");
    }

    /** ToastUtils shows its text in a view of its own. */
    protected static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    protected MyWebView webView() {
        return activity.findViewById(R.id.webView);
    }

    protected ShadowWebView web() {
        return shadowOf((WebView) webView().getView());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
