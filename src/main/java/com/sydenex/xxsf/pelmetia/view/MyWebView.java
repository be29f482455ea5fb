/*
 * Game page view that turns on JavaScript and holds back network images when it is built. Once
 * registered as an observer of an activity's lifecycle, it pauses, resumes and destroys itself
 * along with that activity.
 */
package com.sydenex.xxsf.pelmetia.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.smtt.sdk.WebView;

/**
 * 游戏页面的 WebView，跟随 Activity 的生命周期
 */
public class MyWebView extends WebView implements LifecycleEventObserver {

    public MyWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        //页面通过 JavaScript 调用 Activity
        getSettings().setJavaScriptEnabled(true);
        //图片在 onPageFinished 之后才加载
        getSettings().setBlockNetworkImage(true);
    }

    /**
     * Only ON_RESUME, ON_PAUSE and ON_DESTROY act, and every other event is ignored. After
     * ON_DESTROY the view is destroyed and must not be used again.
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            onResume();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            onPause();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            destroy();
        }
    }
}
